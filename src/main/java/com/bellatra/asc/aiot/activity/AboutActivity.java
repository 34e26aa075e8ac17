/*
 * Shows this app's version and, when the panel app is installed, that app's version too, and runs
 * a manual update check. A tap on the check button first makes sure the app may install packages.
 * On Android O and later this can mean a detour through the unknown-sources settings screen, with
 * the check resuming in onActivityResult. The network is checked next. checkNewVersion then reads
 * a redirect on a worker thread and compares the version in the redirect target with oldVersion. A
 * newer build is downloaded, verified and installed through saveApk and install; otherwise the
 * flow moves on to the panel check or a no-update dialog.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.dialog.PanelNoUpdateDialog;
import com.bellatra.asc.aiot.dialog.PanelUpdateDialog;
import com.bellatra.asc.aiot.dialog.UpgradeApkDialog;
import com.bellatra.asc.aiot.utils.CheckNewPanelApkTask;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class AboutActivity extends BaseActivity {

    private static final String TAG = AboutActivity.class.getSimpleName();

    /**
     * Only the Location header of the response to this address is used, because checkNewVersion
     * turns off redirect following.
     */
    private final String apkUrl = "http://counter.appstore.example/d?i=com.bellatra.asc.aiot";

    @BindView(R.id.version)
    TextView versionView;

    @BindView(R.id.checkNewVersion)
    TextView checkNewVersion;

    @BindView(R.id.panelText)
    TextView panelText;

    @BindView(R.id.panelVersion)
    TextView panelVersion;

    /**
     * Shared by the UI thread and the download thread: saveApk checks isCancel on every chunk and
     * sends percentages to it.
     */
    private UpgradeApkDialog mUpgradeApkDialog;
    private final String resData = "";
    /**
     * Set from this package's versionName in onCreate; if that lookup throws, it keeps its empty
     * default.
     */
    private String oldVersion = "";


    /**
     * Both dialogs are kept so the show methods can avoid opening a second copy while one is
     * visible.
     */
    private PanelUpdateDialog mUpdateDialog;
    private PanelNoUpdateDialog mNoUpdateDialog;

    /**
     * Redirect target from the latest check, written on the worker thread and used as the download
     * address.
     */
    private String location = "";

    /**
     * Request code for the unknown-sources settings screen; onActivityResult matches on it to
     * resume the check.
     */
    public static final int INSTALL_APP_POWER = 5;

    public static void enterAboutActivity(Activity pActivity) {
        Intent intent = new Intent(pActivity, AboutActivity.class);
        pActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView so the annotated views exist; initToolbar and the
        // version label below depend on them.
        ButterKnife.bind(this);
        initToolbar();
        mUpgradeApkDialog = new UpgradeApkDialog(this);
        try {
            Context ctx = getApplicationContext();
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            oldVersion = info.versionName;
            versionView.setText(getResources().getString(R.string.version) + " " + oldVersion);
            TLog.d(TAG, " oldVersion = " + oldVersion + ",  2.12  ,  osVersion = " + Build.VERSION.SDK_INT);
            TpvLog.versionInfoLog("" + oldVersion, "2.12", Build.VERSION.SDK_INT + "");

        } catch (PackageManager.NameNotFoundException e) {
            TLog.d("", e.getMessage());
        }
        updatePanelVersion();
    }

    /**
     * Shows the panel rows only when Utils reports the panel app installed, then fills in that
     * package's versionName; a failed lookup hides the rows again so no label is left blank.
     */
    private void updatePanelVersion() {
        if (Utils.isPanelApkInstalled(this)) {
            panelText.setVisibility(View.VISIBLE);
            panelVersion.setVisibility(View.VISIBLE);
        } else {
            panelText.setVisibility(View.GONE);
            panelVersion.setVisibility(View.GONE);
            return;
        }
        try {
            Context ctx = getApplicationContext();
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo("com.aiotsmarthome", 0);
            String panelVersions = info.versionName;
            panelVersion.setText(" " + panelVersions);
        } catch (PackageManager.NameNotFoundException e) {
            TLog.d("", e.getMessage());
            panelText.setVisibility(View.GONE);
            panelVersion.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Run again on each return to the screen, so the panel rows follow installs or removals
        // made while the activity was in the background.
        updatePanelVersion();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitleText = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitleText.setText(getResources().getString(R.string.about));
        toolbarTitleText.setTextColor(getColor(R.color.textColor));
        toolbar.setNavigationIcon(R.mipmap.ic_black_back);
        toolbar.setNavigationOnClickListener(v -> AboutActivity.this.finish());
    }

    @OnClick({R.id.checkNewVersion, R.id.userAgreement, R.id.privacyPolicy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkNewVersion:
                // From Android O on, installing a downloaded APK needs the per-app unknown-sources
                // grant, so a user without it is sent to settings first; older versions go
                // straight to the network check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (getPackageManager().canRequestPackageInstalls()) {
                        checkNetEnable();
                    } else {
                        getAppInstallPower();
                    }
                } else
                    checkNetEnable();

                break;
            case R.id.privacyPolicy:
                // The second argument picks the page: 0 for the privacy policy, 1 for the user
                // agreement.
                PrivacyAndPolicyActivity.enterPrivacyAndPolicyActivity(AboutActivity.this, 0);
                break;
            case R.id.userAgreement:
                PrivacyAndPolicyActivity.enterPrivacyAndPolicyActivity(AboutActivity.this, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the system page where the user can allow this package to install apps, expecting a
     * result under INSTALL_APP_POWER.
     */
    private void getAppInstallPower() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("package:" + getPackageName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        } else {
            intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
        }

        startActivityForResult(intent, INSTALL_APP_POWER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TLog.d(TAG, " requestCode = " + requestCode + " , resultCode = " + resultCode + " , data = " + data);
        // The grant is read again instead of trusting resultCode, so leaving settings without
        // enabling it ends the flow silently.
        if (requestCode == INSTALL_APP_POWER && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().canRequestPackageInstalls()) {
            checkNetEnable();
        }
    }

    private void showPanelUpdateDialog() {
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            return;
        }
        mUpdateDialog = new PanelUpdateDialog(this);
        mUpdateDialog.setHintListener(new PanelUpdateDialog.HintListener() {
            @Override
            public void sure() {
                PanelApkInstall.enterInstallActivity(getActivity(), true);
            }

            @Override
            public void cancel() {

            }
        });
        mUpdateDialog.show();
    }

    private void showNoUpdateDialog() {
        if (mNoUpdateDialog != null && mNoUpdateDialog.isShowing()) {
            return;
        }
        mNoUpdateDialog = new PanelNoUpdateDialog(this);
        mNoUpdateDialog.setHintListener(new PanelNoUpdateDialog.HintListener() {
            @Override
            public void sure() {

            }

            @Override
            public void cancel() {

            }
        });
        mNoUpdateDialog.show();
    }

    /**
     * Reached only when this app is already current and the panel app is installed; the task's
     * callbacks choose between the panel update dialog and the no-update dialog.
     */
    private void checkNewPanelVersion() {
        CheckNewPanelApkTask checkTask = new CheckNewPanelApkTask(this, new CheckNewPanelApkTask.IUpdateNotify() {
            @Override
            public void onUpdateAvailable(String message) {
                showPanelUpdateDialog();
            }

            @Override
            public void onNoUpdatesFound() {
                showNoUpdateDialog();
            }
        });
        checkTask.execute("");
    }

    private void checkNetEnable() {
        Boolean isNetEnable = Utils.isHasNetEnable();
        // Without a network only a toast is shown and nothing else is tried.
        if (isNetEnable) {
            checkNewVersion();
            return;
        }
        ToastUtil.shortToast(AboutActivity.this, getResources().getString(R.string.notNetEndable));
    }

    private void checkNewVersion() {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(apkUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(20000);
                connection.setConnectTimeout(30000);
                connection.setRequestMethod("GET");
                // Redirects are not followed, so the 302 itself and its Location header can be
                // read.
                connection.setInstanceFollowRedirects(false);
                connection.connect();
                location = connection.getHeaderField("Location");
                TLog.i(TAG, " checkNewVersion  Connection successful. Location is " + location);
                // The version is taken from the five characters before the file extension of the redirect target
                String newV = location.substring(location.lastIndexOf(".") - 5, location.lastIndexOf("."));
                String oldV = oldVersion;
                // Example: a target ending in "1.2.5.apk" gives "1.2.5", then "125"; an oldVersion
                // of "1.2.4" becomes "124", and 124 < 125 offers the update.
                newV = newV.replace(".", "");
                oldV = oldV.replace(".", "");
                TLog.i(TAG, " checkNewVersion  New version is " + newV);
                TLog.i(TAG, " checkNewVersion  Old version is " + oldV);
                // The version is parsed before this status check, but only a 302 leads to a
                // download or the follow-up checks; any other code is just logged.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    if (Integer.parseInt(oldV) < Integer.parseInt(newV)) {
                        runOnUiThread(() -> mUpgradeApkDialog.show());
                        // saveApk runs on this same worker thread right after the dialog is
                        // posted, so the thread stays busy until the download ends or is
                        // cancelled.
                        saveApk(location);
                    } else {
                        runOnUiThread(() -> {
                            if (Utils.isPanelApkInstalled(this)) {
                                checkNewPanelVersion();
                            } else {
                                showNoUpdateDialog();
                            }
                        });
                    }
                } else {
                    TLog.e(TAG, " checkNewVersion  Connection Failed. ResponseCode is " + connection.getResponseCode());
                }
            } catch (Exception e) {
                TLog.e(TAG, " Exception e " + e.getMessage());
            } finally {
                // Reached only after saveApk has returned, because the download runs inside the
                // try.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Streams the URL into SmartHome.apk in the app's files directory in 1 KB chunks and stops
     * early on cancel. It then checks package name and signer before handing the file to install.
     */
    private void saveApk(String apkUrl) {
        TLog.e(TAG, "checkNewVersion Start save APK");
        String savePath = getFilesDir().getAbsolutePath();
        File apkFile = new File(savePath, "SmartHome.apk");
        apkFile.deleteOnExit();
        int count;
        byte buf[] = new byte[1024];
        try {
            URL url = new URL(apkUrl);
            // conn is used only for the content length; the bytes come from a separate openStream
            // call on the same URL.
            URLConnection conn = url.openConnection();
            try (InputStream is = url.openStream()) {
                long sum = 0L;
                int totalSize = conn.getContentLength();
                try (OutputStream os = new FileOutputStream(apkFile)) {
                    while ((count = is.read(buf)) != -1 && !mUpgradeApkDialog.isCancel()) {
                        sum += count;
                        os.write(buf, 0, count);
                        // The length is -1 when unknown, so progress is reported only for a
                        // positive size. Example: 512000 of 2048000 bytes gives 512000*100/2048000
                        // = 25; the long arithmetic keeps sum*100 from overflowing.
                        if (totalSize > 0) {
                            mUpgradeApkDialog.setProgress((int) (sum * 100L / totalSize));
                        }
                    }
                }
            }
        } catch (Exception e) {
            TLog.e(TAG, " Exception e1 = " + e);
        }
        // A cancel leaves the partial file and skips dismissal, verification and install.
        if (mUpgradeApkDialog.isCancel()) return;
        TLog.e(TAG, " checkNewVersion Finish save APK");
        runOnUiThread(() -> mUpgradeApkDialog.dismiss());
        // A download that stopped part way still reaches this check, which rejects any file
        // PackageManager cannot parse.
        if (!isSignedAsThisApp(apkFile)) {
            TLog.e(TAG, " checkNewVersion downloaded APK does not match this app's package or signature");
            apkFile.delete();
            return;
        }
        Utils.clearLastPanelUpdateTime(this);
        install(apkFile);
    }

    /**
     * Accepts the file only when it parses as an archive and its package name equals this app's.
     * Its non-empty signature array must also equal the installed app's element by element, in
     * order. Any exception counts as a mismatch.
     */
    private boolean isSignedAsThisApp(File apkFile) {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo archive = manager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo own = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && own.signatures != null && Arrays.equals(archive.signatures, own.signatures);
        } catch (Exception e) {
            TLog.e(TAG, " Exception e2 = " + e);
            return false;
        }
    }

    /**
     * Builds a content URI through the FileProvider authority "<package>.provider" and grants the
     * installer read access to it. It then asks the system to open the URI as an APK. If the
     * authority or path is not configured, getUriForFile throws and the error is only printed.
     */
    public void install(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String packageName = getApplicationContext().getPackageName();
            String authority = new StringBuilder(packageName).append(".provider").toString();
            TLog.i(TAG, " installApp authority is " + authority);
            Uri apkUri = FileProvider.getUriForFile(this, authority, file);
            TLog.i(TAG, " installApp app path is " + apkUri.getPath());
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);
            TLog.i("installApp", "start install activity");
        } catch (Exception it) {
            it.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TLog.d(TAG, " jdoe AboutActivity onDestroy ");
    }
}
