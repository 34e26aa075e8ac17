package org.telvofen.tpvaiotsdk.sdk.api.data;

/**
 * Common marker interface for non tuya scene objects.
 */
public interface IAIoTScene {
}
