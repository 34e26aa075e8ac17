/*
 * Wraps the dialog_camera_layout view tree: a LinearLayout root holding seven required children,
 * one of them a ThingCameraView. The inflate overloads inflate the layout, optionally add it to a
 * parent, and then hand off to bind. bind resolves each child by id and throws on the first one
 * that is missing. Once built, the instance only hands out the views it was given.
 */
package org.telvofen.tpvcamerapanel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;

import org.telvofen.tpvcamerapanel.R;

/**
 * A view binding class for the layout resource {@code /layout/dialog_camera_layout.xml}.
 *
 * <p>To get an instance of this class, use
 * {@link DialogCameraLayoutBinding#inflate(LayoutInflater)} or
 * {@link DialogCameraLayoutBinding#inflate(LayoutInflater, ViewGroup, boolean)} as appropriate.
 *
 * <p>Alternatively, an already inflated {@code /layout/dialog_camera_layout.xml} can be bound with
 * {@link DialogCameraLayoutBinding#bind(View)}.
 */
public final class DialogCameraLayoutBinding implements ViewBinding {
  /**
   * Private root returned by getRoot as a LinearLayout; bind casts the supplied view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonGroup;

  /**
   * Typed as ThingCameraView, so the layout must use that class for camera_video or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final ThingCameraView cameraVideo;

  @NonNull
  public final TextView connecting;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button ignore;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private DialogCameraLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonGroup, @NonNull ThingCameraView cameraVideo,
      @NonNull TextView connecting, @NonNull ImageView icon, @NonNull Button ignore,
      @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.cameraVideo = cameraVideo;
    this.connecting = connecting;
    this.icon = icon;
    this.ignore = ignore;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null. The inflater is given attachToRoot false,
   * and the add happens explicitly before binding.
   */
  @NonNull
  public static DialogCameraLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_camera_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out here past the return. For example, a layout without icon
    // stops after connecting and reports icon, leaving ignore, text and title unchecked.
    missingId: {
      id = R.id.button_group;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      // The order of the checks decides which id is named when several are missing: the earliest
      // one in this sequence wins.
      id = R.id.camera_video;
      ThingCameraView cameraVideo = ViewBindings.findChildViewById(rootView, id);
      if (cameraVideo == null) {
        break missingId;
      }

      id = R.id.connecting;
      TextView connecting = ViewBindings.findChildViewById(rootView, id);
      if (connecting == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ignore;
      Button ignore = ViewBindings.findChildViewById(rootView, id);
      if (ignore == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only once all seven children are found; the cast fails if the root is not a
      // LinearLayout.
      return new DialogCameraLayoutBinding((LinearLayout) rootView, buttonGroup, cameraVideo,
          connecting, icon, ignore, text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
