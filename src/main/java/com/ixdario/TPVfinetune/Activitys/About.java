/*
 * Shows an about screen for the app. onCreate applies the app's default activity settings,
 * inflates the layout, looks up the views and makes this activity their click listener. It then
 * fills the version label from the package manager and appends " >" to the three link labels.
 * Clicks route through onClick by view id: the back icon leaves the screen, and each link logs an
 * analytics event and opens PrivacyActivity with a "type" extra.
 */
package com.ixdario.TPVfinetune.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.UI.widgets.FirmwareServerENVDialog;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.TLog;

public class About extends Activity implements View.OnClickListener {

    private static final String TAG = "About";

    ImageView aboutBack;
    TextView aboutVersion;
    TextView aboutTermsOfUse;
    TextView aboutPrivacyStatement;
    TextView aboutLicenses;
    TextView aboutDeviceId;

    FirmwareServerENVDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        AppUtil.setActivityDefaultCfg(About.this);
        setContentView(R.layout.about_screen);
        // initView must run before initVersion and the setText calls below, because they
        // dereference the view fields it assigns.
        initView();
        initVersion();
        aboutTermsOfUse.setText(getResources().getString(R.string.about_terms_of_use) + " >");
        aboutLicenses.setText(getResources().getString(R.string.about_licenses) + " >");
        aboutPrivacyStatement.setText(getResources().getString(R.string.about_privacy) + " >");
    }

    private void initView() {
        aboutBack = (ImageView) findViewById(R.id.about_back);
        aboutVersion = (TextView) findViewById(R.id.about_version);
        aboutTermsOfUse = (TextView) findViewById(R.id.about_terms_of_use);
        aboutPrivacyStatement = (TextView) findViewById(R.id.about_privacy_statement);
        aboutLicenses = (TextView) findViewById(R.id.about_licenses);
        aboutDeviceId = (TextView) findViewById(R.id.about_device_id);

        aboutBack.setOnClickListener(this);
        aboutTermsOfUse.setOnClickListener(this);
        aboutPrivacyStatement.setOnClickListener(this);
        aboutLicenses.setOnClickListener(this);
    }

    private void initVersion() {
        PackageManager manager = this.getApplicationContext().getPackageManager();
        // The empty default means a failed package lookup still gives a label of the version
        // string plus a trailing space.
        String appVersion = "";
        try {
            PackageInfo info = manager.getPackageInfo(
                    this.getApplicationContext().getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        TLog.d(TAG, "APP Version is: " + appVersion);
        aboutVersion.setText(getResources().getString(R.string.version) + " " + appVersion);
        // The dialog is built once here, so showFirmwareServerDialog can only be used after
        // onCreate has run.
        mDialog = new FirmwareServerENVDialog(About.this);
    }

    /**
     * The View argument is ignored, and the result is false whatever the dialog does.
     */
    private boolean showFirmwareServerDialog(View v){
        mDialog.show();
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in initView send clicks here, and an id matching no
        // branch does nothing.
        int id = v.getId();
        if (id == R.id.about_back) {
            TLog.d(TAG, "back icon clicked, return to previous activity");
            // This calls the superclass back handling directly, so it behaves the same as the
            // system back key.
            super.onBackPressed();
        } else if (id == R.id.about_terms_of_use) {
            AppUtil.traceToGA("term_use", "view_term_use", null, "NA");
            TLog.d(TAG, "Terms of use clicked");
            Intent intent = new Intent(About.this, PrivacyActivity.class);
            // The three link branches differ only in their analytics event and this extra ("tou",
            // "ps" or "license"), sent to the same PrivacyActivity.
            intent.putExtra("type", "tou");
            startActivity(intent);
        } else if (id == R.id.about_privacy_statement) {
            AppUtil.traceToGA("privacy", "view_privacy", null, "NA");
            TLog.d(TAG, "Privacy statement clicked");
            Intent intent = new Intent(About.this, PrivacyActivity.class);
            intent.putExtra("type", "ps");
            startActivity(intent);
        } else if (id == R.id.about_licenses) {
            AppUtil.traceToGA("licenses", "click_licenses", null, "NA");
            TLog.d(TAG, "Licenses clicked");
            Intent intent = new Intent(About.this, PrivacyActivity.class);
            intent.putExtra("type", "license");
            startActivity(intent);
        }
    }
}
