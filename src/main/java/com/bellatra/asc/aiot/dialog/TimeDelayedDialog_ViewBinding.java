/*
 * Wires a TimeDelayedDialog to its layout: the constructor fills the minute and second picker
 * fields and attaches a click listener to the confirm view, and unbind undoes both. The
 * one-argument constructor searches the dialog window's decor view, so the window must already
 * exist. Lookups go through ButterKnife Utils, which throw when a required id is missing from the
 * searched tree.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.NumberPickerView;

public class TimeDelayedDialog_ViewBinding
implements Unbinder {
    private TimeDelayedDialog target;
    private View sureClickView;

    public TimeDelayedDialog_ViewBinding(TimeDelayedDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public TimeDelayedDialog_ViewBinding(final TimeDelayedDialog target, View source) {
        this.target = target;
        target.pickerMinute = Utils.findRequiredViewAsType(source, R.id.picker_minute, "field 'pickerMinute'", NumberPickerView.class);
        target.pickerSecond = Utils.findRequiredViewAsType(source, R.id.picker_second, "field 'pickerSecond'", NumberPickerView.class);
        View view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
        this.sureClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        TimeDelayedDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail fast on the null check above.
        this.target = null;
        target.pickerMinute = null;
        target.pickerSecond = null;
        this.sureClickView.setOnClickListener(null);
        this.sureClickView = null;
    }
}
