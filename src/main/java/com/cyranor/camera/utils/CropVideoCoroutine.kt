package com.cyranor.camera.utils

import com.cyranor.media.VideoHandle.FFmpegCmd
import kotlinx.coroutines.CoroutineScope
import com.cyranor.camera.utils.DisplayManager

/**
 * 裁剪视频异步实现
 * keepOrientation 是否保持角度，需要旋转90度
 * inputPath 输入地址
 * filter 裁剪命令
 * outputPath 裁剪输出地址
 * onSuccess 成功回调
 * onFailure 失败回调
 * onProgress 进度回调
 */
//裁剪视频
suspend fun CoroutineScope.CropVideoCoroutine(
    keepOrientation: Boolean,
    inputPath: String,
    filter: String,
    outputPath: String,
    onSuccess: () -> Unit,
    onFailure: () -> Unit,
    onProgress: (Float) -> Unit
) {
    // Without keepOrientation, transpose=1 rotates 90 degrees clockwise in the same chain, e.g.
    // crop=720:720 becomes crop=720:720,transpose=1.
    val rotate = if (keepOrientation) "" else ",transpose=1"
    val commandStr = "-i $inputPath -vf $filter$rotate $outputPath"//裁剪视频命令
    logInfo("裁剪视频命令:$commandStr")
    // Passes the input's duration in microseconds.
    FFmpegCmd.execute(
        commandStr,//裁剪命令
        DisplayManager.getVideoDurationInMicroseconds(inputPath),//裁剪时长
        CropVideoListener(
            this,
            onSuccess,
            onFailure,
            onProgress
        )//裁剪回调
    )
}
