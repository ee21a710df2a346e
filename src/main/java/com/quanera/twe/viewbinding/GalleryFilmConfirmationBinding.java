/*
 * Binds the activity_gallery_film_confirmation layout into typed fields: a title bar wrapped in
 * its own nested binding, a loading animation, a scroll view, a StreamEditText input, a counter
 * and three text buttons. inflate creates the view tree and passes its root to bind. bind resolves
 * the views in a fixed order, builds the nested IncludeTitleBinding from the included title view,
 * and only then calls the private constructor. getRoot returns the LinearLayout root that bind was
 * given.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.quanera.twe.R;
import com.quanera.twe.widget.StreamEditText;

/**
 * Typed references to the views of the activity_gallery_film_confirmation layout; bind throws when one is missing.
 */
public final class GalleryFilmConfirmationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding over the included title view rather than a plain View, so its children are
     * reached through it.
     */
    @NonNull
    public final IncludeTitleBinding titleBar;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final StreamEditText inputEditText;

    @NonNull
    public final TextView counterText;

    @NonNull
    public final TextView resetButton;

    @NonNull
    public final TextView copyButton;

    @NonNull
    public final TextView submitButton;

    /**
     * Reached only from bind after every lookup succeeded.
     */
    private GalleryFilmConfirmationBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull LottieAnimationView loadingAnimation, @NonNull NestedScrollView scrollView, @NonNull StreamEditText inputEditText, @NonNull TextView counterText, @NonNull TextView resetButton, @NonNull TextView copyButton, @NonNull TextView submitButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.loadingAnimation = loadingAnimation;
        this.scrollView = scrollView;
        this.inputEditText = inputEditText;
        this.counterText = counterText;
        this.resetButton = resetButton;
        this.copyButton = copyButton;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryFilmConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleryFilmConfirmationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false even when attachToParent is true; the root is added to
        // parent afterwards, which then requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_gallery_film_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryFilmConfirmationBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        missingId: {
            // The included title is found by the include's own id, and the view found here is what
            // the nested binding searches inside.
            id = R.id.include_title;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // IncludeTitleBinding.bind checks the title bar's own children and throws its own
            // exception, naming m_back_iv or m_title_tv, before this method reaches the next
            // lookup. It also casts the included view to RelativeLayout.
            IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

            id = R.id.loading_animation;
            LottieAnimationView loadingAnimation = rootView.findViewById(id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.input_edit_text;
            StreamEditText inputEditText = rootView.findViewById(id);
            if (inputEditText == null) {
                break missingId;
            }

            id = R.id.counter_text;
            TextView counterText = rootView.findViewById(id);
            if (counterText == null) {
                break missingId;
            }

            id = R.id.reset_button;
            TextView resetButton = rootView.findViewById(id);
            if (resetButton == null) {
                break missingId;
            }

            id = R.id.copy_button;
            TextView copyButton = rootView.findViewById(id);
            if (copyButton == null) {
                break missingId;
            }

            id = R.id.submit_button;
            TextView submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            // The remaining seven lookups must all succeed to get here; the root is cast to
            // LinearLayout, matching the rootView field type.
            return new GalleryFilmConfirmationBinding((LinearLayout) rootView, titleBar, loadingAnimation, scrollView, inputEditText, counterText, resetButton, copyButton, submitButton);
        }
        // Only reached via break, with id holding the first lookup that returned null, for example
        // R.id.counter_text when the counter is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
