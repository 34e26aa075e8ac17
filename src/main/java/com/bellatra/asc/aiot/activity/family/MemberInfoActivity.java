/*
 * Shows one home member's details and lets the current user rename the member, change the member's
 * role, remove the member or hand over management, depending on both users' roles. Callers start
 * it through enterMemberInfoActivity, which packs the member's fields and the current user's home
 * id and role into Intent extras. onCreate binds the views, reads the extras with getParam and
 * lets initData decide which controls are visible. Each click opens a dialog whose confirm path
 * calls the SmartHomeSDK member API. On success the views update and an EventBus MessageEvent is
 * posted; the member fields copied from the Intent are reused to build every MemberWrapperBean
 * request.
 */
package com.bellatra.asc.aiot.activity.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.dialog.HasTitleHintDialog;
import com.bellatra.asc.aiot.dialog.SelectRoleDialog;
import com.bellatra.asc.aiot.dialog.SetNameDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MemberBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MemberWrapperBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.member.IAIoTMember;
import org.greenrobot.eventbus.EventBus;

public class MemberInfoActivity extends BaseActivity {

    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    @BindView(R.id.associatedAccountNumberTv)
    TextView associatedAccountNumberTv;
    @BindView(R.id.familyMemberIv)
    ImageView familyMemberIv;
    @BindView(R.id.nickNameTv)
    TextView nickNameTv;
    @BindView(R.id.familyRightsTv)
    TextView familyRightsTv;
    @BindView(R.id.deleteMemberTv)
    TextView deleteMemberTv;
    @BindView(R.id.familyRightsLinearLayout)
    LinearLayout familyRightsLinearLayout;
    @BindView(R.id.transferFamilyManagementPowerLayout)
    View transferFamilyManagementPowerLayout;
    @BindView(R.id.remarkLinearLayout)
    LinearLayout remarkLinearLayout;
    @BindView(R.id.remarkTv)
    TextView remarkTv;

    /**
     * Role of the signed-in user in this home, using the codes 2, 1 and 0; it decides which
     * actions are offered and allowed.
     */
    private int mCurrentUserRole;
    /**
     * Kept as a string because it is used directly as the SharedPreferences key of the cached
     * HomeBean in updateUserRole.
     */
    private String mCurrentHomeId;
    private SetNameDialog mSetNameDialog;
    private SelectRoleDialog mSelectRoleDialog;
    private static final String TAG = MemberInfoActivity.class.getSimpleName();
    /**
     * Extra keys: enterMemberInfoActivity writes with them and getParam reads with the same keys,
     * so both sides must change together.
     */
    private static final String MEMBER_NICK_NAME = "MEMBER_NICK_NAME";
    private static final String MEMBER_HOME_ID = "MEMBER_HOME_ID";
    private static final String MEMBER_ROLE = "MEMBER_ROLE";
    private static final String MEMBER_ID = "MEMBER_ID";
    private static final String MEMBER_ACCOUNT = "MEMBER_ACCOUNT";
    private static final String MEMBER_UID = "MEMBER_UID";
    private static final String MEMBER_HEAD_PIC = "MEMBER_HEAD_PIC";
    private static final String MEMBER_IS_ADMIN = "MEMBER_IS_ADMIN";
    private static final String CURRENT_USER_ROLE = "CURRENT_USER_ROLE";
    private static final String CURRENT_USER_HOME_ID = "CURRENT_USER_HOME_ID";
    private static final String MEMBER_STATUS = "MEMBER_STATUS";
    /**
     * Member fields copied from the Intent; they fill the unchanged parts of each update request.
     */
    private long mMemberId;
    private String mMemberUid;
    private String mMemberAccount;
    private String mMemberHeadPic;
    private long mMemberHomeId;
    private int mMemberRole;
    private String mMemberNickName;
    private boolean mIsAdmin;
    /**
     * Defaults to 1 when the extra is missing; status 1 hides the transfer control and the
     * member's own head picture.
     */
    private int mMemberStatus;
    private HasTitleHintDialog mDeleteMemberDialog;
    /**
     * Created with the constructing thread's looper and used only to delay the removal request.
     */
    private final Handler mHandler = new Handler();
    private HasTitleHintDialog mTransferPowerDialog;

    /**
     * Every value a caller passes ends up as an extra, because this screen reads its state only
     * from the Intent.
     */
    public static void enterMemberInfoActivity(Activity activity, String mMemberUid, long memberId, String mMemberAccount, String mMemberHeadPic,
                                               long mMemberHomeId, int mMemberRole, String mMemberNickName, boolean mIsAdmin, String mCurrentHomeId,
                                               int mCurrentUserRole, int status) {
        Intent intent = new Intent(activity, MemberInfoActivity.class);
        intent.putExtra(MEMBER_ID, memberId);
        intent.putExtra(MEMBER_UID, mMemberUid);
        intent.putExtra(MEMBER_ACCOUNT, mMemberAccount);
        intent.putExtra(MEMBER_HEAD_PIC, mMemberHeadPic);
        intent.putExtra(MEMBER_HOME_ID, mMemberHomeId);
        intent.putExtra(MEMBER_ROLE, mMemberRole);
        intent.putExtra(MEMBER_NICK_NAME, mMemberNickName);
        intent.putExtra(MEMBER_IS_ADMIN, mIsAdmin);
        intent.putExtra(CURRENT_USER_HOME_ID, mCurrentHomeId);
        intent.putExtra(CURRENT_USER_ROLE, mCurrentUserRole);
        intent.putExtra(MEMBER_STATUS, status);
        activity.startActivity(intent);
    }

    /**
     * Returns false only when there is no Intent; a missing extra falls back to 0, null or false,
     * except status, which falls back to 1.
     */
    private boolean getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mMemberId = intent.getLongExtra(MEMBER_ID, 0);
            mMemberUid = intent.getStringExtra(MEMBER_UID);
            mMemberAccount = intent.getStringExtra(MEMBER_ACCOUNT);
            mMemberHeadPic = intent.getStringExtra(MEMBER_HEAD_PIC);
            mMemberHomeId = intent.getLongExtra(MEMBER_HOME_ID, 0);
            mMemberRole = intent.getIntExtra(MEMBER_ROLE, 0);
            mMemberNickName = intent.getStringExtra(MEMBER_NICK_NAME);
            mIsAdmin = intent.getBooleanExtra(MEMBER_IS_ADMIN, false);
            mCurrentHomeId = intent.getStringExtra(CURRENT_USER_HOME_ID);
            mCurrentUserRole = intent.getIntExtra(CURRENT_USER_ROLE, 0);
            mMemberStatus = intent.getIntExtra(MEMBER_STATUS, 1);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        ButterKnife.bind(this);
        initToolbar();
        // When getParam fails, initData is skipped and the views keep their layout defaults.
        if (getParam()) initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.familyMember));
    }

    private void initData() {
        // The signed-in user is read from the USER_INFO preference; if none is stored, uid stays
        // empty.
        User userInfo = SharedPreferencesUtils.getObjectParam(this, "USER_INFO", User.class);
        String uid = "";
        if (userInfo != null) {
            uid = userInfo.getUid();
        }
        TLog.d(TAG, " UID = " + uid + " , mMemberUid = " + mMemberUid);
        TLog.d(TAG, " mCurrentUserRole = " + mCurrentUserRole + " , mMemberRole = " + mMemberRole);
        // The three optional controls start hidden and are shown only by the branches below, so a
        // user viewing their own entry sees none of them.
        remarkLinearLayout.setVisibility(View.GONE);
        transferFamilyManagementPowerLayout.setVisibility(View.GONE);
        deleteMemberTv.setVisibility(View.GONE);
        // Roles: 2 = home manager, 1 = general controller, 0 = ordinary member
        if (!TextUtils.equals(uid, mMemberUid)) {
            // A manager gets the rights row and delete, plus transfer unless status is 1, plus
            // remark unless the member is also a manager. Example: member role 0 with status 0
            // shows all four controls.
            if (mCurrentUserRole == 2) {
                if (mMemberStatus == 1) {
                    transferFamilyManagementPowerLayout.setVisibility(View.GONE);
                } else {
                    transferFamilyManagementPowerLayout.setVisibility(View.VISIBLE);
                }
                familyRightsLinearLayout.setVisibility(View.VISIBLE);
                deleteMemberTv.setVisibility(View.VISIBLE);
                if (mMemberRole != 2) {
                    remarkLinearLayout.setVisibility(View.VISIBLE);
                }
            } else if (mCurrentUserRole == 1) {
                // A general controller may delete and rename only ordinary members; for any other
                // member role no control is shown.
                if (mMemberRole == 0) {
                    deleteMemberTv.setVisibility(View.VISIBLE);
                    remarkLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // The member's picture is loaded only when the URL is non-empty and status is not 1. The
        // default image also serves as placeholder and error image, so a failed load shows the
        // default.
        if (!TextUtils.isEmpty(mMemberHeadPic) && mMemberStatus != 1) {
            Glide.with(this)
                    .load(mMemberHeadPic)
                    .error(R.mipmap.user_1)
                    .placeholder(R.mipmap.user_1)
                    .into(familyMemberIv);
        } else {
            Glide.with(this)
                    .load(R.mipmap.user_1)
                    .error(R.mipmap.user_1)
                    .placeholder(R.mipmap.user_1)
                    .into(familyMemberIv);
        }

        nickNameTv.setText(mMemberNickName);
        associatedAccountNumberTv.setText(mMemberAccount);
        // Role 2 and role 1 have their own labels; any other value is shown as an ordinary member.
        if (mMemberRole == 2) {
            familyRightsTv.setText(getResources().getString(R.string.familyController));
        } else if (mMemberRole == 1) {
            familyRightsTv.setText(getResources().getString(R.string.generalController));
        } else {
            familyRightsTv.setText(getResources().getString(R.string.ordinaryMembers));
        }
        // The remark row shows the nickname, which setRemark later uses to pre-fill the rename
        // dialog.
        remarkTv.setText(mMemberNickName);
    }

    @OnClick({R.id.deleteMemberTv, R.id.familyRightsLinearLayout,
            R.id.transferFamilyManagementPowerLayout, R.id.remarkLinearLayout})
    public void onViewClicked(View view) {
        // The rights and transfer rows check for the manager role again before acting. Delete and
        // remark rely only on the visibility set in initData.
        switch (view.getId()) {
            case R.id.deleteMemberTv:
                showDeleteMemberDialog();
                break;
            case R.id.familyRightsLinearLayout:
                if (mCurrentUserRole != 2) return;
                selectRoleDialog();
                break;
            case R.id.transferFamilyManagementPowerLayout:
                if (mCurrentUserRole != 2) return;
                showTransferPowerDialog();
                break;
            case R.id.remarkLinearLayout:
                setRemark();
                break;
        }
    }

    private void setRemark() {
        // An open dialog is not replaced; the other dialog methods use the same guard.
        if (mSetNameDialog != null && mSetNameDialog.isShowing()) return;
        String content = remarkTv.getText().toString();
        mSetNameDialog = new SetNameDialog(this, getResources().getString(R.string.setNickName), content);
        // The dialog returns the entered name, which is sent as the member's new nickname.
        mSetNameDialog.setDialogListener(nickName -> {
            showLoadingDialog(null);
            updateMemberNickName(nickName);
        });
        mSetNameDialog.show();
    }

    private void updateMemberNickName(String nickName) {
        boolean memberRole;
        // The admin flag follows the current role: true for roles 1 and 2, false for 0.
        if (mMemberRole >= 1) {
            memberRole = true;
        } else {
            memberRole = false;
        }
        showLoadingDialog("");
        // Resends the member's fields from the Intent with only the nickname changed.
        MemberWrapperBean.Builder builder =
                new MemberWrapperBean.Builder()
                        .setHomeId(mMemberHomeId)
                        .setAccount(mMemberAccount)
                        .setAdmin(memberRole)
                        .setMemberId(mMemberId)
                        .setRole(mMemberRole)
                        .setUid(mMemberUid)
                        .setNickName(nickName);
        MemberWrapperBean memberWrapperBean = builder.build();
        // On success both text views show the new name and UPDATE_FAMILY_MEMBER is posted; on
        // error the SDK's message is shown as a toast.
        SmartHomeSDK.getMemberInstance().updateMember(memberWrapperBean, new IAIoTMember.IResult() {
            @Override
            public void onSuccess() {
                TLog.d(TAG, " updateMemberNickName SUCCESS ");
                hideLoadingDialog();
                remarkTv.setText(nickName);
                nickNameTv.setText(nickName);
                MessageEvent<String> messageEvent = new MessageEvent<>();
                messageEvent.setEventType("UPDATE_FAMILY_MEMBER");
                EventBus.getDefault().post(messageEvent);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                TLog.d(TAG, " updateMemberNickName onError ");
                hideLoadingDialog();
                ToastUtil.shortToast(MemberInfoActivity.this, errorMsg);
            }
        });
    }

    private void selectRoleDialog() {
        if (mSelectRoleDialog != null && mSelectRoleDialog.isShowing()) return;
        mSelectRoleDialog = new SelectRoleDialog(this);
        // Only roles 0 and 1 are forwarded and any other value is ignored, so this dialog never
        // makes a member a manager.
        mSelectRoleDialog.setDialogListener(role -> {
            if (role == 0) {
                updateMemberRole(0);
            } else if (role == 1) {
                updateMemberRole(1);
            }
        });
        mSelectRoleDialog.show();
    }

    private void updateMemberRole(int role) {
        boolean memberRole;
        // Here the admin flag is true only for role 1, since role 2 never reaches this method.
        if (role == 1) {
            memberRole = true;
        } else {
            memberRole = false;
        }
        // The nickname is taken from the displayed text, so a rename done earlier on this screen
        // is kept.
        String nickName = nickNameTv.getText().toString();
        showLoadingDialog("");
        MemberWrapperBean.Builder builder =
                new MemberWrapperBean.Builder()
                        .setHomeId(mMemberHomeId)
                        .setAccount(mMemberAccount)
                        .setAdmin(memberRole)
                        .setMemberId(mMemberId)
                        .setRole(role)
                        .setUid(mMemberUid)
                        .setNickName(nickName);
        MemberWrapperBean memberWrapperBean = builder.build();
        SmartHomeSDK.getMemberInstance().updateMember(memberWrapperBean, new IAIoTMember.IResult() {
            @Override
            public void onSuccess() {
                hideLoadingDialog();
                // Only the label of the two roles this method can receive is updated.
                switch (role) {
                    case 0:
                        familyRightsTv.setText(getResources().getString(R.string.ordinaryMembers));
                        break;
                    case 1:
                        familyRightsTv.setText(getResources().getString(R.string.generalController));
                        break;
                }
                MessageEvent<String> messageEvent = new MessageEvent<>();
                messageEvent.setEventType("UPDATE_FAMILY_MEMBER");
                EventBus.getDefault().post(messageEvent);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                hideLoadingDialog();
                ToastUtil.shortToast(MemberInfoActivity.this, errorMsg);
            }
        });
    }

    private void showTransferPowerDialog() {
        if (mTransferPowerDialog != null && mTransferPowerDialog.isShowing()) return;
        // The two-argument getColor needs API level 23 or newer; the theme is passed as null.
        int red = getResources().getColor(R.color.errorColor, null);
        mTransferPowerDialog = new HasTitleHintDialog(this,
                getResources().getString(R.string.sureTransferFamilyManagementTitle),
                getResources().getString(R.string.sureTransferFamilyManagementPowerHint),
                1,
                red,
                true,
                true
        );
        mTransferPowerDialog.setHintListener(new HasTitleHintDialog.HintListener() {
            @Override
            public void sure() {
                // Confirming starts the transfer; cancelling does nothing.
                updateUserRole();
            }

            @Override
            public void cancel() {

            }
        });
        mTransferPowerDialog.show();
    }

    // Hands the current user's management role over to this member
    private void updateUserRole() {
        String nickName = nickNameTv.getText().toString();
        // The request gives the member the current user's role with admin set. Only a manager
        // passes the click guard, so that role is 2 here. Unlike the other two updates, no uid is
        // set.
        MemberWrapperBean.Builder builder =
                new MemberWrapperBean.Builder()
                        .setHomeId(mMemberHomeId)
                        .setAccount(mMemberAccount)
                        .setMemberId(mMemberId)
                        .setAdmin(true)
                        .setRole(mCurrentUserRole)
                        .setNickName(nickName);
        MemberWrapperBean memberWrapperBean = builder.build();
        SmartHomeSDK.getMemberInstance().updateMember(memberWrapperBean, new IAIoTMember.IResult() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                TLog.d(TAG, " updateMember errorCode  1 = " + errorCode + " errorMessage = " + errorMsg);
                hideLoadingDialog();
                ToastUtil.shortToast(MemberInfoActivity.this, errorMsg);
            }

            @Override
            public void onSuccess() {
                // The member now holds the current user's old role, and updateViewDisplay hides
                // every editing control because the current user no longer manages this home.
                mMemberRole = mCurrentUserRole;
                updateViewDisplay();
                // The cached HomeBean for this home is rewritten with role 1, recording the
                // current user as a general controller.
                HomeBean currentHomeBean = SharedPreferencesUtils.getObjectParam(MemberInfoActivity.this, mCurrentHomeId, HomeBean.class);
                currentHomeBean.setRole(1);
                SharedPreferencesUtils.setObjectParam(MemberInfoActivity.this, mCurrentHomeId, currentHomeBean);

                // HOME_BEAN is replaced only when its id, turned into a string, equals
                // mCurrentHomeId. Example: homeId 42 becomes "42" and is compared with the id from
                // the Intent.
                HomeBean homeBean = SharedPreferencesUtils.getObjectParam(MemberInfoActivity.this, "HOME_BEAN", HomeBean.class);
                if (homeBean != null) {
                    String oldHomeId = homeBean.getHomeId() + "";
                    if (TextUtils.equals(mCurrentHomeId, oldHomeId)) {
                        SharedPreferencesUtils.setObjectParam(MemberInfoActivity.this, "HOME_BEAN", currentHomeBean);
                    }
                }
                // Two events follow: one about the home data only, then the member-list update
                // used by the other updates.
                MessageEvent<String> messageEvent = new MessageEvent<>();
                messageEvent.setEventType("UPDATE_ONLY_HOME_BEAN_DATA");
                EventBus.getDefault().post(messageEvent);

                messageEvent = new MessageEvent<>();
                messageEvent.setEventType("UPDATE_FAMILY_MEMBER");
                EventBus.getDefault().post(messageEvent);
            }
        });
    }

    /**
     * Reads a cached member list as JSON from CacheListUtils. A null or empty parse result, or any
     * exception such as malformed JSON, falls back to CacheListUtils.getListData under the same
     * key.
     */
    public List<MemberBean> getListData(String cacheKey) {
        try {
            String json = CacheListUtils.getListDataFromDb(this, cacheKey);
            // The anonymous TypeToken keeps the generic type, so Gson builds MemberBean items
            // instead of untyped maps.
            Type typesb = new TypeToken<List<MemberBean>>() {
            }.getType();
            Gson gson = new Gson();
            List<MemberBean> data = gson.fromJson(json, typesb);
            if (data == null || data.size() <= 0) {
                return CacheListUtils.getListData(this, cacheKey);
            }
            return data;
        } catch (Exception e) {
            return CacheListUtils.getListData(this, cacheKey);
        }
    }

    /**
     * Used after a transfer. It hides delete, transfer and remark and disables the rights row, so
     * that row no longer accepts clicks.
     */
    private void updateViewDisplay() {
        deleteMemberTv.setVisibility(View.GONE);
        familyRightsLinearLayout.setEnabled(false);
        transferFamilyManagementPowerLayout.setVisibility(View.GONE);
        remarkLinearLayout.setVisibility(View.GONE);
        // Same role-to-label mapping as in initData.
        if (mMemberRole == 2) {
            familyRightsTv.setText(getResources().getString(R.string.familyController));
        } else if (mMemberRole == 1) {
            familyRightsTv.setText(getResources().getString(R.string.generalController));
        } else {
            familyRightsTv.setText(getResources().getString(R.string.ordinaryMembers));
        }
    }

    private void showDeleteMemberDialog() {
        if (mDeleteMemberDialog != null && mDeleteMemberDialog.isShowing()) return;
        int red = getResources().getColor(R.color.errorColor, null);
        mDeleteMemberDialog = new HasTitleHintDialog(this,
                getResources().getString(R.string.sureRemoteMemberTitle),
                getResources().getString(R.string.sureRemoteMemberHint),
                1,
                red,
                true,
                true
        );
        mDeleteMemberDialog.setHintListener(new HasTitleHintDialog.HintListener() {
            @Override
            public void sure() {
                // The removal request starts 500 ms after confirmation and runs on mHandler's
                // thread.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deleteMember();
                    }
                }, 500);
            }

            @Override
            public void cancel() {

            }
        });
        mDeleteMemberDialog.show();
    }

    /**
     * The member is removed by mMemberId alone; none of the other Intent fields are sent.
     */
    private void deleteMember() {
        showLoadingDialog("");
        // On error the loading dialog closes, the error message is shown and the screen stays open.
        // On success UPDATE_MEMBER is posted, not UPDATE_FAMILY_MEMBER, and the screen finishes.
        SmartHomeSDK.getMemberInstance().removeMember(mMemberId, new IAIoTMember.IResult() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                hideLoadingDialog();
                ToastUtil.shortToast(MemberInfoActivity.this, errorMsg);
            }

            @Override
            public void onSuccess() {
                hideLoadingDialog();
                MessageEvent<String> messageEvent = new MessageEvent<>();
                messageEvent.setEventType("UPDATE_MEMBER");
                EventBus.getDefault().post(messageEvent);
                finish();
            }
        });
    }
}
