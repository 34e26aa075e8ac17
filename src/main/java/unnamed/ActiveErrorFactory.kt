/*
 * Fills a new error bean with the given code, message and mode. The device id comes from the
 * session unless the caller passes another one, which may be null.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum

/**
 * Builds the error that an activation listener receives for a session's device.
 */
object ActiveErrorFactory {
    fun build(
        owner: ActiveDeviceSession,
        errorCode: String,
        errorMsg: String,
        mode: ThingDeviceActiveModeEnum,
        devId: String? = owner.devId
    ): ThingDeviceActiveErrorBean = ThingDeviceActiveErrorBean().apply {
        this.errorCode = errorCode
        this.errorMsg = errorMsg
        this.mode = mode
        this.devId = devId
    }
}
