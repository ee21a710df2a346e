/*
 * Paints the text one character at a time in a grid of columns, starting a new column when one
 * fills or at a line break, and measures its width to fit all columns. Recognised speech is
 * matched by edit distance. The end of the best match becomes the grey boundary and the scroll
 * target, and lastReadIndex keeps later matches from going backwards.
 */
package com.cyranor.camera.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.cyranor.camera.utils.DisplayManager
import com.cyranor.cameralibrary.R
import kotlin.math.ceil

/**
 * Text set in columns: characters run top to bottom, columns left to right (a line break starts a
 * new column), so the text reads along an AutoHScrollView. Text already read is drawn grey.
 */
class VerticalTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Characters before this index are drawn as read. */
    private var readEnd = 0

    /** Where the next match of recognised speech may start. */
    var lastReadIndex: Int = 0

    /**
     * Both cell sizes follow the text size: at 40 px text, a row is 48 px tall and a column 60 px
     * wide.
     */
    private val rowHeight: Float
        get() = textSize * 1.2f

    private val columnWidth: Float
        get() = textSize * 1.5f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // With no height limit the view takes 200 dp, and the column count, and so the width,
        // follows from that height.
        val height = if (heightMode == MeasureSpec.UNSPECIFIED) {
            DisplayManager.dip2px(200)
        } else {
            MeasureSpec.getSize(heightMeasureSpec)
        }
        val columns = columnCount(height)
        val wanted = (paddingLeft + paddingRight + columns * columnWidth).toInt()
        val width = resolveSize(maxOf(wanted, suggestedMinimumWidth), widthMeasureSpec)
        setMeasuredDimension(width, height)
    }

    private fun rowsPerColumn(height: Int): Int =
        maxOf(1, ((height - paddingTop - paddingBottom) / rowHeight).toInt())

    private fun columnCount(height: Int): Int {
        val rows = rowsPerColumn(height)
        var columns = 0
        for (line in text.toString().split('\n')) {
            // An empty line still takes one column. A 23-character line with 10 rows takes
            // ceil(2.3) = 3.
            columns += maxOf(1, ceil(line.length / rows.toDouble()).toInt())
        }
        return columns
    }

    /** Column holding character [index] of the text. */
    private fun columnOf(index: Int): Int {
        val rows = rowsPerColumn(height)
        var column = 0
        var row = 0
        val s = text.toString()
        // Walks the same wrapping rules as onDraw up to and including index, clamped to the last
        // character. The two must stay alike or the scroll target drifts from the drawn column.
        for (i in 0..minOf(index, s.length - 1)) {
            if (s[i] == '\n') {
                column++
                row = 0
                continue
            }
            if (row >= rows) {
                column++
                row = 0
            }
            row++
        }
        return column
    }

    override fun onDraw(canvas: Canvas) {
        val s = text.toString()
        val rows = rowsPerColumn(height)
        val p = paint
        val readColor = ContextCompat.getColor(context, R.color.color919191)
        val baselineOffset = -p.fontMetrics.ascent
        var column = 0
        var row = 0
        for (i in s.indices) {
            val c = s[i]
            if (c == '\n') {
                column++
                row = 0
                continue
            }
            if (row >= rows) {
                column++
                row = 0
            }
            p.color = if (i < readEnd) readColor else currentTextColor
            val ch = c.toString()
            // Each glyph is centred in its column, with the baseline one ascent below the top of
            // its row.
            val x = paddingLeft + column * columnWidth + (columnWidth - p.measureText(ch)) / 2
            val y = paddingTop + row * rowHeight + baselineOffset
            canvas.drawText(ch, x, y, p)
            row++
        }
    }

    /**
     * Greys the text up to the best match of [readText] (recognised speech) in [fullText] and
     * scrolls [scrollView] to that column. Matching moves forward only, like HighlightTextView.
     */
    fun highlightVerticalText(
        textView: TextView,
        scrollView: HorizontalScrollView,
        fullText: String,
        readText: String,
    ) {
        // The range's start is inclusive and its end exclusive, so readEnd is the first character
        // still unread.
        val range = findBestMatch(fullText, readText) ?: return
        if (range.first < lastReadIndex) return
        lastReadIndex = range.second
        readEnd = range.second
        textView.invalidate()
        // Posted to the view's queue so the scroll position is worked out after the current work,
        // from the laid-out height.
        post {
            scrollView.smoothScrollTo((paddingLeft + columnOf(readEnd) * columnWidth).toInt(), 0)
        }
    }

    /** The window of [fullText] most like [readText] (edit distance), if it is at least 60% alike. */
    private fun findBestMatch(fullText: String, readText: String, tolerance: Float = 0.6f): Pair<Int, Int>? {
        val size = readText.length
        // One-character speech, or too little text after lastReadIndex for a window of that
        // length, gives no match.
        if (size <= 1 || lastReadIndex > fullText.length - size) return null
        var best: Pair<Int, Int>? = null
        var bestRatio = 0f
        for (start in lastReadIndex..(fullText.length - size)) {
            val window = fullText.substring(start, start + size)
            // Likeness is the share of characters needing no edit: hallo against hello has
            // distance 1, so (5 - 1) / 5 = 0.8, which passes 0.6. Ties keep the earliest window.
            val ratio = (size - editDistance(window, readText)).toFloat() / size
            if (ratio > bestRatio) {
                bestRatio = ratio
                best = Pair(start, start + size)
            }
        }
        return if (bestRatio >= tolerance) best else null
    }

    private fun editDistance(a: String, b: String): Int {
        // dp[i][j] holds the edits turning the first i characters of a into the first j of b,
        // filled row by row from the empty-prefix borders.
        val dp = Array(a.length + 1) { IntArray(b.length + 1) }
        for (i in 0..a.length) dp[i][0] = i
        for (j in 0..b.length) dp[0][j] = j
        for (i in 1..a.length) {
            for (j in 1..b.length) {
                dp[i][j] = if (a[i - 1] == b[j - 1]) dp[i - 1][j - 1]
                else 1 + minOf(dp[i - 1][j - 1], dp[i - 1][j], dp[i][j - 1])
            }
        }
        return dp[a.length][b.length]
    }
}
