/*
 * Lets the user pick the kind of trigger for a new automation: a time, a weather change or a
 * change in a device's state. Each choice opens the matching screen. The weather option appears
 * only when AiotCommonUtil.isDiversityChina returns true, and it first asks for location
 * permission, opening the weather screen only once access is granted. The screen keeps no state of
 * its own beyond its bound views.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.weather.WeatherChangesActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.utils.permission.PermissionConstant;
import com.bellatra.asc.aiot.utils.permission.PermissionLauncher;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.asc.aiot.view.contact.countryutils.AiotCommonUtil;
import com.bellatra.asc.aiot.view.round.RoundLinearLayout;

public class CreateAutomaticActivity extends BaseActivity {
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    @BindView(R.id.weatherChangesLinearLayout)
    RoundLinearLayout weatherChangesLinearLayout;
    @BindView(R.id.setCondition)
    TextView setCondition;
    @BindView(R.id.choiceDevice)
    TextView choiceDevice;

    public static void enterCreateAutomaticActivity(Activity activity) {
        Intent intent = new Intent(activity, CreateAutomaticActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_automatic);
        ButterKnife.bind(this);

        initToolbar();

        // Outside that case the row is hidden, and its listener is also removed. That drops the
        // click binding, so the row cannot open the weather flow even if something makes it
        // visible later.
        if (AiotCommonUtil.isDiversityChina(getApplicationContext())) {
            weatherChangesLinearLayout.setVisibility(View.VISIBLE);
        } else {
            weatherChangesLinearLayout.setVisibility(View.GONE);
            weatherChangesLinearLayout.setOnClickListener(null);
        }
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.createAutomatic));
    }


    /**
     * Dispatches on the id of the tapped row; the numeric arguments to the target screens are
     * passed as they stand.
     */
    @OnClick({R.id.timingLinearLayout, R.id.weatherChangesLinearLayout, R.id.equipmentStatusChangeLinearLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.timingLinearLayout:
                MyTimePickerActivity.enterMyTimePickerActivity(this, 0, null);
                break;

            case R.id.weatherChangesLinearLayout:
                enterWeatherActivity();
                break;

            case R.id.equipmentStatusChangeLinearLayout:
                OneButtonOpenActivity.enterOneButtonOpenActivity(this, 1);
                break;

            default:
                break;
        }
    }

    public void enterWeatherActivity() {
        // Navigation happens only inside the callback given as the third argument. The lambda must
        // return a value, so it returns null after starting WeatherChangesActivity.
        PermissionLauncher.requestPermission(
                PermissionConstant.getLOCATION(),
                PermissionConstant.getLOCATION_DESC(),
                () -> {
                    WeatherChangesActivity.enterWeatherChangesActivity(CreateAutomaticActivity.this, 0);
                    return null;
                },
                null
        );
    }
}
