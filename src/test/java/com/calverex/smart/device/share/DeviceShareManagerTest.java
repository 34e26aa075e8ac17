/*
 * Walks one device through sharing against the cloud SDK in the test process. The owner pairs a
 * plug, checks that it can be shared and creates a link. A second account then registers, and its
 * later calls are answered as a different user: it resolves the link and accepts it once. The
 * owner then logs back in to list, extend and count the shares. answer() turns each listener call
 * into its single result, and as() lets one Object listener serve calls typed to any bean.
 * Sign-ins change whose calls the manager answers, so the steps must stay in this order.
 */
package com.calverex.smart.device.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.device.share.bean.AcceptShareRequestBean;
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.device.share.bean.ShareShortLinkResult;
import com.calverex.smart.device.share.bean.SharedUserInfoListBean;
import com.calverex.smart.device.share.bean.ShortLinkScanBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telvofen.tpvcamerapanel.CloudDevices;

import java.util.Collections;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceShareManagerTest {

    /** The one answer of a request: its result, or the error code of a failure. */
    private static Object answer(Consumer<Business.ResultListener<Object>> request) {
        // A one-element array lets the anonymous listener store the answer. It stays null if no
        // callback has run by the time the looper is idle.
        Object[] answer = new Object[1];
        request.accept(new Business.ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse response, Object result, String apiName) {
                // Failures become "failure " plus the error code, so a string comparison tells
                // them apart from results.
                answer[0] = "failure " + response.getErrorCode();
            }

            @Override
            public void onSuccess(BusinessResponse response, Object result, String apiName) {
                answer[0] = result;
            }
        });
        // Callbacks posted to the main looper arrive only when it is idled, so the answer is read
        // after this step.
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    /**
     * Generic types are erased at run time, so the cast lets the same listener object accept any
     * result type. A mismatched bean would fail only at the caller's cast.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Business.ResultListener<T> as(Business.ResultListener<Object> l) {
        return (Business.ResultListener) l;
    }

    @Test
    public void ownerSharesADeviceByLinkThatAnotherUserAccepts() {
        CloudDevices.signedInWithHome();
        // Pairs a device named "Plug" of category "cz" with datapoint "1" set to false. Its name
        // comes back later from the parsed link.
        String devId = CloudDevices.pair("Plug", "cz", Collections.singletonMap("1", false)).getDevId();
        IDeviceShareManager manager = new DeviceShareManagerImpl();
        // Every manager call in this test shares by device.
        int device = IDeviceShareManager.SHARED_BY_DEVICE;

        assertEquals(true, answer(l -> manager.checkDeviceIsSupportShare(devId, device, as(l))));
        ShareDeviceLinkResultBean link = (ShareDeviceLinkResultBean) answer(l -> manager.createShareLink(devId, device, -1,
                IDeviceShareManager.SHARE_SOURCE_COPY, 1, as(l)));

        // A callback error fails the test by throwing AssertionError from inside the listener.
        ThingHomeSdk.getUserInstance().registerAccountWithUid("friend", "44", "secret2", new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        // The same check now answers false, because the calls run as the newly registered user.
        assertEquals(false, answer(l -> manager.checkDeviceIsSupportShare(devId, device, as(l))));
        // The short link resolves to a code. That code then resolves to the shared resource, whose
        // name is checked.
        String code = ((ShortLinkScanBean) answer(l ->
                manager.parseShortLinkScanResult(link.getShareUrl(), as(l)))).getCode();
        assertEquals("Plug", ((ShareShortLinkResult) answer(l ->
                manager.parseSharedDeviceLinkResult(code, as(l)))).getResName());
        AcceptShareRequestBean accept = new AcceptShareRequestBean();
        accept.setCode(code);
        assertEquals(true, answer(l -> manager.acceptSharedDevice(accept, as(l))));
        // A second accept of the same code is refused with LINK_USED_UP.
        assertEquals("failure LINK_USED_UP", answer(l -> manager.acceptSharedDevice(accept, as(l))));

        // The owner signs back in so that the listing and updates below run as the device's owner.
        ThingHomeSdk.getUserInstance().loginWithEmail("44", "panel@example.com", "secret1", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        SharedUserInfoListBean users = (SharedUserInfoListBean) answer(l -> manager.queryDeviceSharedUserList(devId, device, 1, 10, as(l)));
        assertEquals("friend", users.getList().get(0).getNickName());
        // The relation id of the first listed user identifies the share that updateSharedDeadline
        // changes.
        long relationId = users.getList().get(0).getRelationId();
        assertEquals(true, answer(l -> manager.updateSharedDeadline(relationId, devId, device,
                IDeviceShareManager.SHARE_MODE_LIMIT, 1800000000L, as(l))));
        users = (SharedUserInfoListBean) answer(l -> manager.queryDeviceSharedUserList(devId, device, 1, 10, as(l)));
        // The end time set through SHARE_MODE_LIMIT is read back unchanged in a fresh listing.
        assertEquals(1800000000L, users.getList().get(0).getEndTime());
        assertEquals(19L, answer(l -> manager.querySharedCount(devId, device, as(l))));
        assertEquals(1, ((ShareDevicesContactListResultBean) answer(l ->
                manager.queryShareDeviceContactListByPage(1, 10, as(l)))).getTotalCount());

        // After onDestroy the listener is never called, so answer() returns null.
        manager.onDestroy();
        assertTrue(answer(l -> manager.querySharedCount(devId, device, as(l))) == null);
    }
}
