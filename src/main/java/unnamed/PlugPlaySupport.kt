/*
 * Works out, for one BLE scan result, its display name and icon and whether it supports
 * plug-and-play and 5G, then hands the combined data to a callback. checkPlugPlayDevice runs on
 * the main dispatcher. It fetches product info, computes plug-and-play support from the scan flag,
 * and for Wi-Fi-config devices replaces that answer with an auth-property query. Callback-style
 * calls are wrapped in suspendCoroutine, and auth answers are remembered per uuid in a file-level
 * map that nothing here clears.
 */
package unnamed

import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.activator.core.kit.bean.ProductInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.android.ble.api.BleConfigType
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private val productInfoSource = ProductInfoSource()
/**
 * These are the auth property keys requested by uuid; the plug-and-play set adds a second key. The
 * presence of each key in the reply sets one flag of the result pair.
 */
private val basicAuthKeys = listOf("tyabiu5y4j")
private val plugPlayAuthKeys = listOf("tyabiu5y4j", "tyabi37qaw")
/**
 * Holds per-uuid (support5G, supportPlugPlay) answers from successful queries. Errors are not
 * stored, so a failed uuid is queried again next time.
 */
private val resultCache = LinkedHashMap<String, Pair<Boolean, Boolean>>()

suspend fun loadProductInfo(bean: ScanDeviceBean): ProductInfoBean? = fetchProductInfo(bean)

suspend fun queryPlugPlaySupport(bean: ScanDeviceBean, isPlugPlay: Boolean): Pair<Boolean, Boolean> =
    fetchPlugPlaySupport(bean, isPlugPlay)

fun isPlugPlaySupported(bean: ScanDeviceBean): Boolean = isPlugPlayDevice(bean)

fun isBleWifiDevice(bean: ScanDeviceBean): Boolean = hasBleWifiConfig(bean)

/**
 * Returns the live map, not a copy.
 */
fun cachedPlugPlayResults(): Map<String, Pair<Boolean, Boolean>> = resultCache

private fun hasBleWifiConfig(bean: ScanDeviceBean): Boolean =
    BleConfigType.CONFIG_TYPE_WIFI.type == bean.configType

// Bit 3 of the scan flag marks plug-and-play capability
private fun isPlugPlayDevice(bean: ScanDeviceBean): Boolean =
    ThingSmartNetWork.isSupportPlugPlay() && hasBleWifiConfig(bean) && (bean.flag ushr 3 and 0x1) == 0x1

fun checkPlugPlayDevice(
    scanDeviceData: ScanDeviceBean,
    resultCallBack: (ThingDiscoverDeviceData) -> Unit
) {
    // A new scope is created per call and tied to no lifecycle, so nothing shown cancels the
    // launched work.
    val scope = CoroutineScope(CoroutineName("plugPlayScope") + Dispatchers.Main)
    scope.launch {
        val productInfo = loadProductInfo(scanDeviceData)
        var supportPlugPlay = isPlugPlaySupported(scanDeviceData)
        logd("scanDeviceData is ${scanDeviceData.uuid},isSupportPlugplay = $supportPlugPlay")
        var support5G = false
        if (isBleWifiDevice(scanDeviceData)) {
            // For Wi-Fi-config devices, the flag-based answer only picks which keys to ask for,
            // and the reply's second value overrides it. For example, flag bit set gives true, so
            // both keys are sent, and a reply without the second key turns it to false.
            val support = queryPlugPlaySupport(scanDeviceData, supportPlugPlay)
            support5G = support.first
            supportPlugPlay = support.second
        }
        // If product info is missing, the name and icon are empty and the device is treated as
        // authorised.
        val discoverData = ThingDiscoverDeviceData(
            scanDeviceData,
            productInfo?.name ?: "",
            productInfo?.icon ?: "",
            productInfo?.whetherHasAuth ?: true,
            supportPlugPlay,
            support5G
        )
        resultCallBack(discoverData)
    }
}

/**
 * Both outcomes resume with the bean the listener received, so a failure yields that bean,
 * possibly null.
 */
private  suspend fun fetchProductInfo(deviceBean: ScanDeviceBean): ProductInfoBean? {
    return suspendCoroutine { continuation ->
        productInfoSource.fetchProductInfo(
            deviceBean.productId,
            deviceBean.uuid,
            deviceBean.mac,
            true,
            object : Business.ResultListener<ProductInfoBean> {
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    thingProductInfo: ProductInfoBean?,
                    s: String?
                ) {
                    logw("getProductInfo onFailure = $s")
                    continuation.resume(thingProductInfo)
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    thingProductInfo: ProductInfoBean?,
                    s: String?
                ) {
                    continuation.resume(thingProductInfo)
                }

            }
        )

    }
}

private suspend fun fetchPlugPlaySupport(
    deviceBean: ScanDeviceBean,
    isPlugPlay: Boolean
): Pair<Boolean, Boolean> {
    return suspendCoroutine { continuation ->
        val uuid = deviceBean.uuid
        // A cached pair is returned without a network call, whichever key set isPlugPlay would
        // have chosen.
        if (resultCache[uuid] != null) {
            continuation.resume(resultCache[uuid]!!)
        } else {
            ThingOSDevice.getDeviceOperator().getAuthPropertyByUUID(
                uuid,
                if (isPlugPlay) plugPlayAuthKeys else basicAuthKeys,
                object : IThingResultCallback<Map<String, Any>> {
                    override fun onSuccess(result: Map<String, Any>?) {
                        val supportResult =
                            if (result != null) {
                                // The first flag is set when the first key is present and the
                                // second flag when the second key is present. With the basic key
                                // set, the second flag is true only if the reply still contains
                                // that key.
                                Pair(
                                    result["tyabiu5y4j"] != null,
                                    result["tyabi37qaw"] != null
                                ).also {
                                    logi("uuid = $uuid ,support5G = ${it.first} ,supportPlugplay = ${it.second}")
                                }
                            } else
                                Pair(false, false)
                        resultCache[uuid] = supportResult
                        continuation.resume(supportResult)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        // An error resumes with (false, false) but leaves the cache untouched.
                        continuation.resume(Pair(false, false))
                    }
                }
            )
        }
    }
}
