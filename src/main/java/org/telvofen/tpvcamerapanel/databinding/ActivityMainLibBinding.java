/*
 * Holds typed references to the ten required views of the activity_main_lib layout, such as
 * back_arrow, close, selectall, cancelall, delete, a RecyclerView and message_list_empty. inflate
 * inflates it detached, optionally adds it to a parent and calls bind. bind resolves each ID in a
 * fixed order and builds the binding only if every view is present; otherwise it throws
 * NullPointerException with the missing ID's resource name.
 */
package org.telvofen.tpvcamerapanel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telvofen.tpvcamerapanel.R;

public final class ActivityMainLibBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root is a RelativeLayout, so getRoot returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView cancelall;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final LinearLayout messageListEmpty;

  /**
   * This binding sets no adapter or layout manager on the RecyclerView; it only finds it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectall;

  @NonNull
  public final TextView selectionCheck;

  @NonNull
  public final FrameLayout topbar;

  private ActivityMainLibBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backArrow,
      @NonNull TextView cancelall, @NonNull ImageView close, @NonNull ImageView delete,
      @NonNull LinearLayout deleteLayout, @NonNull LinearLayout messageListEmpty,
      @NonNull RecyclerView recyclerView, @NonNull TextView selectall,
      @NonNull TextView selectionCheck, @NonNull FrameLayout topbar) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.cancelall = cancelall;
    this.close = close;
    this.delete = delete;
    this.deleteLayout = deleteLayout;
    this.messageListEmpty = messageListEmpty;
    this.recyclerView = recyclerView;
    this.selectall = selectall;
    this.selectionCheck = selectionCheck;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainLibBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, returning a binding whose root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainLibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the RelativeLayout root, not the parent; a given
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_main_lib, parent, false);
    if (attachToParent) {
      // The attach is done by hand; parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainLibBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the failure path can name it.
    int id;
    // Labeled block: a null lookup breaks out to the code after it, which always throws.
    missingId: {
      id = R.id.back_arrow;
      // The lookup scans rootView's descendants; a view of the wrong class under the ID fails with
      // ClassCastException at the assignment.
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.cancelall;
      TextView cancelall = ViewBindings.findChildViewById(rootView, id);
      if (cancelall == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.delete_layout;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.message_list_empty;
      LinearLayout messageListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (messageListEmpty == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectall;
      TextView selectall = ViewBindings.findChildViewById(rootView, id);
      if (selectall == null) {
        break missingId;
      }

      id = R.id.selection_check;
      TextView selectionCheck = ViewBindings.findChildViewById(rootView, id);
      if (selectionCheck == null) {
        break missingId;
      }

      id = R.id.topbar;
      FrameLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the cast requires the layout root to be a
      // RelativeLayout.
      return new ActivityMainLibBinding((RelativeLayout) rootView, backArrow, cancelall, close,
          delete, deleteLayout, messageListEmpty, recyclerView, selectall, selectionCheck, topbar);
    }
    // For example, if delete_layout were absent, the lookups from back_arrow through delete
    // succeed and the message names an ID ending in id/delete_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
