/*
 * Collects a family name and a set of ticked room names, then creates the home through
 * SmartHomeSDK and records it in the locally cached home list. onCreate binds views, wires the
 * complete button, caps the list height and fills a checkbox list from the default room names.
 * AddNewRoomActivity can add more room names: it posts the typed name back over EventBus to
 * onEventMainThread. The family name is set through a dialog. On save, the name is made unique
 * against cached homes before the request; success posts UPDATE_FAMILY_DATA and closes the screen.
 */
package com.bellatra.asc.aiot.activity.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.selvivik.eventlogger.EventLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.dialog.SetNameDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.HomeModel;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreateFamilyActivity extends BaseActivity {

    private static final String TAG = CreateFamilyActivity.class.getSimpleName();

    /**
     * Default room names; they are copied into mRoomList so that entries can be appended.
     */
    @BindArray(R.array.family_add_default_name_array)
    String[] deviceArray;

    @BindView(R.id.roomRecyclerView)
    RecyclerView roomRecyclerView;

    /**
     * Rows shown in the checkbox list; onEventMainThread appends to it, and it is also passed to
     * AddNewRoomActivity as the names already taken.
     */
    private ArrayList<String> mRoomList;
    private BaseRecyclerAdapter roomAdapter;
    private SetNameDialog mSetNameDialog;

    /**
     * Names currently ticked. Because this is a set, the rooms sent in saveData follow its
     * iteration order, not the order of the list.
     */
    private final Set<String> mSelectRoom = new HashSet<>();

    /**
     * Rebuilt from mSelectRoom on every save, because createHome takes a list.
     */
    private final ArrayList<String> mSelectRoomString = new ArrayList<>();

    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    @BindView(R.id.familyNameTv)
    TextView familyNameTv;

    @BindView(R.id.btn_complete)
    View mComplete;

    public static void enterCreateFamilyActivity(Activity startActivity) {
        Intent intent = new Intent(startActivity, CreateFamilyActivity.class);
        startActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_family);
        ButterKnife.bind(this);

        initToolbar();

        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.createFamily));
        titleLayout.setBackIcon(R.mipmap.icon_nav_close);

        mComplete.setOnClickListener(view -> {
            saveData();
        });

        // Deferred with post so the list has been laid out and its top position on screen is
        // known.
        roomRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                findViewById(R.id.roomRecyclerView).getLocationOnScreen(location);
                int top = location[1];
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) roomRecyclerView.getLayoutParams();
                // Caps the list so it ends a fixed distance above the screen bottom. Example: a
                // screen height of 2000 px, a list top at 500 px and the dimension resolving to
                // 300 px give a maximum height of 1200 px.
                layoutParams.matchConstraintMaxHeight = ScreenUtils.getScreenHeight() - top - getResources().getDimensionPixelOffset(R.dimen.app_dimen_148);
                roomRecyclerView.setLayoutParams(layoutParams);
            }
        });
    }

    private void initData() {

        mRoomList = new ArrayList<>(Arrays.asList(deviceArray));

        initRoomRecyclerView();

        // Only logs the editor action; returning false leaves the default handling in place.
        familyNameTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                TLog.d(TAG, " initData arg0 = " + v);
                return false;
            }
        });
    }

    private void initRoomRecyclerView() {
        roomRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        roomRecyclerView.setHasFixedSize(true);

        roomAdapter = new BaseRecyclerAdapter<String>(this, mRoomList) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, String item) {
                holder.setText(R.id.typeName, item);
                ImageView imageView = holder.getView(R.id.imageView);
                // Each bind reads the checkbox state from mSelectRoom, so recycled rows show the
                // correct state.
                if (mSelectRoom.contains(item)) {
                    imageView.setImageResource(R.mipmap.checkbox_checked_2);
                } else {
                    imageView.setImageResource(R.mipmap.checkbox_unchecked_2);
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_create_family_room;
            }
        };
        roomRecyclerView.setAdapter(roomAdapter);

        roomAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the tapped name in or out of the selection and redraws the list.
                String item = mRoomList.get(position);
                if (mSelectRoom.contains(item)) {
                    mSelectRoom.remove(item);
                } else {
                    mSelectRoom.add(item);
                }
                roomAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads the cached home list. It prefers the JSON stored in the database and falls back to
     * CacheListUtils.getListData when that list is empty, fails to parse or throws.
     */
    private List<HomeModel> getHomeBeanList() {
        try {
            String dbData = CacheListUtils.getListDataFromDb(this, "HOME_MODEL_LIST");
            Gson s = new Gson();
            List<HomeModel> homeList = s.fromJson(dbData, new TypeToken<List<HomeModel>>() {
            }.getType());

            if (homeList != null && homeList.size() > 0) {
                return homeList;
            } else {
                return CacheListUtils.getListData(this, "HOME_MODEL_LIST");
            }
        } catch (Exception e) {
            return CacheListUtils.getListData(this, "HOME_MODEL_LIST");
        }
    }

    /**
     * Returns the first name not used by a cached home: the name itself, else name(1) up to
     * name(99). Example: with homes Home and Home(1), Home becomes Home(2). A null list, or all 99
     * numbered forms taken, returns the name unchanged.
     */
    private String updateEnterName(List<HomeModel> homeBeanList, String newFamilyName) {

        Set<String> homeSet = new HashSet<>();
        if (homeBeanList != null) {
            for (int i = 0; i < homeBeanList.size(); i++) {
                homeSet.add(homeBeanList.get(i).getName());
            }
        } else {
            return newFamilyName;
        }

        if (!homeSet.contains(newFamilyName)) {
            return newFamilyName;
        } else {
            for (int x = 1; x < 100; x++) {
                String endStr = newFamilyName + "(" + x + ")";
                if (!homeSet.contains(endStr)) {
                    return endStr;
                }
            }
        }
        return newFamilyName;
    }

    /**
     * Validates, then creates the home; an empty name or no ticked room ends with a toast before
     * any request is made.
     */
    private void saveData() {

        //home name
        String mHomeName = familyNameTv.getText().toString();

        // The location sent with every new home is fixed: both coordinates are 0 and the address
        // is a constant string.
        double longitude = 0, latitude = 0;
        String address = "上海市";


        if (TextUtils.isEmpty(mHomeName)) {
            ToastUtil.shortToast(CreateFamilyActivity.this, getResources().getString(R.string.pleaseEnterFamilyName));
            return;
        }

        mSelectRoomString.clear();
        mSelectRoomString.addAll(mSelectRoom);

        if (mSelectRoomString == null || mSelectRoomString.size() <= 0) {
            ToastUtil.shortToast(CreateFamilyActivity.this, getResources().getString(R.string.pleaseSelectLastOneRoom));
            return;
        } else {
            // The dialog is shown before the request and hidden in both callbacks.
            showLoadingDialog(null);
            List<HomeModel> homeBeanList = getHomeBeanList();
            if (homeBeanList != null) {
                // The created name can differ from the one typed in the field when it matches a
                // cached home.
                mHomeName = updateEnterName(homeBeanList, mHomeName);
            }
            SmartHomeSDK.createHome(mHomeName, longitude, latitude, address, mSelectRoomString, new IAIoTHomeManager.IHomeResult() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                    hideLoadingDialog();
                    TpvLog.controlLog("", "createHome", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());

                    // A null home hides the dialog but keeps the screen open with no message.
                    if (homeBean != null) {
                        CreateFamilyActivity mContext = CreateFamilyActivity.this;
                        if (mContext != null) {

                            // Appends the new home to the cached list and writes it back, so a
                            // later uniqueness check here also sees this home.
                            List<HomeModel> mList = getHomeList();
                            if (mList == null) {
                                mList = new ArrayList<>();
                            }
                            HomeModel homeModel = new HomeModel();
                            homeModel.setHomeId(homeBean.getHomeId());
                            homeModel.setName(homeBean.getName());
                            mList.add(homeModel);
                            CacheListUtils.setListData(mContext, mList, "HOME_MODEL_LIST");

                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setEventType("UPDATE_FAMILY_DATA");
                            EventBus.getDefault().post(messageEvent);
                            finish();
                        }
                    }
                }

                @Override
                public void onError(String s, String s1) {
                    TpvLog.controlLog("", "createHome", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                    hideLoadingDialog();
                    // Shows the error code and the message joined with no separator.
                    ToastUtil.shortToast(CreateFamilyActivity.this, s + s1);
                }
            });
        }
    }

    /**
     * Reads the cache the same way getHomeBeanList does; its result is the list the new home is
     * appended to before it is saved.
     */
    private List<HomeModel> getHomeList() {
        try {
            String dbData = CacheListUtils.getListDataFromDb(this, "HOME_MODEL_LIST");
            Gson s = new Gson();
            List<HomeModel> homeList = s.fromJson(dbData, new TypeToken<List<HomeModel>>() {
            }.getType());

            if (homeList != null && homeList.size() > 0) {
                return homeList;
            } else {
                return CacheListUtils.getListData(this, "HOME_MODEL_LIST");
            }
        } catch (Exception e) {
            return CacheListUtils.getListData(this, "HOME_MODEL_LIST");
        }
    }

    @OnClick({R.id.addRoomLinearLayout, R.id.familyManageLinearLayout})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.addRoomLinearLayout:
                // Passes the current rows as taken names, and no home id, because that path posts
                // the name back instead of calling the server.
                AddNewRoomActivity.enterAddNewRoomActivity(this, AddNewRoomActivity.CREATE_NEW_FAMILY_ENTER, mRoomList, null);
                break;
            case R.id.familyManageLinearLayout:
                editFamilyNameTv();
                break;
        }
    }

    /**
     * Opens the family-name dialog unless one is already showing; confirming sets the field, and
     * the complete button is enabled only for a non-empty name.
     */
    private void editFamilyNameTv() {
        String currentName = familyNameTv.getText().toString();
        if (mSetNameDialog != null && mSetNameDialog.isShowing()) {
            return;
        }
        mSetNameDialog = new SetNameDialog(this, getResources().getString(R.string.familyName), currentName,
                getResources().getString(R.string.familyName));

        mSetNameDialog.setDialogListener(new SetNameDialog.OnDialogListener() {
            @Override
            public void sure(String content) {
                mComplete.setEnabled(!TextUtils.isEmpty(content));
                mComplete.setAlpha(TextUtils.isEmpty(content) ? 0.4F : 1.0F);
                familyNameTv.setText(content);
            }
        });
        mSetNameDialog.show();
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(MessageEvent mMessageEvent) {
        // Acts only on UPDATE_NEW_FAMILY_ROOM_DATA and ignores other event types. A new name is
        // appended unticked, and a name already in the list is skipped.
        switch (mMessageEvent.getEventType()) {
            case "UPDATE_NEW_FAMILY_ROOM_DATA":
                Bundle mBundle = (Bundle) mMessageEvent.getMessage();
                if (mBundle != null) {
                    String currentName = mBundle.getString(AddNewRoomActivity.CURRENT_SELECT_NAME);

                    if (!mRoomList.contains(currentName)) {
                        mRoomList.add(currentName);
                        roomAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
