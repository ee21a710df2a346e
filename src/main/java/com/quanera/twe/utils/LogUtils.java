package com.quanera.twe.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import common.util.log.LogUtil;

/**
 * A log kept in files as well as in logcat: one file a day under the app's log folder
 * (files/log/log_yyyyMMdd.txt), one timestamped line per message.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static synchronized void saveLogFile2(String message) {
        LogUtil.d(message);
        Date now = new Date();
        String dir = CommonConfig.getLogPath();
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return;
        }
        File file = new File(folder, "log_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt");
        String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + message + "\n";
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(line);
        } catch (IOException e) {
            LogUtil.e("saveLogFile2: " + e.getMessage());
        }
    }
}
