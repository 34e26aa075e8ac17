/*
 * Android service that owns a firmware-update worker and a device-configuration worker and hands
 * itself to same-process clients through a local binder. Both workers are built with the service
 * at field initialization and started in onCreate, which also opens the device database. A client
 * installs the current device helper with setPlayFiDevice, which first discards leftover download
 * and configuration state and then gives the helper to both workers. Almost every other public
 * method is a one-line pass-through to one worker, and the get methods return void, so any value
 * they fetch does not come back through their return.
 */
package com.ixdario.TPVfinetune.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixdario.TPVfinetune.Device.DeviceDBHelper;
import com.ixdario.TPVfinetune.Device.PlayFiDeviceHelper;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.util.TLog;

/**
 * Runs as both a started and a bound service: onStartCommand keeps it alive and onBind hands out
 * the binder.
 */
public class PlayFiService extends Service {

    private static final String TAG = PlayFiService.class.getSimpleName();
    private String mFile;

    /**
     * Binder for in-process binding: getService returns this service object directly, which works
     * only when the client shares the service's process.
     */
    public class FirmwareBinder extends Binder {
        public PlayFiService getService() {
            return PlayFiService.this;
        }
    }

    private IBinder mBinder = new FirmwareBinder();
    /**
     * Both workers are constructed before onCreate runs, with this service as argument, and are
     * started only in onCreate.
     */
    private final FirmwareUpdateService mFirmwareUpdateService = new FirmwareUpdateService(this);
    private final DeviceConfigService mDeviceConfigService = new DeviceConfigService(this);
    /**
     * Null until onCreate creates it, so getDeviceDBHelper returns null before then.
     */
    private DeviceDBHelper mDeviceDB;
    /**
     * Null until setPlayFiDevice is called; getPlayFiDevice returns it as is.
     */
    private PlayFiDeviceHelper mPlayFiDeviceHelper = null;

    @Override
    public IBinder onBind(Intent intent) {
        TLog.d(TAG, "Service is bind");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        TLog.d(TAG, "Service unbind");
        // Returning true asks Android to call onRebind rather than onBind when clients bind again
        // after all have unbound.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.d(TAG, "Service started");
        // START_STICKY asks Android to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TLog.d(TAG, "Service destroy");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDeviceDB = new DeviceDBHelper(this);
        mFirmwareUpdateService.start();
        mDeviceConfigService.start();
    }

    public void setPlayFiDevice(PlayFiDeviceHelper playFiDevice) {

        // Old download info and config data are cleared before the new helper is installed, so
        // state gathered for the previous device is gone before either worker sees the new one.
        clearSavedData();

        mPlayFiDeviceHelper = playFiDevice;
        mFirmwareUpdateService.setPlayFiDevice(mPlayFiDeviceHelper);
        mDeviceConfigService.setPlayFiDevice(mPlayFiDeviceHelper);
    }

    /**
     * Delegates only to the firmware update worker; the configuration worker keeps its state.
     */
    public void cleanSignOnInfo() {
        mFirmwareUpdateService.cleanSignOnInfo();
    }

    public PlayFiDeviceHelper getPlayFiDevice() { return mPlayFiDeviceHelper; }

    public void checkForUpdate() {
        TLog.d(TAG, "start Check for latest software version ");
        mFirmwareUpdateService.checkForUpdate();
    }

    /**
     * mFile is only stored and returned here; the service itself never reads it.
     */
    public String getFileName() {
        return mFile;
    }

    public void setFileName(String file) {
        mFile = file;
    }

    public DeviceDBHelper getDeviceDBHelper() {
        return mDeviceDB;
    }

    /**
     * Clears both workers: download info in the firmware worker, then, through clearMessageQueue,
     * the config worker's data.
     */
    public void clearSavedData() {
        mFirmwareUpdateService.clearDownloadInfo();
        clearMessageQueue();
    }

    public void clearMessageQueue() {
        // Calls DeviceConfigService.clearData and touches nothing in the firmware worker.
        mDeviceConfigService.clearData();
    }

    /**
     * Returns nothing; the request is only forwarded to the config worker, as with the other get
     * methods below.
     */
    public void getSoundControlBasicEQList() {
        mDeviceConfigService.getSoundControlBasicEQList();
    }

    public void setSoundControlBasicEQ(PlayFiAPIConst.BasicEQ value) {
        mDeviceConfigService.setSoundControlBasicEQ(value);
    }

    public void getSoundControlBasicEQ() {
        mDeviceConfigService.getSoundControlBasicEQ();
    }

    public void getSoundControlAdvancedEQ() {
        mDeviceConfigService.getSoundControlAdvancedEQ();
    }

    public void setSoundControlAdvancedEQ(byte[] graphicEq) {
        mDeviceConfigService.setSoundControlAdvancedEQ(graphicEq);
    }

    public void resetSoundControlBasic() {
        mDeviceConfigService.resetSoundControlBasic();
    }

    public void getSoundControlMainSpeakerFullRange() {
        mDeviceConfigService.getSoundControlMainSpeakerFullRange();
    }

    public void getSoundControlMainSpeakerMainVolume() {
        mDeviceConfigService.getSoundControlMainSpeakerMainVolume();
    }

    public void setSoundControlMainSpeakerMainVolume(byte i) {
        mDeviceConfigService.setSoundControlMainSpeakerMainVolume(i);
    }

    public void setSoundControlMainSpeakerVolumeControl(boolean b) {
        mDeviceConfigService.setSoundControlMainSpeakerVolumeControl(b);
    }

    public void getSoundControlMainSpeakerMuteControl() {
        mDeviceConfigService.getSoundControlMainSpeakerMuteControl();
    }

    public void setSoundControlMainSpeakerMuteControl(boolean b) {
        mDeviceConfigService.setSoundControlMainSpeakerMuteControl(b);
    }

    public void getSoundControlSubwooferCrossover() {
        mDeviceConfigService.getSoundControlSubwooferCrossover();
    }

    public void setSoundControlSubwooferCrossover(int i) {
        mDeviceConfigService.setSoundControlSubwooferCrossover(i);
    }

    public void getSoundControlSubwooferPhase() {
        mDeviceConfigService.getSoundControlSubwooferPhase();
    }

    public void setSoundControlSubwooferPhase(byte i) {
        mDeviceConfigService.setSoundControlSubwooferPhase(i);
    }

    public void getDeviceStatus() {
        mDeviceConfigService.getDeviceStatus();
    }

    public void getDeviceError() { mDeviceConfigService.getDeviceError(); }

    public void reSetDeviceError() {
        mDeviceConfigService.reSetDeviceError();
    }

    public void reSetDeviceSystem() {
        mDeviceConfigService.reSetDeviceSystem();
    }

    public void getSupportFeature() {
        mDeviceConfigService.getSupportFeature();
    }

    public void getSpeakerCFG() {
        mDeviceConfigService.getSpeakerCFG();
    }

    public void setAmbiControlLoungeLightControlOption(PlayFiAPIConst.LoungeLightControlOption i) {
        mDeviceConfigService.setAmbiControlLoungeLightControlOption(i);
    }

    public void getAmbiControlOperationMode() {
        mDeviceConfigService.getAmbiControlOperationMode();
    }

    public void setAmbiControlOperationMode(PlayFiAPIConst.AmbiControlOperation i) {
        mDeviceConfigService.setAmbiControlOperationMode(i);
    }

    public void getAmbiControlLoungeLightOption() {
        mDeviceConfigService.getAmbiControlLoungeLightOption();
    }

    public void setAmbiControlLoungeLightOption(PlayFiAPIConst.LoungeLightOption i) {
        mDeviceConfigService.setAmbiControlLoungeLightOption(i);
    }

    public void getASCLevelSettingBass() {
        mDeviceConfigService.getASCLevelSettingBass();
    }

    public void setASCLevelSettingBass(byte b) {
        mDeviceConfigService.setASCLevelSettingBass(b);
    }

    public void getASCLevelSettingTreble() {
        mDeviceConfigService.getASCLevelSettingTreble();
    }

    public void setASCLevelSettingTreble(byte b) {
        mDeviceConfigService.setASCLevelSettingTreble(b);
    }

    public void resetASCLevelSetting() {
        mDeviceConfigService.resetASCLevelSetting();
    }

    public void getASCLevelTrimmersIndividualSpeaker(PlayFiAPIConst.IndividualSpeaker v) {
        // Wraps the speaker in an ASCIndividualSpeaker with level byte 0x00, so callers name only
        // the speaker while the worker receives the same type the setter takes.
        PlayFiAPIConst.ASCIndividualSpeaker asc = new PlayFiAPIConst.ASCIndividualSpeaker(v, (byte)0x00);
        mDeviceConfigService.getASCLevelTrimmersIndividualSpeaker(asc);
    }

    public void setASCLevelTrimmersIndividualSpeaker(PlayFiAPIConst.ASCIndividualSpeaker asc) {
        mDeviceConfigService.setASCLevelTrimmersIndividualSpeaker(asc);
    }

    public void getASCSoundSurround() {
        mDeviceConfigService.getASCSoundSurround();
    }

    public void getASCSoundSurroundSupportList() {
        mDeviceConfigService.getASCSoundSurroundSupportList();
    }

    public void setASCSoundSurround(PlayFiAPIConst.SoundSurround soundSurround) {
        mDeviceConfigService.setASCSoundSurround(soundSurround);
    }

    public void getASCSpeakerAVSyncDelay() {
        mDeviceConfigService.getASCSpeakerAVSyncDelay();
    }

    public void setASCSpeakerAVSyncDelay(byte i) {
        mDeviceConfigService.setASCSpeakerAVSyncDelay(i);
    }

    public void updateFirmware() {
        // Firmware update and its cancel go to the firmware worker, while startFOTA and cancelFOTA
        // below go to the config worker.
        mFirmwareUpdateService.updateFirmware();
    }

    public void cancelUpdateFirmware() {
        mFirmwareUpdateService.cancelUpdateFirmware();
    }

    public void getFirmwareVersion() { mDeviceConfigService.getFirmwareVersion(); }

    public void setFirmwareVersion(String string) {
        mDeviceConfigService.setFirmwareVersion(string);
    }

    public void setNewFirmwareNotification(String string){
        mDeviceConfigService.setNewFirmwareNotification(string);
    }

    public void startFOTA() {
        // The packet size is read from the config worker at call time, so startFOTA uses whatever
        // value that worker holds at that moment.
        mDeviceConfigService.startFOTA(mDeviceConfigService.getPacketSize());
    }

    public void cancelFOTA() {
        mDeviceConfigService.cancelFOTA();
    }
    public void getModelName(){
        mDeviceConfigService.getModelName();
    }
    public void getOTAPacketSize(){
        mDeviceConfigService.getOTAPacketSize();
    }
    public void getModelCfg(final byte[] modelConfig){
        // Takes a model configuration byte array from the caller and forwards it to the config
        // worker, despite the get prefix.
        mDeviceConfigService.getModelCfg(modelConfig);
    }

}
