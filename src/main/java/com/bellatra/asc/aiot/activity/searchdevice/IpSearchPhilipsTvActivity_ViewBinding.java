/*
 * Wires IpSearchPhilipsTvActivity's annotated field and click handler to the views of its layout,
 * and undoes that on unbind. The one-argument constructor roots the lookup at the window's decor
 * view. Required lookups throw if the id is absent or the view has the wrong type.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class IpSearchPhilipsTvActivity_ViewBinding implements Unbinder {
    private IpSearchPhilipsTvActivity target;

    private View ipSearchTvView;

    public IpSearchPhilipsTvActivity_ViewBinding(IpSearchPhilipsTvActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public IpSearchPhilipsTvActivity_ViewBinding(final IpSearchPhilipsTvActivity target,
                                                 View source) {
        this.target = target;

        target.ipEditText = Utils.findRequiredViewAsType(source, R.id.ipEditText, "field 'ipEditText'", EditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ipSearchTv, "method 'onClick'");
        ipSearchTvView = view;
        // The listener is debounced, so a tap that arrives before the previous one has been
        // dispatched is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        IpSearchPhilipsTvActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of silently repeating.
        this.target = null;

        target.ipEditText = null;

        ipSearchTvView.setOnClickListener(null);
        ipSearchTvView = null;
    }
}
