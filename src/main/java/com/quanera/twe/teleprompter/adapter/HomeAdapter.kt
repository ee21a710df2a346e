/*
 * Binds each saved script row to its content, date and word count; a wordCount of 120 shows
 * "120字". The ids registered in init are the only child views whose clicks reach the screen's
 * child-click listener.
 */
package com.quanera.twe.teleprompter.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanera.twe.R
import dialog.db.Dialog2

/** The saved scripts of the teleprompter home, newest first, with read / float / edit / delete. */
class HomeAdapter : BaseQuickAdapter<Dialog2, BaseViewHolder>(R.layout.item_teleprompter_home) {

    init {
        // A button left out of this list gets no child-click callback, even if the screen handles
        // its id.
        addChildClickViewIds(R.id.tvRead, R.id.tvRecord, R.id.tvFloat, R.id.tvEdit, R.id.tvDelete)
    }

    fun setData(list: List<Dialog2>) = setList(list)

    override fun convert(holder: BaseViewHolder, item: Dialog2) {
        holder.setText(R.id.tvContent, item.content)
        holder.setText(R.id.tvDate, item.date)
        holder.setText(R.id.tvWordCount, "${item.wordCount}字")
    }
}
