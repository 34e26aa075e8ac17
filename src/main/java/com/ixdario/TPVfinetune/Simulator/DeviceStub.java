/*
 * Answers device test commands by turning a command array into an 8-byte status or configuration
 * reply drawn from ConfigStub. handleDeviceFun switches on cmd[1] between the status and config
 * groups, and each group then switches on cmd[2]. An unmatched value at either stage produces a
 * zero-length array. The group dispatchers and the packet builders are overloads that share names
 * and differ only in their parameter lists. No builder writes to ConfigStub.
 */
package com.ixdario.TPVfinetune.Simulator;

public class DeviceStub {
    public static final byte EMPTY_CODE = 0x00;
    //----- Device status, command list.
    private static final byte TEST_FUN_DEVICE = 0x03;
    private static final byte TEST_SUB_FUN_DEVICE = 0x01;
    private static final byte TEST_CMD_CODE_DEVICE_STATUS = 0x01;
    private static final byte TEST_CMD_CODE_DEVICE_STATUS_RESP = 0x31;

    private static final byte TEST_CMD_CODE_DEVICE_ERROR = 0x02;
    private static final byte TEST_CMD_CODE_DEVICE_ERROR_RESP = 0x32;

    private static final byte TEST_CMD_CODE_DEVICE_RST = 0x13;
    private static final byte TEST_CMD_CODE_DEVICE_RST_RESP = 0x33;

    private static final byte TEST_SUB_FUN_CONFIG = 0x02;
    private static final byte TEST_CMD_CODE_CFG_SUPPORT = 0x04;
    private static final byte TEST_CMD_CODE_CFG_SUPPORT_RESP = 0x34;

    private static final byte TEST_CMD_CODE_SPK_SUPPORT = 0x05;
    private static final byte TEST_CMD_CODE_SPK_SUPPORT_RESP = 0x35;

    // Response packet (8 bytes):
    //	byte 0: function
    //	byte 1: sub-function (always the config sub-function)
    //	byte 2: command
    //	byte 3~6: payload
    //	byte 7: checksum

    public static byte[] handleDeviceFun(byte[] cmd, ConfigStub configStub) {
        // Only cmd[1] and cmd[2] are read, so cmd needs at least three bytes. cmd[0] is not
        // compared with TEST_FUN_DEVICE.
        byte cmdSubFun = cmd[1];
        byte[] resp;
        switch (cmdSubFun) {
            case TEST_SUB_FUN_DEVICE:
                resp = handleDeviceStatus(cmd, configStub);
                break;
            case TEST_SUB_FUN_CONFIG:
                resp = handleDeviceConfig(cmd, configStub);
                break;
            default:
                resp = new byte[0];
                break;
        }
        return resp;
    }

    /**
     * This two-argument overload dispatches the status group, which also holds the error and reset
     * commands. The one-argument handleDeviceStatus builds the status packet.
     */
    private static byte[] handleDeviceStatus(byte[] cmd, ConfigStub configStub) {
        byte[] resp;
        byte cmdCode = cmd[2];
        switch (cmdCode) {
            case TEST_CMD_CODE_DEVICE_STATUS:
                resp = handleDeviceStatus(configStub);
                break;
            case TEST_CMD_CODE_DEVICE_ERROR:
                resp = handleDeviceError(configStub);
                break;
            case TEST_CMD_CODE_DEVICE_RST:
                resp = handleDeviceRST();
                break;
            default:
                resp = new byte[0];
                break;
        }
        return resp;
    }

    /**
     * Dispatches the config group. The one-argument overload answers 0x04 with the support byte,
     * and handleSPKConfig answers 0x05.
     */
    private static byte[] handleDeviceConfig(byte[] cmd, ConfigStub configStub) {
        byte[] resp;
        byte cmdCode = cmd[2];
        switch (cmdCode) {
            case TEST_CMD_CODE_CFG_SUPPORT:
                resp = handleDeviceConfig(configStub);
                break;
            case TEST_CMD_CODE_SPK_SUPPORT:
                resp = handleSPKConfig(configStub);
                break;
            default:
                resp = new byte[0];
                break;
        }
        return resp;
    }


    /**
     * The payload is the single support byte in byte 3, which is 0x3F from a new ConfigStub. Bytes
     * 4 to 6 stay zero.
     */
    private static byte[] handleDeviceConfig(ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        byte configinfo = handleDeviceSupportList(configStub);

        resp[0] = TEST_FUN_DEVICE; // function
        resp[1] = TEST_SUB_FUN_CONFIG; // sub-function
        resp[2] = TEST_CMD_CODE_CFG_SUPPORT_RESP; // command

        resp[3] = configinfo;
        resp[4] = EMPTY_CODE; //dummy byte
        resp[5] = EMPTY_CODE; //dummy byte
        resp[6] = EMPTY_CODE; //dummy byte
        // The checksum is taken after bytes 0 to 6 are set and stored in byte 7. Changing the
        // payload afterwards would leave it stale.
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte) 7);
        resp[packetLen - 1] = chkSum; //CheckSum
        return resp;
    }

    /**
     * Adds nothing beyond getDeviceSupport. The config reply reads its byte only through this
     * method.
     */
    private static byte handleDeviceSupportList(ConfigStub configStub) {
        return configStub.getDeviceSupport();
    }

    /**
     * Puts the two speaker-support bytes into bytes 3 and 4, low then high. A new ConfigStub gives
     * 0xFF and 0x03.
     */
    private static byte[] handleSPKConfig(ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_DEVICE; // function
        resp[1] = TEST_SUB_FUN_CONFIG; // sub-function
        resp[2] = TEST_CMD_CODE_SPK_SUPPORT_RESP; // command
        resp[3] = configStub.getLevelTrimLow();
        resp[4] = configStub.getLevelTrimHigh();
        resp[5] = EMPTY_CODE; //dummy byte
        resp[6] = EMPTY_CODE; //dummy byte
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte) 7);
        resp[packetLen - 1] = chkSum; //CheckSum
        return resp;
    }

    /**
     * Reports the status byte, which is 0x01 and has no setter in ConfigStub.
     */
    private static byte[] handleDeviceStatus(ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_DEVICE; // function
        resp[1] = TEST_SUB_FUN_CONFIG; // sub-function
        resp[2] = TEST_CMD_CODE_DEVICE_STATUS_RESP; // command

        byte statusinfo = configStub.getDeviceStatus();

        resp[3] = statusinfo;
        resp[4] = EMPTY_CODE; //dummy byte
        resp[5] = EMPTY_CODE; //dummy byte
        resp[6] = EMPTY_CODE; //dummy byte
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte) 7);
        resp[packetLen - 1] = chkSum; //CheckSum
        return resp;
    }

    /**
     * Same layout as the status reply, carrying the error byte, which is initially 0x20.
     */
    private static byte[] handleDeviceError(ConfigStub configStub) {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_DEVICE; // function
        resp[1] = TEST_SUB_FUN_CONFIG; // sub-function
        resp[2] = TEST_CMD_CODE_DEVICE_ERROR_RESP; // command

        byte errorinfo = configStub.getDeviceError();

        resp[3] = errorinfo;
        resp[4] = EMPTY_CODE; //dummy byte
        resp[5] = EMPTY_CODE; //dummy byte
        resp[6] = EMPTY_CODE; //dummy byte
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte) 7);
        resp[packetLen - 1] = chkSum; //CheckSum
        return resp;

    }

    /**
     * Takes no ConfigStub, so a device reset changes no stored setting. Bytes 0 to 6 are the same
     * on every call, with a zero payload.
     */
    private static byte[] handleDeviceRST() {
        byte[] resp;
        byte packetLen = 8;
        resp = new byte[packetLen];
        resp[0] = TEST_FUN_DEVICE; // function
        resp[1] = TEST_SUB_FUN_CONFIG; // sub-function
        resp[2] = TEST_CMD_CODE_DEVICE_RST_RESP; // command

        byte configinfo = EMPTY_CODE;

        resp[3] = configinfo;
        resp[4] = EMPTY_CODE; //dummy byte
        resp[5] = EMPTY_CODE; //dummy byte
        resp[6] = EMPTY_CODE; //dummy byte
        byte chkSum = SimulatorUtil.bSDCheckSum(resp, (byte) 7);
        resp[packetLen - 1] = chkSum; //CheckSum
        return resp;
    }

    /**
     * Package-private constructor. All members are static.
     */
    DeviceStub() {}
}
