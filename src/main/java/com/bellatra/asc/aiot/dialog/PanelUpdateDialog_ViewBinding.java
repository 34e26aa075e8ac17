/*
 * Binds a PanelUpdateDialog to its views: the hint, cancel and sure text views are found in the
 * source view and stored in the dialog's fields. Clicks on cancel and sure pass through debouncing
 * listeners to onViewClicked, which tells them apart by id. unbind clears the fields and both
 * listeners and throws if it is called again.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class PanelUpdateDialog_ViewBinding implements Unbinder {
    private PanelUpdateDialog target;

    private View view7f0a0171;
    private View view7f0a0793;

    public PanelUpdateDialog_ViewBinding(PanelUpdateDialog target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    public PanelUpdateDialog_ViewBinding(final PanelUpdateDialog target, View source) {
        this.target = target;

        target.hintData = Utils.findRequiredViewAsType(source, R.id.hintData, "field 'hintData'", TextView.class);
        View view;
        // The button is looked up as a View for the listener and cast to TextView for the field; a
        // missing or wrongly typed view throws here.
        view = Utils.findRequiredView(source, R.id.cancelTv, "field 'cancelTv' and method 'onViewClicked'");
        target.cancelTv = Utils.castView(view, R.id.cancelTv, "field 'cancelTv'", TextView.class);
        view7f0a0171 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
        target.sure = Utils.castView(view, R.id.sure, "field 'sure'", TextView.class);
        view7f0a0793 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PanelUpdateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hintData = null;
        target.cancelTv = null;
        target.sure = null;

        // Both click listeners are removed through the views kept in this binding, apart from the
        // dialog's fields, which were cleared above.
        view7f0a0171.setOnClickListener(null);
        view7f0a0171 = null;
        view7f0a0793.setOnClickListener(null);
        view7f0a0793 = null;
    }
}
