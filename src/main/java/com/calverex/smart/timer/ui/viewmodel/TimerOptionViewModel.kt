/*
 * Keeps a timer's repeat days in mOption as a string of '1'/'0' flags, one for each weekday from
 * Sunday to Saturday. onItemClick flips the flag at the clicked position and swaps the row icon to
 * match. Clicks do nothing until initData has set a non-empty value.
 */
package com.calverex.smart.timer.ui.viewmodel

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.adapter.TimerDayOptionListAdapter
import com.calverex.smart.timer.ui.util.toMutable

class TimerOptionViewModel : ViewModel(),
    TimerDayOptionListAdapter.OnItemClickListener {

    private val sWeekDay = intArrayOf(
        R.string.sunday,
        R.string.monday,
        R.string.tuesday,
        R.string.wednesday,
        R.string.thursday,
        R.string.friday,
        R.string.saturday
    )

    var mOption: LiveData<String> = MutableLiveData()

    fun initData(option: String) {
        mOption.toMutable().value = option
    }

    fun getListData(): List<Int> = sWeekDay.toList()

    override fun onItemClick(
        adapter: TimerDayOptionListAdapter,
        itemView: View,
        position: Int
    ) {
        // The row view's tag must hold its ImageView, or this cast throws.
        val icon = itemView.tag as ImageView
        if (mOption.value.isNullOrEmpty()) return
        val c = mOption.value!![position]
        if (c == '1') {
            icon.setImageResource(R.drawable.alarm_un_selected)
        } else {
            icon.setImageResource(R.drawable.alarm_selected)
        }

        // Example: "0100000" clicked at position 2 gives before "01", '0' becomes '1', after
        // "0000", so the result is "0110000".
        val before = mOption.value!!.substring(0, position)
        val after = if (position < 7) {
            mOption.value!!.substring(position + 1, 7)
        } else {
            ""
        }
        mOption.toMutable().value =
            "$before${if (c == '1') '0' else '1'}$after"
    }
}
