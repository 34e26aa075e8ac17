/*
 * Binds a PanelNoUpdateDialog: the hint and sure text views are looked up in the source view and
 * stored in the dialog's fields, and sure clicks pass through a debouncing listener to
 * onViewClicked. unbind clears both fields and the listener, and a second call throws.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class PanelNoUpdateDialog_ViewBinding implements Unbinder {
    private PanelNoUpdateDialog target;

    private View view7f0a0793;

    /**
     * Uses the dialog window's decor view as the lookup root, so the content view must already be
     * set or the required lookups throw.
     */
    public PanelNoUpdateDialog_ViewBinding(PanelNoUpdateDialog target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    public PanelNoUpdateDialog_ViewBinding(final PanelNoUpdateDialog target, View source) {
        this.target = target;

        target.hintData = Utils.findRequiredViewAsType(source, R.id.hintData, "field 'hintData'", TextView.class);
        View view;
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
        PanelNoUpdateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hintData = null;
        target.sure = null;

        view7f0a0793.setOnClickListener(null);
        view7f0a0793 = null;
    }
}
