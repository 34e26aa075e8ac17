/*
 * Binding for SelectRoleDialog. It stores the radio group in mRadioGroup and routes clicks on the
 * administrator row, the ordinary member row and the confirm button to onViewClicked. unbind
 * clears the field and the three listeners. Each view is required, so a layout lacking any of
 * these ids fails at bind time.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class SelectRoleDialog_ViewBinding implements Unbinder {
  private SelectRoleDialog target;

  private View view7f0a0095;

  private View view7f0a0594;

  private View view7f0a0793;

  public SelectRoleDialog_ViewBinding(SelectRoleDialog target) {
    // Takes the dialog window's decor view as the root, which is why bind is called after
    // setContentView in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public SelectRoleDialog_ViewBinding(final SelectRoleDialog target, View source) {
    this.target = target;

    View view;
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.administratorsLinearLayout, "method 'onViewClicked'");
    view7f0a0095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ordinaryMembersLinearLayout, "method 'onViewClicked'");
    view7f0a0594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
    view7f0a0793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectRoleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners are removed along with mRadioGroup, so after unbind no click can reach
    // onViewClicked, which dereferences that field.
    target.mRadioGroup = null;

    view7f0a0095.setOnClickListener(null);
    view7f0a0095 = null;
    view7f0a0594.setOnClickListener(null);
    view7f0a0594 = null;
    view7f0a0793.setOnClickListener(null);
    view7f0a0793 = null;
  }
}
