/*
 * Connects a BrightnessValueDialog to its layout. The constructor writes three looked-up views
 * into the dialog's fields and routes taps on the confirm view to the dialog's onClick. unbind()
 * reverses both steps and can succeed only once per binding.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

/**
 * Binds titleTv, seekBar and seekBarKeyTv, and sends clicks on sure to onClick.
 */
public class BrightnessValueDialog_ViewBinding implements Unbinder {
  private BrightnessValueDialog target;

  private View sureView;

  public BrightnessValueDialog_ViewBinding(BrightnessValueDialog target) {
    // The decor view is the lookup root, so the dialog's content view has to be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public BrightnessValueDialog_ViewBinding(final BrightnessValueDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has another type. The
    // quoted text names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.seekBarKeyTv = Utils.findRequiredViewAsType(source, R.id.seekBarKeyTv, "field 'seekBarKeyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure, "method 'onClick'");
    // Kept so unbind() can detach the listener later.
    sureView = view;
    // Taps that arrive in quick succession reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BrightnessValueDialog target = this.target;
    // Clearing target first makes any later unbind() call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.seekBar = null;
    target.seekBarKeyTv = null;

    // Removing the listener drops the confirm view's reference to the dialog.
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
