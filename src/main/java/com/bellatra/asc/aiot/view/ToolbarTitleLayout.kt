/*
 * A toolbar view that inflates its own layout into itself and offers setters for a title, a back
 * button and a row of icon menu items. The child views are looked up lazily from that layout, so
 * each lookup runs on first use. The back button is wired only when the view is inflated from XML.
 */
package com.bellatra.asc.aiot.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import com.bellatra.asc.aiot.R

class ToolbarTitleLayout @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Pairs a drawable resource id with the listener given to the menu icon built from it.
     */
    data class MenuInfo(val icon: Int, val clickCallback: OnClickListener)

    /**
     * With attachToRoot true, the layout's views become children of this view.
     */
    private val mRootView: View =
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar_title, this, true)

    private val menuLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.wg_menu) }
    private val mTitle by lazy { mRootView.findViewById<TextView>(R.id.wg_title) }
    private val mBack by lazy { mRootView.findViewById<ImageView>(R.id.wg_back) }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The cast runs at tap time, so a context that is not an AppCompatActivity fails only
        // then.
        mBack.setOnClickListener { (context as AppCompatActivity).finish() }
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    /**
     * True uses GONE, so the title gives up its space instead of leaving a blank gap.
     */
    fun setTitleStatus(gone: Boolean) {
        if (gone) {
            mTitle.visibility = GONE
        } else {
            mTitle.visibility = VISIBLE
        }
    }

    fun setBackIcon(@DrawableRes resId: Int) {
        mBack.setImageResource(resId)
    }

    fun setBackStatus(gone: Boolean) {
        if (gone) {
            mBack.visibility = GONE
        } else {
            mBack.visibility = VISIBLE
        }
    }

    /**
     * Each call appends icons after any already added, so calling twice doubles the menu; an empty
     * list adds nothing.
     */
    fun addMenu(menuInfos: List<MenuInfo>) {
        menuInfos.forEach { info ->
            val menuView = ImageView(context)
            menuView.setImageResource(info.icon)
            menuView.setOnClickListener(info.clickCallback)
            menuLayout.addView(menuView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                marginStart = context.resources.getDimensionPixelSize(R.dimen.app_dimen_8)
            })
        }

    }
}
