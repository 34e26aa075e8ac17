/*
 * Shows a screen whose toolbar is titled from R.string.xiaoDu and does nothing more in the code
 * here. It is opened through enterXiaoDuWebActivity. onCreate sets the layout before binding so
 * that the toolbar field is found.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

/**
 * 小度语音
 */

public class XiaoDuWebActivity extends BaseActivity {

    private final String TAG = XiaoDuWebActivity.class.getSimpleName();
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;


    /**
     * Started from XiaoDuActivity's row click, with no extras.
     */
    public static void enterXiaoDuWebActivity(Activity activity) {
        Intent intent = new Intent(activity, XiaoDuWebActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_du_web);
        ButterKnife.bind(this);

        initToolbar();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.xiaoDu));
    }
}
