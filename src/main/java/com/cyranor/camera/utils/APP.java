/*
 * Holds the process-wide Application object and a few app-wide helpers. onCreate stores the
 * instance and then initialises ARouter and DisplayManager, so getInstance normally just returns
 * that stored object; if it is called before onCreate has run, it falls back to asking
 * ActivityThread by reflection. getGlobalCacheDir gives a shared cache path. addContext and
 * findContext form a small registry of contexts held through weak references, keyed by the hex
 * identity hash of each context.
 */
package com.cyranor.camera.utils;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局Application，提供单例访问与Context弱引用管理
 */
public class APP extends Application {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * reference to other threads.
     */
    private static volatile APP instance;

    /**
     * ConcurrentHashMap lets threads add and look up contexts at the same time. Values are weak,
     * so a registered Activity can still be garbage collected. A stale entry is dropped only when
     * findContext hits it.
     */
    private final Map<String, WeakReference<Context>> weakContexts = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the library inits so that any getInstance call they make returns this object
        // instead of taking the reflection path.
        instance = this;
        ARouter.init(APP.this);
        DisplayManager.INSTANCE.init(this);
        instance = this;
    }

    /**
     * 获取APP全局单例
     *
     * @return APP实例
     * @throws RuntimeException Application获取失败
     */
    public static APP getInstance() {
        if (instance == null) {
            synchronized (APP.class) {
                if (instance == null) {
                    // Only reached before onCreate has assigned the field, for example from a
                    // ContentProvider or static initialiser that runs earlier.
                    instance = reflectApplication();
                }
            }
        }
        return instance;
    }

    /**
     * 通过反射获取Application实例（兜底方案）
     *
     * @return APP实例
     * @throws RuntimeException 获取失败时抛出
     */
    private static APP reflectApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            // If the running application is not an APP, the ClassCastException is also caught
            // below and wrapped. A null application passes the cast and leaves instance null.
            return (APP) activityThreadClass.getMethod("getApplication").invoke(activityThread);
        } catch (Exception e) {
            throw new RuntimeException("Failed to get application instance", e);
        }
    }

    /**
     * 获取全局缓存目录
     *
     * @return 缓存目录File（若外置缓存不可用则使用内置缓存目录）
     */
    public File getGlobalCacheDir() {
        File externalCacheDir = getExternalCacheDir();
        File baseDir = externalCacheDir != null ? externalCacheDir : getCacheDir();
        // The global_cache subdirectory is only named here, not created, so callers must mkdirs
        // before writing into it.
        return new File(baseDir, "global_cache");
    }

    /**
     * 通过唯一标识查找Context（自动清理无效引用）
     *
     * @param key 当前Context标识
     * @return 原始Context实例（若不存在则返回null）
     */
    public Context findContext(String key) {
        WeakReference<Context> contextRef = weakContexts.get(key);
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        }
        // Reached both for an unknown key (remove is then a no-op) and for a reference whose
        // context has been collected.
        weakContexts.remove(key); // 清理已被回收的Context
        return null;
    }


    /**
     * 新增Context并自动生成唯一标识
     *
     * @param context 要存储的Context
     */
    public void addContext(Context context) {
        // addContext returns nothing, so a caller must rebuild the key the same way to look the
        // context up later; for example, identity hash 0x1b6d3586 gives key "1b6d3586". Adding the
        // same context again just replaces its entry.
        String key = Integer.toHexString(System.identityHashCode(context));
        weakContexts.put(key, new WeakReference<>(context));
    }
}
