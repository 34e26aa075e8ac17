package org.telvofen.tpvcamerapanel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telvofen.tpvcamerapanel.R;

/**
 * A view binding class for the layout resource {@code /layout/loading_animation.xml}.
 *
 * <p>To get an instance of this class, use
 * {@link LoadingAnimationBinding#inflate(LayoutInflater)} or
 * {@link LoadingAnimationBinding#inflate(LayoutInflater, ViewGroup, boolean)} as appropriate.
 *
 * <p>Alternatively, an already inflated {@code /layout/loading_animation.xml} can be bound with
 * {@link LoadingAnimationBinding#bind(View)}.
 */
public final class LoadingAnimationBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout wrapping the progress bar; bind casts to it after the lookup
   * succeeds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child view; bind fails with its id if the layout lacks it.
   */
  @NonNull
  public final ProgressBar loading;

  private LoadingAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView attaches. A true attachToParent with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.loading_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingAnimationBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Only one lookup, so the error can only name loading.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // A root of another type fails this cast with ClassCastException.
      return new LoadingAnimationBinding((ConstraintLayout) rootView, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
