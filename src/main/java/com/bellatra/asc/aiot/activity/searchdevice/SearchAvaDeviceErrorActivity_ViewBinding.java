/*
 * Binds SearchAvaDeviceErrorActivity's link text and title layout to their views, routes link
 * clicks to onViewClicked, and reverses all of it in unbind.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class SearchAvaDeviceErrorActivity_ViewBinding implements Unbinder {
    private SearchAvaDeviceErrorActivity target;

    private View urlTvView;

    public SearchAvaDeviceErrorActivity_ViewBinding(SearchAvaDeviceErrorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchAvaDeviceErrorActivity_ViewBinding(final SearchAvaDeviceErrorActivity target,
                                                    View source) {
        this.target = target;

        View view;
        // One lookup serves both roles: the same view becomes the urlTv field and the click
        // source, so the error label names both.
        view = Utils.findRequiredView(source, R.id.urlTv, "field 'urlTv' and method 'onViewClicked'");
        target.urlTv = Utils.castView(view, R.id.urlTv, "field 'urlTv'", TextView.class);
        urlTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This is filled during ButterKnife.bind, which onCreate calls before initToolbar uses the
        // field.
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    }

    @Override
    public void unbind() {
        SearchAvaDeviceErrorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.urlTv = null;
        target.titleLayout = null;

        // Detaching the listener drops the anonymous class's captured reference to the activity
        // along with the view.
        urlTvView.setOnClickListener(null);
        urlTvView = null;
    }
}
