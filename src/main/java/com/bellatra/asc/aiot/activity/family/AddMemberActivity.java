/*
 * Collects an account, a country dialing code and a role, then asks the member API to invite that
 * account into the home named by the intent's HOME_ID. The caller's ROLE decides whether the role
 * row opens SelectRoleDialog, and the label the dialog writes is read back later to derive the
 * numeric role. The country name and code come back from CountryListActivity through
 * onActivityResult. On success the screen posts an "UPDATE_FAMILY_MEMBER" event with the new
 * member id and closes; on error it stays open and shows the message.
 */
package com.bellatra.asc.aiot.activity.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.CountryListActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.dialog.SelectRoleDialog;
import com.bellatra.asc.aiot.dialog.SetNameDialog;
import com.bellatra.asc.aiot.help.DefaultTextWatcher;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import org.telvofen.tpvaiotsdk.sdk.api.data.MemberBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MemberWrapperBean;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.member.IAIoTMember;
import org.greenrobot.eventbus.EventBus;

/**
 * 添加成员
 */

public class AddMemberActivity extends BaseActivity {

    public static final String TAG = AddMemberActivity.class.getSimpleName();
    public static final String HOME_ID = "HOME_ID";
    public static final String ROLE = "ROLE";
    public static final String MEMBER_ID = "MEMBER_ID";
    /**
     * Role of the current user, passed in by the caller. It defaults to 1 when no extra is given,
     * and only the value 2 lets the role row open the selection dialog.
     */
    private int mRole = 1;
    /**
     * 家庭的id
     */
    private String mHomeId;
    /**
     * 手机的区号
     */
    private static String mCountryCode = "86";
    /**
     * Kept so selectRoleDialog can tell whether a dialog is already on screen.
     */
    private SelectRoleDialog mSelectRoleDialog;
    private SetNameDialog mSetNameDialog;

    @BindView(R.id.familyNameTv)
    TextView familyNameTv;
    @BindView(R.id.accountNumberTv)
    TextInputLayoutFix accountNumberTv;
    @BindView(R.id.familyRole)
    TextInputLayoutFix familyRoleTv;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;


    /**
     * The id is stored as a String extra, and sendInvitation later parses it with Long.valueOf, so
     * it must hold decimal digits.
     */
    public static void enterAddMemberActivity(Activity activity, String id, int role) {
        Intent intent = new Intent(activity, AddMemberActivity.class);
        intent.putExtra(ROLE, role);
        intent.putExtra(HOME_ID, id);
        activity.startActivity(intent);
    }


    /**
     * With no intent or no HOME_ID extra, mHomeId stays null and mRole keeps 1.
     */
    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mHomeId = intent.getStringExtra(HOME_ID);
            mRole = intent.getIntExtra(ROLE, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        ButterKnife.bind(this);
        // Reads the extras before the toolbar and data are set up.
        getParam();
        initToolbar();
        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.addMember));
        titleLayout.setBackIcon(R.mipmap.icon_nav_close);

        // For any role other than 2, tapping the row does nothing, so the role stays at the
        // default label.
        findViewById(R.id.familyRoleClick).setOnClickListener(view -> {
            if (mRole == 2) {
                selectRoleDialog();
            }
        });

        //关闭input的焦点
        familyRoleTv.setActivated(false);
        // Disabling the input stops typing, so the role text changes only through the dialog.
        familyRoleTv.setEnabled(false);

        //监听账号文本变化
        accountNumberTv.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // The send button is enabled only while the account text is non-empty. For
                // example, clearing the field disables it and dims it to 0.4 alpha, and typing one
                // character restores full opacity.
                findViewById(R.id.sendInvitationTv).setEnabled(!accountNumberTv.getText().isEmpty());
                if (accountNumberTv.getText().isEmpty()) {
                    findViewById(R.id.sendInvitationTv).setAlpha(0.4f);
                } else {
                    findViewById(R.id.sendInvitationTv).setAlpha(1f);
                }
            }
        });
    }

    private void initData() {
        familyRoleTv.setText(getResources().getString(R.string.ordinaryMembers));

        // The code is static and shared by all instances, so each new screen resets it to "86" and
        // a code picked on an earlier screen does not carry over.
        mCountryCode = "86";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the CountryListActivity launch below, and the result is read only
        // when the user confirmed a country.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String countryName = data.getStringExtra("COUNTRY_NAME");
            familyNameTv.setText(countryName);
            mCountryCode = data.getStringExtra("PHONE_CODE");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.sendInvitationTv, R.id.familyNameLinearLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.familyNameLinearLayout:
                startActivityForResult(new Intent(this,
                        CountryListActivity.class), 1);
                break;
            case R.id.sendInvitationTv:
                sendInvitation();
                break;
            default:
        }
    }


    /**
     * 选择角色的弹框
     */
    private void selectRoleDialog() {
        // Returns early if a dialog is already showing, so repeated taps do not stack dialogs.
        if (mSelectRoleDialog != null && mSelectRoleDialog.isShowing()) {
            return;
        }
        mSelectRoleDialog = new SelectRoleDialog(this);
        mSelectRoleDialog.setDialogListener(new SelectRoleDialog.OnDialogListener() {
            @Override
            public void sure(int role) {
                // Dialog value 0 shows the ordinary-member label and 1 shows the
                // general-controller label; other values leave the text unchanged.
                switch (role) {
                    case 0://普通成员
                        familyRoleTv.setText(AddMemberActivity.this.getResources().getString(R.string.ordinaryMembers));
                        break;
                    case 1:
                        familyRoleTv.setText(AddMemberActivity.this.getResources().getString(R.string.generalController));
                        break;
                    default:
                }
            }
        });
        mSelectRoleDialog.show();
    }

    /**
     * 发送邀请
     */
    private void sendInvitation() {
        // Every field is trimmed and must be non-empty. Each failure shows the same toast and
        // sends no request.
        String familyName = familyNameTv.getText().toString().trim();
        String account = accountNumberTv.getText().toString().trim();
        String role = familyRoleTv.getText().toString().trim();
        if (TextUtils.isEmpty(familyName) || TextUtils.isEmpty(account)
                || TextUtils.isEmpty(role)) {
            ToastUtil.shortToast(this, getResources().getString(R.string.accountNumberIsNotEmpty));
            return;
        }
        // Long.valueOf throws NumberFormatException if mHomeId is null or not a number.
        long homeId = Long.valueOf(mHomeId);
        int realRole = 0;
        // The role is derived from the displayed label. If it equals the generalController string,
        // realRole is 1 and admin is true; any other label gives 0 and admin false.
        if (TextUtils.equals(role, getString(R.string.generalController))) realRole = 1;
        TLog.d(TAG, " mCountryCode = " + mCountryCode);
        // The loading dialog shown here is hidden in both callbacks below.
        showLoadingDialog("");
        IAIoTMember iaIoTMember = SmartHomeSDK.getMemberInstance();

        // The account doubles as the nickname, and auto-accept is off.
        MemberWrapperBean memberBean = new MemberWrapperBean.Builder().setHomeId(homeId).setAccount(account)
                .setAdmin(realRole == 1).setRole(realRole).setCountryCode(mCountryCode)
                .setNickName(account).setAutoAccept(false).build();
        iaIoTMember.addMember(memberBean, new IAIoTMember.IDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean bean) {
                hideLoadingDialog();
                // Other screens receive the new member id in the Bundle under the MEMBER_ID key.
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setEventType("UPDATE_FAMILY_MEMBER");
                TLog.d(TAG, " addMember getMemberId = " + bean.getMemberId());
                Bundle bundle = new Bundle();
                bundle.putLong(MEMBER_ID, bean.getMemberId());
                messageEvent.setMessage(bundle);
                //通知主线程更新UI
                EventBus.getDefault().post(messageEvent);
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                // The screen stays open on error so the user can correct the input and try again.
                hideLoadingDialog();
                ToastUtil.shortToast(AddMemberActivity.this, message);
            }
        });
    }
}
