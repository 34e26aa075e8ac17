/*
 * Binds an IntelligenceFragment to its layout by filling eleven view fields and routing clicks
 * from four views to the fragment's onClick, then clears all of it in unbind. The four click views
 * are two text views and two LinearLayouts, and each is found once and used both as a field and as
 * a listener host. Apart from the target, this class keeps only those four views, because once
 * unbind has nulled the fragment's fields they would no longer be reachable for removing the
 * listeners.
 */
package com.bellatra.asc.aiot.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bellatra.asc.aiot.R;

public class IntelligenceFragment_ViewBinding
implements Unbinder {
    private IntelligenceFragment target;
    private View oneButtonOpenCreateClickView;
    private View oneButtonOpenClickView;
    private View automaticClickView;
    private View automaticCreateClickView;

    public IntelligenceFragment_ViewBinding(IntelligenceFragment target, View source) {
        this.target = target;
        // These two and add are stored as plain View with no type check, so any view type at those
        // ids is accepted.
        target.oneButtonOpenBottomLineTv = Utils.findRequiredView(source, R.id.oneButtonOpenBottomLineTv, "field 'oneButtonOpenBottomLineTv'");
        target.automaticBottomLineTv = Utils.findRequiredView(source, R.id.automaticBottomLineTv, "field 'automaticBottomLineTv'");
        // If the view at this id is not a LinearLayout, castView throws rather than leaving a
        // wrong type in the field.
        View view = Utils.findRequiredView(source, R.id.oneButtonOpenCreateIntelligenceScene, "field 'oneButtonOpenCreateIntelligenceScene' and method 'onClick'");
        target.oneButtonOpenCreateIntelligenceScene = Utils.castView(view, R.id.oneButtonOpenCreateIntelligenceScene, "field 'oneButtonOpenCreateIntelligenceScene'", LinearLayout.class);
        this.oneButtonOpenCreateClickView = view;
        // All four listeners call the same onClick with the clicked view, so the view id is what
        // tells the sources apart.
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.oneButtonOpenTv, "field 'oneButtonOpenTv' and method 'onClick'");
        target.oneButtonOpenTv = Utils.castView(view, R.id.oneButtonOpenTv, "field 'oneButtonOpenTv'", TextView.class);
        this.oneButtonOpenClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.automaticTv, "field 'automaticTv' and method 'onClick'");
        target.automaticTv = Utils.castView(view, R.id.automaticTv, "field 'automaticTv'", TextView.class);
        this.automaticClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.automaticCreateIntelligenceScene, "field 'automaticCreateIntelligenceScene' and method 'onClick'");
        target.automaticCreateIntelligenceScene = Utils.castView(view, R.id.automaticCreateIntelligenceScene, "field 'automaticCreateIntelligenceScene'", LinearLayout.class);
        this.automaticCreateClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.add = Utils.findRequiredView(source, R.id.add, "field 'add'");
        // The refresh layouts and recycler views take no clicks, so they need no entry among the
        // stored click views.
        target.oneButtonOpenSceneRefreshLayout = Utils.findRequiredViewAsType(source, R.id.oneButtonOpenSceneRefreshLayout, "field 'oneButtonOpenSceneRefreshLayout'", SmartRefreshLayout.class);
        target.automaticSceneRefreshLayout = Utils.findRequiredViewAsType(source, R.id.automaticSceneRefreshLayout, "field 'automaticSceneRefreshLayout'", SmartRefreshLayout.class);
        target.oneButtonOpenSceneRecyclerView = Utils.findRequiredViewAsType(source, R.id.oneButtonOpenSceneRecyclerView, "field 'oneButtonOpenSceneRecyclerView'", RecyclerView.class);
        target.automaticRecyclerView = Utils.findRequiredViewAsType(source, R.id.automaticRecyclerView, "field 'automaticRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        IntelligenceFragment target = this.target;
        if (target == null) {
            // Calling unbind twice is an error: the first call set target to null, so the second
            // reaches this throw.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the fragment's fields, not just this reference, lets the view tree be collected
        // while the fragment lives on.
        this.target = null;
        target.oneButtonOpenBottomLineTv = null;
        target.automaticBottomLineTv = null;
        target.oneButtonOpenCreateIntelligenceScene = null;
        target.oneButtonOpenTv = null;
        target.automaticTv = null;
        target.automaticCreateIntelligenceScene = null;
        target.add = null;
        target.oneButtonOpenSceneRefreshLayout = null;
        target.automaticSceneRefreshLayout = null;
        target.oneButtonOpenSceneRecyclerView = null;
        target.automaticRecyclerView = null;
        // Each stored click view loses its listener, which would otherwise keep the fragment
        // reachable through the captured target.
        this.oneButtonOpenCreateClickView.setOnClickListener(null);
        this.oneButtonOpenCreateClickView = null;
        this.oneButtonOpenClickView.setOnClickListener(null);
        this.oneButtonOpenClickView = null;
        this.automaticClickView.setOnClickListener(null);
        this.automaticClickView = null;
        this.automaticCreateClickView.setOnClickListener(null);
        this.automaticCreateClickView = null;
    }
}
