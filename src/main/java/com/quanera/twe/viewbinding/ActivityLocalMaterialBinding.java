/*
 * Holds the activity_local_material root and its included title, wrapped in an
 * IncludeTitleBinding. inflate builds the view and passes it to bind, which checks the single
 * required id and either returns the binding or throws.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Typed references to the views of the activity_local_material layout; bind throws when one is missing.
 */
public final class ActivityLocalMaterialBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under id include_title; this is the only view bind requires.
     */
    @NonNull
    public final IncludeTitleBinding titleBar;

    /**
     * Private; bind is the only caller.
     */
    private ActivityLocalMaterialBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar) {
        this.rootView = rootView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLocalMaterialBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLocalMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only; adding happens next, so a true attachToParent needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.activity_local_material, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocalMaterialBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // With one lookup, any break leaves id as R.id.include_title, so that is the only name the
        // exception can carry.
        missingId: {
            id = R.id.include_title;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ActivityLocalMaterialBinding((LinearLayout) rootView, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
