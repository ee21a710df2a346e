package com.cyranor.camera.utils

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream

/**
 * Copies a file into the phone's album: videos into Movies, images into Pictures, each in the
 * app's own folder. From Android 10 through MediaStore, before that as a file the media scanner is
 * told about. Runs on the calling thread.
 */
object AlbumSaver {

    const val FLAG_VIDEO = 1
    const val FLAG_IMAGE = 2
    const val ALBUM_FOLDER = "Teleprompter"

    /** The camera's recordings are videos. */
    fun defaultFlag() = FLAG_VIDEO

    /** Returns the album entry's Uri, or null when the file is missing or could not be copied. */
    fun saveToAlbum(context: Context, file: File, flag: Int): Uri? {
        if (!file.isFile) return null
        val video = flag == FLAG_VIDEO
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: if (video) "video/mp4" else "image/jpeg"
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveWithMediaStore(context, file, video, mime)
        } else {
            saveAsFile(context, file, video, mime)
        }
    }

    private fun saveWithMediaStore(context: Context, file: File, video: Boolean, mime: String): Uri? {
        val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                (if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES) + "/" + ALBUM_FOLDER
            )
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(collection, values) ?: return null
        return try {
            resolver.openOutputStream(uri)?.use { out ->
                FileInputStream(file).use { it.copyTo(out) }
            } ?: throw java.io.IOException("no output stream for $uri")
            resolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
            uri
        } catch (e: Exception) {
            resolver.delete(uri, null, null)
            null
        }
    }

    private fun saveAsFile(context: Context, file: File, video: Boolean, mime: String): Uri? {
        @Suppress("DEPRECATION")
        val dir = File(
            Environment.getExternalStoragePublicDirectory(
                if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
            ), ALBUM_FOLDER
        )
        if (!dir.isDirectory && !dir.mkdirs()) return null
        val target = File(dir, file.name)
        return try {
            file.copyTo(target, overwrite = true)
            MediaScannerConnection.scanFile(context, arrayOf(target.path), arrayOf(mime), null)
            Uri.fromFile(target)
        } catch (e: Exception) {
            null
        }
    }
}
