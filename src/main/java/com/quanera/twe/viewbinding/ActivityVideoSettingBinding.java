/*
 * Wraps an inflated activity_video_setting tree in eight typed fields: the title include as an
 * IncludeTitleBinding, two RecyclerViews, a CheckBox, a SeekBar, two TextViews and one plain View.
 * inflate builds the tree from the layout resource and calls bind, and bind can also be given a
 * tree built elsewhere. bind performs the lookups in field order and constructs the object only
 * once every id is found, so no field is ever null.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Typed references to the views of the activity_video_setting layout; bind throws when one is missing.
 */
public final class ActivityVideoSettingBinding implements ViewBinding {
    /**
     * Private; getRoot returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding over the include_title subtree, whose own views are resolved by
     * IncludeTitleBinding.bind.
     */
    @NonNull
    public final IncludeTitleBinding titleBar;

    @NonNull
    public final RecyclerView ratioRv;

    @NonNull
    public final CheckBox srtCheck;

    @NonNull
    public final SeekBar srtSizeSeekBar;

    @NonNull
    public final TextView srtSizeTv;

    /**
     * Typed as plain View, so any view class under color_preview is accepted and callers must cast
     * for type-specific methods.
     */
    @NonNull
    public final View colorPreview;

    @NonNull
    public final RecyclerView colorRv;

    @NonNull
    public final TextView confirmTv;

    private ActivityVideoSettingBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull RecyclerView ratioRv, @NonNull CheckBox srtCheck, @NonNull SeekBar srtSizeSeekBar, @NonNull TextView srtSizeTv, @NonNull View colorPreview, @NonNull RecyclerView colorRv, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.ratioRv = ratioRv;
        this.srtCheck = srtCheck;
        this.srtSizeSeekBar = srtSizeSeekBar;
        this.srtSizeTv = srtSizeTv;
        this.colorPreview = colorPreview;
        this.colorRv = colorRv;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root element's layout_ attributes produce no LayoutParams until the view
     * is added somewhere.
     */
    @NonNull
    public static ActivityVideoSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false so the inflater returns the layout root, not the parent, which bind
     * casts; attachToParent true then requires a non-null parent for addView.
     */
    @NonNull
    public static ActivityVideoSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoSettingBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // id tracks the lookup in progress: a tree lacking srt_size_tv exits with id equal to
        // R.id.srt_size_tv, after the include, ratio_rv, srt_check and srt_size_seek_bar were
        // found, and the title binding already built is dropped.
        missingId: {
            id = R.id.include_title;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // An exception for a view missing inside the include propagates from here unchanged.
            IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

            id = R.id.ratio_rv;
            RecyclerView ratioRv = rootView.findViewById(id);
            if (ratioRv == null) {
                break missingId;
            }

            id = R.id.srt_check;
            // The generic lookup is cast to CheckBox, so a view of another class under srt_check
            // throws ClassCastException instead of breaking out.
            CheckBox srtCheck = rootView.findViewById(id);
            if (srtCheck == null) {
                break missingId;
            }

            id = R.id.srt_size_seek_bar;
            SeekBar srtSizeSeekBar = rootView.findViewById(id);
            if (srtSizeSeekBar == null) {
                break missingId;
            }

            id = R.id.srt_size_tv;
            TextView srtSizeTv = rootView.findViewById(id);
            if (srtSizeTv == null) {
                break missingId;
            }

            id = R.id.color_preview;
            View colorPreview = rootView.findViewById(id);
            if (colorPreview == null) {
                break missingId;
            }

            id = R.id.color_rv;
            RecyclerView colorRv = rootView.findViewById(id);
            if (colorRv == null) {
                break missingId;
            }

            id = R.id.confirm_tv;
            TextView confirmTv = rootView.findViewById(id);
            if (confirmTv == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeeded; the cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new ActivityVideoSettingBinding((LinearLayout) rootView, titleBar, ratioRv, srtCheck, srtSizeSeekBar, srtSizeTv, colorPreview, colorRv, confirmTv);
        }
        // getResourceName turns the failed id into its package:type/entry name, so the message
        // reads as a resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
