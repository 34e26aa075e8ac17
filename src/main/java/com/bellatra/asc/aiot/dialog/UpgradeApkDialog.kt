/*
 * Shows an upgrade dialog whose progress bar callers advance through setProgress, and whose cancel
 * view dismisses it and sets isCancel. Outside touches do not close it, and callers can read
 * isCancel afterwards to tell a user cancel from a normal dismiss.
 */
package com.bellatra.asc.aiot.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.bellatra.asc.aiot.R
import com.bellatra.asc.aiot.base.BaseDialog

/**
 * 更新版本插件
 */
class UpgradeApkDialog(context: Context) : BaseDialog(context,R.style.myDialogTheme) {

    private val progressBar: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.progress)
    }

    private val cancel: View by lazy {
        findViewById<View>(R.id.cancel)
    }

    var isCancel: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_upgrade_apk)
        setCanceledOnTouchOutside(false)
        cancel.setOnClickListener {
            isCancel = true
            dismiss()
        }
    }

    fun setProgress(value:Int){
        progressBar.setProgress(value,true)
    }

    override fun show() {
        super.show()
        // The reset comes after super.show(), which runs onCreate on first show, so the lazily
        // found progress bar exists and each showing starts from zero and not cancelled.
        progressBar.progress = 0
        isCancel = false
    }
}
