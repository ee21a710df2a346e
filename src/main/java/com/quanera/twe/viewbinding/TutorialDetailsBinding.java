/*
 * Wraps the views of the tutorial details layout so an activity reaches them through typed fields
 * instead of repeated lookups. Either inflate builds the layout and hands its root to bind, or
 * bind is called on a view that is already inflated. bind looks up each required child once and
 * wraps the title bar in its own binding. It then either returns a fully filled binding or throws,
 * naming the first id it could not find.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

/**
 * Binding for activity_tutorial_details: one tutorial document with its page images and the
 * download button (TutorialDetailsActivity).
 */
public final class TutorialDetailsBinding implements ViewBinding {
    /**
     * The layout's root view, returned by getRoot; bind requires it to be a LinearLayout and casts
     * it without a check.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding of the included title bar, found by the id title_bar and wrapped by
     * ToolTitleLayoutBinding.bind, whose own field points at that same included view.
     */
    @NonNull
    public final ToolTitleLayoutBinding titleBar;

    @NonNull
    public final ImageView typeIv;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final TextView sizeTv;

    /**
     * The list the activity fills with the page images; the binding only holds the reference and
     * sets no adapter or layout manager.
     */
    @NonNull
    public final RecyclerView imageRv;

    @NonNull
    public final LinearLayout vipTipLayout;

    @NonNull
    public final TextView downloadTv;

    private TutorialDetailsBinding(@NonNull LinearLayout rootView, @NonNull ToolTitleLayoutBinding titleBar, @NonNull ImageView typeIv, @NonNull TextView titleTv, @NonNull TextView sizeTv, @NonNull RecyclerView imageRv, @NonNull LinearLayout vipTipLayout, @NonNull TextView downloadTv) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.typeIv = typeIv;
        this.titleTv = titleTv;
        this.sizeTv = sizeTv;
        this.imageRv = imageRv;
        this.vipTipLayout = vipTipLayout;
        this.downloadTv = downloadTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent layout params and is left detached.
     */
    @NonNull
    public static TutorialDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TutorialDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false here and the root is added by hand below, so bind
        // receives the inflated root rather than the parent that inflate would return when
        // attaching.
        View root = inflater.inflate(R.layout.activity_tutorial_details, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TutorialDetailsBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Each step sets id before calling findViewById, so on a break id still names the view
        // just found missing; for example, if type_iv is absent, title_bar has already been bound
        // and the exception names type_iv.
        missingId: {
            id = R.id.title_bar;
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            // ToolTitleLayoutBinding.bind does no lookup of its own; it casts the found view to
            // LinearLayout, so a title_bar of another type fails with ClassCastException instead
            // of the missing-id exception.
            ToolTitleLayoutBinding binding_titleBar = ToolTitleLayoutBinding.bind(titleBar);

            id = R.id.type_iv;
            ImageView typeIv = rootView.findViewById(id);
            if (typeIv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.size_tv;
            TextView sizeTv = rootView.findViewById(id);
            if (sizeTv == null) {
                break missingId;
            }

            id = R.id.image_rv;
            RecyclerView imageRv = rootView.findViewById(id);
            if (imageRv == null) {
                break missingId;
            }

            id = R.id.vip_tip_layout;
            LinearLayout vipTipLayout = rootView.findViewById(id);
            if (vipTipLayout == null) {
                break missingId;
            }

            id = R.id.download_tv;
            TextView downloadTv = rootView.findViewById(id);
            if (downloadTv == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded, so no field of the new binding is
            // null.
            return new TutorialDetailsBinding((LinearLayout) rootView, binding_titleBar, typeIv, titleTv, sizeTv, imageRv, vipTipLayout, downloadTv);
        }
        // getResourceName turns the numeric id into its full package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
