package com.cyranor.camera.activity

import com.cyranor.camera.utils.showMsgToast

/**
 * Tells the user that the video was saved to the album, then closes the preview.
 */
internal class ShowSavedToastCoroutine(private val activity: CamearVideoPreviewActivity) {
    suspend fun invokeSuspend() {
        showMsgToast("已保存到相册")
        // Closes the preview only after the saved message has been requested.
        activity.finish()
    }
}
