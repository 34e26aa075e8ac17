/*
 * Binds the message_item layout to typed fields. inflate builds the view tree, optionally adds it
 * to a parent, and passes it to bind. bind finds each required child by id, then either returns a
 * binding holding all of them or throws, naming the first missing id. Every field is final and set
 * once in the private constructor, so a binding never changes which views it points to.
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

import org.telvofen.tpvcamerapanel.R;

public final class MessageItemBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot. bind fills it by casting the view it is
   * given, so that view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView messageSnapshot;

  @NonNull
  public final ImageView messageitemIcon;

  @NonNull
  public final LinearLayout msgDescblock;

  @NonNull
  public final TextView msgDescription;

  @NonNull
  public final TextView msgType;

  @NonNull
  public final ImageView selected;

  @NonNull
  public final Button viewMsg;

  /**
   * Private, so the only way to get an instance is through bind, directly or via inflate, after
   * all eight children have been found non-null.
   */
  private MessageItemBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull ImageView messageSnapshot, @NonNull ImageView messageitemIcon,
      @NonNull LinearLayout msgDescblock, @NonNull TextView msgDescription,
      @NonNull TextView msgType, @NonNull ImageView selected, @NonNull Button viewMsg) {
    this.rootView = rootView;
    this.date = date;
    this.messageSnapshot = messageSnapshot;
    this.messageitemIcon = messageitemIcon;
    this.msgDescblock = msgDescblock;
    this.msgDescription = msgDescription;
    this.msgType = msgType;
    this.selected = selected;
    this.viewMsg = viewMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false, so the inflated tree is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand below. LayoutInflater returns
    // the parent rather than the new root when it attaches, and bind needs the root.
    View root = inflater.inflate(R.layout.message_item, parent, false);
    // A true attachToParent needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first null, so id holds the last id tried. If
    // both date and msg_type are absent, the error names date.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.message_snapshot;
      ImageView messageSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (messageSnapshot == null) {
        break missingId;
      }

      id = R.id.messageitem_icon;
      ImageView messageitemIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageitemIcon == null) {
        break missingId;
      }

      id = R.id.msg_descblock;
      LinearLayout msgDescblock = ViewBindings.findChildViewById(rootView, id);
      if (msgDescblock == null) {
        break missingId;
      }

      id = R.id.msg_description;
      TextView msgDescription = ViewBindings.findChildViewById(rootView, id);
      if (msgDescription == null) {
        break missingId;
      }

      id = R.id.msg_type;
      TextView msgType = ViewBindings.findChildViewById(rootView, id);
      if (msgType == null) {
        break missingId;
      }

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.view_msg;
      Button viewMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewMsg == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new MessageItemBinding((LinearLayout) rootView, date, messageSnapshot, messageitemIcon,
          msgDescblock, msgDescription, msgType, selected, viewMsg);
    }
    // getResourceName turns the int id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
