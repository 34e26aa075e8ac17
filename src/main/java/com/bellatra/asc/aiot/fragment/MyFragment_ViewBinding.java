/*
 * Binds MyFragment to its layout: three view fields for the picture, nickname and red dot, and one
 * debounced listener on each of seven views, all calling the fragment's onClick. The nickname view
 * is both a field and a click source, so it is found once and reused. The seven click views are
 * held here so that unbind can detach them after clearing the fragment's fields, and a second
 * unbind throws because target is already null.
 */
package com.bellatra.asc.aiot.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class MyFragment_ViewBinding
implements Unbinder {
    private MyFragment target;
    private View nicknameClickView;
    private View familyManageClickView;
    private View messageCenterClickView;
    private View settingClickView;
    private View accountClickView;
    private View feedbackClickView;
    private View thirdPartyClickView;

    public MyFragment_ViewBinding(MyFragment target, View source) {
        this.target = target;
        target.imageIv = Utils.findRequiredViewAsType(source, R.id.imageIv, "field 'imageIv'", ImageView.class);
        // The lookup throws if nicknameTv is missing, and castView throws if it is not a TextView.
        View view = Utils.findRequiredView(source, R.id.nicknameTv, "field 'nicknameTv' and method 'onClick'");
        target.nicknameTv = Utils.castView(view, R.id.nicknameTv, "field 'nicknameTv'", TextView.class);
        this.nicknameClickView = view;
        // The debouncing listener drops further clicks on any debounced view until a runnable
        // posted after the first click has run.
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.redDot = Utils.findRequiredViewAsType(source, R.id.redDot, "field 'redDot'", TextView.class);
        // These six container views are bound only for clicks; the fragment has no fields for
        // them.
        view = Utils.findRequiredView(source, R.id.familyManageLinearLayout, "method 'onClick'");
        this.familyManageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.messageCenterLinearLayout, "method 'onClick'");
        this.messageCenterClickView = view;
        // This click reaches the branch that hides redDot, which is still bound while this
        // listener is attached.
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.settingLinearLayout, "method 'onClick'");
        this.settingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.accountLinearLayout, "method 'onClick'");
        this.accountClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedbackLinearLayout, "method 'onClick'");
        this.feedbackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.thirdPartyServicesLinearLayout, "method 'onClick'");
        this.thirdPartyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MyFragment target = this.target;
        // A null target marks the bindings as already cleared, so this throw stops a repeated
        // unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Once these are null, MyFragment.initData and the message callback see the view as gone
        // and skip their updates.
        target.imageIv = null;
        target.nicknameTv = null;
        target.redDot = null;
        // Removing each listener drops the anonymous class holding target, so the views no longer
        // reference the fragment.
        this.nicknameClickView.setOnClickListener(null);
        this.nicknameClickView = null;
        this.familyManageClickView.setOnClickListener(null);
        this.familyManageClickView = null;
        this.messageCenterClickView.setOnClickListener(null);
        this.messageCenterClickView = null;
        this.settingClickView.setOnClickListener(null);
        this.settingClickView = null;
        this.accountClickView.setOnClickListener(null);
        this.accountClickView = null;
        this.feedbackClickView.setOnClickListener(null);
        this.feedbackClickView = null;
        this.thirdPartyClickView.setOnClickListener(null);
        this.thirdPartyClickView = null;
    }
}
