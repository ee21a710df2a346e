package com.quanera.baseutils.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.graphics.drawable.Drawable;

/**
 * One image request through Glide, built fluently:
 * {@code ImageLoadHelper.with(ctx).placeholder(R.drawable.x).load(url).into(imageView)}.
 * The source may be a URL, a file path, a File, a Uri or a resource id.
 */
public class ImageLoadHelper {

    private final Context context;
    private Object source;
    private int placeholderRes;
    private boolean centerCrop;

    private ImageLoadHelper(Context context) {
        this.context = context;
    }

    public static ImageLoadHelper with(Context context) {
        return new ImageLoadHelper(context);
    }

    public static ImageLoadHelper getInstance(Context context) {
        return new ImageLoadHelper(context);
    }

    /** Starts a fresh request on the same context. */
    public ImageLoadHelper builder() {
        return new ImageLoadHelper(context);
    }

    /** Shown while loading and when the image cannot be loaded; 0 or less means none. */
    public ImageLoadHelper placeholder(int resId) {
        this.placeholderRes = resId;
        return this;
    }

    public ImageLoadHelper load(Object source) {
        this.source = source;
        return this;
    }

    /** Applies the default look for thumbnails: the image fills the view, cropped at the centre. */
    public ImageLoadHelper apply() {
        this.centerCrop = true;
        return this;
    }

    public void into(ImageView imageView) {
        if (imageView == null || context == null) {
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(source)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        if (placeholderRes > 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        if (centerCrop) {
            request = request.centerCrop();
        }
        request.into(imageView);
    }
}
