/*
 * ButterKnife runs this binding class for HasTitleHintDialogText when its onCreate calls
 * ButterKnife.bind(this). It finds the WebView and sends sure-button clicks to onViewClicked.
 * unbind clears the field and detaches the click listener.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class HasTitleHintDialogText_ViewBinding implements Unbinder {
  private HasTitleHintDialogText target;

  private View view7f0a0793;

  public HasTitleHintDialogText_ViewBinding(HasTitleHintDialogText target) {
    // The decor view is the search root, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public HasTitleHintDialogText_ViewBinding(final HasTitleHintDialogText target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such id or if the view is not a WebView.
    target.privacyAndPolicyView = Utils.findRequiredViewAsType(source, R.id.privacyAndPolicyView, "field 'privacyAndPolicyView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
    view7f0a0793 = view;
    // Quick repeated taps are merged into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HasTitleHintDialogText target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacyAndPolicyView = null;

    view7f0a0793.setOnClickListener(null);
    view7f0a0793 = null;
  }
}
