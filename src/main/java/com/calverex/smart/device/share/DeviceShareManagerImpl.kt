/*
 * Implements IDeviceShareManager by forwarding each call, with its arguments unchanged, to one
 * DeviceShareBusiness created along with the manager. Every method wraps the forward in
 * business?.let, so it runs only while the field is non-null. No code in this class ever assigns
 * null, so each call reaches the same Business instance. onDestroy hands teardown to that instance
 * and leaves the field assigned afterwards.
 */
package com.calverex.smart.device.share

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.share.bean.AcceptShareRequestBean
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean
import com.calverex.smart.device.share.bean.ShareShortLinkResult
import com.calverex.smart.device.share.bean.SharedUserInfoListBean
import com.calverex.smart.device.share.bean.ShortLinkScanBean

class DeviceShareManagerImpl() : IDeviceShareManager {

    /**
     * A single instance is made when the manager is constructed. The field is private and declared
     * var, but this class only ever reads it.
     */
    private var business: DeviceShareBusiness? = DeviceShareBusiness()

    override fun updateSharedDeadline(
        relationId: Long,
        resId: String,
        shareType: Int,
        shareMode: Int,
        shareEndTime: Long,
        listener: Business.ResultListener<Boolean>
    ) {
        // The listener is passed straight through, so whatever Business delivers reaches the
        // caller as is; the manager adds no error handling of its own.
        business?.let {

            it.updateSharedDeadline(
                relationId,
                resId,
                shareType,
                shareMode,
                shareEndTime,
                listener
            )
        }
    }

    override fun queryShareDeviceContactListByPage(
        page: Int, pageSize: Int,
        listener: Business.ResultListener<ShareDevicesContactListResultBean>
    ) {
        business?.let {
            it.queryShareDeviceContactList(page, pageSize, listener)
        }
    }

    override fun acceptSharedDevice(
        request: AcceptShareRequestBean, listener: Business.ResultListener<Boolean>
    ) {
        business?.let {
            it.acceptSharedDevice(request, listener)
        }
    }

    override fun queryDeviceSharedUserList(
        resId: String, shareType: Int, page: Int, pageSize: Int,
        listener: Business.ResultListener<SharedUserInfoListBean>
    ) {
        business?.let {
            // The parameter named shareType here becomes resType inside DeviceShareBusiness.
            it.queryDeviceSharedUserList(
                resId, shareType, page, pageSize,
                listener
            )
        }
    }

    override fun createShareLink(
        resId: String, shareType: Int, groupId: Long, shareSource: Int, shareCount: Int,
        listener: Business.ResultListener<ShareDeviceLinkResultBean>
    ) {

        business?.let {
            it.createShareLink(resId, shareType, groupId, shareSource, shareCount, listener)
        }
    }

    override fun checkDeviceIsSupportShare(
        resId: String, shareType: Int, listener: Business.ResultListener<Boolean>
    ) {
        // The shareType value is forwarded as resourceType, so a type check done on the caller's
        // side must match what the business call sends as resType.
        business?.let {
            it.checkDeviceIsSupportShare(resId, shareType, listener)
        }
    }

    override fun parseSharedDeviceLinkResult(
        shortCode: String,
        listener: Business.ResultListener<ShareShortLinkResult>
    ) {

        business?.let {
            it.parseSharedDeviceLinkResult(shortCode, listener)
        }
    }

    override fun querySharedCount(
        resId: String, shareType: Int,
        listener: Business.ResultListener<Long>
    ) {
        business?.let {
            it.querySharedCount(resId, shareType, listener)
        }
    }

    override fun parseShortLinkScanResult(
        code: String,
        listener: Business.ResultListener<ShortLinkScanBean>
    ) {
        business?.let {
            it.parseShortLinkScanResult(code, listener)
        }
    }

    /**
     * The business field stays assigned after this, so methods called later still forward to the
     * same instance on which onDestroy has already run.
     */
    override fun onDestroy() {
        business?.onDestroy()
    }
}
