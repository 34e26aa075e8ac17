package com.ixdario.TPVfinetune.services;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixdario.TPVfinetune.Device.DBDevice;
import com.ixdario.TPVfinetune.Device.DeviceDBHelper;
import com.ixdario.TPVfinetune.Device.PlayFiDeviceHelper;
import com.ixdario.TPVfinetune.ServerApi.FOTAConst;
import com.ixdario.TPVfinetune.ServerApi.FirmwareDownload;
import com.ixdario.TPVfinetune.ServerApi.LatestFirmware;
import com.ixdario.TPVfinetune.ServerApi.ServerRegister;
import com.ixdario.TPVfinetune.ServerApi.ServerSignOn;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.TLog;

/**
 * FirmwareUpdateService.java
 * It is a firmware update-service thread implementing Handler.Callback. It handles the
 * Server commands like Register, sign-on and latest firmware. It starts the firmware download if requested.
 */
public class FirmwareUpdateService extends Thread implements Handler.Callback {

    private static final String TAG = FirmwareUpdateService.class.getSimpleName();
    private PlayFiService mService;
    private DeviceDBHelper mDeviceDB;
    private String mUrl = null;
    private String mCheckSum = null;
    private String mToken = null;
    private String mDownloadPath;

    /**
     * One instance for the service's lifetime, so a cancel reaches the same downloader that
     * downloadFile started.
     */
    final FirmwareDownload mFirmWareDownload = new FirmwareDownload(this);
    private HandlerThread mDownloadMessageHandler;
    private Handler mMessageHandler;
    private PlayFiDeviceHelper mPlayFiDeviceHelper;

    /**
     * Constructor - Creates and returns an object of the FirmwareUpdateService class.
     *
     * @param mService, PlayFiService reference
     */
    FirmwareUpdateService(PlayFiService mService) {
        // Ends with a slash so a file name can be appended directly.
        mDownloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/PlayFiDownload/";
        this.mService = mService;
        mPlayFiDeviceHelper = mService.getPlayFiDevice();
    }

    /**
     * clearDownloadInfo() Clears the firmware download information
     */
    synchronized void clearDownloadInfo() {
        mUrl = null;
        mCheckSum = null;
        mToken = null;
        // Leaves the service without a device; setPlayFiDevice assigns the new helper right after
        // this call. The handler cases skip their step without one; cleanSignOnInfo needs one.
        mPlayFiDeviceHelper = null;

        // Drops every queued step so a chain started for the previous device does not run with the
        // new one; the message codes are the enum ordinals.
        if (mMessageHandler != null) {
            for (FirmwareDownloadCommand command : FirmwareDownloadCommand.values()) {
                mMessageHandler.removeMessages(command.ordinal());
            }
        }
    }

    /**
     * cleanSignOnInfo() - deletes Sign-on information
     */
    public void cleanSignOnInfo() {
        mDeviceDB.removeDevice(mPlayFiDeviceHelper.getDeviceID());
    }

    /**
     * sendInternalCommand() - send commands to start Server communications
     * @param aCmd - command type
     */
    public void sendInternalCommand(FirmwareDownloadCommand aCmd, Object obj) {
        // The handler exists only after run() has executed; until then commands are dropped
        // without notice.
        if (mMessageHandler != null) {
            // Keeps at most one pending message per command; a newer object replaces an older,
            // unprocessed one.
            mMessageHandler.removeMessages(aCmd.ordinal());
            Message msg = Message.obtain(mMessageHandler, aCmd.ordinal(), obj);
            mMessageHandler.sendMessage(msg);
        }
    }

    public enum FirmwareDownloadCommand {
        REGISTER,
        SIGN_ON,
        LATEST_FIRMWARE,
        FILE_DOWNLOAD,
        CANCEL_DOWNLOAD,
        FIRMWARE_DOWNLOAD_FAIL,
        FIRMWARE_DOWNLOAD_COMPLETE,
        /**
         * Message codes are the ordinals, so adding or reordering constants changes the codes;
         * FIRMWARE_UPDATE_MAX has no case in handleMessage and is ignored.
         */
        FIRMWARE_UPDATE_MAX;

        public static FirmwareDownloadCommand getId(int ordinal) {
            // Throws ArrayIndexOutOfBoundsException for any ordinal outside 0..7, so every message
            // on this handler must carry an ordinal as its code.
            return FirmwareDownloadCommand.values()[ordinal];
        }
    }

    /**
     * getDownloadPath() - get the local path where the firmware file is downloaded
     *
     * @return mDownloadPath, download file path
     */
    public String getDownloadPath() {
        return mDownloadPath;
    }

    /**
     * initData()- reads deivice info to check weather sign-on is required or not. If ok, reads token info
     */
    private void initData() {
        long tokenExpiredTime = mDeviceDB.getDeviceExpireTime(mPlayFiDeviceHelper.getDeviceID());
        // An expiry of 0 means nothing is stored; otherwise mToken stays null, as left by
        // clearDownloadInfo.
        if (tokenExpiredTime != 0L && AppUtil.isTokenTimeExpired(tokenExpiredTime) == false) {
            mToken = mDeviceDB.getDeviceToken(mPlayFiDeviceHelper.getDeviceID());
        }
    }

    /**
     * setPlayFiDevice()- updates deivice info and loads the stored sign-on token
     * @param device, PlayfiDeviceHelper reference
     */
    synchronized void setPlayFiDevice(PlayFiDeviceHelper device) {
        // Order matters: clearDownloadInfo nulls the helper, and initData reads both the helper
        // and the database.
        clearDownloadInfo();
        mPlayFiDeviceHelper = device;
        mDeviceDB = mService.getDeviceDBHelper();
        initData();
    }

    /**
     * getPlayFiDevice()- getter method to get PlayFi device info
     * @return mPlayFiDeviceHelper, PlayFi device reference
     */
    public synchronized PlayFiDeviceHelper getPlayFiDevice() {
        return mPlayFiDeviceHelper;
    }

    /**
     * run()- starting point of FirmwareUpdateService to create handelr and send messages.
     */
    @Override
    public void run() {
        // Only creates the looper thread and returns; the commands run on that thread through
        // handleMessage. The null check keeps a second call from creating a second looper.
        try {
            if (mDownloadMessageHandler == null) {
                mDownloadMessageHandler = new HandlerThread("Firmware Update Thread");
                mDownloadMessageHandler.setPriority(Thread.MIN_PRIORITY);
                mDownloadMessageHandler.start();
                // Passing this as the callback makes handleMessage run on the HandlerThread.
                mMessageHandler = new Handler(mDownloadMessageHandler.getLooper(), this);
            }
        }
        catch (Exception e) {
                // If setup fails the handler stays null and every later command is dropped.
                TLog.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * setUrl()- set firmware file online URL
     * @param aUrl - location URL
     */
    public void setUrl(String aUrl) {
        mUrl = aUrl;
    }

    /**
     * setCheckSum()- set firmware file checksum
     * @param aCheckSum - checksum
     */
    public void setCheckSum(String aCheckSum) {
        mCheckSum = aCheckSum;
    }

    /**
     * getter for checksum info
     *
     * @return mCheckSum, firmware file checksum
     */
    public String getCheckSum() {
        return mCheckSum;
    }

    /**
     * private setter to set Current Session Token for further communications with Server
     * @param aToken, Current Session Token
     */
    private void setToken(String aToken) {
        mToken = aToken;
    }

    /**
     * public getter to get Current Session Token for Server communications
     * @return mToken, session token
     */
    public synchronized String getToken() {
        return mToken;
    }

    /**
     * handleMessage()- Processes the internal firmware update commands and starts the matching server step.
     * @param aMsg, command message
     * @return true
     */
    @Override
    public boolean handleMessage(Message aMsg) {
        FirmwareDownloadCommand command = FirmwareDownloadCommand.getId(aMsg.what);
        // Read once, under the lock that setPlayFiDevice holds while it swaps the device, so a
        // step never sees the helper half-swapped; the server calls run without the lock.
        PlayFiDeviceHelper device = getPlayFiDevice();
        switch (command) {
            case REGISTER: {
                if (device == null) break;
                String oldversion = mDeviceDB.getFWVersion(device.getDeviceID());
                String newVersion = device.getFWVersion();
                // Registration is skipped when the stored version equals the device's, ignoring
                // case; no stored version forces a register.
                if (oldversion != null && oldversion.equalsIgnoreCase(newVersion)) {
                    TLog.d(TAG, "version not change");
                    sendInternalCommand(FirmwareDownloadCommand.SIGN_ON, null);
                } else {
                    serverRegister();
                }
                break;
            }
            case SIGN_ON: {
                if (device == null) break;
                long tokenExpiredTime = mDeviceDB.getDeviceExpireTime(device.getDeviceID());
                boolean isExpired = AppUtil.isTokenTimeExpired(tokenExpiredTime);
                if (isExpired == true) {
                    serverSignOn();
                } else {
                    // Reuses the stored token and skips sign-on; LATEST_FIRMWARE casts its object
                    // to SignOnInfo, so it must be sent with this type.
                    FOTAConst.SignOnInfo info = new FOTAConst.SignOnInfo(
                            mDeviceDB.getDeviceToken(device.getDeviceID()), tokenExpiredTime);

                    sendInternalCommand(FirmwareDownloadCommand.LATEST_FIRMWARE, info);
                    TLog.d(TAG, "sign on not expired.");
                }
                break;
            }
            case LATEST_FIRMWARE: {
                // Without sign-on info or a device the chain stops here; only a log line is
                // written.
                if (aMsg.obj != null && device != null) {
                    FOTAConst.SignOnInfo info = (FOTAConst.SignOnInfo) aMsg.obj;
                    setToken(info.getToken());
                    // The stored firmware version is written back unchanged, so refreshing the
                    // token does not alter the value REGISTER compares.
                    String fw = mDeviceDB.getFWVersion(device.getDeviceID());
                    DBDevice devinfo = new DBDevice(device.getDeviceID(), getToken(), info.getExpiredTime(), fw);
                    mService.getDeviceDBHelper().updateDevice(devinfo); // updates the token and expire time in the database
                    serverLatestFirmware();
                }else{
                    TLog.d(TAG, "sign on info is null");
                }
                break;
            }
            case FILE_DOWNLOAD: {

                // The download starts only after both setUrl and setCheckSum have been given
                // non-null values.
                if (mUrl != null && mCheckSum != null) {
                    serverFirmwareDownload(mUrl);
                } else {
                    TLog.d(TAG, "URL or CheckSum is null ");
                }
                break;
            }
            case CANCEL_DOWNLOAD: {
                TLog.d(TAG, "user cancel download fw");
                cancelFirmwareDownload();
            }
            break;

            case FIRMWARE_DOWNLOAD_COMPLETE: {
                TLog.d(TAG, "download file complete from server");
                // The message object must be a String.
                mService.setFileName((String) aMsg.obj);
                break;
            }

            case FIRMWARE_DOWNLOAD_FAIL: {
                TLog.d(TAG, "error while download fail from server");
                break;
            }

            default:{
                break;
            }
        }

        // Returns true for every code, so the Handler's own handleMessage is never called.
        return true;
    }

    /**
     * serverRegister()- This function calls the ServerRegister class from FOTA
     */
    private void serverRegister() {
        ServerRegister register = new ServerRegister(this);
        register.deviceServerRegister();
    }

    /**
     * serverSignOn()- This function calls the ServerSignOn class from FOTA
     */
    private void serverSignOn() {
        ServerSignOn onserver = new ServerSignOn(this);
        onserver.deviceSignOn();
    }

    /**
     * serverLatestFirmware()- This function calls the LatestFirmware class from FOTA
     */
    private void serverLatestFirmware() {
        LatestFirmware firmware = new LatestFirmware(this);
        firmware.deviceLatestFirmware();
    }

    /**
     * serverFirmwareDownload()- This function calls the FirmwareDownload class from FOTA
     * @param aURL, Download URL
     */
    private void serverFirmwareDownload(String aURL) {
        mFirmWareDownload.downloadFile(aURL);
    }

    /**
     * cancelFirmwareDownload()- to cancel the ongoing download
     */
    private void cancelFirmwareDownload() {
        mFirmWareDownload.stopDownloadFW();
    }

    /**
     * checkForUpdate()- starts the update check with the register step
     */
    void checkForUpdate() {
        // Starts the chain REGISTER, then SIGN_ON, then LATEST_FIRMWARE; a repeated call while
        // REGISTER is still queued replaces the queued one.
        sendInternalCommand(FirmwareDownloadCommand.REGISTER, null);
    }

    /**
     * updateFirmware()- queues the firmware file download requested by the user
     */
    void updateFirmware() {
        TLog.d(TAG, "user require to update software ");
        sendInternalCommand(FirmwareDownloadCommand.FILE_DOWNLOAD, null);
    }

    /**
     * cancelUpdateFirmware()- queues cancelling the firmware download requested by the user
     */
    void cancelUpdateFirmware() {
        TLog.d(TAG, "user require to cancel software ");
        sendInternalCommand(FirmwareDownloadCommand.CANCEL_DOWNLOAD, null);
    }

}
