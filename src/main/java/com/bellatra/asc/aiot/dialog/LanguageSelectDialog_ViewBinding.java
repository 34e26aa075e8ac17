/*
 * Connects a LanguageSelectDialog to its inflated views in the form ButterKnife uses. The
 * constructor fills the dialog's typeRecyclerView field and routes clicks on the sure button to
 * the dialog's onClick through a listener that filters rapid repeat clicks. unbind() removes the
 * listener and clears both references, and it throws if called again.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class LanguageSelectDialog_ViewBinding implements Unbinder {
    private LanguageSelectDialog target;

    private View sureView;

    /**
     * Searches from the dialog window's decor view, so the dialog's content view must already be
     * set.
     */
    public LanguageSelectDialog_ViewBinding(LanguageSelectDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public LanguageSelectDialog_ViewBinding(final LanguageSelectDialog target, View source) {
        this.target = target;

        View view;
        target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.typeRecyclerView, "field 'typeRecyclerView'", RecyclerView.class);
        // Throws if the layout has no sure view. The reference is kept so that unbind can detach
        // the listener.
        view = Utils.findRequiredView(source, R.id.sure, "method 'onClick'");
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
        LanguageSelectDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeRecyclerView = null;

        sureView.setOnClickListener(null);
        sureView = null;
    }
}
