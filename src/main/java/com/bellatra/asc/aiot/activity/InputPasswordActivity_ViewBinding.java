/*
 * Writes seven views from an InputPasswordActivity's layout into its fields, checking each view's
 * type where one is given. No view gets a listener, so the class keeps no private View fields.
 * unbind only nulls the activity fields, and it can succeed just once.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;

/**
 * ButterKnife 自动生成的 InputPasswordActivity 视图绑定类。
 * 该类提供将布局中的视图与 Activity 字段绑定的功能。
 */
public class InputPasswordActivity_ViewBinding implements Unbinder {
    private InputPasswordActivity target; // 目标 Activity 实例

    public InputPasswordActivity_ViewBinding(InputPasswordActivity target) {
        this(target, target.getWindow().getDecorView()); // 委托调用视图查找构造方法
    }

    public InputPasswordActivity_ViewBinding(InputPasswordActivity target, View source) {
        this.target = target; // 初始化目标 Activity 实例

        // The three password and code inputs are cast to TextInputLayoutFix; if any of these ids
        // has a different widget type in the layout, binding fails here.
        target.verificationCodeEt = Utils.findRequiredViewAsType(source, R.id.verificationCodeEt, "field 'verificationCodeEt'", TextInputLayoutFix.class);
        target.complete = Utils.findRequiredViewAsType(source, R.id.complete, "field 'complete'", TextView.class);
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEt'", TextInputLayoutFix.class);
        target.surePasswordEt = Utils.findRequiredViewAsType(source, R.id.surePasswordEt, "field 'surePasswordEt'", TextInputLayoutFix.class);
        // findRequiredView is called without a type, so inputPassHint receives a plain View from
        // R.id.setPassHint and no cast can fail; the field name differs from the id.
        target.inputPassHint = Utils.findRequiredView(source, R.id.setPassHint, "field 'inputPassHint'");
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The field sendCode is filled from R.id.sendVerCode, another place where the field name
        // and the id differ.
        target.sendCode = Utils.findRequiredViewAsType(source, R.id.sendVerCode, "field 'sendCode'", TextView.class);
    }

    @Override
    public void unbind() {
        InputPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared."); // 检查绑定是否已被清除

        this.target = null; // 清除目标引用

        // 清除所有视图引用
        target.verificationCodeEt = null;
        target.complete = null;
        target.passwordEt = null;
        target.surePasswordEt = null;
        target.inputPassHint = null;
        target.title = null;
        target.sendCode = null;
    }
}
