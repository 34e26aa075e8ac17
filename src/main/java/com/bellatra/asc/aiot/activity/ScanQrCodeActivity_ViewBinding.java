/*
 * Looks up the scanner view by id for ScanQrCodeActivity and clears that reference on unbind.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bellatra.asc.aiot.R;

public class ScanQrCodeActivity_ViewBinding implements Unbinder {
    private ScanQrCodeActivity target;

    @UiThread
    public ScanQrCodeActivity_ViewBinding(ScanQrCodeActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanQrCodeActivity_ViewBinding(ScanQrCodeActivity target, View source) {
        this.target = target;

        // Throws if no view has this id or if the view found is not a ZXingView.
        target.zbarview = Utils.findRequiredViewAsType(source, R.id.zbarview, "field 'zbarview'", ZXingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanQrCodeActivity target = this.target;
        // A second unbind throws, because the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.zbarview = null;
    }
}
