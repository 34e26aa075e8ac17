/*
 * Connects CreateAccountActivity's fields to views found under a source view and sends both click
 * targets to its onClick. The constructor resolves each view once, storing the two clickable ones
 * so unbind can detach their listeners. unbind then nulls every field, and a second call throws.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;

public class CreateAccountActivity_ViewBinding implements Unbinder {
  private CreateAccountActivity target;

  private View viewSetPassword;

  private View viewCheckBoxLinearLayout;

  @UiThread
  public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
    // Uses the window's decor view as the source, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateAccountActivity_ViewBinding(final CreateAccountActivity target, View source) {
    this.target = target;

    View view;
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", TextInputLayoutFix.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // setPassword is both a field and a click target, so the view is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.setPassword, "field 'setPassword' and method 'onClick'");
    target.setPassword = Utils.castView(view, R.id.setPassword, "field 'setPassword'", TextView.class);
    viewSetPassword = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap cannot start two checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wgAccept = Utils.findRequiredViewAsType(source, R.id.wg_accept_and_agree, "field 'wgAccept'", TextView.class);
    target.checklayout = Utils.findRequiredView(source, R.id.cheklayout, "field 'checklayout'");
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", AppCompatCheckBox.class);
    // This row is only a click target; keeping it in a field lets unbind remove its listener.
    view = Utils.findRequiredView(source, R.id.checkBoxLinearLayout, "method 'onClick'");
    viewCheckBoxLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAccountActivity target = this.target;
    // Clearing target first makes any repeated unbind fail at once instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumber = null;
    target.title = null;
    target.setPassword = null;
    target.wgAccept = null;
    target.checklayout = null;
    target.checkBox = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    viewSetPassword.setOnClickListener(null);
    viewSetPassword = null;
    viewCheckBoxLinearLayout.setOnClickListener(null);
    viewCheckBoxLinearLayout = null;
  }
}
