/*
 * Builds the request for each device-sharing server operation and passes it to asyncRequest, which
 * is inherited from Business. Every method creates a fresh ApiParams with an operation name and
 * version, attaches its arguments as post data, and names the class the response should be read
 * into. The methods use two layouts: paging, deadline, accept and link-creation calls pack their
 * arguments into one "param" field holding JSON text, while the permit, count and code-parsing
 * calls put each value in its own field. Nothing is stored between calls, so they can run in any
 * order, and results reach the caller only through the listener.
 */
package com.calverex.smart.device.share

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.share.bean.AcceptShareRequestBean
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean
import com.calverex.smart.device.share.bean.ShareShortLinkResult
import com.calverex.smart.device.share.bean.SharedUserInfoListBean
import com.calverex.smart.device.share.bean.ShortLinkScanBean

/**
 * Because the class is internal, only code in this module can create it; DeviceShareManagerImpl
 * holds one and calls its inherited onDestroy.
 */
internal class DeviceShareBusiness : Business() {
    fun queryShareDeviceContactList(
        page: Int, pageSize: Int,
        listener: ResultListener<ShareDevicesContactListResultBean>
    ) {
        val apiParams = ApiParams(
            "thing.m.sharing.resource.member.relation.page",
            "1.0"
        )
        val jo = JSONObject()
        jo.put("page", page)
        jo.put("pageSize", pageSize)
        // The JSON object is turned into text at this point, so the server gets a single string
        // field named "param" and not separate page and pageSize fields.
        apiParams.putPostData("param", jo.toString())
        asyncRequest(
            apiParams, ShareDevicesContactListResultBean::class.java,
            listener
        )
    }

    fun updateSharedDeadline(
        relationId: Long,
        resId: String,
        shareType: Int,
        shareMode: Int,
        shareEndTime: Long,
        listener: ResultListener<Boolean>
    ) {
        val apiParams = ApiParams(
            "thing.m.sharing.resource.member.update",
            "1.0"
        )
        val jo = JSONObject()
        jo.put("relationId", relationId)
        jo.put("resId", resId)
        // The shareType argument is sent under the key "resType", the same key that
        // queryDeviceSharedUserList and createShareLink use for their type argument.
        jo.put("resType", shareType)
        jo.put("shareMode", shareMode)
        jo.put("endTime", shareEndTime)

        apiParams.putPostData("param", jo.toString())
        asyncRequest(
            apiParams,
            Boolean::class.java,
            listener
        )
    }

    fun acceptSharedDevice(
        request: AcceptShareRequestBean, resultListener: Business.ResultListener<Boolean>
    ) {
        // fastjson serializes the whole bean, so the bean's property names become the JSON keys,
        // and renaming a bean property changes the request.
        val json = JSONObject.toJSONString(request)
        // This call uses version "2.0", while the other "thing.m.sharing" calls in this class use
        // "1.0".
        val apiParams = ApiParams(
            "thing.m.sharing.member.accept",
            "2.0"
        )
        apiParams.putPostData("param", json)
        asyncRequest(
            apiParams,
            Boolean::class.java,
            resultListener
        )
    }

    fun queryDeviceSharedUserList(
        resId: String, resType: Int, page: Int, pageSize: Int,
        listener: ResultListener<SharedUserInfoListBean>
    ) {
        val apiParams = ApiParams(
            "thing.m.sharing.resource.member.page",
            "1.0"
        )
        val jo = JSONObject()
        jo.put("resId", resId)
        jo.put("resType", resType)
        jo.put("page", page)
        jo.put("pageSize", pageSize)
        apiParams.putPostData("param", jo.toString())
        asyncRequest(apiParams, SharedUserInfoListBean::class.java, listener)
    }

    fun createShareLink(
        resId: String, shareType: Int, groupId: Long, shareSource: Int, shareCount: Int,
        listener: ResultListener<ShareDeviceLinkResultBean>
    ) {
        val apiParams = ApiParams(
            "thing.m.sharing.resource.member.link.create",
            "1.0"
        )
        val jo = JSONObject()
        jo.put("resId", resId)
        // The key stays "resType" even though the parameter is named shareType, so the server sees
        // the same field name as in the other sharing calls.
        jo.put("resType", shareType)
        jo.put("groupId", groupId)
        jo.put("shareSource", shareSource)
        jo.put("shareCount", shareCount)
        apiParams.putPostData("param", jo.toString())
        asyncRequest(apiParams, ShareDeviceLinkResultBean::class.java, listener)
    }

    fun checkDeviceIsSupportShare(
        resId: String, resourceType: Int, listener: ResultListener<Boolean>
    ) {
        val apiParams = ApiParams(
            "thing.m.share.resources.permit",
            "3.0"
        )
        // Only this request calls setSessionRequire(true); the other methods leave that setting at
        // whatever ApiParams holds by default.
        apiParams.setSessionRequire(true)
        // Here resId and resType go out as two separate post fields rather than inside a "param"
        // JSON string.
        apiParams.putPostData("resId", resId)
        apiParams.putPostData("resType", resourceType)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    fun parseSharedDeviceLinkResult(
        shortCode: String,
        listener: ResultListener<ShareShortLinkResult>
    ) {
        val apiParams = ApiParams(
            "thing.m.sharing.link.attribute.get",
            "1.0"
        )
        apiParams.putPostData("code", shortCode)
        asyncRequest(apiParams, ShareShortLinkResult::class.java, listener)
    }

    fun querySharedCount(
        resId: String, resourceType: Int,
        listener: ResultListener<Long>
    ) {
        val apiParams = ApiParams(
            "thing.m.sharing.resource.surplus.count",
            "1.0"
        )
        apiParams.putPostData("resId", resId)
        apiParams.putPostData("resType", resourceType)
        // The response is read as a Long, and the listener receives that number.
        asyncRequest(apiParams, Long::class.java, listener)
    }

    fun parseShortLinkScanResult(
        link: String,
        listener: ResultListener<ShortLinkScanBean>
    ) {
        val apiParams = ApiParams(
            "thing.m.qrcode.parse",
            "5.0"
        )

        // The scanned text is sent under "code", the same field name that
        // parseSharedDeviceLinkResult uses, but to a different operation at version "5.0".
        apiParams.putPostData("code", link)

        asyncRequest(apiParams, ShortLinkScanBean::class.java, listener)
    }
}
