/*
 * Screen with only a toolbar. onCreate sets the layout, binds titleLayout through ButterKnife, and
 * then writes the title from a string resource. Callers open it with the static enter method.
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

public class TmallElfWebActivity extends BaseActivity {
    public static void enterTmallElfWebActivity(Activity activity){
        Intent intent = new Intent(activity,TmallElfWebActivity.class);
        activity.startActivity(intent);
    }
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    private final String TAG = TmallElfWebActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmall_elf_web);
        // Must run before initToolbar, which would otherwise dereference an unset titleLayout.
        ButterKnife.bind(this);
        initToolbar();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.tmallElf));
    }
}
