/*
 * Butter Knife binding for PanelApkInstall: the constructor finds the progress bar in the given
 * root view and assigns it to the activity, and unbind clears it.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class PanelApkInstall_ViewBinding implements Unbinder {
  private PanelApkInstall target;

  public PanelApkInstall_ViewBinding(PanelApkInstall target) {
    this(target, target.getWindow().getDecorView());
  }

  public PanelApkInstall_ViewBinding(PanelApkInstall target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PanelApkInstall target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
