package com.ixdario.TPVfinetune.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixdario.TPVfinetune.FinetuneHost;
import com.ixdario.TPVfinetune.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachScreenOpens() {
        FinetuneHost.selectSpeaker();
        for (Class<? extends Activity> screen : java.util.List.of(About.class, PrivacyActivity.class, NotificationActivity.class,
                SoftWareUpdateActivity.class, DeviceList.class, LaunchApp.class, Welcome.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(screen.getSimpleName(), a.getWindow().getDecorView());
        }
    }
}
