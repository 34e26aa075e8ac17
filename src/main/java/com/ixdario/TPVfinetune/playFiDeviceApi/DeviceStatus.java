/*
 * Queries and resets the device's own state through the same pass-through packet path, under main
 * function 0x03. Status, error and reset commands use sub-function 0x01, while the feature and
 * speaker support queries use 0x02. Each public method builds a packet with
 * encapsPacketMessageData, sends it, validates the reply against the expected response command,
 * reads payload bytes from index 3 onward and posts the outcome through MessagePumpEngine. Status
 * and error bytes are decoded by exact match against one-bit constants, while the support queries
 * pass the raw bytes on, merged into an int or as a two-byte array.
 */
package com.ixdario.TPVfinetune.playFiDeviceApi;

import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.DeviceError;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.ErrorCode;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.RespMessage;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

/**
 * Inside this class the simple name DeviceStatus means the class itself, so the enum of the same
 * name in PlayFiAPIConst has to be written qualified throughout.
 */
public class DeviceStatus {
    private static final String TAG = "DeviceStatus";

    public static final byte MAIN_FUN_DEVICE = 0x03;

    //device parameter
    public static final byte SUB_FUN_DEVICE = 0x01;
    /**
     * Get commands are answered by the command plus 0x30 (0x01 to 0x31, 0x02 to 0x32, and under
     * sub-function 0x02, 0x04 to 0x34 and 0x05 to 0x35); reset 0x13 is answered by 0x33.
     */
    public static final byte COMMAND_DEVICE_STATUS_GET = 0x01;
    public static final byte COMMAND_DEVICE_STATUS_RESPONSE = 0x31;
	public static final byte COMMAND_DEVICE_ERROR_GET = 0x02;
    public static final byte COMMAND_DEVICE_ERROR_RESPONSE = 0x32;

	public static final byte COMMAND_DEVICE_RESET = 0x13;
    public static final byte COMMAND_DEVICE_RESET_RESPONSE = 0x33;

	/**
	 * One bit per status, matched exactly by getDeviceStatusFromResp, so any byte not listed here
	 * decodes to NA.
	 */
	public static final byte CODE_DEVICE_STATUS_NORMAL = 0x01;
	public static final byte CODE_DEVICE_STATUS_SYSTEM_ERROR = 0x02;
	public static final byte CODE_DEVICE_STATUS_BOOTING = 0x04;
	public static final byte CODE_DEVICE_STATUS_FW_UPDATING = 0x08;
	public static final byte CODE_DEVICE_STATUS_COMMAND_ERROR = 0x10;

	/**
	 * Also one bit each; a reply reporting two errors at once, for example 0x05, decodes to NA and
	 * the call posts ERROR.
	 */
	public static final byte CODE_DEVICE_ERROR_FW_ERROR = 0x01;
	public static final byte CODE_DEVICE_ERROR_SYSTEM_ERROR = 0x02;
	public static final byte CODE_DEVICE_ERROR_HW_ERROR = 0x04;
	public static final byte CODE_DEVICE_ERROR_DSP = 0x08;
	public static final byte CODE_DEVICE_ERROR_MCU = 0x10;
	public static final byte CODE_DEVICE_ERROR_OTHER = 0x20;

	/**
	 * First payload byte of COMMAND_DEVICE_RESET, selecting the target: resetDeviceError sends
	 * 0x01 and resetDeviceSystem sends 0x02.
	 */
	public static final byte CODE_DEVICE_RESET_ERROR = 0x01;
	public static final byte CODE_DEVICE_RESET_SYSTEM = 0x02;

   // device support
	public static final byte SUB_FUN_CONFIG = 0x02;
	public static final byte COMMAND_DEVICE_CHECK_SUPPORT = 0x04;
    public static final byte COMMAND_DEVICE_CHECK_SUPPORT_RESPONSE = 0x34;

	public static final byte COMMAND_SPEAKER_SUPPORT_LIST_GET = 0x05;
    public static final byte COMMAND_SPEAKER_SUPPORT_LIST_RESPONSE = 0x35;


    /**
     * Posts GET_DEVICE_STATUS_RESP with the decoded status; NA, from either an invalid reply or an
     * unknown status byte, is always paired with ERROR.
     */
    public static void getDeviceStatus(){
      //default returned value
        ErrorCode errorCode = ErrorCode.SUCCESS ;
        PlayFiAPIConst.DeviceStatus paraRet = PlayFiAPIConst.DeviceStatus.NA;

        byte respData[] ;
        byte sendData[] = PlayFiAPIConst.encapsPacketMessageData(
                MAIN_FUN_DEVICE, SUB_FUN_DEVICE, COMMAND_DEVICE_STATUS_GET,
                (byte) 0X0, (byte) 0X0, (byte) 0X0, (byte) 0X0) ;
        // send query to device
        respData = PlayFiAPIConst.sendPassThroughQueryDataToDevice(sendData) ;
        if(PlayFiAPIConst.validResponseData(MAIN_FUN_DEVICE, SUB_FUN_DEVICE,
                COMMAND_DEVICE_STATUS_RESPONSE, respData)){
            paraRet = getDeviceStatusFromResp(respData) ;
            if(paraRet == PlayFiAPIConst.DeviceStatus.NA){
                errorCode = ErrorCode.ERROR ;
            }
        } else{
            errorCode = ErrorCode.ERROR ;
            TLog.d(TAG, "invalid response while get device status : " +respData);
        }
        RespMessage rspMsg = new RespMessage(errorCode, paraRet);
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_DEVICE_STATUS_RESP, rspMsg);
    }

    /**
     * Decodes index 3 of a validated reply; for example 0x08 gives FW_UPDATING and 0x03 gives NA.
     */
    private static PlayFiAPIConst.DeviceStatus getDeviceStatusFromResp(byte[] respData){
        PlayFiAPIConst.DeviceStatus deviceStatus = PlayFiAPIConst.DeviceStatus.NA;
        switch(respData[3]){
        case CODE_DEVICE_STATUS_NORMAL:
            deviceStatus = PlayFiAPIConst.DeviceStatus.NORMAL;
            break ;
        case CODE_DEVICE_STATUS_SYSTEM_ERROR:
            deviceStatus = PlayFiAPIConst.DeviceStatus.SYSTEM_ERROR;
            break ;
        case CODE_DEVICE_STATUS_BOOTING:
            deviceStatus = PlayFiAPIConst.DeviceStatus.BOOTING ;
            break ;
        case CODE_DEVICE_STATUS_FW_UPDATING:
            deviceStatus = PlayFiAPIConst.DeviceStatus.FW_UPDATING ;
            break ;
        case CODE_DEVICE_STATUS_COMMAND_ERROR:
            deviceStatus = PlayFiAPIConst.DeviceStatus.COMMAND_ERROR ;
            break ;
        default:
            deviceStatus = PlayFiAPIConst.DeviceStatus.NA ;
            break ;
        }
        return deviceStatus ;
    }

    /**
     * Same flow as getDeviceStatus but with command 0x02, response 0x32 and message ID
     * GEY_DEVICE_ERROR_RESP; NA is again always paired with ERROR.
     */
    public static void getDeviceError(){
        ErrorCode errorCode = ErrorCode.SUCCESS ;
        DeviceError paraRet = DeviceError.NA;

        byte respData[] ;
        byte sendData[] = PlayFiAPIConst.encapsPacketMessageData(
                MAIN_FUN_DEVICE, SUB_FUN_DEVICE, COMMAND_DEVICE_ERROR_GET,
                (byte) 0X0, (byte) 0X0, (byte) 0X0, (byte) 0X0) ;
        // send query to device
        respData = PlayFiAPIConst.sendPassThroughQueryDataToDevice(sendData) ;
        if(PlayFiAPIConst.validResponseData(MAIN_FUN_DEVICE, SUB_FUN_DEVICE,
                COMMAND_DEVICE_ERROR_RESPONSE, respData)){
            paraRet = getDeviceErrorFromResp(respData) ;
            if(paraRet == DeviceError.NA){
                errorCode = ErrorCode.ERROR ;
            }
        } else{
            errorCode = ErrorCode.ERROR ;
            TLog.d(TAG, "invalid response while get device error : " +respData);
        }
        RespMessage rspMsg = new RespMessage(errorCode, paraRet);
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GEY_DEVICE_ERROR_RESP, rspMsg);
    }

    /**
     * Exact match on index 3; for example 0x20 gives OTHER, and an all-zero byte gives NA.
     */
    private static DeviceError getDeviceErrorFromResp(byte[] respData){
        DeviceError deviceStatus = DeviceError.NA;
        switch(respData[3]){
        case CODE_DEVICE_ERROR_FW_ERROR:
            deviceStatus = DeviceError.FW_ERROR;
            break ;
        case CODE_DEVICE_ERROR_SYSTEM_ERROR:
            deviceStatus = DeviceError.SYSTEM_ERROR;
            break ;
        case CODE_DEVICE_ERROR_HW_ERROR:
            deviceStatus = DeviceError.HW_ERROR ;
            break ;
        case CODE_DEVICE_ERROR_DSP:
            deviceStatus = DeviceError.DSP ;
            break ;
        case CODE_DEVICE_ERROR_MCU:
            deviceStatus = DeviceError.MCU ;
            break ;
        case CODE_DEVICE_ERROR_OTHER:
            deviceStatus = DeviceError.OTHER ;
            break ;
        default:
            deviceStatus = DeviceError.NA ;
            break ;
        }
        return deviceStatus ;
    }

    /**
     * Sends the reset command with payload CODE_DEVICE_RESET_ERROR and posts a bare ErrorCode
     * rather than a RespMessage, so handlers of SET_DEVICE_RESET_ERROR_RESP receive that type.
     */
    public static void resetDeviceError(){
        ErrorCode errorCode = ErrorCode.SUCCESS ;
        byte respData[] ;
        byte sendData[] = PlayFiAPIConst.encapsPacketMessageData(
                MAIN_FUN_DEVICE, SUB_FUN_DEVICE, COMMAND_DEVICE_RESET,
                CODE_DEVICE_RESET_ERROR, (byte) 0X0, (byte) 0X0, (byte) 0X0) ;
        respData = PlayFiAPIConst.sendPassThroughQueryDataToDevice(sendData) ;
        // Only acceptance of the reply matters here; no payload byte is read.
        if(PlayFiAPIConst.validResponseData(MAIN_FUN_DEVICE, SUB_FUN_DEVICE,
                COMMAND_DEVICE_RESET_RESPONSE, respData)){

        } else{
            errorCode = ErrorCode.ERROR ;
            TLog.d(TAG, "invalid response while reset device error : " +respData);
        }
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.SET_DEVICE_RESET_ERROR_RESP, errorCode);
    }

    /**
     * Differs from resetDeviceError only in payload 0x02 and message ID
     * SET_DEVICE_RESET_SYSTEM_RESP, and likewise posts a bare ErrorCode.
     */
    public static void resetDeviceSystem(){
        ErrorCode errorCode = ErrorCode.SUCCESS ;
        byte respData[] ;
        byte sendData[] = PlayFiAPIConst.encapsPacketMessageData(
                MAIN_FUN_DEVICE, SUB_FUN_DEVICE, COMMAND_DEVICE_RESET,
                CODE_DEVICE_RESET_SYSTEM, (byte) 0X0, (byte) 0X0, (byte) 0X0) ;
        respData = PlayFiAPIConst.sendPassThroughQueryDataToDevice(sendData) ;
        if(PlayFiAPIConst.validResponseData(MAIN_FUN_DEVICE, SUB_FUN_DEVICE,
                COMMAND_DEVICE_RESET_RESPONSE, respData)){

        } else{
            errorCode = ErrorCode.ERROR ;
            TLog.d(TAG, "invalid response while reset device system : " +respData);
        }
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.SET_DEVICE_RESET_SYSTEM_RESP, errorCode);
    }

    /**
     * If the reply does not validate, supportList stays 0 and is posted with ERROR.
     */
    public static void getDeviceSupportFeature(){
        int supportList = 0 ;
        ErrorCode errorCode = ErrorCode.SUCCESS ;
        byte respData[] ;
        byte sendData[] = PlayFiAPIConst.encapsPacketMessageData(
                MAIN_FUN_DEVICE, SUB_FUN_CONFIG, COMMAND_DEVICE_CHECK_SUPPORT,
                (byte) 0X0, (byte) 0X0, (byte) 0X0, (byte) 0X0) ;
        respData = PlayFiAPIConst.sendPassThroughQueryDataToDevice(sendData) ;
        if(PlayFiAPIConst.validResponseData(MAIN_FUN_DEVICE, SUB_FUN_CONFIG,
                COMMAND_DEVICE_CHECK_SUPPORT_RESPONSE, respData)){
            TLog.d(TAG, "getDeviceSupportFeature 3 : " +respData[3]);
            TLog.d(TAG, "getDeviceSupportFeature 4 : " +respData[4]);
            // byte 4 is the high byte, byte 3 the low byte of the feature bit mask
            byte data4 = respData[4] ;
            // Masking with 0xff stops sign extension: with byte 4 = 0x81 and byte 3 = 0xF0 the
            // result is 0x81F0, or 33264, rather than a negative number.
            int data4Integer = (data4 & 0xff) ;
            data4Integer = data4Integer << 8 ;
            int data3Integer = (int) (respData[3] & 0xff);
            // The OR acts as addition because the shifted high byte has its low eight bits clear,
            // so the result always lies between 0 and 65535.
            supportList = data4Integer| data3Integer;

            TLog.d(TAG, "getDeviceSupportFeature supportList : " +supportList);
        } else{
            errorCode = ErrorCode.ERROR ;
            TLog.d(TAG, "invalid response while get device support feature : " +respData);
        }
        RespMessage rspMsg = new RespMessage(errorCode, supportList);
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_DEVICE_FEATURE_LIST_RESP, rspMsg);
    }

    /**
     * Unlike getDeviceSupportFeature, this keeps the two payload bytes separate, index 3 first,
     * for the receiver to interpret.
     */
    public static void getSpeakerSupportList(){
        ErrorCode errorCode = ErrorCode.SUCCESS ;
        byte respData[] ;
        byte sendData[] = PlayFiAPIConst.encapsPacketMessageData(
                MAIN_FUN_DEVICE, SUB_FUN_CONFIG, COMMAND_SPEAKER_SUPPORT_LIST_GET,
                (byte) 0X0, (byte) 0X0, (byte) 0X0, (byte) 0X0) ;
        respData = PlayFiAPIConst.sendPassThroughQueryDataToDevice(sendData) ;
        // Java zero-fills a new array, so an invalid reply posts {0, 0} with ERROR.
        byte[] supportListByte = new byte[2];
        if(PlayFiAPIConst.validResponseData(MAIN_FUN_DEVICE, SUB_FUN_CONFIG,
                COMMAND_SPEAKER_SUPPORT_LIST_RESPONSE, respData)){
            // Copies the payload bytes into a fresh array, so the posted value does not share
            // storage with the reply buffer.
            supportListByte[0] = respData[3];
            supportListByte[1] = respData[4];

        } else{
            errorCode = ErrorCode.ERROR ;
            TLog.d(TAG, "invalid response while get speaker support list : " +respData);
        }
        // Posted under GET_ASC_LT_INDIVIDUAL_SPEAKER_SUPPORT_LIST with the same RespMessage shape
        // as the other queries.
        RespMessage rspMsg = new RespMessage(errorCode, supportListByte);
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_ASC_LT_INDIVIDUAL_SPEAKER_SUPPORT_LIST, rspMsg);
    }

    /**
     * Package-private constructor; every method is static, so the class is used without instances.
     */
    DeviceStatus() {}
}
