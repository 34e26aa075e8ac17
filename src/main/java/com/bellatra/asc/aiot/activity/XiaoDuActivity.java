/*
 * Shows a screen with a toolbar titled from R.string.connect and one tappable row, and tapping
 * that row opens XiaoDuWebActivity. Other screens open it through the static enterXiaoDuActivity
 * helper. onCreate sets the layout before ButterKnife.bind so that the bound toolbar field exists
 * when initToolbar runs.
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

/**
 * 小度
 */

public class XiaoDuActivity extends BaseActivity {

    private final String TAG = XiaoDuActivity.class.getSimpleName();
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;


    /**
     * Starts the screen from the given activity with an Intent that carries no extras.
     */
    public static void enterXiaoDuActivity(Activity activity) {
        Intent intent = new Intent(activity, XiaoDuActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_du);
        ButterKnife.bind(this);

        initToolbar();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.connect));
    }

    @OnClick(R.id.xiaoDuLinearLayout)
    public void onClick(View view) {
        // The switch has one case, so any other view id passed in is ignored.
        switch (view.getId()) {
            case R.id.xiaoDuLinearLayout:
                XiaoDuWebActivity.enterXiaoDuWebActivity(this);
                break;
        }
    }
}
