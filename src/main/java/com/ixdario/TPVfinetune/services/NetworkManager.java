package com.ixdario.TPVfinetune.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

/**
 * NetworkManager.java
 * It is a network manager class. It listens for network events and reports Wi-Fi and mobile
 * connection changes to the application as messages.
 */

public class NetworkManager {
    private static final String TAG = NetworkManager.class.getSimpleName();
    private boolean mWifiEnabled;
    private WifiManager wm;

    private NetworkBroadcastReceiver networkBroadcastReceiver;

    private final ConnectivityManager mConnectivityManager;

    private String mLastBssId = null;

    /**
     * Constructor - Creates and returns an object for NetworkManager class.
     * @param context - appsContext
     */
    public NetworkManager(Context context) {
        TLog.i(TAG, "NetWork  Manager Instance Created");
        networkBroadcastReceiver = new NetworkBroadcastReceiver();

        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // registerReceiver returns the current sticky broadcast for the filter, or null; it is
        // only logged, and the start state is read from WifiManager below.
        Intent intent = context.registerReceiver(networkBroadcastReceiver, intentFilter);
        if(intent != null)
            TLog.i(TAG, "sticky: " + intent.getAction());

        wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Starts as the radio's enabled flag; afterwards the receiver updates it from connection
        // events, so it then follows connection state rather than the switch.
        mWifiEnabled = wm.isWifiEnabled();

        // One message is always sent, so listeners start from a known Wi-Fi state.
        if( mWifiEnabled ){
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.NM_WIFI_ENABLED);
        }else{
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.NM_WIFI_DISABLED);
        }

        mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TLog.i(TAG, "NetworkManager:end ");
    }

    /**
     * unRegisterReceiver()- unregister networkBroadcastReceiver
     * @param context - AppsContext
     */
    public void unRegisterReceiver(Context context) {
        // Android throws IllegalArgumentException if the receiver is not registered, so call this
        // once per construction.
        context.unregisterReceiver(networkBroadcastReceiver);
    }

    /**
     * isWifiEnabled()- to check weather the device is wi-fi enabled or not
     *
     * @return true / false
     */
    public boolean isWifiEnabled() {
        // Cached flag from the last event, not a live query.
        return mWifiEnabled;
    }

    /**
     * hasInternetAvailable()-to check weather internet is available or not
     *
     */
    public boolean hasInternetAvailable() {
        // True if any network reports CONNECTED.
        return getNetworkConnectedPostLollyPop();
    }

    /**
     * getNetworkConnectedPreLollyPop()- gets the network connect status for prelollypop OS
     * @return true/false
     */
    private boolean getNetworkConnectedPreLollyPop(){
        boolean isNetworkConnected = false;
        final NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(networkInfo != null){
            isNetworkConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return isNetworkConnected;
    }

    /**
     * getNetworkConnectedPostLollyPop()- gets the network connect status for post-lollypop OS
     * @return true/false
     */
    private boolean getNetworkConnectedPostLollyPop(){
        boolean netWorkConnected = false;
        // No networks gives false.
        final Network[] allNetWork =  mConnectivityManager.getAllNetworks();
        for (Network network : allNetWork) {
            NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
            if(networkInfo != null){
                // Each network overwrites the flag, and the loop stops at the first CONNECTED one,
                // so one connected network is enough.
                netWorkConnected =  ((networkInfo.getState() == NetworkInfo.State.CONNECTED)?true:false);
            }

            if(netWorkConnected){
                break;
            }
        }
        return netWorkConnected;
    }

    /**
     * NetworkBroadcastReceiver - To get the Actions for Wi-fi network changes like Wi-fi Enabled,Disabled or network changed
     */
    public class NetworkBroadcastReceiver extends BroadcastReceiver {

        /**
         * handleNetworkDisconnected()- process the disconnected events
         * @param networkInfo - NetworkInfo
         */
        private void handleNetworkDisconnected(NetworkInfo networkInfo) {
            if (networkInfo.getState() ==  NetworkInfo.State.DISCONNECTED ||
                    networkInfo.getState() ==  NetworkInfo.State.DISCONNECTING ||
                    networkInfo.getState() ==  NetworkInfo.State.SUSPENDED) {
                TLog.i(TAG, "NetworkBroadcastReceiver:NM_WIFI_DISABLED");
                // Sent only on the change from enabled, so DISCONNECTING followed by DISCONNECTED
                // yields one message; CONNECTING and other states leave the flag as it is.
                if(mWifiEnabled)
                    MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.NM_WIFI_DISABLED);
                mWifiEnabled = false;
            }
        }

        /**
         * handleNetworkConnected()- process the connected events based on bssId
         */
        private void handleNetworkConnected() {
            String tempssid = AppUtil.getWifiBSSID(PlayFiApp.getPlayFiAppContext());
            // A first connection, or one to the same access point, counts as Wi-Fi enabled; a
            // different BSSID reports a network change and leaves mWifiEnabled as it was.
            if (mLastBssId == null || mLastBssId.equals(tempssid) == true) {
                TLog.i(TAG, "NetworkBroadcastReceiver:NM_WIFI_ENABLED");
                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.NM_WIFI_ENABLED);
                mWifiEnabled = true;
            } else {
                TLog.i(TAG, "NetworkBroadcastReceiver:NM_NETWORK_CHANGED");
                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.NM_NETWORK_CHANGED);
            }
            // Kept across disconnects, so reconnecting to another access point after a drop
            // reports NM_NETWORK_CHANGED rather than NM_WIFI_ENABLED.
            mLastBssId = tempssid;
        }

        /**
         * handleNetworkChangeAction()- process the network change events based on NetworkInfo state
         * @param intent - action
         */
        private void handleNetworkChangeAction(Intent intent) {
            // The platform attaches this extra to NETWORK_STATE_CHANGED_ACTION broadcasts.
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            TLog.d(TAG, "NetworkBroadcastReceiver:NETWORK_STATE_CHANGED_ACTION:"+networkInfo.getType());
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                TLog.d(TAG, "NetworkBroadcastReceiver:connected");
                if (networkInfo.isConnected()) {
                    handleNetworkConnected();
                } else {
                    handleNetworkDisconnected(networkInfo);
                }
            } else {
                /**
                 * State changes of non Wi-Fi networks are only logged
                 */
                TLog.d(TAG, "NetworkBroadcastReceiver:not TYPE_WIFI:"+networkInfo.getType());
            }
        }

        /**
         * handleConnectivityAction()- process the Connectivity Actions based NetworkInfo type
         */

        private void handleConnectivityAction(){
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();

            if (networkInfo == null) {
                // With the Wi-Fi flag still set nothing is sent here; the Wi-Fi loss is reported
                // through NETWORK_STATE_CHANGED_ACTION.
                if (!mWifiEnabled) {
                    TLog.i(TAG, "NetworkBroadcastReceiver:NM_MOBILE_DISABLED");
                    MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.NM_MOBILE_DISABLED);
                }
            } else {
                TLog.d(TAG, "NetworkBroadcastReceiver:CONNECTIVITY_ACTION "+networkInfo.getType());
                if (networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        TLog.i(TAG, "NetworkBroadcastReceiver:NM_WIFI_ENABLED");
                        // Both actions can report a Wi-Fi connection, so listeners may receive
                        // NM_WIFI_ENABLED more than once for one connection.
                        mWifiEnabled = true;
                        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.NM_WIFI_ENABLED);
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        TLog.i(TAG, "NetworkBroadcastReceiver:NM_MOBILE_ENABLED");
                        if (!mWifiEnabled) {
                            /**
                             * The mobile network connection is reported only while Wi-Fi is not enabled.
                             */
                            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.NM_MOBILE_ENABLED);
                        }
                    }
                } else {
                    TLog.d(TAG, "NetworkBroadcastReceiver:networkInfo Type" + networkInfo.getType());
                }
            }
        }
        /**
         * onReceive()- receives the triggered Actions for different network changes
         * @param context - AppsContext
         * @param intent - Action
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            TLog.d(TAG, "onReceive()==> " + action);

            // Only the two actions in the constructor's filter reach this receiver; any other
            // action is only logged.
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                handleNetworkChangeAction(intent);
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                handleConnectivityAction();
            } else {
                TLog.d(TAG, "NetworkBroadcastReceiver:other state: "+action);
            }
        }
    }

}
