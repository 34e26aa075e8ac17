package com.bellatra.asc.aiot.base;

import android.app.Dialog;
import android.content.Context;

/**
 * 基类Dialog
 */
public class BaseDialog extends Dialog {
    /**
     * 上下文对象
     */
    private final Context mContext;

    /**
     * 构造函数
     *
     * @param context    上下文对象
     * @param themeResId 对话框样式
     */
    public BaseDialog(Context context, int themeResId) {
        // A themeResId of 0 gives the default dialog theme.
        super(context, themeResId);
        this.mContext = context;
    }

}
