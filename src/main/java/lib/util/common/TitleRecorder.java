package lib.util.common;

import java.util.ArrayList;
import java.util.List;

import common.util.log.LogUtil;

/**
 * Remembers the titles of the tools the user opened in this run, most recent first.
 */
public final class TitleRecorder {

    private static final int MAX = 20;
    private static final List<String> TITLES = new ArrayList<>();

    private TitleRecorder() {
    }

    public static synchronized void record(String title) {
        if (title == null) {
            return;
        }
        TITLES.remove(title);
        TITLES.add(0, title);
        if (TITLES.size() > MAX) {
            TITLES.remove(MAX);
        }
        LogUtil.d("tool opened: " + title);
    }
}
