/*
 * Binds a RepeatDateDialog: the recycler view is looked up in the source view and stored in the
 * dialog's field, and clicks on the sure view pass through a debouncing listener to onClick.
 * unbind clears the field and the listener, and throws if the bindings are already cleared.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class RepeatDateDialog_ViewBinding implements Unbinder {
    private RepeatDateDialog target;

    private View view7f0a0793;

    public RepeatDateDialog_ViewBinding(RepeatDateDialog target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    public RepeatDateDialog_ViewBinding(final RepeatDateDialog target, View source) {
        this.target = target;

        target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.typeRecyclerView, "field 'typeRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.sure, "method 'onClick'");
        // The dialog has no field for the sure view, so this field is what lets unbind remove its
        // listener.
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
        RepeatDateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeRecyclerView = null;

        view7f0a0793.setOnClickListener(null);
        view7f0a0793 = null;
    }
}
