/*
 * Wraps an inflated activity_audio_format view tree and keeps typed references to its title
 * layout, two text views, the format list and the convert text. Each inflate overload inflates the
 * layout, optionally adds it to a parent, and passes the root to bind. bind looks up the five ids
 * in order and wraps the title view in a ToolTitleStatusBarViewBinding. It either returns the
 * binding or throws with the name of the first id not found, so a binding never exists with a view
 * missing.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

/**
 * Binding for activity_audio_format, the audio format converter (AudioFormatActivity).
 * Every field is looked up once in bind and is never null.
 */
public final class ActivityAudioFormatBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Built by bind from the view with id title_layout; its children are reached through this
     * nested binding.
     */
    @NonNull
    public final ToolTitleStatusBarViewBinding titleLayout;

    @NonNull
    public final TextView selectAudioTv;

    @NonNull
    public final TextView fileNameTv;

    @NonNull
    public final RecyclerView formatRv;

    @NonNull
    public final TextView convertTv;

    /**
     * Only bind calls this, after every lookup has succeeded.
     */
    private ActivityAudioFormatBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleStatusBarViewBinding titleLayout, @NonNull TextView selectAudioTv, @NonNull TextView fileNameTv, @NonNull RecyclerView formatRv, @NonNull TextView convertTv) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
        this.selectAudioTv = selectAudioTv;
        this.fileNameTv = fileNameTv;
        this.formatRv = formatRv;
        this.convertTv = convertTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAudioFormatBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAudioFormatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that the view can be added separately; parent still
        // supplies layout params, and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_audio_format, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAudioFormatBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // The checks stop at the first miss. For example, if title_layout and select_audio_tv are
        // found but file_name_tv is not, id is R.id.file_name_tv at the break, and format_rv and
        // convert_tv are never searched.
        missingId: {
            id = R.id.title_layout;
            View titleLayout = rootView.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }
            ToolTitleStatusBarViewBinding binding_titleLayout = ToolTitleStatusBarViewBinding.bind(titleLayout);

            id = R.id.select_audio_tv;
            // findViewById is generic, so if the view with this id is not a TextView, the
            // assignment throws ClassCastException.
            TextView selectAudioTv = rootView.findViewById(id);
            if (selectAudioTv == null) {
                break missingId;
            }

            id = R.id.file_name_tv;
            TextView fileNameTv = rootView.findViewById(id);
            if (fileNameTv == null) {
                break missingId;
            }

            id = R.id.format_rv;
            RecyclerView formatRv = rootView.findViewById(id);
            if (formatRv == null) {
                break missingId;
            }

            id = R.id.convert_tv;
            TextView convertTv = rootView.findViewById(id);
            if (convertTv == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout, or this cast throws.
            return new ActivityAudioFormatBinding((LinearLayout) rootView, binding_titleLayout, selectAudioTv, fileNameTv, formatRv, convertTv);
        }
        // The resource name of the recorded id makes the exception message readable instead of a
        // bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
