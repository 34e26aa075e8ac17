package org.telvofen.tpvcamerapanel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telvofen.tpvcamerapanel.R;

/**
 * A view binding class for the layout resource {@code /layout/activity_playback.xml}.
 *
 * <p>To get an instance of this class, use
 * {@link ActivityPlaybackBinding#inflate(LayoutInflater)} or
 * {@link ActivityPlaybackBinding#inflate(LayoutInflater, ViewGroup, boolean)} as appropriate.
 *
 * <p>Alternatively, an already inflated {@code /layout/activity_playback.xml} can be bound with
 * {@link ActivityPlaybackBinding#bind(View)}.
 */
public final class ActivityPlaybackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar idToolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private; only bind constructs it, after both toolbar views were found.
   */
  private ActivityPlaybackBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar idToolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.idToolbar = idToolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaybackBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // idToolbar is looked up first, so if both views are missing the error names idToolbar.
    missingId: {
      id = R.id.idToolbar;
      Toolbar idToolbar = ViewBindings.findChildViewById(rootView, id);
      if (idToolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // both children were found.
      return new ActivityPlaybackBinding((ConstraintLayout) rootView, idToolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
