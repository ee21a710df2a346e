/*
 * Implements ImageLoader by building a fresh Glide request on each call and loading it straight
 * into the given ImageView. The three Uri methods decode as bitmaps with loading and error
 * drawables and a center crop; two of them force a square size. The URL method and the resized-Uri
 * method instead set an explicit width and height, high priority and no animation. No state is
 * kept between calls, and Glide.with(context) ties each request to that context's lifecycle.
 */
package app.picker;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.image.loader.ImageLoader;

import com.bumptech.glide.request.RequestOptions;

/**
 * 基于Glide的图片加载实现
 * **/
class GlideImageLoader2 implements ImageLoader {

    /**
     * Requests a size-by-size target, so size 200 gives a 200x200 bitmap. The bitmap is
     * center-cropped, shows loadingDrawable while pending and shows errorDrawable if the load
     * fails.
     */
    @Override
    public void loadUriSized(Context context, @NonNull ImageView imageView, @NonNull Uri sourceUri, int size, @DrawableRes int loadingDrawable, @DrawableRes int errorDrawable) {
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(sourceUri)
                .apply(
                        new RequestOptions()
                                .override(size, size)
                                .placeholder(loadingDrawable) //一开始占位符,显示的图片
                                .error(errorDrawable) //出错的占位符,显示的图片
                                .centerCrop()
                )
                .into(imageView);
    }

    /**
     * Has no override, so Glide takes the target size from the ImageView's own measured dimensions
     * instead of a fixed square.
     */
    @Override
    public void loadUriPlaceholder(@NonNull Context context, @NonNull ImageView imageView, @NonNull Uri sourceUri, int loadingDrawable, int errorDrawable) {
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(sourceUri)
                .apply(
                        new RequestOptions()
                                .placeholder(loadingDrawable)
                                .error(errorDrawable)
                                .centerCrop()
                )
                .into(imageView);
    }

    /**
     * Builds exactly the same request as loadUriSized: a square override, loading and error
     * drawables, and a center crop.
     */
    @Override
    public void loadUriSizedPlaceholder(@NonNull Context context, @NonNull ImageView imageView, @NonNull Uri sourceUri, int size, @DrawableRes int loadingDrawable, @DrawableRes int errorDrawable) {
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(sourceUri)
                .apply(
                        new RequestOptions()
                                .override(size, size)
                                .placeholder(loadingDrawable)
                                .error(errorDrawable)
                                .centerCrop()
                )
                .into(imageView);
    }

    /**
     * Passes resize as width and maxSize as height, so (300, 600) asks for a 300x600 target rather
     * than a square. HIGH priority schedules it ahead of normal requests, and dontAnimate drops
     * the transition. It sets no placeholder or error drawable.
     */
    @Override
    public void loadUrlSized(Context context, int resize, int maxSize, @NonNull ImageView imageView, @NonNull String sourceUrl) {
        com.bumptech.glide.Glide.with(context)
                .load(sourceUrl)
                .apply(
                        new RequestOptions()
                                .override(resize, maxSize)
                                .priority(com.bumptech.glide.Priority.HIGH)
                                .dontAnimate()
                )
                .into(imageView);
    }

    /**
     * Mirrors loadUrlSized for a Uri, decoded explicitly as a Drawable, with resizeX and resizeY
     * as width and height.
     */
    @Override
    public void loadUriResized(@NonNull Context context, int resizeX, int resizeY, @NonNull ImageView imageView, @NonNull Uri sourceUri) {
        com.bumptech.glide.Glide.with(context)
                .asDrawable()
                .load(sourceUri)
                .apply(
                        new RequestOptions()
                                .override(resizeX, resizeY)
                                .priority(com.bumptech.glide.Priority.HIGH)
                                .dontAnimate()
                )
                .into(imageView);
    }

}
