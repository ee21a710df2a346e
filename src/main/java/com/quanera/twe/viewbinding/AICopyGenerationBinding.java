/*
 * Inflating goes through bind, which looks up each view by its id in a fixed order inside a
 * labelled block, wraps the included title layout in its own binding, and builds the instance only
 * once all eight views are found. The constructor is private, so every instance comes from bind
 * with all fields set. The root view must be a LinearLayout, because bind casts it.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;
import com.quanera.twe.widget.ChineseNumberEditText;

/**
 * Typed references to the views of the activity_ai_copy_generation layout; bind throws when one is missing.
 */
public final class AICopyGenerationBinding implements ViewBinding {
    /**
     * The inflated layout root, reachable only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the binding of the included title layout, not the raw included view.
     */
    @NonNull
    public final IncludeTitleBinding titleBar;

    @NonNull
    public final EditText titleEdit;

    @NonNull
    public final ChineseNumberEditText contentEdit;

    @NonNull
    public final TextView clearButton;

    @NonNull
    public final TextView countText;

    @NonNull
    public final RecyclerView sampleRecycler;

    @NonNull
    public final RecyclerView textSamples;

    @NonNull
    public final TextView generateButton;

    /**
     * Reached only from bind, after every lookup has returned a non-null view.
     */
    private AICopyGenerationBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull EditText titleEdit, @NonNull ChineseNumberEditText contentEdit, @NonNull TextView clearButton, @NonNull TextView countText, @NonNull RecyclerView sampleRecycler, @NonNull RecyclerView textSamples, @NonNull TextView generateButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.titleEdit = titleEdit;
        this.contentEdit = contentEdit;
        this.clearButton = clearButton;
        this.countText = countText;
        this.sampleRecycler = sampleRecycler;
        this.textSamples = textSamples;
        this.generateButton = generateButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AICopyGenerationBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater ignores the root's layout_* attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AICopyGenerationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the parent's layout params but returns the layout
        // root; inflating with attach true would return the parent, and bind would then search the
        // wrong view.
        View root = inflater.inflate(R.layout.activity_ai_copy_generation, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this line throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AICopyGenerationBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // Each failed lookup breaks out of this block with id still set to the view that was
        // missing, so the code after the block can name it.
        missingId: {
            id = R.id.include_title;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

            id = R.id.title_edit;
            EditText titleEdit = rootView.findViewById(id);
            if (titleEdit == null) {
                break missingId;
            }

            id = R.id.content_edit;
            ChineseNumberEditText contentEdit = rootView.findViewById(id);
            if (contentEdit == null) {
                break missingId;
            }

            id = R.id.clear_button;
            TextView clearButton = rootView.findViewById(id);
            if (clearButton == null) {
                break missingId;
            }

            id = R.id.count_text;
            TextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.sample_recycler;
            RecyclerView sampleRecycler = rootView.findViewById(id);
            if (sampleRecycler == null) {
                break missingId;
            }

            id = R.id.text_samples;
            RecyclerView textSamples = rootView.findViewById(id);
            if (textSamples == null) {
                break missingId;
            }

            id = R.id.generate_button;
            TextView generateButton = rootView.findViewById(id);
            if (generateButton == null) {
                break missingId;
            }

            // If the layout's root is not a LinearLayout, this cast throws ClassCastException.
            return new AICopyGenerationBinding((LinearLayout) rootView, titleBar, titleEdit, contentEdit, clearButton, countText, sampleRecycler, textSamples, generateButton);
        }
        // For example, if count_text is missing, id still holds R.id.count_text here, and the
        // message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
