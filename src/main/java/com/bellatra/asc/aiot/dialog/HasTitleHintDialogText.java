/*
 * Shows a web page inside a dialog and picks one of two URL resources by the enter type given to
 * the constructor. onCreate sizes the window to full width and binds the WebView. It then loads
 * the page once right away and again one second later through a Handler. The single sure button
 * reports through the listener's cancel() and closes the dialog.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;

public class HasTitleHintDialogText extends BaseDialog {

    private final Activity mActivity;
    @BindView(R.id.privacyAndPolicyView)
    WebView privacyAndPolicyView;
    private final int mEnterType;


    public HasTitleHintDialogText(Activity activity, int enterType) {
        super(activity, R.style.myDialogTheme);
        this.mActivity = activity;
        this.mEnterType = enterType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_has_title_hint_text);
        // Setting the layout after setContentView makes the window span the full width and wrap
        // its content height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        init();//Initializing privacy
        // The Handler is bound to the thread running onCreate, which is the main thread. The
        // second init call therefore also runs there, and it repeats the whole setup and load
        // after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 1000);
    }

    /**
     * initialization
     */
    private void init() {
        String url = mActivity.getResources().getString(R.string.privacyPolicyUrl);
        // An enterType of 1 picks the privacyPolicyUrl2 string; any other value picks
        // userAgreementUrl2.
        if(mEnterType == 1){
            url = mActivity.getResources().getString(R.string.privacyPolicyUrl2);
        }else {
            url = mActivity.getResources().getString(R.string.userAgreementUrl2);
        }
        WebSettings webSettings = privacyAndPolicyView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //set local storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Passing true clears the disk cache as well, so each load fetches the page again.
        privacyAndPolicyView.clearCache(true);
        privacyAndPolicyView.setFitsSystemWindows(true);

        // Pinch zoom is allowed while the on-screen zoom buttons stay hidden.
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        //open the javascript
        webSettings.setJavaScriptEnabled(true);
        privacyAndPolicyView.loadUrl(Uri.parse(url).toString());
        //block navigation away from the loaded page
        privacyAndPolicyView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick({R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure:
                // The sure button reports through cancel(), not sure(), and then closes the
                // dialog.
                cancelDialog();
                break;
            default:
                break;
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
        void sure();

        void cancel();
    }

    /**
     * set confirmation event
     */
    public void setHintListener(HintListener listener) {
        // The listener is read at click time, so it may be set before or after show.
        this.mHintListener = listener;
    }
}
