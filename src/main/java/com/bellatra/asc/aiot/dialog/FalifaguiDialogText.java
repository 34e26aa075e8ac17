/*
 * Shows a consent dialog whose body text holds two tappable phrases, one for the terms of use and
 * one for the privacy statement, plus confirm and cancel buttons. onCreate inflates the layout and
 * lets ButterKnife fill wg_pricy_use and wire the buttons. It then builds the spanned body text.
 * Every choice goes to one HintListener: sure(0) for the confirm button, sure(1) for the privacy
 * phrase, sure(2) for the terms phrase, and cancel() for the cancel button. Only the buttons close
 * the dialog; tapping a phrase leaves it open.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverex.smart.activator.ui.kit.utils.GlobalKt;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;

public class FalifaguiDialogText extends BaseDialog {
    /**
     * Filled by the binding class during ButterKnife.bind in onCreate, so it is null until the
     * dialog has been created.
     */
    @BindView(R.id.wg_pricy_use)
    TextView wg_pricy_use;

    public FalifaguiDialogText(Activity context) {
        super(context, R.style.myDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_falifagui);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initPricyAndUse();
    }

    /**
     *  initialize privacy policy and user agreement
     */
    private void initPricyAndUse() {
        // Both link phrases must occur inside the rule text, because their positions come from
        // indexOf. Example: with the rule "Read the Terms of Use and Privacy Statement" and the
        // terms phrase "Terms of Use", indexOf gives 9 and the span covers 9 up to 21. A phrase
        // that is not found gives -1, and setSpan does not accept a negative start.
        String rule = getContext().getString(R.string.lawsInfoTwo);
        String contextUse = GlobalKt.getString(R.string.terms_of_use_text);
        String pricyRules = GlobalKt.getString(R.string.privacy_statement);
        SpannableString spannableString = new SpannableString(rule);
        // The terms phrase reports code 2 and does not dismiss, so the dialog stays open after the
        // tap.
        ClickableSpan clickableSpanUse = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                sure(2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super also skips ClickableSpan's default link
                // colouring, so the phrase colour comes only from the ForegroundColorSpan added
                // below.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                sure(1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //remove underline under ClickableSpan
                ds.setUnderlineText(false);
            }
        };
        int indexUser = rule.indexOf(contextUse);
        spannableString.setSpan(clickableSpanUse, indexUser, indexUser + contextUse.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.tv_selected)), indexUser, indexUser + contextUse.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int indePricy = rule.indexOf(pricyRules);
        spannableString.setSpan(clickableSpanPrivacy, indePricy, indePricy + pricyRules.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.tv_selected)), indePricy, indePricy + pricyRules.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to its ClickableSpans, so
        // neither phrase would respond.
        wg_pricy_use.setMovementMethod(LinkMovementMethod.getInstance());
        wg_pricy_use.setText(spannableString);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @OnClick({R.id.sure, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Confirm reports code 0 first and then closes, so the listener runs while the dialog
            // is still showing.
            case R.id.sure:
                sure(0);
                dismiss();
                break;
            case R.id.cancel:
                cancelDialog();
                break;
            default:
                break;
        }
    }

    /**
     * confirm operation
     */
    private void sure(int i) {
        // With no listener set, taps on the phrases do nothing and the buttons only close the
        // dialog.
        if (mHintListener != null) {
            mHintListener.sure(i);
        }
    }

    /**
     * cancel operation
     */
    private void cancelDialog() {
        if (mHintListener != null) {
            mHintListener.cancel();
        }
        dismiss();
    }

    /**
     * Selection click event
     */
    public HintListener mHintListener;

    /**
     * Interface for confirmation operation
     */
    public interface HintListener {
        void sure(int i);

        void cancel();
    }

    /**
     * set confirmation event
     */
    public void setHintListener(HintListener listener) {
        // The listener is read at click time, so it can be set before or after show; a later call
        // replaces the earlier listener.
        this.mHintListener = listener;
    }
}
