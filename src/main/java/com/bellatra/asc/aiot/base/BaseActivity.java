/*
 * Base for screens built on RxAppCompatActivity and IView. Subclasses opt into EventBus through
 * registerEventBus, and they get one loading dialog they can show or hide from any thread. The
 * soft keyboard is hidden when a touch lands outside the focused EditText. onDestroy undoes the
 * setup in order: it removes fragments, unregisters from EventBus, releases the ButterKnife binder
 * and then runs the framework teardown.
 */
package com.bellatra.asc.aiot.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Unbinder;

import com.bellatra.asc.aiot.dialog.LoadingDialog;
import com.trello.rxlifecycle4.LifecycleProvider;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 基类Activity(功能：初始化EventBus，等待加载对话框，隐藏键盘)
 */
public abstract class BaseActivity extends RxAppCompatActivity implements IView {

    /**
     * 加载进度对话框
     */
    private LoadingDialog progressDialog;

    /**
     * ButterKnife注解解绑初始化对象
     */
    public Unbinder unbinder;

    /**
     * 软键盘是否允许隐藏
     */
    public boolean isHideKeyboardEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so the subscription exists before the
        // activity's own creation work.
        initBase();
        super.onCreate(savedInstanceState);
        // setSystemUiVisibility replaces the whole flag set, so afterwards only the light status
        // bar flag is requested.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 初始化base基础
     */
    private void initBase() {
        if (registerEventBus()) {
            initEventBus();
        }
    }

    /**
     * 初始化EventBus
     */
    private void initEventBus() {
        // The isRegistered check avoids a second register call for the same instance, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 网络数据求情，等待显示
     *
     * @return boolean 是否显示等待框
     */
    public boolean isLoading() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 显示等待加载对话框
     *
     * @param message 显示内容
     */
    public void showLoadingDialog(String message) {
        // Posted to the UI thread so worker threads can call it. A dialog is reused only while it
        // is showing; otherwise a new LoadingDialog replaces the reference.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = new LoadingDialog(BaseActivity.this);
                }
                if (!TextUtils.isEmpty(message)) {
                }
                progressDialog.show();
            }
        });
    }

    /**
     * 隐藏等待加载对话框
     */
    public void hideLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing only while showing makes repeated or early calls a no-op.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    // 移除所有Fragment，注销EventBus并解绑ButterKnife
    @Override
    protected void onDestroy() {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                FragmentTransaction transaction = null;
                for (Fragment fragment : fragments) {
                    // Each fragment gets its own transaction, committed with
                    // commitAllowingStateLoss so it does not fail when state has already been
                    // saved. Any exception is ignored so that the rest of the teardown still runs.
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(fragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            // Ignore
        }

        // Checked the same way as registration, because subclasses whose registerEventBus returns
        // false never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // super.onDestroy runs last, after this class has released what it set up.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The count is read before super.onBackPressed, which may pop an entry. Example: with one
        // fragment entry, super pops it and the activity stays; with zero entries, finish() is
        // also called after super.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        super.onBackPressed();
        if (backStackCount == 0) {
            finish();
        }
    }

    /**
     * 监听到eventbus中有事件传递过来
     *
     * @param event
     */
    @Override
    @Subscribe
    public void onEventReceive(Object event) {

    }

    /**
     * 设置绑定ButterKnife对象
     *
     * @param binder
     */
    public void setBinder(Unbinder binder) {
        this.unbinder = binder;
    }

    /**
     * 点击事件分发机制
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, and the event is always passed on to super afterwards, so
        // hiding the keyboard never consumes the touch.
        if (isHideKeyboardEnable && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                if (view != null) {
                    hideKeyboard(view.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText焦点获取EditText范围是否已经包含手指点击范围，如果不存在，则收起键盘
     *
     * @return
     */
    public boolean isShouldHideKeyboard(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            // Bounds come from the view's position in its window plus its size. Example: an
            // EditText at (100, 200) sized 300×50 counts as hit for 100 < x < 400 and 200 < y <
            // 250, so a touch at (50, 220) returns true. The comparisons are strict, so a touch
            // exactly on an edge counts as outside.
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // 判断点击不在输入框上
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        return false;
    }

    /**
     * 关闭软键盘
     *
     * @param token
     */
    public void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    @Override
    public Object getContextObject() {
        return this;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public boolean registerEventBus() {
        // By default there is no subscription; a subclass returns true to be registered in
        // onCreate and to receive events in onEventReceive. With EventBus's default event
        // inheritance, an Object parameter matches every posted event.
        return false;
    }
}
