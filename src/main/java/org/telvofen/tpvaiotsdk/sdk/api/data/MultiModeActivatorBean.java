/*
 * Subclass of the SDK's multi-mode activator bean that adds nothing, giving the type a name in
 * this package.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class MultiModeActivatorBean extends com.calverex.smart.sdk.bean.MultiModeActivatorBean {
}
