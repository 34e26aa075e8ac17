/*
 * Asks the SDK's activator for a scanned device's details by product id, uuid and mac, and reports
 * the answer through a Business.ResultListener. A success becomes a ProductInfoBean that holds
 * only the name and icon, and an error becomes a failure that carries the SDK's code and message.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.ProductInfoBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * Product info (name, icon) of a scanned device, from the cloud's activator. The cloud leaves
 * whetherHasAuth unset, so callers take their default.
 */
class ProductInfoSource {
    fun fetchProductInfo(
        productId: String?,
        uuid: String?,
        mac: String?,
        withAuth: Boolean,
        listener: Business.ResultListener<ProductInfoBean>
    ) {
        ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(productId, uuid, mac,
            object : IThingDataCallback<ConfigProductInfoBean> {
                override fun onSuccess(result: ConfigProductInfoBean?) {
                    // A null result is not turned into a failure: it reaches onSuccess as a null
                    // bean.
                    val info = result?.let { ProductInfoBean().apply { name = it.name; icon = it.icon } }
                    // On success the response carries neither a code nor a message.
                    listener.onSuccess(BusinessResponse(null, null), info, null)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    listener.onFailure(BusinessResponse(errorCode, errorMessage), null, null)
                }
            })
    }
}
