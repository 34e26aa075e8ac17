/*
 * ButterKnife view binder for MyTimePickerActivity. It fills the activity's view fields by id, and
 * it routes clicks on nextTv through a debouncing listener to onClick. unbind() nulls every bound
 * field, removes that listener, and rejects a second call.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.NumberPickerView;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class MyTimePickerActivity_ViewBinding implements Unbinder {
  private MyTimePickerActivity target;

  /**
   * The clickable view is kept so that unbind() can detach its listener after target has been
   * cleared.
   */
  private View viewNextTv;

  public MyTimePickerActivity_ViewBinding(MyTimePickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyTimePickerActivity_ViewBinding(final MyTimePickerActivity target, View source) {
    this.target = target;

    View view;
    target.pickerHour = Utils.findRequiredViewAsType(source, R.id.picker_hour, "field 'pickerHour'", NumberPickerView.class);
    target.pickerMinute = Utils.findRequiredViewAsType(source, R.id.picker_minute, "field 'pickerMinute'", NumberPickerView.class);
    target.repeat = Utils.findRequiredViewAsType(source, R.id.repeat, "field 'repeat'", TextView.class);
    target.repeatLinearLayout = Utils.findRequiredViewAsType(source, R.id.repeatLinearLayout, "field 'repeatLinearLayout'", LinearLayout.class);
    // nextTv is first found as a plain View, so that both the listener and the typed field can use
    // the same lookup.
    view = Utils.findRequiredView(source, R.id.nextTv, "field 'nextTv' and method 'onClick'");
    target.nextTv = Utils.castView(view, R.id.nextTv, "field 'nextTv'", TextView.class);
    viewNextTv = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // debounced, which keeps a quick double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
  }

  @Override
  public void unbind() {
    MyTimePickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerHour = null;
    target.pickerMinute = null;
    target.repeat = null;
    target.repeatLinearLayout = null;
    target.nextTv = null;
    target.titleLayout = null;

    // The listener is removed so the view no longer holds a callback into the unbound activity.
    viewNextTv.setOnClickListener(null);
    viewNextTv = null;
  }
}
