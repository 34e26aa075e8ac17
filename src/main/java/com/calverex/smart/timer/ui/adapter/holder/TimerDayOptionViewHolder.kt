package com.calverex.smart.timer.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.timer.ui.R

/**
 * One weekday row: its name and a check image. The row's tag holds the image, which the click
 * listener swaps.
 */
class TimerDayOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.tv_timer_day)
    private val check: ImageView = view.findViewById(R.id.iv_timer_day)

    fun parseData(day: Int, option: String, position: Int) {
        name.setText(day)
        itemView.tag = check
        check.setImageResource(
            if (option.getOrNull(position) == '1') R.drawable.alarm_selected else R.drawable.alarm_un_selected
        )
    }
}
