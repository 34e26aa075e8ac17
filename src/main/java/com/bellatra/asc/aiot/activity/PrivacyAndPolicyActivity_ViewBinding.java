/*
 * Butter Knife binding for PrivacyAndPolicyActivity: the constructor finds the WebView in the
 * given root view, by default the window's decor view, and assigns it to the activity; unbind
 * clears it and may run only once.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class PrivacyAndPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyAndPolicyActivity target;

  public PrivacyAndPolicyActivity_ViewBinding(PrivacyAndPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyAndPolicyActivity_ViewBinding(PrivacyAndPolicyActivity target, View source) {
    this.target = target;

    target.privacyAndPolicyView = Utils.findRequiredViewAsType(source, R.id.privacyAndPolicyView, "field 'privacyAndPolicyView'", WebView.class);
  }

  @Override
  public void unbind() {
    PrivacyAndPolicyActivity target = this.target;
    // Calling unbind twice throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacyAndPolicyView = null;
  }
}
