/*
 * Runs a bound Android service that takes requests from other apps through a Messenger and lets
 * them through only when the calling app is signed with one of two stored certificate
 * fingerprints. Accepted requests go to the DeviceHandler or IRController singletons.
 * IncomingHandler.sendMessageAtTime checks the caller on the binder thread, and handleMessage then
 * dispatches on msg.what on the main looper. Each plf* method echoes the request's "messageid" in
 * an MSG_REPLY_PLF reply sent to mReplyMessenger. That messenger is set by MSG_PLF_REGISTER, so a
 * client registers first; dispatchNewProps pushes MSG_REPLY_ONCHANGED updates through the same
 * channel.
 */
package org.telvofen.tpvaiotpanel.sdk.rpc;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.telvofen.tpvaiotpanel.sdk.rpc.api.DeviceHandler;
import org.telvofen.tpvaiotpanel.sdk.rpc.api.IRController;

/**
 * The service object owns the reply channel and every plf* request method. Its nested
 * IncomingHandler only gates and forwards messages. The handler holds the service through a weak
 * reference, so a message still waiting in the queue does not keep the service object reachable.
 */
public class PlfMessengerService extends Service {

    private static final String TAG = "PlfMessengerService";
    /**
     * This is the what value of every reply to a request. A client cannot tell which request a
     * reply answers from this code, because every reply carries the same value; it matches them
     * through the "messageid" entry echoed in the data bundle.
     */
    private static final int MSG_REPLY_PLF = 0x1001;
    /**
     * This is the what value of the property-change pushes sent by dispatchNewProps. A client can
     * use it to separate those unrequested updates from MSG_REPLY_PLF replies, which arrive on the
     * same Messenger.
     */
    private static final int MSG_REPLY_ONCHANGED = 0x1002;

    /**
     * SHA-1 fingerprints are stored in the upper-case, colon-separated form that byte2HexFormatted
     * produces. isValidSignature accepts a caller only when one of its signing certificates hashes
     * to exactly this string or to RELEASE_PANEL_SHA1.
     */
    private static final String DEBUG_PANEL_SHA1 = "5E:8F:16:06:2E:A3:CD:2C:4A:0D:54:78:76:BA:A6:F3:8C:AB:F6:25";

    /**
     * This is the second accepted fingerprint. Both fingerprints are compared with String.equals,
     * so letter case and separators must match the formatter's output character for character.
     */
    private static final String RELEASE_PANEL_SHA1 = "88:CA:94:42:E1:BA:51:4B:02:2A:CD:D1:1F:03:5F:75:6C:37:78:66";

    /**
     * These are request codes carried in msg.what and routed by handleMessage. A code that has no
     * case there falls to the default branch and gets no reply at all.
     */
    private static final int MSG_PLF_REGISTER = 0;
    private static final int MSG_PLF_SET = 1;
    private static final int MSG_PLF_GET = 2;
    private static final int MSG_PLF_DEVICESTATUS_REGISTER = 3;
    private static final int MSG_PLF_DEVICESTATUS_UNREGISTER = 4;
    private static final int MSG_PLF_DEVICESTATUS_GET_ZIGBEE_DEVICES = 5;
    /**
     * Values 6 and 7 never match a case in handleMessage. plfGet reads them from the request's
     * "info" entry to choose a lock query, so they act as a second set of selectors that sits
     * beside msg.what.
     */
    private static final int MSG_PLF_DEVICESTATUS_GET_WIFILOCK_USER_INFO = 6;
    private static final int MSG_PLF_DEVICESTATUS_GET_WIFILOCK_ALARM_INFO = 7;
    private static final int MSG_PLF_DEVICESTATUS_GET_WIFILOCK_RECORDS_INFO = 8;

    /**
     * These are also "info" selectors for plfGet: info 8 fetches detector records, 9 fetches
     * temporary passwords and 10 fetches a dynamic password.
     */
    private static final int MSG_PLF_GET_TEMP_PASSWORDS = 9;
    private static final int MSG_PLF_GET_DETECTOR_RECORDS = 8;
    private static final int MSG_PLF_GET_DYNAMIC_PASSWORD = 10;

    /**
     * Codes 11 to 16 are direct msg.what codes, each mapped to one plf* method. Each method
     * replies FAILED with a responseCode, or SUCCESS.
     */
    private static final int MSG_PLF_ADD_LOCK_FAMILY_MEMBER = 11;
    private static final int MSG_PLF_UPDATE_LOCK_FAMILY_MEMBER = 12;
    private static final int MSG_PLF_DELETE_LOCK_FAMILY_MEMBER = 13;

    private static final int MSG_PLF_ADD_LOCK_USER = 14;
    private static final int MSG_PLF_UPDATE_LOCK_USER = 15;
    private static final int MSG_PLF_DELETE_LOCK_USER = 16;

    /**
     * Codes 17 and 18 create or delete a temporary password through DeviceHandler and acknowledge
     * the result only.
     */
    private static final int MSG_PLF_CREATE_TEMP_PASSWORD = 17;
    private static final int MSG_PLF_DELETE_TEMP_PASSWORD = 18;

    /**
     * Selectors 19 to 21 choose monthly, daily or hourly statistics. plfGet reads them from
     * "info", not from msg.what.
     */
    private static final int MSG_PLF_GET_MONTHLY_STATS = 19;
    private static final int MSG_PLF_GET_DAILY_STATS = 20;
    private static final int MSG_PLF_GET_HOURLY_STATS = 21;

    /**
     * These are direct msg.what codes. MSG_PLF_PAIR_ZIGBEE_DEVICE is served by
     * DeviceHandler.associateRoom rather than by a pairing call.
     */
    private static final int MSG_PLF_UPDATE_DP_NAME = 22;
    private static final int MSG_PLF_START_PAIRING = 23;
    private static final int MSG_PLF_STOP_PAIRING = 24;

    private static final int MSG_PLF_PAIR_ZIGBEE_DEVICE = 25;

    /**
     * Among the scene codes, 50 and 53 to 55 arrive as msg.what, while 52 is an "info" selector
     * handled inside plfGet.
     */
    private static final int MSG_PLF_GET_BOUND_SCENES = 52;
    private static final int MSG_PLF_GET_ALL_SCENES = 51;
    private static final int MSG_PLF_GET_USERSCENE = 50;
    private static final int MSG_PLF_BIND_SCENE = 53;
    private static final int MSG_PLF_EXECUTE_SCENE = 55;
    private static final int MSG_PLF_UNBIND_SCENE = 54;

    /**
     * Schedule codes 100 to 103 are all dispatched directly from msg.what in handleMessage.
     */
    private static final int MSG_PLF_MODIFY_SCHEDULE = 101;
    private static final int MSG_PLF_GET_SCHEDULE = 100;
    private static final int MSG_PLF_ADD_SCHEDULE = 102;
    private static final int MSG_PLF_DELETE_SCHEDULE = 103;

    /**
     * Requests with this code go whole to IRController rather than to DeviceHandler, and
     * IRController reads its own keys from the message.
     */
    private static final int MSG_PLF_IRCONTROLLER = 200;

    /**
     * This is replaced on every onBind call with a Messenger wrapping a fresh IncomingHandler. Its
     * binder is the object that bound clients send their requests to.
     */
    private Messenger mMessenger;
    /**
     * This is the single reply channel used by every handler and by dispatchNewProps. Each
     * MSG_PLF_REGISTER overwrites it, so when several clients are bound, only the last one to
     * register receives replies and change pushes.
     */
    private Messenger mReplyMessenger;

    public PlfMessengerService(){

    }

    /**
     * Initialises both singletons with this service as their Context. The framework runs onCreate
     * before the first onBind, so they are ready before any request can arrive.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DeviceHandler.getInstance().init(this);
        IRController.getInstance().init(this);
    }

    /**
     * When binding to the service, we return an interface to our messenger
     * for sending messages to the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // IncomingHandler's implicit no-argument Handler constructor ties it to the looper of the
        // thread running onBind, which is the main thread. handleMessage therefore processes
        // requests there one at a time, in arrival order.
        mMessenger = new Messenger(new PlfMessengerService.IncomingHandler(this));

        return mMessenger.getBinder();
    }

    /**
     * Pushes a property bundle to the registered client as MSG_REPLY_ONCHANGED. If no client has
     * registered yet, the bundle is dropped quietly, and a failed remote send is only printed.
     */
    public void dispatchNewProps(Bundle props){
        Message msg = Message.obtain(null, MSG_REPLY_ONCHANGED);
        msg.setData(props);
        try{
            if (mReplyMessenger != null)
                mReplyMessenger.send(msg);
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    /**
     * The handler works in two phases. sendMessageAtTime is reached on the binder thread while the
     * remote call is still in progress, and handleMessage runs later on the looper thread with no
     * caller identity attached.
     */
    static class IncomingHandler extends Handler{

        /**
         * The reference is weak, so a message still queued after the service is destroyed does not
         * hold the service in memory. If the service has been collected, handleMessage drops the
         * message.
         */
        private final WeakReference<PlfMessengerService> mServiceWrapper;
        public IncomingHandler(PlfMessengerService mPlfMessengerService){
            mServiceWrapper = new WeakReference(mPlfMessengerService);
        }

        /**
         * Messenger's binder stub calls sendMessage on the incoming binder thread, and that call
         * ends up here. At this point Binder.getCallingUid inside isSignatureValid still returns
         * the remote app's uid, which is gone by the time handleMessage runs, so the check has to
         * sit here.
         */
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // Every incoming message is logged before the signature check, including messages that
            // are then rejected.
            Log.i(TAG,msg.toString());
            // mServiceWrapper.get() supplies the Context that isSignatureValid needs for its
            // PackageManager lookups.
            if(isSignatureValid(mServiceWrapper.get()))
                return super.sendMessageAtTime(msg, uptimeMillis);
            else {
                // A rejected message is never enqueued, so it never reaches handleMessage and the
                // caller receives no reply for it.
                Log.i(TAG, "Skipping enqueu fo messages");
                return true;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // This is null once the service has been collected, and the message is then ignored
            // without any reply.
            PlfMessengerService service = mServiceWrapper.get();
            if(service!=null)
                service.handleMessage(msg);
        }
    }

    /**
     * Routes requests by msg.what only. The payload stays in msg.getData(), and each plf* method
     * reads its own keys from it. Most handlers return before the work finishes and reply later
     * from DeviceHandler callbacks, so replies can come back in a different order from the
     * requests.
     */
    private void handleMessage(Message msg){

        int reqCode = msg.what;

        switch(reqCode){

            // Registration stores the caller's replyTo Messenger and sends no acknowledgement. A
            // register request that carries no replyTo sets the channel back to null.
            case MSG_PLF_REGISTER:
                mReplyMessenger = msg.replyTo;
                break;
            // The whole request bundle goes to DeviceHandler.set, which decides which keys matter.
            case MSG_PLF_SET:
                plfSet(msg);
                break;

            // MSG_PLF_GET is a second-level dispatch: the query actually run is chosen by the
            // "info" number inside the data bundle, not by msg.what.
            case MSG_PLF_GET:
                plfGet(msg);
                break;

            case MSG_PLF_DEVICESTATUS_GET_ZIGBEE_DEVICES:
                plfDeviceStatusGetZigBeeDevices(msg);
                break;

            // Registering and unregistering device-status callbacks are acknowledged straight
            // away, not after any confirmation from DeviceHandler.
            case MSG_PLF_DEVICESTATUS_REGISTER:
                plfDeviceStatusRegister(msg);
                break;

            case MSG_PLF_DEVICESTATUS_UNREGISTER:
                plfDeviceStatusUnregister(msg);
                break;

            case MSG_PLF_GET_USERSCENE:
                plfGetUserScenes(msg);
                break;

            case MSG_PLF_ADD_LOCK_FAMILY_MEMBER:
               plfAddLockFamilyMember(msg);
               break;
            case MSG_PLF_UPDATE_LOCK_FAMILY_MEMBER:
                plfUpdateLockFamilyMember(msg);
                break;
            case MSG_PLF_DELETE_LOCK_FAMILY_MEMBER:
                plfDeleteLockFamilyMember(msg);
                break;
            case MSG_PLF_ADD_LOCK_USER:
                plfAddLockUser(msg);
                break;
            case MSG_PLF_UPDATE_LOCK_USER:
                plfUpdateLockUser(msg);
                break;
            case MSG_PLF_DELETE_LOCK_USER:
                plfDeleteLockUser(msg);
                break;
            case MSG_PLF_CREATE_TEMP_PASSWORD:
                plfCreateTempPassword(msg);
                break;
            case MSG_PLF_DELETE_TEMP_PASSWORD:
                plfDeleteTempPassword(msg);
                break;
            case MSG_PLF_UPDATE_DP_NAME:
                plfUpdateDpName(msg);
                break;
            case MSG_PLF_START_PAIRING:
                plfStartPairing(msg);
                break;
            case MSG_PLF_STOP_PAIRING:
                plfStopPairing(msg);
                break;
            case MSG_PLF_PAIR_ZIGBEE_DEVICE:
                plfPairZigbeeDevice(msg);
                break;
            case MSG_PLF_MODIFY_SCHEDULE:
                plfModifySchedule(msg);
                break;
            case MSG_PLF_GET_SCHEDULE:
                plfGetSchedule(msg);
                break;
            case MSG_PLF_ADD_SCHEDULE:
                plfAddSchedule(msg);
                break;
            // messageId and replyMsg are captured by the callback. The reply is built only when
            // IRController calls onDone, and the IR path reports SUCCESS whatever the result
            // holds.
            case MSG_PLF_IRCONTROLLER:
                final String messageId = msg.getData().getString("messageid");

                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);

                IRController.getInstance().handleMessage(msg, new IRController.IDone<Bundle>() {
                    @Override
                    public void onDone(Bundle result) {
                        Bundle bundle = new Bundle();
                        bundle.putString("messageid", messageId);
                        bundle.putString("response", "SUCCESS");
                        // putAll runs after the two fixed keys, so a result entry named
                        // "messageid" or "response" would replace them. The result keys sit at the
                        // top level of the reply rather than under a nested bundle.
                        bundle.putAll(result);
                        replyMsg.setData(bundle);
                        try{
                            // Like most reply paths, this one sends without a null check on
                            // mReplyMessenger, so it depends on the client having sent
                            // MSG_PLF_REGISTER first.
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case MSG_PLF_DELETE_SCHEDULE:
                plfDeleteSchedule(msg);
                break;

            case MSG_PLF_BIND_SCENE:

                plfBindScene(msg);

                break;

            case MSG_PLF_EXECUTE_SCENE:
                plfExecuteScene(msg);
                break;

            case MSG_PLF_UNBIND_SCENE:
                plfUnBindScene(msg);
                break;

            // Unknown codes, and the codes used only as "info" selectors, end up here without any
            // reply.
            default:
                break;


        }

    }

    /**
     * Forwards the request bundle to DeviceHandler.modifySchedule. onError replies FAILED with the
     * handler's code under "responseCode", onSuccess replies SUCCESS, and onResult sends nothing
     * for this request.
     */
    private void plfModifySchedule(final Message msg) {
        // This message is obtained before the call and captured by both callbacks. Only the error
        // code is forwarded; the text in onError's message argument is not.
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        // String.valueOf keeps this log call working when the request has no "messageid". In that
        // case the reply echoes null as its id.
        Log.d(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().modifySchedule(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid", messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try {
                    mReplyMessenger.send(replyMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid", messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try {
                    mReplyMessenger.send(replyMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle bundle) {

            }
        });
    }

    /**
     * Adds a schedule with the same reply contract as plfModifySchedule: FAILED plus responseCode,
     * or a bare SUCCESS.
     */
    private void plfAddSchedule(final Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.d(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().addSchedule(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid", messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try {
                    mReplyMessenger.send(replyMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid", messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try {
                    mReplyMessenger.send(replyMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle bundle) {

            }
        });
    }

    /**
     * Deletes a schedule through DeviceHandler.deleteSchedule with the same two reply shapes. Any
     * Bundle passed to onResult is discarded.
     */
    private void plfDeleteSchedule(Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.d(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().deleteSchedule(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid", messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try {
                    mReplyMessenger.send(replyMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid", messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try {
                    mReplyMessenger.send(replyMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle bundle) {

            }
        });
    }

    /**
     * Hands the request bundle to DeviceHandler.registerDeviceCallback in the same call and
     * acknowledges SUCCESS at once. The reply does not depend on whether that registration took
     * effect.
     */
    private void plfDeviceStatusRegister(Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.i(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().registerDeviceCallback(msg.getData());
        Bundle bundle = new Bundle();
        bundle.putString("messageid",messageId);
        bundle.putString("response", "SUCCESS");
        replyMsg.setData(bundle);
        try{
            // This path, like dispatchNewProps, skips the send when no client has registered
            // rather than sending to a null channel.
            if (mReplyMessenger != null)
                mReplyMessenger.send(replyMsg);
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    /**
     * Mirrors plfDeviceStatusRegister, but calls unRegisterDeviceCallback and sends the
     * acknowledgement without checking mReplyMessenger.
     */
    private void plfDeviceStatusUnregister(Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.i(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().unRegisterDeviceCallback(msg.getData());
        Bundle bundle = new Bundle();
        bundle.putString("messageid",messageId);
        bundle.putString("response", "SUCCESS");
        replyMsg.setData(bundle);
        try{
            mReplyMessenger.send(replyMsg);
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the IZigbeeResult callback, which has only onError and onResult. An error replies
     * "ERROR" with no responseCode, and the device data is nested under "zigbee".
     */
    private void plfDeviceStatusGetZigBeeDevices(Message msg) {

        // This outer replyMsg is shadowed inside both callbacks, which each obtain their own
        // Message, so it is never sent.
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.d(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().getZigBeeDevices(msg.getData(), new DeviceHandler.IZigbeeResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid",messageId);
                bundle.putString("response", "ERROR");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle result){
                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                bundle.putBundle("zigbee", result);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Starting pairing uses the same reply shape as getZigBeeDevices, including the "zigbee" key
     * for whatever onResult delivers.
     */
    private void plfStartPairing(Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.d(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().startPairing(msg.getData(), new DeviceHandler.IZigbeeResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid",messageId);
                bundle.putString("response", "ERROR");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle result){
                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                bundle.putBundle("zigbee", result);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Unlike startPairing, stopping uses IMsgResult, so errors come back as FAILED with a
     * responseCode and success carries no payload.
     */
    private void plfStopPairing(Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.i(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().stopPairing(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle bundle) {

            }
        });
    }

    /**
     * Serves MSG_PLF_PAIR_ZIGBEE_DEVICE through DeviceHandler.associateRoom. A failure replies
     * "ERROR" without a code, success replies SUCCESS with no payload, and onResult is ignored.
     */
    private void plfPairZigbeeDevice(Message msg) {

        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.d(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().associateRoom(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid",messageId);
                bundle.putString("response", "ERROR");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle bundle) {

            }
        });
    }

    /**
     * Uses the single-callback IDone form, so the reply is SUCCESS whenever onDone fires. The
     * schedule list is sent as a parcelable ArrayList of Bundles under "schedule", and an empty
     * list still produces a reply.
     */
    private void plfGetSchedule(Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.d(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().getSchedule(msg.getData(), new DeviceHandler.IDone<ArrayList<Bundle>>() {
            @Override
            public void onDone(ArrayList<Bundle> result) {
                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                bundle.putParcelableArrayList("schedule", result);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Follows the same shape as plfGetSchedule, with the list of user scenes placed under "scene".
     */
    private void plfGetUserScenes(Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.d(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().getUserScenes(msg.getData(), new DeviceHandler.IDone<ArrayList<Bundle>>() {
            @Override
            public void onDone(ArrayList<Bundle> result) {
                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                bundle.putParcelableArrayList("scene", result);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Each query's result Bundle is nested under its own key in the reply. In every case onSuccess
     * is empty, so only onError, which replies "ERROR", and onResult, which replies SUCCESS, ever
     * reach the client.
     */
    private void plfGet(Message msg) {
        // This message is never sent; each callback below obtains a fresh Message of its own.
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.i(TAG, "plfGet..." + messageId);
        // Bundle.getDouble returns 0.0 when "info" is missing or was not stored as a double. 0
        // matches no case below, so such a request gets no reply.
        Double infoNum = msg.getData().getDouble("info");
        Log.d(TAG, "Info..."+infoNum.intValue());
        // intValue truncates toward zero, so info values of 6.0 and 6.7 both select the lock-user
        // query. For example, info 19.0 becomes 19 and runs getMonthlyDeviceStats.
        switch (infoNum.intValue()){
            // info 6 returns lock users, nested under "wifilock_users".
            case MSG_PLF_DEVICESTATUS_GET_WIFILOCK_USER_INFO:
                Log.d(TAG, "MSG_PLF_DEVICESTATUS_GET_WIFILOCK_INFO");
                DeviceHandler.getInstance().getUserInfo(msg.getData(), new DeviceHandler.IMsgResult() {
                    @Override
                    public void onError(String code, String message) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "ERROR");
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onResult(Bundle result) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "SUCCESS");
                        bundle.putBundle("wifilock_users", result);
                        Log.d(TAG, "wifilock_users"+ " : " + "Props : " + result);
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }
                });
                break;

            // info 7 returns lock alarm records, nested under "wifilock_alarms".
            case MSG_PLF_DEVICESTATUS_GET_WIFILOCK_ALARM_INFO:
                Log.d(TAG, "MSG_PLF_DEVICESTATUS_GET_WIFILOCK_ALARM_INFO");
                DeviceHandler.getInstance().getAlarmsInfo(msg.getData(), new DeviceHandler.IMsgResult() {
                    @Override
                    public void onError(String code, String message) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "ERROR");
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onResult(Bundle result) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "SUCCESS");
                        bundle.putBundle("wifilock_alarms", result);
                        Log.d(TAG, "wifilock_alarms"+ " : " + "Props : " + result);
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }
                });
                break;

            // info 8 selects detector records, which come back under "sensor_records".
            case MSG_PLF_GET_DETECTOR_RECORDS:
                Log.d(TAG, "MSG_PLF_GET_DETECTOR_RECORDS");
                DeviceHandler.getInstance().getDetectorRecords(msg.getData(), new DeviceHandler.IMsgResult() {
                    @Override
                    public void onError(String code, String message) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "ERROR");
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onResult(Bundle result) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "SUCCESS");
                        bundle.putBundle("sensor_records", result);
                        Log.d(TAG, "sensor_records"+ " : " + "Props : " + result);
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }
                });
                break;

            // info 9 returns temporary passwords under "wifilock_passwords".
            case MSG_PLF_GET_TEMP_PASSWORDS:
                Log.d(TAG, "MSG_PLF_GET_TEMP_PASSWORDS");
                DeviceHandler.getInstance().getTempPasswords(msg.getData(), new DeviceHandler.IMsgResult() {
                    @Override
                    public void onError(String code, String message) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "ERROR");
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onResult(Bundle result) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "SUCCESS");
                        bundle.putBundle("wifilock_passwords", result);
                        // Password contents are not written to the log
                        Log.d(TAG, "wifilock_passwords"+ " : " + "Props received");
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }
                });
                break;

            // info 10 fetches a dynamic password. Its reply reuses the "wifilock_users" key that
            // info 6 uses, so a client can tell the two apart only by messageid.
            case MSG_PLF_GET_DYNAMIC_PASSWORD:
                Log.d(TAG, "MSG_PLF_GET_DYNAMIC_PASSWORD");
                DeviceHandler.getInstance().getDynamicPassword(msg.getData(), new DeviceHandler.IMsgResult() {
                    @Override
                    public void onError(String code, String message) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "ERROR");
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onResult(Bundle result) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "SUCCESS");
                        bundle.putBundle("wifilock_users", result);
                        // Password contents are not written to the log
                        Log.d(TAG, "wifilock_users"+ " : " + "Props received");
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }
                });
                break;

            // info 52 returns the scenes bound to a device, nested under "bound_scenes".
            case MSG_PLF_GET_BOUND_SCENES:
                Log.d(TAG, "MSG_PLF_GET_DEVICE_BOUND_SCENES");
                DeviceHandler.getInstance().getBoundScenes(msg.getData(), new DeviceHandler.IMsgResult() {
                    @Override
                    public void onError(String code, String message) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "ERROR");
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onResult(Bundle result) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "SUCCESS");
                        bundle.putBundle("bound_scenes", result);
                        Log.d(TAG, "bound_scenes"+ " : " + "Props : " + result);
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }
                });
                break;

            // info 19, 20 and 21 fetch monthly, daily and hourly statistics, nested under
            // "month_stats", "daily_stats" and "hourly_stats".
            case MSG_PLF_GET_MONTHLY_STATS:
                Log.d(TAG, "MSG_PLF_GET_MONTHLY_STATS");
                DeviceHandler.getInstance().getMonthlyDeviceStats(msg.getData(), new DeviceHandler.IMsgResult() {
                    @Override
                    public void onError(String code, String message) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "ERROR");
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onResult(Bundle result) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "SUCCESS");
                        bundle.putBundle("month_stats", result);
                        Log.d(TAG, "month_stats"+ " : " + "Props : " + result);
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case MSG_PLF_GET_DAILY_STATS:
                Log.d(TAG, "MSG_PLF_GET_DAILY_STATS");
                DeviceHandler.getInstance().getDailyDeviceStats(msg.getData(), new DeviceHandler.IMsgResult() {
                    @Override
                    public void onError(String code, String message) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "ERROR");
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onResult(Bundle result) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "SUCCESS");
                        bundle.putBundle("daily_stats", result);
                        Log.d(TAG, "daily_stats"+ " : " + "Props : " + result);
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case MSG_PLF_GET_HOURLY_STATS:
                Log.d(TAG, "MSG_PLF_GET_HOURLY_STATS");
                DeviceHandler.getInstance().getHourlyDeviceStats(msg.getData(), new DeviceHandler.IMsgResult() {
                    @Override
                    public void onError(String code, String message) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "ERROR");
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onResult(Bundle result) {
                        Bundle bundle = new Bundle();
                        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                        bundle.putString("messageid",messageId);
                        bundle.putString("response", "SUCCESS");
                        bundle.putBundle("hourly_stats", result);
                        Log.d(TAG, "hourly_stats"+ " : " + "Props : " + result);
                        replyMsg.setData(bundle);
                        try{
                            mReplyMessenger.send(replyMsg);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }

    }

    /**
     * Can reply through onSuccess with a bare SUCCESS, or through onResult with SUCCESS plus
     * "userdetails". DeviceHandler decides which callback fires, so a client should accept both
     * shapes.
     */
    private void plfAddLockFamilyMember(final Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.i(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().addLockFamilyMember(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            // Builds a fresh Message instead of reusing the captured replyMsg, so this path does
            // not depend on what onSuccess or onError did with it.
            @Override
            public void onResult(Bundle result) {
                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                bundle.putBundle("userdetails", result);
                Log.d(TAG, "addLock" + " : " + "Props : " + result);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the add method, this ignores onResult; only FAILED with a responseCode, or a bare
     * SUCCESS, reaches the client.
     */
    private void plfUpdateLockFamilyMember(final Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.i(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().updateLockFamilyMember(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle bundle) {

            }
        });
    }

    /**
     * Deleting a family member uses the two-shape contract of the update method, and any onResult
     * payload is discarded.
     */
    private void plfDeleteLockFamilyMember(final  Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.i(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().deleteLockFamilyMember(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle bundle) {

            }
        });
    }

    /**
     * Uses the same three reply shapes as plfAddLockFamilyMember, with the user details placed
     * under "userdetails".
     */
    private void plfAddLockUser(final Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.i(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().addLockUser(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle result) {
                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                bundle.putBundle("userdetails", result);
                Log.d(TAG, "addLock" + " : " + "Props : " + result);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the family-member update, this method forwards an onResult payload, nested under
     * "userdetails".
     */
    private void plfUpdateLockUser(final Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.i(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().updateLockUser(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle result) {
                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                bundle.putBundle("userdetails", result);
                Log.d(TAG, "updatLock" + " : " + "Props : " + result);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs each callback path by name. All three replies carry the request's messageid, and
     * onResult nests its result under "userdetails".
     */
    private void plfDeleteLockUser(final Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.i(TAG, String.valueOf(messageId));
        Log.i(TAG, "InsideDelete");
        DeviceHandler.getInstance().deleteLockUser(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Log.i(TAG, "Error");
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try {
                    mReplyMessenger.send(replyMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "OnSuccess");
                Bundle bundle = new Bundle();
                bundle.putString("messageid", messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try {
                    mReplyMessenger.send(replyMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle result) {
                Log.i(TAG, "onResult" + result);
                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                bundle.putBundle("userdetails", result);
                Log.d(TAG, "deleteUser" + " : " + "Props : " + result);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creating a temporary password is acknowledged only as FAILED with a code, or as SUCCESS. Any
     * Bundle given to onResult is not forwarded.
     */
    private void plfCreateTempPassword(final  Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.i(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().createTempPassword(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle bundle) {

            }
        });
    }

    /**
     * Deletes a temporary password with the same two-shape acknowledgement as creation.
     */
    private void plfDeleteTempPassword(final Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");
        Log.i(TAG, String.valueOf(messageId));
        DeviceHandler.getInstance().deleteTempPassword(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bundle bundle) {

            }
        });
    }

    /**
     * Passes the entire request bundle, messageid included, to DeviceHandler.set. The reply is
     * FAILED with a responseCode, or SUCCESS, and onResult is ignored.
     */
    private void plfSet(Message msg){
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");

        Log.i(TAG, String.valueOf(messageId));

        DeviceHandler.getInstance().set(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onResult(Bundle bundle) {

            }
        });
    }

    /**
     * Scene binding can reply in three shapes, like the lock-user methods, and its onResult
     * payload also travels under "userdetails".
     */
    private void plfBindScene(Message msg){

        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");

        Log.i(TAG, String.valueOf(messageId));

        DeviceHandler.getInstance().bindScene(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess() {

                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onResult(Bundle result) {

                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid", messageId);
                bundle.putString("response", "SUCCESS");
                bundle.putBundle("userdetails", result);
                Log.d(TAG, "bindscene" + " : " + "Props : " + result);
                replyMsg.setData(bundle);
                try {
                    mReplyMessenger.send(replyMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Uses the same reply shapes as plfBindScene, including the "userdetails" key and the
     * "bindscene" log label.
     */
    private void plfUnBindScene(Message msg){

        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");

        Log.i(TAG, String.valueOf(messageId));

        DeviceHandler.getInstance().unbindScene(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess() {

                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onResult(Bundle result) {

                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid", messageId);
                bundle.putString("response", "SUCCESS");
                bundle.putBundle("userdetails", result);
                Log.d(TAG, "bindscene" + " : " + "Props : " + result);
                replyMsg.setData(bundle);
                try {
                    mReplyMessenger.send(replyMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs a scene through DeviceHandler.executeScene with the same three reply shapes as binding.
     */
    private void plfExecuteScene(Message msg){

        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");

        Log.i(TAG, String.valueOf(messageId));

        DeviceHandler.getInstance().executeScene(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess() {

                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onResult(Bundle result) {

                Bundle bundle = new Bundle();
                final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
                bundle.putString("messageid", messageId);
                bundle.putString("response", "SUCCESS");
                bundle.putBundle("userdetails", result);
                Log.d(TAG, "bindscene" + " : " + "Props : " + result);
                replyMsg.setData(bundle);
                try {
                    mReplyMessenger.send(replyMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Renames through DeviceHandler.updateDpName and replies only FAILED with a code, or SUCCESS.
     */
    private void plfUpdateDpName(Message msg) {
        final Message replyMsg = Message.obtain(null, MSG_REPLY_PLF);
        final String messageId = msg.getData().getString("messageid");

        Log.i(TAG, String.valueOf(messageId));

        DeviceHandler.getInstance().updateDpName(msg.getData(), new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "FAILED");
                bundle.putString("responseCode", code);
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("messageid",messageId);
                bundle.putString("response", "SUCCESS");
                replyMsg.setData(bundle);
                try{
                    mReplyMessenger.send(replyMsg);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onResult(Bundle result) {

            }
        });
    }

    /**
     * Scans the running processes reported by ActivityManager and returns the name of the one
     * whose pid matches. When none matches, it logs the pid and returns an empty string instead of
     * null.
     */
    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                    return processInfo.processName;
            }
        }
        Log.i(TAG,"Returning empty " + pid);
        return "";
    }


    /**
     * Get the SHA-1 fingerprint of a signature.
     */
    private static String getCertificateSHA1Fingerprint(Signature signature) {
        // toByteArray returns the encoded certificate, and the digest below covers that whole
        // encoding, which is what a standard SHA-1 certificate fingerprint is computed over.
        byte[] cert = signature.toByteArray();
        String hexString = null;
        try {
            // Any failure in creating or running the digest is printed and leaves hexString as
            // null.
            byte[] publicKey = MessageDigest.getInstance("SHA1").digest(cert);
            hexString = byte2HexFormatted(publicKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexString;
    }

    /**
     * Convert the byte array to HEX string.
     * @param arr the digest as byte array
     * @return upper-case hex string with bytes separated by ':'
     */
    public static String byte2HexFormatted(byte[] arr) {
        // The capacity is only a starting size. The result is three characters per byte minus one,
        // for example 59 characters for a 20-byte SHA-1 digest.
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // Integer.toHexString sign-extends a negative byte, so byte -1 gives "ffffffff" and
            // keeping the last two characters yields "ff". Byte 10 gives "a", which is padded to
            // "0a". After upper-casing, {10, -1} becomes "0A:FF".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            // No colon is written after the last byte, and an empty array returns an empty string.
            if (i < arr.length - 1) str.append(':');
        }
        return str.toString();
    }

    /**
     * Makes an exact, case-sensitive comparison against the two stored fingerprints. Nothing is
     * normalised, so the input must already be in byte2HexFormatted form.
     */
    private static boolean isValidSignature(String signature){

        if(signature.equals(DEBUG_PANEL_SHA1)) //DEBUG_SHA1
            return true;

        if(signature.equals(RELEASE_PANEL_SHA1)) //RELEASE_SHA1
            return true;

        return false;
    }

    /**
     * Identifies the caller through Binder.getCallingUid, which gives the remote uid only while a
     * binder call is in progress, hence its use from sendMessageAtTime. Outside such a call it
     * returns this process's own uid, so the service's own package is checked.
     */
    private static boolean isSignatureValid(Context context) {
        int uid = Binder.getCallingUid();
        PackageManager pm = context.getPackageManager();
        // A shared uid can map to several packages, and only the first package returned is
        // inspected.
        String[] packageName = pm.getPackagesForUid(uid);
        Log.i(TAG, packageName[0]);
        try {

            String pkgName = packageName[0];

            // On API 28 and later, signers are read from SigningInfo through
            // GET_SIGNING_CERTIFICATES; older releases read the GET_SIGNATURES array.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                // getApkContentsSigners lists the certificates that sign the current APK. The loop
                // accepts as soon as any one of them matches.
                for (Signature signature : info.getApkContentsSigners()) {
                    // The fingerprint is computed twice for each signer, once for this log line
                    // and once for the check.
                    Log.i(TAG, "Signature hashcode : " + pkgName + " " + getCertificateSHA1Fingerprint(signature));
                    if(isValidSignature(getCertificateSHA1Fingerprint(signature)))
                        return true;
                }
            }else {
                Signature[] signatures = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
                for (Signature signature : signatures) {
                    Log.i(TAG, "Signature hashcode : " + pkgName + " " + getCertificateSHA1Fingerprint(signature));
                    if(isValidSignature(getCertificateSHA1Fingerprint(signature)))
                        return true;
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when no signer matches or the package lookup threw NameNotFoundException, and
        // the message is then rejected.
        return false;
    }

    /**
     * IRController.cleanup runs after the framework's own teardown in super.onDestroy.
     * DeviceHandler gets no matching call here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        IRController.getInstance().cleanup();
    }
}
