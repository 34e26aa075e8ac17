/*
 * Connects a HomeFragment to views found under a given root: it stores typed references in the
 * fragment's fields, sends clicks on three views to the fragment's onClick, and loads a string
 * array from resources. Views that only take clicks are kept here rather than on the fragment so
 * that unbind can detach their listeners. A second unbind throws, because the target reference is
 * cleared on the first call.
 */
package com.bellatra.asc.aiot.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class HomeFragment_ViewBinding
implements Unbinder {
    private HomeFragment target;
    private View allDeviceClickView;
    private View addDeviceClickView;
    private View userNameLinearClickView;

    /**
     * Each required lookup throws if the id is absent under source, so the layout must contain
     * every id listed here; the quoted description names the member in that error.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.moreFamilyTv = Utils.findRequiredViewAsType(source, R.id.moreFamilyTv, "field 'moreFamilyTv'", TextView.class);
        // One lookup serves both the allDevice field and its click listener; castView then checks
        // the type against TextView.
        View view = Utils.findRequiredView(source, R.id.allDevice, "field 'allDevice' and method 'onClick'");
        target.allDevice = Utils.castView(view, R.id.allDevice, "field 'allDevice'", TextView.class);
        this.allDeviceClickView = view;
        // ButterKnife's debouncing listener drops further clicks on any debounced view until a
        // runnable posted after the first click has run, so a quick double tap reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.titleRecyclerView = Utils.findRequiredViewAsType(source, R.id.titleRecyclerView, "field 'titleRecyclerView'", RecyclerView.class);
        target.detailRecyclerView = Utils.findRequiredViewAsType(source, R.id.detailRecyclerView, "field 'detailRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.addDevice, "field 'addDevice' and method 'onClick'");
        target.addDevice = Utils.castView(view, R.id.addDevice, "field 'addDevice'", LinearLayout.class);
        this.addDeviceClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.sceneRecyclerView = Utils.findRequiredViewAsType(source, R.id.sceneRecyclerView, "field 'sceneRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
        // userNameLinear has no field on the fragment; only this class holds it, for unbind.
        view = Utils.findRequiredView(source, R.id.userNameLinear, "method 'onClick'");
        this.userNameLinearClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        Context context = source.getContext();
        // deviceArray is plain resource data, not a view, so unbind leaves it in place.
        target.deviceArray = context.getResources().getStringArray(R.array.family_add_default_name_array);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.userName = null;
        target.moreFamilyTv = null;
        target.allDevice = null;
        target.titleRecyclerView = null;
        target.detailRecyclerView = null;
        target.addDevice = null;
        target.sceneRecyclerView = null;
        target.refreshLayout = null;
        target.titleLayout = null;
        // Detaching the listeners drops the anonymous classes that capture target, so the views no
        // longer reach the fragment.
        this.allDeviceClickView.setOnClickListener(null);
        this.allDeviceClickView = null;
        this.addDeviceClickView.setOnClickListener(null);
        this.addDeviceClickView = null;
        this.userNameLinearClickView.setOnClickListener(null);
        this.userNameLinearClickView = null;
    }
}
