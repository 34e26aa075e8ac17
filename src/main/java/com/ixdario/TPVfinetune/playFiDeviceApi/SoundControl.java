/*
 * Builds seven-byte sound-control commands (main function, sub-function, command code, then four
 * parameter bytes), wraps each with PlayFiAPIConst.encapsPacketMessageData and sends it with
 * sendPassThroughQueryDataToDevice. Each reply is checked with validResponseData against the
 * expected main, sub-function and response codes, then parameter bytes are read from fixed
 * offsets. Commands fall into three groups: EQ, main speaker volume and subwoofer. Each public
 * method makes one round trip, except advanced EQ, which makes two. Results are not returned; each
 * method posts a MessagePumpEngine app message carrying either a bare ErrorCode or a RespMessage
 * that pairs the ErrorCode with a decoded value.
 */
package com.ixdario.TPVfinetune.playFiDeviceApi;

import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.BasicEQ;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.ErrorCode;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.RespMessage;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

import static com.ixdario.TPVfinetune.util.MessagePumpEngine.MessageID.*;

/**
 * Holds only static constants and static methods, so calls share no state. Callers read results
 * from the posted message IDs, not from return values.
 */
public class SoundControl
{
    private static final String TAG = "SoundControl";
    /**
     * Byte 0 of every command this class sends, and the main-function byte every reply is checked
     * against.
     */
    private static final byte MAIN_FUNC_SOUND_CONTROL     = (byte) 0x01;
    /**
     * Sub-function codes go in byte 1 and select the EQ, main speaker volume or subwoofer group;
     * the command codes below are only unique within one group.
     */
    private static final byte SUB_FUN_EQ                  = (byte) 0x01;
    private static final byte SUB_FUN_MAIN_SPEAKER_VOLUME = (byte) 0x02;
    private static final byte SUB_FUN_SUBWOOFER           = (byte) 0x03;

    /**
     * Command codes go in byte 2. A reply carries 0x30 plus the low nibble of the get code, and a
     * set is validated against the same response code as its matching get. For example,
     * ADVANCED_SET 0x12 expects 0x32, the same code as ADVANCED_GET 0x02.
     */
    private static final byte COMMAND_EQ_BASIC_GET          = (byte) 0x01;
    private static final byte COMMAND_EQ_BASIC_RESPONSE     = (byte) 0x31;
    private static final byte COMMAND_EQ_ADVANCED_GET       = (byte) 0x02;
    private static final byte COMMAND_EQ_ADVANCED_RESPONSE  = (byte) 0x32;
    private static final byte COMMAND_EQ_TARGET_GET         = (byte) 0x03;
    private static final byte COMMAND_EQ_TARGET_RESPONSE    = (byte) 0x33;
    private static final byte COMMAND_EQ_ADVANCED_SET       = (byte) 0x12;
    private static final byte COMMAND_EQ_TARGET_SET         = (byte) 0x13;
    private static final byte COMMAND_EQ_RESET              = (byte) 0x14;
    private static final byte COMMAND_EQ_RESET_RESPONSE     = (byte) 0x34;


    /**
     * Same pairing as the EQ group: MAIN_VOLUME_SET 0x12 expects 0x32, VOLUME_CONTROL_SET 0x13
     * expects 0x33, and both MUTE_CONTROL_GET 0x04 and MUTE_CONTROL_SET 0x14 expect 0x34.
     */
    private static final byte COMMAND_MAIN_SPEAKER_FULL_RANGE_GET      = (byte) 0x01;
    private static final byte COMMAND_MAIN_SPEAKER_FULL_RANGE_RESPONSE  = (byte) 0x31;
    private static final byte COMMAND_MAIN_SPEAKER_MAIN_VOLUME_GET      = (byte) 0x02;
    private static final byte COMMAND_MAIN_SPEAKER_MAIN_VOLUME_RESPONSE = (byte) 0x32;
    private static final byte COMMAND_MAIN_SPEAKER_VOLUME_CONTROL_RESPONSE = (byte) 0x33;
    private static final byte COMMAND_MAIN_SPEAKER_MUTE_CONTROL_RESPONSE = (byte) 0x34;
    private static final byte COMMAND_MAIN_SPEAKER_MAIN_VOLUME_SET      = (byte) 0x12;
    private static final byte COMMAND_MAIN_SPEAKER_VOLUME_CONTROL_SET   = (byte) 0x13;
    private static final byte COMMAND_MAIN_SPEAKER_MUTE_CONTROL_SET     = (byte) 0x14;
    private static final byte COMMAND_MAIN_SPEAKER_MUTE_CONTROL_GET     = (byte) 0x04;

    /**
     * Subwoofer sets use 0x11 and 0x12 but are validated against the getters' responses, 0x31 and
     * 0x32.
     */
    private static final byte COMMAND_SUBWOOFER_CROSSOVER_GET            = (byte) 0x01;
    private static final byte COMMAND_SUBWOOFER_CROSSOVER_RESPONSE       = (byte) 0x31;
    private static final byte COMMAND_SUBWOOFER_PHASE_GET                = (byte) 0x02;
    private static final byte COMMAND_SUBWOOFER_PHASE_RESPONSE           = (byte) 0x32;
    private static final byte COMMAND_SUBWOOFER_CROSSOVER_SET            = (byte) 0x11;
    private static final byte COMMAND_SUBWOOFER_PHASE_SET                = (byte) 0x12;


    /**
     * Parameter codes for byte 3. The same values 0x01 and 0x02 are reused, so their meaning
     * depends on which command carries them.
     */
    private static final byte CODE_EQ_ADVANCED_LOW_FRQ  = (byte) 0x01;
    private static final byte CODE_EQ_ADVANCED_HIGH_FRQ = (byte) 0x02;
    private static final byte CODE_VOLUME_UP            = (byte) 0x01;
    private static final byte CODE_VOLUME_DOWN          = (byte) 0x02;
    private static final byte CODE_VOLUME_MUTE          = (byte) 0x01;
    private static final byte CODE_VOLUME_UNMUTE        = (byte) 0x02;


    /**
     * Asks for the basic EQ support list and posts it as a single raw byte inside a RespMessage.
     */
    public static void
        getEQBasicSupportList()
    {
        byte[] cmdDataRaw = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_EQ, COMMAND_EQ_BASIC_GET,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

        ErrorCode errCode = ErrorCode.SUCCESS;


        // Blocking round trip: the raw command is encapsulated first, then sent, and the reply
        // bytes come back directly.
        byte[] respRawData =  PlayFiAPIConst.
                sendPassThroughQueryDataToDevice( PlayFiAPIConst.encapsPacketMessageData( cmdDataRaw ) );

        // Any reply whose header does not match the sound-control, EQ and basic-response codes is
        // treated as failure. Byte 3 is then never read.
        if ( ! PlayFiAPIConst.validResponseData(MAIN_FUNC_SOUND_CONTROL,
                SUB_FUN_EQ, COMMAND_EQ_BASIC_RESPONSE, respRawData) )
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while get base support list: " + respRawData);
        }

        // The value slot is always null here. On success the support list travels in a separate
        // field; on failure it is never set.
        RespMessage respMesn =  new RespMessage(errCode, null);
        if ( errCode == ErrorCode.SUCCESS )
        {
            // The whole support list is the single byte at offset 3 of the reply.
            respMesn.setSupportList( respRawData[3] );
        }
        MessagePumpEngine.sendAppMessage(GET_SC_EQ_BASIC_SUPPORT_LIST_RESP, respMesn);
    }


    /**
     * Sets a basic EQ preset. The BasicEQ value is mapped to a config code, and a code of 0x00
     * means no mapping exists. In that case no command is sent and ERROR is posted.
     */
    public static void
        setEQBasic( BasicEQ basicEQPara )
    {
        byte[] setCmd = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_EQ, COMMAND_EQ_TARGET_SET,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
        ErrorCode errCode = ErrorCode.SUCCESS;

        byte configCode = PlayFiAPIConst.getSCConfigCodeFromPara(basicEQPara);
        if ( configCode != (byte) 0x00 ) {  // Parameter validate
            // The mapped config code is the only parameter and goes in byte 3.
            setCmd[3] = configCode;
            byte[] respRaw =
                    PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(setCmd));
            // Validated against TARGET_RESPONSE, the same code getEQBasic expects, because set
            // 0x13 and get 0x03 share reply 0x33.
            if (!PlayFiAPIConst.validResponseData(MAIN_FUNC_SOUND_CONTROL, SUB_FUN_EQ, COMMAND_EQ_TARGET_RESPONSE, respRaw)) {
                errCode = ErrorCode.ERROR;
                TLog.d(TAG, "invalid response while set Basic EQ : " + respRaw);
            }
        } else {
            TLog.d(TAG, "incorrect parameter  while set Basic EQ : " + basicEQPara);
            errCode = ErrorCode.ERROR;
        }

        // Posts a bare ErrorCode, not a RespMessage, so receivers of SET_SC_EQ_BASIC_RESP get no
        // echoed value.
        MessagePumpEngine.sendAppMessage(SET_SC_EQ_BASIC_RESP, errCode);
    }

    /**
     * Reads the active basic EQ preset from byte 3 of the reply and maps it back with
     * getBasicEQFromResp.
     */
    public static void
        getEQBasic()
    {
        byte[] cmdDataRaw = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_EQ, COMMAND_EQ_TARGET_GET,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

        ErrorCode errCode = ErrorCode.SUCCESS;
        // Starts as NA so that a failed or unrecognised reply still posts a defined enum value.
        BasicEQ basicEQ = BasicEQ.NA;

        byte[] respRawData =
                PlayFiAPIConst.sendPassThroughQueryDataToDevice(
                        PlayFiAPIConst.encapsPacketMessageData( cmdDataRaw ) );

        if ( PlayFiAPIConst.validResponseData(MAIN_FUNC_SOUND_CONTROL, SUB_FUN_EQ, COMMAND_EQ_TARGET_RESPONSE, respRawData) ) {
            byte code = respRawData[3];
            basicEQ = PlayFiAPIConst.getBasicEQFromResp( code );
            // A reply that passes validation but maps to NA is still reported as ERROR.
            if ( basicEQ == BasicEQ.NA ) {
                errCode = ErrorCode.ERROR;
            }
        } else {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while get base EQ: " + respRawData);
        }

        RespMessage respMessage = new RespMessage(errCode, basicEQ );

        // The posted ID GET_SC_EQ_BASIC has no _RESP suffix, unlike the other getters.
        MessagePumpEngine.sendAppMessage( GET_SC_EQ_BASIC, respMessage);
    }



    /**
     * Queries the low band and then the high band, and merges both into seven bytes. The first
     * four bytes come from the expanded low-band reply and the last three from the high-band
     * reply. This is the same layout setEQAdvanced accepts.
     */
    public static void 
        getEQAdvanced()
    {
        // Allocated up front, so a failure still posts a seven-byte array of zeros with ERROR.
        byte[] resultData = new byte[7];

        ErrorCode errCode = ErrorCode.SUCCESS;

        // Both queries always run, even if the first fails. The check below treats an empty array
        // from either one as failure.
        byte[] lowDataRaw = getEQAdvanceFreq(CODE_EQ_ADVANCED_LOW_FRQ);
        byte[] highDataRaw = getEQAdvanceFreq(CODE_EQ_ADVANCED_HIGH_FRQ);

        if ( (highDataRaw.length==0) || (lowDataRaw.length==0) )
        {
            errCode = ErrorCode.ERROR;
        } else
        {
            // getFreqFromResP must return at least four elements for the low band and three for
            // the high band, because of the fixed indexes read below.
            lowDataRaw = PlayFiAPIConst.getFreqFromResP(lowDataRaw);
            highDataRaw = PlayFiAPIConst.getFreqFromResP(highDataRaw);
            resultData[0] =  lowDataRaw[0];
            resultData[1] =  lowDataRaw[1];
            resultData[2] =  lowDataRaw[2];
            resultData[3] =  lowDataRaw[3];
            resultData[4] =  highDataRaw[0];
            resultData[5] =  highDataRaw[1];
            resultData[6] =  highDataRaw[2];
        }

        RespMessage respMesg = new RespMessage(errCode, resultData);
        MessagePumpEngine.sendAppMessage( GET_SC_EQ_ADVANCED_RESP, respMesg);
    }


    /**
     * Sends ADVANCED_GET with the band code in byte 3. Returns reply bytes 5 and 6, or an empty
     * array when the reply fails validation. Callers test for length 0, not for null.
     */
    private static byte[]
        getEQAdvanceFreq( byte freqFlag )
    {
        ErrorCode errCode = ErrorCode.SUCCESS;

        byte[] cmdDataRaw = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_EQ, COMMAND_EQ_ADVANCED_GET,
                freqFlag, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

        byte[] freqData = new byte[2];

        byte[] respRawData =
                PlayFiAPIConst.sendPassThroughQueryDataToDevice(
                        PlayFiAPIConst.encapsPacketMessageData( cmdDataRaw ) );

        // The reply is checked against ADVANCED_RESPONSE, the same code setBasicEQFreq uses,
        // because get and set share it.
        if ( PlayFiAPIConst.validResponseData(
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_EQ, COMMAND_EQ_ADVANCED_RESPONSE, respRawData) )
        {
            freqData[0] = respRawData[5];
            freqData[1] = respRawData[6];
        } else
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while get Advance EQ : " + respRawData );
        }

        if (errCode == ErrorCode.ERROR)
        {
            // The local errCode exists only to choose between this empty array and the two-byte
            // result; it is never returned or posted.
            return new byte[0];
        } else
        {
            return freqData;
        }
    }


    /**
     * freqData needs at least seven elements: four for the low band and three for the high band,
     * each expected to fit in four bits. Pairs are packed low element first into the low nibble.
     * For example, {3,2,1,0,...} gives low bytes 0x23 and 0x01.
     */
    public static void
        setEQAdvanced( byte[] freqData )
    {
        byte[] freq = new byte[2];
        ErrorCode errCode = ErrorCode.SUCCESS;

        // Masking with 0xFF does not clear bits 4–7, so an element above 15 would overlap the
        // neighbouring nibble in the OR.
        freq[0] = (byte) (freqData[1] <<4 |  (freqData[0] & 0xFF));
        freq[1] = (byte) (freqData[3] <<4 |  (freqData[2] & 0xFF));
        // The low band is written first. A failure here skips the high-band write and posts the
        // error.
        errCode = setBasicEQFreq( CODE_EQ_ADVANCED_LOW_FRQ, freq );

        if ( errCode == ErrorCode.SUCCESS )
        {
            // The high band is only sent after a successful low-band write. If the high write
            // fails, the low band stays changed.
            freq[0] = (byte) (freqData[5] << 4 | (freqData[4] & 0xFF)); //get the first byte
            // The high band has only three elements, so the second byte carries just the low
            // nibble of element 6.
            freq[1] =  (byte) (freqData[6] & 0x0F); // set the second byte
            errCode = setBasicEQFreq( CODE_EQ_ADVANCED_HIGH_FRQ, freq );
        }
        MessagePumpEngine.sendAppMessage( SET_SC_EQ_ADVANCED_RESP, errCode );
    }

    /**
     * Sends one ADVANCED_SET for a single band, with the band code in byte 3 and the two packed
     * bytes in bytes 5 and 6. These are the same offsets getEQAdvanceFreq reads back. Returns the
     * ErrorCode instead of posting it, so setEQAdvanced can chain the two bands and post once.
     */
    private static ErrorCode
        setBasicEQFreq( byte channel, byte[] freqData )
    {
        ErrorCode errCode = ErrorCode.SUCCESS;
        byte[] onceCmdData = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_EQ, COMMAND_EQ_ADVANCED_SET,
                channel, (byte) 0x00, freqData[0], freqData[1] };

        byte[] respRawData = PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(onceCmdData) );

        if ( ! PlayFiAPIConst.validResponseData(MAIN_FUNC_SOUND_CONTROL, SUB_FUN_EQ, COMMAND_EQ_ADVANCED_RESPONSE, respRawData) )
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while set Advance EQ : " + respRawData );
        }

        return errCode;
    }


    /**
     * Sends the EQ reset command with a fixed 0x80 in byte 3 and posts a bare ErrorCode.
     */
    public static void
        resetBaseEQ()
    {
        byte[] onceCmdData = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_EQ, COMMAND_EQ_RESET,
                (byte) 0x80, (byte) 0x00, (byte) 0x00, (byte) 0x00 };


        ErrorCode errCode = ErrorCode.SUCCESS;
        byte[] respRawData =
                PlayFiAPIConst.sendPassThroughQueryDataToDevice( PlayFiAPIConst.encapsPacketMessageData(onceCmdData) );

        // Reset has its own response code 0x34, unlike the set commands, which reuse their
        // getter's response code.
        if ( !PlayFiAPIConst.validResponseData(MAIN_FUNC_SOUND_CONTROL, SUB_FUN_EQ, COMMAND_EQ_RESET_RESPONSE, respRawData) )
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while set Basic EQ : " + respRawData);
        }

        MessagePumpEngine.sendAppMessage( RESET_SC_EQ_BASIC_RESP, errCode );
    }



    /**
     * Reads the main speaker full-range value as a single signed byte from reply offset 5.
     */
    public static void
        getMainSpeakerVolumeFullRange()
    {
        byte[] onceCmdData = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_MAIN_SPEAKER_VOLUME, COMMAND_MAIN_SPEAKER_FULL_RANGE_GET,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };


        // Starts as ERROR and is set explicitly in both branches. fullRange stays 0 on failure, so
        // receivers must check the code.
        ErrorCode errCode = ErrorCode.ERROR;
        byte fullRange = 0;

        byte[] respRawData =
                PlayFiAPIConst.sendPassThroughQueryDataToDevice( PlayFiAPIConst.encapsPacketMessageData( onceCmdData ) );
        if ( PlayFiAPIConst.validResponseData(
                MAIN_FUNC_SOUND_CONTROL,
                SUB_FUN_MAIN_SPEAKER_VOLUME, COMMAND_MAIN_SPEAKER_FULL_RANGE_RESPONSE, respRawData) )
        {
            fullRange = respRawData[5];
            errCode = ErrorCode.SUCCESS;
        } else
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while get main volume : " + respRawData );
        }

        RespMessage respMesg = new RespMessage(errCode, fullRange);
        MessagePumpEngine.sendAppMessage( GET_SC_MSV_FULL_RANGE_RESP, respMesg);
    }



    /**
     * Reads the main speaker volume from reply offset 5 as a signed byte, so values above 127
     * arrive negative.
     */
    public static void
        getMainSpeakerVolumeMainVolume()
    {
        byte[] onceCmdData = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_MAIN_SPEAKER_VOLUME, COMMAND_MAIN_SPEAKER_MAIN_VOLUME_GET,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

        ErrorCode errCode = ErrorCode.ERROR;
        byte volume = 0;

        byte[] respRawData =
                PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(onceCmdData));
        if ( PlayFiAPIConst.validResponseData(MAIN_FUNC_SOUND_CONTROL,
                SUB_FUN_MAIN_SPEAKER_VOLUME, COMMAND_MAIN_SPEAKER_MAIN_VOLUME_RESPONSE, respRawData) )
        {
            volume = respRawData[5];
            errCode = ErrorCode.SUCCESS;
        } else
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while get Main speaker volume : " + respRawData );
        }

        RespMessage respMessage = new RespMessage(errCode, volume);
        MessagePumpEngine.sendAppMessage( GET_SC_MSV_MAIN_VOLUME_RESP, respMessage );
    }

    /**
     * Writes an absolute volume into byte 5, the same offset the getter reads. Validated against
     * the getter's response code.
     */
    public static void
        setMainSpeakerVolumeMainVolume( byte volume )
    {
        byte[] onceCmdData = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_MAIN_SPEAKER_VOLUME, COMMAND_MAIN_SPEAKER_MAIN_VOLUME_SET,
                (byte) 0x00, (byte) 0x00, volume, (byte) 0x00};
        ErrorCode errCode = ErrorCode.SUCCESS;

        byte[] respRawData =
                PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(onceCmdData));

        if ( ! PlayFiAPIConst.validResponseData(MAIN_FUNC_SOUND_CONTROL, SUB_FUN_MAIN_SPEAKER_VOLUME, COMMAND_MAIN_SPEAKER_MAIN_VOLUME_RESPONSE, respRawData) )
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while set main volume : " + respRawData );
        }

        MessagePumpEngine.sendAppMessage( SET_SC_MSV_MAIN_VOLUME_RESP, errCode);
    }

    /**
     * Relative step: byte 3 carries the up or down code and no level is sent, so each call moves
     * the volume by whatever step the device applies.
     */
    public static void
        setMainSpeakerVolumeVolumeControl( boolean isUp )
    {
        byte[] onceCmdData = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_MAIN_SPEAKER_VOLUME, COMMAND_MAIN_SPEAKER_VOLUME_CONTROL_SET,
                (byte) (isUp ? CODE_VOLUME_UP : CODE_VOLUME_DOWN), (byte) 0x00,
                (byte) 0x00, (byte) 0x00 };
        ErrorCode errCode = ErrorCode.SUCCESS;

        byte[] respRawData =
                PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(onceCmdData));

        if ( !PlayFiAPIConst.validResponseData(MAIN_FUNC_SOUND_CONTROL, SUB_FUN_MAIN_SPEAKER_VOLUME,
                COMMAND_MAIN_SPEAKER_VOLUME_CONTROL_RESPONSE, respRawData) )
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while set volume control : " + respRawData );
        }

        MessagePumpEngine.sendAppMessage( SET_SC_MSV_VOLUME_CONTROL_RESP, errCode);
    }

    /**
     * Sends a mute or unmute code in byte 3. The posted RespMessage echoes the requested isMute
     * even when the reply fails, so receivers must check the error code before trusting the flag.
     */
    public static void
        setMainSpeakerVolumeMuteControl( boolean isMute )
    {
        byte[] onceCmdData = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_MAIN_SPEAKER_VOLUME, COMMAND_MAIN_SPEAKER_MUTE_CONTROL_SET,
                (byte) (isMute?CODE_VOLUME_MUTE:CODE_VOLUME_UNMUTE), (byte) 0x00, (byte) 0x00, (byte) 0x00 };

        ErrorCode errCode = ErrorCode.SUCCESS;
        byte[] respRawData =
                PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(onceCmdData));

        if ( !PlayFiAPIConst.validResponseData(
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_MAIN_SPEAKER_VOLUME, COMMAND_MAIN_SPEAKER_MUTE_CONTROL_RESPONSE, respRawData) )
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while set mute control : " + respRawData );
        }

        RespMessage respMesg = new RespMessage(errCode,isMute);
        MessagePumpEngine.sendAppMessage( SET_SC_MSV_MUTE_CONTROL_RESP, respMesg);
    }


    /**
     * Reads the mute state from reply byte 3, using the same codes the setter sends.
     */
    public static void
        getMainSpeakerVolumeMuteControl()
    {
        byte[] onceCmdData = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_MAIN_SPEAKER_VOLUME, COMMAND_MAIN_SPEAKER_MUTE_CONTROL_GET,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

        ErrorCode errCode = ErrorCode.ERROR;
        boolean isMute = false;

        byte[] respRawData =
                PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(onceCmdData));
        if ( PlayFiAPIConst.validResponseData(
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_MAIN_SPEAKER_VOLUME,
                COMMAND_MAIN_SPEAKER_MUTE_CONTROL_RESPONSE, respRawData) )
        {
            errCode = ErrorCode.SUCCESS;
            byte code = respRawData[3];
            // The switch works on byte constants because they are compile-time constants. Any
            // value other than the mute or unmute code is reported as ERROR, with isMute left
            // false.
            switch (code)
            {
                case CODE_VOLUME_MUTE:
                    isMute = true;
                    break;
                case CODE_VOLUME_UNMUTE:
                    isMute = false;
                    break;
                default:
                    TLog.d( TAG, "incorrect code when get speaker mute control" + respRawData );
                    errCode = ErrorCode.ERROR;
                    break;
            }
        } else
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while get Main speaker volume : " + respRawData );
        }

        RespMessage respMessage = new RespMessage( errCode, isMute );

        MessagePumpEngine.sendAppMessage( GET_SC_MSV_MUTE_CONTROL_RESP, respMessage );
    }




    /**
     * Reads the crossover value as an unsigned 16-bit little-endian number from reply bytes 5 and
     * 6, matching the setter's layout.
     */
    public static void
        getSubwooferCrossoverValue()
    {
        byte[] onceCmdData = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_SUBWOOFER, COMMAND_SUBWOOFER_CROSSOVER_GET,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

        ErrorCode errCode = ErrorCode.ERROR;
        int value = 0;

        byte[] respRawData =
                PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(onceCmdData));
        if ( PlayFiAPIConst.validResponseData(
                MAIN_FUNC_SOUND_CONTROL,
                SUB_FUN_SUBWOOFER, COMMAND_SUBWOOFER_CROSSOVER_RESPONSE, respRawData) )
        {
            TLog.e( TAG, "getSubWooferCrossOverValue CONFIG_DATA_POSITION_HEIGHT: " + respRawData[6]);
            TLog.e(TAG, "getSubWooferCrossOverValue CONFIG_DATA_POSITION_LOW: " + + respRawData[5]);
            // Both bytes are masked with 0xFF before combining, so sign extension cannot corrupt
            // the result, which stays in 0–65535. For example, 0x2C and 0x01 give 300.
            value = (( respRawData[6] & 0xFF ) <<8 ) | ( respRawData[5] & 0xFF );
            errCode = ErrorCode.SUCCESS;
        } else
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while getSubWooferCrossOverValue : " + respRawData );
        }

        RespMessage respMesg = new RespMessage(errCode, value);

        MessagePumpEngine.sendAppMessage( GET_SC_MSV_SUBWOOFER_CROSSOVER_RESP, respMesg);
    }


    /**
     * The value is sent as 16-bit little-endian, low byte in byte 5 and high byte in byte 6. For
     * example, 500 is sent as 0xF4, 0x01.
     */
    public static void
        setSubwooferCrossoverValue( int value  )
    {
        // Both casts keep 8 bits, so anything above 16 bits is dropped. For example, 70000
        // (0x11170) is sent as 0x70, 0x11 and reads back as 4464.
        byte[] onceCmdData = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_SUBWOOFER, COMMAND_SUBWOOFER_CROSSOVER_SET,
                (byte) 0x00, (byte) 0x00, (byte) value, (byte) (value >> 8)};
        ErrorCode errCode = ErrorCode.SUCCESS;

        byte[] respRawData =
                PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(onceCmdData));

        // Validated against CROSSOVER_RESPONSE 0x31, the code the getter also expects.
        if ( ! PlayFiAPIConst.validResponseData(MAIN_FUNC_SOUND_CONTROL, SUB_FUN_SUBWOOFER, COMMAND_SUBWOOFER_CROSSOVER_RESPONSE, respRawData) )
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while set main volume : " + respRawData );
        }

        MessagePumpEngine.sendAppMessage( SET_SC_MSV_SUBWOOFER_CROSSOVER_RESP, errCode);
    }



    /**
     * Reads the subwoofer phase as a signed byte from reply offset 5; the value stays 0 on
     * failure.
     */
    public static void
        getSubwooferPhaseValue()
    {
        byte[] onceCmdData = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_SUBWOOFER, COMMAND_SUBWOOFER_PHASE_GET,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

        ErrorCode errCode = ErrorCode.ERROR;
        byte value = 0;

        byte[] respRawData =
                PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(onceCmdData));
        if ( PlayFiAPIConst.validResponseData(
                MAIN_FUNC_SOUND_CONTROL,
                SUB_FUN_SUBWOOFER, COMMAND_SUBWOOFER_PHASE_RESPONSE, respRawData) )
        {
            value = respRawData[5];
            errCode = ErrorCode.SUCCESS;
        } else
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while get Main speaker volume : " + respRawData );
        }

        RespMessage respMesg = new RespMessage(errCode, value);

        MessagePumpEngine.sendAppMessage( GET_SC_MSV_SUBWOOFER_PHASE_RESP, respMesg);
    }

    /**
     * Writes the phase byte into byte 5, the offset the getter reads. Validated against the
     * getter's response code 0x32.
     */
    public static void
        setSubwooferPhaseValue( byte value )
    {
        byte[] onceCmdData = {
                MAIN_FUNC_SOUND_CONTROL, SUB_FUN_SUBWOOFER, COMMAND_SUBWOOFER_PHASE_SET,
                (byte) 0x00, (byte) 0x00, value, (byte) 0x00 };
        ErrorCode errCode = ErrorCode.SUCCESS;

        byte[] respRawData =
                PlayFiAPIConst.sendPassThroughQueryDataToDevice(PlayFiAPIConst.encapsPacketMessageData(onceCmdData));

        if ( ! PlayFiAPIConst.validResponseData(MAIN_FUNC_SOUND_CONTROL, SUB_FUN_SUBWOOFER, COMMAND_SUBWOOFER_PHASE_RESPONSE, respRawData) )
        {
            errCode = ErrorCode.ERROR;
            TLog.d(TAG, "invalid response while setSubWooferPhaseValue : " + respRawData );
        }

        MessagePumpEngine.sendAppMessage( SET_SC_MSV_SUBWOOFER_PHASE_RESP, errCode);
    }

    /**
     * Package-private and empty, since every member is static and there is no instance state to
     * set up.
     */
    SoundControl() {}
}
