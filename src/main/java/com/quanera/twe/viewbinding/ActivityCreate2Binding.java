/*
 * Holds typed references to the activity_create2 view tree: an included title, a LinearLayout of
 * fields and a generate text view. inflate builds the tree and hands its root to bind. bind
 * searches the three ids in order, wraps the title view in an IncludeTitleBinding, and constructs
 * the binding only when every lookup succeeded.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Typed references to the views of the activity_create2 layout; bind throws when one is missing.
 */
public final class ActivityCreate2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under id include_title, not title_bar, so a missing title is reported as
     * include_title.
     */
    @NonNull
    public final IncludeTitleBinding titleBar;

    @NonNull
    public final LinearLayout fieldsLl;

    @NonNull
    public final TextView generateTv;

    /**
     * Private; bind is the only caller.
     */
    private ActivityCreate2Binding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull LinearLayout fieldsLl, @NonNull TextView generateTv) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.fieldsLl = fieldsLl;
        this.generateTv = generateTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCreate2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreate2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here; when attachToParent is true it must be
        // non-null because addView is then called on it.
        View root = inflater.inflate(R.layout.activity_create2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCreate2Binding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // Breaking out of this block skips the return and leaves id at the failed lookup; for
        // instance, a missing fields_ll gives R.id.fields_ll, and generate_tv is not checked.
        missingId: {
            id = R.id.include_title;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // Nested binding for the title view; its own views are reached through titleBar.
            IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

            id = R.id.fields_ll;
            LinearLayout fieldsLl = rootView.findViewById(id);
            if (fieldsLl == null) {
                break missingId;
            }

            id = R.id.generate_tv;
            TextView generateTv = rootView.findViewById(id);
            if (generateTv == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new ActivityCreate2Binding((LinearLayout) rootView, titleBar, fieldsLl, generateTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
