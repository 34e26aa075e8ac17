package org.telvofen.tpvcamerapanel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telvofen.tpvcamerapanel.R;

/**
 * A view binding class for the layout resource {@code /layout/layout_first_use.xml}.
 *
 * <p>To get an instance of this class, use
 * {@link LayoutFirstUseBinding#inflate(LayoutInflater)} or
 * {@link LayoutFirstUseBinding#inflate(LayoutInflater, ViewGroup, boolean)} as appropriate.
 *
 * <p>Alternatively, an already inflated {@code /layout/layout_first_use.xml} can be bound with
 * {@link LayoutFirstUseBinding#bind(View)}.
 */
public final class LayoutFirstUseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * first_use is the only view looked up, so it is the only id bind can report missing.
   */
  @NonNull
  public final ImageView firstUse;

  @NonNull
  public final LinearLayout firstUseContainer;

  /**
   * firstUseContainer and rootView receive the same object from bind.
   */
  private LayoutFirstUseBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstUse,
      @NonNull LinearLayout firstUseContainer) {
    this.rootView = rootView;
    this.firstUse = firstUse;
    this.firstUseContainer = firstUseContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFirstUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFirstUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView attaches. A true attachToParent with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_first_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFirstUseBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.first_use;
      ImageView firstUse = ViewBindings.findChildViewById(rootView, id);
      if (firstUse == null) {
        break missingId;
      }

      // The container is the root view itself, taken without a lookup, so it can never be reported
      // missing. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout firstUseContainer = (LinearLayout) rootView;

      // Both the root and firstUseContainer are the same view.
      return new LayoutFirstUseBinding((LinearLayout) rootView, firstUse, firstUseContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
