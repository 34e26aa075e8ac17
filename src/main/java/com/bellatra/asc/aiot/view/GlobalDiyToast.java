/*
 * Shows a GolobalToastView with a title and an optional icon. It can put the view in a transparent
 * Dialog that stays until code replaces it, or in a system Toast that dismisses itself. One shared
 * instance comes from getInstance. It keeps only the last dialog, so each showToast call first
 * dismisses the previous one, while the Toast-based calls keep no state.
 */
package com.bellatra.asc.aiot.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bellatra.asc.aiot.R;

/**
 * Shows custom toast views as a dialog or a toast
 */
public class GlobalDiyToast {

    private static GlobalDiyToast instance;

    /**
     * Last dialog opened by showToast; it is closed only when the next showToast runs.
     */
    private Dialog dialog;

    public void showToast(Activity context, String title, int icon, int gravity) {
        if (dialog != null) {
            dialog.dismiss();
        }
        GolobalToastView view = new GolobalToastView(context);
        view.setTitle(title);
        // An icon id of zero or less leaves the icon as the layout defines it.
        if (icon > 0) {
            view.setIcon(icon);
        }
        dialog = new Dialog(context, R.style.Dialog_Transparent);
        dialog.addContentView(view, getLayoutParams());
        // The caller's gravity is OR-ed with CENTER_HORIZONTAL, so callers pass only the vertical
        // part, such as Gravity.TOP.
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | gravity);
        // NOT_TOUCH_MODAL lets touches outside the dialog reach the activity behind. With
        // outside-cancel off, the dialog stays until it is dismissed in code.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * show toast any where
     */
    public void showAutoDismissToast(Activity context, String title) {
        // Icon 0 means no icon is set.
        showAutoDismissToast(context, title, 0, Gravity.TOP);
    }

    /**
     * show bottom toast any where
     */
    public void showAutoDismissBottomToast(Activity context, String title, int icon) {
        showAutoDismissToast(context, title, icon, Gravity.BOTTOM);
    }

    public void showAutoDismissToast(Activity context, String title, int icon, int gravity) {
        GolobalToastView view = new GolobalToastView(context);
        view.setTitle(title);
        if (icon > 0) {
            view.setIcon(icon);
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        // The y offset is app_dimen_68 in pixels from the chosen top or bottom edge; the x offset
        // is 0.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | gravity, 0, context.getResources().getDimensionPixelSize(R.dimen.app_dimen_68));
        toast.show();
    }

    public static GlobalDiyToast getInstance() {
        if (instance == null) {
            instance = new GlobalDiyToast();
        }
        return instance;
    }

    private ViewGroup.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = (Gravity.CENTER_HORIZONTAL);
        return params;
    }
}
