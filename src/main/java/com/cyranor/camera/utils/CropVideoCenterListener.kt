/*
 * Turns the editor's success and failure callbacks into the given lambdas, each run in a new
 * GlobalScope coroutine, which no caller scope can cancel.
 */
package com.cyranor.camera.utils

import com.cyranor.media.VideoHandle.OnEditorListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 视频裁剪CenterCrop监听回调
 */
class CropVideoCenterListener(
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) : OnEditorListener {
    override fun onSuccess() {
       GlobalScope.launch {
           onSuccess.invoke()
       }
    }

    override fun onFailure() {
        GlobalScope.launch {
            onFailure.invoke()
        }
    }

    /**
     * Progress reports are dropped; callers learn only the outcome.
     */
    override fun onProgress(progress: Float) {
    }
}
