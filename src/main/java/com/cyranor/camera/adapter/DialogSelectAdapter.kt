package com.cyranor.camera.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyranor.cameralibrary.R
import dialog.db.Dialog2

/** The saved scripts to pick from (the "add script" lists of the teleprompter screens). */
class DialogSelectAdapter : BaseQuickAdapter<Dialog2, BaseViewHolder>(R.layout.item_dialog_select) {
    override fun convert(holder: BaseViewHolder, item: Dialog2) {
        holder.setText(R.id.tvContent, item.content)
        holder.setText(R.id.tvDate, "${item.date}  ${item.wordCount}字")
    }
}
