/*
 * Binds a LoginActivity to its layout. Six views are written into activity fields, with a type
 * check on each, and seven views get debounced click listeners that all forward to
 * target.onViewClicked. Four of the clickable views are also activity fields; country,
 * checkBoxLinearLayout and register are reachable only through this class's private references.
 * unbind nulls the six fields and clears and drops all seven listener references. It can run only
 * once, since target serves as the "still bound" flag.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;

/**
 * ButterKnife 自动生成的 Login Activity 视图绑定类。
 * 该类用于将布局中的视图与 Activity 字段绑定。
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target; // 目标 Activity 实例

    /**
     * Seven views take clicks, all routed to target.onViewClicked. country, checkBoxLinearLayout and
     * register have no Activity fields, so these references are the only way to detach their listeners.
     */
    private View phoneNumberClickableView;       // 手机号码输入框的点击事件绑定
    private View passwordClickableView;          // 密码输入框的点击事件绑定
    private View loginClickableView;             // 登录按钮的点击事件绑定
    private View forgetPasswordClickableView;    // 忘记密码按钮的点击事件绑定
    private View checkBoxLinearLayoutClickableView; // 复选框布局的点击事件绑定
    private View registerClickableView;          // 注册按钮的点击事件绑定
    private View countryClickableView;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // The decor-view search covers the whole window, so this must run after the layout is set,
        // or each required lookup throws.
        this(target, target.getWindow().getDecorView()); // 委托调用视图查找构造方法
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target; // 初始化目标 Activity 实例

        // 查找并绑定手机号输入框，并设置点击事件
        View view = Utils.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber' and method 'onViewClicked'");
        // phoneNumber is a TextInputLayoutFix, and its listener is on the layout view itself, so
        // the click handler gets that layout as p0.
        target.phoneNumber = Utils.castView(view, R.id.phoneNumber, "field 'phoneNumber'", TextInputLayoutFix.class);
        // view is reused for every clickable lookup, so the reference must be saved before the
        // next lookup reassigns it.
        phoneNumberClickableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0); // 处理点击事件
            }
        });

        // 查找并绑定密码输入框，并设置点击事件
        view = Utils.findRequiredView(source, R.id.password, "field 'password' and method 'onViewClicked'");
        target.password = Utils.castView(view, R.id.password, "field 'password'", TextInputLayoutFix.class);
        passwordClickableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0); // 处理点击事件
            }
        });

        // 查找并绑定登录按钮，并设置点击事件
        view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
        target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
        // login, forgetPassword and the two inputs each pair an activity field with a listener;
        // the handler gets the clicked view as p0 and can compare it against those fields.
        loginClickableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0); // 处理点击事件
            }
        });

        // 查找并绑定忘记密码按钮，并设置点击事件
        view = Utils.findRequiredView(source, R.id.forgetPassword, "field 'forgetPassword' and method 'onViewClicked'");
        target.forgetPassword = Utils.castView(view, R.id.forgetPassword, "field 'forgetPassword'", TextView.class);
        forgetPasswordClickableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0); // 处理点击事件
            }
        });

        // 查找并绑定复选框
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", AppCompatCheckBox.class);

        // 查找并绑定接受协议的文本视图
        target.wgAccept = Utils.findRequiredViewAsType(source, R.id.wg_accept_and_agree, "field 'wgAccept'", TextView.class);

        // 查找并设置复选框布局的点击事件
        view = Utils.findRequiredView(source, R.id.checkBoxLinearLayout, "method 'onViewClicked'");
        // This layout and the register and country views below get listeners but no activity
        // fields; these saved references are what let unbind detach them.
        checkBoxLinearLayoutClickableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0); // 处理点击事件
            }
        });

        // 查找并设置注册按钮的点击事件
        view = Utils.findRequiredView(source, R.id.register, "method 'onViewClicked'");
        registerClickableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0); // 处理点击事件
            }
        });

        // The country view follows the same listener-only pattern and is the seventh and last
        // clickable view bound.
        view = Utils.findRequiredView(source, R.id.country, "method 'onViewClicked'");
        countryClickableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind call stops here, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); // 检查绑定状态
        this.target = null; // 清除目标引用

        // 清除所有视图引用和事件监听器
        target.phoneNumber = null;
        // Six activity fields are cleared: the four clickable ones plus checkBox and wgAccept,
        // which never had a listener.
        target.password = null;
        target.login = null;
        target.forgetPassword = null;
        target.checkBox = null;
        target.wgAccept = null;

        // Each listener captures the activity, so removing it breaks the link from the view back
        // to LoginActivity before the reference is dropped.
        phoneNumberClickableView.setOnClickListener(null);
        phoneNumberClickableView = null;

        passwordClickableView.setOnClickListener(null);
        passwordClickableView = null;

        loginClickableView.setOnClickListener(null);
        loginClickableView = null;

        forgetPasswordClickableView.setOnClickListener(null);
        forgetPasswordClickableView = null;

        checkBoxLinearLayoutClickableView.setOnClickListener(null);
        checkBoxLinearLayoutClickableView = null;

        registerClickableView.setOnClickListener(null);
        registerClickableView = null;

        // country is cleared last, like the other listener-only views, because no activity field
        // points to it.
        countryClickableView.setOnClickListener(null);
        countryClickableView = null;
    }
}
