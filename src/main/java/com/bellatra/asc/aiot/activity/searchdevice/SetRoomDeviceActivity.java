/*
 * Lets the user place a device into one of the current home's rooms and optionally rename it. On
 * creation it reads a device id, name and count from the launching intent, then loads the home
 * saved under HOME_ID and lists that home's rooms; tapping a row marks one room as chosen. The
 * confirm button passes that room and the device id to SmartHomeSDK.addDevice. On success the
 * count decides the outcome: either the caller is closed and the main screen opened, or an event
 * carrying the device id is posted and only this screen closes. The launching activity is held in
 * a static field between the launcher and that success path.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.dialog.SetNameDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.IAIoTDevice;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.greenrobot.eventbus.EventBus;

public class SetRoomDeviceActivity extends BaseActivity {
    /**
     * Default count when the intent carries none; on success, a count equal to this value takes
     * the path that finishes the caller and opens the main screen.
     */
    public static final int USE_ONE = 1;
    @BindView(R.id.roomRecyclerView)
    RecyclerView roomRecyclerView;
    @BindView(R.id.sure)
    TextView sure;
    @BindView(R.id.deviceName)
    TextView deviceName;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    /**
     * Read from resources at bind time; initRoomRecyclerView copies it into roomList, while the
     * rows shown come from the home's rooms.
     */
    @BindArray(R.array.family_add_default_name_array)
    String[] deviceArray;

    private static final String TAG = SetRoomDeviceActivity.class.getSimpleName();
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String DEVICE_NAME ="DEVICE_NAME";
    public static final String UN_DEVICE_DISTRIBUTION_SIZE ="UN_DEVICE_DISTRIBUTION_SIZE";

    List<String> roomList = new ArrayList<>();
    private BaseRecyclerAdapter adapter;
    private String mDeviceId;
    private String mDeviceName;
    /**
     * Starts at 1, so a missing intent leaves the USE_ONE path selected.
     */
    private int mUnDeviceDistributionSize = 1;

    /**
     * Set by the static launcher and cleared in onDestroy; sure() finishes this activity when the
     * count equals USE_ONE.
     */
    private static Activity mPreActivity;


    private SetNameDialog mSetNameDialog;

    /**
     * Name of the room last tapped; bindData compares each row's name with it to pick the on or
     * off image, so rooms sharing a name all show as on.
     */
    private String selectName;

    /**
     * Room passed to addDevice; it stays null until a row is tapped, and sure() checks for that
     * before calling the SDK.
     */
    private RoomBean mRoomBean;

    /**
     * Both lists are replaced, not refilled, by initData's success callback, so afterwards they
     * are the lists held in the returned HomeBean.
     */
    private List<DeviceBean> deviceBeanList = new ArrayList<>();
    private List<RoomBean> roomBeanList = new ArrayList<>();



    /**
     * Stores the caller in mPreActivity before starting this screen, so that sure() can later
     * close it.
     */
    public static void enterSetRoomDeviceActivityActivity(Activity activity, String id
    , String name, int unDeviceDistributionSize){
        Intent intent = new Intent(activity, SetRoomDeviceActivity.class);
        intent.putExtra(DEVICE_ID, id);
        intent.putExtra(DEVICE_NAME, name);
        intent.putExtra(UN_DEVICE_DISTRIBUTION_SIZE, unDeviceDistributionSize);
        SetRoomDeviceActivity.mPreActivity = activity;
        activity.startActivity(intent);
    }

    /**
     * Without an intent the fields keep their defaults: a null id and name, and a count of 1.
     */
    private void getParam(){
        Intent intent = getIntent();
        if(intent != null){
           mDeviceId = intent.getStringExtra(DEVICE_ID);
           mDeviceName = intent.getStringExtra(DEVICE_NAME);
           mUnDeviceDistributionSize = intent.getIntExtra(UN_DEVICE_DISTRIBUTION_SIZE
           , USE_ONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_room_device);
        // Views must be bound before initToolbar and initView write to them, and getParam must run
        // before initView because it sets mDeviceName.
        ButterKnife.bind(this);
        getParam();
        initToolbar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static caller reference so it does not outlive this screen.
        mPreActivity = null;
    }

    private void initView() {
       deviceName.setText(mDeviceName);
    }

    private void initToolbar() {
       titleLayout.setTitle(this.getResources().getString(R.string.setDevice));
    }

    /**
     * Every branch hides the loading dialog again. A stored id equal to Constant.DEFAULT_HOME_ID
     * sends no request and leaves the room list empty.
     */
    private void initData() {
        showLoadingDialog(null);
        long mHomeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
        TLog.d(TAG, " homeId = " + mHomeId);
        if (mHomeId != Constant.DEFAULT_HOME_ID) {
            SmartHomeSDK.getHomeDetail(mHomeId, new IAIoTHomeManager.IHomeResult() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                    hideLoadingDialog();
                    TLog.d(TAG, " getHomeDetail homeBean getDeviceList " + homeBean.getDeviceList() + " , homeBean.getRooms "
                            + homeBean.getRooms());
                    TpvLog.controlLog(TAG, "getHomeDetail", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                    // Skips the update if the bound recycler view has been cleared to null.
                    if (homeBean != null && null != roomRecyclerView) {
                        roomBeanList.clear();
                        deviceBeanList.clear();
                        // The adapter built next wraps roomBeanList, and item clicks index that
                        // same list by position.
                        deviceBeanList = homeBean.getDeviceList();
                        roomBeanList = homeBean.getRooms();
                        initRoomRecyclerView();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    TLog.d(TAG, " getHomeDetail errorCode " + errorCode + " , errorMsg " + errorMsg);
                    TpvLog.controlLog(TAG, "getHomeDetail", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                    hideLoadingDialog();
                }
            });
        } else {
            hideLoadingDialog();
        }
    }

    /**
     * Opens the rename dialog for the loaded device whose id equals mDeviceId; before the home
     * loads, or when no id matches, the tap does nothing.
     */
    private void setDeviceInfo(){
          if(deviceBeanList != null && deviceBeanList.size() > 0){
             for(DeviceBean deviceBean : deviceBeanList){
                 String devId = deviceBean.getDevId();
                 if(!TextUtils.isEmpty(devId) && devId.equals(mDeviceId)){
                     showSetNameDialog(deviceBean);
                 }
             }
          }
    }

    private void showSetNameDialog(DeviceBean deviceBean){
        // A dialog already showing is not replaced, so repeated taps or several matching devices
        // open only one dialog.
        if(mSetNameDialog != null && mSetNameDialog.isShowing()){
            return;
        }
        mSetNameDialog = new SetNameDialog(this, null, deviceBean.getName());
        mSetNameDialog.setDialogListener(new SetNameDialog.OnDialogListener() {
            @Override
            public void sure(String name) {
               if(!TextUtils.isEmpty(name)){
                   // Only a non-empty name is sent to the SDK; an empty name sends no request.
                   SmartHomeSDK.newDeviceInstance(deviceBean.getDevId()).renameDevice(name, new IAIoTDevice.IResultCallback() {
                       @Override
                       public void onSuccess() {
                           // Updates the shown name and posts UPDATE_HOME_BEAN_DATA so other
                           // screens can refresh; both steps are skipped once the view is cleared.
                           if(deviceName != null){
                               deviceName.setText(name);
                               MessageEvent mMessageEvent = new MessageEvent<>();
                               mMessageEvent.setEventType("UPDATE_HOME_BEAN_DATA");
                               EventBus.getDefault().post(mMessageEvent);
                           }
                       }

                       @Override
                       public void onError(String errorCode, String errorMsg) {
                           ToastUtil.shortToast(SetRoomDeviceActivity.this, errorMsg);
                       }
                   });
               }
            }
        });
        mSetNameDialog.show();
    }


    /**
     * Runs each time home data arrives and builds a new adapter over the current roomBeanList. A
     * click records the room and its name, then redraws every row so that only rows matching that
     * name show as on.
     */
    private void initRoomRecyclerView() {
        roomList = new ArrayList<>(Arrays.asList(deviceArray));
        roomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        roomRecyclerView.setHasFixedSize(true);
        adapter = new BaseRecyclerAdapter<RoomBean>(this, roomBeanList) {
            @Override
            public void bindData(RecyclerViewHolder viewHolder, int position, RoomBean roomBean) {
                TextView textView = viewHolder.getTextView(R.id.roomName);
                TextView openTv = viewHolder.getTextView(R.id.openTv);
                textView.setText(roomBean.getName());
                if(!TextUtils.isEmpty(selectName) && selectName.equals(roomBean.getName())){
                    openTv.setBackgroundResource(R.mipmap.on);
                }else{
                    openTv.setBackgroundResource(R.mipmap.off);
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_select_room;
            }
        };
        roomRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RoomBean roomBean = roomBeanList.get(position);
                mRoomBean = roomBean;
                selectName = roomBean.getName();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.sure, R.id.timingLinearLayout})
    public void onClicked(View view) {
        // Confirm goes to sure(); the timing row opens the rename dialog.
        switch (view.getId()) {
            case R.id.sure:
                sure();
                break;
            case R.id.timingLinearLayout:
                setDeviceInfo();
                break;
        }
    }

    /**
     * The loading dialog is shown first, so every exit, including the no-room check, must hide it
     * again.
     */
    private void sure() {
        showLoadingDialog(null);
        if(mRoomBean == null){
            ToastUtil.shortToast(this, getString(R.string.selectDeviceAsRoom));
            hideLoadingDialog();
            return;
        }
        SmartHomeSDK.addDevice(mRoomBean.getRoomId(), mDeviceId, new IAIoTHomeManager.IResult() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // mRoomBean stays set on failure, so tapping confirm again retries with the same
                // room.
                TpvLog.controlLog("", "addDevice", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                hideLoadingDialog();
                ToastUtil.shortToast(SetRoomDeviceActivity.this, errorMsg);
            }

            @Override
            public void onSuccess() {
                TpvLog.controlLog("", "addDevice", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                hideLoadingDialog();
                // With a count of 1, the caller is finished, a refresh event is posted and the
                // main screen is opened. Any other count, for example 3, posts
                // UPDATE_DEVICE_WITHOUT_ROOM_SETTINGS with the device id under DEVICE_ID_INFO and
                // closes only this screen.
                if(mUnDeviceDistributionSize == USE_ONE){
                    if(mPreActivity != null){
                        mPreActivity.finish();
                    }
                    MessageEvent messageEvent = new MessageEvent<>();
                    messageEvent.setEventType("UPDATE_HOME_BEAN_DATA_AND_UPDATE_DEVICE_LISTENER");
                    EventBus.getDefault().post(messageEvent);
                    BaseApplication.getBaseApplication().enterMainActivity();
                }else{
                    TLog.d(TAG, " UPDATE_DEVICE_WITHOUT_ROOM_SETTINGS  mDeviceId =  " + mDeviceId);
                    MessageEvent messageEvent = new MessageEvent<>();
                    messageEvent.setEventType("UPDATE_DEVICE_WITHOUT_ROOM_SETTINGS");
                    Bundle bundle = new Bundle();
                    bundle.putString("DEVICE_ID_INFO", mDeviceId);
                    messageEvent.setMessage(bundle);
                    EventBus.getDefault().post(messageEvent);
                    finish();
                }
            }
        });
    }
}
