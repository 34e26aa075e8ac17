/*
 * Connects AddNewRoomActivity's view and resource fields to the inflated layout and clears them
 * again. Views are looked up from the window's decor view unless a source view is given. Each
 * required lookup throws if the id is missing or the view has the wrong type, and the string array
 * is read from resources when the bindings are made.
 */
package com.bellatra.asc.aiot.activity.family;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class AddNewRoomActivity_ViewBinding implements Unbinder {
    private AddNewRoomActivity target;

    public AddNewRoomActivity_ViewBinding(AddNewRoomActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddNewRoomActivity_ViewBinding(AddNewRoomActivity target, View source) {
        this.target = target;

        target.roomNameTv = Utils.findRequiredViewAsType(source, R.id.roomNameTv, "field 'roomNameTv'", TextInputLayoutFix.class);
        target.roomRecyclerView = Utils.findRequiredViewAsType(source, R.id.roomRecyclerView, "field 'roomRecyclerView'", RecyclerView.class);
        target.mSave = Utils.findRequiredView(source, R.id.btn_save, "field 'mSave'");

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);

        Resources res = source.getContext().getResources();
        target.mRoomArray = res.getStringArray(R.array.family_add_default_name_array);
    }

    @Override
    public void unbind() {
        AddNewRoomActivity target = this.target;
        // A second unbind throws, because the target reference is dropped on the first call;
        // mRoomArray is not cleared since it holds no views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.roomNameTv = null;
        target.roomRecyclerView = null;
        target.mSave = null;
        target.titleLayout = null;
    }
}
