/*
 * Wires a SwitchConditionDialog to its view tree. The four TextView fields are assigned by id, and
 * both option rows and the confirm button get listeners that forward to onViewClicked. The three
 * clickable views are kept so that unbind can detach them. unbind also clears the dialog's fields
 * and may run only once.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

/**
 * ButterKnife binding for SwitchConditionDialog. It fills the four TextView fields and routes clicks on
 * both option rows and the confirm button to onViewClicked.
 */
public class SwitchConditionDialog_ViewBinding implements Unbinder {
    private SwitchConditionDialog target;

    /**
     * Held so unbind can remove the listeners set below.
     */
    private View openLinearLayoutView;
    private View closeLinearLayoutView;
    private View sureView;

    public SwitchConditionDialog_ViewBinding(SwitchConditionDialog target) {
        // Lookups start from the window's decor view, so this constructor works only once the
        // dialog's content is in place.
        this(target, target.getWindow().getDecorView());
    }

    public SwitchConditionDialog_ViewBinding(final SwitchConditionDialog target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type raises an exception whose message includes the
        // quoted field description.
        target.openTv = Utils.findRequiredViewAsType(source, R.id.openTv, "field 'openTv'", TextView.class);
        target.closeTv = Utils.findRequiredViewAsType(source, R.id.closeTv, "field 'closeTv'", TextView.class);
        target.openTextTv = Utils.findRequiredViewAsType(source, R.id.openTextTv, "field 'openTextTv'", TextView.class);
        target.closeTextTv = Utils.findRequiredViewAsType(source, R.id.closeTextTv, "field 'closeTextTv'", TextView.class);

        view = Utils.findRequiredView(source, R.id.openLinearLayout, "method 'onViewClicked'");
        openLinearLayoutView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.closeLinearLayout, "method 'onViewClicked'");
        closeLinearLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SwitchConditionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw rather than clear views that are
        // already released.
        this.target = null;

        target.openTv = null;
        target.closeTv = null;
        target.openTextTv = null;
        target.closeTextTv = null;

        openLinearLayoutView.setOnClickListener(null);
        openLinearLayoutView = null;
        closeLinearLayoutView.setOnClickListener(null);
        closeLinearLayoutView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
