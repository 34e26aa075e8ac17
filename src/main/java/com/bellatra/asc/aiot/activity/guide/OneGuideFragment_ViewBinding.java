/*
 * Connects OneGuideFragment's three view fields to views looked up by id in the inflated layout,
 * failing at once if an id is missing or has the wrong type, and sets the fields back to null when
 * unbind is called.
 */
package com.bellatra.asc.aiot.activity.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class OneGuideFragment_ViewBinding implements Unbinder {
    private OneGuideFragment target;

    public OneGuideFragment_ViewBinding(OneGuideFragment target, View source) {
        this.target = target;

        target.titleTwoTv = Utils.findRequiredViewAsType(source, R.id.titleTwoTv, "field 'titleTwoTv'", TextView.class);
        target.contentTwoTv = Utils.findRequiredViewAsType(source, R.id.contentTwoTv, "field 'contentTwoTv'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        OneGuideFragment target = this.target;
        // The first unbind nulls target, so a second call throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTwoTv = null;
        target.contentTwoTv = null;
        target.imageView = null;
    }
}
