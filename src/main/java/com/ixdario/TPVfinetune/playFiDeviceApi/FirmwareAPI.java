/*
 * Builds firmware-related commands for a connected device, sends them through PlayFiAPIConst and
 * parses the replies. It covers the firmware version, a new-firmware notice, the model name, the
 * update packet size, the model configuration and a file-based firmware update. Each command
 * starts with a header from encapsPacketMessageData, then two bytes (a packet index, or zeros for
 * queries), then an optional payload; replies are checked with validResponseData before any byte
 * is read. An update is sent as start, then one packet per file chunk, then complete, with status
 * posted through MessagePumpEngine. The volatile mInUpdate flag is shared by the update loop and
 * cancelDeviceFwUpdate.
 */
package com.ixdario.TPVfinetune.playFiDeviceApi;

import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

import java.io.File;
import java.io.FileInputStream;

public class FirmwareAPI {

    private static final String TAG = "FirmwareAPI";

    // fw info APIs.
    private static final byte COMMAND_FW_INFO_SET = 0x11;
    private static final byte COMMAND_FW_INFO_GET = 0x01;
    private static final byte COMMAND_FW_INFO_RESPONSE = 0x31;

    // Update Flag (update with new version).
    private static final byte COMMAND_NEW_FW_NOTIFY_SET = 0x12;
    private static final byte COMMAND_NEW_FW_NOTIFY_RESPONSE = 0x32;

    // Model APIs.
    private static final byte COMMAND_MODEL_GET = 0x01;
    /**
     * Command values repeat across groups (0x01 and 0x31 here match the firmware info get and
     * response, and 0x11 matches the info set); the sub-function byte sent beside them tells them
     * apart.
     */
    private static final byte COMMAND_MODEL_RESPONSE = 0x31;

    // Model Name APIs.
    private static final byte COMMAND_MODEL_NAME_GET = 0x03;
    private static final byte COMMAND_MODEL_NAME_RESPONSE = 0x33;

    // UPDATE PACKET Max size APIs.
    private static final byte COMMAND_UPDATE_PACKET_SIZE_GET = 0x04;
    private static final byte COMMAND_UPDATE_PACKET_SIZE_RESPONSE = 0x34;

    // FOTA
    private static final byte COMMAND_UPDATE_START_SET = 0x11;
    private static final byte COMMAND_UPDATE_PACKET_SET = 0x12;
    private static final byte COMMAND_UPDATE_COMPLETE_SET = 0x13;

    // Packet info Code.
    public static final byte CODE_SYSTEM_FW = 0x01;
    public static final byte CODE_SYSTEM_FW_VERSION = 0x01;

    /**
     * Each size code is a single bit, read from byte 3 of the packet size reply;
     * getPacketSizeFromResp turns it into a byte count.
     */
    private static final byte CODE_UPDATE_SIZE_1024 = 0x01;
    private static final byte CODE_UPDATE_SIZE_2048 = 0x02;
    private static final byte CODE_UPDATE_SIZE_4096 = 0x04;
    private static final byte CODE_UPDATE_SIZE_8192 = 0x08;
    private static final byte CODE_UPDATE_SIZE_16K = 0x10;
    private static final byte CODE_UPDATE_SIZE_32K = 0x20;
    private static final byte CODE_UPDATE_SIZE_65520 = 0x40;
    public static final byte CODE_UPDATE_SIZE_OTHER = (byte)0x80;

    // Function main
    // -----------------
    private static final byte MAIN_FUN_FIRMWARE = 0x10;

    // Sub Function
    // -----------------
    private static final byte SUB_FUN_FIRMWARE_SERVICES = 0x01;
    private static final byte SUB_FUN_FIRMWARE_UPDATE = 0x02;
    private static final byte SUB_FUN_MODEL = 0x03;

    // FW published version position
    private static final int FW_VERSION_A_POSITION = 10;

    /**
     * Volatile so that a cancel made from another thread is seen by the update loop, which reads
     * it once per packet; it is set before the file is opened.
     */
    private static volatile boolean mInUpdate = false;

    public static String getDeviceFWVersion() {
        // A query carries no payload, so the two bytes after the header, which hold the packet
        // index in update commands, are zero.
        byte[] getFirmwareVersionCmd = AppUtil.byteMerger(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_FIRMWARE, SUB_FUN_FIRMWARE_SERVICES, COMMAND_FW_INFO_GET, CODE_SYSTEM_FW, (byte) 0x00, (byte) 0x00, (byte) 0x00), new byte[]{(byte) 0x00, (byte) 0x00});

        byte[] response = PlayFiAPIConst.sendPassThroughQueryDataToDevice(getFirmwareVersionCmd);

        if (PlayFiAPIConst.validResponseData(MAIN_FUN_FIRMWARE, SUB_FUN_FIRMWARE_SERVICES, COMMAND_FW_INFO_RESPONSE, response)) {
            // Only byte 5 is read as the payload length here. getVersionFromResp reads six bytes
            // from offset 10, so a valid reply must be exactly 16 bytes; anything else returns
            // null rather than reading past the array.
            int length = response[5];
            if (length != 6) {
                return null;
            }
            // deal with Reserved data.
            if (length + FW_VERSION_A_POSITION != response.length) {
                return null;
            } else {
                return getVersionFromResp(response);
            }
        } else {
            TLog.d(TAG, "invalid response while get FW version : " + response);
            return null;
        }
    }

    /**
     * Each two-byte pair is turned into text with the platform charset and the three parts are
     * joined with dots, so the payload bytes '0','1','0','2','1','5' give "01.02.15".
     */
    private static String getVersionFromResp(byte[] response) {
        byte[] version = new byte[2];

        version[0]  = response[FW_VERSION_A_POSITION];
        version[1]   = response[FW_VERSION_A_POSITION + 1];
        String versionH = new String(version);
        version[0]  = response[FW_VERSION_A_POSITION + 2];
        version[1]  = response[FW_VERSION_A_POSITION + 3];

        String versionM = new String(version);

        version[0]  = response[FW_VERSION_A_POSITION + 4];
        version[1]  = response[FW_VERSION_A_POSITION + 5];

        String versionL = new String(version);

        return	versionH + "." + versionM + "." + versionL;
    }

    public static void setDeviceFWVersion(String version) {
        // The header declares a six-byte payload, which is the size getBytesFromVersion always
        // returns.
        byte[] setFirmwareVersionCmd = PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_FIRMWARE, SUB_FUN_FIRMWARE_SERVICES, COMMAND_FW_INFO_SET, CODE_SYSTEM_FW, (byte) 0x00, (byte) 0x06, (byte) 0x00);

        byte[] versionData = getBytesFromVersion(version);

        byte[] sendData = AppUtil.byteMerger(AppUtil.byteMerger(setFirmwareVersionCmd, new byte[]{(byte) 0x00, (byte) 0x00}), versionData);

        byte[] response = PlayFiAPIConst.sendPassThroughQueryDataToDevice(sendData);

        // A failed set is only logged; callers get no result.
        if (!PlayFiAPIConst.validResponseData(MAIN_FUN_FIRMWARE, SUB_FUN_FIRMWARE_SERVICES, COMMAND_FW_INFO_RESPONSE, response)) {

            TLog.d(TAG, "invalid response while set version : " + response);
        }
    }

    private static byte[] getBytesFromVersion(String version) {
        // The dot is escaped because split takes a regex. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException, parts after the third are ignored, and a part that is
        // not a number or is outside the short range throws NumberFormatException before anything
        // is sent.
        String[] versions = version.split("\\.");

        short versionH = Short.parseShort(versions[0]);
        short versionM = Short.parseShort(versions[1]);
        short versionL = Short.parseShort(versions[2]);

        // Each part becomes two bytes in the order AppUtil.short2byte gives, so "1.2.3" yields six
        // bytes: 1, then 2, then 3, each as a short.
        byte[] versionData = new byte[]{AppUtil.short2byte(versionH)[0], AppUtil.short2byte(versionH)[1],
                AppUtil.short2byte(versionM)[0], AppUtil.short2byte(versionM)[1],
                AppUtil.short2byte(versionL)[0], AppUtil.short2byte(versionL)[1]};

        return versionData;
    }

    public static void setDeviceNewFWNotification(String version) {
        // Same layout as setDeviceFWVersion, but it uses the notify command and checks the reply
        // against the notify response code.
        byte[] setNotifyFirmwareVersionCmd = PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_FIRMWARE, SUB_FUN_FIRMWARE_SERVICES, COMMAND_NEW_FW_NOTIFY_SET, CODE_SYSTEM_FW, (byte) 0x00, (byte) 0x06, (byte) 0x00);

        byte[] versionData = getBytesFromVersion(version);

        byte[] sendData = AppUtil.byteMerger(AppUtil.byteMerger(setNotifyFirmwareVersionCmd, new byte[]{(byte) 0x00, (byte) 0x00}), versionData);

        byte[] response = PlayFiAPIConst.sendPassThroughQueryDataToDevice(sendData);

        if (!PlayFiAPIConst.validResponseData(MAIN_FUN_FIRMWARE, SUB_FUN_FIRMWARE_SERVICES, COMMAND_NEW_FW_NOTIFY_RESPONSE, response)) {
            TLog.d(TAG, "invalid response while set version : " + response);
        }
    }

    public static String getDeviceModelName() {
        byte[] getModelNameCmd = AppUtil.byteMerger(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_FIRMWARE, SUB_FUN_FIRMWARE_SERVICES, COMMAND_MODEL_NAME_GET, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00), new byte[]{(byte) 0x00, (byte) 0x00});

        byte[] response = PlayFiAPIConst.sendPassThroughQueryDataToDevice(getModelNameCmd);

        if (PlayFiAPIConst.validResponseData(MAIN_FUN_FIRMWARE, SUB_FUN_FIRMWARE_SERVICES, COMMAND_MODEL_NAME_RESPONSE, response)) {

            // An empty payload means the declared length did not match the reply size; the method
            // then falls through and returns null without posting a message.
            byte[] paramData = getPayloadFromResp(response);
            if (paramData.length > 0) {
                String modelName = new String(paramData);
                TLog.d(TAG, "model name is: " + modelName);
                // Listeners get the name through the message pump as well as through the return
                // value.
                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_DEVICE_MODEL_NAME_RESP, modelName);
                return modelName;
            }
        } else {
            TLog.d(TAG, "invalid response while get device model name : " + response);
        }
        return null;
    }

    private static byte[] getPayloadFromResp(byte[] response) {
        // The payload length is taken from bytes 5 and 6 through AppUtil.byte2short, and the
        // payload is assumed to start at offset 10.
        byte[] numberData = new byte[]{response[6], response[5]};
        short numberOfPayload = AppUtil.byte2short(numberData);
        TLog.d(TAG, "number of payload : " + numberOfPayload);

        // deal with Reserved data.
        if (numberOfPayload + FW_VERSION_A_POSITION != response.length) {
            return new byte[0];
        }
        TLog.d(TAG, "number of payload : " + numberOfPayload);
        byte[] paramData = new byte[numberOfPayload];
        System.arraycopy(response, FW_VERSION_A_POSITION, paramData, 0, numberOfPayload);
        return paramData;
    }

    public static char getDeviceFWUpdateSize() {
        byte[] getFwUpdateSizeCmd = AppUtil.byteMerger(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_FIRMWARE, SUB_FUN_FIRMWARE_SERVICES, COMMAND_UPDATE_PACKET_SIZE_GET, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00), new byte[]{(byte) 0x00, (byte) 0x00});

        byte[] response = PlayFiAPIConst.sendPassThroughQueryDataToDevice(getFwUpdateSizeCmd);
        if (PlayFiAPIConst.validResponseData(MAIN_FUN_FIRMWARE, SUB_FUN_FIRMWARE_SERVICES, COMMAND_UPDATE_PACKET_SIZE_RESPONSE, response)) {
            char packetSize = getPacketSizeFromResp(response);
            TLog.d(TAG, "Fw Update size is: " + (int) packetSize);
            return packetSize;
        } else {
            TLog.d(TAG, "invalid response while get fw update size : " + response);
        }
        // If the reply is invalid, the fallback size is 1.
        return 0x01;
    }

    private static char getPacketSizeFromResp(byte[] response) {
        char updateSize = 0;
        // The switch compares signed bytes, so a reply byte 0x80 matches CODE_UPDATE_SIZE_OTHER,
        // which is stored as (byte)0x80. A code that matches no case, such as two bits set, leaves
        // the size at 0.
        byte code = response[3];

        switch (code) {
            case CODE_UPDATE_SIZE_1024:
                // char holds unsigned values up to 0xFFFF, so every mapped size, up to 0xFFF0,
                // fits without sign problems.
                updateSize = 0x0400;
                break;
            case CODE_UPDATE_SIZE_2048:
                updateSize = 0x0800;
                break;
            case CODE_UPDATE_SIZE_4096:
                updateSize = 0x1000;
                break;
            case CODE_UPDATE_SIZE_8192:
                updateSize = 0x2000;
                break;
            case CODE_UPDATE_SIZE_16K:
                updateSize = 0x3FC9;
                break;
            case CODE_UPDATE_SIZE_32K:
                updateSize = 0x8000;
                break;
            case CODE_UPDATE_SIZE_65520:
                updateSize = 0xFFF0;
                break;
            case CODE_UPDATE_SIZE_OTHER:
                updateSize = 0x27C9;
                break;
        }
        return updateSize;
    }

    /**
     * The update size sets the buffer length, so each packet carries at most that many bytes.
     */
    public static void startDeviceFwUpdate(String filePath, char updateSize) {
        PlayFiAPIConst.ErrorCode ret = PlayFiAPIConst.ErrorCode.SUCCESS;
        char packetIndex = 0;
        int progress = 0;

        mInUpdate = true;
        // Open the file
        try {
            File file = new File(filePath);
            try (FileInputStream inputStream = new FileInputStream(filePath)) {
                byte[] packetData = new byte[updateSize];
                int readResult = 0;

                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_FOTA_START);
                // Send update start command
                ret = FirmwareAPI.setFWUpdateStart(packetData, (char) 0x0000, (char) 0x0000);
                if (ret == PlayFiAPIConst.ErrorCode.SUCCESS) {
                    // Read data from the file and send them
                    int arraySize = (int) (file.length() / updateSize);
                    while (true) {
                        readResult = inputStream.read(packetData);
                        if (readResult == -1) break;

                        // The length field holds the number of bytes actually read, which can be
                        // less than updateSize for the last chunk.
                        ret = FirmwareAPI.setFWUpdatePacket(packetData, (char) readResult, packetIndex);
                        // Only ERROR stops the loop; any other non-SUCCESS code lets sending go
                        // on.
                        if (ret == PlayFiAPIConst.ErrorCode.ERROR) {
                            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_FOTA_ERROR);
                            mInUpdate = false;
                            break;
                        }

                        progress = notifyDownloadProgress(progress, packetIndex, arraySize);
                        // packetIndex is a char, so it wraps to 0 after 65535 packets. It is only
                        // increased after a packet that did not fail, so after the loop it equals
                        // the number of packets sent.
                        packetIndex++;
                        if (true == AppUtil.getFotaNeedDelay()) {
                            TLog.i(TAG, "fota sleep 300ms start");
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                TLog.d(TAG, "error");
                                // Setting the interrupt flag again keeps the interruption visible
                                // to the caller; the loop itself goes on.
                                Thread.currentThread().interrupt();
                            }
                            TLog.i(TAG, "fota sleep 300ms end");
                        }
                        // A cancel is only checked here, so a packet already being sent, and its
                        // delay, finish first.
                        if (!mInUpdate) break;
                    }
                } else {
                    MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_FOTA_ERROR);
                }
                // Send Completed FW Update
                ret = FirmwareAPI.setFWUpdateComplete(packetData, (char) 0x0000, packetIndex);
                notifyDownloadComplete(ret);
            }
        } catch (Exception e) {
            TLog.e(TAG, "error: " + e.getMessage(), e);
            // Clearing the flag here covers failures such as a missing file, a read error or a
            // zero update size.
            mInUpdate = false;
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_FOTA_ERROR);
        }
    }

    private static void notifyDownloadComplete(PlayFiAPIConst.ErrorCode ret) {
        // mInUpdate is cleared only by cancel, a packet ERROR or an exception; it stays true after a normal
        // finish.
        if (ret == PlayFiAPIConst.ErrorCode.SUCCESS && mInUpdate) {
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_FOTA_COMPLETE);
        } else {
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_FOTA_ERROR);
        }
    }

    /**
     * Return the new progress value
     * @param progress last progress value
     * @param packetIndex index of the packet just sent
     * @param packetCount number of full packets in the file
     * @return the progress computed from the packet index
     */
    private static int notifyDownloadProgress(int progress, int packetIndex, int packetCount) {
        // Computed in float and then cut to an int, so index 1 of 3 packets gives 33. The value is
        // returned even when no message is sent, so the caller keeps the latest value.
        int value = (int) ((packetIndex * 1.0f) / packetCount * 100);
        if (progress<value) {
            // The message carries the new value: with packetCount 2, index 1 sends 50 and index 2
            // sends 100.
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_FOTA_PROGRESS, value);
        }
        return value;
    }

    public static void cancelDeviceFwUpdate() {
        // Only clears the flag. The loop stops after the current packet, the complete command is
        // still sent, and notifyDownloadComplete posts FW_FOTA_ERROR because the flag is false.
        mInUpdate = false;
    }

    /**
     * Set Firmware Update START.
     */
    public static PlayFiAPIConst.ErrorCode setFWUpdateStart(byte[] data, char length, char packetIndex) {
        PlayFiAPIConst.ErrorCode ret;
        // The two length bytes from charToByte go into the header in swapped order. The packet
        // index follows the header in the slot that queries fill with zeros.
        byte[] tmpBytes = AppUtil.charToByte(length);
        byte[] setFwUpdatetartCmd = PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_FIRMWARE, SUB_FUN_FIRMWARE_UPDATE, COMMAND_UPDATE_START_SET, (byte) 0x00, (byte) 0x00, tmpBytes[1], tmpBytes[0]);
        TLog.d(TAG, "FW update start");

        tmpBytes = AppUtil.byteMerger(setFwUpdatetartCmd, AppUtil.charToByte(packetIndex));
        // Data goes in only when length is positive; the update flow passes 0, so only the header
        // and index are sent.
        if (length > 0) {
            tmpBytes = AppUtil.byteMerger(tmpBytes, data);
        }
        // Unlike the query methods, this send returns an ErrorCode and reads no reply.
        ret = PlayFiAPIConst.sendPassThroughDataToDevice(tmpBytes);
        return ret;
    }

    /**
     * Set Firmware Update Packet.
     */
    public static PlayFiAPIConst.ErrorCode setFWUpdatePacket(byte[] data, char length,char packetIndex) {
        PlayFiAPIConst.ErrorCode ret;

        byte[] tmpBytes = AppUtil.charToByte(length);
        byte[] setFwUpdatePacketCmd = PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_FIRMWARE, SUB_FUN_FIRMWARE_UPDATE, COMMAND_UPDATE_PACKET_SET, (byte) 0x00, (byte) 0x00, tmpBytes[1], tmpBytes[0]);
        TLog.d(TAG, "FW update");
        tmpBytes = AppUtil.byteMerger(setFwUpdatePacketCmd, AppUtil.charToByte(packetIndex));
        // The whole data array is added whatever the length argument says, unlike the start and
        // complete commands.
        tmpBytes = AppUtil.byteMerger(tmpBytes, data);
        ret = PlayFiAPIConst.sendPassThroughDataToDevice(tmpBytes);
        return ret;
    }

    /**
     * Set Firmware Update Completed.
     */
    public static PlayFiAPIConst.ErrorCode setFWUpdateComplete(byte[] data, char length, char packetIndex) {
        PlayFiAPIConst.ErrorCode ret;

        byte[] tmpBytes = AppUtil.charToByte(length);
        byte[] setFwUpdateCompleteCmd = PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_FIRMWARE, SUB_FUN_FIRMWARE_UPDATE, COMMAND_UPDATE_COMPLETE_SET, (byte) 0x00, (byte) 0x00, tmpBytes[1], tmpBytes[0]);
        TLog.d(TAG, "FW update Complete");
        // Here the packet index is the count of packets sent, as passed by startDeviceFwUpdate.
        tmpBytes = AppUtil.byteMerger(setFwUpdateCompleteCmd, AppUtil.charToByte(packetIndex));
        if (length > 0) {
            tmpBytes = AppUtil.byteMerger(tmpBytes, data);
        }
        ret = PlayFiAPIConst.sendPassThroughDataToDevice(tmpBytes);
        return ret;
    }

    public static void getDeviceModelCfg(byte[] data) {

        // data must hold at least two bytes; they go into the header where the other commands put
        // the code byte.
        byte[] modelCfgCmd = AppUtil.byteMerger(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_FIRMWARE, SUB_FUN_MODEL, COMMAND_MODEL_GET, data[0], data[1], (byte) 0x00, (byte) 0x00), new byte[]{(byte) 0x00, (byte) 0x00});

        byte[] response = PlayFiAPIConst.sendPassThroughQueryDataToDevice(modelCfgCmd);
        if (PlayFiAPIConst.validResponseData(MAIN_FUN_FIRMWARE, SUB_FUN_MODEL, COMMAND_MODEL_RESPONSE, response)) {

            byte[] paramData = getPayloadFromResp(response);
            if (paramData.length > 0) {
                // Bytes 3 and 4 of the reply are handed to handleBModeCfg with the payload as the
                // configuration type.
                byte[] modelCfgType = new byte[]{response[3], response[4]};
                PlayFiAPIConst.handleBModeCfg(paramData, modelCfgType);
            }
            // Posted for every valid reply, even when the payload is empty.
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.POLLING_FEATURE_RESP);
        } else {
            TLog.d(TAG, "invalid response while get device model cfg : " + response);
        }

        // A null reply also takes the invalid branch above, so it is logged and then reported as
        // MCU_RESPONSE_NULL.
        if (response == null) {
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.MCU_RESPONSE_NULL);
        }
    }

    /**
     * Package-private, so code outside this package cannot create an instance; every member is
     * static anyway.
     */
    FirmwareAPI() {}
}
