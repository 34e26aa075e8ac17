/*
 * Asks the user to confirm account deletion and shows a date seven days from now. Pressing delete
 * opens a HintDialog, and only while no earlier one is still showing. Confirming calls
 * SmartHomeSDK.cancelAccount, which launches LoginActivity on success and shows the SDK's message
 * as a toast on failure. Both outcomes are logged through TpvLog.
 */
package com.bellatra.asc.aiot.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.LoginActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TpvLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;

public class DeleteAccountActivity extends BaseActivity {
    /**
     * Kept so showNoPowerDialog can tell whether a confirmation dialog is already on screen.
     */
    private HintDialog mDeleteDialog;
    @BindView(R.id.timeName)
    TextView timeName;

    public static void enterDeleteAccountActivity(Activity activity) {
        Intent intent = new Intent(activity, DeleteAccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        ButterKnife.bind(this);
        initToolbar();
        initData();
    }

    private void initToolbar() {
        Toolbar titleToolbar = findViewById(R.id.idToolbar);
        setSupportActionBar(titleToolbar);
        TextView title = (TextView) titleToolbar.findViewById(R.id.toolbarTitle);
        title.setText(getResources().getString(R.string.deleteAccount));
        titleToolbar.setNavigationIcon(R.mipmap.back);

        titleToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Uses the device's default locale and time zone with a 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long time = System.currentTimeMillis();
        // Seven days from now
        long afterTime = time + (604800000);
        Date date = new Date(afterTime);
        timeName.setText(formatter.format(date));
    }

    @OnClick(R.id.delete)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                showNoPowerDialog();
                break;
        }
    }

    public void showNoPowerDialog() {
        // A second tap while the dialog is showing does nothing; after it is dismissed, a new
        // dialog replaces the stored reference.
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            return;
        }
        mDeleteDialog = new HintDialog(this, getResources().getString(R.string.make_sure_cancel_account), 1, -1, true, true);
        mDeleteDialog.setHintListener(new HintDialog.HintListener() {
            @Override
            public void sure() {
                // The deletion request is sent only from the dialog's confirm action, never
                // directly from the button.
                deleteAccount();
            }

            @Override
            public void cancel() {
            }
        });
        mDeleteDialog.show();
    }

    private void deleteAccount() {
        SmartHomeSDK.cancelAccount(new IAIoTUser.IResult() {
            @Override
            public void onSuccess() {
                if (DeleteAccountActivity.this != null) {
                    LoginActivity.launch(DeleteAccountActivity.this);
                }
                TpvLog.controlLog(" ", "cancelAccount", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failure keeps the user on this screen, so they can tap delete again.
                ToastUtil.shortToast(DeleteAccountActivity.this, errorMessage);
                TpvLog.controlLog(" ", "cancelAccount", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            }
        });

    }
}
