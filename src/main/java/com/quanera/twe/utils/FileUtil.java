package com.quanera.twe.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.quanera.twe.http.callback.NetCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import common.util.log.LogUtil;

/**
 * Files on storage: tests, copies, deletes, names and extensions, sizes, text and bitmaps, and
 * handing finished works to the system gallery (MediaStore).
 */
public final class FileUtil {

    private FileUtil() {
    }

    // ------------------------------------------------------------------ tests and folders

    public static boolean isExist(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** True when the folder exists and holds at least one entry. */
    public static boolean isExistFolder(String path) {
        if (path == null) {
            return false;
        }
        String[] entries = new File(path).list();
        return entries != null && entries.length > 0;
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    // ------------------------------------------------------------------ deleting

    public static boolean delFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes everything inside the folder, sub-folders included; the folder itself stays. A path
     * that names a file deletes that file.
     */
    public static void delAllFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                delAllFile(child.getAbsolutePath());
            }
            child.delete();
        }
    }

    // ------------------------------------------------------------------ copying

    /** Copies a file, creating the target's folder; false when it fails. */
    public static boolean copyFile(String srcPath, String destPath) {
        try {
            copy(new File(srcPath), new File(destPath));
            return true;
        } catch (IOException e) {
            LogUtil.e("copyFile " + srcPath + " -> " + destPath + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Copies a file on a worker thread; the callback runs on that thread with the target path on
     * success, or with the reason on failure.
     */
    public static void copyFile(String srcPath, String destPath, NetCallback callback) {
        new Thread(() -> {
            try {
                copy(new File(srcPath), new File(destPath));
                if (callback != null) {
                    callback.onSuccess(destPath);
                }
            } catch (IOException e) {
                LogUtil.e("copyFile " + srcPath + " -> " + destPath + ": " + e.getMessage());
                if (callback != null) {
                    callback.onFailed(e.getMessage() == null ? "copy failed" : e.getMessage());
                }
            }
        }, "FileUtil-copy").start();
    }

    private static void copy(File src, File dest) throws IOException {
        if (!src.isFile()) {
            throw new IOException("no such file: " + src);
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            pipe(in, out);
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** Writes a raw resource (e.g. a picture in res/mipmap) to a file. */
    public static boolean copyResourceToPath(Context context, int resId, String destPath) {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getResources().openRawResource(resId);
             OutputStream out = new FileOutputStream(dest)) {
            pipe(in, out);
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtil.e("copyResourceToPath " + destPath + ": " + e.getMessage());
            return false;
        }
    }

    // ------------------------------------------------------------------ names

    /** The last path segment with its extension: "/a/b/clip.mp4" gives "clip.mp4". */
    public static String extractFileName(String path) {
        if (path == null) {
            return "";
        }
        String clean = stripQuery(path);
        return clean.substring(clean.lastIndexOf('/') + 1);
    }

    /** The file name with its extension, same as extractFileName. */
    public static String extractFileNameAndExByPath(String path) {
        return extractFileName(path);
    }

    /** The file name without its extension: "/a/b/clip.mp4" gives "clip". */
    public static String extractFileNameByPath(String path) {
        String name = extractFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The extension without the dot: "/a/clip.MP4" gives "MP4"; "" when there is none. */
    public static String getExtensionName(String path) {
        String name = extractFileName(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }

    /** The extension of a URL's file, ignoring any query or fragment: ".../a.png?x=1" gives "png". */
    public static String getExtensionNameFromUrl(String url) {
        return getExtensionName(url);
    }

    private static String stripQuery(String path) {
        int cut = path.length();
        int q = path.indexOf('?');
        if (q >= 0) {
            cut = q;
        }
        int h = path.indexOf('#');
        if (h >= 0 && h < cut) {
            cut = h;
        }
        return path.substring(0, cut);
    }

    // ------------------------------------------------------------------ sizes and durations

    /** The size in bytes of a file path or a content:// / file:// URI; 0 when it cannot be read. */
    public static long getFileSize(Context context, String pathOrUri) {
        if (pathOrUri == null) {
            return 0;
        }
        if (pathOrUri.startsWith("content://") && context != null) {
            Uri uri = Uri.parse(pathOrUri);
            ContentResolver resolver = context.getContentResolver();
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getLong(0);
                }
            } catch (RuntimeException e) {
                LogUtil.e("getFileSize " + pathOrUri + ": " + e.getMessage());
            }
            try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
                return fd == null ? 0 : Math.max(0, fd.getLength());
            } catch (IOException | RuntimeException e) {
                return 0;
            }
        }
        String path = pathOrUri.startsWith("file://") ? Uri.parse(pathOrUri).getPath() : pathOrUri;
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /** A video's or audio file's duration in milliseconds; 0 when it cannot be read. */
    public static float getMp4Duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0f : Float.parseFloat(value);
        } catch (RuntimeException e) {
            LogUtil.e("getMp4Duration " + path + ": " + e.getMessage());
            return 0f;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing held
            }
        }
    }

    // ------------------------------------------------------------------ text

    /** A text file from the app's assets, e.g. readJson(ctx, "charge.data"); "" when missing. */
    public static String readJson(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pipe(in, out);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException | RuntimeException e) {
            LogUtil.e("readJson " + assetName + ": " + e.getMessage());
            return "";
        }
    }

    /** Writes text (UTF-8) to a file, appending or replacing it; false when it fails. */
    public static boolean saveFileFromInternalStorage(String path, String content, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            LogUtil.e("saveFileFromInternalStorage " + path + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Exports a text as a .txt file into the public Download folder of the app (for example
     * Download/AI推文鹅/文案_20240131_235959.txt) and tells the user where it went.
     */
    public static void exportTxt(String content, Context context) {
        String name = "文案_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
        String path = CommonConfig.getWorksPath2() + name;
        boolean saved = saveFileFromInternalStorage(path, content, false);
        if (saved) {
            saveToMediaStore(context, path, "text/plain");
            Toast.makeText(context, "已导出到：" + path, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "导出失败", Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------------------------------ bitmaps and the gallery

    /** Compresses a bitmap into a file (quality 100), creating its folder; false when it fails. */
    public static boolean saveBitmapToFile(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtil.e("saveBitmapToFile " + path + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Saves a bitmap as a PNG picture in the gallery (Pictures/AI推文鹅). On Android 10 and later
     * it goes through MediaStore; before that it is written under the works folder and scanned.
     */
    public static boolean saveImageToGallery2(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return false;
        }
        String name = "IMG_" + System.currentTimeMillis() + ".png";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + CommonConfig.toolName);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                LogUtil.e("saveImageToGallery2: " + e.getMessage());
                resolver.delete(uri, null, null);
                return false;
            }
        }
        String path = CommonConfig.getWorksPath() + name;
        boolean saved = saveBitmapToFile(bitmap, Bitmap.CompressFormat.PNG, path);
        if (saved) {
            saveToMediaStore(context, path, "image/png");
        }
        return saved;
    }

    /**
     * Hands a finished file (already in a public folder such as DCIM/AI推文鹅) to the media
     * scanner, so it shows in the gallery or music app. A mime type such as "image/*" or null is
     * worked out from the file's extension.
     */
    public static void saveToMediaStore(Context context, String path, String mimeType) {
        if (context == null || path == null || !new File(path).exists()) {
            LogUtil.e("saveToMediaStore: no file " + path);
            return;
        }
        String mime = mimeType;
        if (mime == null || mime.contains("*")) {
            mime = mimeOf(path, mime);
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path},
                new String[]{mime}, (scannedPath, uri) -> LogUtil.d("scanned " + scannedPath + " -> " + uri));
    }

    public static void saveToMediaStore(File file, Context context) {
        if (file == null) {
            return;
        }
        saveToMediaStore(context, file.getAbsolutePath(), null);
    }

    private static String mimeOf(String path, String fallback) {
        String ext = getExtensionName(path).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime != null) {
            return mime;
        }
        if (fallback != null && fallback.endsWith("/*")) {
            return fallback.substring(0, fallback.length() - 1) + (ext.isEmpty() ? "jpeg" : ext);
        }
        return "application/octet-stream";
    }
}
