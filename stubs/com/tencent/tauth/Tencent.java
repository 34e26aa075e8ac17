package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the QQ sign-in SDK (a sign-in service, not served and not rebuilt). There is no QQ
 * app to sign in with, so a returning sign-in result is always reported as cancelled or failed.
 */
public class Tencent {

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(-1, "QQ sign-in is not available", null));
        }
        return true;
    }
}
