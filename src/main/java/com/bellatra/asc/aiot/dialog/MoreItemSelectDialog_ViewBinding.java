/*
 * Wires a MoreItemSelectDialog to its layout: the constructor looks up the recycler list and the
 * title text view and stores them in the dialog's fields, then sends clicks on the sure view to
 * the dialog's onClick. unbind undoes this and may run only once for each binding.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class MoreItemSelectDialog_ViewBinding implements Unbinder {
    private MoreItemSelectDialog target;

    private View view7f0a0793;

    /**
     * With no source view given, the lookups run against the dialog window's decor view, so the
     * dialog's content view must already be set or the required lookups throw.
     */
    public MoreItemSelectDialog_ViewBinding(MoreItemSelectDialog target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    public MoreItemSelectDialog_ViewBinding(final MoreItemSelectDialog target, View source) {
        this.target = target;

        target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.typeRecyclerView, "field 'typeRecyclerView'", RecyclerView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.sure, "method 'onClick'");
        view7f0a0793 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MoreItemSelectDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeRecyclerView = null;
        target.titleTv = null;

        // This field is the binding's only reference to the sure view, and unbind uses it to
        // remove that view's click listener.
        view7f0a0793.setOnClickListener(null);
        view7f0a0793 = null;
    }
}
