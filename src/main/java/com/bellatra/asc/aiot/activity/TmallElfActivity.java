/*
 * Screen with one entry row that opens TmallElfWebActivity when tapped. onCreate binds the views
 * and sets the toolbar title first. Its static enter method starts it from any activity.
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

public class TmallElfActivity extends BaseActivity {

    public static void enterTmallElfActivity(Activity activity){
        Intent intent = new Intent(activity,TmallElfActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    private final String TAG = TmallElfActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmall_elf);
        ButterKnife.bind(this);
        initToolbar();

    }


    private void initToolbar() {
        // The title is taken from the connect string resource, not from one named after this
        // screen.
        titleLayout.setTitle(getResources().getString(R.string.connect));
    }


    @OnClick(R.id.tmallElfWebLinearLayout)
    public void onClick(View view){
        // The switch has one case, matching the single bound id; any other id does nothing.
        switch (view.getId()){
            case R.id.tmallElfWebLinearLayout:
                TmallElfWebActivity.enterTmallElfWebActivity(this);
                break;
        }
    }
}
