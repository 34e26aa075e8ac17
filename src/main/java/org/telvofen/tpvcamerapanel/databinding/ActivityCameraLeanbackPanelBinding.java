/*
 * Holds typed references to the fourteen required views of the activity_camera_leanback_panel
 * layout. The inflate methods inflate the layout without letting the inflater attach it,
 * optionally add it to the parent by hand, then pass the root to bind. bind looks up each required
 * child ID in a fixed order. It either builds the binding through the private constructor or
 * throws NullPointerException naming the first missing ID, so every instance has all its views set
 * and none null.
 */
package org.telvofen.tpvcamerapanel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;

import org.telvofen.tpvcamerapanel.R;

public final class ActivityCameraLeanbackPanelBinding implements ViewBinding {
  /**
   * The inflated layout root; bind casts the given view to ConstraintLayout, and getRoot returns
   * that same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAudioTalk;

  @NonNull
  public final Button btnDown;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnMute;

  @NonNull
  public final Button btnOpendoor;

  @NonNull
  public final Button btnResolution;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final Button btnUp;

  @NonNull
  public final LinearLayout buttonControlBlock;

  @NonNull
  public final ThingCameraView cameraView;

  /**
   * This is android.widget.ProgressBar, a view inside the layout, not the dialog wrapper class of
   * the same name in the utils package.
   */
  @NonNull
  public final ProgressBar connecting;

  @NonNull
  public final LinearLayout connectionError;

  @NonNull
  public final Button retry;

  @NonNull
  public final TextView title;

  private ActivityCameraLeanbackPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAudioTalk, @NonNull Button btnDown, @NonNull Button btnLeft,
      @NonNull Button btnMute, @NonNull Button btnOpendoor, @NonNull Button btnResolution,
      @NonNull Button btnRight, @NonNull Button btnUp, @NonNull LinearLayout buttonControlBlock,
      @NonNull ThingCameraView cameraView, @NonNull ProgressBar connecting,
      @NonNull LinearLayout connectionError, @NonNull Button retry, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnAudioTalk = btnAudioTalk;
    this.btnDown = btnDown;
    this.btnLeft = btnLeft;
    this.btnMute = btnMute;
    this.btnOpendoor = btnOpendoor;
    this.btnResolution = btnResolution;
    this.btnRight = btnRight;
    this.btnUp = btnUp;
    this.buttonControlBlock = buttonControlBlock;
    this.cameraView = cameraView;
    this.connecting = connecting;
    this.connectionError = connectionError;
    this.retry = retry;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned binding's root has no parent.
   */
  @NonNull
  public static ActivityCameraLeanbackPanelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraLeanbackPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself rather than the
    // parent; a non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_camera_leanback_panel, parent, false);
    if (attachToParent) {
      // Attaching is done separately and needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraLeanbackPanelBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it is exactly the ID that was not
    // found.
    int id;
    // Labeled block: any failed lookup breaks out past the return to the exception below, and
    // reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.btn_audio_talk;
      // ViewBindings.findChildViewById searches the root's descendants for the ID and returns null
      // when the ID is absent.
      Button btnAudioTalk = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioTalk == null) {
        break missingId;
      }

      id = R.id.btn_down;
      Button btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btn_left;
      Button btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_mute;
      Button btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btn_opendoor;
      Button btnOpendoor = ViewBindings.findChildViewById(rootView, id);
      if (btnOpendoor == null) {
        break missingId;
      }

      id = R.id.btn_resolution;
      Button btnResolution = ViewBindings.findChildViewById(rootView, id);
      if (btnResolution == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btn_up;
      Button btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.button_control_block;
      LinearLayout buttonControlBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonControlBlock == null) {
        break missingId;
      }

      id = R.id.camera_view;
      ThingCameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.connecting;
      ProgressBar connecting = ViewBindings.findChildViewById(rootView, id);
      if (connecting == null) {
        break missingId;
      }

      id = R.id.connection_error;
      LinearLayout connectionError = ViewBindings.findChildViewById(rootView, id);
      if (connectionError == null) {
        break missingId;
      }

      id = R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityCameraLeanbackPanelBinding((ConstraintLayout) rootView, btnAudioTalk,
          btnDown, btnLeft, btnMute, btnOpendoor, btnResolution, btnRight, btnUp, buttonControlBlock,
          cameraView, connecting, connectionError, retry, title);
    }
    // getResourceName gives the full resource name, for example one ending in id/btn_audio_talk
    // when the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than return a partial binding, since every field is declared
    // NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
