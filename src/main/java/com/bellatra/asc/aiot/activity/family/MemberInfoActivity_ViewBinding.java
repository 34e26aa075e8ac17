/*
 * Looks up MemberInfoActivity's views from a root view and stores them in the activity's fields,
 * failing if a required view is missing or has the wrong type. Clicks on four of them (the remark
 * row, the family rights row, the transfer layout and the delete text) all go to the activity's
 * single onViewClicked handler. Those four views are also kept in this object's fields so that
 * unbind can detach their listeners. unbind clears everything and may run only once.
 */
package com.bellatra.asc.aiot.activity.family;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class MemberInfoActivity_ViewBinding implements Unbinder {
  private MemberInfoActivity target;

  /**
   * Remark row, kept so unbind can remove its listener. The next three fields do the same for the
   * delete text, the family rights row and the transfer layout.
   */
  private View view7f0a0653;

  private View view7f0a0225;

  private View view7f0a0306;

  private View view7f0a083e;

  public MemberInfoActivity_ViewBinding(MemberInfoActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
    this.target = target;

    View view;
    target.familyMemberIv = Utils.findRequiredViewAsType(source, R.id.familyMemberIv, "field 'familyMemberIv'", ImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nickNameTv, "field 'nickNameTv'", TextView.class);
    // A view that is both a field and a click target is looked up once and then cast, so the
    // stored view and the listener's view are the same object.
    view = Utils.findRequiredView(source, R.id.remarkLinearLayout, "field 'remarkLinearLayout' and method 'onViewClicked'");
    target.remarkLinearLayout = Utils.castView(view, R.id.remarkLinearLayout, "field 'remarkLinearLayout'", LinearLayout.class);
    view7f0a0653 = view;
    // The listener is debounced, so a quick repeated tap is dropped. All four listeners forward to
    // one handler, which must tell the views apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.associatedAccountNumberTv = Utils.findRequiredViewAsType(source, R.id.associatedAccountNumberTv, "field 'associatedAccountNumberTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remarkTv, "field 'remarkTv'", TextView.class);
    target.familyRightsTv = Utils.findRequiredViewAsType(source, R.id.familyRightsTv, "field 'familyRightsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.familyRightsLinearLayout, "field 'familyRightsLinearLayout' and method 'onViewClicked'");
    target.familyRightsLinearLayout = Utils.castView(view, R.id.familyRightsLinearLayout, "field 'familyRightsLinearLayout'", LinearLayout.class);
    view7f0a0306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transferFamilyManagementPowerLayout, "field 'transferFamilyManagementPowerLayout' and method 'onViewClicked'");
    // The view is stored as a plain View with no cast, so a view of any type at this id is
    // accepted.
    target.transferFamilyManagementPowerLayout = view;
    view7f0a083e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteMemberTv, "field 'deleteMemberTv' and method 'onViewClicked'");
    target.deleteMemberTv = Utils.castView(view, R.id.deleteMemberTv, "field 'deleteMemberTv'", TextView.class);
    view7f0a0225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The toolbarTitle id fills the field named titleLayout.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
  }

  @Override
  public void unbind() {
    MemberInfoActivity target = this.target;
    // A second call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyMemberIv = null;
    target.nickNameTv = null;
    target.remarkLinearLayout = null;
    target.associatedAccountNumberTv = null;
    target.remarkTv = null;
    target.familyRightsTv = null;
    target.familyRightsLinearLayout = null;
    target.transferFamilyManagementPowerLayout = null;
    target.deleteMemberTv = null;
    target.titleLayout = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    view7f0a0653.setOnClickListener(null);
    view7f0a0653 = null;
    view7f0a0306.setOnClickListener(null);
    view7f0a0306 = null;
    view7f0a083e.setOnClickListener(null);
    view7f0a083e = null;
    view7f0a0225.setOnClickListener(null);
    view7f0a0225 = null;
  }
}
