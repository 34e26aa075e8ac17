/*
 * Connects HelpDialog's layout views to its field and click handler. The constructor finds the
 * RecyclerView and the cancel view in the given root, which is the dialog's decor view by default.
 * It then routes cancel clicks through a debouncing listener into onViewClicked. unbind reverses
 * this, clearing the field and the click listener.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class HelpDialog_ViewBinding implements Unbinder {
  private HelpDialog target;

  private View cancelView;

  public HelpDialog_ViewBinding(HelpDialog target) {
    // The decor view must already hold the dialog layout, so this needs setContentView to have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public HelpDialog_ViewBinding(final HelpDialog target, View source) {
    this.target = target;

    View view;
    target.speechPhraseRecyclerView = Utils.findRequiredViewAsType(source, R.id.speechPhraseRecyclerView, "field 'speechPhraseRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HelpDialog target = this.target;
    // Clearing works once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speechPhraseRecyclerView = null;

    // Uses the saved cancelView reference because the dialog has no field for that view.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
