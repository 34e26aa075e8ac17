/*
 * Shows account-security details for the logged-in user, read from the cached "USER_LOGIN_INFO"
 * and "USER_INFO" entries. It chooses between an email layout and a mobile layout depending on
 * whether the login id looks like an email. Its rows open screens for binding an account, changing
 * the password, deleting the account and binding a phone. The activity opts into EventBus and
 * re-runs initData on the UPDATE_BIND_ACCOUNT, UPDATE_BING_PHONE and UPDATE_USER_DATA events, so
 * changes made on other screens appear here. A Baidu location client and listener can store the
 * detected city in preferences.
 */
package com.bellatra.asc.aiot.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.BindAccountActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.greenrobot.eventbus.Subscribe;

public class AccountSecurityActivity extends BaseActivity {

    @BindView(R.id.mobileNumberTv)
    TextView mobileNumberTv;
    @BindView(R.id.emailTv)
    TextView emailTv;
    @BindView(R.id.nicknameTv)
    TextView nicknameTv;
    @BindView(R.id.mobileNumberRightTv)
    TextView mobileNumberRightTv;
    @BindView(R.id.emailRightTv)
    TextView emailRightTv;
    @BindView(R.id.emailFillTv)
    TextView emailFillTv;
    @BindView(R.id.emailLinearLayout)
    LinearLayout emailLinearLayout;
    @BindView(R.id.regionLinearLayout)
    LinearLayout regionLinearLayout;

    @BindView(R.id.bindAccountLinearLayout)
    LinearLayout bindAccountLinearLayout;

    @BindView(R.id.mobileNumberLinearLayout)
    LinearLayout mobileNumberLinearLayout;

    @BindView(R.id.bindAccountTv)
    TextView bindAccountTv;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    private final String TAG = AccountSecurityActivity.class.getSimpleName();
    /**
     * Created and started in getCity; null until then.
     */
    public LocationClient mLocationClient = null;
    /**
     * Registered with the location client in getCity, and receives the location result
     * asynchronously.
     */
    public BDLocationListener myListener = new MyLocationListener();

    public static void enterAccountSecurityActivity(Activity mContext) {
        Intent intent = new Intent(mContext, AccountSecurityActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);
        initToolbar();
        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.accountSecurity));
    }

    private void initData() {
        UserLoginInfo userLoginInfo = SharedPreferencesUtils.getObjectParam(this, "USER_LOGIN_INFO", UserLoginInfo.class);
        User user = SharedPreferencesUtils.getObjectParam(this, "USER_INFO", User.class);
        // The "bound" label appears when the cached user has a non-empty mobile number or email.
        // This method only ever makes the label visible; it never hides it.
        if (user != null && ((user.getMobile() != null && !user.getMobile().isEmpty()) || (user.getEmail() != null && !user.getEmail().isEmpty()))) {
            bindAccountTv.setText(getString(R.string.thing_ble_bound));
            bindAccountTv.setVisibility(View.VISIBLE);
        }
        if (userLoginInfo != null) {
            String userNumber = userLoginInfo.getUserNumber();
            if (Utils.isEmail(userNumber)) {
                emailRightTv.setVisibility(View.GONE);
                emailFillTv.setVisibility(View.VISIBLE);
                emailTv.setText(userNumber);
                String accountNumber = userLoginInfo.getUserNumber();
                if (!TextUtils.isEmpty(accountNumber)) {
                    mobileNumberTv.setText(accountNumber);
                    mobileNumberRightTv.setVisibility(View.GONE);
                }
                regionLinearLayout.setVisibility(View.GONE);
                emailLinearLayout.setVisibility(View.VISIBLE);
                mobileNumberLinearLayout.setVisibility(View.GONE);
            } else {
                // For a non-email login id, the id is shown as the mobile number, and only the
                // mobile row stays visible.
                mobileNumberTv.setText(userLoginInfo.getUserNumber());
                mobileNumberRightTv.setVisibility(View.GONE);
                regionLinearLayout.setVisibility(View.GONE);
                emailLinearLayout.setVisibility(View.GONE);
                mobileNumberLinearLayout.setVisibility(View.VISIBLE);
            }
        }
        // Falls back to "china" when no country name is saved; the result is shown in nicknameTv.
        String stringParam = SharedPreferencesUtils.getStringParam(this, "COUNTRY_NAME_STRING", "china");
        nicknameTv.setText(stringParam);
    }


    private void getCity() {
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式：高精度
        option.setCoorType("bd09ll");
        //设置返回经纬度坐标类型：百度经纬度坐标
        option.setIsNeedAddress(true);
        //需要地址信息
        option.setNeedDeviceDirect(true);
        //设置需要设备方向结果
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        // Both start and requestLocation are needed before a result arrives. The result comes
        // later, in MyLocationListener.onReceiveLocation.
        mLocationClient.requestLocation();
        //获取定位结果
        TLog.d(TAG, " init getCity() ");
    }

    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored. A location whose city is null still goes on to be saved
            // and shown.
            if (location == null) {
                return;
            }
            String city = location.getCity();
            // The city is stored under "CITY_NAME" before the view is updated.
            SharedPreferencesUtils.setParam(AccountSecurityActivity.this, "CITY_NAME", city);
            nicknameTv.setText(city);
            TLog.d(TAG, " location City = " + city);
        }
    }


    @OnClick({R.id.bindAccountLinearLayout, R.id.changeLoginPasswordLinearLayout,
            R.id.deleteAccountLinearLayout, R.id.mobileNumberLinearLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bindAccountLinearLayout:
                BindAccountActivity.enterBindAccountActivity(this);
                break;
            case R.id.changeLoginPasswordLinearLayout:
                ChangeLoginPasswordActivity.enterChangeLoginPasswordActivity(this);
                break;
            case R.id.deleteAccountLinearLayout:
                DeleteVideoCallAccountActivity.enterDeleteVideoCallAccountActivity(this);
                break;
            case R.id.mobileNumberLinearLayout:
                User  user = SharedPreferencesUtils.getObjectParam(this, "USER_INFO", User.class);
                // The mobile row leads to BindPhoneActivity only when the cached username is an
                // email. Otherwise the tap does nothing.
                if(user != null && Utils.isEmail(user.getUsername())) {
                    BindPhoneActivity.enterBindPhoneActivity(this);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * With no threadMode given, EventBus calls this method on the posting thread. The
     * UPDATE_USER_DATA events posted by AccountActivity come from the main thread.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        String eventType = messageEvent.getEventType();
        // All three handled event types trigger the same full reload from the cache; any other
        // type is ignored.
        switch (eventType) {
            case "UPDATE_BIND_ACCOUNT":
                initData();
                break;
            case "UPDATE_BING_PHONE":
                initData();
                break;
            case "UPDATE_USER_DATA":
                initData();
                break;
            default:
                break;
        }
    }


}
