/*
 * Shows one room of a home as two device lists: devices already in the room, and the home's other
 * devices that can be added to it. The home data comes from a HomeBean cached in SharedPreferences
 * under the home id. initData splits the home's devices into the two lists and builds a
 * device-to-room-name map for labels. Adding a device, removing one, renaming the room or deleting
 * it goes through SmartHomeSDK. After an add or remove succeeds, the home detail is fetched again,
 * cached, announced with an UPDATE_HOME_BEAN_DATA event and fed back into initData. A role value
 * above zero is needed for every edit except renaming.
 */
package com.bellatra.asc.aiot.activity.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.dialog.HasTitleHintDialog;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.dialog.SetNameDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.greenrobot.eventbus.EventBus;

public class RoomSetDeviceActivity extends BaseActivity {

    private final static String TAG = "RoomSetDeviceActivity";
    /**
     * Intent extra key for the room id. getParam reads it with a default of 0, so a missing extra
     * can only match a room whose id is 0.
     */
    public final static String ROOM_ID = "ROOM_ID";
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    @BindView(R.id.roomNameTv)
    TextView roomNameTv;
    @BindView(R.id.hasAddDeviceRecyclerView)
    RecyclerView hasAddDeviceRecyclerView;
    @BindView(R.id.canAddDeviceRecyclerView)
    RecyclerView canAddDeviceRecyclerView;
    /**
     * Home id as a string. It is the SharedPreferences key of the cached HomeBean, and it is
     * parsed with Long.valueOf for SDK calls, so it has to be a numeric string.
     */
    private String mHomeId;
    private BaseRecyclerAdapter hasAddDeviceAdapter;
    private BaseRecyclerAdapter canAddDeviceAdapter;
    /**
     * The room's devices. initData replaces this list on every call, and it backs the "added"
     * adapter.
     */
    private List<DeviceBean> mRoomDeviceBeanList = new ArrayList<>();
    /**
     * The home's devices minus this room's. When the home has a list, this is that same list
     * object, and initData shrinks it in place with removeAll.
     */
    private List<DeviceBean> mAllDeviceBeanList = new ArrayList<>();
    /**
     * Maps device id to the name of the room that holds it, across every room of the home. If an
     * id appears in two rooms, the later room in iteration order wins. Devices that are in no room
     * have no entry.
     */
    private final Map<String, String> mDeviceMap = new HashMap<>();
    private SetNameDialog mSetNameDialog;
    private RoomBean mRoomBean;
    private long mRoomId;
    /**
     * 权限
     */
    private int mHomeBeanRole = 0;
    private HasTitleHintDialog mHasTitleDeleteFamilyHintDialog;
    private HintDialog mNoPowerDialog;


    /**
     * The "HOME_ID" literal here must match the key that getParam reads.
     */
    public static void enterRoomSetDeviceActivity(Activity activity, long mRoomId, String mHomeId) {
        Intent intent = new Intent(activity, RoomSetDeviceActivity.class);
        intent.putExtra(ROOM_ID, mRoomId);
        intent.putExtra("HOME_ID", mHomeId);
        activity.startActivity(intent);
    }

    /**
     * With no intent, both fields keep their defaults: mRoomId 0 and mHomeId null.
     */
    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mRoomId = intent.getLongExtra(ROOM_ID, 0);
            mHomeId = intent.getStringExtra("HOME_ID");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_set_device);
        ButterKnife.bind(this);
        initToolbar();
        // Must run before initData, which looks up the cached home by mHomeId and the room by
        // mRoomId.
        getParam();
        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.roomSet));
    }

    /**
     * Rebuilds all list state from the cached HomeBean and creates fresh adapters, so callers
     * refresh by calling it again instead of notifying adapters. If nothing is cached for mHomeId
     * it returns early, and no adapter is set. Example: the home has devices A, B and C, and the
     * room holds B. The added list then shows B, and the can-add list shows A and C.
     */
    private void initData() {
        HomeBean homeBean = SharedPreferencesUtils.getObjectParam(this, mHomeId, HomeBean.class);
        if (homeBean == null) {
            return;
        }
        List<RoomBean> roomBeanList = homeBean.getRooms();
        if (homeBean != null) {
            mHomeBeanRole = homeBean.getRole();
        }
        if (roomBeanList != null) {
            for (RoomBean roomBean : roomBeanList) {
                // If no room matches, mRoomBean stays as it was, and mRoomDeviceBeanList keeps its
                // previous value.
                if (roomBean.getRoomId() == mRoomId) {
                    mRoomBean = roomBean;
                    roomNameTv.setText(roomBean.getName());
                    // This holds the room's own list object, not a copy (or a new empty list when
                    // the room has none), and it also backs the "added" adapter.
                    mRoomDeviceBeanList = mRoomBean.getDeviceList() != null ? mRoomBean.getDeviceList() : new ArrayList<DeviceBean>();
                }
            }
        }
        List<DeviceBean> allRoomList = homeBean.getDeviceList();
        List<DeviceBean> deviceBeans = new ArrayList<>();
        mAllDeviceBeanList = allRoomList != null ? allRoomList : new ArrayList<DeviceBean>();
        if (allRoomList != null) {
            // The nested loop collects home-list entries whose devId equals any room device's
            // devId. TextUtils.equals counts two null ids as equal.
            for (DeviceBean allRoom : allRoomList) {
                if (mRoomDeviceBeanList != null) {
                    for (DeviceBean mRoomDeviceBean : mRoomDeviceBeanList) {
                        String allDevId = allRoom.getDevId();
                        String mRoomDevId = mRoomDeviceBean.getDevId();
                        if (TextUtils.equals(allDevId, mRoomDevId)) {
                            deviceBeans.add(allRoom);
                        }
                    }
                }
            }
        }
        // The collected entries are the very objects from the home list, so removeAll drops them
        // and leaves only devices outside this room.
        mAllDeviceBeanList.removeAll(deviceBeans);
        initHasAddDeviceRecyclerView();
        initCanAddDeviceRecyclerView();
        // Cleared first so that a device which left every room after a refresh loses its old
        // label. The can-add rows read this map when they bind, which happens after this method
        // returns.
        mDeviceMap.clear();
        List<RoomBean> rooms = homeBean.getRooms();
        if (rooms != null) {
            for (RoomBean room : rooms) {
                String roomName = room.getName();
                List<DeviceBean> deviceList = room.getDeviceList();
                if (deviceList != null) {
                    for (DeviceBean deviceBean : deviceList) {
                        String devId = deviceBean.getDevId();
                        mDeviceMap.put(devId, roomName);
                    }
                }
            }
        }
    }

    /**
     * Hides the whole parent container, not just the list, when the room has no devices.
     */
    private void initHasAddDeviceRecyclerView() {
        hasAddDeviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hasAddDeviceRecyclerView.setHasFixedSize(true);
        hasAddDeviceRecyclerView.setNestedScrollingEnabled(false);
        if (mRoomDeviceBeanList.isEmpty()) {
            ((ViewGroup) hasAddDeviceRecyclerView.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) hasAddDeviceRecyclerView.getParent()).setVisibility(View.VISIBLE);
        }
        hasAddDeviceAdapter = new BaseRecyclerAdapter<DeviceBean>(this, mRoomDeviceBeanList) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_room_device_manage;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, DeviceBean deviceBean) {
                ImageView deviceIv = (ImageView) holder.getView(R.id.deviceIv);
                Glide.with(RoomSetDeviceActivity.this).load(deviceBean.getIconUrl()).into(deviceIv);
                holder.setText(R.id.deviceNameTv, deviceBean.getName());
                TextView deviceOperation = holder.getTextView(R.id.deviceOperation);
                deviceOperation.setText(getResources().getString(R.string.removeOut));
                deviceOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mHomeBeanRole > 0){
                            String devId = deviceBean.getDevId();
                            removeDevice(devId);
                        }else {
                            Utils.showNoPowerDialog(RoomSetDeviceActivity.this);
                        }
                    }
                });
            }
        };
        hasAddDeviceRecyclerView.setAdapter(hasAddDeviceAdapter);
    }

    /**
     * Removes the device from this room on the server and then reloads the home. This uses
     * mRoomBean, so a matching room must have been found by initData. The loading dialog stays up
     * until the second call finishes or either call fails.
     */
    private void removeDevice(String devId) {
        long roomId = mRoomBean.getRoomId();
        showLoadingDialog(null);
        SmartHomeSDK.removeDevice(roomId, devId, new IAIoTHomeManager.IResult() {
            @Override
            public void onSuccess() {
                TpvLog.controlLog("", "removeDevice", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                // Takes fresh home data from the server instead of editing the local lists, so the
                // cache and both lists follow the server's state.
                SmartHomeSDK.getHomeDetail(Long.valueOf(mHomeId), new IAIoTHomeManager.IHomeResult() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        hideLoadingDialog();
                        // The loading dialog is hidden before this check, and no view work runs
                        // once the bound views are cleared.
                        if (roomNameTv == null) return;
                        TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        if (homeBean != null) {
                            // Always cached under the home id. It is also stored as "HOME_BEAN"
                            // when this home is the current one saved under "HOME_ID" in SPUtils.
                            SharedPreferencesUtils.setObjectParam(RoomSetDeviceActivity.this, mHomeId, homeBean);
                            if (Long.valueOf(mHomeId) == SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID)) {
                                SharedPreferencesUtils.setObjectParam(RoomSetDeviceActivity.this, "HOME_BEAN", homeBean);
                            }
                            // The event carries only its type. Listeners have to read the cache
                            // themselves.
                            MessageEvent<HomeBean> messageEvent = new MessageEvent<>();
                            messageEvent.setEventType("UPDATE_HOME_BEAN_DATA");
                            EventBus.getDefault().post(messageEvent);
                            // Reads back the HomeBean that was just cached and rebuilds both
                            // adapters.
                            initData();
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        hideLoadingDialog();
                    }
                });
            }

            @Override
            public void onError(String errCode, String errMsg) {
                TpvLog.controlLog("", "removeDevice", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                hideLoadingDialog();
            }
        });
    }

    /**
     * Lists home devices not in this room. Each row shows the name of the room the device is in
     * now, if it is in one.
     */
    private void initCanAddDeviceRecyclerView() {
        canAddDeviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        canAddDeviceRecyclerView.setHasFixedSize(true);
        canAddDeviceRecyclerView.setNestedScrollingEnabled(false);
        canAddDeviceAdapter = new BaseRecyclerAdapter<DeviceBean>(this, mAllDeviceBeanList) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_room_device_manage2;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, DeviceBean deviceBean) {
                ImageView deviceIv = (ImageView) holder.getView(R.id.deviceIv);
                TextView deviceNameRoom = holder.getTextView(R.id.deviceInRoomNameTv);
                Glide.with(RoomSetDeviceActivity.this).load(deviceBean.getIconUrl()).into(deviceIv);
                holder.setText(R.id.deviceNameTv, deviceBean.getName());
                TextView deviceOperation = holder.getTextView(R.id.deviceOperation);
                deviceOperation.setText(getResources().getString(R.string.removeIn));
                String deviceId = deviceBean.getDevId();
                String deviceNameRoomName = mDeviceMap.get(deviceId);
                TLog.d(TAG, " deviceNameRoomName = " + deviceNameRoomName);
                // The label is hidden when mDeviceMap has no room for the device. setText still
                // runs with the null or empty value.
                if (TextUtils.isEmpty(deviceNameRoomName)) {
                    deviceNameRoom.setVisibility(View.GONE);
                } else {
                    deviceNameRoom.setVisibility(View.VISIBLE);
                }
                deviceNameRoom.setText(deviceNameRoomName);
                deviceOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mHomeBeanRole > 0) {
                            String devId = deviceBean.getDevId();
                            addDevice(devId);
                        }else {
                            Utils.showNoPowerDialog(RoomSetDeviceActivity.this);
                        }
                    }
                });
            }
        };
        canAddDeviceRecyclerView.setAdapter(canAddDeviceAdapter);
    }

    /**
     * Follows the same success and failure steps as removeDevice, but adds the device to this
     * room. It also needs mRoomBean to be set.
     */
    private void addDevice(String devId) {
        long roomId = mRoomBean.getRoomId();
        showLoadingDialog(null);
        SmartHomeSDK.addDevice(roomId, devId, new IAIoTHomeManager.IResult() {
            @Override
            public void onSuccess() {
                TpvLog.controlLog("", "addDevice", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                // Parsed once and reused, both for the fetch and for the comparison with the
                // current home id.
                long homeIdLong = Long.valueOf(mHomeId);
                SmartHomeSDK.getHomeDetail(homeIdLong, new IAIoTHomeManager.IHomeResult() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        hideLoadingDialog();
                        if (roomNameTv == null) return;
                        TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        if (homeBean != null) {
                            SharedPreferencesUtils.setObjectParam(RoomSetDeviceActivity.this, mHomeId, homeBean);
                            long homeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
                            if (homeIdLong == homeId) {
                                SharedPreferencesUtils.setObjectParam(RoomSetDeviceActivity.this, "HOME_BEAN", homeBean);
                            }
                            MessageEvent<HomeBean> messageEvent = new MessageEvent<>();
                            messageEvent.setEventType("UPDATE_HOME_BEAN_DATA");
                            EventBus.getDefault().post(messageEvent);
                            initData();
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        hideLoadingDialog();
                    }
                });
            }

            @Override
            public void onError(String errCode, String errMsg) {
                TpvLog.controlLog("", "addDevice", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                hideLoadingDialog();
            }
        });
    }

    /**
     * The room-name row and the delete button share this handler, which branches on the view id.
     * Renaming skips the role check; deleting needs a role above 0.
     */
    @OnClick({R.id.roomNameLinearLayout, R.id.delete})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.roomNameLinearLayout) {
            updateRoomName();
        } else if (id == R.id.delete) {
            if(mHomeBeanRole > 0) {
                // Only a room that still holds devices asks for confirmation first. An empty room
                // is deleted at once.
                if (mRoomDeviceBeanList != null && mRoomDeviceBeanList.size() > 0) {
                    showDeleteRoom();
                } else {
                    deleteRoom();
                }
            }else {
                Utils.showNoPowerDialog(RoomSetDeviceActivity.this);
            }
        }
    }

    private void showDeleteRoom() {
        // Returns early while a confirmation is showing, so taps cannot stack dialogs.
        if (mHasTitleDeleteFamilyHintDialog != null && mHasTitleDeleteFamilyHintDialog.isShowing()) {
            return;
        }
        mHasTitleDeleteFamilyHintDialog = new HasTitleHintDialog(this, getResources().getString(R.string.sureDeleteRoom), getResources().getString(R.string.delete_room_hint),
                1, -1, true, true);
        mHasTitleDeleteFamilyHintDialog.setHintListener(new HasTitleHintDialog.HintListener() {
            @Override
            public void sure() {
                deleteRoom();
            }

            @Override
            public void cancel() {

            }
        });
        mHasTitleDeleteFamilyHintDialog.show();
    }

    /**
     * Uses mRoomId from the intent, so it works even when mRoomBean was never set. On success it
     * posts the update event and closes the screen without fetching or caching the home again.
     */
    private void deleteRoom() {
        long roomId = mRoomId;
        long homeId = Long.valueOf(mHomeId);
        showLoadingDialog(null);
        SmartHomeSDK.removeRoom(homeId, roomId, new IAIoTHomeManager.IResult() {
            @Override
            public void onSuccess() {
                TpvLog.controlLog(homeId + "," + roomId, "removeRoom", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                MessageEvent<HomeBean> messageEvent = new MessageEvent<>();
                messageEvent.setEventType("UPDATE_HOME_BEAN_DATA");
                EventBus.getDefault().post(messageEvent);
                hideLoadingDialog();
                finish();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                TpvLog.controlLog(homeId + ", " + roomId, "removeRoom", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                hideLoadingDialog();
            }
        });
    }

    /**
     * The dialog is prefilled with the name shown now. Nothing is shown while loading, and on
     * success the text view and the event are updated without rewriting the cache.
     */
    private void updateRoomName() {
        String roomNameStr = roomNameTv.getText().toString();
        if (mSetNameDialog != null && mSetNameDialog.isShowing()) {
            return;
        }
        mSetNameDialog = new SetNameDialog(this, getResources().getString(R.string.roomNames),
                roomNameStr, getResources().getString(R.string.roomNames));
        mSetNameDialog.setDialogListener(new SetNameDialog.OnDialogListener() {
            @Override
            public void sure(String name) {
                // The name comes straight from the dialog's sure callback and is not checked here.
                SmartHomeSDK.updateRoom(mRoomId, name, new IAIoTHomeManager.IResult() {
                    @Override
                    public void onSuccess() {
                        TpvLog.controlLog("", "updateRoom", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        MessageEvent<HomeBean> messageEvent = new MessageEvent<>();
                        messageEvent.setEventType("UPDATE_HOME_BEAN_DATA");
                        EventBus.getDefault().post(messageEvent);
                        roomNameTv.setText(name);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        TpvLog.controlLog("", "updateRoom", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                    }
                });
            }
        });
        mSetNameDialog.show();
    }

}
