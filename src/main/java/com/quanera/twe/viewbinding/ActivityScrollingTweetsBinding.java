/*
 * Holds typed references to the eleven views that activity_scrolling_tweets exposes, including a
 * TweetTitleToolbarBinding built from its title view. Both inflate overloads inflate the layout
 * and pass the root to bind. bind searches the ids in a fixed order: title, edit and preview
 * frames, background image, empty layout, scrolling text container, content text, and four button
 * texts. It constructs the binding only after all lookups succeed; otherwise it throws, naming the
 * first id that was not found.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Typed references to the views of the activity_scrolling_tweets layout (the scrolling-text tweet screen);
 * bind throws when one is missing.
 */
public final class ActivityScrollingTweetsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Built by bind from the title_bar view; its children are reached through this nested binding.
     */
    @NonNull
    public final TweetTitleToolbarBinding titleBar;

    @NonNull
    public final FrameLayout editLayout;

    @NonNull
    public final FrameLayout previewLayout;

    @NonNull
    public final ImageView backgroundView;

    @NonNull
    public final LinearLayout emptyLayout;

    /**
     * A ScrollView, so the view with id text_layout must have that type, or bind throws
     * ClassCastException.
     */
    @NonNull
    public final ScrollView textLayout;

    /**
     * Held separately from textLayout, although bind finds both by id from the root.
     */
    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView btnEditText;

    @NonNull
    public final TextView btnBackground;

    @NonNull
    public final TextView btnTextSetting;

    @NonNull
    public final TextView btnFrameRate;

    /**
     * Private; bind is the only caller, and it passes every argument non-null.
     */
    private ActivityScrollingTweetsBinding(@NonNull LinearLayout rootView, @NonNull TweetTitleToolbarBinding titleBar, @NonNull FrameLayout editLayout, @NonNull FrameLayout previewLayout, @NonNull ImageView backgroundView, @NonNull LinearLayout emptyLayout, @NonNull ScrollView textLayout, @NonNull TextView tvContent, @NonNull TextView btnEditText, @NonNull TextView btnBackground, @NonNull TextView btnTextSetting, @NonNull TextView btnFrameRate) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.editLayout = editLayout;
        this.previewLayout = previewLayout;
        this.backgroundView = backgroundView;
        this.emptyLayout = emptyLayout;
        this.textLayout = textLayout;
        this.tvContent = tvContent;
        this.btnEditText = btnEditText;
        this.btnBackground = btnBackground;
        this.btnTextSetting = btnTextSetting;
        this.btnFrameRate = btnFrameRate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScrollingTweetsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScrollingTweetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, supplies layout params only; addView is called on it below, so a
        // true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_scrolling_tweets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScrollingTweetsBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // Lookups stop at the first miss, and id keeps that id. For example, if everything through
        // text_layout is found but tv_content is not, id is R.id.tv_content at the break, and the
        // four button ids are never searched.
        missingId: {
            id = R.id.title_bar;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // TweetTitleToolbarBinding.bind runs here, before any of the other ten ids are
            // searched.
            TweetTitleToolbarBinding titleBar = TweetTitleToolbarBinding.bind(titleBarView);

            id = R.id.edit_layout;
            FrameLayout editLayout = rootView.findViewById(id);
            if (editLayout == null) {
                break missingId;
            }

            id = R.id.preview_layout;
            FrameLayout previewLayout = rootView.findViewById(id);
            if (previewLayout == null) {
                break missingId;
            }

            id = R.id.background_view;
            // findViewById is generic, so the view with this id must be an ImageView, or the
            // assignment throws ClassCastException.
            ImageView backgroundView = rootView.findViewById(id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.empty_layout;
            LinearLayout emptyLayout = rootView.findViewById(id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.text_layout;
            // Same rule for the ScrollView type: a view with this id of any other class fails at
            // the assignment.
            ScrollView textLayout = rootView.findViewById(id);
            if (textLayout == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.btn_edit_text;
            TextView btnEditText = rootView.findViewById(id);
            if (btnEditText == null) {
                break missingId;
            }

            id = R.id.btn_background;
            TextView btnBackground = rootView.findViewById(id);
            if (btnBackground == null) {
                break missingId;
            }

            id = R.id.btn_text_setting;
            TextView btnTextSetting = rootView.findViewById(id);
            if (btnTextSetting == null) {
                break missingId;
            }

            id = R.id.btn_frame_rate;
            TextView btnFrameRate = rootView.findViewById(id);
            if (btnFrameRate == null) {
                break missingId;
            }

            // The arguments follow the constructor's order; the root must be a LinearLayout, or
            // this cast throws.
            return new ActivityScrollingTweetsBinding((LinearLayout) rootView, titleBar, editLayout, previewLayout, backgroundView, emptyLayout, textLayout, tvContent, btnEditText, btnBackground, btnTextSetting, btnFrameRate);
        }
        // The failed id is turned into its full resource name so the message shows which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
