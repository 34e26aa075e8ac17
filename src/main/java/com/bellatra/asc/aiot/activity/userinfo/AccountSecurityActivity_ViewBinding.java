/*
 * Connects AccountSecurityActivity's twelve annotated fields to the inflated layout, and wires
 * four clickable views to its onViewClicked handler. The four views are the bind-account,
 * mobile-number, change-password and delete-account rows. Each lookup either assigns a view or
 * throws if the id is missing. unbind clears every field and listener, and it may be called only
 * once.
 */
package com.bellatra.asc.aiot.activity.userinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind, which sets it to null to mark the bindings as cleared.
     */
    private AccountSecurityActivity target;

    /**
     * Each of these four fields keeps one clickable view so unbind can detach its listener. Two of
     * those views have no activity field.
     */
    private View view7f0a0105;

    private View view7f0a04e6;

    private View view7f0a0188;

    private View view7f0a0220;

    public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
        // Uses the window's decor view as the root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
        this.target = target;

        View view;
        // Plain fields are looked up and cast in one step. A missing id or a wrong view type
        // throws an error that names the field.
        target.mobileNumberTv = Utils.findRequiredViewAsType(source, R.id.mobileNumberTv, "field 'mobileNumberTv'", TextView.class);
        target.emailTv = Utils.findRequiredViewAsType(source, R.id.emailTv, "field 'emailTv'", TextView.class);
        target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.nicknameTv, "field 'nicknameTv'", TextView.class);
        target.mobileNumberRightTv = Utils.findRequiredViewAsType(source, R.id.mobileNumberRightTv, "field 'mobileNumberRightTv'", TextView.class);
        target.emailRightTv = Utils.findRequiredViewAsType(source, R.id.emailRightTv, "field 'emailRightTv'", TextView.class);
        target.emailFillTv = Utils.findRequiredViewAsType(source, R.id.emailFillTv, "field 'emailFillTv'", TextView.class);
        target.emailLinearLayout = Utils.findRequiredViewAsType(source, R.id.emailLinearLayout, "field 'emailLinearLayout'", LinearLayout.class);
        target.regionLinearLayout = Utils.findRequiredViewAsType(source, R.id.regionLinearLayout, "field 'regionLinearLayout'", LinearLayout.class);
        // This row is both a field and a click target, so it is looked up once, cast for the
        // field, and stored for unbind.
        view = Utils.findRequiredView(source, R.id.bindAccountLinearLayout, "field 'bindAccountLinearLayout' and method 'onViewClicked'");
        target.bindAccountLinearLayout = Utils.castView(view, R.id.bindAccountLinearLayout, "field 'bindAccountLinearLayout'", LinearLayout.class);
        view7f0a0105 = view;
        // The debouncing listener drops taps that arrive before the previous one has been handled,
        // so a fast double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The mobile row gets the same treatment. Its visibility is toggled by initData, and its
        // tap leads to phone binding.
        view = Utils.findRequiredView(source, R.id.mobileNumberLinearLayout, "field 'mobileNumberLinearLayout' and method 'onViewClicked'");
        target.mobileNumberLinearLayout = Utils.castView(view, R.id.mobileNumberLinearLayout, "field 'mobileNumberLinearLayout'", LinearLayout.class);
        view7f0a04e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.bindAccountTv = Utils.findRequiredViewAsType(source, R.id.bindAccountTv, "field 'bindAccountTv'", TextView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
        // The change-password and delete-account rows are bound only for clicks; the activity
        // holds no field for them.
        view = Utils.findRequiredView(source, R.id.changeLoginPasswordLinearLayout, "method 'onViewClicked'");
        view7f0a0188 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.deleteAccountLinearLayout, "method 'onViewClicked'");
        view7f0a0220 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountSecurityActivity target = this.target;
        // A second call throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields prevents later code in the activity from touching views of a layout
        // it no longer owns.
        target.mobileNumberTv = null;
        target.emailTv = null;
        target.nicknameTv = null;
        target.mobileNumberRightTv = null;
        target.emailRightTv = null;
        target.emailFillTv = null;
        target.emailLinearLayout = null;
        target.regionLinearLayout = null;
        target.bindAccountLinearLayout = null;
        target.mobileNumberLinearLayout = null;
        target.bindAccountTv = null;
        target.titleLayout = null;

        // Detaching each listener drops the anonymous listener's reference to the activity, and
        // then the stored view is released.
        view7f0a0105.setOnClickListener(null);
        view7f0a0105 = null;
        view7f0a04e6.setOnClickListener(null);
        view7f0a04e6 = null;
        view7f0a0188.setOnClickListener(null);
        view7f0a0188 = null;
        view7f0a0220.setOnClickListener(null);
        view7f0a0220 = null;
    }
}
