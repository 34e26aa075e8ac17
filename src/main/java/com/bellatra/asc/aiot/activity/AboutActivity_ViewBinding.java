/*
 * Wires AboutActivity's views and clicks: the constructor finds each required view in the given
 * root and assigns the four TextView fields. It routes taps on the check, agreement and policy
 * views to onViewClicked through debouncing listeners. unbind undoes this by clearing the fields
 * and listeners, and it refuses a second call.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  private View checkNewVersionView;

  private View userAgreementView;

  private View privacyPolicyView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as root, so setContentView must already have run, as it does in
    // AboutActivity.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.versionView = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionView'", TextView.class);
    View view;
    // Throws if the layout lacks this id, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.checkNewVersion, "field 'checkNewVersion' and method 'onViewClicked'");
    target.checkNewVersion = Utils.castView(view, R.id.checkNewVersion, "field 'checkNewVersion'", TextView.class);
    checkNewVersionView = view;
    // The debouncing listener ignores further taps until the main thread has moved past the
    // current one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.panelText = Utils.findRequiredViewAsType(source, R.id.panelText, "field 'panelText'", TextView.class);
    target.panelVersion = Utils.findRequiredViewAsType(source, R.id.panelVersion, "field 'panelVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userAgreement, "method 'onViewClicked'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyPolicy, "method 'onViewClicked'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionView = null;
    target.checkNewVersion = null;
    target.panelText = null;
    target.panelVersion = null;

    checkNewVersionView.setOnClickListener(null);
    checkNewVersionView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
