/*
 * Wraps the item_preview_style_view layout, giving typed access to its LinearLayout root, a name
 * TextView and a panel FrameLayout. Both inflate overloads pass the inflated view to bind. bind
 * finds item_style_name and then item_style_panel, and throws a NullPointerException naming the
 * first ID not found.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class PreviewStyleViewBinding implements ViewBinding {

    /**
     * rootView and container are the same LinearLayout, because bind passes the cast root for
     * both.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView styleName;

    @NonNull
    public final FrameLayout stylePanel;

    /**
     * container comes last in the parameter list, after the two child views, unlike its position
     * among the fields.
     */
    private PreviewStyleViewBinding(@NonNull LinearLayout rootView, @NonNull TextView styleName,
                                    @NonNull FrameLayout stylePanel, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.styleName = styleName;
        this.stylePanel = stylePanel;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewStyleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreviewStyleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root. A parent lends only its layout
        // params.
        View root = inflater.inflate(R.layout.item_preview_style_view, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreviewStyleViewBinding bind(@NonNull View rootView) {
        // id follows each lookup, so if item_style_name is present and item_style_panel is not,
        // the exception names item_style_panel.
        int id = R.id.item_style_name;
        TextView styleName = (TextView) rootView.findViewById(id);
        if (styleName != null) {
            id = R.id.item_style_panel;
            FrameLayout stylePanel = (FrameLayout) rootView.findViewById(id);
            if (stylePanel != null) {
                // The cast runs only after both children are found, so a missing child is reported
                // before any ClassCastException.
                LinearLayout container = (LinearLayout) rootView;
                return new PreviewStyleViewBinding(container, styleName, stylePanel, container);
            }
        }
        // getResourceName builds the package:type/entry name of the failing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
