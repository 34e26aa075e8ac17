/*
 * Decodes a device response made of a feature bitmap plus packed two-byte fields, and posts each
 * present value to the app as a RespMessage through MessagePumpEngine. mapFunToLocal spreads the
 * packed data into a fixed 60-byte layout: two bytes per feature slot in bitmap-bit order, with
 * any leftover bytes placed from offset 28. The public group methods call per-feature handlers,
 * passing each its fixed offset from featureStartPos. A handler sends only when its bitmap bit is
 * set and enough bytes remain. All state is static and read-only.
 */
package com.ixdario.TPVfinetune.playFiDeviceApi;

import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

public class PlayFiAPIHelper {
    private static final String TAG = "PlayFiAPIHelper";

    /**
     * Byte offsets into the layout built by mapFunToLocal, where slot n starts at n*2. The 7-band
     * EQ entry at 2 spans two slots (bits 0x02 and 0x04 of bitmap[0], bytes 2 to 5), so the next
     * offset jumps to 6. The last entry, 28, lies past the 14 slots and points at the leftover
     * bytes, where the speaker configuration is read.
     */
    private static final byte[] featureStartPos = {0,2,6,8,10,12,14,16,18,20,22,24,26,28};

    /**
     * Each handler below tests its own bit and reads its own offset, so the order of these calls
     * changes only the order in which messages are posted.
     */
    public static void handleBaseMode(final byte[] data, final byte[] bitmap) {
        handleEQListResp(data, bitmap, featureStartPos[0]);
        handle7BandEQ(data, bitmap, featureStartPos[1]);
        handleEQTarget(data, bitmap, featureStartPos[2]);
    }

    public static void handleMasterVolume(final byte[] data, final byte[] bitmap) {
        handleVolumeFullRange(data, bitmap, featureStartPos[3]);
        handleVolumeCurrent(data, bitmap, featureStartPos[4]);
        handleVolumeMuteControl(data, bitmap, featureStartPos[5]);
    }

    public static void handleLevelSetting(final byte[] data, final byte[] bitmap) {
        handleBass(data, bitmap, featureStartPos[6]);
        handleTreble(data, bitmap, featureStartPos[7]);
    }

    public static void handleSRFeature(final byte[] data, final byte[] bitmap) {
        handleSRTarget(data, bitmap, featureStartPos[8]);
        handleSRSupportList(data, bitmap, featureStartPos[9]);
    }

    public static void handleAVSync(final byte[] data, final byte[] bitmap) {
        handleAVDelay(data, bitmap, featureStartPos[10]);
    }

    public static void handleFeatureList(final byte[] data, final byte[] bitmap) {
        handleDeviceFeatureList(data, bitmap, featureStartPos[11]);
    }

    public static void handleLevelTrim(final byte[] data, final byte[] bitmap) {
        handleSPKSupportList(data, bitmap, featureStartPos[12]);
        handleSPKCfg(data, bitmap, featureStartPos[13]);
    }

    /**
     * Expands packed data into fixed two-byte slots so every feature can be read at a constant
     * offset, whichever other features the device included.
     */
    public static byte[] mapFunToLocal(final byte[] data, final byte[] bitmap) {
        final int MAX_FUN_RANGE = 14;
        int curBitmapIdx = 0;
        byte map[] = new byte[60];
        int target_pos = 0;
        // A missing bitmap byte counts as zero, so its features get zero-filled slots instead of
        // an exception.
        byte compare = bitmap.length > 0 ? bitmap[0] : 0;
        // Masks for 14 bits: indices 0 to 7 test bitmap[0], and 8 to 13 test bitmap[1]. Bit 0x40
        // of bitmap[1] (speaker configuration) has no slot and travels in the leftover bytes.
        byte bitmap_mask[] = {0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, (byte)0x80,
                                0x01, 0x02, 0x04, 0x08, 0x10, 0x20};

        for(int i = 0; i < MAX_FUN_RANGE; i++) {
            if(i >= 8) {
                compare = bitmap.length > 1 ? bitmap[1] : 0;
            }

            // If a bit is set but fewer than two data bytes remain, the slot is zero-filled and
            // the read index does not move. The (byte)0x80 mask still matches because both
            // operands sign-extend the same way.
            if((compare & bitmap_mask[i]) == bitmap_mask[i] && curBitmapIdx + 1 < data.length) {
                map[i*2] = data[curBitmapIdx]; //L
                map[i*2+1] = data[curBitmapIdx+1]; //H
                curBitmapIdx += 2;
            } else {
                //Not contain data field
                map[i*2] = 0; //L
                map[i*2+1] = 0; //H
            }
        }

        //put left data to byte[] map
        while(curBitmapIdx < data.length && MAX_FUN_RANGE*2+target_pos < map.length) {
            // Copies, in order, every byte not consumed by a set bit, starting at offset 28.
            // Copying stops at the 60-byte limit, so at most 32 leftover bytes are kept.
            map[MAX_FUN_RANGE*2+target_pos] = data[curBitmapIdx];
            target_pos++;
            curBitmapIdx++;
        }

        // Example: bitmap {0x05, 0x00} with data {a, b, c, d, e} gives map[0..1] = a, b, slot 1
        // zero, map[4..5] = c, d, map[28] = e, and zeros elsewhere.
        return map;
    }

    private static void handleEQListResp(final byte[] data, final byte[] bitmap, final int readPos) {
        if((byte)(bitmap[0] & 0x01) == 0x01) {
            // Both tests amount to needing two bytes at readPos; on a short buffer nothing is
            // sent. Only the low byte, data[readPos], is used.
            if(readPos > data.length || readPos+2 > data.length) {
                return;
            }

            PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS, null);
            TLog.d(TAG, "EQ Support list: " + data[readPos]);
            respMessage.setSupportList(data[readPos]);
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_SC_EQ_BASIC_SUPPORT_LIST_RESP, respMessage);
        }
    }

    private static void handle7BandEQ(final byte[] data, final byte[] bitmap, final int readPos) {
        byte[] eqFreq = new byte[2];

        // Needs both bits because the seven bands occupy two slots; four bytes are read from
        // readPos.
        if(((byte)(bitmap[0] & 0x02) == 0x02) && ((byte)(bitmap[0] & 0x04) == 0x04)) {

            if(readPos > data.length || readPos+4 > data.length) {
                return;
            }

            eqFreq[0] = data[readPos];
            eqFreq[1] = data[readPos+1];
            byte[] firstFreq = PlayFiAPIConst.getFreqFromResP(eqFreq);
            eqFreq[0] = data[readPos+2];
            eqFreq[1] = data[readPos+3];
            byte[] secondFreq = PlayFiAPIConst.getFreqFromResP(eqFreq);
            // Seven band values: four from the first pair's conversion and three from the
            // second's.
            byte[] resp = {firstFreq[0], firstFreq[1], firstFreq[2], firstFreq[3],
                    secondFreq[0], secondFreq[1], secondFreq[2]};

            PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS, resp);
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_SC_EQ_ADVANCED_RESP, respMessage);

            TLog.d(TAG, "7 band EQ list: " + resp[0] + ", " + resp[1] + ", " + resp[2]
                     + ", " + resp[3] + ", " + resp[4] + ", " + resp[5] + ", " + resp[6]);
        }
    }

    private static void handleEQTarget(final byte[] data, final byte[] bitmap, final int readPos) {
        //Basic EQ target
        if((byte)(bitmap[0] & 0x08) == 0x08) {
            if(readPos > data.length || readPos+2 > data.length) {
                return;
            }

            // The raw byte is turned into a basic EQ value by getBasicEQFromResp before it is
            // posted.
            PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS,
                    PlayFiAPIConst.getBasicEQFromResp(data[readPos]));
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_SC_EQ_BASIC, respMessage);
            TLog.d(TAG, "EQ target: " + data[readPos]);
        }
    }

    private static void handleVolumeFullRange(final byte[] data, final byte[] bitmap, final int readPos) {
        //volume range
        if((byte)(bitmap[0] & 0x10) == 0x10) {
            if(readPos > data.length || readPos+2 > data.length) {
                return;
            }

            // The raw signed byte is posted as is, so device values above 127 arrive negative.
            PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS, data[readPos]);
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_SC_MSV_FULL_RANGE_RESP, respMessage);
            TLog.d(TAG, "volume range:  " + data[readPos]);
        }
    }

    private static void handleVolumeCurrent(final byte[] data, final byte[] bitmap, final int readPos) {
        //volume target
        if((byte)(bitmap[0] & 0x20) == 0x20) {
            if(readPos > data.length || readPos+2 > data.length) {
                return;
            }

            PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS, data[readPos]);
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_SC_MSV_MAIN_VOLUME_RESP, respMessage);
            TLog.d(TAG, "volume target:  " + data[readPos]);
        }
    }

    private static void handleVolumeMuteControl(final byte[] data, final byte[] bitmap, final int readPos) {
        //volume mute
        if((byte)(bitmap[0] & 0x40) == 0x40) {
            if(readPos > data.length || readPos+2 > data.length) {
                return;
            }

            // Only the value 1 means muted; 0, 2 or any other byte reports unmuted.
            boolean mute = data[readPos] == 1;
            PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS,
                    mute);
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_SC_MSV_MUTE_CONTROL_RESP, respMessage);
            TLog.d(TAG, "volume mute:  " + mute);
        }
    }

    /**
     * The mask result is compared with (byte)0x80 because the masked byte is negative; compared
     * with the int 0x80 it would never match.
     */
    private static void handleBass(final byte[] data, final byte[] bitmap, final int readPos) {
        //Bass
        if((byte)(bitmap[0] & 0x80) == (byte)0x80) {
            if(readPos > data.length || readPos+2 > data.length) {
                return ;
            }

            PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS, data[readPos]);
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_ASC_LS_BASS_RESP, respMessage);
            TLog.d(TAG, "bass value:  " + data[readPos]);
        }
    }

    private static void handleTreble(final byte[] data, final byte[] bitmap, final int readPos) {
        // From here on the handlers read bitmap[1], so the bitmap passed to them must hold at
        // least two bytes.
        if((byte)(bitmap[1] & 0x01) == 0x01) {
            if(readPos > data.length || readPos+2 > data.length) {
                return;
            }

            PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS, data[readPos]);
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_ASC_LS_TREBLE_RESP, respMessage);
            TLog.d(TAG, "Treble value:  " + data[readPos]);
        }
    }

    private static void handleSRTarget(final byte[] data, final byte[] bitmap, final int readPos) {
        //Sound surround: target
        if((byte)(bitmap[1] & 0x02) == 0x02) {
            if(readPos > data.length || readPos+2 > data.length) {
                return;
            }

            // AdvancedSoundControl maps the raw byte to a SoundSurround value, which is posted in
            // place of the byte.
            PlayFiAPIConst.SoundSurround soundSurround = AdvancedSoundControl.getSurroundSoundFromResp(data[readPos]);
            PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS, soundSurround);
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_ASC_SOUND_SURROUND_RESP, respMessage);
            TLog.d(TAG, "Srd value:  " + data[readPos]);
        }
    }

    private static void handleSRSupportList(final byte[] data, final byte[] bitmap, final int readPos) {
        //Sound surround: support list
        if((byte)(bitmap[1] & 0x04) == 0x04) {
            if(readPos > data.length || readPos+2 > data.length) {
                return;
            }

            PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS, data[readPos]);
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_ASC_SOUND_SURROUND_SUPPORT_LIST_RESP, respMessage);
            TLog.d(TAG, "Srd support list:  " + data[readPos]);
        }
    }

    private static void handleAVDelay(final byte[] data, final byte[] bitmap, final int readPos) {
        //AV-sync
        if((byte)(bitmap[1] & 0x08) == 0x08) {
            if(readPos > data.length || readPos+2 > data.length) {
                return;
            }

            PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS, data[readPos]);
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_ASC_SPEAKER_AV_SYNC_DELAY_RESP, respMessage);
            TLog.d(TAG, "av delay value:  " + data[readPos]);
        }
    }

    private static void handleDeviceFeatureList(final byte[] data, final byte[] bitmap, final int readPos) {
        //device feature list
        if((byte)(bitmap[1] & 0x10) == 0x10) {
            if(readPos > data.length || readPos+2 > data.length) {
                return;
            }

            TLog.d(TAG, "handleDeviceFeatureList cfg readPos: " + data[readPos]);
            TLog.d(TAG, "handleDeviceFeatureList cfg readPos+1: " + data[readPos+1]);
            int featureList_bitmap;
            // Little-endian 16-bit value: low byte first. Example: data[readPos] = 0x05 and
            // data[readPos+1] = 0x01 give 0x0105 = 261.
            featureList_bitmap = (((data[readPos+1] & 0xFF) << 8) | (data[readPos] & 0xFF));
            TLog.d(TAG, "handleDeviceFeatureList supportList : " + featureList_bitmap);

            PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS, featureList_bitmap);
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_DEVICE_FEATURE_LIST_RESP, respMessage);
            TLog.d(TAG, "feature support list:  " + featureList_bitmap);
        }
    }

    private static void handleSPKSupportList(final byte[] data, final byte[] bitmap, final int readPos) {
        //speaker support list
        if((byte)(bitmap[1] & 0x20) == 0x20) {
            if(readPos > data.length || readPos+2 > data.length) {
                return;
            }

            // Both bytes of the slot are posted unchanged, low then high.
            byte[] spkList = {data[readPos], data[readPos+1]};
            PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS, spkList);
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_ASC_LT_INDIVIDUAL_SPEAKER_SUPPORT_LIST, respMessage);
            TLog.d(TAG, "spk support list:  " + data[readPos] + ", " + data[readPos+1]);
        }
    }

    /**
     * Speaker data comes from the leftover area at offset 28: ten two-byte entries, 20 bytes in
     * all.
     */
    private static void handleSPKCfg(final byte[] data, final byte[] bitmap, final int readPos) {
        //speaker cfg
        if((byte)(bitmap[1] & 0x40) == 0x40) {
            //check length once for the data of all 10 speakers
            if((data.length - readPos) < 20) {
                // With too few bytes, not even a partial set of speakers is posted.
                TLog.e(TAG, "SPK cfg error");
                return;
            }

            // Speaker i is read from the low byte at readPos + 2*i; high bytes are skipped. With
            // readPos 28 the reads hit 28, 30, ... 46, which the length check guarantees. Each of
            // the ten speakers gets its own message.
            for(int i = 0; i < 10; i++) {
                // Speakers are matched to values by the declaration order of IndividualSpeaker, so
                // reordering its constants changes which speaker each byte describes.
                PlayFiAPIConst.ASCIndividualSpeaker spkReponse = new PlayFiAPIConst.ASCIndividualSpeaker(PlayFiAPIConst.IndividualSpeaker.values()[i], data[i*2+readPos]);
                PlayFiAPIConst.RespMessage respMessage = new PlayFiAPIConst.RespMessage(PlayFiAPIConst.ErrorCode.SUCCESS,spkReponse);
                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_ASC_LT_INDIVIDUAL_SPEAKER_RESP, respMessage);
            }
        }
    }

    /**
     * Every member is static, so instances are blocked.
     */
    private PlayFiAPIHelper(){}
}
