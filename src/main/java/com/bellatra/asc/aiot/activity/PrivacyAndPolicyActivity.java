/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the ENTER_TYPE int
 * extra. onCreate binds views, reads the extra and sets up the toolbar, then init picks the URL
 * and title, configures the WebView and intercepts link clicks. The toolbar arrow and the hardware
 * back key first walk back through the WebView history and leave the page only when there is none.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.Utils;

public class PrivacyAndPolicyActivity extends BaseActivity {

    //隐私政策 和 用户使用协议
    public static final int PRIVACY_AND_POLICY = 0;
    /**
     * Any value other than PRIVACY_AND_POLICY, not only 1, shows the user agreement.
     */
    public static final int USER_AGREEMENT = 1;
    public static final String ENTER_TYPE = "ENTER_TYPE";

    @BindView(R.id.privacyAndPolicyView)
    WebView privacyAndPolicyView;

    private TextView mToolbarTitle;
    private int mEnterType = 0;

    public static void enterPrivacyAndPolicyActivity(Activity activity, int enterType) {
        Intent intent = new Intent(activity, PrivacyAndPolicyActivity.class);
        intent.putExtra(ENTER_TYPE, enterType);
        activity.startActivity(intent);
    }

    /**
     * A missing extra falls back to the privacy policy; a null intent keeps the field default of
     * 0.
     */
    private void getParam() {
        Intent intent = getIntent();
        if (null != intent) {
            mEnterType = intent.getIntExtra(ENTER_TYPE, PRIVACY_AND_POLICY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_and_policy);
        ButterKnife.bind(this);
        // getParam must run before init, which branches on mEnterType, and initToolbar must too,
        // because init writes mToolbarTitle.
        getParam();
        initToolbar();
        init();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        mToolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        // For the user agreement, init replaces this title.
        mToolbarTitle.setText(getResources().getString(R.string.privacyAndPolicy));
        toolbar.setNavigationIcon(R.mipmap.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns true when the WebView stepped back, so the activity closes only when
                // there is no history.
                if (!backPreviousPage()) {
                    finish();
                }
            }
        });
    }

    private void init() {
        String urlO = getResources().getString(R.string.privacyPolicyUrl);
        if (mEnterType == PRIVACY_AND_POLICY) {
            urlO = getResources().getString(R.string.privacyPolicyUrl2);
            mToolbarTitle.setText(getResources().getString(R.string.privacyAndPolicy));
        } else {
            urlO = getResources().getString(R.string.userAgreementUrl2);
            mToolbarTitle.setText(getResources().getString(R.string.userAgreement));
        }

        String url;
        // The URL chosen here is the one loaded into the WebView below.
        if (mEnterType == PRIVACY_AND_POLICY) {
            url = getResources().getString(R.string.privacyPolicyUrl);
            mToolbarTitle.setText(getResources().getString(R.string.privacyAndPolicy));
        } else {
            url = getResources().getString(R.string.userAgreementUrl);
            mToolbarTitle.setText(getResources().getString(R.string.userAgreement));
        }
        WebSettings privacyAndPolicyViewSettings = privacyAndPolicyView.getSettings();
        privacyAndPolicyViewSettings.setJavaScriptEnabled(true);
        privacyAndPolicyViewSettings.setDomStorageEnabled(true);
        privacyAndPolicyViewSettings.setAllowFileAccess(true);
        // Clearing the cache including disk files makes each visit fetch the page again.
        privacyAndPolicyView.clearCache(true);
        privacyAndPolicyView.setFitsSystemWindows(true);
        privacyAndPolicyViewSettings.setSupportZoom(false);
        privacyAndPolicyViewSettings.setDisplayZoomControls(false);
        privacyAndPolicyViewSettings.setJavaScriptEnabled(true);

        privacyAndPolicyView.loadUrl(Uri.parse(url).toString());
        privacyAndPolicyView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With network, any URL containing "http" loads inside the WebView (false). Other
                // links are treated as mail links: "mailto:x" becomes CC address "x" in a send
                // chooser. Without network only a toast appears, and returning true blocks the
                // navigation.
                if (Utils.isHasNetEnable()) {
                    //点击邮箱的热链以后，触发发送给邮箱的事件，其他的链接根据url的参数展示
                    if (null != url && url.contains("http")) {
                        return false;
                    }
                    String[] emailReciver = new String[]{url.replace("mailto:", "")};
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra(Intent.EXTRA_CC, emailReciver);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(intent, ""));
                } else {
                    ToastUtil.shortToast(PrivacyAndPolicyActivity.this, getResources().getString(R.string.pleaseConnectNetwork));
                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus lets the WebView receive key events; the listener is set again on each resume.
        privacyAndPolicyView.setFocusableInTouchMode(true);
        privacyAndPolicyView.requestFocus();
        privacyAndPolicyView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up of back is handled; returning false lets the activity handle back as
                // usual.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // 表示按返回键
                    // 时的操作
                    if (privacyAndPolicyView != null && privacyAndPolicyView.canGoBack()) {
                        privacyAndPolicyView.goBack(); // 后退
                        return true; // 已处理
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns true when it consumed the back step by going back in the WebView history.
     */
    public boolean backPreviousPage() {
        if (null != privacyAndPolicyView && privacyAndPolicyView.canGoBack()) {
            privacyAndPolicyView.goBack();
            return true;
        } else {
            return false;
        }
    }
}
