/*
 * Declares the device-sharing operations that callers use, with DeviceShareManagerImpl as the
 * implementation shown, plus plain Int codes for share mode, shared-resource type and share
 * source. Every operation returns Unit and reports its outcome through a Business.ResultListener
 * typed to the expected response. onDestroy is the teardown hook.
 */
package com.calverex.smart.device.share

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.share.bean.AcceptShareRequestBean
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean
import com.calverex.smart.device.share.bean.ShareShortLinkResult
import com.calverex.smart.device.share.bean.SharedUserInfoListBean
import com.calverex.smart.device.share.bean.ShortLinkScanBean

interface IDeviceShareManager {
    /**
     * The codes are bare Ints rather than an enum, so the groups can mix: SHARE_MODE_LIMIT and
     * SHARED_BY_DEVICE are both 1, and SHARE_MODE_FOREVER and SHARE_SOURCE_ACCOUNT are both 0. A
     * value's meaning depends only on the parameter it is passed to.
     */
    companion object {
        /**
         * 永久有效
         */
        const val SHARE_MODE_FOREVER = 0

        /**
         * 分享限制
         */
        const val SHARE_MODE_LIMIT = 1

        /**
         * 按设备分享
         */
        const val SHARED_BY_DEVICE = 1

        /**
         * 按设备群组分享
         */
        const val SHARED_BY_DEVICE_GROUP = 2

        /**
         * 分享方式-分享账号
         */
        const val SHARE_SOURCE_ACCOUNT = 0

        /**
         * 分享方式-QQ
         */
        const val SHARE_SOURCE_QQ = 1

        /**
         * 分享方式-微信
         */
        const val SHARE_SOURCE_WECHAT = 2

        /**
         * 分享方式-短信
         */
        const val SHARE_SOURCE_SMS = 3

        /**
         * 分享方式-邮箱
         */
        const val SHARE_SOURCE_MAILBOX = 4

        /**
         * 分享方式-复制链接
         */
        const val SHARE_SOURCE_COPY = 5

        /**
         * 分享方式-其他
         */
        const val SHARE_SOURCE_OTHER = 6
    }

    /**
     * The implementation sends shareType under the key resType and shareEndTime under endTime, in
     * one JSON "param" field.
     */
    fun updateSharedDeadline(
        relationId: Long, resId: String, shareType: Int, shareMode: Int, shareEndTime: Long,
        listener: Business.ResultListener<Boolean>
    )

    fun queryShareDeviceContactListByPage(
        page: Int, pageSize: Int,
        listener: Business.ResultListener<ShareDevicesContactListResultBean>
    )

    fun acceptSharedDevice(
        request: AcceptShareRequestBean, listener: Business.ResultListener<Boolean>
    )

    fun queryDeviceSharedUserList(
        resId: String, shareType: Int, page: Int, pageSize: Int,
        listener: Business.ResultListener<SharedUserInfoListBean>
    )

    /**
     * shareSource and shareCount are forwarded unchanged as JSON fields of the same names; nothing
     * in the implementation limits shareSource to the SHARE_SOURCE codes.
     */
    fun createShareLink(
        resId: String, shareType: Int, groupId: Long, shareSource: Int, shareCount: Int,
        listener: Business.ResultListener<ShareDeviceLinkResultBean>
    )

    fun checkDeviceIsSupportShare(
        resId: String, shareType: Int, listener: Business.ResultListener<Boolean>
    )

    fun parseSharedDeviceLinkResult(
        shortCode: String,
        listener: Business.ResultListener<ShareShortLinkResult>
    )

    /**
     * The listener receives a Long, and the implementation passes shareType on as resType.
     */
    fun querySharedCount(
        resId: String, shareType: Int,
        listener: Business.ResultListener<Long>
    )

    fun parseShortLinkScanResult(
        code: String,
        listener: Business.ResultListener<ShortLinkScanBean>
    )

    /**
     * DeviceShareManagerImpl forwards this to the onDestroy of its DeviceShareBusiness.
     */
    fun onDestroy()
}
