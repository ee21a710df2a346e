/*
 * Declares a contract for loading an image, given as a content Uri or a URL string, into an
 * ImageView with a Context. Callers choose a method by source type and by whether a target size,
 * placeholder drawables, or both are supplied.
 */
package app.image.loader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.DrawableRes;

/**
 * Interface for image loaders.
 */
public interface ImageLoader {

    /**
     * Takes a placeholder resource id followed by a width and height, all placed after the view
     * and Uri.
     */
    void loadUriSized(@NonNull Context context,
                      @NonNull ImageView image,
                      @NonNull Uri uri,
                      int placeholderResourceId,
                      @DrawableRes int width,
                      @DrawableRes int height);

    /**
     * The only method taking a second drawable id, named as the one for a failed load.
     */
    void loadUriPlaceholder(@NonNull Context context,
                            @NonNull ImageView image,
                            @NonNull Uri uri,
                            @DrawableRes int placeholderResourceId,
                            @DrawableRes int placeholderResourceErrorId);

    /**
     * Its parameter list matches loadUriSized exactly, so the two differ only in name.
     */
    void loadUriSizedPlaceholder(@NonNull Context context,
                                 @NonNull ImageView image,
                                 @NonNull Uri uri,
                                 int placeholderResourceId,
                                 @DrawableRes int width,
                                 @DrawableRes int height);

    /**
     * Unlike the Uri methods above, the requested width and height come right after the Context,
     * before the view and source, so arguments must be ordered with care.
     */
    void loadUrlSized(@NonNull Context context,
                      int requestedWidth,
                      int requestedHeight,
                      @NonNull ImageView image,
                      @NonNull String url);

    /**
     * Uses the same argument order as loadUrlSized, but takes a Uri instead of a String.
     */
    void loadUriResized(@NonNull Context context,
                        int requestedWidth,
                        int requestedHeight,
                        @NonNull ImageView image,
                        @NonNull Uri uri);
}
