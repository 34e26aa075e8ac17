/*
 * Answers simulated sound-control requests: byte 1 chooses the EQ group (0x01) or the main-speaker
 * volume group (0x02), and byte 2 chooses the command within it. Every reply is eight bytes:
 * function code 0x01, the group, a response code, four data bytes, and a SimulatorUtil checksum
 * over bytes 0 to 6. Get commands read from the shared ConfigStub. Set commands build their reply
 * first and then write the request's value into the config, so later gets on the same config see
 * the change. Unmatched codes return an empty array.
 */
package com.ixdario.TPVfinetune.Simulator;

public class SoundControlStub {
    public static final byte EMPTY_CODE = (byte) 0x00;

    public static final byte TEST_SUB_FUN_CODE_EQ = (byte) 0x01;
    public static final byte TEST_SUB_FUN_CODE_MAIN_SPEAKER = (byte) 0x02;
    public static final byte TEST_FUN_CODE_SC = (byte) 0x01;

    public static final byte TEST_CMD_CODE_EQ_LIST_GET = (byte) 0x01;
    public static final byte TEST_CMD_CODE_EQ_TARGET_GET = (byte) 0x03;
    public static final byte TEST_CMD_CODE_EQ_TARGET_SET = (byte) 0x13;
    public static final byte TEST_CMD_CODE_EQ_TARGET_RESET = (byte) 0x14;
    public static final byte TEST_CMD_CODE_EQ_LEVEL_SET = (byte) 0x12;
    public static final byte TEST_CMD_CODE_EQ_LEVEL_GET = (byte) 0x02;
    public static final byte TEST_CMD_CODE_EQ_LEVEL_RESP = (byte) 0x32;
    public static final byte TEST_CMD_CODE_EQ_LIST_RESP = (byte) 0x31;
    public static final byte TEST_CMD_CODE_EQ_TARGET_RESET_RESP = (byte) 0x34;
    public static final byte TEST_CMD_CODE_EQ_TARGET_RESP = (byte) 0x33;

    /**
     * Command codes repeat between groups, such as 0x14 here and for EQ reset. That stays
     * unambiguous only because each group is switched on inside its own handler.
     */
    public static final byte TEST_CMD_CODE_VOLUME_MUTE_SET = (byte) 0x14;
    public static final byte TEST_CMD_CODE_VOLUME_MUTE_RESP = (byte) 0x34;
    public static final byte TEST_CMD_CODE_VOLUME_MUTE_GET = (byte) 0x04;

    public static final byte TEST_CMD_CODE_VOLUME_RANGE_GET = (byte) 0x01;
    public static final byte TEST_CMD_CODE_VOLUME_RANGE_GET_RESP = (byte) 0x31;
    public static final byte TEST_CMD_CODE_VOLUME_GET = (byte) 0x02;
    public static final byte TEST_CMD_CODE_VOLUME_RESP = (byte) 0x32;
    public static final byte TEST_CMD_CODE_VOLUME_SET = (byte) 0x12;
    public static final byte TEST_CMD_CODE_VOLUME_CHANGE_SET = (byte) 0x13;
    public static final byte TEST_CMD_CODE_VOLUME_CHANGE_RESP = (byte) 0x33;

    public static final byte TEST_CFG_CODE_VOLUME_UP = (byte) 0x01;
    public static final byte TEST_CFG_CODE_VOLUME_DOWN = (byte) 0x02;

    public static final byte TEST_CONFIG_LOW_FREQ = (byte)0x01;
    public static final byte TEST_CONFIG_HIG_FREQ = (byte)0x02;

    /**
     * Routes on byte 1; any value other than 0x01 or 0x02 leaves the empty array, which
     * SimulatorStub turns into null.
     */
    public static byte[] handleSoundControlFun(byte[] requestPayload, ConfigStub mConfig){
        byte[] resultPayload = new byte[]{};
        switch (requestPayload[1]){
            case TEST_SUB_FUN_CODE_EQ:
                resultPayload = handleEQFun(requestPayload, mConfig);
                break;
            case TEST_SUB_FUN_CODE_MAIN_SPEAKER:
                resultPayload = handleVolumeFun(requestPayload, mConfig);
                break;
            default:
                break;
        }
        return resultPayload;
    }

    /**
     * Handles six EQ commands on byte 2: 0x01 lists presets, 0x03 and 0x13 get and set the current
     * preset, 0x14 resets the levels, and 0x02 and 0x12 get and set a band level.
     */
    private static byte[] handleEQFun(byte[] requestPayload, ConfigStub mConfig){
        byte[] resultPayload = new byte[]{};
        switch (requestPayload[2]){
            case TEST_CMD_CODE_EQ_LIST_GET:
                resultPayload = handleEQSupportList(mConfig);
                break;
            case TEST_CMD_CODE_EQ_TARGET_GET:
                resultPayload = handleEQTargetGet(mConfig);
                break;
            case TEST_CMD_CODE_EQ_TARGET_SET:
                resultPayload = handleEQTargetSet(mConfig, requestPayload);
                break;
            case TEST_CMD_CODE_EQ_TARGET_RESET:
                resultPayload = handleEQLevelRST(mConfig, requestPayload);
                break;
            case TEST_CMD_CODE_EQ_LEVEL_GET:
                resultPayload = handleEQLevelGet(mConfig, requestPayload);
                break;
            case TEST_CMD_CODE_EQ_LEVEL_SET:
                resultPayload = handleEQLevelSet(mConfig, requestPayload);
                break;
            default:
                break;
        }

        return resultPayload;
    }

    /**
     * Handles six volume commands on byte 2: 0x01 gets the range, 0x02 and 0x12 get and set the
     * volume, 0x04 and 0x14 get and set mute, and 0x13 steps the volume up or down.
     */
    private static byte[] handleVolumeFun(byte[] requestPayload, ConfigStub mConfig){
        byte[] resultPayload = new byte[]{};
        switch (requestPayload[2]){
            case TEST_CMD_CODE_VOLUME_RANGE_GET:
                resultPayload = handleVolumeRange(mConfig);
                break;
            case TEST_CMD_CODE_VOLUME_GET:
                resultPayload = handleVolumeGet(mConfig);
                break;
            case TEST_CMD_CODE_VOLUME_MUTE_GET:
                resultPayload = handleVolumeMuteGet(mConfig);
                break;
            case TEST_CMD_CODE_VOLUME_MUTE_SET:
                resultPayload = handleVolumeMuteSet(mConfig, requestPayload);
                break;
            case TEST_CMD_CODE_VOLUME_CHANGE_SET:
                resultPayload = handleVolumeChange(mConfig, requestPayload);
                break;
            case TEST_CMD_CODE_VOLUME_SET:
                resultPayload = handleVolumeSet(mConfig, requestPayload);
                break;
            default:
                break;
        }

        return resultPayload;
    }

    private static byte[] handleEQSupportList(ConfigStub mConfig) {
        byte[] resultPayload = new byte[8];

        resultPayload[0] = TEST_FUN_CODE_SC;
        resultPayload[1] = TEST_SUB_FUN_CODE_EQ;
        resultPayload[2] = TEST_CMD_CODE_EQ_LIST_RESP;
        resultPayload[3] = mConfig.getEQPresetList();
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = EMPTY_CODE;
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);

        return resultPayload;
    }

    private static byte[] handleEQTargetGet(ConfigStub mConfig) {
        byte[] resultPayload = new byte[8];

        resultPayload[0] = TEST_FUN_CODE_SC;
        resultPayload[1] = TEST_SUB_FUN_CODE_EQ;
        resultPayload[2] = TEST_CMD_CODE_EQ_TARGET_RESP;
        resultPayload[3] = mConfig.getEQCurrent();
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = EMPTY_CODE;
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);

        return resultPayload;
    }

    /**
     * Replies with the target response code and all-zero data rather than echoing the new preset,
     * then stores request byte 3 as the current preset. The reply is 01 01 33 00 00 00 00 with
     * checksum 0x3F. Each checksum step rotates right by one bit and adds the next byte, passing
     * through 0x01, 0x81, 0xF3, 0xF9, 0xFC, 0x7E and 0x3F.
     */
    private static byte[] handleEQTargetSet(ConfigStub mConfig, byte[] requestPayload) {
        byte[] resultPayload = new byte[8];

        resultPayload[0] = TEST_FUN_CODE_SC;
        resultPayload[1] = TEST_SUB_FUN_CODE_EQ;
        resultPayload[2] = TEST_CMD_CODE_EQ_TARGET_RESP;
        resultPayload[3] = EMPTY_CODE;
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = EMPTY_CODE;
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);

        mConfig.setEQCurrent(requestPayload[3]);

        return resultPayload;
    }

    /**
     * Request byte 3 selects the band, 0x01 for low or 0x02 for high, and bytes 5 and 6 carry its
     * two-byte level, copied into a fresh array on each call. The reply echoes the band. Any other
     * band value still gets a normal reply but stores nothing, and the request must hold at least
     * seven bytes.
     */
    private static byte[] handleEQLevelSet(ConfigStub mConfig, byte[] requestPayload) {
        byte[] resultPayload = new byte[8];
        byte[] tempPayLoad = new byte[2];

        resultPayload[0] = TEST_FUN_CODE_SC;
        resultPayload[1] = TEST_SUB_FUN_CODE_EQ;
        resultPayload[2] = TEST_CMD_CODE_EQ_LEVEL_RESP;
        resultPayload[3] = requestPayload[3];
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = EMPTY_CODE;
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);

        tempPayLoad[0] = requestPayload[5];
        tempPayLoad[1] = requestPayload[6];
        switch (requestPayload[3]){
            case TEST_CONFIG_LOW_FREQ:
                mConfig.setLevelSettingLow(tempPayLoad);
                break;
            case TEST_CONFIG_HIG_FREQ:
                mConfig.setLevelSettingHigh(tempPayLoad);
                break;
            default:
                break;
        }

        return resultPayload;
    }

    /**
     * Echoes the band from byte 3 and copies that band's two level bytes into bytes 5 and 6; for
     * an unknown band those bytes stay zero.
     */
    private static byte[] handleEQLevelGet(ConfigStub mConfig, byte[] requestPayload) {
        byte[] resultPayload = new byte[8];
        byte[] tempPayLoad;

        resultPayload[0] = TEST_FUN_CODE_SC;
        resultPayload[1] = TEST_SUB_FUN_CODE_EQ;
        resultPayload[2] = TEST_CMD_CODE_EQ_LEVEL_RESP;
        resultPayload[3] = requestPayload[3];
        resultPayload[4] = EMPTY_CODE;

        switch (requestPayload[3]){
            case TEST_CONFIG_LOW_FREQ:
                tempPayLoad = mConfig.getLevelSettingLow();
                resultPayload[5] = tempPayLoad[0];
                resultPayload[6] = tempPayLoad[1];
                break;
            case TEST_CONFIG_HIG_FREQ:
                tempPayLoad = mConfig.getLevelSettingHigh();
                resultPayload[5] = tempPayLoad[0];
                resultPayload[6] = tempPayLoad[1];
                break;
            default:
                break;
        }

        // Computed after the switch because bytes 5 and 6 are filled there; moving it above would
        // checksum the zeros instead.
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);

        return resultPayload;
    }

    /**
     * Resets the level settings whatever band byte 3 names, and only echoes that byte in the
     * reply.
     */
    private static byte[] handleEQLevelRST(ConfigStub mConfig, byte[] requestPayload) {
        byte[] resultPayload = new byte[8];

        resultPayload[0] = TEST_FUN_CODE_SC;
        resultPayload[1] = TEST_SUB_FUN_CODE_EQ;
        resultPayload[2] = TEST_CMD_CODE_EQ_TARGET_RESET_RESP;
        resultPayload[3] = requestPayload[3];
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = EMPTY_CODE;
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);

        mConfig.resetLevelSetting();

        return resultPayload;
    }

    /**
     * Range and current volume go in byte 5, not in byte 3 as in the EQ and mute replies.
     */
    private static byte[] handleVolumeRange(ConfigStub mConfig) {
        byte[] resultPayload = new byte[8];

        resultPayload[0] = TEST_FUN_CODE_SC;
        resultPayload[1] = TEST_SUB_FUN_CODE_MAIN_SPEAKER;
        resultPayload[2] = TEST_CMD_CODE_VOLUME_RANGE_GET_RESP;
        resultPayload[3] = EMPTY_CODE;
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = mConfig.getVolumeRange();
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);

        return resultPayload;
    }

    /**
     * Shares response code 0x32 with the set reply, so the two replies differ only in where byte 5
     * came from.
     */
    private static byte[] handleVolumeGet(ConfigStub mConfig) {
        byte[] resultPayload = new byte[8];

        resultPayload[0] = TEST_FUN_CODE_SC;
        resultPayload[1] = TEST_SUB_FUN_CODE_MAIN_SPEAKER;
        resultPayload[2] = TEST_CMD_CODE_VOLUME_RESP;
        resultPayload[3] = EMPTY_CODE;
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = mConfig.getVolumeCurrent();
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);

        return resultPayload;
    }

    /**
     * Echoes the requested volume from byte 5 and stores it as given, with no range check in this
     * method.
     */
    private static byte[] handleVolumeSet(ConfigStub mConfig, byte[] requestPayload) {
        byte[] resultPayload = new byte[8];

        resultPayload[0] = TEST_FUN_CODE_SC;
        resultPayload[1] = TEST_SUB_FUN_CODE_MAIN_SPEAKER;
        resultPayload[2] = TEST_CMD_CODE_VOLUME_RESP;
        resultPayload[3] = EMPTY_CODE;
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = requestPayload[5];
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);

        mConfig.setVolumeCurrent(requestPayload[5]);

        return resultPayload;
    }

    private static byte[] handleVolumeMuteGet(ConfigStub mConfig) {
        byte[] resultPayload = new byte[8];

        resultPayload[0] = TEST_FUN_CODE_SC;
        resultPayload[1] = TEST_SUB_FUN_CODE_MAIN_SPEAKER;
        resultPayload[2] = TEST_CMD_CODE_VOLUME_MUTE_RESP;
        resultPayload[3] = mConfig.getMute();
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = EMPTY_CODE;
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);

        return resultPayload;
    }

    /**
     * Echoes the mute value from request byte 3 and stores it as given.
     */
    private static byte[] handleVolumeMuteSet(ConfigStub mConfig, byte[] requestPayload) {
        byte[] resultPayload = new byte[8];

        resultPayload[0] = TEST_FUN_CODE_SC;
        resultPayload[1] = TEST_SUB_FUN_CODE_MAIN_SPEAKER;
        resultPayload[2] = TEST_CMD_CODE_VOLUME_MUTE_RESP;
        resultPayload[3] = requestPayload[3];
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = EMPTY_CODE;
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);

        mConfig.setMute(requestPayload[3]);

        return resultPayload;
    }

    /**
     * Request byte 3 is 0x01 to step the volume up or 0x02 to step it down, and the reply echoes
     * it. Any other value is echoed but changes nothing, and this method checks no bound on the
     * step.
     */
    private static byte[] handleVolumeChange(ConfigStub mConfig, byte[] requestPayload) {
        byte[] resultPayload = new byte[8];

        resultPayload[0] = TEST_FUN_CODE_SC;
        resultPayload[1] = TEST_SUB_FUN_CODE_MAIN_SPEAKER;
        resultPayload[2] = TEST_CMD_CODE_VOLUME_CHANGE_RESP;
        resultPayload[3] = requestPayload[3];
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = EMPTY_CODE;
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);

        switch (requestPayload[3]) {
            case TEST_CFG_CODE_VOLUME_UP:
                mConfig.incVolumeCurrent();
                break;
            case TEST_CFG_CODE_VOLUME_DOWN:
                mConfig.decVolumeCurrent();
                break;
            default:
                break;
        }

        return resultPayload;
    }

    SoundControlStub() {}
}
