/*
 * Connects the three condition rows of AddConditionDialog to its onViewClicked and undoes that on
 * unbind. Each row is looked up in the source view, kept in a field, and given a debouncing
 * listener that forwards the tapped view. unbind clears those listeners and references and can run
 * only once.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class AddConditionDialog_ViewBinding implements Unbinder {
  private AddConditionDialog target;

  private View view7f0a0949;
  private View view7f0a080f;
  private View view7f0a02a5;

  public AddConditionDialog_ViewBinding(AddConditionDialog target) {
    // The decor view must already contain the inflated layout, or the required rows below cannot
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public AddConditionDialog_ViewBinding(final AddConditionDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.weatherChangesLinearLayout, "method 'onViewClicked'");
    view7f0a0949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timingLinearLayout, "method 'onViewClicked'");
    view7f0a080f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.equipmentStatusChangeLinearLayout, "method 'onViewClicked'");
    view7f0a02a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the rows from calling back into a dialog that has been unbound.
    view7f0a0949.setOnClickListener(null);
    view7f0a0949 = null;
    view7f0a080f.setOnClickListener(null);
    view7f0a080f = null;
    view7f0a02a5.setOnClickListener(null);
    view7f0a02a5 = null;
  }
}
