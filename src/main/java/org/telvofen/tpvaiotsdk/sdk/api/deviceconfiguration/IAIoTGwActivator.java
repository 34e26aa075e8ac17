/*
 * Groups gateway pairing: a searcher to find gateways, and activators for gateways and their
 * sub-devices.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

public interface IAIoTGwActivator {

    IAIoTGwSearcher newSearcher();

    IAoTActivator newDevActivator(AIoTGwActivatorBuilder builder);

    IAoTActivator newSubDevActivator(AIoTGwSubDevActivatorBuilder builder);
}
