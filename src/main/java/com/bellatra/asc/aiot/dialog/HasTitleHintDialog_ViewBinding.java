/*
 * ButterKnife runs this binding class for HasTitleHintDialog when its onCreate calls
 * ButterKnife.bind(this). It fills the hint, title, cancel and sure text views, and it sends
 * clicks on the cancel and sure views to onViewClicked. The two button views are also kept here,
 * so unbind can remove their listeners after clearing the dialog's fields.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class HasTitleHintDialog_ViewBinding implements Unbinder {
  private HasTitleHintDialog target;

  private View view7f0a016d;

  private View view7f0a0793;

  public HasTitleHintDialog_ViewBinding(HasTitleHintDialog target) {
    // Uses the window's decor view as the root, so binding must come after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public HasTitleHintDialog_ViewBinding(final HasTitleHintDialog target, View source) {
    this.target = target;

    View view;
    target.hintData = Utils.findRequiredViewAsType(source, R.id.hintData, "field 'hintData'", TextView.class);
    // cancel and sure are both a bound field and a click source, so each view is found once and
    // then cast, with no second lookup.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view7f0a016d = view;
    // Repeated quick taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", TextView.class);
    view7f0a0793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HasTitleHintDialog target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintData = null;
    target.cancel = null;
    target.sure = null;
    target.titleTv = null;

    // Detaching the listeners stops the buttons from calling back into the dialog once the
    // bindings are cleared.
    view7f0a016d.setOnClickListener(null);
    view7f0a016d = null;
    view7f0a0793.setOnClickListener(null);
    view7f0a0793 = null;
  }
}
