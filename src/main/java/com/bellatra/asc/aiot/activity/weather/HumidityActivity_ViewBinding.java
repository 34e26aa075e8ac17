/*
 * Binds HumidityActivity's views and click handlers, and removes them again. The constructor finds
 * five fields by id under the window's decor view or a given root, then attaches a debouncing
 * listener to five clickable views, each forwarding to onViewClicked. It keeps those views so that
 * unbind can detach the listeners. unbind clears the target's fields and may run only once; a
 * second call throws.
 */
package com.bellatra.asc.aiot.activity.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class HumidityActivity_ViewBinding implements Unbinder {
    private HumidityActivity target;

    private View cityNameLinearLayoutView;
    private View nextTvView;
    private View dryLinearLayoutView;
    private View comfortableLinearLayoutView;
    private View moistLinearLayoutView;

    public HumidityActivity_ViewBinding(HumidityActivity target){
        // Using the decor view as the root means this must run after setContentView, as
        // ButterKnife.bind does in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public HumidityActivity_ViewBinding(final HumidityActivity target, View source){
        this.target = target;
        // Each lookup throws if the id is missing from the layout or has the wrong view type, and
        // the error names the field involved.
        target.cityNameTv = Utils.findRequiredViewAsType(source, R.id.cityNameTv, "field 'cityNameTv'", TextView.class);
        target.dryIv = Utils.findRequiredViewAsType(source, R.id.dryIv, "field 'dryIv'", ImageView.class);
        target.comfortableIv = Utils.findRequiredViewAsType(source, R.id.comfortableIv, "field 'comfortableIv'", ImageView.class);
        target.moistIv = Utils.findRequiredViewAsType(source, R.id.moistIv, "field 'moistIv'", ImageView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cityNameLinearLayout, "method 'onViewClicked'");
        cityNameLinearLayoutView = view;
        // The debouncing listener ignores a further click until the previous one has been handled,
        // which keeps a quick double tap on next from submitting twice.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nextTv, "method 'onViewClicked'");
        nextTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dryLinearLayout, "method 'onViewClicked'");
        dryLinearLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comfortableLinearLayout, "method 'onViewClicked'");
        comfortableLinearLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.moistLinearLayout, "method 'onViewClicked'");
        moistLinearLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HumidityActivity target =this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.cityNameTv = null;
        target.dryIv = null;
        target.comfortableIv = null;
        target.moistIv = null;
        target.titleLayout = null;
        // Removing the listeners stops the views from keeping the activity reachable through them
        // once it is unbound.
        cityNameLinearLayoutView.setOnClickListener(null);
        cityNameLinearLayoutView = null;
        nextTvView.setOnClickListener(null);
        nextTvView = null;
        dryLinearLayoutView.setOnClickListener(null);
        dryLinearLayoutView = null;
        comfortableLinearLayoutView.setOnClickListener(null);
        comfortableLinearLayoutView = null;
        moistLinearLayoutView.setOnClickListener(null);
        moistLinearLayoutView = null;
    }
}
