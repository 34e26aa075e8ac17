/*
 * Holds the simulated device's settings as mutable bytes that the command handlers read and write
 * through plain getters and setters. When one instance is passed to successive handler calls, a
 * value stored by a set is what the next get returns. Several values have getters only and keep
 * their initial values for the life of the object: the EQ preset list, volume range, device
 * status, error and support bytes, speaker-support bytes, packet size, model name and version. Two
 * reset methods restore defaults, one for the two EQ level arrays and one for bass and treble.
 */
package com.ixdario.TPVfinetune.Simulator;

public class ConfigStub {

    // EQ command
    private byte mEQPresetList = (byte)0xC7;
    /**
     * Default for each element of the two EQ level arrays, restored by resetEQLevelSetting.
     */
    public static final byte EQ_LEVEL_SETTING_DEFAULT = 0x66;
    /**
     * Default for bass, treble and every level-trim field. resetLevelSetting restores it only for
     * bass and treble.
     */
    public static final byte LEVEL_SETTING_DEFAULT = 0x06;
    private byte mEQCurrent = 0x04;

    public void setEQCurrent(byte mEQCurrent) {
        this.mEQCurrent = mEQCurrent;
    }

    /**
     * Fixed two-element arrays that the setters and the reset change in place. The getters return
     * these same arrays, so a caller writing into a returned array changes the stored setting, and
     * a held reference sees later resets.
     */
    private byte[] mLevelSettingLow = new byte[]{EQ_LEVEL_SETTING_DEFAULT, EQ_LEVEL_SETTING_DEFAULT};

    private byte[] mLevelSettingHigh = new byte[]{EQ_LEVEL_SETTING_DEFAULT, EQ_LEVEL_SETTING_DEFAULT};

    private byte mMute = 0x02;
    private byte mVolumeRange = 0x1E; // volume range = 00~30

    private byte mVolumeCurrent = 0x05;

    private byte mBass = LEVEL_SETTING_DEFAULT;
    private byte mTreble = LEVEL_SETTING_DEFAULT;

    /**
     * These two have no setters. DeviceStub reports them as bytes 3 and 4 of its speaker-support
     * reply.
     */
    private byte mLevelTrimLow = (byte) 0xFF;
    private byte mLevelTrimHigh = 0x03;
    private byte mLevelTrimFrontLeft = LEVEL_SETTING_DEFAULT;
    private byte mLevelTrimFrontRight = LEVEL_SETTING_DEFAULT;
    private byte mLevelTrimCentre = LEVEL_SETTING_DEFAULT;
    private byte mLevelTrimTopLeft = LEVEL_SETTING_DEFAULT;
    private byte mLevelTrimTopRight = LEVEL_SETTING_DEFAULT;
    private byte mLevelTrimSRDLeft = LEVEL_SETTING_DEFAULT;
    private byte mLevelTrimSRDRight = LEVEL_SETTING_DEFAULT;
    private byte mLevelTrimRearLeft = LEVEL_SETTING_DEFAULT;
    private byte mLevelTrimRearRight = LEVEL_SETTING_DEFAULT;
    private byte mLevelTrimSubWoofer = LEVEL_SETTING_DEFAULT;

    private byte mSurroundList = 0x3F;
    private byte mSurroundCurrent = 0x20;
    private byte mDelayValue = 0x0A;

    private byte mDeviceStatus = 0x01;
    private byte mDeviceError = 0x20;
    private byte mDeviceSupport = 0x3F;

    private byte mPacketSize = 0x02;
    /**
     * Byte tables whose getters return the same array objects, not copies.
     */
    private byte mModelName[] = new byte[] {0x54, 0x41, 0x42, 0x38, 0x32, 0x30, 0x35};
    private byte mVersion[] = new byte[] {0x32, 0x30, 0x33, 0x33, 0x30, 0x36};

    public byte getEQPresetList() {
        return mEQPresetList;
    }

    public byte getEQCurrent() {
        return mEQCurrent;
    }

    public byte[] getLevelSettingLow() {
        return mLevelSettingLow;
    }

    /**
     * Copies exactly two elements, so values must hold at least two bytes. Further elements are
     * ignored, and the stored array keeps its identity.
     */
    public void setLevelSettingLow(byte[] values) {
        mLevelSettingLow[0] = values[0];
        mLevelSettingLow[1] = values[1];
    }

    public byte[] getLevelSettingHigh() {
        return mLevelSettingHigh;
    }

    public void setLevelSettingHigh(byte[] values) {
        mLevelSettingHigh[0] = values[0];
        mLevelSettingHigh[1] = values[1];
    }

    /**
     * Writes the defaults into the existing arrays rather than replacing them, so references
     * obtained earlier from the getters see the reset.
     */
    public void resetEQLevelSetting() {
        mLevelSettingLow[0] = EQ_LEVEL_SETTING_DEFAULT;
        mLevelSettingLow[1] = EQ_LEVEL_SETTING_DEFAULT;
        mLevelSettingHigh[0] = EQ_LEVEL_SETTING_DEFAULT;
        mLevelSettingHigh[1] = EQ_LEVEL_SETTING_DEFAULT;
    }


    public void setMute(byte mute) {
        this.mMute = mute;
    }

    public byte getMute() {
        return this.mMute;
    }

    public byte getVolumeRange() {
        return this.mVolumeRange;
    }

    public byte getVolumeCurrent() {
        return this.mVolumeCurrent;
    }

    /**
     * Steps by one in byte arithmetic without consulting mVolumeRange. For example, 0x05 becomes
     * 0x06, and 0x7F becomes -128.
     */
    public void incVolumeCurrent()
    {
        mVolumeCurrent++;
    }

    /**
     * Counterpart of incVolumeCurrent: 0x00 becomes -1 (0xFF).
     */
    public void decVolumeCurrent()
    {
        mVolumeCurrent--;
    }

    public void setVolumeCurrent(byte volumeCurrent) {
        this.mVolumeCurrent = volumeCurrent;
    }

    /**
     * Only bass and treble return to 0x06. Trims, EQ arrays, surround mode and delay keep their
     * values.
     */
    public void resetLevelSetting() {
        mBass = LEVEL_SETTING_DEFAULT;
        mTreble = LEVEL_SETTING_DEFAULT;
    }

    public byte getBass() {
        return mBass;
    }

    public void setBass(byte value) {
        mBass = value;
    }

    public byte getTreble() {
        return mTreble;
    }

    public void setTreble(byte value) {
        mTreble = value;
    }

    public void setLevelTrimFrontLeft(byte mLevelTrimFrontLeft) {
        this.mLevelTrimFrontLeft = mLevelTrimFrontLeft;
    }

    public byte getLevelTrimFrontLeft() {
        return this.mLevelTrimFrontLeft;
    }

    public void setLevelTrimFrontRight(byte mLevelTrimFrontRight) {
        this.mLevelTrimFrontRight = mLevelTrimFrontRight;
    }

    public byte getLevelTrimFrontRight() {
        return this.mLevelTrimFrontRight;
    }

    public void setLevelTrimCentre(byte mLevelTrimCentre) {
        this.mLevelTrimCentre = mLevelTrimCentre;
    }

    public byte getLevelTrimCentre() {
        return this.mLevelTrimCentre;
    }

    public void setLevelTrimTopLeft(byte mLevelTrimTopLeft) {
        this.mLevelTrimTopLeft = mLevelTrimTopLeft;
    }

    public byte getLevelTrimTopLeft() {
        return this.mLevelTrimTopLeft;
    }

    public void setLevelTrimTopRight(byte mLevelTrimTopRight) {
        this.mLevelTrimTopRight = mLevelTrimTopRight;
    }

    public byte getLevelTrimTopRight() {
        return this.mLevelTrimTopRight;
    }

    public void setLevelTrimSRDLeft(byte mLevelTrimSRDLeft) {
        this.mLevelTrimSRDLeft = mLevelTrimSRDLeft;
    }

    public byte getLevelTrimSRDLeft() {
        return this.mLevelTrimSRDLeft;
    }

    public void setLevelTrimSRDRight(byte mLevelTrimSRDRight) {
        this.mLevelTrimSRDRight = mLevelTrimSRDRight;
    }

    public byte getLevelTrimSRDRight() {
        return this.mLevelTrimSRDRight;
    }

    public void setLevelTrimRearLeft(byte mLevelTrimRearLeft) {
        this.mLevelTrimRearLeft = mLevelTrimRearLeft;
    }

    public byte getLevelTrimRearLeft() {
        return this.mLevelTrimRearLeft;
    }

    public void setLevelTrimRearRight(byte mLevelTrimRearRight) {
        this.mLevelTrimRearRight = mLevelTrimRearRight;
    }

    public byte getLevelTrimRearRight() {
        return this.mLevelTrimRearRight;
    }

    public void setLevelTrimSubWoofer(byte mLevelTrimSubWoofer) {
        this.mLevelTrimSubWoofer = mLevelTrimSubWoofer;
    }

    public byte getLevelTrimSubWoofer() {
        return this.mLevelTrimSubWoofer;
    }

    public byte getLevelTrimLow() {
        return this.mLevelTrimLow;
    }

    public byte getLevelTrimHigh() {
        return this.mLevelTrimHigh;
    }

    public byte getSurroundList() {
        return this.mSurroundList;
    }

    public byte getSurroundCurrent() {
        return this.mSurroundCurrent;
    }

    public void setSurroundCurrent(byte mSurroundCurrent) {
        this.mSurroundCurrent = mSurroundCurrent;
    }

    /**
     * Backed by mDelayValue, which starts at 0x0A and is read and written by ASCStub's A/V
     * handlers.
     */
    public byte getAVDelay() {
        return this.mDelayValue;
    }

    public void setAVDelay(byte mDelayValue) {
        this.mDelayValue = mDelayValue;
    }

    public byte getDeviceStatus() {
        return this.mDeviceStatus;
    }

    public byte getDeviceError() {
        return this.mDeviceError;
    }

    public byte getDeviceSupport() {
        return this.mDeviceSupport;
    }

    public byte getPacketSize() {
        return this.mPacketSize;
    }

    /**
     * Returns the internal array itself, so any write by the caller persists in this object.
     */
    public byte[] getModelName() {
        return this.mModelName;
    }

    public byte[] getVersion() {
        return this.mVersion;
    }
}
