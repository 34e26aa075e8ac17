/*
 * Checks the main control panel, PlayFiAppActivity, under Robolectric. The tests cover showing the
 * selected speaker, closing when no speaker is selected, and updating cards from messages on
 * MessagePumpEngine. Each test selects a speaker through FinetuneHost first. Where the service
 * matters, it is hosted before the activity binds, and the main looper is idled, or polled with
 * idleUntil, until the expected view state appears.
 */
package com.ixdario.TPVfinetune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixdario.TPVfinetune.UI.widgets.SurroundSoundDialog;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.ErrorCode;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.RespMessage;
import com.ixdario.TPVfinetune.services.PlayFiService;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayFiAppActivityTest {

    @Test
    public void panelShowsTheSelectedSpeakerAndItsCards() throws Exception {
        FinetuneHost.selectSpeaker();
        ServiceController<PlayFiService> service = FinetuneHost.host(PlayFiService.class);
        ActivityController<PlayFiAppActivity> controller = Robolectric.buildActivity(PlayFiAppActivity.class);
        // The activity is created before the service; the service is created only after that,
        // before start and resume, and the idle below delivers whatever they posted.
        controller.create();
        service.create();
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        PlayFiAppActivity activity = controller.get();

        // The zone shown comes from the TPVPlayFiDevice that selectSpeaker built.
        assertEquals("Living room", ((TextView) activity.findViewById(R.id.device_zone)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_mode).getVisibility());
        assertTrue(activity.findViewById(R.id.subwoofer_crossover) != null);
    }

    @Test
    public void panelOpenedWithNoSelectedSpeakerCloses() throws Exception {
        FinetuneHost.selectSpeaker();
        // Clears the selection after selectSpeaker so that everything else is set up and only the
        // device is missing.
        PlayFiApp.getInstance().setSelectedDevice(null);
        FinetuneHost.host(PlayFiService.class).create();
        // Only create is run; the panel is expected to finish itself in response.
        ActivityController<PlayFiAppActivity> controller = Robolectric.buildActivity(PlayFiAppActivity.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        // Destroys the half-built activity so that it does not outlive the test.
        controller.destroy();
    }

    @Test
    public void theLevelRowReturnsWhenALaterFeatureListHasIt() throws Exception {
        FinetuneHost.selectSpeaker();
        // No service is hosted here; the feature lists are fed to the panel straight through
        // MessagePumpEngine.
        PlayFiAppActivity activity = Robolectric.buildActivity(PlayFiAppActivity.class).setup().get();
        View level = activity.findViewById(R.id.asc_level_setting);
        // A feature-list response carrying 0x2 is expected to hide the level row.
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_DEVICE_FEATURE_LIST_RESP, new RespMessage<>(ErrorCode.SUCCESS, 0x2));
        FinetuneHost.idleUntil(() -> level.getVisibility() == View.GONE);
        assertEquals(View.GONE, level.getVisibility());
        // the speaker reconnects and reports the level setting again
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.GET_DEVICE_FEATURE_LIST_RESP, new RespMessage<>(ErrorCode.SUCCESS, 0x6));
        // A later list carrying 0x6 is expected to show the row again, so visibility follows the
        // latest list rather than staying hidden.
        FinetuneHost.idleUntil(() -> level.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, level.getVisibility());
    }

    @Test
    public void soundCardsShowAndChangeTheSpeakersSettings() throws Exception {
        // The same emulator fingerprint that PlayFiAPIConstTest sets, under which commands get
        // answers without a real speaker.
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15");
        FinetuneHost.selectSpeaker();
        FinetuneHost.host(PlayFiService.class).create();
        PlayFiAppActivity activity = Robolectric.buildActivity(PlayFiAppActivity.class).setup().get();
        // on a phone the service connects once the cards are on screen; here it connected first
        activity.fetchConfigFromDevice();
        TextView volume = activity.findViewById(R.id.master_volume_text);
        View news = activity.findViewById(R.id.news);
        // Waits for both the volume text and the hidden news card, since their replies can arrive
        // separately.
        FinetuneHost.idleUntil(() -> volume.getText().toString().endsWith(": 5") && news.getVisibility() == View.GONE);
        assertEquals("Master volume: 5", volume.getText().toString());
        // The movie mode is shown as focused, while news is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.movie_focus).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.news).getVisibility());

        // the advanced card shows the speaker's AV sync delay
        assertEquals("10", ((TextView) activity.findViewById(R.id.av_sync_delay)).getText().toString());

        // A click on voice moves the focus mark: voice becomes visible and movie becomes
        // INVISIBLE, keeping its space in the layout.
        activity.findViewById(R.id.voice).performClick();
        View voice = activity.findViewById(R.id.voice_focus);
        FinetuneHost.idleUntil(() -> voice.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.movie_focus).getVisibility());

        // the surround card opens its mode list
        activity.findViewById(R.id.asc_ss_open_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog has to be a SurroundSoundDialog and has to be showing, not just created.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SurroundSoundDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
