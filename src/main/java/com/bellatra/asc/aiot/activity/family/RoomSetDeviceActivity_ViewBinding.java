/*
 * Connects RoomSetDeviceActivity to its layout. The constructor looks up four required views,
 * stores them in the activity's annotated fields, and attaches one debounced click listener each
 * to the delete button and the room-name row. unbind undoes this: it clears the fields, detaches
 * both listeners, and drops the target so that a second call fails.
 */
package com.bellatra.asc.aiot.activity.family;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class RoomSetDeviceActivity_ViewBinding implements Unbinder {
    private RoomSetDeviceActivity target;

    private View view2131362335;
    private View view2131363496;

    /**
     * Uses the activity window's decor view as the root to search for the views.
     */
    public RoomSetDeviceActivity_ViewBinding(RoomSetDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RoomSetDeviceActivity_ViewBinding(final RoomSetDeviceActivity target, View source) {
        this.target = target;

        View view;
        target.roomNameTv = Utils.findRequiredViewAsType(source, R.id.roomNameTv, "field 'roomNameTv'", TextView.class);
        target.hasAddDeviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.hasAddDeviceRecyclerView, "field 'hasAddDeviceRecyclerView'", RecyclerView.class);
        target.canAddDeviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.canAddDeviceRecyclerView, "field 'canAddDeviceRecyclerView'", RecyclerView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
        // Both listeners forward to the single onClick method, which tells the two views apart by
        // id.
        view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
        view2131362335 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.roomNameLinearLayout, "method 'onClick'");
        view2131363496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RoomSetDeviceActivity target = this.target;
        // A second unbind throws, because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.roomNameTv = null;
        target.hasAddDeviceRecyclerView = null;
        target.canAddDeviceRecyclerView = null;
        target.titleLayout = null;

        view2131362335.setOnClickListener(null);
        view2131362335 = null;
        view2131363496.setOnClickListener(null);
        view2131363496 = null;
    }
}
