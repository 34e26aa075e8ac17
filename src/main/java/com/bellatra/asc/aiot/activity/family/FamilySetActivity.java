/*
 * Shows and edits the settings of one home, whose id arrives as an intent extra. onCreate binds
 * the views, reads the id, caps the member list's height and calls initData. initData fills the
 * name, room count and delete-or-exit label from the HomeBean cached under that id, then asks the
 * SDK for the member list; that callback sets mRole and mMemberId, which gate adding members and
 * leaving the home. Rename, dismiss and exit call the SDK, then rewrite the shared caches
 * ("HOME_BEAN", the per-home entry, "HOME_MODEL_LIST") and post EventBus events. Incoming events
 * re-run initData or update the city text.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.selvivik.eventlogger.EventLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.LoginActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.city.SelectCityActivity;
import com.bellatra.asc.aiot.citypicker.util.LatAndLonUtil;
import com.bellatra.asc.aiot.dialog.HasTitleHintDialog;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.dialog.InviteDialog;
import com.bellatra.asc.aiot.dialog.SetNameDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.HomeModel;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.asc.aiot.view.contact.countryutils.AiotCommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MemberBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.member.IAIoTMember;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 家庭设置
 */
public class FamilySetActivity extends BaseActivity {

    public static final String TAG = "FamilySetActivity";

    /**
     * Intent extra key for the home id string. enterFamilySetActivity writes it and getParam reads
     * it back.
     */
    public static final String HOME_ID = "HOME_ID";

    @BindView(R.id.familyNameTv)
    TextView familyNameTv;

    @BindView(R.id.familyManageTv)
    TextView familyManageTv;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    @BindView(R.id.addMemberLinearLayout)
    LinearLayout addMemberLinearLayout;

    @BindView(R.id.deleteFamily)
    TextView deleteFamily;

    @BindView(R.id.familyCityLinearLayout)
    LinearLayout familyCityLinearLayout;

    @BindView(R.id.familyCityTv)
    TextView familyCityTv;


    private InviteDialog mInviteDialog;

    /**
     * Stays "" if the extra is missing. initData then loads neither the cached home nor the member
     * list, because TextUtils.isEmpty covers both "" and null.
     */
    private String mHomeId = "";

    /**
     * Dialog fields are kept so that a second tap while a dialog is showing does not open another
     * copy.
     */
    private HasTitleHintDialog mHasTitleExitFamilyHintDialog;

    private HasTitleHintDialog mHasTitleDeleteFamilyHintDialog;

    private HintDialog mNoPowerDialog;

    private HasTitleHintDialog mDeleteMemberDialog;

    private BaseRecyclerAdapter mAdapter;

    /**
     * Snapshot read from SharedPreferences in initData. While it is null, the name, rooms, delete
     * and city clicks do nothing.
     */
    private HomeBean mHomeBean;

    /**
     * Used for the delayed finish after a dismissed home; rescheduled work runs on the main
     * thread.
     */
    private final Handler mHandler = new Handler();

    private SetNameDialog setNameDialog;

    /**
     * The signed-in user's role in this home, copied from the member list. It stays 0 until that
     * list arrives, so the add-member click does nothing before then.
     */
    private int mRole = 0;

    /**
     * The signed-in user's own member id from the member list. While it is 0, exitFamily makes no
     * call.
     */
    private long mMemberId = 0;

    /**
     * Starts this screen for one home. The id is passed as a String and later parsed with
     * Long.valueOf, so it must be numeric.
     */
    public static void enterFamilySetActivity(Activity activity, String homeId) {
        Intent intent = new Intent(activity, FamilySetActivity.class);
        intent.putExtra(FamilySetActivity.HOME_ID, homeId);
        activity.startActivity(intent);
    }

    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mHomeId = intent.getStringExtra(HOME_ID);
        }
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_set);
        ButterKnife.bind(this);
        // ButterKnife.bind must run before any view access, and getParam before initData, which
        // keys everything on mHomeId.
        getParam();
        initToolbar();
        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.familySet));
        // Posting defers the measurement until layout has run; before that, getLocationOnScreen
        // would not yet report the real position.
        addMemberLinearLayout.post(() -> {
            int[] location = new int[2];
            View linearLayout = findViewById(R.id.list_parent);
            //获取在整个屏幕内的绝对坐标
            linearLayout.getLocationOnScreen(location);
            int itemLocationY = location[1];
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            // The list may grow only to the screen height minus the list parent's top minus
            // app_dimen_148. For example, a 2000 px screen with the parent at y=600 and a 300 px
            // dimension gives a 1100 px cap.
            params.matchConstraintMaxHeight = ScreenUtils.getScreenHeight() - itemLocationY - getResources().getDimensionPixelOffset(R.dimen.app_dimen_148);
            recyclerView.setLayoutParams(params);
        });
    }

    /**
     * Rebuilds the whole screen. It runs from onCreate and again for several EventBus events, so
     * each run repeats the member query and shows the loading dialog.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mHomeId)) {
            // Each home is cached as its own entry, keyed by the home id string.
            mHomeBean = SharedPreferencesUtils.getObjectParam(this, mHomeId, HomeBean.class);
            if (mHomeBean != null) {
                familyNameTv.setText(mHomeBean.getName());
                // The room count fills the severalRooms format string. For example, three rooms
                // give that string with 3 substituted.
                String roomText = String.format(getString(com.bellatra.asc.aiot.R.string.severalRooms), mHomeBean.getRooms().size());
                familyManageTv.setText(roomText);
                // Role 2 gets the delete label; any other role, including 0, gets the exit label.
                // The deleteFamily click uses the same split.
                if (mHomeBean.getRole() == 2) {
                    deleteFamily.setText(getResources().getString(R.string.deleteFamily));
                } else {
                    deleteFamily.setText(getResources().getString(R.string.exitFamily));
                }
            }
            // The member query runs even when no cached HomeBean was found, as long as the id is
            // non-empty.
            initFamilyMemBerInfo();
        }
        // The city row is shown only when isDiversityChina is true, and its text is loaded only
        // when a home id is present.
        if (AiotCommonUtil.isDiversityChina(getApplicationContext())) {
            familyCityLinearLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mHomeId)) {
                LatAndLonUtil.showHomeLocation(FamilySetActivity.this, mHomeId, familyCityTv);
            }
        } else {
            familyCityLinearLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Returns early when the rename dialog is already up, so repeated taps open only one dialog.
     */
    private void updateHomeName() {
        if (setNameDialog != null && setNameDialog.isShowing()) {
            return;
        }
        if (null != mHomeBean) {
            setNameDialog = new SetNameDialog(this, getResources().getString(R.string.familyName), mHomeBean.getName());
            setNameDialog.setDialogListener(new SetNameDialog.OnDialogListener() {
                @Override
                public void sure(String name) {
                    showLoadingDialog(null);
                    // The new name is sent with latitude and longitude as 0.0 and the existing
                    // geoName. Long.valueOf throws NumberFormatException if mHomeId is not
                    // numeric.
                    SmartHomeSDK.updateHome(Long.valueOf(mHomeId), name, 0.0, 0.0,
                            mHomeBean.getGeoName(), new IAIoTHomeManager.IResult() {
                                @Override
                                public void onSuccess() {
                                    hideLoadingDialog();
                                    TpvLog.controlLog("", "updateHome", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                                    // If the bound view is gone, the method returns here, and the
                                    // in-memory bean and caches are left unchanged as well.
                                    if (familyNameTv == null) {
                                        return;
                                    }
                                    // Updates the in-memory bean, the label and the per-home cache
                                    // entry, in that order.
                                    mHomeBean.setName(name);
                                    familyNameTv.setText(name);
                                    SharedPreferencesUtils.setObjectParam(FamilySetActivity.this, mHomeId, mHomeBean);
                                    // The "HOME_BEAN" entry is overwritten only when it holds this
                                    // same home. Ids are compared as strings, so a cached id 42
                                    // becomes "42" and matches mHomeId "42".
                                    HomeBean cacheHomeBean = SharedPreferencesUtils.getObjectParam(FamilySetActivity.this, "HOME_BEAN", HomeBean.class);
                                    if (cacheHomeBean != null) {
                                        String cacheHomeId = cacheHomeBean.getHomeId() + "";
                                        if (TextUtils.equals(mHomeId, cacheHomeId)) {
                                            SharedPreferencesUtils.setObjectParam(FamilySetActivity.this, "HOME_BEAN", mHomeBean);
                                        }
                                    }
                                    // The event carries no payload; only its type tells listeners
                                    // to reread the home data.
                                    MessageEvent<HomeBean> messageEvent = new MessageEvent();
                                    messageEvent.setEventType("UPDATE_ONLY_HOME_BEAN_DATA");
                                    EventBus.getDefault().post(messageEvent);
                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    TpvLog.controlLog("", "updateHome", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                                    hideLoadingDialog();
                                    ToastUtil.shortToast(FamilySetActivity.this, errorMessage);
                                }
                            });
                }

            });
            setNameDialog.show();
        }
    }

    /**
     * Rename, room management and city require a cached HomeBean with role above 0; otherwise the
     * no-power dialog is shown. Add-member instead checks mRole from the member list.
     */
    @OnClick({R.id.familyManageLinearLayout, R.id.addMemberLinearLayout, R.id.familyNameLinearLayout, R.id.deleteFamily, R.id.familyCityLinearLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.familyNameLinearLayout:
                if (mHomeBean != null) {
                    if (mHomeBean.getRole() > 0) {
                        updateHomeName();
                    } else {
                        Utils.showNoPowerDialog(FamilySetActivity.this);
                    }
                }
                break;
            case R.id.familyManageLinearLayout:
                if (mHomeBean != null) {
                    if (mHomeBean.getRole() > 0) {
                        RoomSetActivity.enterRoomSetActivity(FamilySetActivity.this, mHomeId);
                    } else {
                        Utils.showNoPowerDialog(FamilySetActivity.this);
                    }
                }
                break;
            case R.id.addMemberLinearLayout:
                // Only roles 1 and 2 may add members. mRole is 0 until the member query succeeds,
                // so early taps are ignored.
                if (mRole == 1 || mRole == 2
                ) {
                    AddMemberActivity.enterAddMemberActivity(FamilySetActivity.this, mHomeId, mRole);
                }
                break;
            case R.id.deleteFamily:
                if (mHomeBean != null) {
                    // Any role other than 2 leads to the exit flow; only role 2 leads to
                    // dismissing the home.
                    int homeRole = mHomeBean.getRole();
                    TLog.d(TAG, " HomeBeanRole  = " + homeRole);
                    if (homeRole != 2) {
                        showExitFamilyHintDialog();
                    } else {
                        showDeleteHintDialog();
                    }
                }
                break;
            case R.id.familyCityLinearLayout:
                if (mHomeBean != null) {
                    if (mHomeBean.getRole() > 0) {
                        showCityName();
                    } else {
                        Utils.showNoPowerDialog(FamilySetActivity.this);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the city text currently shown. The chosen city comes back through the
     * UPDATE_CITY_NAME event, not through an activity result.
     */
    private void showCityName() {
        SelectCityActivity.enterSelectCityActivity(FamilySetActivity.this, familyCityTv.getText().toString());
    }

    private void showExitFamilyHintDialog() {
        // Builds a new dialog unless the previous one is still showing.
        if (mHasTitleExitFamilyHintDialog == null || !mHasTitleExitFamilyHintDialog.isShowing()) {
            int btnTextColor = getColor(R.color.errorColor);
            mHasTitleExitFamilyHintDialog = new HasTitleHintDialog(this, getResources().getString(R.string.sureExitFamily), getResources().getString(R.string.exitFamilyHint),
                    1, btnTextColor, true, true);
            mHasTitleExitFamilyHintDialog.setHintListener(new HasTitleHintDialog.HintListener() {
                @Override
                public void sure() {
                    // Confirming runs the SDK exit call; cancel does nothing.
                    exitFamily();
                }

                @Override
                public void cancel() {

                }
            });
            mHasTitleExitFamilyHintDialog.show();
        }
    }

    private void showDeleteHintDialog() {
        if (mHasTitleDeleteFamilyHintDialog == null || !mHasTitleDeleteFamilyHintDialog.isShowing()) {
            int btnTextColor = getResources().getColor(R.color.errorColor, null);
            mHasTitleDeleteFamilyHintDialog = new HasTitleHintDialog(FamilySetActivity.this, getResources().getString(R.string.sureDeleteFamily),
                    getResources().getString(R.string.deleteFamilyHint),
                    1, btnTextColor, true, true);
            mHasTitleDeleteFamilyHintDialog.setHintListener(new HasTitleHintDialog.HintListener() {
                @Override
                public void sure() {
                    // Confirming dismisses the whole home through the SDK; cancel does nothing.
                    removeFamily();
                }

                @Override
                public void cancel() {

                }
            });
            mHasTitleDeleteFamilyHintDialog.show();
        }
    }

    /**
     * Leaves the home by removing the signed-in user's own member record, whose id was found in
     * the member list by matching uid.
     */
    private void exitFamily() {
        if (mMemberId != 0) {
            showLoadingDialog("");
            SmartHomeSDK.getMemberInstance().removeMember(mMemberId, new IAIoTMember.IResult() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Any failure to leave the home shows the error message.
                    hideLoadingDialog();
                    ToastUtil.shortToast(FamilySetActivity.this, errorMessage);
                }

                @Override
                public void onSuccess() {
                    List<HomeModel> homeBeanList = new ArrayList<>();
                    List<HomeModel> newHomeBeanList = new ArrayList<>();
                    // Drops this home from the cached home list by comparing each HomeModel id
                    // with mHomeId parsed to a number, then saves the shorter list under
                    // "HOME_MODEL_LIST".
                    homeBeanList.addAll(getHomeBeanList());
                    Long homeIdLong = Long.valueOf(mHomeId);
                    for (HomeModel h : homeBeanList) {
                        long existHomeId = h.getHomeId();
                        if (homeIdLong != existHomeId) {
                            newHomeBeanList.add(h);
                        }
                    }
                    CacheListUtils.setListData(FamilySetActivity.this, newHomeBeanList, "HOME_MODEL_LIST");
                    MessageEvent<HomeBean> messageEvent = new MessageEvent();
                    messageEvent.setEventType("UPDATE_ONLY_HOME_BEAN_DATA");
                    EventBus.getDefault().post(messageEvent);
                    // The loading dialog stays up for 5000 ms. After that, UPDATE_FAMILY_DATA is
                    // posted and the screen closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            MessageEvent<String> messageEvent = new MessageEvent();
                            messageEvent.setEventType("UPDATE_FAMILY_DATA");
                            EventBus.getDefault().post(messageEvent);
                            finish();
                        }
                    }, 5000L);
                }
            });
        }
    }

    /**
     * Dismisses the home. On success it clears local state, then closes after a short delay.
     */
    private void removeFamily() {
        long homeId = Long.valueOf(mHomeId);
        showLoadingDialog(null);
        SmartHomeSDK.dismissHome(homeId, new IAIoTHomeManager.IResult() {
            @Override
            public void onSuccess() {
                TpvLog.controlLog("", "dismissHome", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                hideLoadingDialog();
                if (FamilySetActivity.this == null) {
                    return;
                }
                ToastUtil.shortToast(FamilySetActivity.this, getResources().getString(R.string.deleteFamilySuccess));
                // Resets the stored current-home id to Constant.DEFAULT_HOME_ID, whichever home
                // was current before.
                SPUtils.getInstance().put("HOME_ID", Constant.DEFAULT_HOME_ID);
                // Reads the per-home entry before clearing it, so its id is still available for
                // the comparison below.
                HomeBean homeBean = SharedPreferencesUtils.getObjectParam(FamilySetActivity.this, mHomeId, HomeBean.class);
                if (homeBean != null) {
                    String homeBeanId = homeBean.getHomeId() + "";
                    SharedPreferencesUtils.setObjectParam(FamilySetActivity.this, mHomeId, null);
                    // When the id inside the cleared entry equals mHomeId, the "HOME_BEAN" entry
                    // is cleared too and listeners are told to reread it.
                    if (TextUtils.equals(mHomeId, homeBeanId)) {
                        SharedPreferencesUtils.setObjectParam(FamilySetActivity.this, "HOME_BEAN", null);
                        MessageEvent<HomeBean> messageEvent = new MessageEvent();
                        messageEvent.setEventType("UPDATE_ONLY_HOME_BEAN_DATA");
                        EventBus.getDefault().post(messageEvent);
                    }
                }

                List<HomeModel> homeBeanList = getHomeBeanList();
                List<HomeModel> newHomeBeanList = new ArrayList<>();
                // getHomeBeanList may return null; in that case an empty list is saved.
                if (null != homeBeanList) {
                    for (HomeModel h : homeBeanList) {
                        long existHomeId = h.getHomeId();
                        if (homeId != existHomeId) {
                            newHomeBeanList.add(h);
                        }
                    }
                }
                CacheListUtils.setListData(FamilySetActivity.this, newHomeBeanList, "HOME_MODEL_LIST");

                // Waits 500 ms on mHandler, then posts UPDATE_FAMILY_DATA and finishes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MessageEvent<String> messageEvent = new MessageEvent();
                        messageEvent.setEventType("UPDATE_FAMILY_DATA");
                        EventBus.getDefault().post(messageEvent);
                        finish();
                    }
                }, 500L);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                TpvLog.controlLog("", "dismissHome", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                hideLoadingDialog();
                ToastUtil.shortToast(FamilySetActivity.this, errorMessage);
            }
        });
    }

    /**
     * Prefers the JSON list stored under "HOME_MODEL_LIST" in the database. An empty result (for
     * example "[]"), a null parse or any parse exception falls back to CacheListUtils.getListData.
     */
    private List<HomeModel> getHomeBeanList() {
        try {
            String listJsonData = CacheListUtils.getListDataFromDb(FamilySetActivity.this, "HOME_MODEL_LIST");
            List<HomeModel> homeBeanListTemp = new Gson().fromJson(listJsonData,
                    new TypeToken<List<HomeModel>>() {
                    }.getType());
            if (homeBeanListTemp != null && homeBeanListTemp.size() > 0) {
                return homeBeanListTemp;
            } else {
                return CacheListUtils.getListData(FamilySetActivity.this, "HOME_MODEL_LIST");
            }
        } catch (Exception e) {
            return CacheListUtils.getListData(FamilySetActivity.this, "HOME_MODEL_LIST");
        }
    }


    /**
     * Loads the members of this home and derives the signed-in user's role and member id from
     * them.
     */
    private void initFamilyMemBerInfo() {
        //所有家庭成员信息

        long homeId = Long.valueOf(mHomeId);
        showLoadingDialog("");
        SmartHomeSDK.getMemberInstance().queryMemberList(homeId, new IAIoTMember.IGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeanList) {
                // Caches the raw server list under "MEMBER_LIST" plus the id (for example
                // "MEMBER_LIST42") before the emptiness check, so an empty result is cached too.
                CacheListUtils.setListData(FamilySetActivity.this, memberBeanList, "MEMBER_LIST" + homeId);
                hideLoadingDialog();
                if (memberBeanList != null && memberBeanList.size() > 0) {
                    // A separate copy is reordered, because removing from the list being iterated
                    // would throw ConcurrentModificationException.
                    List<MemberBean> newMemberBeanList = new ArrayList<>();
                    newMemberBeanList.addAll(memberBeanList);
                    // The signed-in user is identified by the uid of the cached "USER_INFO" entry.
                    User user = SharedPreferencesUtils.getObjectParam(FamilySetActivity.this, "USER_INFO", User.class);
                    if (user != null) {
                        for (MemberBean memberBean : memberBeanList) {
                            TLog.d(TAG, " memberBeanUid = " + memberBean.getUid());
                            // The user's own row is moved to the top. Their role and member id are
                            // stored, and the add-member row is shown only for roles 1 and 2.
                            if (TextUtils.equals(memberBean.getUid(), user.getUid())) {
                                newMemberBeanList.remove(memberBean);
                                newMemberBeanList.add(0, memberBean);
                                mRole = memberBean.getRole();
                                mMemberId = memberBean.getMemberId();
                                if (memberBean.getRole() == 1 || memberBean.getRole() == 2
                                ) {
                                    addMemberLinearLayout.setVisibility(View.VISIBLE);
                                } else {
                                    addMemberLinearLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                        // The list is drawn only when the result is non-empty and user info
                        // exists. Otherwise the previous adapter, if any, stays in place.
                        initRecyclerView(newMemberBeanList);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Each call replaces the layout manager and the adapter, so repeated initData runs rebuild the
     * list from scratch.
     */
    private void initRecyclerView(List<MemberBean> memberBeanList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseRecyclerAdapter<MemberBean>(FamilySetActivity.this, memberBeanList) {
            @Override
            public void bindData(RecyclerViewHolder viewHolder, int position, MemberBean memberBean) {
                ImageView userImageIv = viewHolder.getImageView(R.id.familyMemberIv);
                TLog.d(TAG, " bindData memberBeanGetMemberId =  " + memberBean.getMemberId());
                // Inactive members (status 1) always show the default avatar
                if (TextUtils.isEmpty(memberBean.getHeadPic()) || memberBean.getMemberStatus() == 1) {
                    Glide.with(FamilySetActivity.this).load(R.mipmap.user_1).error(R.mipmap.user_1).placeholder(R.mipmap.user_1).into(userImageIv);
                } else {
                    Glide.with(FamilySetActivity.this).load(memberBean.getHeadPic()).error(R.mipmap.user_1).placeholder(R.mipmap.user_1).into(userImageIv);
                }
                viewHolder.setText(R.id.accountNumberTv, memberBean.getNickName());
                // Role 2 shows familyController, role 1 generalController, and every other role
                // ordinaryMembers.
                if (memberBean.getRole() == 2) {
                    viewHolder.setText(R.id.memberRightsTv, getResources().getString(R.string.familyController));
                } else if (memberBean.getRole() == 1) {
                    viewHolder.setText(R.id.memberRightsTv, getResources().getString(R.string.generalController));
                } else {
                    viewHolder.setText(R.id.memberRightsTv, getResources().getString(R.string.ordinaryMembers));
                }
            }

            @Override
            public int getItemLayoutId(int position) {
                return R.layout.item_family_member;
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexes the reordered list given to the adapter, so positions match the
                // displayed order with the user first.
                MemberBean memberBean = memberBeanList.get(position);
                TLog.d(TAG, " setOnItemClickListener memberBeanGetMemberId =  " + memberBean.getMemberId());
                // The viewer's role sent along is the cached HomeBean role when present, otherwise
                // mRole from the member list.
                MemberInfoActivity.enterMemberInfoActivity(FamilySetActivity.this, memberBean.getUid(), memberBean.getMemberId(),
                        memberBean.getAccount(), memberBean.getHeadPic(), memberBean.getHomeId(), memberBean.getRole(),
                        memberBean.getNickName(), memberBean.isAdmin(), mHomeId, mHomeBean != null ? mHomeBean.getRole() : mRole, memberBean.getMemberStatus());
            }
        });
    }

    /**
     * Four event types trigger a full initData reload. UPDATE_CITY_NAME changes only the city
     * label; other types are ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getEventType()) {
            case "UPDATE_FAMILY_SET":
                initData();
                break;
            case "UPDATE_HOME_BEAN_DATA":
                initData();
                break;
            case "UPDATE_MEMBER":
                initData();
                break;
            case "UPDATE_FAMILY_MEMBER":
                initData();
                break;
            case "UPDATE_CITY_NAME":
                // The city name is read from a Bundle message under "SELECT_CITY_NAME"; a message
                // of any other type leaves the label unchanged.
                Object message = messageEvent.getMessage();
                if (message instanceof Bundle) {
                    Bundle bundle = (Bundle) message;
                    String selectCityName = bundle.getString("SELECT_CITY_NAME");
                    TLog.d(TAG, " onEventMainThread  selectCityName =  " + selectCityName);

                    familyCityTv.setText(selectCityName);
                }
                default:
                    break;
        }
    }
}
