/*
 * Connects SetNameDialog's fields and click handler to views found by id in the dialog's window.
 * It assigns nameEt, titleName and sure, failing if any is absent or of the wrong type, and routes
 * clicks on sure and cancel to onViewClicked. unbind reverses this once.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;

public class SetNameDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind then throws.
     */
    private SetNameDialog target;

    private View view7f0a016d;
    private View view7f0a0793;

    public SetNameDialog_ViewBinding(SetNameDialog target) {
        // Lookup starts at the decor view, so setContentView must have run before this
        // constructor.
        this(target, target.getWindow().getDecorView());
    }

    public SetNameDialog_ViewBinding(final SetNameDialog target, View source) {
        this.target = target;

        View view;
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", TextInputLayoutFix.class);
        target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
        // sure is both a field and a click target, so it is looked up once and cast separately.
        view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
        target.sure = Utils.castView(view, R.id.sure, "field 'sure'", TextView.class);
        view7f0a0793 = view;
        // DebouncingOnClickListener suppresses a second click that arrives in quick succession
        // before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        view7f0a016d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SetNameDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEt = null;
        target.titleName = null;
        target.sure = null;

        // The stored view references let the listeners be removed from the same views they were
        // set on.
        view7f0a0793.setOnClickListener(null);
        view7f0a0793 = null;
        view7f0a016d.setOnClickListener(null);
        view7f0a016d = null;
    }
}
