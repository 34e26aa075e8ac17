package com.ixdario.TPVfinetune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixdario.TPVfinetune.services.PlayFiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayFiAppActivityTest {

    @Test
    public void panelShowsTheSelectedSpeakerAndItsCards() throws Exception {
        FinetuneHost.selectSpeaker();
        ServiceController<PlayFiService> service = FinetuneHost.host(PlayFiService.class);
        ActivityController<PlayFiAppActivity> controller = Robolectric.buildActivity(PlayFiAppActivity.class);
        controller.create();
        service.create();
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        PlayFiAppActivity activity = controller.get();

        assertEquals("Living room", ((TextView) activity.findViewById(R.id.device_zone)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_mode).getVisibility());
        assertTrue(activity.findViewById(R.id.subwoofer_crossover) != null);
    }
}
