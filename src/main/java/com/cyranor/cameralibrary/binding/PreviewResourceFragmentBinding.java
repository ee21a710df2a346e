/*
 * Binds the fragment_preview_resource layout, exposing its LinearLayout root and four children: an
 * ImageView, a LinearLayout title area, a TabLayout and a ViewPager. Both inflate overloads end in
 * bind, which resolves the four IDs in a fixed order. Each field is final and is set once by the
 * private constructor. A missing child makes bind throw a NullPointerException naming the first
 * absent ID.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.cyranor.cameralibrary.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Preview resource fragment binding
 */
public final class PreviewResourceFragmentBinding implements ViewBinding {

    /**
     * The LinearLayout returned by getRoot. It is the view given to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The view found under iv_resource_none.
     */
    @NonNull
    public final ImageView resourceNoneImage;

    /**
     * The view found under layout_sticker_title.
     */
    @NonNull
    public final LinearLayout stickerTitle;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    private PreviewResourceFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView resourceNoneImage,
                                           @NonNull LinearLayout stickerTitle, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.resourceNoneImage = resourceNoneImage;
        this.stickerTitle = stickerTitle;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewResourceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreviewResourceFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // attachToRoot stays false so that the returned view is the layout root, not the parent. A
        // given parent supplies only layout params.
        View root = inflater.inflate(R.layout.fragment_preview_resource, parent, false);
        // Attaching is manual, so attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreviewResourceFragmentBinding bind(@NonNull View rootView) {
        // The lookup order is iv_resource_none, layout_sticker_title, tl_resource_type,
        // vp_resource. For example, with the first two present and tl_resource_type absent, id
        // ends as R.id.tl_resource_type and that name is reported.
        int id = R.id.iv_resource_none;
        ImageView resourceNoneImage = (ImageView) rootView.findViewById(id);
        if (resourceNoneImage != null) {
            id = R.id.layout_sticker_title;
            LinearLayout stickerTitle = (LinearLayout) rootView.findViewById(id);
            if (stickerTitle != null) {
                id = R.id.tl_resource_type;
                TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
                if (tabLayout != null) {
                    id = R.id.vp_resource;
                    ViewPager viewPager = (ViewPager) rootView.findViewById(id);
                    if (viewPager != null) {
                        // The root is cast to LinearLayout only after all four children are found.
                        // A wrong root type is therefore noticed last.
                        return new PreviewResourceFragmentBinding((LinearLayout) rootView, resourceNoneImage, stickerTitle, tabLayout, viewPager);
                    }
                }
            }
        }
        // Only the first missing ID is reported, because the nested checks stop at the first null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
