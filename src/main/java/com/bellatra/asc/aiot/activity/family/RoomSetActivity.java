/*
 * Lists the rooms of one home, chosen by the HOME_ID intent extra, using a HomeBean read from
 * shared preferences under that id. Tapping a row opens that room's device screen, and the
 * toolbar's add button opens the add-room screen. When an UPDATE_HOME_BEAN_DATA event arrives, the
 * home detail is fetched again and written back to the cache, the list is rebuilt, and
 * UPDATE_FAMILY_SET is posted. onCreate must call getParam before initToolbar and initData,
 * because both rely on mHomeId.
 */
package com.bellatra.asc.aiot.activity.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description :房屋设置
 */
public class RoomSetActivity extends BaseActivity {

  /**
   * Rooms of the cached home, or null if no bean was found. The adapter and the click handler both
   * index into this list.
   */
  private List<RoomBean> mRoomBeanList;

  private BaseRecyclerAdapter adapter;

  /**
   * The home id as a string. It is the shared-preferences key, and it is parsed to a long for the
   * detail request.
   */
  private String mHomeId;

  @BindView(R.id.toolbarTitle)
  ToolbarTitleLayout titleLayout;
  @BindView(R.id.roomRecyclerView)
  RecyclerView roomRecyclerView;

  @Override
  public boolean registerEventBus() {
    return true;
  }

  public static void enterRoomSetActivity(Activity activity, String homeId){
    // The id travels as the HOME_ID extra, which getParam reads back.
    Intent intent = new Intent(activity, RoomSetActivity.class);
    intent.putExtra("HOME_ID", homeId);
    activity.startActivity(intent);
  }

  private void getParam(){
    Intent intent = getIntent();
    // Without an intent, mHomeId stays null.
    if (intent != null){
      mHomeId = intent.getStringExtra("HOME_ID");
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_room_set);
    ButterKnife.bind(this);
    getParam();
    initToolbar();
    initData();
  }

  private void initToolbar(){
    ArrayList<ToolbarTitleLayout.MenuInfo> infos = new ArrayList<>();
    infos.add(new ToolbarTitleLayout.MenuInfo(R.mipmap.icon_nav_add, v -> {
      // Opens the add-room screen for the current home.
      AddNewRoomActivity.enterAddNewRoomActivity(this, "ORIGINAL_FAMILY_ENTER", null, mHomeId);
    }));
    titleLayout.addMenu(infos);
    titleLayout.setTitle(getResources().getString(R.string.roomManagement));
  }

  private void initData(){
    HomeBean homeBean = SharedPreferencesUtils.getObjectParam(RoomSetActivity.this, mHomeId, HomeBean.class);
    // If nothing is cached under this id, no adapter is attached and the list stays empty.
    if (homeBean != null){
      mRoomBeanList = homeBean.getRooms();
      initDataRoomRecyclerView();
    }
  }

  /**
   * Each call creates a new layout manager and adapter, so a refresh replaces the old adapter
   * instead of updating it.
   */
  private void initDataRoomRecyclerView(){
    roomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    roomRecyclerView.setHasFixedSize(true);
    adapter = new BaseRecyclerAdapter<RoomBean>(this, mRoomBeanList) {
      @Override
      public void bindData(RecyclerViewHolder recyclerViewHolder, int i, RoomBean roomBean) {
        recyclerViewHolder.setText(R.id.roomNameTv, roomBean.getName());

        TextView deviceDetailTv = recyclerViewHolder.getTextView(R.id.deviceDetailTv);
        List<DeviceBean> deviceBeans = roomBean.getDeviceList();
        if (deviceBeans != null){
          // With three devices, the severalDevices string is formatted with 3. A null device list
          // shows empty text rather than a zero.
          deviceDetailTv.setText(String.format(RoomSetActivity.this.getString(R.string.severalDevices), deviceBeans.size()));
        } else {
          deviceDetailTv.setText("");
        }
      }

      @Override
      public int getItemLayoutId(int i) {
        return R.layout.item_room_set;
      }
    };
    roomRecyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View v, int position) {
        // The position indexes mRoomBeanList. After a refresh this field holds the new rooms,
        // which match the newly built adapter.
        RoomBean roomBean = mRoomBeanList.get(position);
        if (roomBean != null){
          RoomSetDeviceActivity.enterRoomSetDeviceActivity(RoomSetActivity.this, roomBean.getRoomId(), mHomeId);
        }
      }
    });
  }

  @Subscribe
  public void onEventMainThread(MessageEvent<String> messageEvent){
    String eventType = messageEvent.getEventType();
    // Any other event type is ignored.
    switch (eventType){
        case "UPDATE_HOME_BEAN_DATA":
            // mHomeId must be a numeric string at this point.
            long homeId = Long.valueOf(mHomeId);
            showLoadingDialog(null);
            SmartHomeSDK.getHomeDetail(homeId, new IAIoTHomeManager.IHomeResult() {
            @Override
            public void onSuccess(HomeBean homeBean) {
              hideLoadingDialog();
                TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());

                // The update is skipped if no bean came back or the list view is no longer bound.
                if (homeBean != null && roomRecyclerView != null){
                  SharedPreferencesUtils.setObjectParam(RoomSetActivity.this, mHomeId , homeBean);
                  // Reads the current home's id, falling back to Constant.DEFAULT_HOME_ID. For
                  // example, if home 5 is refreshed while 5 is stored here, HOME_BEAN is rewritten
                  // too.
                  long id = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);

                  // The current home's cached bean is kept in sync as well
                  if (homeId == id) {
                      SharedPreferencesUtils.setObjectParam(RoomSetActivity.this, "HOME_BEAN", homeBean);
                  }

                  // initData reads back the bean just saved, so the rebuilt list shows the fresh
                  // rooms.
                  initData();

                  MessageEvent msgEvent = new MessageEvent();
                  msgEvent.setEventType("UPDATE_FAMILY_SET");
                  // Posted after the cache writes, so subscribers that read the cache see the new
                  // data.
                  EventBus.getDefault().post(msgEvent);
                }
            }

            @Override
            public void onError(String s, String s1) {
                TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
              hideLoadingDialog();
            }
          });

          break;
    }
  }
}
