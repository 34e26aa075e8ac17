/*
 * ButterKnife finds and runs this binding class when FalifaguiDialogText calls
 * ButterKnife.bind(this). It looks up the text view and the sure and cancel buttons in the
 * dialog's view tree and sends both button clicks to onViewClicked. It keeps the two button views
 * so that unbind can detach their listeners later.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class FalifaguiDialogText_ViewBinding implements Unbinder {
  private FalifaguiDialogText target;

  private View view7f0a0793;

  private View view7f0a016d;

  public FalifaguiDialogText_ViewBinding(FalifaguiDialogText target) {
    // The dialog's decor view is the search root, so binding must run after setContentView or the
    // required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  public FalifaguiDialogText_ViewBinding(final FalifaguiDialogText target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // goes into that error message.
    target.wg_pricy_use = Utils.findRequiredViewAsType(source, R.id.wg_pricy_use, "field 'wg_pricy_use'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
    view7f0a0793 = view;
    // DebouncingOnClickListener drops further clicks that arrive before the first one has been
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view7f0a016d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FalifaguiDialogText target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wg_pricy_use = null;

    view7f0a0793.setOnClickListener(null);
    view7f0a0793 = null;
    view7f0a016d.setOnClickListener(null);
    view7f0a016d = null;
  }
}
