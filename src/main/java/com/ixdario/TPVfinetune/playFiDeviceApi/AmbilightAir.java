/*
 * Builds pass-through packets for the ambilight function group (main function 0x04), sends each
 * one to the device and posts the outcome to the app as a message instead of returning it. Each
 * public method follows the same steps: map an enum constant to a wire code, wrap it with
 * PlayFiAPIConst.encapsPacketMessageData, hand the packet to sendPassThroughQueryDataToDevice,
 * check the reply with validResponseData against the expected main function, sub-function and
 * response command, then give a RespMessage to MessagePumpEngine. Sub-function 0x01 covers the
 * operation mode and sub-function 0x02 covers the lounge light. Private helpers translate in both
 * directions between enum constants and one-bit codes.
 */
package com.ixdario.TPVfinetune.playFiDeviceApi;

import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.AmbiControlOperation;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.ErrorCode;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.LoungeLightControlOption;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.LoungeLightOption;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.RespMessage;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

/**
 * Holds only static members and no state, so calls can be made in any order and none depends on an
 * earlier one.
 */
public class AmbilightAir {
    private static final String TAG = "AmbilightAir";
    /**
     * Main function byte given to both encapsPacketMessageData and validResponseData in every
     * method here, as the value to send and the value expected back.
     */
    public static final byte MAIN_FUN_AMBILIGHT_AIR = 0x04;

	/**
	 * Operation-mode commands: the get (0x01) and the set (0x11) are both checked against response
	 * 0x31.
	 */
	public static final byte SUB_FUN_AMBILIGHT_CONTROL_OPERATION_MODE = 0x01;
	public static final byte COMMAND_AMBILIGHT_GET_1 = 0x01;
    public static final byte COMMAND_AMBILIGHT_RESPONSE_1 = 0x31;
	public static final byte COMMAND_AMBILIGHT_SET_1 = 0x11;

	/**
	 * The cast is needed because 0x80 is outside byte's range; the stored value is -128, which is
	 * still non-zero and so passes the 0 != operationCode check in
	 * setAmbilightControlOperationMode.
	 */
	public static final byte CODE_AMBILIGHT_OPERATION_NEXT_MODE = (byte) 0x80;
	/**
	 * Each mode uses a separate bit, but getOperationModeFromResp matches the reply byte exactly,
	 * so a byte with two bits set, such as 0x06, decodes to NA.
	 */
	public static final byte CODE_AMBILIGHT_OPERATION_OFF = 0x01;
	public static final byte CODE_AMBILIGHT_OPERATION_AIR = 0x02;
	public static final byte CODE_AMBILIGHT_OPERATION_LOUNGE = 0x04;

	/**
	 * Under this sub-function, get 0x02 pairs with response 0x32 and set 0x12 carries a control
	 * option; the colour get and set methods use the 0x01 and 0x11 commands with response 0x31
	 * instead.
	 */
	public static final byte SUB_FUN_AMBILIGHT_CONTROL_LOUNGE_LIGHT = 0x02;
	public static final byte COMMAND_AMBILIGHT_GET_2 = 0x02;
    public static final byte COMMAND_AMBILIGHT_RESPONSE_2 = 0x32;
	public static final byte COMMAND_AMBILIGHT_SET_2 = 0x12;

	/**
	 * Step codes sent with COMMAND_AMBILIGHT_SET_2; only
	 * setAmbilightControlLoungLightControlOption uses them.
	 */
	public static final byte CODE_LOUNGE_LIGHT_CONTROL_OPTION_BRIGHTNESS_UP = 0x01;
	public static final byte CODE_LOUNGE_LIGHT_CONTROL_OPTION_BRIGHTNESS_DOWN = 0x02;
	public static final byte CODE_LOUNGE_LIGHT_CONTROL_OPTION_PREVIOUS_COLOUR = 0x04;
	public static final byte CODE_LOUNGE_LIGHT_CONTROL_OPTION_NEXT_COLOUR = 0x08;

	/**
	 * Seven colour codes, one bit each from 0x01 to 0x40; they are decoded from replies and also
	 * encoded into set requests.
	 */
	public static final byte CODE_LOUNGE_LIGHT_OPTION_WARM_WHITE = 0x01;
	public static final byte CODE_LOUNGE_LIGHT_OPTION_HOT_LAVA = 0x02;
	public static final byte CODE_LOUNGE_LIGHT_OPTION_DEEP_WATER = 0x04;
	public static final byte CODE_LOUNGE_LIGHT_OPTION_GREEN_NATURE = 0x08;
	public static final byte CODE_LOUNGE_LIGHT_OPTION_ORANGE = 0x10;
	public static final byte CODE_LOUNGE_LIGHT_OPTION_LEMON = 0x20;
	public static final byte CODE_LOUNGE_LIGHT_OPTION_LAVENDER = 0x40;


    /**
     * Asks the device for its current operation mode, sending four zero payload bytes, and posts
     * GET_AMBI_CONTROL_OP_MODE_RESP; nothing is returned to the caller.
     */
    public static void getAmbilightControlOperationMode(){
        //default returned value
        ErrorCode errorCode = ErrorCode.SUCCESS ;
        // Stays NA when the reply fails validation, so the posted message then carries NA together
        // with ERROR.
        AmbiControlOperation paraRet = AmbiControlOperation.NA;
        byte respData[] ;
        byte sendData[] = PlayFiAPIConst.encapsPacketMessageData(
                MAIN_FUN_AMBILIGHT_AIR, SUB_FUN_AMBILIGHT_CONTROL_OPERATION_MODE, COMMAND_AMBILIGHT_GET_1,
                (byte) 0X0, (byte) 0X0, (byte) 0X0, (byte) 0X0) ;
        // send query to device
        respData = PlayFiAPIConst.sendPassThroughQueryDataToDevice(sendData) ;
        // validate the response data .
        if(PlayFiAPIConst.validResponseData(MAIN_FUN_AMBILIGHT_AIR, SUB_FUN_AMBILIGHT_CONTROL_OPERATION_MODE,
                COMMAND_AMBILIGHT_RESPONSE_1, respData)){
            // A reply that validates but holds an unknown mode byte still counts as a failure,
            // because the NA result forces ERROR.
            paraRet = getOperationModeFromResp(respData) ;
            if(paraRet == AmbiControlOperation.NA){
                errorCode = ErrorCode.ERROR ;
            }
        } else{
            errorCode = ErrorCode.ERROR ;
            TLog.d(TAG, "invalid response while get operation mode : " +respData);
        }
        //notify up layer.
        RespMessage rspMsg = new RespMessage(errorCode, paraRet);
        // Reached on every path, valid or not, so each call that returns normally posts exactly
        // one response message.
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_AMBI_CONTROL_OP_MODE_RESP, rspMsg);
    }

    /**
     * Decodes the byte at index 3 of a reply that validResponseData accepted; for example 0x02
     * gives AMBILIGHT_AIR, while any other value, including NEXT_MODE's 0x80, gives NA. The array
     * must hold at least four bytes.
     */
    private static AmbiControlOperation getOperationModeFromResp(byte[] respData){
        AmbiControlOperation operationMode = AmbiControlOperation.NA;
        switch(respData[3]){
        case CODE_AMBILIGHT_OPERATION_AIR:
            operationMode = AmbiControlOperation.AMBILIGHT_AIR;
            break ;
        case CODE_AMBILIGHT_OPERATION_OFF:
            operationMode = AmbiControlOperation.OFF ;
            break ;
        case CODE_AMBILIGHT_OPERATION_LOUNGE:
            operationMode = AmbiControlOperation.LOUNGE_LIGHT ;
            break ;
        default:
            operationMode = AmbiControlOperation.NA ;
            break ;
        }
        return operationMode ;
    }

    /**
     * Use it to control the device operation mode.
     * @param para
     */
    public static void setAmbilightControlOperationMode(AmbiControlOperation para){
        ErrorCode errorCode = ErrorCode.SUCCESS ;
        // The helper returns 0 for any constant it does not map, including NA, and the check below
        // treats 0 as an invalid parameter.
        byte operationCode = getOperationCodeFromPara(para);
        byte sendData[] ;
        byte respData[] ;
        if(0 != operationCode){
            sendData = PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_AMBILIGHT_AIR, SUB_FUN_AMBILIGHT_CONTROL_OPERATION_MODE,
                        COMMAND_AMBILIGHT_SET_1, operationCode,
                        (byte) 0X0, (byte) 0X0, (byte) 0X0) ;
            // Nothing in the reply is read after validation: success means only that
            // validResponseData accepted it with response 0x31.
            respData = PlayFiAPIConst.sendPassThroughQueryDataToDevice(sendData) ;
            if(PlayFiAPIConst.validResponseData(MAIN_FUN_AMBILIGHT_AIR, SUB_FUN_AMBILIGHT_CONTROL_OPERATION_MODE,
                        COMMAND_AMBILIGHT_RESPONSE_1, respData)){
            }else{
                errorCode = ErrorCode.ERROR ;
                TLog.d(TAG, "invalid response while set operation mode : " +respData);
            }

        }else{
            errorCode = ErrorCode.ERROR ;
            TLog.d(TAG, "invalid parameter while set peration mode : " +para);
        }
        //notify up layer.
        RespMessage rspMsg = new RespMessage(errorCode, para);
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.SET_AMBI_CONTROL_OP_MODE_RESP, rspMsg);
    }

    /**
     * The switch has no default, so unmapped constants leave value at 0; a null argument throws
     * NullPointerException from the enum switch.
     */
    private static byte getOperationCodeFromPara(AmbiControlOperation para){
        byte value = 0 ;
        switch(para){
        case NEXT_MODE:
            value = CODE_AMBILIGHT_OPERATION_NEXT_MODE ;
            break ;
        case OFF:
            value = CODE_AMBILIGHT_OPERATION_OFF ;
            break ;
        case AMBILIGHT_AIR:
            value = CODE_AMBILIGHT_OPERATION_AIR ;
            break ;
        case LOUNGE_LIGHT:
            value = CODE_AMBILIGHT_OPERATION_LOUNGE ;
            break ;
        }
        return value ;
    }

    /**
     * Use it to get the device ambilight control lounge light option.
     */
    public static void getAmbilightControlLoungLightOption(){
        LoungeLightOption paraRet = LoungeLightOption.NA;
        ErrorCode errorCode = ErrorCode.SUCCESS ;
        byte respData[] ;
        // Uses the same get and response commands (0x01 and 0x31) as the operation-mode query, so
        // the two requests differ only in the sub-function byte.
        byte sendData[] = PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_AMBILIGHT_AIR, SUB_FUN_AMBILIGHT_CONTROL_LOUNGE_LIGHT,
                COMMAND_AMBILIGHT_GET_1, (byte) 0X0, (byte) 0X0, (byte) 0X0, (byte) 0X0) ;
        respData = PlayFiAPIConst.sendPassThroughQueryDataToDevice(sendData) ;
        if(PlayFiAPIConst.validResponseData(MAIN_FUN_AMBILIGHT_AIR, SUB_FUN_AMBILIGHT_CONTROL_LOUNGE_LIGHT,
                COMMAND_AMBILIGHT_RESPONSE_1, respData)){
            paraRet = getLoungeLightOptionFromResp(respData) ;
            // As with the mode query, an unrecognised colour byte in a valid reply still produces
            // ERROR.
            if(paraRet == LoungeLightOption.NA){
                errorCode = ErrorCode.ERROR ;
            }
        } else{
            errorCode = ErrorCode.ERROR ;
            TLog.d(TAG, "invalid response while get operation mode : " +respData);
        }
        //notify up layer.
        RespMessage rspMsg = new RespMessage(errorCode, paraRet);
        // Posts the decoded colour, or NA on any failure, under
        // GET_AMBI_CONTROL_LOUNGE_LIGHT_RESP.
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_AMBI_CONTROL_LOUNGE_LIGHT_RESP, rspMsg);
    }

    /**
     * Reads index 3 like the mode decoder; for example 0x10 yields ORANGE, and 0x00 or any
     * combination of bits such as 0x11 yields NA.
     */
    private static LoungeLightOption getLoungeLightOptionFromResp(byte[] respData){
        LoungeLightOption operationMode = LoungeLightOption.NA;
        switch(respData[3]){
        case CODE_LOUNGE_LIGHT_OPTION_WARM_WHITE:
            operationMode = LoungeLightOption.WARM_WHITE;
            break ;
        case CODE_LOUNGE_LIGHT_OPTION_HOT_LAVA:
            operationMode = LoungeLightOption.HOT_LAVA;
            break ;
        case CODE_LOUNGE_LIGHT_OPTION_DEEP_WATER:
            operationMode = LoungeLightOption.DEEP_WATER ;
            break ;
        case CODE_LOUNGE_LIGHT_OPTION_GREEN_NATURE:
            operationMode = LoungeLightOption.GREEN_NATURE ;
            break ;
        case CODE_LOUNGE_LIGHT_OPTION_ORANGE:
            operationMode = LoungeLightOption.ORANGE ;
            break ;
        case CODE_LOUNGE_LIGHT_OPTION_LEMON:
            operationMode = LoungeLightOption.LEMON ;
            break ;
        case CODE_LOUNGE_LIGHT_OPTION_LAVENDER:
            operationMode = LoungeLightOption.LAVENDER ;
            break ;
        default:
            operationMode = LoungeLightOption.NA ;
            break ;
        }
        return operationMode ;
    }

    /**
     * Use it to set the device ambilight control lounge light option.
     * @param para
     */
    public static void setAmbilightControlLoungLightOption(LoungeLightOption para){
        ErrorCode errorCode = ErrorCode.SUCCESS ;
        byte optionCode = getOptionCodeFromPara(para);
        byte sendData[] ;
        byte respData[] ;
        // optionCode is 0 only when the colour has no mapping, such as NA; then no packet goes out
        // and ERROR is posted with the given parameter.
        if(0 != optionCode){
            // The colour code is the first payload byte, followed by three zero bytes, and the
            // reply is expected to carry response 0x31.
            sendData = PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_AMBILIGHT_AIR, SUB_FUN_AMBILIGHT_CONTROL_LOUNGE_LIGHT,
                        COMMAND_AMBILIGHT_SET_1, optionCode,
                        (byte) 0X0, (byte) 0X0, (byte) 0X0) ;
            respData = PlayFiAPIConst.sendPassThroughQueryDataToDevice(sendData) ;
            if(PlayFiAPIConst.validResponseData(MAIN_FUN_AMBILIGHT_AIR, SUB_FUN_AMBILIGHT_CONTROL_LOUNGE_LIGHT,
                        COMMAND_AMBILIGHT_RESPONSE_1, respData)){
            }else{
                errorCode = ErrorCode.ERROR ;
                TLog.d(TAG, "invalid response while set lounge light option : " +respData);
            }

        }else{
            errorCode = ErrorCode.ERROR ;
            TLog.d(TAG, "invalid parameter while set lounge light option : " +para);
        }
        //notify up layer.
        RespMessage rspMsg = new RespMessage(errorCode, para);
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.SET_AMBI_CONTROL_LOUNGE_LIGHT_RESP, rspMsg);
    }

    /**
     * Same fall-through-to-0 rule as getOperationCodeFromPara: an unlisted constant returns 0 and
     * a null argument throws.
     */
    private static byte getOptionCodeFromPara(LoungeLightOption para){
        byte value = 0 ;
        switch(para){
        case WARM_WHITE:
            value = CODE_LOUNGE_LIGHT_OPTION_WARM_WHITE ;
            break ;
        case HOT_LAVA:
            value = CODE_LOUNGE_LIGHT_OPTION_HOT_LAVA ;
            break ;
        case DEEP_WATER:
            value = CODE_LOUNGE_LIGHT_OPTION_DEEP_WATER;
            break ;
        case GREEN_NATURE:
            value = CODE_LOUNGE_LIGHT_OPTION_GREEN_NATURE ;
            break ;
        case ORANGE:
            value = CODE_LOUNGE_LIGHT_OPTION_ORANGE ;
            break ;
        case LEMON:
            value = CODE_LOUNGE_LIGHT_OPTION_LEMON ;
            break ;
        case LAVENDER:
            value = CODE_LOUNGE_LIGHT_OPTION_LAVENDER ;
            break ;
        }
        return value ;
    }


    /**
     * Use it to control the device lounge light.
     * @param para
     */
    public static void setAmbilightControlLoungLightControlOption(LoungeLightControlOption para){
        ErrorCode errorCode = ErrorCode.SUCCESS ;
        byte controlOption = getloungeLightControlOptionCodeFromPara(para);
        byte sendData[] ;
        byte respData[] ;
        if(0 != controlOption){
            // Uses set 0x12 and response 0x32 under the same sub-function as the colour setter, so
            // the two requests differ only in the command byte and the payload code.
            sendData = PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_AMBILIGHT_AIR, SUB_FUN_AMBILIGHT_CONTROL_LOUNGE_LIGHT,
                        COMMAND_AMBILIGHT_SET_2, controlOption,
                        (byte) 0X0, (byte) 0X0, (byte) 0X0) ;
            respData = PlayFiAPIConst.sendPassThroughQueryDataToDevice(sendData) ;
            if(PlayFiAPIConst.validResponseData(MAIN_FUN_AMBILIGHT_AIR, SUB_FUN_AMBILIGHT_CONTROL_LOUNGE_LIGHT,
                        COMMAND_AMBILIGHT_RESPONSE_2, respData)){
            }else{
                errorCode = ErrorCode.ERROR ;
                TLog.d(TAG, "invalid response while setAmbilightControlLoungLightControlOption : " +respData);
            }

        }else{
            errorCode = ErrorCode.ERROR ;
            TLog.d(TAG, "invalid parameter while setAmbilightControlLoungLightControlOption : " +para);
        }
        //notify up layer.
        RespMessage rspMsg = new RespMessage(errorCode, para);
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.SET_AMBI_CONTROL_LOUNGE_LIGHT_CONTROL_OPTION_RESP, rspMsg);
    }

    /**
     * Maps the four step commands to codes 0x01 to 0x08; any other constant yields 0, which the
     * caller reports as an invalid parameter.
     */
    private static byte getloungeLightControlOptionCodeFromPara(LoungeLightControlOption para){
        byte value = 0 ;
        switch(para){
        case BRIGHTNESS_UP:
            value = CODE_LOUNGE_LIGHT_CONTROL_OPTION_BRIGHTNESS_UP ;
            break ;
        case BRIGHTNESS_DOWN:
            value = CODE_LOUNGE_LIGHT_CONTROL_OPTION_BRIGHTNESS_DOWN ;
            break ;
        case PREVIOUS_COLOUR:
            value = CODE_LOUNGE_LIGHT_CONTROL_OPTION_PREVIOUS_COLOUR;
            break ;
        case NEXT_COLOUR:
            value = CODE_LOUNGE_LIGHT_CONTROL_OPTION_NEXT_COLOUR ;
            break ;
        }
        return value ;
    }

    /**
     * Package-private constructor; since every member is static, an instance would carry nothing.
     */
    AmbilightAir() {}
}
