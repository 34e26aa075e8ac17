/*
 * Test screen that drives a device library through buttons, showing up to three devices in fixed
 * button slots. A search or a device listing fills the slots. Each slot keeps the id of the device
 * it shows, and that id links later events and clicks back to the slot. Power-status events
 * rewrite the matching slot's text on the UI thread. Clicking a slot opens that device's panel,
 * and the info and delete actions always act on slot 0's device.
 */
package com.bellatra.asc.aiot.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ava.AVA;
import com.example.avacommon.AVADeviceModel;
import com.example.avacommon.AVAHelper;
import com.bellatra.asc.aiot.R;

import java.util.List;

public class AvaTestActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = AvaTestActivity.class.getSimpleName();
    // AVA START
    private Button device0Button;
    private Button device1Button;
    private Button device2Button;
    private Button renameButton;
    /**
     * Device ids for the three slots, null until a search result or a listing fills the slot; the
     * power listener and the click handlers look devices up by these.
     */
    private String device0Id;
    private String device1Id;
    private String device2Id;
    /**
     * Each search result takes the first slot that is still free; once all three are filled, any
     * further result matches no branch and is only logged.
     */
    private final AVAHelper.SearchCallBack mSearchCallBack = new AVAHelper.SearchCallBack() {
        @Override
        public void success(AVADeviceModel deviceModel) {
            Log.e(TAG, "mSearchCallBack, success deviceModel:" + deviceModel.getName());
            Log.e(TAG, "mSearchCallBack, success deviceModel:" + device0Button.getText());

            // Fill the first button that still shows its placeholder text
            if(device0Button.getText().equals("device0")){
                // The text becomes "name-powerStatus", so this slot no longer matches its
                // placeholder and the next result goes to slot 1.
                device0Button.setText(deviceModel.getName()+ "-"+deviceModel.getPowerStatus());
                device0Id = deviceModel.getID();
            }else if(device1Button.getText().equals("device1")){
                device1Button.setText(deviceModel.getName()+ "-"+deviceModel.getPowerStatus());
                device1Id = deviceModel.getID();
            }else if(device2Button.getText().equals("device2")){
                device2Button.setText(deviceModel.getName()+ "-"+deviceModel.getPowerStatus());
                device2Id = deviceModel.getID();
            }

        }

        @Override
        public void finish() {
            Log.d(TAG, "mSearchCallBack, finish");
        }

        @Override
        public void error(int i, String errorMessage) {
            Log.d(TAG, "mSearchCallBack error:" + errorMessage);
        }
    };

    /**
     * Of these events only PowerStatus changes the screen; the others just log.
     */
    private final AVAHelper.AvaListener mAvaListener = new AVAHelper.AvaListener() {
        @Override
        public void nameChange(String id, AVADeviceModel deviceModel) {
            Log.d(TAG, "mAvaListener, nameChange");
        }

        @Override
        public void PowerStatus(String id, AVADeviceModel deviceModel) {
            Log.d(TAG, "mAvaListener, PowerStatus");
            Log.e(TAG, "mAvaListener, PowerStatus deviceId:" + id);
            Log.e(TAG, "mAvaListener, PowerStatus powerStatus:" + deviceModel.getPowerStatus());
            // The button update is posted to the UI thread so views are touched from the main
            // thread, whatever thread delivers the event.
            runOnUiThread(() -> {
                // The event id is compared with each stored slot id in order, and only the first
                // match is updated; TextUtils.equals also accepts null on either side.
                if(TextUtils.equals(id, device0Id)){
                    device0Button.setText(deviceModel.getName()+ "-"+deviceModel.getPowerStatus());
                }else if(TextUtils.equals(id, device1Id)){
                    device1Button.setText(deviceModel.getName()+ "-"+deviceModel.getPowerStatus());
                }else if(TextUtils.equals(id, device2Id)){
                    device2Button.setText(deviceModel.getName()+ "-"+deviceModel.getPowerStatus());
                }

            });
        }

        @Override
        public void isDeviceConnected(String id, AVADeviceModel deviceModel) {
            Log.d(TAG, "mAvaListener, isDeviceConnected");
        }

        @Override
        public void error(int i, String errorMessage) {
            Log.d(TAG, "mAvaListener error:" + errorMessage);
        }
    };

    /**
     * Receives the outcome of opening a device panel; both results are only logged.
     */
    private final AVAHelper.PannelCallBack mPannelCallBack = new AVAHelper.PannelCallBack() {
        @Override
        public void success() {
            Log.d(TAG, "mPannelCallBack, success");
        }

        @Override
        public void error(int i, String errorMessage) {
            Log.e(TAG, "mPannelCallBack: error:" + errorMessage);
        }
    };
    // AVA END

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ava_test);
        // Must run after setContentView, or findViewById would not find the buttons.
        initView();
    }

    @Override
    public void onClick(View view) {
        int view_id = view.getId();
        if (R.id.addDevices == view_id) {
            Log.d(TAG, "add click");
            // Results come back one by one through mSearchCallBack, which fills free slots.
            AVA.getInstance().avaSearchWithTimeout(null, 0, mSearchCallBack);
        }else if (R.id.getDevices == view_id) {
            Log.d(TAG, "gett click");
            // Unlike search, a listing overwrites slots by position (element 0 to slot 0, and so
            // on), whatever text they show; elements past index 2 are ignored.
            List<AVADeviceModel> list = AVA.getInstance().avaGetCurrentDevices();
            Log.d(TAG, "list:" + list.toString());
            for (int i = 0; i<list.size(); i++){
                if(i == 0){
                    Log.d(TAG,"device:"+list.get(0).getName());
                    device0Button.setText(list.get(0).getName()+ "-"+list.get(0).getPowerStatus());
                    device0Id = list.get(0).getID();

                }else if(i == 1){
                    Log.d(TAG,"device:"+list.get(1).getName());
                    device1Button.setText(list.get(1).getName()+ "-"+list.get(1).getPowerStatus());
                    device1Id = list.get(1).getID();
                }else if(i == 2){
                    Log.d(TAG,"device:"+list.get(2).getName());
                    device2Button.setText(list.get(2).getName()+ "-"+list.get(2).getPowerStatus());
                    device2Id = list.get(2).getID();
                }

        }
        }else if (R.id.rename == view_id) {
            Log.d(TAG, "rename click");

        }else if (R.id.getDeviceInfo == view_id) {
            Log.d(TAG, "getDeviceInfo click");
            // Queries the device stored in slot 0, so this needs a slot filled first.
            AVADeviceModel avaDeviceModel =  AVA.getInstance().avaCurrentDeviceInfomation(device0Id);
            Log.e(TAG, "getPowerStatus:" + avaDeviceModel.getPowerStatus() );

        }else if (R.id.deleteDevice == view_id) {
            Log.d(TAG, "deleteDevice click");
            // Deletes slot 0's device; the slot's text and stored id are left as they are.
            AVA.getInstance().avaDeleteDevice(device0Id);
        }
        else if (R.id.Device0 == view_id) {
            Log.d(TAG, "device0 click");

            // Opens the panel for the device in this slot, with the outcome reported to
            // mPannelCallBack.
            AVA.getInstance().avaGoToPannel(this, device0Id, null, mPannelCallBack);
        }else if (R.id.Device1 == view_id) {
            Log.d(TAG, "device1 click");
            AVA.getInstance().avaGoToPannel(this, device1Id, null,  mPannelCallBack);
        }
        else if (R.id.Device2 == view_id) {
            Log.d(TAG, "device2 click");
            AVA.getInstance().avaGoToPannel(this, device2Id, null,   mPannelCallBack);
        }
    }
    /**
     * Registers this activity as click listener for all eight buttons and keeps references to the
     * four it later updates.
     */
    private void initView(){
        findViewById(R.id.addDevices).setOnClickListener(this);
        findViewById(R.id.getDevices).setOnClickListener(this);
        renameButton = (Button) findViewById(R.id.rename);
        renameButton.setOnClickListener(this);
        findViewById(R.id.getDeviceInfo).setOnClickListener(this);
        findViewById(R.id.deleteDevice).setOnClickListener(this);
        device0Button  = (Button)findViewById(R.id.Device0);
        device0Button.setOnClickListener(this);
        device1Button  = (Button)findViewById(R.id.Device1);
        device1Button.setOnClickListener(this);
        device2Button  = (Button)findViewById(R.id.Device2);
        device2Button.setOnClickListener(this);
    }

}
