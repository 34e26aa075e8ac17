/*
 * Answers simulated requests whose first byte is 0x10. Byte 1 picks either a settings snapshot
 * (0x03) or a firmware-info branch (0x01), and byte 2 narrows the choice. Every reply starts with
 * the same 10-byte header: function code, sub-code, response code, two parameter bytes, a data
 * length, a zero, a checksum over bytes 0 to 6, and two zeros. Any data bytes follow the header.
 * Values are only read from the ConfigStub passed in and never written back, and any unmatched
 * code yields an empty array instead of an error.
 */
package com.ixdario.TPVfinetune.Simulator;

public class FWAPIStub {
    public static final byte EMPTY_CODE = (byte) 0x00;
    public static final byte TEST_FUN_CODE_FW = (byte) 0x10;

    public static final byte TEST_FUN_MODEL = (byte) 0x03;
    public static final byte TEST_FUN_CODE_FW_S = (byte) 0x01;
    public static final byte TEST_FUN_CODE_FW_U = (byte) 0x02;

    private static final byte TEST_CODE_FW_MODEL_GET = (byte) 0x03;
    private static final byte TEST_CODE_FW_VERSION_GET = (byte) 0x01;
    private static final byte TEST_CODE_FW_PACKET_SIZE_GET = (byte) 0x04;

    private static final byte TEST_CODE_FW_NOTI_SET = (byte) 0x02;
    private static final byte TEST_CODE_FW_VERSION_SET = (byte) 0x11;

    private static final byte TEST_CODE_SYSTEM_VALUE_RESP = (byte) 0x31;
    private static final byte TEST_CODE_SYSTEM_VALUE_GET = (byte) 0x01;

    private static final byte TEST_CODE_FW_VERSION_RESP = (byte) 0x31;
    private static final byte TEST_CODE_FW_MODEL_RESP = (byte) 0x33;
    private static final byte TEST_CODE_FW_PACKET_SIZE_RESP = (byte) 0x34;

    /**
     * Written into header byte 5 of the version reply as its data length, so it must match the six
     * version bytes copied at offsets 10 to 15.
     */
    public static final byte VERSION_LENGTH = (byte) 0x06;

    /**
     * Routes on request byte 1: 0x03 goes to the settings snapshot and 0x01 to the firmware-info
     * branch. Any other value returns the initial empty array, which SimulatorStub turns into a
     * null reply. The snapshot path later reads bytes 2 to 4, so the request must hold at least
     * five bytes.
     */
    public static byte[] handleSoundControlFun(byte[] requestPayload, ConfigStub mConfig){
        byte[] resultPayload = new byte[]{};
        switch (requestPayload[1]){
            case TEST_CODE_FW_MODEL_GET:
                resultPayload = handleModel(requestPayload, mConfig);
                break;
            case TEST_CODE_FW_VERSION_GET:
                resultPayload = handleFWService(requestPayload, mConfig);
                break;
            default:
                break;
        }
        return resultPayload;
    }

    private static byte[] handleModel(byte[] requestPayload, ConfigStub mConfig){
        byte[] resultPayload = new byte[]{};

        // Only a byte-2 value of 0x01 builds a snapshot; any other value returns the empty array.
        if (requestPayload[2] == TEST_CODE_SYSTEM_VALUE_GET) {
            resultPayload = handleModelFun(requestPayload, mConfig);
        }
        return resultPayload;
    }

    /**
     * Builds the data block first, so its length is known before the reply array is sized. The
     * header then echoes the two request mask bytes so the receiver can tell which fields the
     * block holds. For masks 0x05 and 0x40 the block is 2 + 2 + 32 = 36 bytes, the reply is 46,
     * and byte 5 holds 36.
     */
    private static byte[] handleModelFun(byte[] requestPayload, ConfigStub mConfig) {
        byte[] resultPayload;
        byte[] tempPayload;

        tempPayload = preparePayLoad(requestPayload, mConfig);

        resultPayload = new byte[ 6 + 4 + tempPayload.length];

        resultPayload[0] = TEST_FUN_CODE_FW;
        resultPayload[1] = TEST_CODE_FW_MODEL_GET;
        resultPayload[2] = TEST_CODE_SYSTEM_VALUE_RESP;
        resultPayload[3] = requestPayload[3];
        resultPayload[4] = requestPayload[4];
        resultPayload[5] = (byte)tempPayload.length;
        resultPayload[6] = EMPTY_CODE;
        // The checksum covers bytes 0 to 6, so each of them must be set before this call; writing
        // any of them afterwards would leave it stale.
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);
        resultPayload[8] = EMPTY_CODE;
        resultPayload[9] = EMPTY_CODE;

        System.arraycopy(tempPayload, 0, resultPayload, 10, tempPayload.length);

        return resultPayload;
    }

    /**
     * Sizes the snapshot block from the two request mask bytes. Each of the eight bits of byte 3
     * and bits 0x01 to 0x20 of byte 4 adds two bytes, and bit 0x40 of byte 4 adds 32, while bit
     * 0x80 of byte 4 adds nothing. With every counted bit set the total is 16 + 12 + 32 = 60,
     * which fits the one-byte length field.
     */
    private static int calcPayloadLength(byte[] requestPayload) {
        int sum = 0;

        if ((byte)((requestPayload[3])&0x01) == 0x01 ) sum = sum + 2;
        if ((byte)((requestPayload[3])&0x02) == 0x02 ) sum = sum + 2;
        if ((byte)((requestPayload[3])&0x04) == 0x04 ) sum = sum + 2;
        if ((byte)((requestPayload[3])&0x08) == 0x08 ) sum = sum + 2;
        if ((byte)((requestPayload[3])&0x10) == 0x10 ) sum = sum + 2;
        if ((byte)((requestPayload[3])&0x20) == 0x20 ) sum = sum + 2;
        if ((byte)((requestPayload[3])&0x40) == 0x40 ) sum = sum + 2;
        // The masked int is cast to byte before comparing, so bit 0x80 becomes -128. Comparing
        // against (byte)0x80 rather than the int 0x80 is what lets this test match.
        if ((byte)((requestPayload[3])&0x80) == (byte)0x80 ) sum = sum + 2;

        if ((byte)((requestPayload[4])&0x01) == 0x01 ) sum = sum + 2;
        if ((byte)((requestPayload[4])&0x02) == 0x02 ) sum = sum + 2;
        if ((byte)((requestPayload[4])&0x04) == 0x04 ) sum = sum + 2;
        if ((byte)((requestPayload[4])&0x08) == 0x08 ) sum = sum + 2;
        if ((byte)((requestPayload[4])&0x10) == 0x10 ) sum = sum + 2;
        if ((byte)((requestPayload[4])&0x20) == 0x20 ) sum = sum + 2;
        // Speaker level trims: ten values, two bytes each, in a 32-byte block
        if ((byte)((requestPayload[4])&0x40) == 0x40 ) sum = sum + 32;

        return sum;
    }

    /**
     * Fills the block in a fixed bit order, byte 3 from 0x01 upward and then byte 4, with pos
     * advancing two per set bit. Each branch here must match a branch in calcPayloadLength, or pos
     * runs past or short of the array. Single-value fields are followed by a zero pad byte.
     */
    private static byte[] preparePayLoad(byte[] requestPayload, ConfigStub mConfig) {
        int pos = 0;
        byte[] tempPayload = new byte[calcPayloadLength(requestPayload)];
        byte[] levelSettingLow;
        byte[] levelSettingHigh;

        if ((byte)((requestPayload[3])&0x01) == 0x01 ) {
            tempPayload[pos++] = mConfig.getEQPresetList();
            tempPayload[pos++] = 0x00;
        }

        if ((byte)((requestPayload[3])&0x02) == 0x02 ) {
            // The level settings are read as arrays indexed at 0 and 1, so the config must return
            // at least two elements for each.
            levelSettingLow = mConfig.getLevelSettingLow();
            tempPayload[pos++] = levelSettingLow[0];
            tempPayload[pos++] = levelSettingLow[1];
        }

        if ((byte)((requestPayload[3])&0x04) == 0x04 ) {
            levelSettingHigh = mConfig.getLevelSettingHigh();
            tempPayload[pos++] = levelSettingHigh[0];
            tempPayload[pos++] = levelSettingHigh[1];
        }

        if ((byte)((requestPayload[3])&0x08) == 0x08 ) {
            tempPayload[pos++] = mConfig.getEQCurrent();
            tempPayload[pos++] = 0x00;
        }

        if ((byte)((requestPayload[3])&0x10) == 0x10 ) {
            tempPayload[pos++] = mConfig.getVolumeRange();
            tempPayload[pos++] = 0x00;
        }

        if ((byte)((requestPayload[3])&0x20) == 0x20 ) {
            tempPayload[pos++] = mConfig.getVolumeCurrent();
            tempPayload[pos++] = 0x00;
        }

        if ((byte)((requestPayload[3])&0x40) == 0x40 ) {
            tempPayload[pos++] = mConfig.getMute();
            tempPayload[pos++] = 0x00;
        }

        if ((byte)((requestPayload[3])&0x80) == (byte)0x80 ) {
            tempPayload[pos++] = mConfig.getBass();
            tempPayload[pos++] = 0x00;
        }

        if ((byte)((requestPayload[4])&0x01) == 0x01 ) {
            tempPayload[pos++] = mConfig.getTreble();
            tempPayload[pos++] = 0x00;
        }

        if ((byte)((requestPayload[4])&0x02) == 0x02 ) {
            tempPayload[pos++] = mConfig.getSurroundList();
            tempPayload[pos++] = 0x00;
        }

        if ((byte)((requestPayload[4])&0x04) == 0x04 ) {
            tempPayload[pos++] = mConfig.getSurroundCurrent();
            tempPayload[pos++] = 0x00;
        }

        if ((byte)((requestPayload[4])&0x08) == 0x08 ) {
            tempPayload[pos++] = mConfig.getAVDelay();
            tempPayload[pos++] = 0x00;
        }

        if ((byte)((requestPayload[4])&0x10) == 0x10 ) {
            tempPayload[pos++] = mConfig.getDeviceSupport();
            tempPayload[pos++] = 0x00;
        }

        if ((byte)((requestPayload[4])&0x20) == 0x20 ) {
            tempPayload[pos++] = mConfig.getLevelTrimLow();
            tempPayload[pos++] = mConfig.getLevelTrimHigh();
        }

        // Must stay the last section, because handleSpeakerFeature receives pos by value and does
        // not advance it; any field added after it would overwrite the trim block.
        if ((byte)((requestPayload[4])&0x40) == 0x40 ) {
            handleSpeakerFeature(tempPayload, pos, mConfig);
        }

        return tempPayload;
    }

    /**
     * Writes at pos, pos+2 and so on up to pos+18. The odd offsets, and pos+20 to pos+31, keep the
     * zero that a new Java byte array starts with, so the whole reserved block is defined.
     */
    private static void handleSpeakerFeature(byte[] tempPayload, int pos, ConfigStub mConfig) {
        tempPayload[pos] = mConfig.getLevelTrimFrontLeft();
        tempPayload[pos+2] = mConfig.getLevelTrimFrontRight();
        tempPayload[pos+4] = mConfig.getLevelTrimCentre();
        tempPayload[pos+6] = mConfig.getLevelTrimTopLeft();
        tempPayload[pos+8] = mConfig.getLevelTrimTopRight();
        tempPayload[pos+10] = mConfig.getLevelTrimSRDLeft();
        tempPayload[pos+12] = mConfig.getLevelTrimSRDRight();
        tempPayload[pos+14] = mConfig.getLevelTrimRearLeft();
        tempPayload[pos+16] = mConfig.getLevelTrimRearRight();
        tempPayload[pos+18] = mConfig.getLevelTrimSubWoofer();
    }

    /**
     * Routes firmware-info requests on byte 2: 0x01 returns the version, 0x02, 0x03 and 0x11 all
     * return the model name, and 0x04 returns the packet size. Other values give an empty array.
     */
    private static byte[] handleFWService(byte[] requestPayload, ConfigStub mConfig) {
        byte[] resultPayload = new byte[]{};
        switch (requestPayload[2]) {
            case TEST_FUN_CODE_FW_S:
                resultPayload = handleVersionGet(requestPayload, mConfig);
                break;
            case TEST_CODE_FW_NOTI_SET:
            case TEST_CODE_FW_MODEL_GET:
            case TEST_CODE_FW_VERSION_SET:
                resultPayload = handleModelName(mConfig);
                break;
            case TEST_CODE_FW_PACKET_SIZE_GET:
                resultPayload = handlePacketSize(mConfig);
                break;
            default:
                break;
        }
        return resultPayload;
    }

    /**
     * Returns a 16-byte reply: the header with byte 3 echoed from the request and a length of 6,
     * then the first six bytes of the configured version. getVersion must return at least six
     * bytes or the copy throws.
     */
    private static byte[] handleVersionGet(byte[] requestPayload, ConfigStub mConfig) {
        byte[] resultPayload = new byte[10 + 6];

        resultPayload[0] = TEST_FUN_CODE_FW;
        resultPayload[1] = TEST_CODE_FW_VERSION_GET;

        resultPayload[2] = TEST_CODE_FW_VERSION_RESP;
        resultPayload[3] = requestPayload[3];
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = VERSION_LENGTH;
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);
        resultPayload[8] = EMPTY_CODE;
        resultPayload[9] = EMPTY_CODE;
        resultPayload[10] = mConfig.getVersion()[0];
        resultPayload[11] = mConfig.getVersion()[1];
        resultPayload[12] = mConfig.getVersion()[2];
        resultPayload[13] = mConfig.getVersion()[3];
        resultPayload[14] = mConfig.getVersion()[4];
        resultPayload[15] = mConfig.getVersion()[5];

        return resultPayload;
    }


    /**
     * Sizes the reply as the 10-byte header plus the model name bytes, puts the name length in
     * byte 5 and copies the name from offset 10. Byte 1 carries 0x01, the same sub-code that the
     * version and packet-size replies use.
     */
    private static byte[] handleModelName(ConfigStub mConfig) {
        byte[] resultPayload = new byte[10 + mConfig.getModelName().length];

        resultPayload[0] = TEST_FUN_CODE_FW;
        resultPayload[1] = TEST_CODE_FW_VERSION_GET;

        resultPayload[2] = TEST_CODE_FW_MODEL_RESP;
        resultPayload[3] = EMPTY_CODE;
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = (byte)mConfig.getModelName().length;
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);
        resultPayload[8] = EMPTY_CODE;
        resultPayload[9] = EMPTY_CODE;

        for(int i = 0; i < mConfig.getModelName().length; i++){
            resultPayload[i+10] = mConfig.getModelName()[i];
        }

        return resultPayload;
    }


    /**
     * Returns only the 10-byte header, with the configured packet size in byte 3 and a data length
     * of zero.
     */
    private static byte[] handlePacketSize(ConfigStub mConfig) {
        byte[] resultPayload = new byte[10];

        resultPayload[0] = TEST_FUN_CODE_FW;
        resultPayload[1] = TEST_CODE_FW_VERSION_GET;

        resultPayload[2] = TEST_CODE_FW_PACKET_SIZE_RESP;
        resultPayload[3] = mConfig.getPacketSize();
        resultPayload[4] = EMPTY_CODE;
        resultPayload[5] = EMPTY_CODE;
        resultPayload[6] = EMPTY_CODE;
        resultPayload[7] = SimulatorUtil.bSDCheckSum(resultPayload, 7);
        resultPayload[8] = EMPTY_CODE;
        resultPayload[9] = EMPTY_CODE;

        return resultPayload;
    }

    FWAPIStub() {}
}
