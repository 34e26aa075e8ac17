/*
 * Wires SetWifiDialog to its layout. The two input fields are assigned from views found by id in
 * the dialog window. The cancel, sure and switchNet views each get a click listener that forwards
 * to onViewClicked. unbind clears the fields and listeners and throws if called a second time.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;

public class SetWifiDialog_ViewBinding implements Unbinder {
    private SetWifiDialog target;

    private View view7f0a016d;
    private View view7f0a0793;
    private View view7f0a07a5;

    public SetWifiDialog_ViewBinding(SetWifiDialog target) {
        // Lookup starts at the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SetWifiDialog_ViewBinding(final SetWifiDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not a
        // TextInputLayoutFix.
        target.wifiNameEt = Utils.findRequiredViewAsType(source, R.id.wifiNameEt, "field 'wifiNameEt'", TextInputLayoutFix.class);
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEt'", TextInputLayoutFix.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        view7f0a016d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Here sure is only a click target; the dialog keeps no field for it.
        view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
        view7f0a0793 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switchNet, "method 'onViewClicked'");
        view7f0a07a5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the dialog reachable after this.target is cleared, so its fields
        // can still be set to null.
        SetWifiDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wifiNameEt = null;
        target.passwordEt = null;

        // The stored views let each listener be detached from exactly the view it was set on.
        view7f0a016d.setOnClickListener(null);
        view7f0a016d = null;
        view7f0a0793.setOnClickListener(null);
        view7f0a0793 = null;
        view7f0a07a5.setOnClickListener(null);
        view7f0a07a5 = null;
    }
}
