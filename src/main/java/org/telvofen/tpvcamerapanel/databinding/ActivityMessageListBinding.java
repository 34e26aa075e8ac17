/*
 * Holds direct references to the 21 views of the activity_message_list layout plus its
 * ConstraintLayout root, so callers read fields instead of looking views up themselves. Both
 * inflate overloads end in bind, which resolves each view by id in a fixed order and builds an
 * instance only when every lookup succeeds. The first absent view stops the search and is reported
 * through a NullPointerException carrying its resource name; views after it are not checked. All
 * fields are final and set once in the private constructor, so an instance refers only to the
 * views found when it was bound.
 */
package org.telvofen.tpvcamerapanel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telvofen.tpvcamerapanel.R;

/**
 * A view binding class for the layout resource {@code /layout/activity_message_list.xml}.
 *
 * <p>To get an instance of this class, use
 * {@link ActivityMessageListBinding#inflate(LayoutInflater)} or
 * {@link ActivityMessageListBinding#inflate(LayoutInflater, ViewGroup, boolean)} as appropriate.
 *
 * <p>Alternatively, an already inflated {@code /layout/activity_message_list.xml} can be bound with
 * {@link ActivityMessageListBinding#bind(View)}.
 */
public final class ActivityMessageListBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and exposed only through getRoot, which narrows the
   * ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelall;

  @NonNull
  public final TextView classifyTextSelected;

  @NonNull
  public final TextView dateOfImage;

  @NonNull
  public final LinearLayout dateSelection;

  @NonNull
  public final TextView dateTextSelected;

  @NonNull
  public final ImageButton deletebutton;

  @NonNull
  public final LinearLayout deletebuttonblock;

  /**
   * Both toolbars are androidx.appcompat Toolbar instances, so the layout must declare that class
   * for these ids or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Toolbar idToolbar;

  @NonNull
  public final Toolbar idToolbarSelected;

  @NonNull
  public final ConstraintLayout imageSelectedBlock;

  @NonNull
  public final LinearLayout messageClassification;

  /**
   * The only RecyclerView in the binding; nothing here sets its adapter or layout manager, so the
   * caller must supply them.
   */
  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final LinearLayout messageListEmpty;

  @NonNull
  public final LinearLayout msgHeader;

  @NonNull
  public final TextView select;

  @NonNull
  public final TextView selectall;

  @NonNull
  public final ImageView selectedImage;

  @NonNull
  public final LinearLayout selectedImageButtonBlock;

  @NonNull
  public final ImageButton selectedimageDelete;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView typeOfDetection;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor only stores them.
   */
  private ActivityMessageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelall, @NonNull TextView classifyTextSelected,
      @NonNull TextView dateOfImage, @NonNull LinearLayout dateSelection,
      @NonNull TextView dateTextSelected, @NonNull ImageButton deletebutton,
      @NonNull LinearLayout deletebuttonblock, @NonNull Toolbar idToolbar,
      @NonNull Toolbar idToolbarSelected, @NonNull ConstraintLayout imageSelectedBlock,
      @NonNull LinearLayout messageClassification, @NonNull RecyclerView messageList,
      @NonNull LinearLayout messageListEmpty, @NonNull LinearLayout msgHeader,
      @NonNull TextView select, @NonNull TextView selectall, @NonNull ImageView selectedImage,
      @NonNull LinearLayout selectedImageButtonBlock, @NonNull ImageButton selectedimageDelete,
      @NonNull TextView toolbarTitle, @NonNull TextView typeOfDetection) {
    this.rootView = rootView;
    this.cancelall = cancelall;
    this.classifyTextSelected = classifyTextSelected;
    this.dateOfImage = dateOfImage;
    this.dateSelection = dateSelection;
    this.dateTextSelected = dateTextSelected;
    this.deletebutton = deletebutton;
    this.deletebuttonblock = deletebuttonblock;
    this.idToolbar = idToolbar;
    this.idToolbarSelected = idToolbarSelected;
    this.imageSelectedBlock = imageSelectedBlock;
    this.messageClassification = messageClassification;
    this.messageList = messageList;
    this.messageListEmpty = messageListEmpty;
    this.msgHeader = msgHeader;
    this.select = select;
    this.selectall = selectall;
    this.selectedImage = selectedImage;
    this.selectedImageButtonBlock = selectedImageButtonBlock;
    this.selectedimageDelete = selectedimageDelete;
    this.toolbarTitle = toolbarTitle;
    this.typeOfDetection = typeOfDetection;
  }

  /**
   * Returns the same root view that was passed to bind, typed as ConstraintLayout so callers need
   * no cast to use layout-specific API.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is inflated detached and without layout params
   * from any parent.
   */
  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent's LayoutParams be generated
    // for the root, while the actual add is left to the step below.
    View root = inflater.inflate(R.layout.activity_message_list, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; the single-argument overload never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so a missing child id still throws after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree that carries these ids, such as one inflated elsewhere; rootView itself
   * must be a ConstraintLayout for the cast at the end.
   */
  @NonNull
  public static ActivityMessageListBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Labeled block: each failed lookup breaks out past the return, so control reaches the throw
    // only on the first absent view. For example, if dateOfImage is missing, date_selection and
    // every later id are never looked up.
    missingId: {
      // Lookups run in the same order as the fields. findChildViewById searches rootView's
      // children and their descendants, so an id placed on rootView itself would not be found.
      id = R.id.cancelall;
      TextView cancelall = ViewBindings.findChildViewById(rootView, id);
      if (cancelall == null) {
        break missingId;
      }

      id = R.id.classify_text_selected;
      TextView classifyTextSelected = ViewBindings.findChildViewById(rootView, id);
      if (classifyTextSelected == null) {
        break missingId;
      }

      id = R.id.dateOfImage;
      TextView dateOfImage = ViewBindings.findChildViewById(rootView, id);
      if (dateOfImage == null) {
        break missingId;
      }

      id = R.id.date_selection;
      LinearLayout dateSelection = ViewBindings.findChildViewById(rootView, id);
      if (dateSelection == null) {
        break missingId;
      }

      id = R.id.date_text_selected;
      TextView dateTextSelected = ViewBindings.findChildViewById(rootView, id);
      if (dateTextSelected == null) {
        break missingId;
      }

      id = R.id.deletebutton;
      ImageButton deletebutton = ViewBindings.findChildViewById(rootView, id);
      if (deletebutton == null) {
        break missingId;
      }

      id = R.id.deletebuttonblock;
      LinearLayout deletebuttonblock = ViewBindings.findChildViewById(rootView, id);
      if (deletebuttonblock == null) {
        break missingId;
      }

      id = R.id.idToolbar;
      Toolbar idToolbar = ViewBindings.findChildViewById(rootView, id);
      if (idToolbar == null) {
        break missingId;
      }

      id = R.id.idToolbarSelected;
      Toolbar idToolbarSelected = ViewBindings.findChildViewById(rootView, id);
      if (idToolbarSelected == null) {
        break missingId;
      }

      id = R.id.imageSelectedBlock;
      ConstraintLayout imageSelectedBlock = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectedBlock == null) {
        break missingId;
      }

      id = R.id.message_classification;
      LinearLayout messageClassification = ViewBindings.findChildViewById(rootView, id);
      if (messageClassification == null) {
        break missingId;
      }

      id = R.id.message_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.message_list_empty;
      LinearLayout messageListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (messageListEmpty == null) {
        break missingId;
      }

      id = R.id.msg_header;
      LinearLayout msgHeader = ViewBindings.findChildViewById(rootView, id);
      if (msgHeader == null) {
        break missingId;
      }

      id = R.id.select;
      TextView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.selectall;
      TextView selectall = ViewBindings.findChildViewById(rootView, id);
      if (selectall == null) {
        break missingId;
      }

      id = R.id.selected_image;
      ImageView selectedImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedImage == null) {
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

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.typeOfDetection;
      TextView typeOfDetection = ViewBindings.findChildViewById(rootView, id);
      if (typeOfDetection == null) {
        break missingId;
      }

      // Reached only when all 21 lookups returned non-null; the cast still throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityMessageListBinding((ConstraintLayout) rootView, cancelall,
          classifyTextSelected, dateOfImage, dateSelection, dateTextSelected, deletebutton,
          deletebuttonblock, idToolbar, idToolbarSelected, imageSelectedBlock,
          messageClassification, messageList, messageListEmpty, msgHeader, select, selectall,
          selectedImage, selectedImageButtonBlock, selectedimageDelete, toolbarTitle,
          typeOfDetection);
    }
    // getResourceName gives the package:type/entry form of the id, e.g.
    // "org.telvofen.tpvcamerapanel:id/cancelall" when cancelall is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the type thrown for a layout that lacks a required id; callers see
    // the resource name rather than the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
