package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View checkMsgImageView;

  private View aboutView;

  private View backLoginView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.checkMsgImage, "field 'checkMsgImage' and method 'onClick'");
    target.checkMsgImage = Utils.castView(view, R.id.checkMsgImage, "field 'checkMsgImage'", ImageView.class);
    checkMsgImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.backLogin, "method 'onClick'");
    backLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.checkMsgImage = null;

    checkMsgImageView.setOnClickListener(null);
    checkMsgImageView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    backLoginView.setOnClickListener(null);
    backLoginView = null;
  }
}
