/*
 * ButterKnife runs this binding class for GatewaySelectDialog when its onCreate calls
 * ButterKnife.bind(this). It looks up the RecyclerView and the title view and sends cancel-button
 * clicks to onViewClicked. unbind clears those fields and the button's listener.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class GatewaySelectDialog_ViewBinding implements Unbinder {
  private GatewaySelectDialog target;

  private View view7f0a016d;

  public GatewaySelectDialog_ViewBinding(GatewaySelectDialog target) {
    // The search starts at the decor view, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  public GatewaySelectDialog_ViewBinding(final GatewaySelectDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or if the view is not a RecyclerView.
    target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.typeRecyclerView, "field 'typeRecyclerView'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view7f0a016d = view;
    // Repeated quick taps are merged into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GatewaySelectDialog target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeRecyclerView = null;
    target.titleTv = null;

    view7f0a016d.setOnClickListener(null);
    view7f0a016d = null;
  }
}
