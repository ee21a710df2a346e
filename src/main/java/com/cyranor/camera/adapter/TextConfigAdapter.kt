/*
 * Binds the rows of the teleprompter text settings list, each row a TextConfigData whose type
 * selects both its layout and its binder. Rows read their starting state from the default
 * preferences. A change is posted on EventBus as the same item, carrying the new value in its
 * speed, color, fontSize, rotate or selected field. Only the mode row writes its preference here;
 * the receiving screen stores speed, colour and size. Each binder clears old listeners before
 * setting values, so recycled holders do not fire changes for another row.
 */
package com.cyranor.camera.adapter

import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.SeekBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyranor.camera.entity.TextConfigData
import com.cyranor.camera.utils.SharedPrefsHelper
import com.cyranor.cameralibrary.R
import org.greenrobot.eventbus.EventBus

/**
 * The teleprompter text settings: one layout per row type. A row the user changes is stored
 * where the screens read it ("TEXT_TYPE" for the mode) and posted on EventBus as its
 * TextConfigData; the setup screen and the floating window apply it.
 */
class TextConfigAdapter : BaseQuickAdapter<TextConfigData, BaseViewHolder>(R.layout.item_config_appt_ype) {

    private val prefs by lazy { SharedPrefsHelper.openDefault() }

    init {
        // Registers the four app-icon ids for the base adapter's child-click handling; only the
        // default layout is bound to them here.
        addChildClickViewIds(R.id.ivOpenTiktok, R.id.ivOpenBli, R.id.ivOpenXhs, R.id.ivOpenKs)
    }

    /**
     * The row's own type is its view type, so each type gets its layout in onCreateDefViewHolder.
     */
    override fun getDefItemViewType(position: Int): Int = data[position].type

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layout = when (viewType) {
            TextConfigData.TYPE_ADD -> R.layout.item_config_tel_speed
            TextConfigData.TYPE_SPEED -> R.layout.item_config_scroll_speed
            TextConfigData.TYPE_COLOR -> R.layout.item_config_text_color
            TextConfigData.TYPE_SIZE -> R.layout.item_config_text_size
            TextConfigData.TYPE_ROTATE -> R.layout.item_config_rotate_90
            else -> R.layout.item_config_appt_ype
        }
        return createBaseViewHolder(parent, layout)
    }

    override fun convert(holder: BaseViewHolder, item: TextConfigData) {
        when (item.type) {
            TextConfigData.TYPE_ADD -> bindMode(holder, item)
            TextConfigData.TYPE_SPEED -> bindSpeed(holder, item)
            TextConfigData.TYPE_COLOR -> bindColor(holder, item)
            TextConfigData.TYPE_SIZE -> bindSize(holder, item)
            TextConfigData.TYPE_ROTATE -> bindRotate(holder, item)
        }
    }

    private fun bindMode(holder: BaseViewHolder, item: TextConfigData) {
        val group = holder.getView<RadioGroup>(R.id.rgGroup)
        // The listener is removed before check(), which would otherwise post a mode change every
        // time the row is bound.
        group.setOnCheckedChangeListener(null)
        // The stored mode is copied into the item so the posted item always carries the full
        // current choice.
        item.selected = prefs.getIntOr("TEXT_TYPE", 0)
        group.check(if (item.selected == 1) R.id.rbView2 else R.id.rbView)
        group.setOnCheckedChangeListener { _, checkedId ->
            item.selected = if (checkedId == R.id.rbView2) 1 else 0
            // Stored before posting, so receivers that call isAutoScroll() already see the new
            // mode.
            prefs.putInt2("TEXT_TYPE", item.selected)
            EventBus.getDefault().post(item)
        }
    }

    private fun bindSpeed(holder: BaseViewHolder, item: TextConfigData) {
        val seek = holder.getView<SeekBar>(R.id.seekScroll)
        seek.setOnSeekBarChangeListener(null)
        // The slider runs from 0 to 90 and shows 100 minus the stored speed. Stored 50 gives 50,
        // stored 5 gives 95, which is clamped to 90.
        seek.max = 90
        seek.progress = (100 - prefs.getLongOr("TEXT_SPEED", 50L).toInt()).coerceIn(0, 90)
        seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Posted only when the finger lifts, so dragging sends a single change.
                item.speed = seekBar.progress
                EventBus.getDefault().post(item)
            }
        })
    }

    private fun bindColor(holder: BaseViewHolder, item: TextConfigData) {
        // An unset colour reads as 0, which matches no swatch, so none starts selected.
        val current = prefs.getInt("xfTvClr")
        for ((id, color) in COLORS) {
            val swatch = holder.getView<android.view.View>(id)
            swatch.isSelected = color == current
            swatch.setOnClickListener {
                item.color = color
                // Marks only the tapped swatch as selected; the colour is stored by whoever
                // receives the event.
                for ((otherId, otherColor) in COLORS) {
                    holder.getView<android.view.View>(otherId).isSelected = otherColor == color
                }
                EventBus.getDefault().post(item)
            }
        }
    }

    private fun bindSize(holder: BaseViewHolder, item: TextConfigData) {
        val seek = holder.getView<SeekBar>(R.id.seekBarTextSize)
        seek.setOnSeekBarChangeListener(null)
        // The slider covers 12 to 40 as 0 to 28. An unset size shows as 16, and stored 24 gives
        // progress 12.
        seek.max = MAX_SIZE - MIN_SIZE
        val size = prefs.getInt("xfTvSize").takeIf { it > 0 } ?: 16
        seek.progress = (size - MIN_SIZE).coerceIn(0, MAX_SIZE - MIN_SIZE)
        seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Progress is turned back into a size: progress 12 posts fontSize 24.
                item.fontSize = MIN_SIZE + seekBar.progress
                EventBus.getDefault().post(item)
            }
        })
    }

    private fun bindRotate(holder: BaseViewHolder, item: TextConfigData) {
        holder.getView<android.view.View>(R.id.btnRight).setOnClickListener {
            // The right button posts rotate 0 and the left button posts 1; this adapter stores
            // neither.
            item.rotate = 0
            EventBus.getDefault().post(item)
        }
        holder.getView<android.view.View>(R.id.btnLeft).setOnClickListener {
            item.rotate = 1
            EventBus.getDefault().post(item)
        }
    }

    companion object {
        const val MIN_SIZE = 12
        /**
         * Upper bound of the size slider; the slider's max is MAX_SIZE - MIN_SIZE.
         */
        const val MAX_SIZE = 40
        /** The colour swatches of the colour row and the text colour each gives. */
        val COLORS = listOf(
            R.id.vColorWhite to 0xFFFFFFFF.toInt(),
            R.id.vColorYellow to 0xFFFFD600.toInt(),
            R.id.vColorGreen to 0xFF4CD964.toInt(),
            R.id.vColorBlue to 0xFF2F7BFF.toInt(),
            R.id.vColorRed to 0xFFFF3B30.toInt(),
        )
    }
}
