/*
 * Shows the signed-in user's nickname and avatar from the cached "USER_INFO" record and lets the
 * user change either one. Tapping the avatar asks for image-read permission, opens the system
 * picker, and uploads the chosen file through SmartHomeSDK. Tapping the nickname row opens a
 * SetNameDialog and sends the new name through the login module. On success, both paths update the
 * view, write the changed field back into the cached User, and post an "UPDATE_USER_DATA" event so
 * subscribed screens such as AccountSecurityActivity reload. The account-security row opens
 * AccountSecurityActivity.
 */
package com.bellatra.asc.aiot.activity.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.dialog.SetNameDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.FileUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.utils.permission.PermissionConstant;
import com.bellatra.asc.aiot.utils.permission.PermissionLauncher;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;

import java.io.File;

import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;
import org.greenrobot.eventbus.EventBus;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.nicknameTv)
    TextView nicknameTv;
    @BindView(R.id.headPic)
    ImageView headPic;
    @BindView(R.id.accountSecurityLinearLayout)
    LinearLayout accountSecurityLinearLayout;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    /**
     * Request code passed to startActivityForResult in readPicture and checked again in
     * onActivityResult. The two must stay equal, or a picked image is silently ignored.
     */
    private final int IMPORT_RESULT_CODE = 1;
    private final String TAG = AccountActivity.class.getSimpleName();
    /**
     * Kept as a field so updateNickName can see whether a dialog is already on screen and avoid
     * stacking a second one.
     */
    private SetNameDialog mSetNameDialog;

    /**
     * Static entry point other screens use to open this one. It passes no extras, because all data
     * comes from the cache.
     */
    public static void enterAccountActivity(Activity mContext) {
        Intent intent = new Intent(mContext, AccountActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Binding must follow setContentView, since it looks views up in the inflated layout.
        // initToolbar and initData must follow binding because they dereference the bound fields.
        ButterKnife.bind(this);
        initToolbar();
        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.account));
    }


    private void initData() {
        // When nothing is cached, the nickname, the avatar and the security row's visibility all
        // stay as the layout defines them.
        User user = SharedPreferencesUtils.getObjectParam(this, "USER_INFO", User.class);
        if (user != null) {
            String name = user.getNickName();
            nicknameTv.setText(name);
            Glide.with(this).load(user.getHeadPic()).into(headPic);
            accountSecurityLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of the three ids reaches this method through the DebouncingOnClickListener installed in
     * AccountActivity_ViewBinding, and the switch routes by view id.
     */
    @OnClick({R.id.headPic,  R.id.accountSecurityLinearLayout,
            R.id.nickNameLinearLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.headPic:
                updateHeadPicture();
                break;
            case R.id.nickNameLinearLayout:
                updateNickName();
                break;
            case R.id.accountSecurityLinearLayout:
                AccountSecurityActivity.enterAccountSecurityActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * import the picture
     */
    public void updateHeadPicture() {
        // From API 33 the legacy storage permission no longer covers images, so READ_MEDIA_IMAGES
        // is requested there and READ_EXTERNAL_STORAGE on older releases.
        String[] permissions;
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // readPicture runs only from the granted callback, so the picker never opens without the
        // permission. The lambda returns null because the callback type expects a value.
        PermissionLauncher.requestPermission(permissions, PermissionConstant.getCAMERA_HEADPIC_DESC(), () -> {
            readPicture();
            return null;
        }, null);
    }

    public static boolean isWriteAndReadPermissionsGranted(Context context) {
        int writePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED;
    }


    private void readPicture() {
        // ACTION_PICK over EXTERNAL_CONTENT_URI lets the user choose one image from shared
        // storage. Its content URI comes back in onActivityResult under IMPORT_RESULT_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, IMPORT_RESULT_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a null intent leaves the screen unchanged and
        // starts no upload.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (requestCode == IMPORT_RESULT_CODE) {
                if (data != null) {
                    uri = data.getData();
                    // The content URI is turned into a file path because the upload takes a File.
                    // The same path later becomes the displayed avatar and the cached headPic.
                    String path = FileUtils.getFileAbsolutePath(this, uri);
                    File file = new File(path);
                    // The loading dialog shown here is hidden in both onSuccess and onError, so
                    // every upload outcome closes it.
                    showLoadingDialog(null);
                    SmartHomeSDK.uploadUserAvatar(file, new IAIoTUser.IBooleanCallback() {
                        @Override
                        public void onSuccess() {
                            // The dialog is hidden before the view check, so it still closes when
                            // the views have already been unbound.
                            hideLoadingDialog();
                            // Skip if the views are no longer bound.
                            if (headPic == null)
                                return;
                            TpvLog.controlLog(" ", "uploadUserAvatar", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                            // The new avatar is loaded from the local file path, not from a server
                            // URL, and that local path is what gets cached below.
                            Glide.with(AccountActivity.this).load(path).into(headPic);
                            // The user is read again from the cache instead of being held as a
                            // copy, so the write-back keeps whatever other fields are current.
                            User user = SharedPreferencesUtils.getObjectParam(AccountActivity.this, "USER_INFO", User.class);
                            if (user != null) {
                                user.setHeadPic(path);
                                SharedPreferencesUtils.setObjectParam(AccountActivity.this, "USER_INFO", user);
                                MessageEvent messageEvent = new MessageEvent<>();
                                messageEvent.setEventType("UPDATE_USER_DATA");
                                // AccountSecurityActivity subscribes to this event type and
                                // re-runs its initData when it arrives.
                                EventBus.getDefault().post(messageEvent);
                            }
                        }

                        @Override
                        public void onError(String s, String s1) {
                            hideLoadingDialog();
                            // Only the second error string is shown to the user; the first is not
                            // used here.
                            ToastUtil.shortToast(AccountActivity.this, s1);
                            TpvLog.controlLog(" ", "uploadUserAvatar", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        }
                    });
                }
            }
        }
    }

    /**
     * update nickname
     */
    private void updateNickName() {
        // Guards against a second tap while the dialog is open; without it, two dialogs could each
        // send an update.
        if (mSetNameDialog != null && mSetNameDialog.isShowing()) {
            return;
        }
        // The currently displayed nickname pre-fills the dialog.
        String nickName = nicknameTv.getText().toString();
        mSetNameDialog = new SetNameDialog(this, getString(R.string.update_name), nickName);
        mSetNameDialog.setDialogListener(new SetNameDialog.OnDialogListener() {
            @Override
            public void sure(String name) {
                showLoadingDialog(null);
                // The name typed in the dialog is sent as the new profile name. This callback
                // touches views, so both of its branches switch to the UI thread.
                BaseApplication.getBaseApplication().getLoginModule().updateProfile(name, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            // Skip if the views are no longer bound.
                            if (nicknameTv == null)
                                return;
                            // Logs the result under the "reRickName" tag with SUCCESS before
                            // updating the view and the cache.
                            TpvLog.controlLog("", "reRickName", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                            nicknameTv.setText(name);
                            User user = SharedPreferencesUtils.getObjectParam(AccountActivity.this, "USER_INFO", User.class);
                            if (user != null) {
                                user.setNickName(name);
                                SharedPreferencesUtils.setObjectParam(AccountActivity.this, "USER_INFO", user);
                                MessageEvent messageEvent = new MessageEvent<>();
                                messageEvent.setEventType("UPDATE_USER_DATA");
                                EventBus.getDefault().post(messageEvent);
                            }
                        });
                    }

                    @Override
                    public void onFail(ErrorCode errorCode) {
                        runOnUiThread(() -> {
                            TpvLog.controlLog("", "reRickName", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                            // The failure toast shows the ErrorCode constant's name rather than a
                            // localized message.
                            ToastUtil.shortToast(AccountActivity.this, errorCode.name());
                            hideLoadingDialog();
                        });

                    }
                });
            }
        });
        // The listener is attached before show, so a confirm press always reaches the update
        // logic.
        mSetNameDialog.show();
    }


}
