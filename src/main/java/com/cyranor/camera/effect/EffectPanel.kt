/*
 * Builds the five effect pages once, shows them in a ViewPager with tabs, and turns each list
 * choice into a change on the shared CameraConfig or a call on the renderer. The renderer is
 * fetched through rendererProvider at every use, so choices made while it is null only change the
 * config. Beauty and colour-filter choices write CameraConfig.beautyParams and ask for a frame.
 * Makeup, effect and sticker choices are queued on the renderer. A single seek bar serves the
 * beauty list and shows the value of whichever beauty item is selected.
 */
package com.cyranor.camera.effect

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import camera.control.CameraConfig
import camera.render.CameraRenderer
import com.cyranor.cameralibrary.binding.FragmentFilterEditBinding
import com.cyranor.cameralibrary.binding.PreviewBeautyViewBinding
import com.cyranor.cameralibrary.binding.ViewPreviewFilterBinding
import com.cyranor.cameralibrary.binding.ViewPreviewMakeupBinding
import com.cyranor.cameralibrary.binding.ViewPreviewResourceBinding
import com.google.android.material.tabs.TabLayout

/**
 * The camera screen's effect panel (fragment_filter_edit): tabs for beauty, colour filter, makeup,
 * effects and stickers. Choices go to the renderer's layers; the beauty values and the colour
 * filter go through CameraConfig's AdjustParams, read by the pipeline each frame. Holding the
 * compare button shows the camera image without effects.
 */
class EffectPanel(private val context: Context, private val rendererProvider: () -> CameraRenderer?) {

    /**
     * This is the same singleton the renderer reads. Beauty values written here are not reset when
     * the panel goes away.
     */
    private val config = CameraConfig.getInstance()
    val binding: FragmentFilterEditBinding = FragmentFilterEditBinding.inflate(LayoutInflater.from(context))
    /**
     * Selects which beauty item the seek bar edits: 0 is smoothing and 1 is whitening, in the same
     * order as EffectMaterials.beautyNames.
     */
    private var beautyIndex = 0

    /**
     * Set only by selectEffect and selectFilter. Each list adapter keeps its own highlight
     * separately.
     */
    var effectPosition = 0
        private set
    var filterPosition = 0
        private set

    /**
     * Built once per panel, so choosing an entry again queues the same object as before.
     */
    private val makeups = EffectMaterials.makeupLooks(context)
    private val effects = EffectMaterials.effects(context)
    private val stickers = EffectMaterials.stickers(context)

    init {
        // The pages are built in tab order. TAB_NAMES and the TAB_ constants must follow the same
        // order.
        val pages = listOf(beautyPage(), filterPage(), makeupPage(), effectPage(), stickerPage())
        binding.vpEffect.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            // Each page view is its own key: instantiateItem returns the view it adds, so a
            // comparison by identity is enough. When the pager recreates a page, the same view is
            // added again.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(pages[position])
                return pages[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun getPageTitle(position: Int): CharSequence = TAB_NAMES[position]
        }
        // The tab titles come from getPageTitle, so the tabs follow the adapter's order.
        binding.tlEffectType.setupWithViewPager(binding.vpEffect)
        binding.vpEffect.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Keeps the seek bar hidden on every tab except beauty.
            override fun onPageSelected(position: Int) = updateProgress()
        })
        binding.valueProgress.max = 100
        binding.valueProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user are written, as progress / 100, so progress 42 gives
                // 0.42. A progress set by updateProgress reports fromUser as false and only
                // refreshes the number shown.
                if (fromUser) setBeautyValue(beautyIndex, progress / 100f)
                binding.tvTypeValue.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.btnCompare.setOnTouchListener(CompareTouch())
        updateProgress()
    }

    @SuppressLint("ClickableViewAccessibility")
    private inner class CompareTouch : View.OnTouchListener {
        /**
         * Pressing sets rawPreview for as long as the finger is down. CANCEL is handled like UP,
         * so the flag is also cleared when the gesture is interrupted.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> config.rawPreview = true
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> config.rawPreview = false
            }
            rendererProvider()?.requestFrame()
            // Returning true keeps the button receiving the rest of the gesture, so the UP that
            // clears the flag arrives.
            return true
        }
    }

    /** Shows the given tab (0 beauty, 1 filter, 2 makeup, 3 effects, 4 stickers). */
    fun showTab(position: Int) {
        binding.vpEffect.currentItem = position
        // Called directly because the pager fires onPageSelected only when the page actually
        // changes.
        updateProgress()
    }

    private fun updateProgress() {
        val beauty = binding.vpEffect.currentItem == TAB_BEAUTY
        binding.layoutProgress.visibility = if (beauty) View.VISIBLE else View.INVISIBLE
        // The bar is filled even while it is hidden, from the current beauty index. A smoothing
        // value of 0.35 shows as 35, and the fraction is truncated, so 0.357 also shows 35.
        binding.valueProgress.progress = (beautyValue(beautyIndex) * 100).toInt()
        binding.tvTypeValue.text = binding.valueProgress.progress.toString()
    }

    private fun list(recyclerView: RecyclerView, names: List<String>, onSelected: (Int) -> Unit): EffectItemAdapter {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Every list starts with item 0 marked. The callback is not called for this initial mark,
        // so nothing reaches the config or the renderer until the user taps.
        return EffectItemAdapter(names, 0, onSelected).also { recyclerView.adapter = it }
    }

    private fun beautyPage(): View {
        val page = PreviewBeautyViewBinding.inflate(LayoutInflater.from(context))
        list(page.beautyList, EffectMaterials.beautyNames) {
            beautyIndex = it
            updateProgress()
        }
        // Clears both beauty values, then refreshes the bar for whichever beauty item is selected.
        page.resetButton.setOnClickListener {
            setBeautyValue(0, 0f)
            setBeautyValue(1, 0f)
            updateProgress()
        }
        return page.root
    }

    /**
     * Any index other than 0 reads the whitening value.
     */
    fun beautyValue(index: Int) = if (index == 0) config.beautyParams.smooth else config.beautyParams.whiten

    fun setBeautyValue(index: Int, value: Float) {
        if (index == 0) config.beautyParams.smooth = value else config.beautyParams.whiten = value
        // The provider may return null; the value is stored on the config either way.
        rendererProvider()?.requestFrame()
    }

    private fun filterPage(): View {
        val page = ViewPreviewFilterBinding.inflate(LayoutInflater.from(context))
        // The liquefaction and vignette buttons of the shared layout are hidden on this page.
        page.btnLiquefaction.visibility = View.GONE
        page.btnVignette.visibility = View.GONE
        list(page.previewFilterList, EffectMaterials.colorPresets.map { it.name }) { selectFilter(it) }
        return page.root
    }

    fun selectFilter(position: Int) {
        filterPosition = position
        // The filter list is built from colorPresets in the same order, so the position indexes
        // the same preset. For example, position 3 sets brightness -0.05, contrast 0.9 and
        // saturation 0.7.
        val preset = EffectMaterials.colorPresets[position]
        config.beautyParams.brightness = preset.brightness
        config.beautyParams.contrast = preset.contrast
        config.beautyParams.saturation = preset.saturation
        rendererProvider()?.requestFrame()
    }

    private fun makeupPage(): View {
        val page = ViewPreviewMakeupBinding.inflate(LayoutInflater.from(context))
        list(page.makeupList, makeups.map { it.name }) { selectMakeup(it) }
        return page.root
    }

    fun selectMakeup(position: Int) {
        // The entry's value is passed as it is, so entry 0 queues null.
        rendererProvider()?.queueFilterEffect(makeups[position].value)
    }

    private fun effectPage(): View {
        val page = ViewPreviewResourceBinding.inflate(LayoutInflater.from(context))
        list(page.resourceList, effects.map { it.name }) { selectEffect(it) }
        return page.root
    }

    /** An effect takes the overlay layer; the collage entry switches the collage screen layer. */
    fun selectEffect(position: Int) {
        // There are three cases. The none entry clears both the overlay item and the sticker. The
        // COLLAGE entry turns collageEnabled on and also clears both. Any other entry turns
        // collage off and queues its item, and the current sticker stays.
        effectPosition = position
        val item = effects[position].value
        // A null item's name compares unequal to COLLAGE, so the none entry turns collage off.
        config.collageEnabled = item?.name == EffectMaterials.COLLAGE
        rendererProvider()?.queueItem(if (config.collageEnabled) null else item)
        if (item == null || config.collageEnabled) {
            rendererProvider()?.queueDrawable(null)
        }
    }

    private fun stickerPage(): View {
        val page = ViewPreviewResourceBinding.inflate(LayoutInflater.from(context))
        list(page.resourceList, stickers.map { it.name }) { selectSticker(it) }
        return page.root
    }

    fun selectSticker(position: Int) {
        // Replaces the current sticker; entry 0 queues null.
        rendererProvider()?.queueDrawable(stickers[position].value)
    }

    companion object {
        /**
         * Page indices in the order the pages are built in init. Index 2, the makeup page, has no
         * constant.
         */
        const val TAB_BEAUTY = 0
        const val TAB_FILTER = 1
        const val TAB_EFFECT = 3
        const val TAB_STICKER = 4
        val TAB_NAMES = listOf("美颜", "滤镜", "美妆", "特效", "贴纸")
    }
}
