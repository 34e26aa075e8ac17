/*
 * Connects AccountActivity's annotated fields and its click handler to the inflated layout. The
 * constructor looks up each required view by id and assigns it to the activity field. For the
 * avatar, the account-security row and the nickname row, it installs a DebouncingOnClickListener
 * that forwards to onViewClicked. unbind reverses this by clearing the fields and detaching the
 * listeners, and it may run only once.
 */
package com.bellatra.asc.aiot.activity.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class AccountActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. A null value marks the bindings as already cleared.
     */
    private AccountActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners, including the nickname
     * row, which has no activity field.
     */
    private View view7f0a0381;

    private View view7f0a0058;

    private View view7f0a053f;

    public AccountActivity_ViewBinding(AccountActivity target) {
        // Uses the window's decor view as the lookup root, so the layout must already be set when
        // this is called.
        this(target, target.getWindow().getDecorView());
    }

    public AccountActivity_ViewBinding(final AccountActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and its message names the
        // field that failed.
        target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.nicknameTv, "field 'nicknameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.headPic, "field 'headPic' and method 'onViewClicked'");
        target.headPic = Utils.castView(view, R.id.headPic, "field 'headPic'", ImageView.class);
        view7f0a0381 = view;
        // The debouncing listener drops taps that arrive before the previous one has been handled,
        // then calls onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.accountSecurityLinearLayout, "field 'accountSecurityLinearLayout' and method 'onViewClicked'");
        target.accountSecurityLinearLayout = Utils.castView(view, R.id.accountSecurityLinearLayout, "field 'accountSecurityLinearLayout'", LinearLayout.class);
        view7f0a0058 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
        // This row is bound only for its click handler; the activity keeps no field for it.
        view = Utils.findRequiredView(source, R.id.nickNameLinearLayout, "method 'onViewClicked'");
        view7f0a053f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountActivity target = this.target;
        // A second unbind throws instead of silently repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nicknameTv = null;
        target.headPic = null;
        target.accountSecurityLinearLayout = null;
        target.titleLayout = null;

        // Removing the listeners drops their captured reference to the activity.
        view7f0a0381.setOnClickListener(null);
        view7f0a0381 = null;
        view7f0a0058.setOnClickListener(null);
        view7f0a0058 = null;
        view7f0a053f.setOnClickListener(null);
        view7f0a053f = null;
    }
}
