/*
 * Downloads an APK from the address supplied by CheckNewPanelApkTask, checks the digest of its
 * signing certificate and hands it to the system package installer. onCreate calls
 * requestPermission, which on Android 11+ needs all-files access before initData runs. initData
 * then checks the install-unknown-apps grant on 8.0+ and either calls download or sends the user
 * to settings; onActivityResult picks the same chain back up. download's update callback starts a
 * worker thread running saveApk, which streams into app-private storage, posts progress to the UI
 * thread and calls install only for an existing file whose signature matches.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.utils.CheckNewPanelApkTask;
import com.bellatra.asc.aiot.utils.CheckSignature;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class PanelApkInstall extends BaseActivity {

    private static final String TAG = "PanelApkInstall";

    /**
     * Set in onCreate before requestPermission runs; getAppInstallPower uses it for the package
     * name and to start the settings screen.
     */
    public Activity mActivity;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    /**
     * Volatile because the cancel button writes it on the UI thread while the download worker
     * thread reads it after every chunk.
     */
    private volatile boolean cancel;

    /**
     * Set by install just before the installer starts; when true, the permission paths finish the
     * activity instead of starting a second download.
     */
    private boolean mInstallTriggered;
    private boolean mForceUpdate;

    /**
     * Running byte count for the current download, reset to 0 on the worker before saveApk and
     * read by the progress lambda.
     */
    long total = 0;
    /**
     * Request codes let onActivityResult tell the install-permission settings return (5) from the
     * all-files access return (1024).
     */
    private static final int INSTALL_APP_POWER = 5;
    private static final int REQUEST_CODE = 1024;

    /**
     * Opens the screen as a non-forced update.
     */
    public static void enterInstallActivity(Activity activity){
        enterInstallActivity(activity, false);
    }

    /**
     * The flag travels as the "FORCE_UPDATE" extra and is read back into mForceUpdate.
     */
    public static void enterInstallActivity(Activity activity, boolean force_update){
        Intent intent = new Intent(activity, PanelApkInstall.class);
        intent.putExtra("FORCE_UPDATE", force_update);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mForceUpdate = getIntent().getBooleanExtra("FORCE_UPDATE", false);

        setContentView(R.layout.activity_panelapk_download);

        ButterKnife.bind(this);
        mActivity = getActivity();

        // Nothing is downloaded until this chain reaches initData, possibly after a round trip
        // through a settings screen.
        requestPermission();
    }

    private void initData() {
        mForceUpdate = getIntent().getBooleanExtra("FORCE_UPDATE", false);
        findViewById(R.id.cancel).setOnClickListener(v -> {
            TLog.d("dbg","finish");
            // The flag is set before finish so a pending task callback or a running download loop
            // also stops.
            cancel = true;
            finish();
        });

        // Android 8.0 and later need permission to install unknown apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without the per-app grant the user is sent to settings, and the INSTALL_APP_POWER
            // branch of onActivityResult continues from there.
            if (getPackageManager().canRequestPackageInstalls()) {
                if (!mInstallTriggered) {
                    download();
                } else {
                    finish();
                }
            } else {
                getAppInstallPower();
            }
        } else {
            // Below 8.0 no per-app grant is checked, so the download starts directly.
            if (!mInstallTriggered) {
                download();
            } else {
                finish();
            }
        }
    }

    /**
     * On Android 11+ without all-files access, opens that settings page for this package and waits
     * for the REQUEST_CODE result; earlier versions go straight on.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //R
            if (Environment.isExternalStorageManager()) {
                initData();
            } else {
                // request the all-files access permission
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }
        } else {
            initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grant is judged by checking isExternalStorageManager again, not by resultCode; if it
        // is still refused, a toast appears and the activity stays open.
        if (requestCode == REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 and above
            if (Environment.isExternalStorageManager()) {
                initData();
            } else {
                ToastUtil.shortToast(this, getResources().getString(R.string.readAndWritePower));
            }

        } else {
            // Only RESULT_OK continues; any other result leaves the activity open with no
            // download.
            if (requestCode == INSTALL_APP_POWER && resultCode == RESULT_OK) {
                if (!mInstallTriggered) {
                    download();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * On 8.0+ opens this package's unknown-sources page, otherwise the general security settings;
     * the answer arrives with INSTALL_APP_POWER.
     */
    private void getAppInstallPower() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
            intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        } else {
            intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
        }
        mActivity.startActivityForResult(intent, INSTALL_APP_POWER);
    }

    private void download(){
        new CheckNewPanelApkTask(this, new CheckNewPanelApkTask.IUpdateNotify(){
            public void onUpdateAvailable(String updatePath){
                // Cancel was pressed while the check was running, so close without downloading.
                if(cancel){
                    finish();
                    return;
                }
                progressBar.setProgress(0);
                progressBar.setMax(100);
                // The file name is the last path segment: ".../pkg/panel.apk" gives "panel.apk",
                // and a query string stays part of the name.
                String[] f = updatePath.split("/");
                String fileName = f[f.length-1];
                new Thread(() -> {
                    try {
                        total = 0;
                        saveApk(updatePath, fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        TLog.e("checkNewVersion", e.getMessage());
                    }
                }).start();
            }

            // The activity finishes with RESULT_OK only when Utils.isPanelApkInstalled reports
            // true; otherwise it stays open.
            public void onNoUpdatesFound(){
                if(Utils.isPanelApkInstalled(getActivity())){
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }).execute("");
    }

    /**
     * Takes a SHA-1 digest of the APK's signatures through CheckSignature and compares it with a
     * fixed colon-separated fingerprint by exact, case-sensitive string equality. Any exception,
     * or a null digest, yields false.
     */
    private boolean isSignatureValid(File installFile) {
        String apkFilePath = installFile.toString();

        try {
            String keyId = "88:CA:94:42:E1:BA:51:4B:02:2A:CD:D1:1F:03:5F:75:6C:37:78:66";
            String chksum;
            chksum = CheckSignature.getMessageDigest("SHA1", CheckSignature.getAPKSignatures(apkFilePath));

            if (TextUtils.equals(chksum, keyId)) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }
    /**
     * Writes to getFilesDir()/fileName, and FileOutputStream truncates any earlier file of that
     * name.
     */
    private void saveApk(String fileUrl, String fileName) {
        TLog.i(TAG, "Start save APK");
        String destinationPath = getFilesDir().getAbsolutePath();
        File apkFile = new File(destinationPath, fileName);
        byte[] data = new byte[1024];
        InputStream isDownload = null;
        OutputStream isSave = null;
        try {
            TLog.i(TAG, "Beginning download from "+fileUrl);
            URL downloadUrl = new URL(fileUrl);
            URLConnection connection = downloadUrl.openConnection();
            isDownload = downloadUrl.openStream();
            // Returns -1 when the server sends no length; progress updates are then skipped.
            int contentLength = connection.getContentLength();

            isSave = new FileOutputStream(apkFile);

            int count;
            // Each pass reads up to 1024 bytes; -1 marks the end of the stream.
            while ((count = isDownload.read(data)) != -1) {
                total += count;
                isSave.write(data, 0, count);

                // Cancel is checked after each chunk; the break leads to the check below, which
                // deletes the partial file.
                if(this.cancel){
                    isSave.close();
                    isDownload.close();
                    finish();
                    break;
                }

                if (contentLength > 0) {
                    // Multiplying in long before dividing keeps precision: 300000 * 100 / 1200000
                    // = 25. The update is posted because this runs on the worker thread.
                    runOnUiThread(() -> progressBar.setProgress((int) (total * 100L / contentLength)));
                }
            }

            if(this.cancel){
                isSave.close();
                isDownload.close();
                // Deleting the partial APK means a cancelled download is never installed.
                apkFile.delete();
                return;
            }

            isSave.close();
            isDownload.close();

            // This log line runs the signature check itself, so the digest is computed again in
            // the condition below.
            TLog.i(TAG, "Content length "+contentLength+" "+apkFile.length()+" "+apkFile.exists()+" "+isSignatureValid(apkFile));
            // Any other outcome falls through to the cleanup block, which removes the file.
            if (apkFile.exists() && isSignatureValid(apkFile)) {
                install(apkFile);
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            TLog.e(TAG, e.getMessage());
            // Streams may still be open or null here; closeQuietly handles both.
            closeQuietly(isSave);
            closeQuietly(isDownload);
        }

        // Reached after a failed signature check or an exception, so a rejected or partial APK is
        // not left in storage.
        try {
            File downloadedFile = new File(destinationPath, fileName);
            if (downloadedFile.exists()) {
                TLog.i(TAG, "Cleaning up downloaded file "+isSignatureValid(downloadedFile));
                downloadedFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLog.e(TAG, e.getMessage());
        }
    }
    /**
     * Accepts null and swallows IOException so cleanup can continue.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Builds a content URI through FileProvider with authority package + ".provider", granting the
     * installer read access. A provider with that authority covering the files directory must be
     * declared, or getUriForFile throws and the exception is only printed.
     */
    public void install(File desFile) {
        try {
            TLog.i("installApp", "start install activity");

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String packageName = getApplicationContext().getPackageName();
            Uri apkUri = FileProvider.getUriForFile(this, packageName + ".provider", desFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mInstallTriggered = true;
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
