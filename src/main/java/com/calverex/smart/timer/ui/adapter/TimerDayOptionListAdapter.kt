/*
 * Binds a list of Int items, such as the weekday string ids from TimerOptionViewModel.getListData,
 * into TimerDayOptionViewHolder rows. Each holder receives its item, the shared mOption string and
 * its position. A click on a row is forwarded, with that position, to mOnItemClickListener, such
 * as TimerOptionViewModel.
 */
package com.calverex.smart.timer.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.timer.ui.adapter.holder.TimerDayOptionViewHolder
import com.calverex.smart.uispecs.component.recyclerView.BaseArrayAdapter

class TimerDayOptionListAdapter(
    context: Context,
    resource: Int,
    list: List<Int>
) : BaseArrayAdapter<Int, TimerDayOptionViewHolder>(context, resource, list) {

    /**
     * Holders read this only while being bound, so after it changes, a row shows the new value
     * only once it is bound again.
     */
    var mOption = ""

    var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerDayOptionViewHolder {
        val view = mInflater.inflate(mResource, parent, false)
        return TimerDayOptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimerDayOptionViewHolder, position: Int) {
        holder.parseData(mData[position], mOption, position)
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(this, it, position)
        }
    }

    interface OnItemClickListener{
        fun onItemClick(adapter: TimerDayOptionListAdapter, itemView: View, position: Int)
    }
}
