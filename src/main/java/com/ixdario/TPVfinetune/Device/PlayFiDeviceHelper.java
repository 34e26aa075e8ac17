/*
 * Holds one Play-Fi device's identity and its latest audio and lighting settings in memory. The
 * six identity strings are given to the constructor and logged once there. After that only the
 * firmware version and model name can be changed. Every other field is filled in later through its
 * own setter, in any order. Until then the int and short settings read as 0 and the enum settings
 * read as null.
 */
package com.ixdario.TPVfinetune.Device;

import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.util.TLog;

public class PlayFiDeviceHelper {
    private static final String TAG = PlayFiDeviceHelper.class.getSimpleName();

    /**
     * Device ID, device type, chipset vendor and chipset solution have no setters, so they keep
     * the values given to the constructor for the life of the object.
     */
    private String mDeviceID;
    private String mDeviceType;
    private String mChipSetVendor;
    private String mChipSetSolution;
    private String mFWVersion;
    private String mModelName;
    /**
     * Stays null until setBasicEQ is called, because the constructor never sets it.
     */
    private PlayFiAPIConst.BasicEQ mBasicEQ;

    /**
     * Both volumes start at 0 and are stored exactly as passed in; maxVolume does not bound
     * mainVolume here.
     */
    private int mMaxVolume;
    private int mMainVolume;
    /**
     * Bass, treble and mid are kept as short values with no range check, so any short the caller
     * passes is stored as is.
     */
    private short mBass;
    private short mTreble;
    private short mMid;
    /**
     * Like the other enum settings below, this stays null until its setter runs, so callers must
     * allow for null before the first update.
     */
    private PlayFiAPIConst.ASCIndividualSpeaker mIndividualSpeaker;
    private PlayFiAPIConst.SoundSurround mSoundSurround;
    /**
     * Stored as a raw short with no unit conversion or clamping.
     */
    private short mAVSyncDelay;
    private PlayFiAPIConst.AmbiControlOperation mAmbioperation;
    private PlayFiAPIConst.LoungeLightOption mLoungeLightOption;

    public PlayFiDeviceHelper(String deviceID, String deviceType, String chipSetVendor, String chipSetSolution, String FWVersion, String modelName){
        // Logs all six identity values before storing them, so the log shows what a new device
        // reported even if later setters change the firmware version or model name.
        TLog.d(TAG, "new play-fi devices, device ID: " + deviceID + ",device type: " + deviceType + ",ChipSet Vendor: " + chipSetVendor + " ,ChipSet Solution: " + chipSetSolution + ",Firmware version: " + FWVersion + ", Model name:" + modelName);
        mDeviceID = deviceID;
        mDeviceType = deviceType;
        mChipSetVendor = chipSetVendor;
        mChipSetSolution = chipSetSolution;
        mFWVersion = FWVersion;
        mModelName = modelName;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getChipSetVendor() {
        return mChipSetVendor;
    }

    public String getChipSetSolution() {
        return mChipSetSolution;
    }

    public String getFWVersion() {
        return mFWVersion;
    }

    public void setFWVersion(String fwVersion){
        mFWVersion = fwVersion;
    }

    public void setModelName(String modelName){
        mModelName = modelName;
    }

    public String getModelName() {
        return mModelName;
    }

    public void setBasicEQ(PlayFiAPIConst.BasicEQ basicEQ){
        mBasicEQ = basicEQ;
    }

    public PlayFiAPIConst.BasicEQ getBasicEQ() {
        return mBasicEQ;
    }

    public void setMaxVolume(int maxVolume){
        mMaxVolume = maxVolume;
    }

    public int getMaxVolume() {
        return mMaxVolume;
    }

    public void setMainVolume(int vol){
        mMainVolume = vol;
    }

    public int getMainVolume() {
        return mMainVolume;
    }

    public void setBass(short bass){
        mBass = bass;
    }

    public short getBass() {
        return mBass;
    }

    public void setTreble(short treble){
        mTreble = treble;
    }

    public short getTreble() {
        return mTreble;
    }

    public void setMid(short mid){
        mMid = mid;
    }

    public short getMid() {
        return mMid;
    }

    public void setIndividualSpeaker(PlayFiAPIConst.ASCIndividualSpeaker individualSpeaker){
        mIndividualSpeaker = individualSpeaker;
    }

    public PlayFiAPIConst.ASCIndividualSpeaker getIndividualSpeaker() {
        return mIndividualSpeaker;
    }

    public void setSoundSurround(PlayFiAPIConst.SoundSurround soundSurround){
        mSoundSurround = soundSurround;
    }

    public PlayFiAPIConst.SoundSurround getSoundSurround() {
        return mSoundSurround;
    }

    public void setAVSyncDelay(short avSyncDelay){
        mAVSyncDelay = avSyncDelay;
    }

    public short getAVSyncDelay() {
        return mAVSyncDelay;
    }

    public void setAmbiControlOperation(PlayFiAPIConst.AmbiControlOperation ambioperation){
        mAmbioperation = ambioperation;
    }

    /**
     * Returns the value stored by setAmbiControlOperation, which is null until that setter has
     * been called.
     */
    public PlayFiAPIConst.AmbiControlOperation getAmbioperation() {
        return mAmbioperation;
    }

    public void setLoungeLightOption(PlayFiAPIConst.LoungeLightOption loungeLightOption){
        mLoungeLightOption = loungeLightOption;
    }

    public PlayFiAPIConst.LoungeLightOption getLoungeLightOption() {
        return mLoungeLightOption;
    }
}
