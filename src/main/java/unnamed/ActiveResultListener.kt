/*
 * Turns the outcome of a network call into an activation step: a failure or a plain success runs
 * callback, while a success whose body contains "errorMsg" goes to listener as an activation error
 * for owner's device in single BLE mode.
 */
package unnamed

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

class ActiveResultListener(
    private val callback : () -> Unit,
    private val listener : IThingDeviceActiveListener?,
    private val owner : ActiveDeviceSession
) : Business.ResultListener<String> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
        callback()
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
        // The check is a substring match on the raw result. If listener is null, that error case
        // is dropped and callback is not run either.
        if (bizResult != null && bizResult.contains("errorMsg")) {
            listener?.onActiveError(
                ActiveErrorFactory.build(
                    owner = owner,
                    errorCode = "207302",
                    errorMsg = bizResult,
                    mode = ThingDeviceActiveModeEnum.SINGLE_BLE,
                    devId = owner.devId
                )
            )
        } else callback()
    }

}
