/*
 * Connects the activity's view fields and click handlers to its layout. The constructor looks up
 * each required view under the root, casts it to the field's type and stores it in the target. For
 * the nine clickable views it also installs a listener that forwards to target.onClick, and keeps
 * the view in a matching field. unbind clears the target's fields, detaches those listeners and
 * throws if called a second time.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class VideoCallChangePasswordActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses it to detect a repeated call.
     */
    private VideoCallChangePasswordActivity target;

    /**
     * Views that received click listeners are held here because unbind clears the target fields
     * before it detaches the listeners.
     */
    private View completeClickView;
    private View deletePasswordIvClickView;
    private View sureDeletePasswordIvClickView;
    private View passwordEtClickView;
    private View isShowPasswordIvClickView;
    private View surePasswordEtClickView;
    private View sureIsShowPasswordIvClickView;
    private View verificationCodeEtClickView;
    private View sendVerificationTvClickView;

    /**
     * Uses the window's decor view as the root so that lookups search the activity's whole view
     * tree.
     */
    public VideoCallChangePasswordActivity_ViewBinding(VideoCallChangePasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup fails with an exception, naming the field through its description string, if the
     * id is missing or the view is not of the expected type. After this runs, all fifteen target
     * fields are set.
     */
    public VideoCallChangePasswordActivity_ViewBinding(final VideoCallChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.complete, "field 'complete' and method 'onClick'");
        target.complete = Utils.castView(view, R.id.complete, "field 'complete'", TextView.class);
        completeClickView = view;
        // The debouncing listener ignores repeat clicks that arrive before the first one is
        // handled, then passes the view to the activity's onClick, which branches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.deletePasswordIv, "field 'deletePasswordIv' and method 'onClick'");
        target.deletePasswordIv = Utils.castView(view, R.id.deletePasswordIv, "field 'deletePasswordIv'", ImageView.class);
        deletePasswordIvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sureDeletePasswordIv, "field 'sureDeletePasswordIv' and method 'onClick'");
        target.sureDeletePasswordIv = Utils.castView(view, R.id.sureDeletePasswordIv, "field 'sureDeletePasswordIv'", ImageView.class);
        sureDeletePasswordIvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.passwordEt, "field 'passwordEt' and method 'onClick'");
        target.passwordEt = Utils.castView(view, R.id.passwordEt, "field 'passwordEt'", EditText.class);
        passwordEtClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.isShowPasswordIv, "field 'isShowPasswordIv' and method 'onClick'");
        target.isShowPasswordIv = Utils.castView(view, R.id.isShowPasswordIv, "field 'isShowPasswordIv'", ImageView.class);
        isShowPasswordIvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.surePasswordEt, "field 'surePasswordEt' and method 'onClick'");
        target.surePasswordEt = Utils.castView(view, R.id.surePasswordEt, "field 'surePasswordEt'", EditText.class);
        surePasswordEtClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sureIsShowPasswordIv, "field 'sureIsShowPasswordIv' and method 'onClick'");
        target.sureIsShowPasswordIv = Utils.castView(view, R.id.sureIsShowPasswordIv, "field 'sureIsShowPasswordIv'", ImageView.class);
        sureIsShowPasswordIvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that receive no click handler are found and cast in a single call, and no
        // reference to them is kept here.
        target.errorHintTv = Utils.findRequiredViewAsType(source, R.id.errorHintTv, "field 'errorHintTv'", TextView.class);
        target.errorLinearLayout = Utils.findRequiredViewAsType(source, R.id.errorLinearLayout, "field 'errorLinearLayout'", LinearLayout.class);
        target.passwordLinearLayout = Utils.findRequiredViewAsType(source, R.id.passwordLinearLayout, "field 'passwordLinearLayout'", LinearLayout.class);
        target.surePasswordLinearLayout = Utils.findRequiredViewAsType(source, R.id.surePasswordLinearLayout, "field 'surePasswordLinearLayout'", LinearLayout.class);
        target.setPasswordHint = Utils.findRequiredViewAsType(source, R.id.setPasswordHint, "field 'setPasswordHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.verificationCodeEt, "field 'verificationCodeEt' and method 'onClick'");
        target.verificationCodeEt = Utils.castView(view, R.id.verificationCodeEt, "field 'verificationCodeEt'", EditText.class);
        verificationCodeEtClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sendVerificationTv, "field 'sendVerificationTv' and method 'onClick'");
        target.sendVerificationTv = Utils.castView(view, R.id.sendVerificationTv, "field 'sendVerificationTv'", TextView.class);
        sendVerificationTvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.verificationLinearLayout = Utils.findRequiredViewAsType(source, R.id.verificationLinearLayout, "field 'verificationLinearLayout'", LinearLayout.class);
    }

    /**
     * Clears this.target first, so a second call hits the IllegalStateException above. It then
     * nulls each bound field and removes every listener this binding installed.
     */
    @Override
    public void unbind() {
        VideoCallChangePasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.complete = null;
        target.deletePasswordIv = null;
        target.sureDeletePasswordIv = null;
        target.passwordEt = null;
        target.isShowPasswordIv = null;
        target.surePasswordEt = null;
        target.sureIsShowPasswordIv = null;
        target.errorHintTv = null;
        target.errorLinearLayout = null;
        target.passwordLinearLayout = null;
        target.surePasswordLinearLayout = null;
        target.setPasswordHint = null;
        target.verificationCodeEt = null;
        target.sendVerificationTv = null;
        target.verificationLinearLayout = null;

        // Listeners are removed through the stored views because the matching target fields were
        // set to null above.
        completeClickView.setOnClickListener(null);
        completeClickView = null;
        deletePasswordIvClickView.setOnClickListener(null);
        deletePasswordIvClickView = null;
        sureDeletePasswordIvClickView.setOnClickListener(null);
        sureDeletePasswordIvClickView = null;
        passwordEtClickView.setOnClickListener(null);
        passwordEtClickView = null;
        isShowPasswordIvClickView.setOnClickListener(null);
        isShowPasswordIvClickView = null;
        surePasswordEtClickView.setOnClickListener(null);
        surePasswordEtClickView = null;
        sureIsShowPasswordIvClickView.setOnClickListener(null);
        sureIsShowPasswordIvClickView = null;
        verificationCodeEtClickView.setOnClickListener(null);
        verificationCodeEtClickView = null;
        sendVerificationTvClickView.setOnClickListener(null);
        sendVerificationTvClickView = null;
    }
}
