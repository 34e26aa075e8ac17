/*
 * Binds the inital_image layout: a FrameLayout root with three ImageViews and a RelativeLayout,
 * each resolved by id. Inflation routes through bind, which stops at the first absent id and
 * throws a NullPointerException carrying its resource name. A returned binding therefore has all
 * four children set.
 */
package org.telvofen.tpvcamerapanel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telvofen.tpvcamerapanel.R;

/**
 * A view binding class for the layout resource {@code /layout/inital_image.xml}.
 *
 * <p>To get an instance of this class, use
 * {@link InitalImageBinding#inflate(LayoutInflater)} or
 * {@link InitalImageBinding#inflate(LayoutInflater, ViewGroup, boolean)} as appropriate.
 *
 * <p>Alternatively, an already inflated {@code /layout/inital_image.xml} can be bound with
 * {@link InitalImageBinding#bind(View)}.
 */
public final class InitalImageBinding implements ViewBinding {
  /**
   * FrameLayout root, exposed through getRoot with that type; bind casts the given view to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView isVideo;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final ImageView selection;

  private InitalImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView isVideo,
      @NonNull ImageView preview, @NonNull RelativeLayout relative, @NonNull ImageView selection) {
    this.rootView = rootView;
    this.isVideo = isVideo;
    this.preview = preview;
    this.relative = relative;
    this.selection = selection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitalImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies the layout params; it must be non-null when attachToParent is true because
   * addView is called on it.
   */
  @NonNull
  public static InitalImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inital_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitalImageBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Lookups go isVideo, preview, relative, selection. A missing preview, for instance, is the
    // one reported even if selection is also absent.
    missingId: {
      id = R.id.isVideo;
      ImageView isVideo = ViewBindings.findChildViewById(rootView, id);
      if (isVideo == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.relative;
      RelativeLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.selection;
      ImageView selection = ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
        break missingId;
      }

      // All four lookups have succeeded here; a root that is not a FrameLayout fails this cast
      // with ClassCastException.
      return new InitalImageBinding((FrameLayout) rootView, isVideo, preview, relative, selection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name of the first missing view
    // only.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
