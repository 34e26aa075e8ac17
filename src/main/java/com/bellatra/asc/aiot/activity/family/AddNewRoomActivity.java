/*
 * Lets the user pick or type a room name, then either creates the room on the server or hands the
 * name back to the family-creation screen. onCreate binds views, reads the launch extras, builds
 * the set of names already in use and then fills a chip list of default names. Tapping a chip
 * highlights it and fills the input with a free form of that name. The save button is enabled only
 * while the input is non-empty; it rejects names already in the set and otherwise acts according
 * to the entry type.
 */
package com.bellatra.asc.aiot.activity.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivik.eventlogger.EventLogger;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.dialog.SetNameDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.asc.aiot.view.round.RoundLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.greenrobot.eventbus.EventBus;

public class AddNewRoomActivity extends BaseActivity {

    /**
     * Intent extra key for the entry type; in initBeanRoom and addNewRoom its value chooses
     * between the server path (ORIGINAL_FAMILY_ENTER) and the event path.
     */
    public static final String ENTER_TYPE = "ENTER_TYPE";
    /**
     * Home id read from the HOME_ID extra; it keys the cached HomeBean and must parse as a long
     * when a room is added to an existing home.
     */
    private String mHomeId;

    public static final String ALL_ROOM_ARRAY_LIST = "ALL_ROOM_ARRAY_LIST";

    public static final String ORIGINAL_FAMILY_ENTER = "ORIGINAL_FAMILY_ENTER";

    public static final String CREATE_NEW_FAMILY_ENTER = "CREATE_NEW_FAMILY_ENTER";

    /**
     * Bundle key under which the chosen name travels in the UPDATE_NEW_FAMILY_ROOM_DATA event that
     * CreateFamilyActivity reads.
     */
    public static final String CURRENT_SELECT_NAME = "CURRENT_SELECT_NAME";

    @BindArray(R.array.family_add_default_name_array)
    String[] mRoomArray;

    /**
     * Names that count as taken; initBeanRoom fills it once, and it is checked both when a chip is
     * tapped and when saving.
     */
    private final Set<String> mRoomNameSet = new HashSet<>();

    @BindView(R.id.roomNameTv)
    TextInputLayoutFix roomNameTv;

    @BindView(R.id.roomRecyclerView)
    RecyclerView roomRecyclerView;
    private BaseRecyclerAdapter mAdapter;

    /**
     * Room names passed in by the caller; only used when the entry type is not
     * ORIGINAL_FAMILY_ENTER.
     */
    private ArrayList<String> mRoomNameArrayList;

    private SetNameDialog mSetNameDialog;

    @BindView(R.id.btn_save)
    View mSave;

    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    /**
     * getParam overwrites this default with whatever the intent carries, including null when the
     * extra is absent; a null value takes the event path in addNewRoom.
     */
    private String mEnterType = ORIGINAL_FAMILY_ENTER;

    //current  select name
    private String mSelectRoom = null;

    /**
     * Starts the screen with the extras that getParam reads back; homeId may be null on the
     * CREATE_NEW_FAMILY_ENTER path, since that path never parses it.
     */
    public static void enterAddNewRoomActivity(Activity startActivity, String enterType, ArrayList<String> roomNameList, String homeId) {
        Intent intent = new Intent(startActivity, AddNewRoomActivity.class);
        intent.putExtra(ENTER_TYPE, enterType);
        intent.putStringArrayListExtra(ALL_ROOM_ARRAY_LIST, roomNameList);
        intent.putExtra("HOME_ID", homeId);
        startActivity.startActivity(intent);
    }

    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mEnterType = intent.getStringExtra(ENTER_TYPE);
            mRoomNameArrayList = intent.getStringArrayListExtra(ALL_ROOM_ARRAY_LIST);
            mHomeId = intent.getStringExtra("HOME_ID");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_room);
        ButterKnife.bind(this);

        //init tool bar
        initToolbar();

        // Must run before initBeanRoom, which needs mEnterType, mHomeId and mRoomNameArrayList.
        getParam();

        //all bean room
        initBeanRoom();


        // Built after the name set exists, because chip taps check names against it.
        initRoomRecyclerView();
    }

    private void initToolbar() {
        titleLayout.setBackIcon(R.mipmap.icon_nav_close);

        titleLayout.setTitle(getResources().getString(R.string.addRoom));

        roomNameTv.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save button follows the input: it is enabled only while the text is
                // non-empty, and an empty input dims it to 40% opacity.
                mSave.setEnabled(!TextUtils.isEmpty(roomNameTv.getText()));
                mSave.setAlpha(TextUtils.isEmpty(roomNameTv.getText()) ? 0.4F : 1.0F);
            }
        });

        mSave.setOnClickListener(view -> {
            addNewRoom();
        });
    }

    private void initRoomRecyclerView() {
        // Copies the default names into a list; taps look names up in this same list by position.
        List<String> data = new ArrayList(Arrays.asList(mRoomArray));

        // Flexbox layout wraps the name chips across as many rows as needed.
        roomRecyclerView.setLayoutManager(new FlexboxLayoutManager(this));

        roomRecyclerView.setHasFixedSize(true);

        mAdapter = new BaseRecyclerAdapter<String>(this, data) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, String item) {
                RoundLinearLayout roundLinearLayout = holder.getView(R.id.roomTextBottom);

                // Only the chip whose text equals mSelectRoom gets the selected colours. Every
                // other bound chip is reset to the default colours, which matters because holders
                // are recycled.
                if (!TextUtils.isEmpty(mSelectRoom) && TextUtils.equals(mSelectRoom, item)) {
                    roundLinearLayout.getDelegate().setStrokeColor(getColor(R.color.select_text_color));
                    TextView textView = holder.getView(R.id.roomName);
                    textView.setTextColor(getColor(R.color.select_text_color));
                    roundLinearLayout.getDelegate().setBackgroundColor(getColor(R.color.bg_item_2));

                } else {
                    roundLinearLayout.getDelegate().setStrokeColor(getColor(R.color.stroke_line_2));
                    TextView textView = holder.getView(R.id.roomName);
                    textView.setTextColor(getColor(R.color.text_title));
                    roundLinearLayout.getDelegate().setBackgroundColor(getColor(R.color.white));
                }
                holder.setText(R.id.roomName, item);
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_select_room;
            }
        };
        roomRecyclerView.setAdapter(mAdapter);

        // Records the tapped name, writes a free form of it into the input, then redraws every
        // chip so the previous highlight is cleared.
        mAdapter.setOnItemClickListener((view, position) -> {
            mSelectRoom = data.get(position);

            updateEnterName(mRoomNameSet, data.get(position));

            mAdapter.notifyDataSetChanged();
        });
    }

    private void initBeanRoom() {
        // On the existing-home path, taken names come from the HomeBean cached in
        // SharedPreferences under the home id; otherwise they come from the list passed in the
        // intent. A missing cache or list leaves the set empty, so any name passes the duplicate
        // check.
        if (TextUtils.equals(mEnterType, ORIGINAL_FAMILY_ENTER)) {

            HomeBean allCurrentBean = SharedPreferencesUtils.getObjectParam(this, mHomeId, HomeBean.class);
            if (allCurrentBean != null) {

                List<RoomBean> rooms = allCurrentBean.getRooms();
                if (rooms != null) {
                    for (RoomBean roomBean : rooms) {
                        final String roomName = roomBean.getName();
                        mRoomNameSet.add(roomName);
                    }
                }
            }
        } else {
            if (mRoomNameArrayList != null) {
                for (String room : mRoomNameArrayList) {
                    mRoomNameSet.add(room);
                }
            }
        }
    }

    /**
     * Writes the first free name into the input: the name itself, else name(1) up to name(99).
     * Example: with Bedroom and Bedroom(1) taken, tapping Bedroom fills Bedroom(2). If all 99
     * numbered forms are taken, the input is left unchanged.
     */
    private void updateEnterName(Set<String> homeSet, String newFamilyName) {
        if (!homeSet.contains(newFamilyName)) {
            roomNameTv.setText(newFamilyName);
            return;
        } else {
            for (int x = 1; x < 100; x++) {
                String endStr = newFamilyName + "(" + x + ")";
                if (!homeSet.contains(endStr)) {
                    roomNameTv.setText(endStr);
                    return;
                }
            }
        }
    }

    private void addNewRoom() {
        String currentInputName = roomNameTv.getText().toString();

        // The check is an exact string match, so a name that differs only in case or spacing
        // counts as new; a match only shows a toast and the screen stays open.
        if (mRoomNameSet.contains(currentInputName)) {
            ToastUtil.shortToast(AddNewRoomActivity.this, getResources().getString(R.string.currentInputRoomNameAlreadyHas));
            return;
        }

        if (TextUtils.equals(mEnterType, ORIGINAL_FAMILY_ENTER)) {
            // Long.valueOf throws NumberFormatException if mHomeId is null or not numeric.
            long homeId = Long.valueOf(mHomeId);
            showLoadingDialog(null);
            // The loading dialog stays up until one of the two callbacks hides it.
            SmartHomeSDK.addRoom(homeId, currentInputName, new IAIoTHomeManager.IRoomResult() {
                @Override
                public void onSuccess(RoomBean roomBean) {
                    TpvLog.controlLog(homeId + "", "addRoom", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                    hideLoadingDialog();
                    MessageEvent updateEvent = new MessageEvent();
                    // Asks listeners to reload the home data, then closes; on error the screen
                    // stays open with the server message so the user can retry.
                    updateEvent.setEventType("UPDATE_HOME_BEAN_DATA");
                    EventBus.getDefault().post(updateEvent);

                    finish();
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    TpvLog.controlLog(homeId + "", "addRoom", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                    hideLoadingDialog();
                    ToastUtil.shortToast(AddNewRoomActivity.this, errorMsg);
                }
            });
        } else {
            // No server call for a home that does not exist yet: the name is posted to
            // CreateFamilyActivity, which appends it to its list if absent.
            Bundle bundle = new Bundle();
            bundle.putString(CURRENT_SELECT_NAME, currentInputName);
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setMessage(bundle);
            messageEvent.setEventType("UPDATE_NEW_FAMILY_ROOM_DATA");
            EventBus.getDefault().post(messageEvent);
            finish();
        }
    }

    /**
     * Opens a name-editing dialog seeded with the current input, unless one is already showing;
     * confirming replaces the input text.
     */
    private void editRoomName() {
        String currentName = roomNameTv.getText().toString();
        if (mSetNameDialog != null && mSetNameDialog.isShowing()) {
            return;
        }
        mSetNameDialog = new SetNameDialog(this, getResources().getString(R.string.roomName), currentName);
        mSetNameDialog.setDialogListener(new SetNameDialog.OnDialogListener() {
            @Override
            public void sure(String content) {
                roomNameTv.setText(content);
            }
        });
        mSetNameDialog.show();
    }
}
