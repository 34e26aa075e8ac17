/*
 * Shows the home's rooms as a horizontal tab strip and their devices as a vertical list, filtered
 * by the mode passed in the INPUT_TYPE extra, and opens DeviceFunctionsActivity for the tapped
 * device. onCreate reads the mode, then sets up the toolbar, views and both adapters before
 * initData, because initData's room filtering refreshes the title adapter. Rooms and devices come
 * from the HomeBean stored under "HOME_BEAN". mSelectedPosition is shared by tab clicks, the
 * all-devices button and highLightTitle, and decides which tab is drawn as selected. A
 * MessageEvent of type "FINISH_ONE_BUTTON_OPEN_ACTIVITY" closes the screen.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.modle.DeviceTaskListBeanCache;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.asc.aiot.view.round.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail;
import org.greenrobot.eventbus.Subscribe;

/**
 * 展示设备详情的Activity
 *
 * 可以供2个场景使用
 * 1、一键开场景
 * 2、联动创建
 */
public class OneButtonOpenActivity extends BaseActivity {

    /**
     * Tag passed to TLog by this class.
     */
    public static final String TAG = "OneButtonOpenActivity";

    /**
     * Intent extra key for the mode; getParam falls back to INPUT_ONE_BUTTON_OPEN when it is
     * absent.
     */
    public static final String INPUT_TYPE = "INPUT_TYPE";

    public static final String INPUT_DEVICE = "INPUT_DEVICE";

    //一键开场景（非联动）
    public static final int INPUT_ONE_BUTTON_OPEN = 0;

    //联动创建 需要条件
    public static final int INPUT_AUTOMATIC_NEED_CONDITION = 1;

    //联动创建 需要场景
    public static final int INPUT_AUTOMATIC_NEED_SCENE = 2;

    //编辑联动 需要条件
    public static final int INPUT_UPDATE_CONDITION = 3;

    //编辑联动 需要场景
    public static final int INPUT_UPDATE_SCENE = 4;

    //编辑场景 需要条件
    public static final int INPUT_NEED_CONDITION = 5;

    //编辑场景 需要场景
    public static final int INPUT_NEED_SCENE = 6;

    //编辑一键开 需要场景
    public static final int INPUT_ONE_BUTTON_NEED_SCENE = 7;

    // 编辑一键开 适用于场景展示页动作条目
    public static final int INPUT_EDIT_ONE_BUTTON = 8;
    // 编辑自动化 适用于设备列表条件条目
    public static final int INPUT_EDIT_AUTOMATIC = 9;

    @BindView(R.id.titleRecyclerView)
    RecyclerView titleRecyclerView;
    @BindView(R.id.allDeviceLinearLayout)
    LinearLayout allDeviceLinearLayout;
    @BindView(R.id.detailRecyclerView)
    RecyclerView detailRecyclerView;
    @BindView(R.id.allDevice)
    TextView allDevice;
    @BindView(R.id.setCondition)
    TextView setCondition;
    @BindView(R.id.choiceDevice)
    TextView choiceDevice;
    @BindView(R.id.automaticLinearLayout)
    LinearLayout automaticLinearLayout;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    /**
     * The title adapter must exist before initData runs, since updateDisplayRoom calls
     * notifyDataSetChanged on it.
     */
    private BaseRecyclerAdapter mTitleRecyclerAdapter;
    private BaseRecyclerAdapter mDetailDeviceAdapter;

    /**
     * Backing list of the detail adapter; getDevicesByRoom clears and refills it in place so the
     * adapter keeps the same list reference.
     */
    private List<DeviceBean> mDeviceBeanList = new ArrayList<>();

    /**
     * Reassigned in initData to the home's full device list and reused whenever "all devices" is
     * tapped.
     */
    private List<DeviceBean> mAllDeviceBeanList = new ArrayList<>();

    /**
     * Backing list of the title adapter, refilled in place by updateDisplayRoom; tab click
     * positions index into it.
     */
    private List<RoomBean> mRoomBeanDataList = new ArrayList<>();

    /**
     * Sentinel for "no room tab selected"; adapter positions start at 0, so -1 never matches a tab
     * in highLightTitle.
     */
    private final int mAllDevicePosition = -1;
    private int mInputType = INPUT_ONE_BUTTON_OPEN;

    /**
     * Starts at the sentinel so on opening no tab is highlighted, matching the all-devices button
     * that initView draws as selected.
     */
    private int mSelectedPosition = -1;

    /**
     * Starts this screen in the given mode (one of the INPUT_* values) from the calling activity.
     */
    public static void enterOneButtonOpenActivity(Activity source, int type) {
        Intent intent = new Intent(source, OneButtonOpenActivity.class);
        intent.putExtra(INPUT_TYPE, type);
        source.startActivity(intent);
    }

    /**
     * A missing intent or extra leaves the mode at INPUT_ONE_BUTTON_OPEN.
     */
    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mInputType = intent.getIntExtra(INPUT_TYPE, INPUT_ONE_BUTTON_OPEN);
        }
    }

    /**
     * The order matters: the mode must be read before the toolbar, views and filters use it, and
     * both adapters must exist before initData fills their lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_button_open);
        ButterKnife.bind(this);
        getParam();
        initToolbar();
        initView();
        initTitleRecyclerView();
        initDetailRecyclerView();
        initData();
    }

    /**
     * Modes 7, 8 and 9 match no branch, so the toolbar keeps whatever title the layout gives it.
     */
    private void initToolbar() {
        if (mInputType == INPUT_ONE_BUTTON_OPEN) {
            titleLayout.setTitle(getResources().getString(R.string.createOneButtonOpen));
        } else if (mInputType == INPUT_AUTOMATIC_NEED_CONDITION ||
                   mInputType == INPUT_AUTOMATIC_NEED_SCENE) {
            titleLayout.setTitle(getResources().getString(R.string.createAutomatic));
        } else if (mInputType == INPUT_NEED_CONDITION || mInputType == INPUT_UPDATE_CONDITION) {
            titleLayout.setTitle(getResources().getString(R.string.addCondition));
        } else if (mInputType == INPUT_NEED_SCENE || mInputType == INPUT_UPDATE_SCENE) {
            titleLayout.setTitle(getResources().getString(R.string.addScene));
        }
    }

    /**
     * Only the two "create automation" modes show the automation strip, with setCondition coloured
     * as the current step; every other mode hides it.
     */
    private void initView() {
        if (mInputType == INPUT_AUTOMATIC_NEED_CONDITION) {
            automaticLinearLayout.setVisibility(View.VISIBLE);
            setCondition.setTextColor(getColor(R.color.check_box_color));
        } else if (mInputType == INPUT_AUTOMATIC_NEED_SCENE) {
            automaticLinearLayout.setVisibility(View.VISIBLE);
            setCondition.setTextColor(getColor(R.color.check_box_color));
        } else {
            automaticLinearLayout.setVisibility(View.GONE);
        }
        //全部设备colorState color 颜色变化

        allDevice.setTextColor(getColor(R.color.check_box_color));
        // Relies on allDevice's parent in the layout being a RoundLinearLayout; its border colour
        // is changed through the delegate.
        RoundLinearLayout  roundLinearLayout = (RoundLinearLayout) allDevice.getParent();
        roundLinearLayout.getDelegate().setStrokeColor(getColor(R.color.check_box_color));
    }



    /**
     * Runs for each bound tab. The selected tab gets the check colour and the all-devices button
     * is reset to black text and a plain border; other tabs get the plain colours. Example:
     * mSelectedPosition 2 highlights only position 2, and -1 highlights none.
     */
    private void highLightTitle(int postion, TextView titleTv, RoundLinearLayout titleRl) {
        if (mSelectedPosition == postion) {
            titleTv.setTextColor(getColor(R.color.check_box_color));
            titleRl.getDelegate().setStrokeColor(getColor(R.color.check_box_color));
            allDevice.setTextColor(getResources().getColor(R.color.black));
            RoundLinearLayout  roundLinearLayout = (RoundLinearLayout) allDevice.getParent();
            roundLinearLayout.getDelegate()
                             .setStrokeColor(getColor(R.color.stroke_line_2));
        } else {
            titleTv.setTextColor(getColor(R.color.text_title));
            titleRl.getDelegate().setStrokeColor(getColor(R.color.stroke_line_2));
        }
    }

    /**
     * A missing stored home hides the dialog and returns, leaving both lists empty.
     */
    private void initData() {
        showLoadingDialog(null);
        HomeBean homeBean = SharedPreferencesUtils.getObjectParam(this,
                "HOME_BEAN",
                HomeBean.class);

        if(homeBean==null){
            hideLoadingDialog();
            return;
        }

        // Rooms are filtered first; the device list then starts as all home devices, filtered for
        // the mode.
        updateDisplayRoom(homeBean);
        mAllDeviceBeanList.clear();
        mAllDeviceBeanList = homeBean.getDeviceList();
        getDevicesByRoom(mAllDeviceBeanList);
        hideLoadingDialog();
    }

    /**
     * A room is added at most once: the break stops the device scan at its first matching device.
     * Rooms with no devices are skipped, and if getRooms returns null the previous room list is
     * kept unchanged.
     */
    private void updateDisplayRoom(HomeBean homeBean) {
        if (homeBean != null) {
            List<RoomBean> ts = homeBean.getRooms();
            if(ts!=null){
                mRoomBeanDataList.clear();
                for (RoomBean roomBean : ts) {
                    List<DeviceBean> devices = roomBean.getDeviceList();
                    if (devices == null || devices.isEmpty()) {
                        continue;
                    }
                    for (DeviceBean bean : devices) {
                        String deviceId = bean.getDevId();
                        // In scene modes (0, 2, 4, 6) a room qualifies when one of its device ids
                        // is in the "SCENE_ACTION2" list; every other mode, including 7, 8 and 9,
                        // uses the condition test.
                        if (mInputType == INPUT_ONE_BUTTON_OPEN ||
                                mInputType == INPUT_AUTOMATIC_NEED_SCENE ||
                                mInputType == INPUT_UPDATE_SCENE ||
                                mInputType == INPUT_NEED_SCENE) {
                            if (hasSceneChildTask(deviceId)) {
                                mRoomBeanDataList.add(roomBean);
                                break;
                            }
                        } else {
                            // The cache key is the device id plus "condition", e.g. id "d1" gives
                            // "d1condition"; a device qualifies only with a non-empty entry and an
                            // id in the "condition2" list.
                            List<ConditionItemDetail> detailList =
                                    DeviceTaskListBeanCache.getInstance()
                                            .getConditionItemDetailMap(deviceId + "condition");
                            if (detailList != null && detailList.size() > 0) {
                                TLog.d(TAG,
                                        " roomBean " + roomBean.getName() + " , device name = " + bean.getName() + " , device id = " + bean.getDevId());
                                if (hasConditionChildTask(deviceId)) {
                                    mRoomBeanDataList.add(roomBean);
                                    break;
                                }
                            }
                        }
                    }
                }

                TLog.d("dbg", " roomBean size:" + mRoomBeanDataList.size());
                mTitleRecyclerAdapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * Linear scan over a list reloaded and reparsed on every call; TextUtils.equals also treats
     * two nulls as equal.
     */
    private boolean hasSceneChildTask(String deviceId) {
        List<String> list = sceneActionDeviceIdList();
        if (list != null && (list.size() > 0)) {
            for (String id : list) {
                if (TextUtils.equals(id, deviceId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasSceneChildTask, over the condition id list.
     */
    private boolean hasConditionChildTask(String deviceId) {
        List<String> list = sceneConditionDeviceIdList();
        if (list != null && (list.size() > 0)) {
            for (String id : list) {
                if (TextUtils.equals(id, deviceId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据场景获取动作的 设备ID 集合
     */
    public List<String> sceneActionDeviceIdList() {
        // Parses the JSON stored in the database under "SCENE_ACTION2" as a string list and
        // returns it if non-empty; an empty or null result, or any exception while reading or
        // parsing, falls back to CacheListUtils.getListData for the same key.
        try {
            String key = "SCENE_ACTION2";
            String cacheData = CacheListUtils.getListDataFromDb(this, key);
            List<String> sceneListBean = new Gson().fromJson(cacheData,
                    new TypeToken<List<String>>() {
                    }.getType());
            if (sceneListBean != null && !sceneListBean.isEmpty()) {
                return sceneListBean;
            }
            return CacheListUtils.getListData(OneButtonOpenActivity.this,
                    "SCENE_ACTION2");

        } catch (Exception e) {
            return CacheListUtils.getListData(OneButtonOpenActivity.this,
                    "SCENE_ACTION2");
        }
    }

    /**
     * 根据场景获取条件的 设备ID 集合
     */
    public List<String> sceneConditionDeviceIdList() {
        // Same two-source lookup as sceneActionDeviceIdList, for the "condition2" key.
        try {
            String key = "condition2";
            String cacheData = CacheListUtils.getListDataFromDb(this, key);
            List<String> sceneListBean = new Gson().fromJson(cacheData,
                    new TypeToken<List<String>>() {
                    }.getType());
            if (sceneListBean != null && sceneListBean.size() > 0) {
                return sceneListBean;
            }
            return CacheListUtils.getListData(OneButtonOpenActivity.this,
                    "condition2");
        } catch (Exception e) {
            return CacheListUtils.getListData(OneButtonOpenActivity.this,
                    "condition2");
        }
    }


    /**
     * Room tabs scroll horizontally; each item uses item_room_title.
     */
    private void initTitleRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecyclerView.setLayoutManager(manager);
        titleRecyclerView.setHasFixedSize(true);
        mTitleRecyclerAdapter = new BaseRecyclerAdapter<RoomBean>(this, mRoomBeanDataList) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, RoomBean roomBean) {
                TextView roomTextView = holder.getTextView(R.id.roomText);
                roomTextView.setText(roomBean.getName());
                highLightTitle(position, roomTextView,
                        (RoundLinearLayout) roomTextView.getParent());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_room_title;
            }
        };
        titleRecyclerView.setAdapter(mTitleRecyclerAdapter);
        // The all-devices button is first set to the check colour, but notifyDataSetChanged
        // rebinds every tab, and highLightTitle for the newly selected position then resets that
        // button, so the tab ends up highlighted and the button plain.
        mTitleRecyclerAdapter.setOnItemClickListener((view, pos) -> {

            mSelectedPosition = pos;

            allDevice.setTextColor(getResources().getColor(R.color.check_box_color));

            RoundLinearLayout  roundLinearLayout = (RoundLinearLayout) allDevice.getParent();
            roundLinearLayout.getDelegate()
                             .setStrokeColor(getColor(R.color.check_box_color));
            mTitleRecyclerAdapter.notifyDataSetChanged();

            // The tapped room's own device list is shown, filtered for the mode by
            // getDevicesByRoom.
            RoomBean family = mRoomBeanDataList.get(pos);
            getDevicesByRoom(family.getDeviceList());
        });
    }

    /**
     * Vertical device list; each row shows the device icon and name from item_device_detail.
     */
    private void initDetailRecyclerView() {
        detailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailRecyclerView.setHasFixedSize(true);
        mDetailDeviceAdapter = new BaseRecyclerAdapter<DeviceBean>(this, mDeviceBeanList) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, DeviceBean deviceBean) {
                ImageView imageView = holder.getImageView(R.id.deviceImage);
                // The icon URL is loaded into the row's image view through Glide, tied to this
                // activity's lifecycle.
                Glide.with(OneButtonOpenActivity.this)
                     .load(deviceBean.getIconUrl())
                     .into(imageView);
                holder.setText(R.id.deviceName, deviceBean.getName());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_device_detail;
            }
        };
        detailRecyclerView.setAdapter(mDetailDeviceAdapter);
        mDetailDeviceAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                DeviceBean deviceBean = mDeviceBeanList.get(pos);
                String deviceId = deviceBean.getDevId();
                // The tapped device is stored under "SELECT_DEVICE" before DeviceFunctionsActivity
                // starts, which also gets the device id, this screen's mode and the device name.
                SharedPreferencesUtils.setObjectParam(OneButtonOpenActivity.this,
                        "SELECT_DEVICE", deviceBean);
                DeviceFunctionsActivity.enterDeviceFunctionsActivity(OneButtonOpenActivity.this,
                        deviceId, mInputType, deviceBean.getName());
            }
        });
    }

    /**
     * Returns early once the views are unbound. Scene modes keep every device in the given list,
     * with no per-device check; other modes keep a device only if its condition cache entry is
     * non-empty and its id is in "condition2".
     */
    private void getDevicesByRoom(List<DeviceBean> list) {
        if (detailRecyclerView == null) {
            return;
        }
        mDeviceBeanList.clear();
        for (DeviceBean bean : list) {
            String deviceId = bean.getDevId();
            if (mInputType == INPUT_ONE_BUTTON_OPEN ||
                    mInputType == INPUT_AUTOMATIC_NEED_SCENE ||
                    mInputType == INPUT_UPDATE_SCENE ||
                    mInputType == INPUT_NEED_SCENE) {
                mDeviceBeanList.add(bean);
            } else {
                List<ConditionItemDetail> detailList = DeviceTaskListBeanCache.getInstance()
                        .getConditionItemDetailMap(deviceId + "condition");
                if (detailList != null && detailList.size() > 0) {
                    TLog.d(TAG, " device name = " + bean.getName() + " , deviceBeandevice id = " + bean.getDevId());
                    if (hasConditionChildTask(deviceId)) {
                        mDeviceBeanList.add(bean);
                    }
                }
            }
        }
        mDetailDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Selecting "all devices" sets the sentinel, so every room title redraws unselected. The list
     * is refilled from the full home list, filtered for the mode as on opening.
     */
    @OnClick(R.id.allDevice)
    public void onClick(View v) {
        // The id check keeps the handler limited to the allDevice view, even though it receives
        // any clicked view.
        if (v.getId() == R.id.allDevice) {
            mSelectedPosition = mAllDevicePosition;
            allDevice.setTextColor(getColor(R.color.check_box_color));
            RoundLinearLayout  roundLinearLayout = (RoundLinearLayout) allDevice.getParent();
            roundLinearLayout.getDelegate().setStrokeColor(getColor(R.color.check_box_color));
            getDevicesByRoom(mAllDeviceBeanList);
            mTitleRecyclerAdapter.notifyDataSetChanged();
            mDetailDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The unbinder is released once and nulled, so a second call does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * Any event type other than "FINISH_ONE_BUTTON_OPEN_ACTIVITY" is ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        switch (event.getEventType()) {
            case "FINISH_ONE_BUTTON_OPEN_ACTIVITY":
                finish();
                break;
            default:
                break;
        }
    }
}
