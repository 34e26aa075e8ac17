/*
 * Binds AutomaticSceneActivity's RecyclerView field from the given root, or from the window's
 * decor view in the one-argument form, and clears it on unbind. A second unbind throws because
 * target is already null.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class AutomaticSceneActivity_ViewBinding implements Unbinder {
  private AutomaticSceneActivity target;

  @UiThread
  public AutomaticSceneActivity_ViewBinding(AutomaticSceneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutomaticSceneActivity_ViewBinding(AutomaticSceneActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a RecyclerView.
    target.automaticSceneRecyclerView = Utils.findRequiredViewAsType(source, R.id.automaticSceneRecyclerView, "field 'automaticSceneRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutomaticSceneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.automaticSceneRecyclerView = null;
  }
}
