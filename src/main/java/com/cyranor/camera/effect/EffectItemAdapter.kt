/*
 * Keeps one row of a list of names marked as selected and reports taps back to the owner. A tap on
 * a row goes through select, which redraws the old and the new row and then passes the position to
 * onSelected. The adapter never changes the name list itself.
 */
package com.cyranor.camera.effect

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyranor.cameralibrary.binding.PreviewStyleViewBinding

/**
 * A row of named effect items; the chosen one is framed. [onSelected] gets the item's position.
 */
class EffectItemAdapter(
    private val names: List<String>,
    private var selected: Int = 0,
    private val onSelected: (Int) -> Unit,
) : RecyclerView.Adapter<EffectItemAdapter.Holder>() {

    class Holder(val binding: PreviewStyleViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(PreviewStyleViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.styleName.text = names[position]
        /**
         * The selected row gets a white panel and white text. Every other row takes a swatch by
         * position modulo five, so position 7 uses the third swatch (7 % 5 = 2).
         */
        holder.binding.stylePanel.setBackgroundColor(if (position == selected) Color.WHITE else SWATCHES[position % SWATCHES.size])
        holder.binding.styleName.setTextColor(if (position == selected) Color.WHITE else 0xFFBBBBBB.toInt())
        /**
         * The position is read when the click happens, not when the row is bound, so a row that
         * has moved since binding reports where it is now. An unbound holder gives a negative
         * position, which select ignores.
         */
        holder.binding.container.setOnClickListener { select(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = names.size

    /**
     * Both the old and the new row are redrawn so the highlight moves. Choosing the row that is
     * already selected redraws it twice and still calls onSelected.
     */
    fun select(position: Int) {
        if (position < 0 || position >= names.size) return
        val old = selected
        selected = position
        notifyItemChanged(old)
        notifyItemChanged(position)
        onSelected(position)
    }

    companion object {
        private val SWATCHES = intArrayOf(0xFF607D8B.toInt(), 0xFF8D6E63.toInt(), 0xFF5C6BC0.toInt(), 0xFF26A69A.toInt(), 0xFFEC407A.toInt())
    }
}
