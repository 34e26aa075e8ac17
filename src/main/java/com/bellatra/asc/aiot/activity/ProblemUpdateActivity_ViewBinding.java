/*
 * Wires the feedback screen's views to its activity. The constructor looks up each required view
 * in the source view. It stores the two text inputs and five image views into the activity's
 * fields. It attaches a debounced click listener to each image and to the submit view, and all of
 * these call the activity's single onClick. Every listener-bearing view is also kept in this
 * object's own fields so that unbind can detach it later. unbind clears the activity's fields and
 * every listener, and a second call throws.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class ProblemUpdateActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, and that null is also how a
   * repeated unbind is detected.
   */
  private ProblemUpdateActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view; the other view fields below
   * serve the same purpose.
   */
  private View view7f0a03b4;

  private View view7f0a03b5;

  private View view7f0a03b6;

  private View view7f0a03b7;

  private View view7f0a03b8;

  private View view7f0a0786;

  public ProblemUpdateActivity_ViewBinding(ProblemUpdateActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the window for
    // the required lookups to find their ids.
    this(target, target.getWindow().getDecorView());
  }

  public ProblemUpdateActivity_ViewBinding(final ProblemUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.problemFeedbackEt = Utils.findRequiredViewAsType(source, R.id.problemFeedbackEt, "field 'problemFeedbackEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", EditText.class);
    // Each image is found once as a plain View, so the same reference is cast into the activity
    // field and also receives the listener. The quoted description is used in the error if the id
    // is absent.
    view = Utils.findRequiredView(source, R.id.imageView1, "field 'imageView1' and method 'onClick'");
    target.imageView1 = Utils.castView(view, R.id.imageView1, "field 'imageView1'", ImageView.class);
    view7f0a03b4 = view;
    // The debounced listener drops a tap that arrives before the previous one has been handled.
    // Accepted taps reach target.onClick with the tapped view, and the activity tells the sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView2, "field 'imageView2' and method 'onClick'");
    target.imageView2 = Utils.castView(view, R.id.imageView2, "field 'imageView2'", ImageView.class);
    view7f0a03b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView3, "field 'imageView3' and method 'onClick'");
    target.imageView3 = Utils.castView(view, R.id.imageView3, "field 'imageView3'", ImageView.class);
    view7f0a03b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView4, "field 'imageView4' and method 'onClick'");
    target.imageView4 = Utils.castView(view, R.id.imageView4, "field 'imageView4'", ImageView.class);
    view7f0a03b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView5, "field 'imageView5' and method 'onClick'");
    target.imageView5 = Utils.castView(view, R.id.imageView5, "field 'imageView5'", ImageView.class);
    view7f0a03b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit view has no activity field; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.submitTv, "method 'onClick'");
    view7f0a0786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProblemUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the null check above catches any later call.
    this.target = null;

    // Nulls the activity's view fields, so code running after unbind sees null rather than a
    // detached view.
    target.problemFeedbackEt = null;
    target.phoneEt = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listeners capture target and would otherwise keep the activity reachable through the view.
    view7f0a03b4.setOnClickListener(null);
    view7f0a03b4 = null;
    view7f0a03b5.setOnClickListener(null);
    view7f0a03b5 = null;
    view7f0a03b6.setOnClickListener(null);
    view7f0a03b6 = null;
    view7f0a03b7.setOnClickListener(null);
    view7f0a03b7 = null;
    view7f0a03b8.setOnClickListener(null);
    view7f0a03b8 = null;
    view7f0a0786.setOnClickListener(null);
    view7f0a0786 = null;
  }
}
