/*
 * Holds typed references to the nine required views of the activity_fullscreen layout, among them
 * an ImageView and a UniversalVideoView with a UniversalMediaController. inflate inflates the
 * layout detached, optionally adds it to the given parent, and hands the root to bind. bind
 * resolves each ID in order and either builds the binding or throws NullPointerException naming
 * the first ID not found.
 */
package org.telvofen.tpvcamerapanel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telvofen.tpvcamerapanel.R;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.customvideoplayer.UniversalMediaController;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.customvideoplayer.UniversalVideoView;

public final class ActivityFullscreenBinding implements ViewBinding {
  /**
   * The root view as cast in bind, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * bind requires both imageView and videoView, so the layout must contain both.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final UniversalMediaController mediaController;

  @NonNull
  public final LinearLayout selectedImageButtonBlock;

  @NonNull
  public final ImageButton selectedimageDelete;

  @NonNull
  public final ImageButton selectedimageSystempopup;

  @NonNull
  public final ImageView selectionBack;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final UniversalVideoView videoView;

  private ActivityFullscreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull ImageView imageView, @NonNull UniversalMediaController mediaController,
      @NonNull LinearLayout selectedImageButtonBlock, @NonNull ImageButton selectedimageDelete,
      @NonNull ImageButton selectedimageSystempopup, @NonNull ImageView selectionBack,
      @NonNull RelativeLayout toolbar, @NonNull UniversalVideoView videoView) {
    this.rootView = rootView;
    this.date = date;
    this.imageView = imageView;
    this.mediaController = mediaController;
    this.selectedImageButtonBlock = selectedImageButtonBlock;
    this.selectedimageDelete = selectedimageDelete;
    this.selectedimageSystempopup = selectedimageSystempopup;
    this.selectionBack = selectionBack;
    this.toolbar = toolbar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root; attaching, if asked for,
    // happens on the next lines.
    View root = inflater.inflate(R.layout.activity_fullscreen, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on failure it holds the ID that was missing.
    int id;
    // Each null result breaks out of this block, skipping the constructor call and reaching the
    // exception.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.media_controller;
      // findChildViewById is generic, so the assignment fixes the result's type; a view of another
      // class under this ID fails with ClassCastException.
      UniversalMediaController mediaController = ViewBindings.findChildViewById(rootView, id);
      if (mediaController == null) {
        break missingId;
      }

      id = R.id.selected_image_button_block;
      LinearLayout selectedImageButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageButtonBlock == null) {
        break missingId;
      }

      id = R.id.selectedimage_delete;
      ImageButton selectedimageDelete = ViewBindings.findChildViewById(rootView, id);
      if (selectedimageDelete == null) {
        break missingId;
      }

      id = R.id.selectedimage_systempopup;
      ImageButton selectedimageSystempopup = ViewBindings.findChildViewById(rootView, id);
      if (selectedimageSystempopup == null) {
        break missingId;
      }

      id = R.id.selection_back;
      ImageView selectionBack = ViewBindings.findChildViewById(rootView, id);
      if (selectionBack == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoView;
      UniversalVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the root must be a ConstraintLayout for
      // this cast.
      return new ActivityFullscreenBinding((ConstraintLayout) rootView, date, imageView,
          mediaController, selectedImageButtonBlock, selectedimageDelete, selectedimageSystempopup,
          selectionBack, toolbar, videoView);
    }
    // Turns the failing ID into its resource name, for example one ending in id/videoView if only
    // the video view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
