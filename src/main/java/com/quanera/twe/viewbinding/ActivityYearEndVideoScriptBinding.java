/*
 * Wraps one inflated activity_year_end_video_script tree and exposes the title binding, a custom
 * text input, three TextViews and two RecyclerViews as final fields. The inflate overloads inflate
 * detached, attach if asked, and hand the root to bind. bind resolves seven ids in a fixed order
 * and either builds the binding or throws for the first id that is missing. Nothing is stored
 * apart from the views themselves.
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
import com.quanera.twe.widget.ChineseNumberEditText;

/**
 * Typed references to the views of the activity_year_end_video_script layout; bind throws when one is missing.
 */
public final class ActivityYearEndVideoScriptBinding implements ViewBinding {
    /**
     * getRoot returns this. It is set from the cast in bind, so the layout's root must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IncludeTitleBinding titleBar;

    /**
     * The view at edit_text must be this custom widget type, or the generic findViewById
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ChineseNumberEditText editText;

    @NonNull
    public final TextView clearButton;

    @NonNull
    public final TextView counterText;

    /**
     * durationRecycler and styleRecycler share a type, so only the constructor's argument order
     * keeps them from being swapped.
     */
    @NonNull
    public final RecyclerView durationRecycler;

    @NonNull
    public final RecyclerView styleRecycler;

    @NonNull
    public final TextView generateButton;

    private ActivityYearEndVideoScriptBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull ChineseNumberEditText editText, @NonNull TextView clearButton, @NonNull TextView counterText, @NonNull RecyclerView durationRecycler, @NonNull RecyclerView styleRecycler, @NonNull TextView generateButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.editText = editText;
        this.clearButton = clearButton;
        this.counterText = counterText;
        this.durationRecycler = durationRecycler;
        this.styleRecycler = styleRecycler;
        this.generateButton = generateButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityYearEndVideoScriptBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the root gets no parent-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityYearEndVideoScriptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. attachToParent true requires
        // a non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_year_end_video_script, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityYearEndVideoScriptBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // A break leaves id at the failed lookup. If counter_text and generate_button are both
        // missing, only counter_text is reported because it is checked first.
        missingId: {
            id = R.id.include_title;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // Reached only after include_title was found, so the nested bind always receives a
            // non-null view.
            IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

            id = R.id.edit_text;
            ChineseNumberEditText editText = rootView.findViewById(id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.clear_button;
            TextView clearButton = rootView.findViewById(id);
            if (clearButton == null) {
                break missingId;
            }

            id = R.id.counter_text;
            TextView counterText = rootView.findViewById(id);
            if (counterText == null) {
                break missingId;
            }

            id = R.id.duration_recycler;
            RecyclerView durationRecycler = rootView.findViewById(id);
            if (durationRecycler == null) {
                break missingId;
            }

            id = R.id.style_recycler;
            RecyclerView styleRecycler = rootView.findViewById(id);
            if (styleRecycler == null) {
                break missingId;
            }

            id = R.id.generate_button;
            TextView generateButton = rootView.findViewById(id);
            if (generateButton == null) {
                break missingId;
            }

            // This runs only when all seven lookups succeeded. The cast is the last check that can
            // fail.
            return new ActivityYearEndVideoScriptBinding((LinearLayout) rootView, titleBar, editText, clearButton, counterText, durationRecycler, styleRecycler, generateButton);
        }
        // getResourceName gives a package:type/name string, ending in id/style_recycler when that
        // lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
