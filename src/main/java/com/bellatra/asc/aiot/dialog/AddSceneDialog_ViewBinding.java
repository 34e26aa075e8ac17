/*
 * Connects the task and delay rows of AddSceneDialog to its onViewClicked. Both rows share one
 * handler, and the dialog tells them apart by view id. References are kept so that unbind, allowed
 * once, can remove the listeners.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class AddSceneDialog_ViewBinding implements Unbinder {
  private AddSceneDialog target;

  private View view7f0a0091;
  private View view7f0a021c;

  public AddSceneDialog_ViewBinding(AddSceneDialog target) {
    // Uses the dialog window's decor view, which must already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddSceneDialog_ViewBinding(final AddSceneDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming the bound method in the message.
    view = Utils.findRequiredView(source, R.id.addSceneTaskLinearLayout, "method 'onViewClicked'");
    view7f0a0091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delayedLayout, "method 'onViewClicked'");
    view7f0a021c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, since target is nulled here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a0091.setOnClickListener(null);
    view7f0a0091 = null;
    view7f0a021c.setOnClickListener(null);
    view7f0a021c = null;
  }
}
