/*
 * Routes app events, identified by MessageID, to every Android Handler registered for that event,
 * keeping one Handler set per event ordinal in a list that also serves as the lock for all
 * registration and dispatch. The static sendAppMessage/addAppMessageHandler wrappers look up the
 * app-wide engine from PlayFiApp and do nothing, or return false, when it is absent. Immediate
 * sends post one Message per subscriber, either at the back or at the front of its queue. Timed
 * and delayed sends instead target an internal Handler that init() must create first; when that
 * Handler fires, handleMessage fans the message out to whoever is subscribed at that moment.
 */
package com.ixdario.TPVfinetune.util;

import android.os.Handler;
import android.os.Message;

import com.ixdario.TPVfinetune.PlayFiApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Simple message pump engine
 * 
 */
public class MessagePumpEngine implements Handler.Callback {
    /**
     * Tag passed to every TLog call in this class.
     */
    private static final String LOG = MessagePumpEngine.class.getSimpleName();

    /**
     * The event types which can be notified to UI
     * 
     */
    public enum MessageID {

        // EQ events
        GET_SC_EQ_BASIC_SUPPORT_LIST_RESP,
        SET_SC_EQ_BASIC_RESP,
        GET_SC_EQ_BASIC,

        GET_SC_EQ_ADVANCED_RESP,
        SET_SC_EQ_ADVANCED_RESP,

        GET_SC_MSV_FULL_RANGE_RESP,

        GET_SC_MSV_MAIN_VOLUME_RESP,
        SET_SC_MSV_MAIN_VOLUME_RESP,
        SET_SC_MSV_VOLUME_CONTROL_RESP,
        GET_SC_MSV_MUTE_CONTROL_RESP,
        SET_SC_MSV_MUTE_CONTROL_RESP,

        RESET_SC_EQ_BASIC_RESP,
        GET_SC_MSV_SUBWOOFER_CROSSOVER_RESP,
        SET_SC_MSV_SUBWOOFER_CROSSOVER_RESP,
        GET_SC_MSV_SUBWOOFER_PHASE_RESP,
        SET_SC_MSV_SUBWOOFER_PHASE_RESP,

        SET_ASC_LS_BASS_RESP,
        GET_ASC_LS_BASS_RESP,

        GET_ASC_LS_TREBLE_RESP,
        SET_ASC_LS_TREBLE_RESP,

        SET_ASC_LS_RESET_RESP,

        // ASC device Control RESP
        GET_ASC_LT_INDIVIDUAL_SPEAKER_RESP,
        GET_ASC_LT_INDIVIDUAL_SPEAKER_SUPPORT_LIST,
        SET_ASC_LT_INDIVIDUAL_SPEAKER_RESP,

        GET_ASC_SOUND_SURROUND_RESP,
        GET_ASC_SOUND_SURROUND_SUPPORT_LIST_RESP,
        SET_ASC_SOUND_SURROUND_RESP,

        GET_ASC_SPEAKER_AV_SYNC_DELAY_RESP,
        SET_ASC_SPEAKER_AV_SYNC_DELAY_RESP,
        ASC_AV_SYNC_INCORRECT_SOURCE,

        GET_DEVICE_STATUS_RESP,
        GEY_DEVICE_ERROR_RESP,
        SET_DEVICE_RESET_ERROR_RESP,
        SET_DEVICE_RESET_SYSTEM_RESP,
        GET_DEVICE_FEATURE_LIST,
        GET_DEVICE_FEATURE_LIST_RESP,

        GET_AMBI_CONTROL_OP_MODE_RESP,
        SET_AMBI_CONTROL_OP_MODE_RESP,
        GET_AMBI_CONTROL_LOUNGE_LIGHT_RESP,
        SET_AMBI_CONTROL_LOUNGE_LIGHT_RESP,
        SET_AMBI_CONTROL_LOUNGE_LIGHT_CONTROL_OPTION_RESP,

        GET_DEVICE_VERSION_RESP,
        GET_DEVICE_MODEL_NAME_RESP,
        NEW_FW_DETECTED,
        FW_DOWNLOAD_PROGRESS,
        FW_DOWNLOAD_FAIL,
        FW_DOWNLOAD_INTERRUPT,
        FW_DOWNLOAD_COMPLETE,
        FW_FORCE_UPGRADE,

        // Network Manager
        NM_NETWORK_CHANGED,

        NM_WIFI_ENABLED,
        GET_WIFI_NAME,
        NM_WIFI_DISABLED,
        NM_MOBILE_ENABLED,
        NM_MOBILE_DISABLED,
        START_DOWNLOAD_FIRMWARE,
        CANCEL_DOWNLOAD_FIRMWARE,
        CANCEL_FOTA,

        FW_FOTA_START,
        FW_FOTA_PROGRESS,
        FW_FOTA_COMPLETE,
        FW_FOTA_ERROR,

        FW_MODEL_CONFIG_RECEIVE,

        SHOW_CONNECTING,
        HIDE_CONNECTING,
        CONNECTION_TIMEOUT,
        POLLING_FEATURE_RESP,

        DEVICE_DISCONNECTED,
        DEVICE_CONNECTED,
        DEVICE_NO_READY,
        IS_RESET_FOCUS,
        CLOSE_MAIN_ACTIVITY,
        SERVER_ENV_CHANGE,
        MCU_RESPONSE_NULL,
        BM_FOREGROUND,
        BM_BACKGROUND,
        MESSAGE_NOTIFICATION,
        /**
         * Each constant's ordinal is both the Message.what code and the index into
         * mMessageHandlerArray, so inserting or reordering constants changes the codes that
         * subscribers receive.
         */
        PLAY_FI_COMMAND_MAX;

        public final static int CUSTOM_EVENT_START = 1000;

        /**
         * Maps a Message.what code back to its constant through the values() array; getID(0) gives
         * GET_SC_EQ_BASIC_SUPPORT_LIST_RESP, and a code outside 0 to count-1 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static MessageID getID(int id) {
            MessageID[] values = MessageID.values();
            return values[id];
        }
    }

    /**
     * Index i holds the subscribers for the constant with ordinal i; the list object is also the
     * monitor for every add, remove and send.
     */
    private final List<Set<Handler>> mMessageHandlerArray;
    /**
     * Target of timed and delayed sends; null before init() and after deinit(), and in that state
     * those sends return false.
     */
    private Handler mDelayedMessageHandler = null;

    public MessagePumpEngine() {
        mMessageHandlerArray = new ArrayList<Set<Handler>>(MessageID.values().length);
        for (MessageID id : MessageID.values()) {
            // values() runs in ordinal order, so each add inserts at the current end, and every
            // index from 0 to count-1 ends up holding its own set.
            mMessageHandlerArray.add(id.ordinal(), new HashSet<Handler>());
        }
    }

    /**
     * Ignores depth; the result is only used as a prefix in the log lines below.
     */
    private static String getCallerString(int depth) {
        return "";
    }

    /**
     * Static wrappers register through the app-wide engine and silently do nothing when PlayFiApp
     * has none.
     */
    public static void addAppMessageHandler(Handler handler, MessageID[] ids) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        if (null != pumpEngine) {
            pumpEngine.addMessageHandler(handler, ids);
        }
    }

    public static void addAppMessageHandler(Handler handler, MessageID id) {
        MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        if (null != pumpEngine) {
            pumpEngine.addMessageHandler(handler, id);
        }
    }

    public static void removeAppMessageHandler(Handler handler, MessageID[] ids) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        if (null != pumpEngine) {
            pumpEngine.removeMessageHandler(handler, ids);
        }
    }

    public static void removeAppMessageHandler(Handler handler, MessageID id) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        if (null != pumpEngine) {
            pumpEngine.removeMessageHandler(handler, id);
        }
    }

    /**
     * The short-circuit && skips the call when there is no engine, so these wrappers return false
     * instead of throwing.
     */
    public static boolean sendAppMessage(MessageID id) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        return null != pumpEngine && pumpEngine.sendMessage(id.ordinal(), null, 0, 0);
    }

    public static boolean sendAppMessage(MessageID id, Object msg) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        return null != pumpEngine && pumpEngine.sendMessage(id.ordinal(), msg, 0, 0);
    }

    public static boolean sendAppMessage(MessageID id, int arg1, int arg2) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        return null != pumpEngine && pumpEngine.sendMessage(id.ordinal(), null, arg1, arg2);
    }

    public static boolean sendAppMessage(MessageID id, Object msg, int arg1, int arg2) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        return null != pumpEngine && pumpEngine.sendMessage(id.ordinal(), msg, arg1, arg2);
    }

    public static boolean sendAppMessageAtFrontOfQueue(MessageID id) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        return null != pumpEngine && pumpEngine.sendMessageAtFrontOfQueue(id.ordinal(), null, 0, 0);
    }

    public static boolean sendAppMessageAtFrontOfQueue(MessageID id, Object msg) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        return null != pumpEngine && pumpEngine.sendMessageAtFrontOfQueue(id.ordinal(), msg, 0, 0);
    }

    public static boolean sendAppMessageAtFrontOfQueue(MessageID id, int arg1, int arg2) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        return null != pumpEngine && pumpEngine.sendMessageAtFrontOfQueue(id.ordinal(), null, arg1, arg2);
    }

    public static boolean sendAppMessageAtFrontOfQueue(MessageID id, Object msg, int arg1, int arg2) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        return null != pumpEngine && pumpEngine.sendMessageAtFrontOfQueue(id.ordinal(), msg, arg1, arg2);
    }

    /**
     * uptimeMillis is an absolute time in the SystemClock.uptimeMillis base that
     * Handler.sendMessageAtTime expects, not a delay.
     */
    public static boolean sendAppMessageAtTime(long uptimeMillis, MessageID id) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        return null != pumpEngine && pumpEngine.sendMessageAtTime(uptimeMillis, id, null, 0, 0);
    }

    public static boolean sendAppMessageAtTime(long uptimeMillis, MessageID id, Object msg, int arg1, int arg2) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        return null != pumpEngine && pumpEngine.sendMessageAtTime(uptimeMillis, id, msg, arg1, arg2);
    }

    public static boolean sendAppMessageDelayed(long delayMillis, MessageID id) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        return null != pumpEngine && pumpEngine.sendMessageDelayed(delayMillis, id, null, 0, 0);
    }

    public static boolean sendAppMessageDelayed(long delayMillis, MessageID id, Object msg, int arg1, int arg2) {
        final MessagePumpEngine pumpEngine = PlayFiApp.getPumpEngine();
        return null != pumpEngine && pumpEngine.sendMessageDelayed(delayMillis, id, msg, arg1, arg2);
    }

    /**
     * new Handler(this) binds to the Looper of the calling thread, so init() must run on a thread
     * that has one, and it must run before any timed or delayed send.
     */
    public void init() {
        mDelayedMessageHandler = new Handler(this);
    }

    /**
     * Only drops the reference; messages already queued keep their target Handler and still reach
     * handleMessage.
     */
    public void deinit() {
        mDelayedMessageHandler = null;
    }

    public void addMessageHandler(Handler handler, MessageID[] ids) {
        for (MessageID id : ids) {
            addMessageHandler(handler, id);
        }
    }

    /**
     * A null handler is logged and ignored; registering the same handler twice leaves the set
     * unchanged and logs a warning. The lock keeps a registration from changing a set while a send
     * is iterating over it.
     */
    public void addMessageHandler(Handler handler, MessageID id) {
        final String caller = getCallerString(5);
        if (handler == null) {
            TLog.e(LOG, "Handler is null for pen :" + this);
        } else {
            synchronized (mMessageHandlerArray) {
                Set<Handler> handlers = mMessageHandlerArray.get(id.ordinal());
                if (handlers != null) {
                    if (handlers.add(handler)) {
                        TLog.v(LOG, caller + " addMessageHandler[" + id + "] " + handler);
                    } else {
                        TLog.w(LOG, caller + " addMessageHandler - handle already present for id " + id);
                    }
                } else {
                    TLog.e(LOG, caller + " addMessageHandler FAILED for id " + id);
                }
            }
        }
    }

    public void removeMessageHandler(Handler handler, MessageID[] ids) {
        for (MessageID id : ids) {
            removeMessageHandler(handler, id);
        }
    }

    public void removeMessageHandler(Handler handler, MessageID id) {
        final String caller = getCallerString(5);
        if (handler == null) {
            TLog.e(LOG, "Handler is null for pen:" + this);
        } else {
            synchronized (mMessageHandlerArray) {
                // Purges this handler's pending messages with this event's code before
                // unsubscribing, so already-posted events are not delivered after removal; this
                // happens even if the handler was never registered.
                handler.removeMessages(id.ordinal());

                Set<Handler> handlers = mMessageHandlerArray.get(id.ordinal());
                if (handlers != null) {
                    // Removing a handler that is not in the set is silent.
                    if (handlers.remove(handler)) {
                        TLog.v(LOG, caller + " removeMessageHandler[" + id + "] " + handler);
                    }
                } else {
                    TLog.e(LOG, caller + " removeMessageHandler FAILED for id " + id);
                }
            }
        }
    }

    public boolean sendMessage(MessageID id) {
        return sendMessage(id.ordinal(), null, 0, 0);
    }

    public boolean sendMessage(MessageID id, Object msg) {
        return sendMessage(id.ordinal(), msg, 0, 0);
    }

    public boolean sendMessage(MessageID id, int arg1, int arg2) {
        return sendMessage(id.ordinal(), null, arg1, arg2);
    }

    public boolean sendMessage(MessageID id, Object msg, int arg1, int arg2) {
        return sendMessage(id.ordinal(), msg, arg1, arg2);
    }

    /**
     * Each subscriber gets its own Message with what = id, arg1, arg2 and obj = msg, so all
     * subscribers share the same msg object. result holds only the last subscriber's return value
     * (HashSet order is unspecified) and stays false when nobody is subscribed. An exception from
     * one send ends the loop, so the remaining subscribers receive nothing.
     */
    private boolean sendMessage(int id, Object msg, int arg1, int arg2) {
        boolean result = false;

        synchronized (mMessageHandlerArray) {
            Set<Handler> handlers = mMessageHandlerArray.get(id);
            if (handlers != null) {
                try {
                    for (Handler handler : handlers) {
                        final Message message = Message.obtain(handler, id, arg1, arg2, msg);
                        result = handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TLog.e(LOG, "handler is on dead  " + MessageID.getID(id));
                }

            } else {
                // getID only turns the code into a readable name for the log.
                TLog.e(LOG, "Could not notify " + MessageID.getID(id));
            }

        }
        return result;
    }

    public boolean sendMessageAtFrontOfQueue(MessageID id) {
        return sendMessageAtFrontOfQueue(id.ordinal(), null, 0, 0);
    }

    public boolean sendMessageAtFrontOfQueue(MessageID id, Object msg) {
        return sendMessageAtFrontOfQueue(id.ordinal(), msg, 0, 0);
    }

    public boolean sendMessageAtFrontOfQueue(MessageID id, int arg1, int arg2) {
        return sendMessageAtFrontOfQueue(id.ordinal(), null, arg1, arg2);
    }

    public boolean sendMessageAtFrontOfQueue(MessageID id, Object msg, int arg1, int arg2) {
        return sendMessageAtFrontOfQueue(id.ordinal(), msg, arg1, arg2);
    }

    /**
     * Same fan-out as sendMessage, but each Message jumps ahead of the subscriber's queued
     * messages, and with no try/catch an exception propagates to the caller.
     */
    private boolean sendMessageAtFrontOfQueue(int id, Object msg, int arg1, int arg2) {
        boolean result = false;

        synchronized (mMessageHandlerArray) {
            Set<Handler> handlers = mMessageHandlerArray.get(id);
            if (handlers != null) {
                for (Handler handler : handlers) {
                    final Message message = Message.obtain(handler, id, arg1, arg2, msg);
                    result = handler.sendMessageAtFrontOfQueue(message);
                }
            } else {
                TLog.e(LOG, "AtFrontOfQueue:Could not notify " + MessageID.getID(id));
            }
        }
        return result;
    }

    public boolean sendMessageAtTime(long uptimeMillis, MessageID id) {
        return sendMessageAtTime(uptimeMillis, id, null, 0, 0);
    }

    /**
     * The Message targets the internal Handler, not the subscribers, so subscribers are looked up
     * only when it fires: a handler added after scheduling still receives it, and one removed in
     * the meantime does not.
     */
    public boolean sendMessageAtTime(long uptimeMillis, MessageID id, Object msg, int arg1, int arg2) {
        boolean result = false;

        if (mDelayedMessageHandler != null) {
            final Message message = Message.obtain(mDelayedMessageHandler, id.ordinal(), arg1, arg2, msg);
            result = mDelayedMessageHandler.sendMessageAtTime(message, uptimeMillis);
        }

        return result;
    }

    public boolean sendMessageDelayed(long delayMillis, MessageID id) {
        return sendMessageDelayed(delayMillis, id, null, 0, 0);
    }

    /**
     * delayMillis is relative to now. For example, sendMessageDelayed(500, FW_FOTA_PROGRESS, null,
     * 40, 0) reaches handleMessage about 500 ms later with what set to that ordinal and arg1 = 40.
     */
    public boolean sendMessageDelayed(long delayMillis, MessageID id, Object msg, int arg1, int arg2) {
        boolean result = false;

        if (mDelayedMessageHandler != null) {
            final Message message = Message.obtain(mDelayedMessageHandler, id.ordinal(), arg1, arg2, msg);
            result = mDelayedMessageHandler.sendMessageDelayed(message, delayMillis);
        }

        return result;
    }

    /**
     * Fans out a fired timed or delayed message to the current subscribers at the front of their
     * queues; returning true tells the Handler the message was consumed only when the last
     * subscriber accepted it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return sendMessageAtFrontOfQueue(msg.what, msg.obj, msg.arg1, msg.arg2);
    }

}
