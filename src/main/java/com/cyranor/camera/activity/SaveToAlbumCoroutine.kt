package com.cyranor.camera.activity

import com.cyranor.camera.utils.AlbumSaver
import java.io.File

/**
 * Copies the previewed video file into the device album.
 */
internal class SaveToAlbumCoroutine(private val activity: CamearVideoPreviewActivity) {
    suspend fun invokeSuspend() {
        // Saves whatever file sits at the activity's output path, using AlbumSaver's default flag.
        AlbumSaver.saveToAlbum(
            activity,
            File(CamearVideoPreviewActivity.getOutputPath(activity)),
            AlbumSaver.defaultFlag()
        )
    }
}
