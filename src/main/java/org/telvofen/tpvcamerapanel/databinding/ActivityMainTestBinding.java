/*
 * Binds the activity_main_test layout, whose ConstraintLayout root must contain one Button with ID
 * clicky. inflate inflates the layout detached, optionally adds it to the parent, and calls bind.
 * bind returns the binding, or throws NullPointerException naming clicky's resource ID if the
 * button is absent.
 */
package org.telvofen.tpvcamerapanel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telvofen.tpvcamerapanel.R;

public final class ActivityMainTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button clicky;

  private ActivityMainTestBinding(@NonNull ConstraintLayout rootView, @NonNull Button clicky) {
    this.rootView = rootView;
    this.clicky = clicky;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself; a non-null parent is then
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clicky;
      Button clicky = ViewBindings.findChildViewById(rootView, id);
      if (clicky == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ActivityMainTestBinding((ConstraintLayout) rootView, clicky);
    }
    // Reached only when clicky is missing, since it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
