package common.util.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one logger. Every form writes to android.util.Log under the tag "twe" (or the tag
 * given), prefixed with the calling class, method and line, so a line in logcat leads back to
 * its caller. Messages are objects: a Throwable is logged with its stack trace, anything else
 * with String.valueOf.
 */
public final class LogUtil {

    public static final String TAG = "twe";

    /** Logcat cuts a single entry at about 4 KB, so longer messages go out in pieces. */
    private static final int MAX_CHUNK = 3000;

    private LogUtil() {
    }

    public static void d(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void logDebug(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void log(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void info(Object msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void logInfo(Object msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void e(Object msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void error(Object msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void logError(Object msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void logException(Object msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void logFailure(Object msg) {
        write(Log.WARN, TAG, msg);
    }

    public static void printStackTrace(Throwable t) {
        write(Log.ERROR, TAG, t);
    }

    /** Logs the condition with the place it was checked at; a true condition is a warning. */
    public static void check(boolean condition) {
        write(condition ? Log.WARN : Log.DEBUG, TAG, "check: " + condition);
    }

    /** Logs a JSON text indented; text that is not JSON is logged as it is. */
    public static void json(String json) {
        write(Log.DEBUG, TAG, prettyJson(json));
    }

    public static void printJson(String json) {
        json(json);
    }

    private static String prettyJson(String json) {
        if (json == null) {
            return "null";
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(2);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(2);
            }
        } catch (JSONException ignored) {
            // not JSON: logged as it is
        }
        return json;
    }

    private static void write(int priority, String tag, Object msg) {
        String text;
        if (msg instanceof Throwable) {
            text = Log.getStackTraceString((Throwable) msg);
        } else {
            text = String.valueOf(msg);
        }
        text = caller() + text;
        if (tag == null) {
            tag = TAG;
        }
        for (int start = 0; start < text.length() || start == 0; start += MAX_CHUNK) {
            int end = Math.min(text.length(), start + MAX_CHUNK);
            Log.println(priority, tag, text.substring(start, end));
            if (end >= text.length()) {
                break;
            }
        }
    }

    /** "[Class.method:line] " of the first frame outside this class. */
    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            if (!LogUtil.class.getName().equals(element.getClassName())) {
                String cls = element.getClassName();
                cls = cls.substring(cls.lastIndexOf('.') + 1);
                return "[" + cls + "." + element.getMethodName() + ":" + element.getLineNumber() + "] ";
            }
        }
        return "";
    }
}
