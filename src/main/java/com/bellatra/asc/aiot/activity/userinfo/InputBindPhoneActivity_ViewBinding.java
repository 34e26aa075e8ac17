/*
 * Connects an InputBindPhoneActivity to the views of its layout. The two-argument constructor
 * looks up each required view by id and stores it in the activity's fields. It sends clicks on
 * sendVerificationTv and bindPhoneTv to the activity's onViewClicked through debouncing listeners.
 * Those two clicked views are also kept in this object's own fields, so unbind can detach their
 * listeners later. unbind nulls the activity's view fields and works only once per binding.
 */
package com.bellatra.asc.aiot.activity.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class InputBindPhoneActivity_ViewBinding implements Unbinder {
  private InputBindPhoneActivity target;

  private View view7f0a071a;

  private View view7f0a0107;

  public InputBindPhoneActivity_ViewBinding(InputBindPhoneActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public InputBindPhoneActivity_ViewBinding(final InputBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.verificationCodeEt = Utils.findRequiredViewAsType(source, R.id.verificationCodeEt, "field 'verificationCodeEt'", EditText.class);
    // The description string names both the field and the method, so a failed lookup reports both
    // in its error message.
    view = Utils.findRequiredView(source, R.id.sendVerificationTv, "field 'sendVerificationTv' and method 'onViewClicked'");
    target.sendVerificationTv = Utils.castView(view, R.id.sendVerificationTv, "field 'sendVerificationTv'", TextView.class);
    view7f0a071a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.errorHintTv = Utils.findRequiredViewAsType(source, R.id.errorHintTv, "field 'errorHintTv'", TextView.class);
    target.errorLinearLayout = Utils.findRequiredViewAsType(source, R.id.errorLinearLayout, "field 'errorLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bindPhoneTv, "field 'bindPhoneTv' and method 'onViewClicked'");
    target.bindPhoneTv = Utils.castView(view, R.id.bindPhoneTv, "field 'bindPhoneTv'", TextView.class);
    view7f0a0107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    InputBindPhoneActivity target = this.target;
    // A second unbind call throws here instead of silently clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verificationCodeEt = null;
    target.sendVerificationTv = null;
    target.errorHintTv = null;
    target.errorLinearLayout = null;
    target.bindPhoneTv = null;

    // Removing the listeners means these views no longer reach the activity through their click
    // callbacks.
    view7f0a071a.setOnClickListener(null);
    view7f0a071a = null;
    view7f0a0107.setOnClickListener(null);
    view7f0a0107 = null;
  }
}
