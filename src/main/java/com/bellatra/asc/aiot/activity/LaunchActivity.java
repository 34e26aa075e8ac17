/*
 * Shows the splash screen and decides where to go next. The legal and service agreement dialog
 * appears until the user accepts it; accepting saves a flag, and refusing exits the app. Once the
 * flag is set, a Runnable on the main-thread Handler polls BaseApplication.isConfigValid once a
 * second. When the config is valid, or the retries run out, the code opens the main screen or the
 * login screen, depending on SmartHomeSDK.isLogin, and finishes the activity. onDestroy removes
 * any pending check, so a destroyed activity never starts a new screen.
 */
package com.bellatra.asc.aiot.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.bellatra.asc.aiot.MainActivity;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.dialog.FalifaguiDialogText;
import com.bellatra.asc.aiot.dialog.HasTitleHintDialogText;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.utils.log.TLog;

/**
 * 应用程序启动页面，负责处理用户首次启动时的法规与服务协议展示、
 * 登录状态检查及初始配置验证。
 */
public class LaunchActivity extends AppCompatActivity {
    private static final String TAG = "LaunchActivity";

    /**
     * 剩余的配置检查重试次数。
     * 该变量用于控制在应用程序启动时验证配置的重试次数，
     * 初始为50次。每次重试之间会有1秒的间隔。
     */
    private int mRetryCount;

    /**
     * 用于安排配置检查任务的 Handler。
     */
    private final Handler mHandler = new Handler();

    /**
     * 配置检查任务，负责定期验证应用程序的初始配置状态。
     * 使用 Handler 进行延时执行，如果配置验证失败，则尝试重新验证。
     */
    private final Runnable mConfigCheck = new Runnable() {
        @Override
        public void run() {
            verifyConfig(); // 调用验证配置的方法
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.launch_screen); // 设置启动页布局

        // The counter is reset in each onCreate, so a recreated activity gets a full set of
        // retries again.
        mRetryCount = 50; // 初始化重试次数

        // 检查法规与服务协议对话框是否已显示
        boolean hasShowFalifagui = SPUtils.getInstance().getBoolean("HAS_SHOW_FALIFAGUI");
        TLog.d(TAG, "hasShowFalifagui = " + hasShowFalifagui);
        // SPUtils.getBoolean returns false for a key that was never stored, so a first launch
        // always takes the dialog path.
        if (!hasShowFalifagui) {
            showfalifaguiHeFuwuxieyiDialog(); // 显示法规与服务协议对话框
        } else {
            initStartUp(); // 初始化启动流程
        }
    }

    /**
     * 初始化启动流程，开始配置验证。
     */
    private void initStartUp() {
        // Posting instead of calling verifyConfig directly runs the first check after onCreate
        // returns, once the main-thread queue reaches it.
        mHandler.post(mConfigCheck); // 发起配置检查任务
    }

    @Override
    protected void onDestroy() {
        // Without this line, a delayed check could still fire after the activity is gone and
        // launch MainActivity or LoginActivity from a dead context.
        mHandler.removeCallbacks(mConfigCheck); // 移除未执行的配置检查任务
        super.onDestroy();
    }

    /**
     * 根据用户的登录状态决定启动哪个 Activity。
     * 如果已经登录，则进入主界面；否则进入登录界面。
     */
    private void startDeviceListActivities() {
        if (SmartHomeSDK.isLogin()) {
            MainActivity.enterMainActivity(this, 0); // 进入主界面
        } else {
            LoginActivity.launch(this); // 进入登录界面
        }
        finish(); // 结束当前 Activity
    }

    /**
     * 验证应用程序的初始配置状态。
     * 如果配置有效，启动设备列表；否则，尝试重新验证。
     */
    private void verifyConfig() {
        // The null check covers the case where the application object is not yet available; that
        // case counts as "not valid" and is retried.
        if (BaseApplication.getBaseApplication() != null && BaseApplication.getBaseApplication().isConfigValid()) {
            startDeviceListActivities(); // 配置有效，启动设备列表
        } else {
            if (mRetryCount > 0) {
                // Worked trace: the first check sees 50, reposts and drops to 49; the fiftieth
                // check sees 1 and drops to 0; the fifty-first, about 50 seconds in, sees 0 and
                // proceeds anyway.
                mHandler.postDelayed(mConfigCheck, 1000); // 延迟重试
                mRetryCount--; // 减少重试计数
            } else {
                // 重试次数已用完，强制启动设备列表
                startDeviceListActivities();
                finish(); // 结束当前 Activity
            }
        }
    }

    /**
     * 显示法规与服务协议对话框，询问用户是否接受协议。
     */
    private void showfalifaguiHeFuwuxieyiDialog() {
        FalifaguiDialogText falifaguiDialogText = new FalifaguiDialogText(this);
        falifaguiDialogText.setHintListener(new FalifaguiDialogText.HintListener() {
            @Override
            public void sure(int index) {
                // Index 0 is the only choice that moves launch forward; 1 and 2 open a detail
                // dialog, and any other index does nothing.
                switch (index) {
                    case 0:
                        // The flag is saved only on acceptance, so a user who refuses sees the
                        // dialog again on the next launch.
                        SPUtils.getInstance().put("HAS_SHOW_FALIFAGUI", true); // 标记为已显示
                        initStartUp(); // 继续初始化
                        break;
                    case 1:
                        showFaGuiHintDialog(); // 显示法规说明对话框
                        break;
                    case 2:
                        showYongHuHintDialog(); // 显示用户协议对话框
                        break;
                }
            }

            @Override
            public void cancel() {
                // Refusing calls exitApp directly, without marking the agreement as shown.
                BaseApplication.getBaseApplication().exitApp(); // 用户拒绝协议，退出应用
            }
        });
        falifaguiDialogText.show(); // 显示对话框
    }

    /**
     * 显示法规说明对话框。
     */
    private void showFaGuiHintDialog() {
        HasTitleHintDialogText hasTitleHintDialogText = new HasTitleHintDialogText(this, 1);
        // Both callbacks are empty, so closing this detail dialog starts no further step in the
        // launch flow.
        hasTitleHintDialogText.setHintListener(new HasTitleHintDialogText.HintListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void sure() {
            }
        });
        hasTitleHintDialogText.show(); // 显示对话框
    }

    /**
     * 显示用户协议对话框。
     */
    private void showYongHuHintDialog() {
        HasTitleHintDialogText hasTitleHintDialogText = new HasTitleHintDialogText(this, 0);
        // Same as the other detail dialog, but built with a different second constructor argument;
        // its callbacks are empty too.
        hasTitleHintDialogText.setHintListener(new HasTitleHintDialogText.HintListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void sure() {
            }
        });
        hasTitleHintDialogText.show(); // 显示对话框
    }
}
