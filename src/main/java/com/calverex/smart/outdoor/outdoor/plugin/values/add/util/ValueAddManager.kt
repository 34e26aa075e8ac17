/*
 * Keeps the current device's value-added service status in memory and answers questions about it:
 * whether to show the service popup, whether the device is within its service period, and which
 * commodity URL to use. setValueAddData replaces the shared bean that the no-argument queries
 * read, and until it is called those queries fall back to their null defaults. The devId overload
 * instead reads a stored JSON string from ValuesAddService and applies the same in-service rule to
 * the parsed bean.
 */
package com.calverex.smart.outdoor.outdoor.plugin.values.add.util

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.DeviceValuesAddStatusBean
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddService
import java.net.MalformedURLException
import java.net.URL

/**
 * 设置增值数据
 */
object ValueAddManager {
    private const val TAG = "ValueAddManager"
    /**
     * Shared by every caller of this object; setShowPopup changes it in place.
     */
    var valueAddDataInfo: DeviceValuesAddStatusBean? = null

    fun setValueAddData(data: DeviceValuesAddStatusBean?) {
        valueAddDataInfo = data
    }

    /**
     * 是否需要展示增值服务弹窗
     */
    fun isShowPopup(): Boolean {
        // With no data set this is false. With isPidHadVAS=true and hadPopup=false it is true, and
        // with hadPopup=true it is false.
        return valueAddDataInfo?.isPidHadVAS == true &&
                valueAddDataInfo?.hadPopup == false
    }

    /**
     * 设置是否已经弹出
     */
    fun setShowPopup(isShow: Boolean) {
        // Does nothing while no data has been set.
        valueAddDataInfo?.hadPopup = isShow
    }

    /**
     * 是否在服务期内
     */
    fun isInServer(): Boolean {
        return when {
            // Only a product with value-added service and inService=false gives false. No data,
            // isPidHadVAS=false or a missing inService all give true.
            valueAddDataInfo?.isPidHadVAS == true -> valueAddDataInfo?.inService ?: true
            else -> true
        }
    }

    /**
     * Same rule as the no-argument overload, applied to the given bean; null data counts as in
     * service.
     */
    fun isInServer(data: DeviceValuesAddStatusBean?): Boolean {
        val isPidHasValueAdd = data?.isPidHadVAS ?: false
        val isVas = data?.inService ?: true
        L.i(TAG, "isInServer  inService=${isVas},isPidHadVAS=${isPidHasValueAdd}")
        return when {
            isPidHasValueAdd -> isVas
            else -> true
        }
    }

    /**
     * 通过devId转化增值数据并返回
     */
    fun isInServer(devId: String): Boolean {
        var deviceValuesAddLocalStatus = valuesAddService.getDeviceValuesAddLocalStatus(devId)
        L.d(
            TAG,
            "checkIsBleDevice deviceValuesAddLocalStatus=${deviceValuesAddLocalStatus}"
        )
        // A blank stored string means no status, which counts as in service. Non-blank text that
        // fastjson cannot parse throws to the caller, since nothing here catches it.
        var deviceValuesAddStatusBean = if (deviceValuesAddLocalStatus.isNotBlank())
            JSON.parseObject(
                deviceValuesAddLocalStatus,
                DeviceValuesAddStatusBean::class.java
            )
        else {
            null
        }
        return isInServer(data = deviceValuesAddStatusBean)
    }

    /**
     * 获取电商的链接
     */
    fun getCommodityUrl(): String {
        return valueAddDataInfo?.commodityUrl ?: ""
    }

    /**
     * 当前设备是否支持体验服务
     */
    fun isSupportValueAdd(): Boolean {
        // Needs both a non-blank commodity URL and the in-service rule. apply only logs, so the
        // Boolean is returned unchanged.
        return (getCommodityUrl().isNotBlank() && isInServer())
            .apply { L.i(TAG, "getIsSupportValueAdd  isSupportValueAdd=${this}") }
    }

    /**
     * 获取我的订单列表的url
     */
    @Throws(MalformedURLException::class)
    fun getOrderListUrl(commodityUrl: String): String {
        // Constructing URL throws MalformedURLException for input without a known protocol. Host
        // and protocol are only logged, and the result is the stored commodity URL whatever the
        // argument is, or empty when none is set.
        val host = URL(commodityUrl).host
        val protocol = URL(commodityUrl).protocol
        L.d(TAG, "getOrderListUrl  host=" + host + "  protocol=" + protocol)
        return valueAddDataInfo?.commodityUrl?: ""
    }

    /**
     * Looked up by class name on first access, which is the first isInServer(devId) call, and
     * reused after that.
     */
    private val valuesAddService: ValuesAddService by lazy {
        MicroContext.findServiceByName(ValuesAddService::class.java.name)
    }

}
