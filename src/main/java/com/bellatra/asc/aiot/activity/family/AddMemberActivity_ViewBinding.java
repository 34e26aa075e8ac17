/*
 * Connects AddMemberActivity's annotated members to views. The constructor looks up the country
 * name text, the account and role inputs, and the toolbar by id and stores them in the activity's
 * fields. It also routes clicks on the send button and the country row to onViewClicked, using
 * debouncing listeners that drop rapid repeat clicks. Both clickable views are kept in fields so
 * unbind can detach their listeners. unbind clears every field and the stored target, and a second
 * call throws.
 */
package com.bellatra.asc.aiot.activity.family;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class AddMemberActivity_ViewBinding implements Unbinder {
  private AddMemberActivity target;

  /**
   * view7f0a0718 holds the send-invitation view so its listener can be removed in unbind.
   */
  private View view7f0a0718;

  /**
   * view7f0a0301 holds the country row so its listener can be removed in unbind.
   */
  private View view7f0a0301;

  public AddMemberActivity_ViewBinding(AddMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddMemberActivity_ViewBinding(final AddMemberActivity target, View source) {
    this.target = target;

    View view;
    target.familyNameTv = Utils.findRequiredViewAsType(source, R.id.familyNameTv, "field 'familyNameTv'", TextView.class);
    target.accountNumberTv = Utils.findRequiredViewAsType(source, R.id.accountNumberTv, "field 'accountNumberTv'", TextInputLayoutFix.class);
    target.familyRoleTv = Utils.findRequiredViewAsType(source, R.id.familyRole, "field 'familyRoleTv'", TextInputLayoutFix.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    // Both click targets share onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.sendInvitationTv, "method 'onViewClicked'");
    view7f0a0718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.familyNameLinearLayout, "method 'onViewClicked'");
    view7f0a0301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddMemberActivity target = this.target;
    // The target is cleared right after this check, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyNameTv = null;
    target.accountNumberTv = null;
    target.familyRoleTv = null;
    target.titleLayout = null;

    // Removing the listeners drops their references to the activity that each anonymous listener
    // holds.
    view7f0a0718.setOnClickListener(null);
    view7f0a0718 = null;
    view7f0a0301.setOnClickListener(null);
    view7f0a0301 = null;
  }
}
