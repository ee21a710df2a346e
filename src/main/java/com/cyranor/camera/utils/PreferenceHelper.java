/*
 * Static helpers over named SharedPreferences files, each opened through APP.getInstance() on
 * every call. putValueTo picks the editor method from the value's runtime type, and any other type
 * is Java-serialised and stored as a Base64 string. getValueFrom mirrors this, choosing by the
 * type of the default, so a read must pass a default of the same type that was written. All edits
 * go through EditorCommitter, which uses apply. The short helpers target the write_data or
 * link_data file with fixed keys and defaults.
 */
package com.cyranor.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 共享配置管理器
 * <p>
 * 提供多配置文件存储与自动类型适配功能。
 *
 * <p>核心特性：
 * - 自动类型识别存储（支持原始类型/可序列化对象）
 * - 多SharedPreferences文件分离存储
 *
 * <p>存储区块划分：
 * - write_data: 主数据存储区（默认配置文件）
 * - link_data：链接数据存储区
 */
public class PreferenceHelper {

    /**
     * Read back by getAnchorSpeed with an Integer default of 50.
     */
    public final static String ANCHOR_SPEED = "anchor_speed";

    public final static String OAID_KEY = "KEY_OAID";
    public final static String HONOR_OAID = "honor_oaid";
    public final static String REWRITE_INTENSITY = "REWRITE_INTENSITY";

    public final static String BACKGROUND_VIDEO = "BACKGROUND_VIDEO";

    /**
     * 常用视频背景材料存储键值
     */
    public final static String COMMONLY_USED_VIDEO_LIST = "LIST_OF_COMMONLY_USED_VIDEO_MATERIALS";
    /**
     * Default file used by setValue, getValue, containsKey, removeValue and clearWriteData.
     * getAll2 names the same file by its literal.
     */
    public static final String WRITE_DATA = "write_data";
    /**
     * 聊天数据存储区
     */
    public static final String CHAT_DATA = "chat_data";

    /**
     * 链接数据存储区
     */
    public static final String LINK_DATA = "link_data";

    public static final String TOOLS_RESTRICT = "TOOLS_RESTRICT";


    /**
     * 设置指定配置文件的值
     *
     * @param sharedPrefName 配置文件名称（对应不同业务存储区）
     * @param key            存储键名
     * @param value          需要存储的值（支持自动类型适配）
     */
    public static void putValueTo(String sharedPrefName, String key, Object value) {
        SharedPreferences.Editor editor = APP.getInstance().getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).edit();

        // null fails every instanceof test and goes to the serialising branch, and so do Double,
        // Short and similar types. For example, a Double 1.5 is stored as a Base64 string, not as
        // a float.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // 复杂类型统一序列化存储
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                // The value and everything it references must be Serializable; otherwise
                // writeObject throws NotSerializableException, which is caught, and the key keeps
                // its old content.
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(value);
                // 存入SharedPreferences（Base64编码兼容特殊字符）
                editor.putString(key, new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT)));
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs for every branch, including a failed serialisation, where the editor then has no
        // pending change.
        EditorCommitter.commit(editor);
    }

    /**
     * 从指定配置文件移除指定键
     *
     * @param sharedPrefName 配置文件名称
     * @param key            存储键名
     */
    public static void removeValueFrom(String sharedPrefName, String key) {
        SharedPreferences.Editor editor = APP.getInstance()
                .getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE)
                .edit();
        editor.remove(key);
        // Removing a key that is not present leaves the file unchanged.
        EditorCommitter.commit(editor);

    }

    /**
     * 从默认配置文件获取值
     *
     * @param key      存储键名
     * @param defValue 默认值
     * @return 存储的值或默认值
     */
    public static Object getValue(String key, Object defValue) {
        return getValueFrom(PreferenceHelper.WRITE_DATA, key, defValue);
    }

    /**
     * 清空默认配置文件的全部数据
     */
    public static void clearWriteData() {
        PreferenceHelper.clearPrefs(PreferenceHelper.WRITE_DATA);
    }


    /**
     * 从指定配置文件获取值
     *
     * @param sharedPrefsName SharedPreferences文件名称
     * @param key             存储键名
     * @param defObject       默认值
     * @return 存储的值或默认值
     */
    public static Object getValueFrom(String sharedPrefsName, String key, Object defObject) {
        SharedPreferences sp = APP.getInstance()
                .getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);


        // The branch follows defObject's type, not the stored type. Reading an Integer entry with
        // a String default makes SharedPreferences throw ClassCastException.
        if (defObject instanceof String) {
            return sp.getString(key, (String) defObject);

        } else if (defObject instanceof Integer) {
            return sp.getInt(key, (Integer) defObject);

        } else if (defObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defObject);

        } else if (defObject instanceof Float) {
            return sp.getFloat(key, (Float) defObject);

        } else if (defObject instanceof Long) {
            return sp.getLong(key, (Long) defObject);

        } else {
            // A missing key yields an empty string, which decodes to zero bytes; the
            // ObjectInputStream constructor then throws EOFException, and the default is returned.
            String value = sp.getString(key, "");
            ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(value.getBytes(), Base64.DEFAULT));

            Object returnObject = defObject;
            try {
                ObjectInputStream ois = new ObjectInputStream(bis);
                // A value written as null reads back as null here, not as the default.
                returnObject = ois.readObject();
            } catch (IOException | ClassNotFoundException e) {
                // 失败时返回默认值
            }

            return returnObject;
        }
    }

    public static Map<String, ?> getAll2() {
        SharedPreferences sp = APP.getInstance().getSharedPreferences("write_data", Context.MODE_PRIVATE);
        // This is the live snapshot from SharedPreferences, which must not be modified by the
        // caller.
        return sp.getAll();
    }

    /**
     * 提交Editor：优先通过反射调用apply，失败时回退到commit
     */
    private static class EditorCommitter {
        /**
         * Looked up once, when EditorCommitter is first used. The commit fallback only runs if
         * apply cannot be found or invoked.
         */
        private static final Method applyMethod = findApplyMethod();

        public static void commit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply updates the in-memory map at once and writes to disk in the
                    // background, so a read right after a put already sees the new value.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
            editor.commit(); // 降级方案
        }

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }

    public static void setAnchorSpeed(int speed) {
        PreferenceHelper.setValue(ANCHOR_SPEED, speed);
    }

    public static void setRewriteIntensity(int intensity) {
        PreferenceHelper.setValue(REWRITE_INTENSITY, intensity);
    }

    public static int getRewriteIntensity() {
        // The Object result is unboxed, so this works only while REWRITE_INTENSITY holds an
        // Integer. If it was never set, the result is 3.
        return (int) PreferenceHelper.getValue(REWRITE_INTENSITY, 3);
    }

    public static int getAnchorSpeed() {
        return (int) PreferenceHelper.getValue(ANCHOR_SPEED, 50);
    }


    /**
     * 保存数据到默认配置文件
     *
     * @param value 需要保存的值
     */
    public static void setValue(String key, Object value) {
        PreferenceHelper.putValueTo(PreferenceHelper.WRITE_DATA, key, value);
    }

    /**
     * 设置链接数据到本地存储
     *
     * @param value 需要保存的值
     */
    public static void setLinkValue(String key, Object value) {
        PreferenceHelper.putValueTo(PreferenceHelper.LINK_DATA, key, value);
    }

    /**
     * 获取本地存储的链接数据
     *
     * @param defValue 默认值
     * @return 存储的链接数据或默认值
     */
    public static Object getLinkValue(String key, Object defValue) {
        return PreferenceHelper.getValueFrom(PreferenceHelper.LINK_DATA, key, defValue);
    }

    /**
     * 判断默认配置文件中是否存在该键
     */
    public static boolean containsKey(String key) {
        // True for any stored type, including a serialised entry whose class no longer
        // deserialises.
        SharedPreferences sp = APP.getInstance().getSharedPreferences(WRITE_DATA, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 清空指定配置文件
     *
     * @param sharedPrefName 配置文件名称
     * @see #clearWriteData()
     * @see SharedPreferences.Editor#clear()
     */
    public static void clearPrefs(String sharedPrefName) {

        SharedPreferences.Editor editor = APP.getInstance()
                .getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE)
                .edit();
        editor.clear();
        EditorCommitter.commit(editor);

    }

    public static void setCurrentAnchor(String json) {
        // Uses the same literal as CURRENT_ANCHOR. getCurrentAnchor returns "{}" when nothing was
        // stored.
        setValue("current_anchor", json);
    }

    public static final String CURRENT_ANCHOR = "current_anchor";

    public static String getCurrentAnchor() {
        return (String) getValue("current_anchor", "{}");
    }

    public static void removeValue(String key) {
        removeValueFrom(WRITE_DATA, key);
    }
}
