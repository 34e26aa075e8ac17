/*
 * Finds OneButtonOpenActivity's layout views by id and assigns them to its fields, and sends
 * clicks on the allDevice view to the activity's onClick. unbind reverses both steps: it nulls the
 * fields and removes the click listener.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class OneButtonOpenActivity_ViewBinding implements Unbinder {
    private OneButtonOpenActivity target;

    /**
     * The allDevice view is kept here so that unbind can remove its click listener.
     */
    private View view7f0a00a2;

    public OneButtonOpenActivity_ViewBinding(OneButtonOpenActivity target) {
        // With no root view given, lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public OneButtonOpenActivity_ViewBinding(final OneButtonOpenActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted string names the field in that error.
        target.titleRecyclerView = Utils.findRequiredViewAsType(source, R.id.titleRecyclerView, "field 'titleRecyclerView'", RecyclerView.class);
        target.allDeviceLinearLayout = Utils.findRequiredViewAsType(source, R.id.allDeviceLinearLayout, "field 'allDeviceLinearLayout'", LinearLayout.class);
        target.detailRecyclerView = Utils.findRequiredViewAsType(source, R.id.detailRecyclerView, "field 'detailRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.allDevice, "field 'allDevice' and method 'onClick'");
        target.allDevice = Utils.castView(view, R.id.allDevice, "field 'allDevice'", TextView.class);
        view7f0a00a2 = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so rapid taps
        // trigger onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.setCondition = Utils.findRequiredViewAsType(source, R.id.setCondition, "field 'setCondition'", TextView.class);
        target.choiceDevice = Utils.findRequiredViewAsType(source, R.id.choiceDevice, "field 'choiceDevice'", TextView.class);
        target.automaticLinearLayout = Utils.findRequiredViewAsType(source, R.id.automaticLinearLayout, "field 'automaticLinearLayout'", LinearLayout.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    }

    @Override
    public void unbind() {
        OneButtonOpenActivity target = this.target;
        // A second call to unbind finds target null and throws, so bindings are cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleRecyclerView = null;
        target.allDeviceLinearLayout = null;
        target.detailRecyclerView = null;
        target.allDevice = null;
        target.setCondition = null;
        target.choiceDevice = null;
        target.automaticLinearLayout = null;
        target.titleLayout = null;

        view7f0a00a2.setOnClickListener(null);
        view7f0a00a2 = null;
    }
}
