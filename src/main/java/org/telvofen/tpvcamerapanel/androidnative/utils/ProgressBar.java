/*
 * Wraps one loading Dialog built from R.layout.loading_animation for the Context given at
 * construction. showProgress creates and shows a fresh untitled, non-cancelable dialog unless one
 * is already showing. hideProgress dismisses it and drops the reference, so the next show builds a
 * new dialog.
 */
package org.telvofen.tpvcamerapanel.androidnative.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import org.telvofen.tpvcamerapanel.R;

public class ProgressBar{
    private Context mContext;
    private Dialog mDialog;

    public ProgressBar(Context context){
        mContext = context;
    }

    public void showProgress() {
        // This guard keeps repeated calls from stacking a second dialog.
        if (mDialog!= null && mDialog.isShowing()) {
            return;
        }
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.loading_animation);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches cannot close it; only hideProgress does.
        mDialog.setCancelable(false);
        android.widget.ProgressBar loading = mDialog.findViewById(R.id.loading);
        loading.setIndeterminate(true);
        mDialog.show();
    }

    public void hideProgress(){
        if(mDialog != null){
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
