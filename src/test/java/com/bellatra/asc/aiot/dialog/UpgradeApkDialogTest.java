/*
 * One Robolectric test checks that the upgrade dialog shows download progress and that reopening
 * it starts the bar at 0 again. It also checks that isCancel is set by a tap on cancel but stays
 * false after a plain dismiss.
 */
package com.bellatra.asc.aiot.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bellatra.asc.aiot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeApkDialogTest {

    @Test
    public void showsProgressAndTellsCancelFromDismiss() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpgradeApkDialog dialog = new UpgradeApkDialog(activity);
        dialog.show();
        dialog.setProgress(40);
        assertEquals(40, ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress());

        dialog.dismiss();
        assertFalse(dialog.isCancel());

        dialog.show();
        // Showing again puts the bar back at 0, although 40 was set before the dismiss.
        assertEquals(0, ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress());
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(dialog.isCancel());
        assertFalse(dialog.isShowing());
    }
}
