/*
 * Wires BindPhoneActivity's annotated fields to views found under a root view, and routes clicks
 * on the country and send views to the activity's onClick. The one-argument constructor uses the
 * window's decor view as that root. unbind undoes the wiring: it nulls the six view fields,
 * removes both click listeners and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.bellatra.asc.aiot.activity.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the marker that bindings were already cleared.
   */
  private BindPhoneActivity target;

  /**
   * Held only so unbind can detach the click listener from this view.
   */
  private View countryView;

  private View getVerificationView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onClick'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    countryView = view;
    // The debouncing listener ignores a repeat click that arrives before its re-enable step has
    // run on the main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getVerification, "field 'getVerification' and method 'onClick'");
    target.getVerification = Utils.castView(view, R.id.getVerification, "field 'getVerification'", TextView.class);
    getVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.errorHintTv = Utils.findRequiredViewAsType(source, R.id.errorHintTv, "field 'errorHintTv'", TextView.class);
    target.errorLinearLayout = Utils.findRequiredViewAsType(source, R.id.errorLinearLayout, "field 'errorLinearLayout'", LinearLayout.class);
    target.editLinearLayout = Utils.findRequiredViewAsType(source, R.id.editLinearLayout, "field 'editLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.country = null;
    target.phoneNumber = null;
    target.getVerification = null;
    target.errorHintTv = null;
    target.errorLinearLayout = null;
    target.editLinearLayout = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous listener objects.
    countryView.setOnClickListener(null);
    countryView = null;
    getVerificationView.setOnClickListener(null);
    getVerificationView = null;
  }
}
