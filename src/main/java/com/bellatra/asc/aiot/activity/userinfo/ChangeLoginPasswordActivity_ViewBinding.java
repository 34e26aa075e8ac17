/*
 * Binds the hint text view and the title layout of ChangeLoginPasswordActivity, and routes clicks
 * on the getVerification view to the activity's onClick through a debouncing listener. That view
 * is held only by this object, not stored in the activity. unbind clears both activity fields and
 * the listener, and throws IllegalStateException if called twice.
 */
package com.bellatra.asc.aiot.activity.userinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class ChangeLoginPasswordActivity_ViewBinding implements Unbinder {
  private ChangeLoginPasswordActivity target;

  private View getVerificationView;

  @UiThread
  public ChangeLoginPasswordActivity_ViewBinding(ChangeLoginPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeLoginPasswordActivity_ViewBinding(final ChangeLoginPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.accountVerificationHintTv = Utils.findRequiredViewAsType(source, R.id.accountVerificationHintTv, "field 'accountVerificationHintTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    // Only a method is bound to this id, so the error description mentions onClick alone.
    view = Utils.findRequiredView(source, R.id.getVerification, "method 'onClick'");
    getVerificationView = view;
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
    ChangeLoginPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountVerificationHintTv = null;
    target.titleLayout = null;

    // The listener is removed here because the activity has no field for this view that could be
    // nulled instead.
    getVerificationView.setOnClickListener(null);
    getVerificationView = null;
  }
}
