package com.cyranor.camera.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyranor.camera.utils.DisplayManager

/** Leaves [spaceDp] dp below every row of a vertical list. */
class SpaceItemDecoration(private val spaceDp: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = DisplayManager.dip2px(spaceDp)
    }
}
