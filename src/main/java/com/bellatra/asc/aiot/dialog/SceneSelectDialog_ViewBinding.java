/*
 * Binding for SceneSelectDialog. The constructor looks up two text views and three clickable rows
 * under a root view and stores the text views in the dialog's fields. It routes each row's click
 * to onViewClicked, which tells the rows apart by id; unbind undoes all of it. Each lookup is
 * required, so a layout missing one of these ids makes construction throw.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class SceneSelectDialog_ViewBinding implements Unbinder {
  private SceneSelectDialog target;

  private View view7f0a02bb;

  private View view7f0a028e;

  private View view7f0a016d;

  public SceneSelectDialog_ViewBinding(SceneSelectDialog target) {
    // Uses the window's decor view as the root, so views can only be found after the dialog's
    // content view is set. onCreate does this before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public SceneSelectDialog_ViewBinding(final SceneSelectDialog target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.executeTv = Utils.findRequiredViewAsType(source, R.id.executeTv, "field 'executeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.executeLinearLayout, "method 'onViewClicked'");
    view7f0a02bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editLinearLayout, "method 'onViewClicked'");
    view7f0a028e = view;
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
    SceneSelectDialog target = this.target;
    // A second unbind throws instead of passing over fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.executeTv = null;

    view7f0a02bb.setOnClickListener(null);
    view7f0a02bb = null;
    view7f0a028e.setOnClickListener(null);
    view7f0a028e = null;
    view7f0a016d.setOnClickListener(null);
    view7f0a016d = null;
  }
}
