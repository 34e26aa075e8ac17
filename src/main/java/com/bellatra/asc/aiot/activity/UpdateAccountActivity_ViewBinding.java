/*
 * Binds UpdateAccountActivity's phoneTv field and its change-password row, and reverses both in
 * unbind(). phoneTv is looked up with a type check and assigned straight into the activity. The
 * row's view is kept in a field so its debouncing listener, which forwards taps to target.onClick,
 * can be removed later.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;

public class UpdateAccountActivity_ViewBinding implements Unbinder {
  private UpdateAccountActivity target;

  private View view7f0a0189;

  @UiThread
  public UpdateAccountActivity_ViewBinding(UpdateAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateAccountActivity_ViewBinding(final UpdateAccountActivity target, View source) {
    this.target = target;

    View view;
    // Throws if phoneTv is missing or is not a TextInputLayoutFix, so initData never sees a null
    // field after a successful bind.
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextInputLayoutFix.class);
    view = Utils.findRequiredView(source, R.id.changePasswordTv, "method 'onClick'");
    view7f0a0189 = view;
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
    UpdateAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTv = null;

    view7f0a0189.setOnClickListener(null);
    view7f0a0189 = null;
  }
}
