/*
 * Screen listing third-party voice services. onCreate inflates the layout, binds the toolbar field
 * and click handlers through ButterKnife, and then sets the title. A tap on either entry row opens
 * the matching activity. Other screens start it through the static enter method, which needs only
 * the calling activity.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class ThirdPartyServicesActivity extends BaseActivity {

    private final String TAG = ThirdPartyServicesActivity.class.getSimpleName();
    public static void enterThirdPartyServicesActivity(Activity activity){
        Intent intent = new Intent(activity,ThirdPartyServicesActivity.class);
        activity.startActivity(intent);
    }
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_service);
        // Must follow setContentView, since binding looks views up in the inflated layout, and
        // must come before initToolbar, which reads titleLayout.
        ButterKnife.bind(this);
        initToolbar();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.thirdPartyServices));
    }


    @OnClick({R.id.xiaoDuLinearLayout,R.id.tmallElfLinearLayout})
    public void onClick(View view){
        // The annotation binds just these two ids, so the switch has a case for each bound view.
        switch (view.getId()){
            case R.id.xiaoDuLinearLayout:
                XiaoDuActivity.enterXiaoDuActivity(this);
                break;
            case R.id.tmallElfLinearLayout:
                TmallElfActivity.enterTmallElfActivity(this);
                break;
        }
    }
}
