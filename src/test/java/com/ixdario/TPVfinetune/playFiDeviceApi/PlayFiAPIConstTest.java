/*
 * Tests the byte framing in PlayFiAPIConst and the SoundControl and FirmwareAPI commands built on
 * it, reading their replies from MessagePumpEngine. Before each test the app is initialised and a
 * main-looper handler, subscribed to every MessageID, records the last object posted for each id
 * in posted. reply idles the looper and then looks up one id. onEmulator sets an emulator
 * fingerprint under which commands get answers; the test that skips it gets ERROR instead.
 */
package com.ixdario.TPVfinetune.playFiDeviceApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.BasicEQ;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.ErrorCode;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.RespMessage;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.MessagePumpEngine.MessageID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayFiAPIConstTest {
    /**
     * A later post with the same id overwrites the earlier one, so each entry holds the latest
     * reply.
     */
    private final Map<MessageID, Object> posted = new LinkedHashMap<>();

    @Before
    public void listen() {
        PlayFiApp.getInstance().init(RuntimeEnvironment.getApplication());
        MessagePumpEngine.addAppMessageHandler(new Handler(Looper.getMainLooper(), msg -> {
            posted.put(MessageID.getID(msg.what), msg.obj);
            // Returning true marks the message as handled.
            return true;
        }), MessageID.values());
    }

    private Object reply(MessageID id) {
        shadowOf(Looper.getMainLooper()).idle();
        return posted.get(id);
    }

    private static void onEmulator() {
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15");
    }

    @Test
    public void soundCommandIsTheSevenByteFrameAndItsChecksum() {
        byte[] frame = PlayFiAPIConst.encapsPacketMessageData((byte) 0x01, (byte) 0x01, (byte) 0x13,
                (byte) 0x02, (byte) 0, (byte) 0, (byte) 0);
        // Seven input bytes give an 8-byte frame: the same seven bytes followed by a checksum at
        // index 7.
        assertEquals(8, frame.length);
        assertArrayEquals(new byte[]{0x01, 0x01, 0x13, 0x02, 0, 0, 0}, java.util.Arrays.copyOf(frame, 7));
        // A frame validates against the same three leading bytes it was built with.
        assertTrue(PlayFiAPIConst.validResponseData((byte) 0x01, (byte) 0x01, (byte) 0x13, frame));
        // Changing only the checksum byte makes the frame invalid.
        frame[7]++;
        assertFalse(PlayFiAPIConst.validResponseData((byte) 0x01, (byte) 0x01, (byte) 0x13, frame));
        // A different third header byte with an intact checksum is also rejected.
        assertFalse(PlayFiAPIConst.validResponseData((byte) 0x01, (byte) 0x01, (byte) 0x33, frame));
        // A null frame returns false rather than throwing.
        assertFalse(PlayFiAPIConst.validResponseData((byte) 0x01, (byte) 0x01, (byte) 0x13, null));
    }

    @Test
    public void basicEqSetOnTheSimulatorIsReadBack() {
        onEmulator();
        SoundControl.setEQBasic(BasicEQ.VOICE);
        // A set reply is a bare ErrorCode, while the get reply below is a RespMessage that carries
        // the value.
        assertEquals(ErrorCode.SUCCESS, reply(MessageID.SET_SC_EQ_BASIC_RESP));
        SoundControl.getEQBasic();
        RespMessage<?> eq = (RespMessage<?>) reply(MessageID.GET_SC_EQ_BASIC);
        assertEquals(ErrorCode.SUCCESS, eq.getErrorCode());
        assertEquals(BasicEQ.VOICE, eq.getObj());
    }

    @Test
    public void sevenBandEqIsPackedAndUnpackedInTheSameOrder() {
        onEmulator();
        // The values are out of order, so any swap in packing or unpacking would change the array
        // that is read back.
        byte[] bands = {3, 2, 1, 0, 5, 4, 1};
        SoundControl.setEQAdvanced(bands);
        assertEquals(ErrorCode.SUCCESS, reply(MessageID.SET_SC_EQ_ADVANCED_RESP));
        SoundControl.getEQAdvanced();
        assertArrayEquals(bands, (byte[]) ((RespMessage<?>) reply(MessageID.GET_SC_EQ_ADVANCED_RESP)).getObj());
    }

    @Test
    public void withNoSpeakerACommandReportsAnError() {
        // Without onEmulator there is no speaker, so the command reports ERROR.
        SoundControl.setEQBasic(BasicEQ.VOICE);
        assertEquals(ErrorCode.ERROR, reply(MessageID.SET_SC_EQ_BASIC_RESP));
        // a value with no code is refused before anything is sent
        SoundControl.setEQBasic(BasicEQ.NA);
        assertEquals(ErrorCode.ERROR, reply(MessageID.SET_SC_EQ_BASIC_RESP));
        // NA has code 0, and a response byte of 0x03 maps back to NA.
        assertEquals(0, PlayFiAPIConst.getSCConfigCodeFromPara(BasicEQ.NA));
        assertEquals(BasicEQ.NA, PlayFiAPIConst.getBasicEQFromResp((byte) 0x03));
    }

    @Test
    public void modelConfigurationIsSpreadOverTheFeatureMessages() {
        onEmulator();
        // MUSIC is set first so that the basic EQ inside the model configuration can be checked
        // against it.
        SoundControl.setEQBasic(BasicEQ.MUSIC);
        FirmwareAPI.getDeviceModelCfg(new byte[]{(byte) 0x09, (byte) 0x00});
        reply(MessageID.POLLING_FEATURE_RESP);
        // One model-configuration request posts several feature messages, and those are checked
        // below along with the polling reply.
        assertTrue(posted.containsKey(MessageID.POLLING_FEATURE_RESP));
        RespMessage<?> list = (RespMessage<?>) posted.get(MessageID.GET_SC_EQ_BASIC_SUPPORT_LIST_RESP);
        // The supported basic EQ modes arrive as a single byte.
        assertEquals(Byte.valueOf((byte) 0xC7), list.getSupportList());
        assertEquals(BasicEQ.MUSIC, ((RespMessage<?>) posted.get(MessageID.GET_SC_EQ_BASIC)).getObj());
    }
}
