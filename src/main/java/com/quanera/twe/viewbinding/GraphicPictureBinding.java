/*
 * Binds the activity_graphic_picture layout into one object holding eleven typed views plus the
 * root. inflate inflates the layout and passes the root to bind. bind looks each view up by id in
 * a fixed order, wraps the view found under title_bar in a TweetTitleLayoutBinding, and calls the
 * private constructor only when every lookup succeeded. A missing view ends bind with a
 * NullPointerException naming it, so callers never receive a partly filled binding.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Typed references to the views of the activity_graphic_picture layout (the picture tweet screen); bind
 * throws when one is missing.
 */
public final class GraphicPictureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding built from the view with id title_bar; unlike the other screens here, it uses
     * TweetTitleLayoutBinding and the title_bar id instead of IncludeTitleBinding and
     * include_title.
     */
    @NonNull
    public final TweetTitleLayoutBinding titleBar;

    @NonNull
    public final FrameLayout previewContainer;

    @NonNull
    public final LinearLayout addTextLayout;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * recyclerView and previewRecyclerView come from two separate lookups by different ids, and
     * each is required.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView previewRecyclerView;

    @NonNull
    public final TextView measureTextView;

    @NonNull
    public final TextView editTextBtn;

    @NonNull
    public final TextView backgroundBtn;

    @NonNull
    public final TextView fontBtn;

    @NonNull
    public final TextView textSettingBtn;

    /**
     * Every argument has already been null-checked by bind, which is the only caller.
     */
    private GraphicPictureBinding(@NonNull LinearLayout rootView, @NonNull TweetTitleLayoutBinding titleBar, @NonNull FrameLayout previewContainer, @NonNull LinearLayout addTextLayout, @NonNull LinearLayout contentLayout, @NonNull RecyclerView recyclerView, @NonNull RecyclerView previewRecyclerView, @NonNull TextView measureTextView, @NonNull TextView editTextBtn, @NonNull TextView backgroundBtn, @NonNull TextView fontBtn, @NonNull TextView textSettingBtn) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.previewContainer = previewContainer;
        this.addTextLayout = addTextLayout;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.previewRecyclerView = previewRecyclerView;
        this.measureTextView = measureTextView;
        this.editTextBtn = editTextBtn;
        this.backgroundBtn = backgroundBtn;
        this.fontBtn = fontBtn;
        this.textSettingBtn = textSettingBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GraphicPictureBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the root gets no parent and no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GraphicPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; attachment happens through addView below,
        // so attachToParent true with a null parent throws there.
        View root = inflater.inflate(R.layout.activity_graphic_picture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GraphicPictureBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // Eleven ids are tried in order, and id is assigned before each findViewById, so a break
        // leaves the failing id behind. For example, a missing font_btn exits with id equal to
        // R.id.font_btn after nine successful lookups.
        missingId: {
            id = R.id.title_bar;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // The nested binding is created before the remaining lookups, so it is built even if a
            // later view turns out to be missing and bind throws.
            TweetTitleLayoutBinding titleBar = TweetTitleLayoutBinding.bind(titleBarView);

            id = R.id.preview_container;
            FrameLayout previewContainer = rootView.findViewById(id);
            if (previewContainer == null) {
                break missingId;
            }

            id = R.id.add_text_layout;
            LinearLayout addTextLayout = rootView.findViewById(id);
            if (addTextLayout == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.preview_recycler_view;
            RecyclerView previewRecyclerView = rootView.findViewById(id);
            if (previewRecyclerView == null) {
                break missingId;
            }

            id = R.id.measure_text_view;
            TextView measureTextView = rootView.findViewById(id);
            if (measureTextView == null) {
                break missingId;
            }

            id = R.id.edit_text_btn;
            TextView editTextBtn = rootView.findViewById(id);
            if (editTextBtn == null) {
                break missingId;
            }

            id = R.id.background_btn;
            TextView backgroundBtn = rootView.findViewById(id);
            if (backgroundBtn == null) {
                break missingId;
            }

            id = R.id.font_btn;
            TextView fontBtn = rootView.findViewById(id);
            if (fontBtn == null) {
                break missingId;
            }

            id = R.id.text_setting_btn;
            TextView textSettingBtn = rootView.findViewById(id);
            if (textSettingBtn == null) {
                break missingId;
            }

            // The root is cast to LinearLayout here, so a layout whose root is another type fails
            // with ClassCastException rather than the missing-view exception.
            return new GraphicPictureBinding((LinearLayout) rootView, titleBar, previewContainer, addTextLayout, contentLayout, recyclerView, previewRecyclerView, measureTextView, editTextBtn, backgroundBtn, fontBtn, textSettingBtn);
        }
        // getResourceName reports the id as a full resource name, so the message identifies the
        // layout entry rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
