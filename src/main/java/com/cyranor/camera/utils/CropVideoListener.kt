/*
 * CropVideoCoroutine passes this listener to FFmpegCmd.execute. It logs each editor callback and
 * runs the matching lambda in a coroutine launched in the caller's scope, so the lambdas use that
 * scope's dispatcher.
 */
package com.cyranor.camera.utils

import com.cyranor.media.VideoHandle.OnEditorListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 裁剪视频监听回调
 *
 *
 * onSuccess 成功回调
 * onFailure 失败回调
 * onProgress 进度回调
 */
class CropVideoListener(
    private val scope: CoroutineScope,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
    private val onProgress: (Float) -> Unit
) : OnEditorListener {
    override fun onSuccess() {
        logInfo("onSuccess")
        scope.launch {
            onSuccess.invoke()
        }
    }

    override fun onFailure() {
        logInfo("onFailure")
        scope.launch {
            onFailure.invoke()
        }
    }

    override fun onProgress(progress: Float) {
        logInfo("onProgress->$progress")
        // A new coroutine for each report means a multi-threaded dispatcher may deliver progress
        // values out of order.
        scope.launch {
            onProgress.invoke(progress)
        }
    }
}
