/*
 * Connects WeatherActivity's views to its fields and routes clicks to onViewClicked. The
 * constructor looks up seven views into the activity's fields and puts debounced click listeners
 * on seven clickable views, keeping those views so their listeners can be removed later. unbind
 * clears the fields and listeners, and it may run only once.
 */
package com.bellatra.asc.aiot.activity.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class WeatherActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that marks the bindings as cleared.
   */
  private WeatherActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View view7f0a019d;

  private View view7f0a053e;

  private View view7f0a078e;

  private View view7f0a01b5;

  private View view7f0a062b;

  private View view7f0a073b;

  private View view7f0a037e;

  public WeatherActivity_ViewBinding(WeatherActivity target) {
    // Looks views up under the window's decor view, so setContentView must already have run, as it
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public WeatherActivity_ViewBinding(final WeatherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is absent or of another type, so each field is
    // non-null after construction.
    target.cityNameTv = Utils.findRequiredViewAsType(source, R.id.cityNameTv, "field 'cityNameTv'", TextView.class);
    target.sunnyIv = Utils.findRequiredViewAsType(source, R.id.sunnyIv, "field 'sunnyIv'", ImageView.class);
    target.cloudyIv = Utils.findRequiredViewAsType(source, R.id.cloudyIv, "field 'cloudyIv'", ImageView.class);
    target.rainyIv = Utils.findRequiredViewAsType(source, R.id.rainyIv, "field 'rainyIv'", ImageView.class);
    target.snowyIv = Utils.findRequiredViewAsType(source, R.id.snowyIv, "field 'snowyIv'", ImageView.class);
    target.hazyIv = Utils.findRequiredViewAsType(source, R.id.hazyIv, "field 'hazyIv'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    view = Utils.findRequiredView(source, R.id.cityNameLinearLayout, "method 'onViewClicked'");
    view7f0a019d = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, which forwards
    // the tapped view so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextTv, "method 'onViewClicked'");
    view7f0a053e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sunnyLinearLayout, "method 'onViewClicked'");
    view7f0a078e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloudyLinearLayout, "method 'onViewClicked'");
    view7f0a01b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rainyLinearLayout, "method 'onViewClicked'");
    view7f0a062b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.snowyLinearLayout, "method 'onViewClicked'");
    view7f0a073b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hazyLinearLayout, "method 'onViewClicked'");
    view7f0a037e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherActivity target = this.target;
    // A second unbind throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityNameTv = null;
    target.sunnyIv = null;
    target.cloudyIv = null;
    target.rainyIv = null;
    target.snowyIv = null;
    target.hazyIv = null;
    target.titleLayout = null;

    // Removing each listener drops the anonymous listener's hold on the activity.
    view7f0a019d.setOnClickListener(null);
    view7f0a019d = null;
    view7f0a053e.setOnClickListener(null);
    view7f0a053e = null;
    view7f0a078e.setOnClickListener(null);
    view7f0a078e = null;
    view7f0a01b5.setOnClickListener(null);
    view7f0a01b5 = null;
    view7f0a062b.setOnClickListener(null);
    view7f0a062b = null;
    view7f0a073b.setOnClickListener(null);
    view7f0a073b = null;
    view7f0a037e.setOnClickListener(null);
    view7f0a037e = null;
  }
}
