/*
 * Wires SelectCityActivity's annotated fields to views found under the given root. Clicks on the
 * located-city, family-city and reset views go to onViewClicked through debouncing listeners. The
 * one-argument constructor uses the window's decor view as the root. unbind clears the fields and
 * listeners and may run once; a second call throws IllegalStateException.
 */
package com.bellatra.asc.aiot.city;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

/**
 * {@link SelectCityActivity} 的 ViewBinding 类。
 */
public class SelectCityActivity_ViewBinding implements Unbinder {
    private SelectCityActivity target;

    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    private View view7f0a049d;
    private View view7f0a0304;
    private View view7f0a065c;

    public SelectCityActivity_ViewBinding(SelectCityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectCityActivity_ViewBinding(SelectCityActivity target, View source) {
        this.target = target;

        // 绑定各个控件
        target.searchIv = Utils.findRequiredViewAsType(source, R.id.searchIv, "field 'searchIv'", ImageView.class);
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", EditText.class);

        // findRequiredView throws if the id is not in the layout, and castView checks the view's
        // type; the description string names the field and method in that error.
        View view7f0a049d = Utils.findRequiredView(source, R.id.locationPositionTv, "field 'locationPositionTv' and method 'onViewClicked'");
        target.locationPositionTv = Utils.castView(view7f0a049d, R.id.locationPositionTv, "field 'locationPositionTv'", TextView.class);
        this.view7f0a049d = view7f0a049d;
        // Repeated clicks arriving in quick succession are suppressed before doClick, so a rapid
        // double tap does not post the city twice.
        view7f0a049d.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        View view7f0a0304 = Utils.findRequiredView(source, R.id.familyPositionTv, "field 'familyPositionTv' and method 'onViewClicked'");
        target.familyPositionTv = Utils.castView(view7f0a0304, R.id.familyPositionTv, "field 'familyPositionTv'", TextView.class);
        this.view7f0a0304 = view7f0a0304;
        view7f0a0304.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.mTitleRecyclerView = Utils.findRequiredViewAsType(source, R.id.titleRecyclerView, "field 'mTitleRecyclerView'", RecyclerView.class);
        target.headView = Utils.findRequiredView(source, R.id.head, "field 'headView'");

        // resetLocationTv has no field in the activity, only this click handler.
        View view7f0a065c = Utils.findRequiredView(source, R.id.resetLocationTv, "method 'onViewClicked'");
        this.view7f0a065c = view7f0a065c;
        view7f0a065c.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SelectCityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw; after this, the activity's view
        // fields are null.
        this.target = null;

        // 释放资源
        target.searchIv = null;
        target.searchEt = null;
        target.locationPositionTv = null;
        target.familyPositionTv = null;
        target.mTitleRecyclerView = null;
        target.headView = null;

        // 清除点击事件
        view7f0a049d.setOnClickListener(null);
        view7f0a049d = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // into the activity.
        view7f0a0304.setOnClickListener(null);
        view7f0a0304 = null;

        view7f0a065c.setOnClickListener(null);
        view7f0a065c = null;
    }
}
