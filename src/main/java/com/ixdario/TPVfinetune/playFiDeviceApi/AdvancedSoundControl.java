/*
 * Sends advanced sound settings to a connected device and reports each outcome as an app message:
 * bass and treble levels, a level reset, per-speaker level trims, surround mode and AV sync delay.
 * Each device operation packs main function 0x02, a sub-function, a command and four payload bytes
 * with PlayFiAPIConst.encapsPacketMessageData. It sends the packet with
 * sendPassThroughQueryDataToDevice and checks the returned reply against the expected response
 * command with validResponseData. The result then goes out through
 * MessagePumpEngine.sendAppMessage under an operation-specific MessageID, so callers must listen
 * for that message rather than use a return value. Only constants are held, so no call depends on
 * an earlier one.
 */
package com.ixdario.TPVfinetune.playFiDeviceApi;

import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.ASCIndividualSpeaker;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.ErrorCode;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.RespMessage;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.SoundSurround;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.MessagePumpEngine.MessageID;
import com.ixdario.TPVfinetune.util.TLog;

/**
 * Each device operation uses the reply array returned by the send call within the same invocation,
 * so it occupies the calling thread for as long as that send takes.
 */
public class AdvancedSoundControl {
    //using class name as tag, convenient for debugging.
    private static final String TAG = AdvancedSoundControl.class.getSimpleName();
    
    /**
     * Placed first in every packet built here and expected first by every reply check.
     */
    public static final byte MAIN_FUN_ADVANCED_SOUND_CONTROL         = (byte)0x02;
    
    /**
     * Level-setting commands follow one pattern: GET is 0x0n, SET is 0x1n and the reply is 0x3n
     * with the same low digit, so bass uses 0x01, 0x11 and 0x31. GET and SET of one setting
     * therefore validate against the same response command.
     */
    public static final byte SUB_FUN_LEVEL_SETTING                    = (byte)0x01;
    public static final byte COMMAND_LEVEL_SETTING_BASS_GET           = (byte)0x01;
    public static final byte COMMAND_LEVEL_SETTING_BASS_SET           = (byte)0x11;
    public static final byte COMMAND_LEVEL_SETTING_BASS_RESPONSE      = (byte)0x31;
    public static final byte CODE_LEVEL_SETTING_BASS                  = (byte)0x01;
            
    public static final byte COMMAND_LEVEL_SETTING_TREBLE_GET         = (byte)0x02;
    public static final byte COMMAND_LEVEL_SETTING_TREBLE_SET         = (byte)0x12;
    public static final byte COMMAND_LEVEL_SETTING_TREBLE_RESPONSE    = (byte)0x32;
    public static final byte CODE_LEVEL_SETTING_TREBLE                = (byte)0x02;
            
    /**
     * Reset has no GET form; its reply 0x33 keeps the same 0x20 offset from the request command.
     */
    public static final byte COMMAND_LEVEL_SETTING_RESET        = (byte)0x13;
    public static final byte COMMAND_LEVEL_SETTING_RESET_RESPONSE        = (byte)0x33;
    
    public static final byte SUB_FUN_LEVEL_TRIMMERS                   = (byte)0x02;
    /**
     * Trimmer commands select a speaker with a two-byte mask rather than a code.
     * getConfigCodeFromPara sets exactly one bit in it for each known speaker.
     */
    public static final byte COMMAND_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER_GET
                                                                      = (byte)0x01;
    public static final byte COMMAND_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER_SET
                                                                      = (byte)0x11;
    public static final byte COMMAND_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER_RESPONSE
                                                                      = (byte)0x31;
    /**
     * Single-bit flags for the low mask byte, from bit 0 (0x01) up to bit 7 (0x80), so they occupy
     * all eight bits of that byte.
     */
    public static final byte CODE_INDIVIDUAL_SPEAKER_FRONT_LEFT       = (byte)0x01;
    public static final byte CODE_INDIVIDUAL_SPEAKER_FRONT_RIGHT      = (byte)0x02;
    public static final byte CODE_INDIVIDUAL_SPEAKER_CENTRE           = (byte)0x04;
    public static final byte CODE_INDIVIDUAL_SPEAKER_TOP_LEFT         = (byte)0x08;
    public static final byte CODE_INDIVIDUAL_SPEAKER_TOP_RIGHT        = (byte)0x10;
    public static final byte CODE_INDIVIDUAL_SPEAKER_SURROUND_LEFT    = (byte)0x20;
    public static final byte CODE_INDIVIDUAL_SPEAKER_SURROUND_RIGHT   = (byte)0x40;
    public static final byte CODE_INDIVIDUAL_SPEAKER_BACK_LEFT        = (byte)0x80;
    
    /**
     * Flags for the high mask byte. Read as one 16-bit mask, BACK_RIGHT is 0x0100 and SUBWOOFER is
     * 0x0200.
     */
    public static final byte CODE_HIGH_INDIVIDUAL_SPEAKER_BACK_RIGHT  = (byte)0x01;
    public static final byte CODE_HIGH_INDIVIDUAL_SPEAKER_SUBWOOFER   = (byte)0x02;
    
    /**
     * GET and SET of the surround mode both expect reply 0x31. The support-list query has its own
     * pair, 0x02 and 0x32.
     */
    public static final byte SUB_FUN_SURROUND                         = (byte)0x03;
    public static final byte COMMAND_SURROUND_SOUND_GET               = (byte)0x01;
    public static final byte COMMAND_SURROUND_SOUND_SET               = (byte)0x11;
    public static final byte COMMAND_SURROUND_SOUND_RESPONSE          = (byte)0x31;
    public static final byte COMMAND_SURROUND_SOUND_SUPPORT_LIST_GET  = (byte)0x02;
    public static final byte COMMAND_SURROUND_SOUND_SUPPORT_LIST_RESPONSE 
                                                                      = (byte)0x32;
    /**
     * Each mode is a distinct single-bit flag. getSurroundSoundFromResp and
     * getSurroundSoundFromPara translate between these bytes and SoundSurround in both directions.
     */
    public static final byte CODE_SURROUND_SOUND_UP_MIX               = (byte)0x01;
    public static final byte CODE_SURROUND_SOUND_STANDARD             = (byte)0x02;
    public static final byte CODE_SURROUND_SOUND_SURROUND_AI          = (byte)0x04;
    public static final byte CODE_SURROUND_SOUND_ON                   = (byte)0x08;
    public static final byte CODE_SURROUND_SOUND_OFF                  = (byte)0x10;
    public static final byte CODE_SURROUND_SOUND_AUTO                 = (byte)0x20;
    
    /**
     * Only the AV sync delay command pair is defined under this sub-function.
     */
    public static final byte SUB_FUN_SPEAKER                          = (byte) 0x04;
    public static final byte COMMAND_SPEAKER_AV_SYNC_DELAY_GET        = (byte) 0x01;
    public static final byte COMMAND_SPEAKER_AV_SYNC_DELAY_SET        = (byte)0x11;
    public static final byte COMMAND_SPEAKER_AV_SYNC_DELAY_RESPONSE   = (byte)0x31;
    
    /**
     * get bass
     */
    public static void getLevelSettingBass() {
    	/* Send query data, and check the response result. */
    	ErrorCode err = ErrorCode.SUCCESS; 
    	// A query carries no settings, so all four payload bytes are zero.
    	byte[] data = PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
                SUB_FUN_LEVEL_SETTING,
                COMMAND_LEVEL_SETTING_BASS_GET,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00));
    	// Stays 0 when the reply fails validation, so the posted message then carries 0 alongside
    	// ERROR; receivers must check the error before using the value.
    	byte respValue = 0;
    	boolean validData = PlayFiAPIConst.validResponseData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
	            		   					 SUB_FUN_LEVEL_SETTING,
	            		   					 COMMAND_LEVEL_SETTING_BASS_RESPONSE,
	            		   					 data);
    	if (validData) {
    		// The level is read from index 5 of the reply. The setters send their value as the
    		// third of the four payload bytes.
    		respValue = data[5];
    	} else {
    		err = ErrorCode.ERROR; 
    		TLog.d(TAG, "invalid response while get bass : " +data);
    	}
    	// Pairs the outcome with the value read so one message carries both.
    	RespMessage msg = new RespMessage(err, respValue);
    	MessagePumpEngine.sendAppMessage(MessageID.GET_ASC_LS_BASS_RESP, msg);
    }
    
    /**
     * set bass
     */
    public static void setLevelSettingBass(byte bass) {
    	ErrorCode err = ErrorCode.SUCCESS;
    	// The new bass level goes in the third payload byte; the other payload bytes stay zero.
    	byte[] data = PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
                SUB_FUN_LEVEL_SETTING,
                COMMAND_LEVEL_SETTING_BASS_SET,
                (byte) 0x00,
                (byte) 0x00,
                bass,
                (byte) 0x00));
    	// Only the reply's framing and command are validated; the level value echoed in the reply
    	// is not compared with what was sent.
    	boolean validData = PlayFiAPIConst.validResponseData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
				   SUB_FUN_LEVEL_SETTING,
				   COMMAND_LEVEL_SETTING_BASS_RESPONSE,
				   data);
    	if (!validData) {
    		TLog.d(TAG, "incorrect resp while config bass: " +data);
    		err = ErrorCode.ERROR;
    	} 
    	// Posts the bare ErrorCode, not a RespMessage as the getter does, so receivers of
    	// SET_ASC_LS_BASS_RESP must expect that type.
    	MessagePumpEngine.sendAppMessage(MessageID.SET_ASC_LS_BASS_RESP, err);
    }
    
    /**
     * get treble
     */
    public static void getLevelSettingTreble() {
    	ErrorCode err = ErrorCode.SUCCESS;
    	// Same flow as the bass query, differing only in the command pair 0x02 and 0x32 and the
    	// MessageID.
    	byte[] data = PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_LEVEL_SETTING,
    			COMMAND_LEVEL_SETTING_TREBLE_GET,
    			(byte) 0x00,
    			(byte) 0x00,
    			(byte) 0x00,
    			(byte) 0x00));
    	byte respValue = 0;
    	boolean validData = PlayFiAPIConst.validResponseData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_LEVEL_SETTING,
    			COMMAND_LEVEL_SETTING_TREBLE_RESPONSE,
    			data);
    	if (validData) {
    		respValue = data[5];
    	} else {
    		err = ErrorCode.ERROR; 
    		TLog.d(TAG, "invalid response while get Treble : " +data);
    	}
    	RespMessage msg = new RespMessage(err, respValue);
    	MessagePumpEngine.sendAppMessage(MessageID.GET_ASC_LS_TREBLE_RESP, msg);
    }
    
    /**
     * set treble
     */
    public static void setLevelSettingTreble(byte treble) {
    	ErrorCode err = ErrorCode.SUCCESS;
    	// The treble level travels in the third payload byte, the same slot that
    	// setLevelSettingBass uses.
    	byte[] data = PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_LEVEL_SETTING,
    			COMMAND_LEVEL_SETTING_TREBLE_SET,
    			(byte) 0x00,
    			(byte) 0x00,
    			treble,
    			(byte) 0x00));
    	boolean validData = PlayFiAPIConst.validResponseData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_LEVEL_SETTING,
    			COMMAND_LEVEL_SETTING_TREBLE_RESPONSE,
    			data);
    	if (!validData) {
    		TLog.d(TAG, "incorrect resp while config Treble: " +data);
    		err = ErrorCode.ERROR;
    	} 
    	// Like the bass setter, this posts only the ErrorCode.
    	MessagePumpEngine.sendAppMessage(MessageID.SET_ASC_LS_TREBLE_RESP, err);
    }
    
    
    public static void resetLevelSetting() {
    	ErrorCode err = ErrorCode.SUCCESS;
    	// Unlike the other requests, the first payload byte is non-zero here.
    	byte[] data = PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_LEVEL_SETTING,
    			COMMAND_LEVEL_SETTING_RESET,
    			(byte) 0x03,
    			(byte) 0x00,
    			(byte) 0x00,
    			(byte) 0x00));
    	boolean validData = PlayFiAPIConst.validResponseData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_LEVEL_SETTING,
    			COMMAND_LEVEL_SETTING_RESET_RESPONSE,
    			data);
    	if (!validData) {
    		TLog.d(TAG, "incorrect resp while config Treble: " +data);
    		err = ErrorCode.ERROR;
    	} 
    	// The reply is checked against 0x33 and only the ErrorCode is posted.
    	MessagePumpEngine.sendAppMessage(MessageID.SET_ASC_LS_RESET_RESP, err);
    }
    
    public static void getLevelTrimmersIndividualSpeaker(ASCIndividualSpeaker asc) {
    	ErrorCode err = ErrorCode.SUCCESS;
    	// The dB value in asc plays no part in the query; only the speaker choice is encoded.
    	byte[] code = getConfigCodeFromPara(asc);
    	byte[] data = PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_LEVEL_TRIMMERS,
    			COMMAND_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER_GET,
    			code[0],
    			code[1],
    			(byte) 0x00,
    			(byte) 0x00));
    	byte respValue = 0;
    	boolean validData = PlayFiAPIConst.validResponseData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_LEVEL_TRIMMERS,
    			COMMAND_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER_RESPONSE,
    			data);
    	if (validData) {
    		respValue = data[5];
    	} else {
    		err = ErrorCode.ERROR; 
    		TLog.d(TAG, "invalid response while get Individual Speaker : " +data);
    	}
    	// A fresh object pairs the requested speaker with the level read back. After a failed
    	// reply that level is 0.
    	ASCIndividualSpeaker speaker = new ASCIndividualSpeaker(asc.getIndividualSpeaker(), respValue);
    	RespMessage msg = new RespMessage(err, speaker);
    	MessagePumpEngine.sendAppMessage(MessageID.GET_ASC_LT_INDIVIDUAL_SPEAKER_RESP, msg);
    }
    
    public static void setLevelTrimmersIndividualSpeaker(ASCIndividualSpeaker asc) {
    	ErrorCode err = ErrorCode.SUCCESS;
    	byte[] code = getConfigCodeFromPara(asc);
    	// The speaker mask fills the first two payload bytes and the requested dB fills the third.
    	byte[] data = PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_LEVEL_TRIMMERS,
    			COMMAND_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER_SET,
    			code[0],
    			code[1],
    			asc.getDb(),
    			(byte) 0x00));
    	boolean validData = PlayFiAPIConst.validResponseData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_LEVEL_TRIMMERS,
    			COMMAND_LEVEL_TRIMMERS_INDIVIDUAL_SPEAKER_RESPONSE,
    			data);
    	if (!validData) {
    		TLog.d(TAG, "incorrect resp while set individual speaker: " + data);
    		err = ErrorCode.ERROR;
    	} 
    	
    	// Echoes the requested dB rather than anything read from the reply, and does so even when
    	// err is ERROR.
    	ASCIndividualSpeaker speaker = new ASCIndividualSpeaker(asc.getIndividualSpeaker(), asc.getDb());
    	RespMessage msg = new RespMessage(err, speaker);
    	MessagePumpEngine.sendAppMessage(MessageID.SET_ASC_LT_INDIVIDUAL_SPEAKER_RESP, msg);
    }
    
    /* Low byte (index 0) and high byte (index 1) of the speaker selection mask. */
    private static byte[] getConfigCodeFromPara(ASCIndividualSpeaker asc) {
    	// A new array starts as zeros, so each case sets one byte and leaves the other at 0. For
    	// example, BACK_LEFT gives {0x80, 0x00} and BACK_RIGHT gives {0x00, 0x01}.
    	byte[] code = new byte[2];
    	// Switching on a null speaker throws NullPointerException. The default branch leaves both
    	// bytes 0, which sends a mask with no speaker selected.
    	switch (asc.getIndividualSpeaker()) {
		case FRONT_LEFT:
			code[0] = CODE_INDIVIDUAL_SPEAKER_FRONT_LEFT;
			break;
		case FRONT_RIGHT:
			code[0] = CODE_INDIVIDUAL_SPEAKER_FRONT_RIGHT;
			break;
		case CENTRE:
			code[0] = CODE_INDIVIDUAL_SPEAKER_CENTRE;
			break;
		case TOP_LEFT:
			code[0] = CODE_INDIVIDUAL_SPEAKER_TOP_LEFT;
			break;
		case TOP_RIGHT:
			code[0] = CODE_INDIVIDUAL_SPEAKER_TOP_RIGHT;
			break;
		case SURROUND_LEFT:
			code[0] = CODE_INDIVIDUAL_SPEAKER_SURROUND_LEFT;
			break;
		case SURROUND_RIGHT:
			code[0] = CODE_INDIVIDUAL_SPEAKER_SURROUND_RIGHT;
			break;
		case BACK_LEFT:
			code[0] = CODE_INDIVIDUAL_SPEAKER_BACK_LEFT;
			break;
		case BACK_RIGHT:
			code[1] = CODE_HIGH_INDIVIDUAL_SPEAKER_BACK_RIGHT;
			break;
		case SUBWOOFER:
			code[1] = CODE_HIGH_INDIVIDUAL_SPEAKER_SUBWOOFER;
			break;
		default:
			break;
    	}
    	return code;
    }
    
    public static void getSurroundSurroundSound() {
    	ErrorCode err = ErrorCode.SUCCESS;
    	byte[] data = PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
				SUB_FUN_SURROUND,
				COMMAND_SURROUND_SOUND_GET,
				(byte) 0x00,
				(byte) 0x00,
				(byte) 0x00,
				(byte) 0x00));
    	// Stays NA when the reply is invalid, so the posted message always holds some
    	// SoundSurround value.
    	SoundSurround surround = SoundSurround.NA;
    	boolean validData = PlayFiAPIConst.validResponseData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
				   SUB_FUN_SURROUND,
				   COMMAND_SURROUND_SOUND_RESPONSE,
				   data);
    	if (validData) {
    		// The surround code is read from index 3, not index 5. setSurroundSurroundSound sends
    		// its code as the first payload byte.
    		byte respValue = data[3];
    		surround = getSurroundSoundFromResp(respValue);
    		// A well-formed reply whose code matches no known mode is still reported as ERROR,
    		// carrying NA.
    		if (surround == SoundSurround.NA) {
    			err = ErrorCode.ERROR;
    		}
    	} else {
    		err = ErrorCode.ERROR; 
    		TLog.d(TAG, "invalid response while get surround sound : " +data);
    	}
    	RespMessage msg = new RespMessage(err, surround);
    	MessagePumpEngine.sendAppMessage(MessageID.GET_ASC_SOUND_SURROUND_RESP, msg);
    }
    
    
    public static void getSurroundSurroundSoundSupportList() {
    	ErrorCode err = ErrorCode.SUCCESS;
    	byte[] data = PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_SURROUND,
    			COMMAND_SURROUND_SOUND_SUPPORT_LIST_GET,
    			(byte) 0x00,
    			(byte) 0x00,
    			(byte) 0x00,
    			(byte) 0x00));
    	byte respValue = 0;
    	boolean validData = PlayFiAPIConst.validResponseData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_SURROUND,
    			COMMAND_SURROUND_SOUND_SUPPORT_LIST_RESPONSE,
    			data);
    	if (validData) {
    		// The raw byte is passed on without going through getSurroundSoundFromResp, so the
    		// receiver gets the undecoded code byte.
    		respValue = data[3];
    	} else {
    		err = ErrorCode.ERROR; 
    		TLog.d(TAG, "invalid response while get surround sound : " +data);
    	}
    	RespMessage msg = new RespMessage(err, respValue);
    	MessagePumpEngine.sendAppMessage(MessageID.GET_ASC_SOUND_SURROUND_SUPPORT_LIST_RESP, msg);
    }
    
    /**
     * Matches exact byte values only, so any byte that equals none of the six codes maps to NA.
     * For example, 0x04 gives SURROUND_AI, while 0x00 and 0x03 both give NA.
     */
    public static SoundSurround getSurroundSoundFromResp(byte code) {
    	switch (code) {   
		case CODE_SURROUND_SOUND_UP_MIX:
			return SoundSurround.UP_MIX;
		case CODE_SURROUND_SOUND_STANDARD:
			return SoundSurround.STANDARD;
		case CODE_SURROUND_SOUND_SURROUND_AI:
			return SoundSurround.SURROUND_AI;
		case CODE_SURROUND_SOUND_ON:
			return SoundSurround.ON;
		case CODE_SURROUND_SOUND_OFF:
			return SoundSurround.OFF;
		case CODE_SURROUND_SOUND_AUTO:
			return SoundSurround.AUTO;
		default:
			return SoundSurround.NA;
    	}
    }
    
    public static void setSurroundSurroundSound(SoundSurround surround) {
    	ErrorCode err = ErrorCode.SUCCESS;
    	byte surroundCode = getSurroundSoundFromPara(surround);
    	// Zero is returned for NA or any unmapped mode. In that case no packet is sent at all and
    	// ERROR is posted straight away.
    	if (surroundCode == 0) {
    		TLog.d(TAG, "incorrect parameter: " +surround);
    		err = ErrorCode.ERROR;
    	} else {
    		// The mode code travels in the first payload byte, where getSurroundSurroundSound
    		// reads it back from index 3.
    		byte[] data = PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    				SUB_FUN_SURROUND,
    				COMMAND_SURROUND_SOUND_SET,
    				surroundCode,
    				(byte) 0x00,
    				(byte) 0x00,
    				(byte) 0x00));
    		boolean validData = PlayFiAPIConst.validResponseData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    				SUB_FUN_SURROUND,
    				COMMAND_SURROUND_SOUND_RESPONSE,
    				data);
    		if (!validData) {
    			TLog.d(TAG, "incorrect resp while set surround sound: " +data);
    			err = ErrorCode.ERROR;
    		} 
    	}
    	// Echoes the requested mode rather than a decoded reply, including when the request failed
    	// or was never sent.
    	RespMessage msg = new RespMessage(err, surround);
    	MessagePumpEngine.sendAppMessage(MessageID.SET_ASC_SOUND_SURROUND_RESP, msg);
    }
    
    /**
     * Inverse of getSurroundSoundFromResp for the six real modes. A null argument throws
     * NullPointerException when the switch runs.
     */
    private static byte getSurroundSoundFromPara(SoundSurround para) {
    	switch (para) {   
		case UP_MIX:
			return CODE_SURROUND_SOUND_UP_MIX;
		case STANDARD:
			return CODE_SURROUND_SOUND_STANDARD;
		case SURROUND_AI:
			return CODE_SURROUND_SOUND_SURROUND_AI;
		case ON:
			return CODE_SURROUND_SOUND_ON;
		case OFF:
			return CODE_SURROUND_SOUND_OFF;
		case AUTO:
			return CODE_SURROUND_SOUND_AUTO;
		default:
			return 0;
    	}
    }
    
    public static void getSpeakerAVSyncDelay() {
    	ErrorCode err = ErrorCode.SUCCESS;
    	byte[] data = PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
				SUB_FUN_SPEAKER,
				COMMAND_SPEAKER_AV_SYNC_DELAY_GET,
				(byte) 0x00,
				(byte) 0x00,
				(byte) 0x00,
				(byte) 0x00));
    	// Stays 0 after a failed reply, which the receiver can tell apart from a real zero delay
    	// only by the error code.
    	byte delay = 0;
    	boolean validData = PlayFiAPIConst.validResponseData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
				   SUB_FUN_SPEAKER,
				   COMMAND_SPEAKER_AV_SYNC_DELAY_RESPONSE,
				   data);
    	if (validData) {
    		// Read from the same index as the level values, matching the payload slot the setter
    		// fills.
    		delay = data[5];
    	} else {
    		err = ErrorCode.ERROR; 
    		TLog.d(TAG, "incorrect resp when fetch av sync delay : " +data);
    	}
    	RespMessage msg = new RespMessage(err, delay);
    	MessagePumpEngine.sendAppMessage(MessageID.GET_ASC_SPEAKER_AV_SYNC_DELAY_RESP, msg);
    }
    
    public static void setSpeakerAVSyncDelay(byte delay) {
    	ErrorCode err = ErrorCode.SUCCESS;
    	// The delay goes in the third payload byte, as with the level setters.
    	byte[] data = PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_SPEAKER,
    			COMMAND_SPEAKER_AV_SYNC_DELAY_SET,
    			(byte) 0x00,
    			(byte) 0x00,
    			delay,
    			(byte) 0x00));
    	boolean validData = PlayFiAPIConst.validResponseData(MAIN_FUN_ADVANCED_SOUND_CONTROL,
    			SUB_FUN_SPEAKER,
    			COMMAND_SPEAKER_AV_SYNC_DELAY_RESPONSE,
    			data);
    	if (!validData) {
    		TLog.d(TAG, "incorrect resp set av sync delay: " + data);
    		err = ErrorCode.ERROR;
    	} 
    	
    	// This check runs whether or not the reply validated; the null guard alone keeps the
    	// indexing off a missing reply.
    	if (data != null) {
    		// Keeps only bits 4 and 5 of index 2. For example, 0x31 masks to 0x30 and gives no
    		// notice, while 0x01 masks to 0 and, if index 5 holds 3, posts
    		// ASC_AV_SYNC_INCORRECT_SOURCE. That message goes out before the regular response, so
    		// a receiver can get both.
    		int p2 = data[2] & 0x30;
    		int p3 = data[5];
    		if (p2 == 0 && p3 == 0x3) {
    			MessagePumpEngine.sendAppMessage(MessageID.ASC_AV_SYNC_INCORRECT_SOURCE);
    		}
    	}
    	// Echoes the requested delay, not a value read from the reply.
    	RespMessage msg = new RespMessage(err, delay);
    	MessagePumpEngine.sendAppMessage(MessageID.SET_ASC_SPEAKER_AV_SYNC_DELAY_RESP, msg);
    }

    /**
     * Package-private and empty; the class is used through its static methods, and only
     * same-package code can create an instance.
     */
    AdvancedSoundControl() {}
}
