/*
 * Connects the activity's annotated fields and its onClick method to views in the layout. The
 * constructors look up each required view by id and cast it to the field's type. They also attach
 * click listeners to the delete and send views. unbind reverses this by clearing the fields and
 * listeners, and it may run only once.
 */
package com.bellatra.asc.aiot.activity.userinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class DeleteVideoCallAccountActivity_ViewBinding implements Unbinder {
  private DeleteVideoCallAccountActivity target;

  /**
   * Kept so unbind can detach the click listener from the delete view.
   */
  private View view2131362335;

  /**
   * Kept so unbind can detach the click listener from the send view.
   */
  private View view2131363610;

  public DeleteVideoCallAccountActivity_ViewBinding(DeleteVideoCallAccountActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeleteVideoCallAccountActivity_ViewBinding(final DeleteVideoCallAccountActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the view is missing or of the wrong
    // type.
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    target.verificationCodeEt = Utils.findRequiredViewAsType(source, R.id.verificationCodeEt, "field 'verificationCodeEt'", TextInputLayoutFix.class);
    target.currentInfo = Utils.findRequiredViewAsType(source, R.id.currentInfo, "field 'currentInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
    view2131362335 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity's
    // onClick, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendVerificationTv, "field 'sendVerificationTv' and method 'onClick'");
    target.sendVerificationTv = Utils.castView(view, R.id.sendVerificationTv, "field 'sendVerificationTv'", TextView.class);
    view2131363610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.delete_video_call_account_and_all_data = Utils.findRequiredViewAsType(source, R.id.delete_video_call_account_and_all_data, "field 'delete_video_call_account_and_all_data'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
  }

  @Override
  public void unbind() {
    DeleteVideoCallAccountActivity target = this.target;
    // A second unbind is rejected, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTv = null;
    target.verificationCodeEt = null;
    target.currentInfo = null;
    target.delete = null;
    target.sendVerificationTv = null;
    target.delete_video_call_account_and_all_data = null;
    target.titleLayout = null;

    // Listeners are cleared so the views no longer hold references back to the activity.
    view2131362335.setOnClickListener(null);
    view2131362335 = null;
    view2131363610.setOnClickListener(null);
    view2131363610 = null;
  }
}
