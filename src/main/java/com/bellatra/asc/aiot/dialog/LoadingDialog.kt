/*
 * Shows a loading dialog by inflating the loading_dialog layout in onCreate, using the
 * myDialogTheme_wrap style unless the caller passes another theme.
 */
package com.bellatra.asc.aiot.dialog

import android.content.Context
import android.os.Bundle
import com.bellatra.asc.aiot.R
import com.bellatra.asc.aiot.base.BaseDialog

/**
 * 加载弹框插件
 */
class LoadingDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.myDialogTheme_wrap) : BaseDialog(context,themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_dialog)
    }
}
