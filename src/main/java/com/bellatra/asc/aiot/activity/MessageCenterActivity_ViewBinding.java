/*
 * ButterKnife view binder for MessageCenterActivity. The constructor looks up the RecyclerView and
 * toolbar by id, either in the window's decor view or in a given source view, and stores them in
 * the activity's fields. unbind() nulls those fields, and it may run only once.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // requested type.
    target.msgRecyleView = Utils.findRequiredViewAsType(source, R.id.messageCenterLinearLayout, "field 'msgRecyleView'", RecyclerView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
  }

  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    // A second unbind() fails here, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgRecyleView = null;
    target.titleLayout = null;
  }
}
