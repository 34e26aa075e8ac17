/*
 * Attaches click listeners to the four option rows of SetSceneActionDialog, found by id in the
 * dialog's window. Each listener forwards to onViewClicked, which picks the action by view id. No
 * dialog fields are assigned here. unbind removes the four listeners once and throws if called
 * again.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class SetSceneActionDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and used only to detect a repeated unbind.
     */
    private SetSceneActionDialog target;

    private View view7f0a0170;
    private View view7f0a021b;
    private View view7f0a0241;
    private View view7f0a070f;

    public SetSceneActionDialog_ViewBinding(SetSceneActionDialog target) {
        // The content view must already be set, since lookup starts at the decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SetSceneActionDialog_ViewBinding(final SetSceneActionDialog target, View source) {
        this.target = target;

        View view;
        // Every row must exist in the layout; findRequiredView throws, naming onViewClicked, if
        // one is missing.
        view = Utils.findRequiredView(source, R.id.cancelLinearLayout, "method 'onViewClicked'");
        view7f0a0170 = view;
        // All four listeners share one handler, and the view passed in lets it tell the rows apart
        // by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.delayLinearLayout, "method 'onViewClicked'");
        view7f0a021b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.deviceLinearLayout, "method 'onViewClicked'");
        view7f0a0241 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.selectedSceneLinearLayout, "method 'onViewClicked'");
        view7f0a070f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Detaching each listener removes the views' references to the dialog through these
        // listeners.
        view7f0a0170.setOnClickListener(null);
        view7f0a0170 = null;
        view7f0a021b.setOnClickListener(null);
        view7f0a021b = null;
        view7f0a0241.setOnClickListener(null);
        view7f0a0241 = null;
        view7f0a070f.setOnClickListener(null);
        view7f0a070f = null;
    }
}
