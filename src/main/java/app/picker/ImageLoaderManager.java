/*
 * Keeps one lazily created holder for the ImageLoader the picker uses. The constructor installs
 * the Glide loader, setLoader replaces it, and initLoader puts the Glide one back.
 */
package app.picker;

import app.image.loader.ImageLoader;

public class ImageLoaderManager {
    /**
     * 双重校验锁
     * */
    private static volatile ImageLoaderManager instance;  //1.volatile 变量
    private ImageLoader loader;             //2.图片加载器

    private ImageLoaderManager() {
        initLoader();
    }

    /**
     * 1.全局访问接口
     * */
    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            // Locking only when instance looks null keeps later calls cheap.
            synchronized (ImageLoaderManager.class) {
                // Two threads can both pass the first check. Re-checking under the lock stops the
                // second one from creating another instance.
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this, so a caller can chain a call such as getLoader() in the same expression.
     */
    public ImageLoaderManager setLoader(ImageLoader loader) {
        this.loader = loader;
        return this;
    }

    public void initLoader() {
        loader = new GlideImageLoader2();
    }

    public ImageLoader getLoader() {
        return loader;
    }
}
