/*
 * Locates a piece of recognised text inside a longer script by edit distance and greys out the
 * script up to the match. findBestMatchingPosition slides a window the length of readText forward
 * from lastReadIndex and scores each window with calculateMatchRatio, which rests on
 * levenshteinDistance. highlightReadTextWithErrorTolerance uses that result to colour the text,
 * scroll, and move lastReadIndex to the match end, so calls must arrive in reading order.
 * findBestMatchingSentence instead scores punctuation-delimited segments and keeps consumed
 * segments in previouslyMatchedRanges, state that persists between calls.
 * findBestMatchingSubstring aligns readText by dynamic programming within a bounded range after
 * startFromIndex.
 */
package com.cyranor.camera.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.cyranor.camera.utils.loge
import com.cyranor.camera.utils.logInfo
import com.cyranor.cameralibrary.R
import kotlin.math.max
import kotlin.math.min

class HighlightTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {
    private var fullText: String = ""
    /**
     * Offset in fullText where findBestMatchingPosition starts scanning;
     * highlightReadTextWithErrorTolerance moves it to the end of each match, so it only grows
     * unless it is set from outside.
     */
    var lastReadIndex: Int =0
    private var highlightColor: Int = Color.RED
    private var currentIndex: Int = 0
    /**
     * Half-open [first, second) offsets of segments consumed by findBestMatchingSentence; a
     * segment whose start falls inside any entry is skipped.
     */
    private val previouslyMatchedRanges: MutableList<Pair<Int, Int>> = mutableListOf()
    init {

        isHorizontalScrollBarEnabled=true
    }

    /**
     * 匹配 带有容错机制的方法，更窄的匹配范围[Match"]
     */
    fun findBestMatchingPosition(
        fullText: String,
        readText: String,
        tolerance: Float = 0.6f
    ): Pair<Int, Int>? {
        // Every window is exactly as long as readText, so insertions or deletions never change the
        // window size; a readText of 0 or 1 characters gives null.
        val windowSize = readText.length
        if(windowSize<=1){
            return null
        }
        var bestEndIndex= -1
        var bestStartIndex= -1
        var bestMatchRatio = 0f
        logInfo(this@HighlightTextView,"第一次窗口起始位置: ${lastReadIndex}")
        // If lastReadIndex is past fullText.length - windowSize the range is empty, bestMatchRatio
        // stays 0 and the result is null for any positive tolerance.
        for (startIndex in lastReadIndex..(fullText.length - windowSize)) {

            val endIndex =startIndex + windowSize
            var windowText = fullText.substring(startIndex,endIndex)
            val matchRatio = calculateMatchRatio(windowText, readText)

            logInfo(this@HighlightTextView,"窗口起始位置: $startIndex, 窗口文本: '$windowText', 匹配比例: $matchRatio")
            // Strict comparison keeps the earliest window among equal ratios. Example: readText
            // "abc" against window "abd" scores (3-1)/3 ≈ 0.67, which passes the default 0.6.
            if (matchRatio > bestMatchRatio) {
                logInfo(this@HighlightTextView,"更新最佳匹配位置: 起始位置: $startIndex, 结束位置: $endIndex, 匹配比例: $matchRatio")
                bestEndIndex = endIndex
                bestStartIndex = startIndex
                bestMatchRatio = matchRatio
            }
        }

        // 返回最佳匹配的起止位置
        return if (bestMatchRatio >= tolerance) {
                logInfo(this@HighlightTextView,"最佳匹配位置: 起始位置: $bestStartIndex, 结束位置: $bestEndIndex, 匹配比例: $bestMatchRatio")
                Pair(bestStartIndex, bestEndIndex)

        } else {
            logInfo(this@HighlightTextView,"未找到符合匹配比例要求的匹配")
            null
        }
    }
    fun findBestMatchingSubstring(fullText: String, readText: String,startFromIndex:Int=0,range:Int=300): Pair<Int, Int>? {

        val fullTextLength = fullText.length
        val readTextLength = readText.length
        // 如果起始位置已超出 fullText，则直接返回 null
        if (startFromIndex >= fullTextLength) {
            return null
        }

        // 控制匹配范围的最大结束索引
        val maxEndIndex = min(fullTextLength, startFromIndex + range)
        var result:Pair<Int, Int>?
        // 初始化动态规划数组
        val dp = Array(fullTextLength + 1) { IntArray(readTextLength + 1) }

        // 初始化基值
        for (i in 0..fullTextLength) {
            // Column 0 is zero in every row, so an alignment may begin anywhere in fullText at no
            // cost, while row 0 charges j for the first j characters of readText.
            dp[i][0] = 0
        }
        for (j in 0..readTextLength) {
            dp[0][j] = j
        }

        // 计算编辑距离，范围从 startFromIndex 开始到 maxEndIndex，避免过度匹配
        for (i in startFromIndex + 1..maxEndIndex) {
            // Only rows startFromIndex+1..maxEndIndex are filled, so at most range characters are
            // scanned, though the table is allocated for all of fullText; row startFromIndex holds
            // the row-0 values when startFromIndex is 0 and otherwise keeps IntArray's zeros.
            for (j in 1..readTextLength) {
                if (fullText[i - 1] == readText[j - 1]) {
                    dp[i][j] = dp[i - 1][j - 1]
                } else {
                    dp[i][j] = minOf(dp[i - 1][j - 1], dp[i - 1][j], dp[i][j - 1]) + 1
                }
            }
        }

        // 找到最小编辑距离的位置
        var minDistance = Int.MAX_VALUE
        var bestEndIndex = 0
        for (i in startFromIndex + 1..maxEndIndex) {
            // The first row with the smallest cost in the last column becomes the end; strict <
            // keeps the earliest end on ties.
            if (dp[i][readTextLength] < minDistance) {
                minDistance = dp[i][readTextLength]
                bestEndIndex = i
            }
        }

        // 回溯找到起始位置
        var x = bestEndIndex
        var y = readTextLength
        // Walks back from (bestEndIndex, readText length): equal characters step diagonally,
        // otherwise it moves to the smaller of the upper or left cell, preferring left on ties; x
        // left over when either index reaches 0 is the start offset.
        while (x > 0 && y > 0) {
            if (fullText[x - 1] == readText[y - 1]) {
                x--
                y--
            } else if (dp[x - 1][y] < dp[x][y - 1]) {
                x--
            } else {
                y--
            }
        }

        val bestStartIndex = x

        // 判断是否符合容错阈值
        val threshold =readText.length/1.5f
        logInfo(this@HighlightTextView,"匹配 阈值 minDistance->${minDistance}-----m:${readText.length}-----m/2:${threshold}")
       // Accepts up to readText length / 1.5 edits: for 6 characters the limit is 4.0, so distance
       // 4 passes and 5 fails.
       result =  if (minDistance <= threshold) {
            Pair(bestStartIndex, bestEndIndex)
        } else {
            null
        }
        return result

    }



    /**
     * 自定义字符串相似度计算规则：maxLength-Levenshtein/maxLength
     */
    fun calculateMatchRatio(fullText: String, readText: String): Float {
       // Two empty strings give 0f/0 = NaN, which fails every >= check; otherwise the ratio lies
       // in 0..1, e.g. "abcd" against "abxd" gives (4-1)/4 = 0.75.
       val distance= levenshteinDistance(fullText,readText)
        val maxLength = maxOf(fullText.length, readText.length)
       return  (maxLength-distance).toFloat()/maxLength
    }

    /**
     * 按照指定方式分割文本，常见标点符号或空格
     */
    fun splitTextByPunctuation(fullText: String): List<String> {
        logInfo(this@HighlightTextView,"原文---${fullText.length}")
        // Each run of separators becomes one split point; a separator at the very start or end
        // yields an empty first or last element, which skipSeparators then steps over so offsets
        // stay correct.
        val regex = "[，。！？、；（）【】《》\\s,\\.!?;'\n]+".toRegex() // 包含常见标点符号和空格
        return fullText.split(regex)
    }

    private fun skipSeparators(text: String, from: Int): Int {
        // Same character class as splitTextByPunctuation but for one character, so it consumes
        // exactly the run that split removed and stops at text.length.
        val separator = "[，。！？、；（）【】《》\\s,\\.!?;'\n]".toRegex()
        var i = from
        while (i < text.length && separator.matches(text[i].toString())) i++
        return i
    }



    // 自定义的 Levenshtein Distance 算法
    fun levenshteinDistance1(str1: String, str2: String): Int {
        // Same recurrence as levenshteinDistance; calculateMatchRatio and findBestMatchingSentence
        // call levenshteinDistance rather than this one.
        val m = str1.length
        val n = str2.length
        val dp = Array(m + 1) { IntArray(n + 1) }
        for (i in 0..m) dp[i][0] = i
        for (j in 0..n) dp[0][j] = j

        for (i in 1..m) {
            for (j in 1..n) {
                dp[i][j] = if (str1[i - 1] == str2[j - 1]) {
                    dp[i - 1][j - 1]
                } else {
                    min( dp[i - 1][j - 1], min(dp[i - 1][j],dp[i][j - 1]) )+1
                }
            }
        }
        return dp[m][n]
    }

    fun levenshteinDistance(str1: String, str2: String): Int {
        val m = str1.length
        val n = str2.length
        // dp[i][j] is the edit cost between the first i characters of str1 and the first j of
        // str2; first row and column cost one per character, e.g. "abc" against "abd" ends at 1.
        val dp = Array(m + 1) { IntArray(n + 1) }

        // 初始化动态规划数组
        for (i in 0..m) dp[i][0] = i
        for (j in 0..n) dp[0][j] = j

        // 动态规划填充距离矩阵
        for (i in 1..m) {
            for (j in 1..n) {
                if (str1[i - 1] == str2[j - 1]) {
                    dp[i][j] = dp[i - 1][j - 1] // 字符相同，无需替换
                } else {
                    dp[i][j] = 1 + min(
                        dp[i - 1][j - 1], // 替换
                        min(dp[i - 1][j], dp[i][j - 1]) // 插入或删除
                    )
                }
            }
        }

        // 返回Levenshtein距离
        return dp[m][n]
    }

    /**
     * 先按句子匹配，提高匹配准确率
     */
    fun findBestMatchingSentence(
        fullText: String,
        readText: String,
        startFromIndex: Int = 0,
        tolerance: Float = 0.5f,
    ): Pair<Int, Int>? {
        val fullTextLength = fullText.length
        val readTextLength = readText.length

        // 识别文本为空时返回 null
        if (readTextLength == 0) {
            return null
        }
        // Log 输出传递进来的文本
        loge("Matching", "开始匹配原文: $fullText 和语音识别文本: $readText")

        // 将 fullText 按照标点符号和空格分割为多个片段
        val fullTextSegments = splitTextByPunctuation(fullText)

        // Log 输出分割后的片段
        loge("Matching", "分割后的原文片段: ${fullTextSegments.joinToString()}")

        var bestMatchStartIndex = -1
        var bestMatchEndIndex = -1
        var bestMatchRatio = 0f

        // 按片段进行匹配
        var currentIndex = 0
        // currentIndex mirrors each segment's offset in fullText; this local hides the field of
        // the same name, which the method leaves untouched.
        for (segment in fullTextSegments) {
            // 判断当前片段是否已经被读过（避免重复读）

            val segmentStartIndex = currentIndex

            val isAlreadyRead = previouslyMatchedRanges.any { segmentStartIndex >= it.first && segmentStartIndex < it.second }

            if (isAlreadyRead) {
                loge("Matching", "跳过已匹配的片段: $segment")
                currentIndex = skipSeparators(fullText, currentIndex + segment.length)
                continue  // 跳过已经读过的片段
            }

            // 使用Levenshtein距离计算片段与readText之间的相似度
            val distance = levenshteinDistance(segment, readText)

            // 使用最大长度为分母来计算匹配比例
            val maxLength = max(segment.length, readText.length)
            val matchRatio = (maxLength - distance).toFloat() / maxLength

            // Log 输出每次匹配的情况
            loge("Matching", "片段: $segment, 识别文本: $readText, Levenshtein 距离: $distance, 匹配比例: $matchRatio")

            // 判断匹配是否超过了容错阈值
            if (matchRatio >= tolerance && distance < segment.length && matchRatio > bestMatchRatio) {
                val startIndex = currentIndex
                val endIndex = currentIndex + segment.length
                // Log 输出匹配成功的位置
                loge("Matching", "找到更好的匹配: 起始位置: $startIndex, 结束位置: $endIndex")

                bestMatchEndIndex = endIndex
                bestMatchStartIndex = startIndex
                bestMatchRatio = matchRatio

            }

            // The whole run of separators after the segment is skipped, so offsets stay aligned
            // with fullText.
            currentIndex = skipSeparators(fullText, currentIndex + segment.length) // 更新当前的位置，加上标点符号的空格
        }

        // Log 输出最终的最优匹配
        return if (bestMatchStartIndex != -1) {
            loge("Matching", "找到最佳匹配: 起始位置: $bestMatchStartIndex, 结束位置: $bestMatchEndIndex")
            // 对已匹配的片段进行标记，避免后续重复匹配
            var currentIndex = 0
            for (segment in fullTextSegments) {
                // Marks each segment that ends before the match's end; the matched segment itself
                // reaches the break and stays unmarked, and earlier segments are appended again on
                // every successful call.
                if (currentIndex + segment.length >= bestMatchEndIndex) break // 一旦找到最佳匹配就停止
                previouslyMatchedRanges.add(Pair(currentIndex, currentIndex + segment.length)) // 记录已匹配部分
                loge("Matching", "标记已读片段: 从 $currentIndex 到 ${currentIndex + segment.length}")
                currentIndex = skipSeparators(fullText, currentIndex + segment.length)  // 更新当前的位置，加上标点符号的空格
            }
            Pair(bestMatchStartIndex, bestMatchEndIndex)
        } else {
            loge("Matching", "没有找到匹配的部分")

            null
        }
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

    }

    // 处理并高亮已读部分的方法
    fun highlightReadTextWithErrorTolerance(
        textView:TextView,
        scrollView: ScrollView,
        fullText: String,
        readText: String
    ) {
        // 更新匹配范围的逻辑
        val startFromIndex = lastReadIndex

        // findBestMatchingPosition reads lastReadIndex itself; startFromIndex only feeds the log
        // below.
        val range = findBestMatchingPosition(fullText, readText)

        logInfo(this@HighlightTextView,"匹配 位置${range?.toString()}   startFromIndex开始位置${startFromIndex}" )
        // The search starts at lastReadIndex, so the highlight only moves forward.
        if (range != null && range.first >= lastReadIndex) {
            val matchedStartIndex = range.first
            val matchedEndIndex = range.second

            // Overwritten by matchedEndIndex at the end of this block, so after a match the next
            // search starts right after the highlighted text.
            lastReadIndex = matchedStartIndex // 只有在找到匹配项时才更新lastReadIndex

            // Rebuilds the whole text on every match and colours 0..matchedEndIndex with the
            // R.color.color919191 resource; exclusive flags keep text inserted at either edge
            // outside the span.
            val spannableString = SpannableStringBuilder(fullText)

            // 高亮已匹配的部分
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color919191)),
                0,
                matchedEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString

            // 使用 post 来确保布局完全构建，并滚动到匹配结束位置所在的行
            textView.post {
                // Runs after the new text has been queued for layout; if layout is still null
                // nothing scrolls, otherwise the scroll view moves to the top of the line holding
                // matchedEndIndex.
                val layout: Layout? = textView.layout
                if (layout != null) {
                    scrollView.smoothScrollTo(0, layout.getLineTop(layout.getLineForOffset(matchedEndIndex)))
                }
            }
            // 更新lastReadIndex为新的匹配结束位置
            lastReadIndex = matchedEndIndex
        }
    }

}
