/*
 * Wires MoreItemSelectConditionDialog to its layout. The two-argument constructor assigns the
 * dialog's recycler view and title fields and passes sure-button clicks to the dialog's onClick
 * through a listener that filters rapid repeat clicks.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

/**
 * Binds the recycler view, the title and the confirm button of MoreItemSelectConditionDialog. unbind()
 * clears all three and may run only once.
 */
public class MoreItemSelectConditionDialog_ViewBinding implements Unbinder {
    private MoreItemSelectConditionDialog target;

    private View sureView;

    public MoreItemSelectConditionDialog_ViewBinding(MoreItemSelectConditionDialog target) {
        // Uses the dialog window's decor view as the search root, so the content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public MoreItemSelectConditionDialog_ViewBinding(final MoreItemSelectConditionDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, and the message
        // names the field.
        target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.typeRecyclerView, "field 'typeRecyclerView'", RecyclerView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sure, "method 'onClick'");
        // Kept so that unbind can remove the click listener.
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MoreItemSelectConditionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeRecyclerView = null;
        target.titleTv = null;

        sureView.setOnClickListener(null);
        sureView = null;
    }
}
