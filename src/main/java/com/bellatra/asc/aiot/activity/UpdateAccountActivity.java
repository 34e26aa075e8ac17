/*
 * Account screen that shows the stored account number and starts the password change flow.
 * onCreate binds views, sets up the toolbar, and then fills phoneTv from shared preferences, so
 * the field holds the saved value before any tap. Tapping the change-password row passes phoneTv's
 * current text to VideoCallChangePasswordActivity. The toolbar's navigation button opens
 * MainActivity through unLogin.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.MainActivity;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;

public class UpdateAccountActivity extends BaseActivity {

    public static void enterUpdateAccountActivity(Activity activity){
        Intent intent = new Intent(activity,UpdateAccountActivity.class);
        activity.startActivity(intent);
    }

    private static final String TAG = UpdateAccountActivity.class.getSimpleName();
    @BindView(R.id.phoneTv)
    TextInputLayoutFix phoneTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_account);
        ButterKnife.bind(this);
        initToolbar();
        // initData comes after binding, since phoneTv is only assigned once ButterKnife.bind has
        // run.
        initData();
    }

    /**
     * Shows the number the user logged in with, which every login path saves under the "ACCOUNT" key.
     */
    private void initData() {
        phoneTv.setText(SharedPreferencesUtils.getStringParam(this,"ACCOUNT",""));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.idToolbar);
        // Comes before the navigation listener is set, because installing the toolbar as action
        // bar sets up its own navigation handling, which would replace a listener set earlier.
        setSupportActionBar(toolbar);
        //返回图标
        toolbar.setNavigationIcon(R.mipmap.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unLogin();
            }
        });
    }

    private void unLogin() {
        // Navigation goes to MainActivity with a fixed 0 argument; this screen itself is not
        // finished here.
        MainActivity.enterMainActivity(this,0);
    }

    @OnClick(R.id.changePasswordTv)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.changePasswordTv:
                enterPassword();
                break;
        }
    }

    private void enterPassword() {
        // Sends what phoneTv holds when clicked, which starts as the stored account number.
        VideoCallChangePasswordActivity.enterInputPasswordActivity(this,phoneTv.getText().toString());
    }
}
