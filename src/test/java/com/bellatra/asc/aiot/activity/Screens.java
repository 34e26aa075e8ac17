package com.bellatra.asc.aiot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the screens as a user does: types, taps, waits for answers and opens what was started. */
final class Screens {
    private Screens() {}

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** Runs the main looper, its clock going on 50 ms a turn, until the condition holds: ten seconds at most. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen that from started, once it has, opened as the app would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return start(cls, started[0]);
    }

    /** The row of a list, scrolled to and laid out. */
    static View item(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        View[] row = new View[1];
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }

    static int count(Activity activity, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(recyclerId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        if (view instanceof TextInputLayoutFix) {
            ((TextInputLayoutFix) view).setText(text);
        } else {
            ((EditText) view).setText(text);
        }
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for the app's start-up thread (login module, log adapters) to end, so no log races it. */
    static void appStarted() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().equals(BaseApplication.class.getName()) && frame.getMethodName().startsWith("lambda$onCreate"))));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The code the login stand-in printed for the number's latest OTP. */
    static String otp(String number) {
        String[] code = new String[1];
        waitFor(() -> {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LoginServer");
            for (ShadowLog.LogItem item : logs) {
                if (item.msg.startsWith("OTP for " + number + ": ")) code[0] = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
            return code[0] != null;
        });
        return code[0];
    }
}
