package org.telvofen.tpvcamerapanel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.telvofen.tpvcamerapanel.R;

/**
 * A view binding class for the layout resource {@code /layout/header_row.xml}.
 *
 * <p>To get an instance of this class, use
 * {@link HeaderRowBinding#inflate(LayoutInflater)} or
 * {@link HeaderRowBinding#inflate(LayoutInflater, ViewGroup, boolean)} as appropriate.
 *
 * <p>Alternatively, an already inflated {@code /layout/header_row.xml} can be bound with
 * {@link HeaderRowBinding#bind(View)}.
 */
public final class HeaderRowBinding implements ViewBinding {
  /**
   * The whole layout is one TextView, so the root and header are the same object.
   */
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView header;

  private HeaderRowBinding(@NonNull TextView rootView, @NonNull TextView header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookup is made, because the root view itself is the header.
   */
  @NonNull
  public static HeaderRowBinding bind(@NonNull View rootView) {
    // Explicit null check, since no lookup would otherwise touch rootView. A null root fails here
    // with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    TextView header = (TextView) rootView;

    // Both arguments are the same view, so changes through header also change getRoot().
    return new HeaderRowBinding((TextView) rootView, header);
  }
}
