/*
 * Answers sound-control test commands by turning a command array into an 8-byte response packet,
 * reading or updating the ConfigStub passed in. handleSoundControlFun switches on cmd[1] to one of
 * four sub-function handlers. Each of those switches on cmd[2] to a builder for a single command.
 * Get builders copy a stored value into the payload. Set builders echo the requested byte from cmd
 * and then store it, and the reset builder restores bass and treble. Any unmatched sub-function or
 * command yields a zero-length array. Every member is static, so all changing state lives in the
 * ConfigStub argument.
 */
package com.ixdario.TPVfinetune.Simulator;

public class ASCStub {
    // Test command list
    public static final byte TEST_FUN_CODE_ASC = 0x02;
    //----- Level setting
    public static final byte TEST_SUB_FUN_CODE_LEVEL_SET = 0x01;
    /**
     * Command codes are unique only within a sub-function: 0x01, 0x11 and 0x31 reappear under
     * level trim, surround and speaker. Each response code is 0x30 plus the low nibble of its
     * command, so both 0x01 and 0x11 are answered with 0x31, and 0x13 with 0x33.
     */
    private static final byte TEST_CMD_CODE_BASS_GET = 0x01;
    private static final byte TEST_CMD_CODE_BASS_SET = 0x11;
    private static final byte TEST_CMD_CODE_BASS_RESP = 0x31;

    private static final byte TEST_CMD_CODE_TREBLE_GET = 0x02;
    private static final byte TEST_CMD_CODE_TREBLE_SET = 0x12;
    private static final byte TEST_CMD_CODE_TREBLE_RESP = 0x32;

    private static final byte TEST_CMD_CODE_LS_RST = 0x13;
    private static final byte TEST_CMD_CODE_LS_RESP = 0x33;
    //----- Level trim setting
    public static final byte TEST_SUB_FUN_CODE_LEVEL_TRIM = 0x02;
    private static final byte TEST_CMD_CODE_INDIVIDUAL_SPEAKER_GET = 0x01;
    private static final byte TEST_CMD_CODE_INDIVIDUAL_SPEAKER_SET = 0x11;
    private static final byte TEST_CMD_CODE_INDIVIDUAL_SPEAKER_RESP = 0x31;

    //----- Surround sound setting
    public static final byte TEST_SUB_FUN_CODE_SURROUND_SOUND = 0x03;
    private static final byte TEST_CMD_CODE_SS_GET = 0x01;
    private static final byte TEST_CMD_CODE_SS_SET = 0x11;
    private static final byte TEST_CMD_CODE_SS_RESP = 0x31;

    private static final byte TEST_CMD_CODE_SS_LIST_GET = 0x02;
    private static final byte TEST_CMD_CODE_SS_LIST_RESP = 0x32;

    //----- Speaker and A/V sync

    public static final byte TEST_SUB_FUN_CODE_SPEAKER = 0x04;

    /**
     * A/V set and get share response code 0x31. The replies differ only in byte 3, which is zero
     * for a set and the echoed cmd[3] for a get.
     */
    private static final byte TEST_CMD_CODE_AV_SET = 0x11;
    private static final byte TEST_CMD_CODE_AV_RESP = 0x31;
    private static final byte TEST_CMD_CODE_AV_GET = 0x01;


    /**
     * Filler for the unused payload bytes. DeviceStub declares its own constant with the same
     * value.
     */
    public static final byte EMPTY_CODE = 0x00;

    // Speaker codes: byte 3 selects the main speaker, byte 4 selects rear right / sub woofer
    private static final byte FRONT_LEFT = 0x01;
    /**
     * FRONT_RIGHT and SUB_WOOFER share 0x02, and FRONT_LEFT and BACK_RIGHT share 0x01. What a
     * value means depends on which selector byte it is compared with. In the byte-4 checks, 0x01
     * selects rear right and 0x02 the sub woofer.
     */
    private static final byte FRONT_RIGHT = 0x02;
    private static final byte SUB_WOOFER = 0x02;
    private static final byte CENTRE = 0x04;
    private static final byte TOP_LEFT = 0x08;
    private static final byte TOP_RIGHT = 0x10;
    private static final byte SRD_LEFT = 0x20;
    private static final byte SRD_RIGHT = 0x40;
    /**
     * 0x80 is outside the signed byte range, so the cast stores -128. The switch cases compare
     * against that signed value, which is what a cmd[3] of 0x80 holds.
     */
    private static final byte BACK_LEFT = (byte) 0x80;
    private static final byte BACK_RIGHT = 0x01;

    // Response packet (8 bytes):
    //	byte 0: function
    //	byte 1: sub-function
    //	byte 2: command
    //	byte 3~6: payload
    //	byte 7: checksum
    public static byte[] handleSoundControlFun(byte[] cmd, ConfigStub configStub) {
        // cmd must hold at least two bytes here, and the handlers read up to index 5 for set
        // commands. A shorter array throws ArrayIndexOutOfBoundsException instead of producing an
        // empty response. cmd[0] is not examined.
        byte cmdSubFun = cmd[1];
        byte[] resp;
        switch (cmdSubFun) {
            case TEST_SUB_FUN_CODE_LEVEL_SET:
                resp = handleLevelSet(cmd, configStub);
                break;
            case TEST_SUB_FUN_CODE_LEVEL_TRIM:
                resp = handleLevelTrim(cmd, configStub);
                break;
            case TEST_SUB_FUN_CODE_SURROUND_SOUND:
                resp = handleLevelSS(cmd, configStub);
                break;
            case TEST_SUB_FUN_CODE_SPEAKER:
                resp = handleLevelAVsync(cmd, configStub);
                break;
            // A zero-length array, not null, marks an unanswered command, so callers can test the
            // length against the 8-byte reply.
            default:
                //NOT TO BE HANDLED IN ASC STUB
                resp = new byte[0];
                break;
        }
        return resp;
    }

    /**
     * Handles sub-function 0x01. Bass and treble each have their own get and set codes, and 0x13
     * resets both.
     */
    private static byte[] handleLevelSet(byte[] cmd, ConfigStub configStub) {
        byte cmdCodeFun = cmd[2];
        byte[] resp;
        switch (cmdCodeFun) {
            case TEST_CMD_CODE_BASS_GET:
                resp = handleBassGet(configStub);
                break;
            case TEST_CMD_CODE_BASS_SET:
                //get bass value from cmd and cache
                resp = handleBassSet(cmd, configStub);
                break;
            case TEST_CMD_CODE_TREBLE_GET:
                resp = handleTrebleGet(configStub);
                break;
            case TEST_CMD_CODE_TREBLE_SET:
                resp = handleTrebleSet(cmd, configStub);
                break;
            case TEST_CMD_CODE_LS_RST:
                resp = handleLSRST(cmd, configStub);
                break;
            default:
                //NOT TO BE HANDLED IN ASC STUB
                resp = new byte[0];
                break;
        }
        return resp;
    }

    /**
     * Reads the stored bass before building the packet. It uses the same layout and response code
     * as the set reply, so the two replies differ only in the value in byte 5.
     */
    private static byte[] handleBassGet(ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];

        byte bassVal = configStub.getBass();

        resp[0] = TEST_FUN_CODE_ASC; //function
        resp[1] = TEST_SUB_FUN_CODE_LEVEL_SET; //sub-fun, 0x01: Level setting, 0x02: Level trim setting
        resp[2] = TEST_CMD_CODE_BASS_RESP; //command
        resp[3] = EMPTY_CODE; // empty
        resp[4] = EMPTY_CODE; // empty
        resp[5] = bassVal; // bass value
        resp[6] = EMPTY_CODE; // empty
        // The checksum is computed only after bytes 0 to 6 are filled, while byte 7 is still zero
        // from allocation, and is then written into that last slot. Changing any payload byte
        // after this line would leave a stale checksum. Every builder in the class keeps this
        // order.
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte)7);
        resp[packetLen - 1] = chkSum; //checksum
        return resp;

    }

    /**
     * Echoes cmd[5] and only then stores it, with no range check. For example, cmd[5]=0x09 gives
     * resp[5]=0x09, and getBass() returns 0x09 afterwards.
     */
    private static byte[] handleBassSet(byte[] cmd, ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_CODE_ASC; //function
        resp[1] = TEST_SUB_FUN_CODE_LEVEL_SET;       //sub-fun, 0x01: Level setting, 0x02: Level trim setting
        resp[2] = TEST_CMD_CODE_BASS_RESP;             //command
        resp[3] = EMPTY_CODE;                       // empty
        resp[4] = EMPTY_CODE;                       // empty
        resp[5] = cmd[5];                           // response with bass value
        resp[6] = EMPTY_CODE;                       // empty
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte)7);
        resp[packetLen - 1] = chkSum;               //checksum
        configStub.setBass(cmd[5]);
        return resp;
    }

    /**
     * Same as handleBassGet, but with the treble value and response code 0x32.
     */
    private static byte[] handleTrebleGet(ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];

        byte trebleVal = configStub.getTreble();

        resp[0] = TEST_FUN_CODE_ASC; //function
        resp[1] = TEST_SUB_FUN_CODE_LEVEL_SET; //sub-fun, 0x01: Level setting, 0x02: Level trim setting
        resp[2] = TEST_CMD_CODE_TREBLE_RESP; //command
        resp[3] = EMPTY_CODE; // empty
        resp[4] = EMPTY_CODE; // empty
        resp[5] = trebleVal; // treble value
        resp[6] = EMPTY_CODE; // empty
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte)7);
        resp[packetLen - 1] = chkSum; //checksum
        return resp;

    }

    /**
     * Same echo-then-store order as handleBassSet, writing the treble.
     */
    private static byte[] handleTrebleSet(byte[] cmd, ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_CODE_ASC; //function
        resp[1] = TEST_SUB_FUN_CODE_LEVEL_SET;       //sub-fun, 0x01: Level setting, 0x02: Level trim setting
        resp[2] = TEST_CMD_CODE_TREBLE_RESP;             //command
        resp[3] = EMPTY_CODE;                       // empty
        resp[4] = EMPTY_CODE;                       // empty
        resp[5] = cmd[5];                           // response with treble value
        resp[6] = EMPTY_CODE;                       // empty
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte)7);
        resp[packetLen - 1] = chkSum;               //checksum
        configStub.setTreble(cmd[5]);               //cache setting

        return resp;
    }

    /**
     * Echoes cmd[5], although resetLevelSetting takes no argument, so that byte has no effect on
     * state. Bass and treble return to 0x06, while level trims, surround and A/V delay keep their
     * values.
     */
    private static byte[] handleLSRST(byte[] cmd, ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_CODE_ASC; //function
        resp[1] = TEST_SUB_FUN_CODE_LEVEL_SET;       //sub-fun, 0x01: Level setting, 0x02: Level trim setting
        resp[2] = TEST_CMD_CODE_LS_RESP;             //command
        resp[3] = EMPTY_CODE;                       // empty
        resp[4] = EMPTY_CODE;                       // empty
        resp[5] = cmd[5];                           // echo command value
        resp[6] = EMPTY_CODE;                       // empty
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte)7);
        resp[packetLen - 1] = chkSum;               //checksum
        configStub.resetLevelSetting();             //restore defaults
        return resp;
    }

    /**
     * Looks up a trim by exact byte match, not by bit test. A byte3 of 0x04 returns the centre
     * trim, but 0x05 matches no case and falls through to byte4. For example, byte3=0x00 with
     * byte4=0x02 returns the sub woofer trim, while byte3=0x00 with byte4=0x03 returns 0x00, which
     * looks the same as a stored trim of zero.
     */
    private static byte getLevelTrim(byte byte3, byte byte4, ConfigStub configStub) {

        byte returnValue;
        switch (byte3) {
            case BACK_LEFT:
                // BACK_LEFT selects the field that ConfigStub stores as rear left.
                returnValue = configStub.getLevelTrimRearLeft();
                break;
            case CENTRE:
                returnValue = configStub.getLevelTrimCentre();
                break;
            case TOP_LEFT:
                returnValue = configStub.getLevelTrimTopLeft();
                break;
            case TOP_RIGHT:
                returnValue = configStub.getLevelTrimTopRight();
                break;
            case SRD_LEFT:
                returnValue = configStub.getLevelTrimSRDLeft();
                break;
            case SRD_RIGHT:
                returnValue = configStub.getLevelTrimSRDRight();
                break;
            case FRONT_LEFT:
                returnValue = configStub.getLevelTrimFrontLeft();
                break;
            case FRONT_RIGHT:
                returnValue = configStub.getLevelTrimFrontRight();
                break;
            default:
                // byte4 is only checked when byte3 names no speaker
                if (byte4 == FRONT_LEFT) {
                    returnValue = configStub.getLevelTrimRearRight();
                } else if (byte4 == FRONT_RIGHT) {
                    returnValue = configStub.getLevelTrimSubWoofer();
                } else {
                    returnValue = 0x00;
                }
                break;
        }

        return returnValue;


    }

    /**
     * Unlike getLevelTrim, this tests byte4 after the switch no matter what byte3 matched, so one
     * command can write two speakers. For example, byte3=0x01, byte4=0x02, byte5=0x08 sets both
     * front left and the sub woofer to 0x08, while a get with the same selectors reads back only
     * front left. A pair of selectors that matches nothing writes nothing.
     */
    private static void setLevelTrim(byte byte3, byte byte4, byte byte5, ConfigStub configStub) {
        switch (byte3) {
            case BACK_LEFT:
                configStub.setLevelTrimRearLeft(byte5);
                break;
            case CENTRE:
                configStub.setLevelTrimCentre(byte5);
                break;
            case TOP_LEFT:
                configStub.setLevelTrimTopLeft(byte5);
                break;
            case TOP_RIGHT:
                configStub.setLevelTrimTopRight(byte5);
                break;
            case SRD_LEFT:
                configStub.setLevelTrimSRDLeft(byte5);
                break;
            case SRD_RIGHT:
                configStub.setLevelTrimSRDRight(byte5);
                break;
            case FRONT_LEFT:
                configStub.setLevelTrimFrontLeft(byte5);
                break;
            case FRONT_RIGHT:
                configStub.setLevelTrimFrontRight(byte5);
                break;
            default:
                break;
        }
        if (byte4 == FRONT_LEFT) {
            configStub.setLevelTrimRearRight(byte5);
        } else if (byte4 == FRONT_RIGHT) {
            configStub.setLevelTrimSubWoofer(byte5);
        }
    }

    /**
     * Sub-function 0x02 supports only get and set of individual speaker trims. Any other command
     * byte, including 0x13, gets an empty reply.
     */
    private static byte[] handleLevelTrim(byte[] cmd, ConfigStub configStub) {
        byte cmdCodeFun = cmd[2];
        byte[] resp;
        switch (cmdCodeFun) {
            case TEST_CMD_CODE_INDIVIDUAL_SPEAKER_GET:
                resp = handleIndividualSpeakerGet(cmd, configStub);
                break;
            case TEST_CMD_CODE_INDIVIDUAL_SPEAKER_SET:
                resp = handleIndividualSpeakerSet(cmd, configStub);
                break;
            default:
                //NOT TO BE HANDLED IN ASC STUB
                resp = new byte[0];
                break;
        }
        return resp;
    }

    /**
     * Echoes both selector bytes into bytes 3 and 4 and puts the looked-up trim in byte 5, so the
     * reply carries the request's selectors alongside the value.
     */
    private static byte[] handleIndividualSpeakerGet(byte[] cmd, ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_CODE_ASC; //function
        resp[1] = TEST_SUB_FUN_CODE_LEVEL_TRIM;
        resp[2] = TEST_CMD_CODE_INDIVIDUAL_SPEAKER_RESP;
        resp[3] = cmd[3];
        resp[4] = cmd[4];
        resp[5] = getLevelTrim(cmd[3], cmd[4], configStub);
        resp[6] = EMPTY_CODE;
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte)7);
        resp[packetLen - 1] = chkSum;               //checksum
        return resp;
    }

    /**
     * Builds the reply from cmd alone and then writes through setLevelTrim. The reply is identical
     * whether or not any selector matched a speaker.
     */
    private static byte[] handleIndividualSpeakerSet(byte[] cmd, ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_CODE_ASC; //function
        resp[1] = TEST_SUB_FUN_CODE_LEVEL_TRIM;
        resp[2] = TEST_CMD_CODE_INDIVIDUAL_SPEAKER_RESP;
        resp[3] = cmd[3];
        resp[4] = cmd[4];
        resp[5] = cmd[5];
        resp[6] = EMPTY_CODE;
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte)7);
        resp[packetLen - 1] = chkSum;               //checksum
        setLevelTrim(cmd[3], cmd[4], cmd[5], configStub);
        return resp;
    }

    //--Level SS--------------
    private static byte[] handleLevelSS(byte[] cmd, ConfigStub configStub) {
        // Surround commands carry their value in byte 3 rather than byte 5. Command 0x02 returns
        // the supported-mode list instead of the current setting.
        byte cmdCodeFun = cmd[2];
        byte[] resp;
        switch (cmdCodeFun) {
            case TEST_CMD_CODE_SS_GET:
                resp = handleSSGet(configStub);
                break;
            case TEST_CMD_CODE_SS_SET:
                resp = handleSSSet(cmd, configStub);
                break;
            case TEST_CMD_CODE_SS_LIST_GET:
                resp = handleSSList(configStub);
                break;
            default:
                //NOT TO BE HANDLED IN ASC STUB
                resp = new byte[0];
                break;
        }
        return resp;
    }

    /**
     * Puts the current surround mode in byte 3 and zeroes bytes 4 to 6.
     */
    private static byte[] handleSSGet(ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_CODE_ASC; //function
        resp[1] = TEST_SUB_FUN_CODE_SURROUND_SOUND;       //sub-fun
        resp[2] = TEST_CMD_CODE_SS_RESP;
        resp[3] = configStub.getSurroundCurrent();
        resp[4] = EMPTY_CODE;
        resp[5] = EMPTY_CODE;
        resp[6] = EMPTY_CODE;
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte)7);
        resp[packetLen - 1] = chkSum;

        return resp;
    }

    /**
     * Reports the list byte, which has no setter in ConfigStub, so byte 3 of this reply is always
     * 0x3F.
     */
    private static byte[] handleSSList(ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_CODE_ASC; //function
        resp[1] = TEST_SUB_FUN_CODE_SURROUND_SOUND;       //sub-fun
        resp[2] = TEST_CMD_CODE_SS_LIST_RESP;
        resp[3] = configStub.getSurroundList();
        resp[4] = EMPTY_CODE;
        resp[5] = EMPTY_CODE;
        resp[6] = EMPTY_CODE;
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte)7);
        resp[packetLen - 1] = chkSum;
        return resp;
    }

    /**
     * Echoes cmd[3] and stores it as the current mode without checking it against the list byte.
     * handleSSGet then returns whatever was stored.
     */
    private static byte[] handleSSSet(byte[] cmd, ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_CODE_ASC; //function
        resp[1] = TEST_SUB_FUN_CODE_SURROUND_SOUND;       //sub-fun
        resp[2] = TEST_CMD_CODE_SS_RESP;
        resp[3] = cmd[3];
        resp[4] = EMPTY_CODE;
        resp[5] = EMPTY_CODE;
        resp[6] = EMPTY_CODE;
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte)7);
        resp[packetLen - 1] = chkSum;
        configStub.setSurroundCurrent(cmd[3]);
        return resp;
    }

    /**
     * Speaker sub-function 0x04 covers only the A/V delay, with get 0x01 and set 0x11.
     */
    private static byte[] handleLevelAVsync(byte[] cmd, ConfigStub configStub) {
        byte cmdCodeFun = cmd[2];
        byte[] resp;
        switch (cmdCodeFun) {
            case TEST_CMD_CODE_AV_GET:
                resp = handleAVGet(cmd, configStub);
                break;
            case TEST_CMD_CODE_AV_SET:
                resp = handleAVSet(cmd, configStub);
                break;
            default:
                //NOT TO BE HANDLED IN ASC STUB
                resp = new byte[0];
                break;
        }
        return resp;

    }

    /**
     * Echoes cmd[5] and stores it as the delay. Byte 3 is zeroed here, whereas handleAVGet echoes
     * cmd[3] into it.
     */
    private static byte[] handleAVSet(byte[] cmd, ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_CODE_ASC; //function
        resp[1] = TEST_SUB_FUN_CODE_SPEAKER;
        resp[2] = TEST_CMD_CODE_AV_RESP;

        resp[3] = EMPTY_CODE;
        resp[4] = EMPTY_CODE;
        resp[5] = cmd[5];

        resp[6] = EMPTY_CODE;

        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte)7);
        resp[packetLen - 1] = chkSum;

        configStub.setAVDelay(cmd[5]);
        return resp;
    }

    /**
     * Puts the stored delay in byte 5, which is 0x0A until a set, and copies cmd[3] into byte 3,
     * so a get needs cmd to hold at least four bytes.
     */
    private static byte[] handleAVGet(byte[] cmd, ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_CODE_ASC; //function
        resp[1] = TEST_SUB_FUN_CODE_SPEAKER; //sub-fun
        resp[2] = TEST_CMD_CODE_AV_RESP;

        resp[3] = cmd[3];
        resp[4] = EMPTY_CODE;
        resp[5] = configStub.getAVDelay();

        resp[6] = EMPTY_CODE;

        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte)7);
        resp[packetLen - 1] = chkSum;
        return resp;
    }

    /**
     * Package-private constructor. Every member is static, so callers use the class methods
     * directly.
     */
    ASCStub() {}
}
