/*
 * Builds the lists that the effect panel shows, each starting with a null "none" entry. Before any
 * list is built, baseDir copies the bundled material files from the assets into the app's files
 * folder. Every list function calls baseDir, which walks the asset tree and writes only the files
 * not yet on disk. The lists are built anew on every call, so each caller holds its own objects.
 */
package com.cyranor.camera.effect

import android.content.Context
import app.beauty.graphics.makeup.render.effect.MakeupEffectNode
import app.filter.effect.config.EffectConfig
import app.filter.effect.config.LayerConfig
import app.graphics.makeup.effect.FilterEffect
import app.graphics.overlay.source.SurfaceItem
import app.sticker.render.model.AnchorSticker
import app.sticker.render.model.GlDrawable
import app.sticker.render.model.GroupSticker
import app.sticker.render.model.TextSticker
import java.io.File

/**
 * The effects the camera screen offers: colour filters, makeup looks, timed and image effects and
 * stickers. Their images ship in the assets under camera/ and are copied to the app's files on
 * first use, since the GL layers read files.
 */
object EffectMaterials {

    /** A colour filter: brightness -1..1, contrast and saturation 1 = unchanged. */
    class ColorPreset(val name: String, val brightness: Float, val contrast: Float, val saturation: Float)

    /** An entry of a list; [value] null means "none". */
    class Entry<T>(val name: String, val value: T?)

    /** Marks the collage entry of the effect list. */
    const val COLLAGE = "collage"

    /**
     * Used both as the asset path and as the folder name under filesDir, so the copied tree has
     * the same layout as the asset tree.
     */
    private const val ASSET_DIR = "camera"

    /**
     * The first preset holds the neutral values (brightness 0, contrast and saturation 1), so it
     * leaves the image unchanged. EffectPanel.selectFilter writes the chosen preset's three values
     * into the shared beauty parameters.
     */
    val colorPresets = listOf(
        ColorPreset("原图", 0f, 1f, 1f),
        ColorPreset("明亮", 0.1f, 1.05f, 1.1f),
        ColorPreset("浓郁", 0f, 1.15f, 1.4f),
        ColorPreset("复古", -0.05f, 0.9f, 0.7f),
        ColorPreset("黑白", 0f, 1.1f, 0f),
    )

    /**
     * The order matters: EffectPanel maps index 0 to the smoothing value and any other index to
     * the whitening value.
     */
    val beautyNames = listOf("磨皮", "美白")

    /** The materials' folder, filled from the assets when missing. */
    fun baseDir(context: Context): File {
        val dir = File(context.filesDir, ASSET_DIR)
        // Runs on every call, and every list function calls this, but copyAssets skips files that
        // already exist.
        copyAssets(context, ASSET_DIR, dir)
        return dir
    }

    /**
     * Recursive. AssetManager.list gives an empty array for a file, so an empty result is copied
     * as a leaf. A non-empty result is a folder, whose children are copied under the matching
     * target path. A null list stops the walk for that path.
     */
    private fun copyAssets(context: Context, assetPath: String, target: File) {
        val names = context.assets.list(assetPath) ?: return
        if (names.isEmpty()) {
            // A file that already exists is kept as it is and is not compared with the asset.
            if (!target.exists()) {
                target.parentFile?.mkdirs()
                context.assets.open(assetPath).use { input -> target.outputStream().use { input.copyTo(it) } }
            }
            return
        }
        target.mkdirs()
        for (name in names) {
            copyAssets(context, "$assetPath/$name", File(target, name))
        }
    }

    /**
     * Each look is built fresh, with the makeup folder as its base and a single makeup node. Entry
     * 0 is null, which EffectPanel passes on to the renderer unchanged.
     */
    fun makeupLooks(context: Context): List<Entry<FilterEffect>> {
        val base = File(baseDir(context), "makeup").path
        return listOf(
            Entry("无", null),
            Entry("口红", FilterEffect("口红", base).apply {
                nodes.add(MakeupEffectNode(MakeupEffectNode.MakeupType.LIPSTICK, "lipstick.png", 0.8f))
            }),
            Entry("腮红", FilterEffect("腮红", base).apply {
                nodes.add(MakeupEffectNode(MakeupEffectNode.MakeupType.BLUSH, "blush.png", 0.6f))
            }),
        )
    }

    fun effects(context: Context): List<Entry<SurfaceItem>> {
        val base = File(baseDir(context), "effect").path
        // Four entries use built-in effect constants and one uses an EffectConfig with a single
        // image layer from the effect folder. The last entry is named COLLAGE and has no config.
        // EffectPanel.selectEffect recognises it by that name and switches the collage layer
        // instead of queueing the item.
        return listOf(
            Entry("无", null),
            Entry("灵魂出窍", SurfaceItem("灵魂出窍", SurfaceItem.EFFECT_SOUL_STUFF)),
            Entry("闪白", SurfaceItem("闪白", SurfaceItem.EFFECT_GLITTER_WHITE)),
            Entry("模糊分屏", SurfaceItem("模糊分屏", SurfaceItem.EFFECT_MULTI_BLUR)),
            Entry("黑白三屏", SurfaceItem("黑白三屏", SurfaceItem.EFFECT_BW_THREE)),
            Entry("光斑", SurfaceItem("光斑", EffectConfig(base, mutableListOf(LayerConfig("light.png", 0.8f))))),
            Entry("四宫格", SurfaceItem(COLLAGE, null as String?)),
        )
    }

    fun stickers(context: Context): List<Entry<GlDrawable>> {
        val base = File(baseDir(context), "sticker").path
        // Each non-null entry wraps a single GroupSticker, AnchorSticker or TextSticker in a
        // GlDrawable whose base is the sticker folder. EffectPanel.selectSticker queues the chosen
        // drawable, and the null entry queues null.
        return listOf(
            Entry("无", null),
            Entry("爱心", GlDrawable("爱心", base).apply {
                stickers.add(GroupSticker().apply {
                    fileName = "heart"
                    frameDuration = 300
                    width = 240
                    height = 240
                })
            }),
            Entry("猫耳", GlDrawable("猫耳", base).apply {
                stickers.add(AnchorSticker().apply {
                    fileName = "ears.png"
                    anchorIndex = 52
                    targetIndex = 61
                    pointIndices = intArrayOf(43, 46)
                    sizeFactor = 1.2f
                    referenceLength = 1f
                    heightFactor = 1.5f
                })
            }),
            Entry("文字", GlDrawable("文字", base).apply {
                stickers.add(TextSticker().apply {
                    text = "提词器"
                    y = 0.2f
                })
            }),
        )
    }
}
