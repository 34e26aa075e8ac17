/*
 * Displays one of three long texts, chosen by the "type" string extra of the launching intent,
 * with the text supplied by PlayFiApp: terms of use, privacy statement or licenses. The choice is
 * redone in initView on every resume. For the license text, every http, https, ftp or file URL is
 * wrapped in a clickable span that opens the address through an ACTION_VIEW intent. The text view
 * also gets LinkMovementMethod so that those spans receive taps.
 */
package com.ixdario.TPVfinetune.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.TLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyActivity extends Activity implements View.OnClickListener{
    private static final String TAG = PrivacyActivity.class.getName();
    private TextView mText;
    private TextView mTitleText;

    public void onCreate(Bundle savedInstanceState) {
        TLog.d(TAG, "onCreate ");
        super.onCreate(savedInstanceState);
        AppUtil.setActivityDefaultCfg(this);
        setContentView(R.layout.tou_ps_screen);
        ImageView back = (ImageView) findViewById(R.id.tou_back);
        back.setOnClickListener(this);
        mText = findViewById(R.id.TouText);
        mTitleText = findViewById(R.id.TOU_title);
    }

    protected void onPause() {
        TLog.d(TAG, "onPause ");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // A missing or unrecognised extra leaves the title and body as laid out. Matching ignores
        // case, so "TOU" and "tou" both select terms of use.
        String type = intent.getStringExtra("type");
        if (type != null) {
            if (type.equalsIgnoreCase("tou")) {
                mTitleText.setText(R.string.about_terms_of_use);
                mText.setText(PlayFiApp.getTOUText() + "\r\n\r\n");
            }
            if (type.equalsIgnoreCase("ps")) {
                mTitleText.setText(R.string.about_privacy);
                mText.setText(PlayFiApp.getPSText() + "\r\n\r\n");
            }
            if (type.equalsIgnoreCase("license")) {
                mTitleText.setText(R.string.about_licenses);
                // If PlayFiApp has no license text, only the title changes and the body keeps its
                // previous content.
                if (PlayFiApp.getLicenseText() != null) {
                    mText.setText(handleURLOnText(PlayFiApp.getLicenseText()));
                }
                // Without LinkMovementMethod the ClickableSpans would be drawn, but taps on them
                // would not reach their onClick.
                mText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tou_back:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Makes every URL in the text a clickable span.
     */
    private SpannableString handleURLOnText(String text) {
        // The final character class leaves out '.', ',', ';', ':', '!' and '?', so punctuation
        // that ends a sentence right after a URL is not taken into the link.
        Pattern pattern = Pattern.compile("(https?|ftp|file)://[-A-Z0-9+&@#/%?=~_|!:,.;]+[-A-Z0-9+&@#/%=~_|]",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        SpannableString spannableString = new SpannableString(text);
        int index = 0;
        // Each search starts at the end of the previous match, so matches never overlap and the
        // loop ends once no URL is left.
        while (matcher.find(index)) {
            //get URL from content
            index = matcher.end();
            String url = matcher.group();
            NoLineClickSpan clickSpan = new NoLineClickSpan(url);
            //set the URL text on content
            spannableString.setSpan(clickSpan, index - url.length(), index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    /**
     * Link span that keeps its URL string. As an inner class, it starts the viewer through the
     * enclosing activity's startActivity.
     */
    class NoLineClickSpan extends ClickableSpan {
        String text;
        public NoLineClickSpan(String text) {
            super();
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link styling with a fixed color and keeps an underline.
            ds.setColor(Color.parseColor("#2474a4"));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The URL text is parsed as it stands, and the system picks which app handles the VIEW
            // action for its scheme.
            Uri content_url = Uri.parse(text);
            intent.setData(content_url);
            startActivity(intent);
        }
    }

        }
