package com.bellatra.asc.aiot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import localserver.LoginServer;
import localserver.VaultServer;

/**
 * The start host: runs the app under Robolectric from the manifest's launcher activity with the manifest's
 * Application and reads typed commands (standard input, or the file named by -Dhost.script), printing what
 * the screen shows after each: show, click &lt;id|text&gt; (&lt;id|text&gt;[n]: its n-th child), longclick &lt;id|text&gt;, type &lt;id&gt; &lt;text&gt;, back, wait &lt;seconds&gt;,
 * shot &lt;file.png&gt;, device &lt;wifi|gateway|zigbee|qr&gt; &lt;name&gt; [category] (puts a device with one switch,
 * of category dj unless named, on the cloud stand-in's network, to be paired), speaker &lt;name&gt; (puts a speaker on the network), scan &lt;text&gt; (a code held up to the QR scanner), account &lt;number&gt;
 * &lt;password&gt; (a number another app registered with the login stand-in), restart (the app closed and opened again), quit. -Dhost.activity=&lt;class&gt; starts another activity instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    private final Deque<Activity> stack = new ArrayDeque<>();
    private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    /** An activity started for a result: the one that asked and the intent it started. */
    private final java.util.Map<Activity, java.util.Map.Entry<Activity, Intent>> resultsFor = new java.util.HashMap<>();

    @Test
    public void run() throws Exception {
        LoginServer.start();
        VaultServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The phone is on a Wi-Fi network, this machine's loopback, with Wi-Fi switched on.
        com.ixdario.TPVfinetune.FinetuneHost.wifiWithNoSpeaker();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // The phone's last known location is in Hangzhou.
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        // The SDK start that the app runs once its config arrives; the config server is not rebuilt,
        // so the host runs it, and the launch screen still waits out its retries.
        configStart(app);
        // The phone's shared storage is target/sdcard in the checkout, where shot can put a file for the app to find.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get("target", "sdcard").toAbsolutePath());
        sharedStorage();
        String name = System.getProperty("host.activity", "");
        Intent launch = name.isEmpty() || name.startsWith("$") ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        open(launch);
        String script = System.getProperty("host.script", "");
        BufferedReader in = new BufferedReader(script.isEmpty() || script.startsWith("$")
                ? new InputStreamReader(System.in) : new FileReader(script));
        show();
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            String[] cmd = line.split("\\s+", 3);
            try {
                if (!command(cmd)) break;
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            settle();
            show();
        }
    }

    /** Every step of BaseApplication.initialize(), which runs once the app's config arrives (its registToWX is private). */
    public static void configStart(Application app) throws ReflectiveOperationException {
        org.telvofen.tpvaiotpanel.sdk.TpvWrapper.init(app, "host", "host");
        org.telvofen.tpvaiotpanel.sdk.TpvAIoTPanelSDK.init(app);
        org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk.setDebugMode(true);
        java.lang.reflect.Method registToWX = com.bellatra.asc.aiot.base.BaseApplication.class.getDeclaredMethod("registToWX");
        registToWX.setAccessible(true);
        registToWX.invoke(app);
    }

    /**
     * Registers a number with the login stand-in as another app of that server does (any password, and no
     * vault entry): its login info, or the error code.
     */
    public static Object registerDirect(String number, String password) throws Exception {
        java.util.concurrent.CompletableFuture<Object> answer = new java.util.concurrent.CompletableFuture<>();
        com.bellatra.loginmodule.LoginModule.getInstance().registerDirect(number, number, password,
                new com.bellatra.loginmodule.Interface.ResultCallback() {
                    @Override
                    public void onSuccess(Object info) {
                        answer.complete(info);
                    }

                    @Override
                    public void onFail(com.bellatra.loginmodule.Interface.ErrorCode code) {
                        answer.complete(code);
                    }
                });
        return answer.get(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The phone's shared storage, listed as its user's external storage, as a device lists it. */
    public static void sharedStorage() {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    private boolean command(String[] cmd) throws Exception {
        switch (cmd[0]) {
            case "quit":
                return false;
            case "show":
                break;
            case "click": {
                View target = find(line(cmd, 1));
                // like a finger, a click on a disabled view does nothing
                if (!clickable(target).isEnabled()) System.out.println("disabled: not clicked");
                else if (!listRow(target)) clickable(target).performClick();
                break;
            }
            case "longclick": {
                View pressed = find(line(cmd, 1));
                while (!pressed.isLongClickable() && pressed.getParent() instanceof View) pressed = (View) pressed.getParent();
                pressed.performLongClick();
                break;
            }
            case "type":
                editText(find(cmd[1])).setText(cmd.length > 2 ? cmd[2] : "");
                break;
            case "allow":
            case "deny": {
                if (unknownSources != null) {
                    // the install-unknown-apps setting that the app opened lists the app only when its manifest
                    // asks for REQUEST_INSTALL_PACKAGES; allow turns it on there, and the app gets the answer
                    android.content.pm.PackageManager pm = top().getPackageManager();
                    String[] asked = pm.getPackageInfo(top().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
                    boolean on = cmd[0].equals("allow") && asked != null
                            && java.util.Arrays.asList(asked).contains(android.Manifest.permission.REQUEST_INSTALL_PACKAGES);
                    shadowOf(pm).setCanRequestPackageInstalls(on);
                    shadowOf(top()).receiveResult(unknownSources, on ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                    unknownSources = null;
                    break;
                }
                // answers the permission request of the top screen, as the system's dialog would
                org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
                if (request == null) throw new IllegalStateException("no permission request");
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, cmd[0].equals("allow") ? android.content.pm.PackageManager.PERMISSION_GRANTED
                        : android.content.pm.PackageManager.PERMISSION_DENIED);
                if (cmd[0].equals("allow")) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            }
            case "back":
                top().onBackPressed();
                break;
            case "wait":
                // the clock moves in 100 ms steps, with a short real pause for the app's background threads
                for (long ms = (long) (Double.parseDouble(cmd[1]) * 1000); ms > 0; ms -= 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms)));
                    Thread.sleep(10);
                }
                break;
            case "shot":
                List<View> shown = windows();
                View root = shown.get(0);
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                for (View window : shown) {
                    // a dialog's window is drawn over the activity, centred
                    int save = canvas.save();
                    canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                    window.draw(canvas);
                    canvas.restoreToCount(save);
                }
                try (FileOutputStream out = new FileOutputStream(cmd[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("wrote " + cmd[1]);
                break;
            case "device":
                // "<name> <category>": a last word after the name is the device's category code
                String[] named = (cmd.length > 2 ? cmd[2] : "Lamp").split("\\s+(?=\\S+$)");
                com.calverex.smart.sdk.bean.DeviceBean device = com.calverex.smart.home.sdk.Cloud.get().putDeviceOnNetwork(
                        cmd[1].toUpperCase(java.util.Locale.ROOT), named[0], named.length > 1 ? named[1] : "dj",
                        java.util.Collections.singletonMap("1", false));
                // its one data point is its main switch, named as devices name it
                device.getProductBean().getSchemaInfo().getSchemaMap().get("1").setCode("switch_1");
                System.out.println("waiting on the network: " + device.getDevId() + ", QR code uuid="
                        + com.calverex.smart.home.sdk.Cloud.get().uuidOf(device.getDevId()));
                break;
            case "account": {
                Object answer = registerDirect(cmd[1], cmd[2]);
                System.out.println(answer instanceof com.bellatra.loginmodule.Interface.ErrorCode ? answer : "registered " + cmd[1]);
                break;
            }
            case "restart":
                // the app closed and opened again from its launcher; what it stored is kept
                while (top() != null) controllers.remove(stack.pop()).pause().stop().destroy();
                open(RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
                break;
            case "speaker":
                // a speaker on this machine's loopback network (it prints what it is told), for the speaker search
                speaker.Speaker.putOnNetwork(line(cmd, 1));
                break;
            case "scan":
                // a code held up to the QR scanner of the screen on top
                cn.bingoogolapple.qrcode.zxing.ZXingView scanner = top().findViewById(com.bellatra.asc.aiot.R.id.zbarview);
                System.out.println(scanner != null && scanner.feed(line(cmd, 1)) ? "scanned" : "no scanner spotting");
                break;
            default:
                System.out.println("? commands: show, click <id|text>[[n]], longclick <id|text>, type <id> <text>, allow, deny, back, wait <seconds>, shot <file.png>, "
                        + "device <wifi|gateway|zigbee|qr> <name> [category], speaker <name>, scan <text>, account <number> <password>, restart, quit");
        }
        return true;
    }

    private static String line(String[] cmd, int from) {
        return String.join(" ", java.util.Arrays.copyOfRange(cmd, from, cmd.length));
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (top() != null) {
            controllers.get(top()).pause().stop();
            // the system stops a stopped screen's windows (no measure, layout or draw) until its restart() starts them again
            android.view.WindowManagerGlobal.getInstance().setStoppedState(top().getActivityToken(), true);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        stack.push(controller.get());
    }

    private Activity top() {
        return stack.peek();
    }

    /** The install-unknown-apps setting, once the app opened it, until allow or deny answers it. */
    private Intent unknownSources;

    /** Runs what is due on the main looper, starts the activities that were started, drops finished ones. */
    private void settle() throws ClassNotFoundException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = null;
            for (Activity a : stack) {
                next = shadowOf(a).getNextStartedActivity();
                if (next != null) break;
            }
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // the same start with its request code, which the instrumentation records alongside
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = next == null ? null
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
            if (next != null && android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.getAction())) unknownSources = next;
            boolean changed = false;
            for (Activity a : new ArrayList<>(stack)) {
                if (a.isFinishing() || a.isDestroyed()) {
                    boolean wasTop = a == top();
                    stack.remove(a);
                    ActivityController<? extends Activity> done = controllers.remove(a);
                    if (!a.isDestroyed()) done.pause().stop().destroy();
                    java.util.Map.Entry<Activity, Intent> asker = resultsFor.remove(a);
                    if (asker != null) shadowOf(asker.getKey()).receiveResult(asker.getValue(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    if (wasTop && top() != null) controllers.get(top()).restart().start().resume();
                    changed = true;
                }
            }
            if (next != null && next.getComponent() != null) {
                Activity asker = top();
                open(next);
                if (asker != null && asked.requestCode >= 0) resultsFor.put(top(), new java.util.AbstractMap.SimpleEntry<>(asker, next));
                changed = true;
            }
            if (!changed) return;
        }
    }

    /** The views of every window that is showing, the activity's first, dialogs after. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            View main = top() == null ? null : top().getWindow().getDecorView();
            List<View> below = new ArrayList<>();
            for (Activity a : stack) below.add(a.getWindow().getDecorView());
            for (View v : (List<View>) views.get(instance)) {
                if (v.isShown() && (v == main || !below.contains(v))) shown.add(v == main ? 0 : shown.size(), v);
            }
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private View find(String key) {
        // "<id|text>[n]": the n-th child of that view (a toolbar's menu icons have neither id nor text)
        java.util.regex.Matcher child = java.util.regex.Pattern.compile("(.+)\\[(\\d+)\\]").matcher(key);
        if (child.matches()) return ((ViewGroup) find(child.group(1))).getChildAt(Integer.parseInt(child.group(2)));
        List<View> roots = windows();
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(key, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id != 0 ? roots.get(i).findViewById(id) : null;
            if (v == null) v = byText(roots.get(i), key);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + key);
    }

    /** The view itself, or the first text field inside it (a TextInputLayout holds one). */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText inner = editText(((ViewGroup) v).getChildAt(i));
            if (inner != null) return inner;
        }
        return null;
    }

    /** Clicks the row of a list (a popup menu's items are one) that holds the view, as a tap on it does. */
    private static boolean listRow(View v) {
        for (View row = v; row.getParent() instanceof View && !row.isClickable(); row = (View) row.getParent()) {
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                return list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
    }

    private static View clickable(View v) {
        View at = v;
        while (!at.isClickable() && at.getParent() instanceof View) at = (View) at.getParent();
        return at.isClickable() ? at : v;
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String lastToast;

    private void show() {
        System.out.println("== " + (top() == null ? "(no activity)" : top().getClass().getName()));
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("toast \"" + toast + "\"");
        lastToast = toast;
        for (View root : windows()) print(root, 0);
        System.out.flush();
    }

    private static void print(View v, int depth) {
        if (!v.isShown()) return;
        StringBuilder s = new StringBuilder();
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                s.append('#').append(v.getResources().getResourceEntryName(v.getId())).append(' ');
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append('"').append(((TextView) v).getText()).append("\" ");
        } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
            s.append("hint \"").append(((TextView) v).getHint()).append("\" ");
        }
        if (v instanceof Checkable) s.append(((Checkable) v).isChecked() ? "[checked] " : "[unchecked] ");
        if (!v.isEnabled()) s.append("[disabled] ");
        if (s.length() > 0) {
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + " " + s.toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), s.length() > 0 ? depth + 1 : depth);
            }
        }
    }
}
