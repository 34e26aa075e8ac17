/*
 * Gates the app behind a terms-of-use and privacy agreement before it opens the device list.
 * onCreate starts a background terms-version check. It then either forwards straight to DeviceList
 * when acceptance is already stored, or shows the welcome layout with tappable terms and privacy
 * links. Ticking the checkbox swaps which continue button is visible, and pressing the accepted
 * one stores acceptance and opens DeviceList. Once DeviceList has been started, mToDeviceList
 * makes onPause finish this screen, and onResume asks for permissions once per instance.
 */
package com.ixdario.TPVfinetune.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.PermissionUtil;
import com.ixdario.TPVfinetune.util.TLog;

public class Welcome extends Activity implements View.OnClickListener {
    private static final String TAG = Welcome.class.getSimpleName();
    Button continueButton;
    Button continueButtonAccepted;
    CheckBox touCheckbox;
    TextView touText;
    TextView touText1;
    /**
     * Set just before DeviceList is launched, so the next onPause closes this screen instead of
     * leaving it beneath the list.
     */
    private boolean mToDeviceList = false;
    /**
     * Limits the permission request to the first onResume; it is an instance field, so a recreated
     * activity asks again.
     */
    private boolean mPermissionReqed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TLog.d(TAG, "onCreate ");
        super.onCreate(savedInstanceState);
        AppUtil.setActivityDefaultCfg(this);

        // The check runs on its own thread, so the acceptance lookup just below does not wait for
        // its result.
        checkTOUVersion();

        // Boolean.TRUE.equals treats a null result like false, so a missing stored value shows the
        // welcome view instead of throwing on unboxing.
        if (Boolean.TRUE.equals(AppUtil.isTOUAccepted(getApplicationContext()))) { //do not show welcome view if tou is accepted
            mToDeviceList = true;
            Intent intent = new Intent(this, DeviceList.class);
            startActivity(intent);
        } else {
            setContentView(R.layout.welcome_screen);
            initView();
        }
    }

    @Override
    protected void onPause() {
        TLog.d(TAG, "onPause ");
        super.onPause();

        if (mToDeviceList) {
            finish();
        }
    }

    private void initView() {
        TLog.d(TAG, "initView");

        touCheckbox = findViewById(R.id.tou_checkbox);
        touText = findViewById(R.id.tou_text);
        touText1 = findViewById(R.id.tou_text1);
        continueButtonAccepted = findViewById(R.id.continue_button_accepted);
        continueButton = findViewById(R.id.continue_button);

        // Only the checkbox and the accepted continue button get this listener; the plain continue
        // button gets no listener in this method.
        touCheckbox.setOnClickListener(this);
        continueButtonAccepted.setOnClickListener(this);

        // set the string:
        String textOne = getResources().getString(R.string.about_terms_of_use), textTwo = getResources().getString(R.string.about_privacy);

        // add clicklistener to the textOne:
        SpannableString ss = new SpannableString(textOne);
        ClickableSpan clickableSpanOne = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                handleTOUClicked();
                TLog.d(TAG, "Terms of use clicked");
            }
        };
        // The clickable span covers the whole string, from 0 to its length, so a tap anywhere on
        // the terms title runs handleTOUClicked.
        ss.setSpan(clickableSpanOne, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int color = ContextCompat.getColor(this, R.color.tou_color);
        int highlightcolor = ContextCompat.getColor(this, R.color.card_background);

        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The view ends up reading its layout text, a space, the terms title, " & ", and then the
        // privacy title appended below.
        touText.append(" ");
        touText.append(ss);
        touText.append(" & ");
        // LinkMovementMethod is what routes taps to ClickableSpan; without it the spans are drawn
        // but never receive clicks.
        touText.setMovementMethod(LinkMovementMethod.getInstance());

        // add clicklistener to the texttwo:
        SpannableString ss2 = new SpannableString(textTwo);
        ClickableSpan clickableSpanTwo = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                handlePrivacyStatementClicked();
                TLog.d(TAG, "Privacy statement clicked");
            }
        };
        ss2.setSpan(clickableSpanTwo, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ForegroundColorSpan(color), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        touText.append(ss2);
        // highlight color shown while a link is pressed:
        touText.setHighlightColor(highlightcolor);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.tou_checkbox) {
            TLog.d(TAG, "click the check box");
            // Exactly one continue button is visible at a time: the accepted one while the box is
            // checked, the plain one otherwise; INVISIBLE keeps the hidden button's layout space.
            if (touCheckbox.isChecked()) {
                continueButtonAccepted.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
            } else {
                continueButton.setVisibility(View.VISIBLE);
                continueButtonAccepted.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.continue_button_accepted) {
            TLog.d(TAG, "Continue button clicked");
            // The box is checked again before storing acceptance, so the flag is only saved while
            // the box is ticked.
            if (touCheckbox.isChecked()) {
                AppUtil.setTOUAccepted(getApplicationContext(), true);
                AppUtil.traceToGA("term_use_privacy", "agreed_term_use_privacy", null, "NA");

                mToDeviceList = true;
                Intent intent = new Intent(this, DeviceList.class);
                startActivity(intent);
            }
        }
    }

    private void handlePrivacyStatementClicked() {
        Intent intent = new Intent(this, PrivacyActivity.class);
        // The type extra tells PrivacyActivity which document to show: "ps" here, "tou" in
        // handleTOUClicked.
        intent.putExtra("type", "ps");
        startActivity(intent);
    }

    private void handleTOUClicked() {
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("type", "tou");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mPermissionReqed) {
            // The request is posted 100 ms later on a Handler bound to this thread's looper, so
            // the resume finishes first.
            new Handler().postDelayed(() -> new PermissionUtil().checkAndRequireAllPermission(Welcome.this), 100);
            mPermissionReqed = true;
        }
    }

    private void checkTOUVersion() {
        new Thread(PlayFiApp::touVersionCheck).start(); //Check the Terms Of Use version in the background
    }
}
