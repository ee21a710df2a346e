/*
 * Binds the activity_edite_text layout, exposing a TitleIncludeBinding, an EditText and five
 * TextViews under a LinearLayout root. The inflate overloads inflate detached, attach if requested
 * and pass the root to bind. bind resolves the seven ids in order and either constructs the
 * binding or throws for the first missing id.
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
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Typed references to the views of the activity_edite_text layout; bind throws when one is missing.
 */
public final class EditeTextBinding implements ViewBinding {
    /**
     * Comes from the cast in bind, so the layout's root element must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Built from the view with id include_title, and held as a nested binding rather than a plain
     * view.
     */
    @NonNull
    public final TitleIncludeBinding includeTitle;

    /**
     * The view at input_et must be an EditText or a subclass, or bind fails with
     * ClassCastException instead of the missing-view message.
     */
    @NonNull
    public final EditText inputEt;

    @NonNull
    public final TextView clearTv;

    @NonNull
    public final TextView textNumTv;

    @NonNull
    public final TextView extractOneTv;

    @NonNull
    public final TextView extractTwoTv;

    @NonNull
    public final TextView confirmTv;

    /**
     * Five of the parameters are TextViews, so swapping, for example, extractOneTv and
     * extractTwoTv in bind would compile but bind the wrong views.
     */
    private EditeTextBinding(@NonNull LinearLayout rootView, @NonNull TitleIncludeBinding includeTitle, @NonNull EditText inputEt, @NonNull TextView clearTv, @NonNull TextView textNumTv, @NonNull TextView extractOneTv, @NonNull TextView extractTwoTv, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.includeTitle = includeTitle;
        this.inputEt = inputEt;
        this.clearTv = clearTv;
        this.textNumTv = textNumTv;
        this.extractOneTv = extractOneTv;
        this.extractTwoTv = extractTwoTv;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditeTextBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false give a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditeTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, or addView throws NullPointerException
        // after inflation has already happened.
        View root = inflater.inflate(R.layout.activity_edite_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditeTextBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // id keeps the last assigned value when a break happens. With text_num_tv and confirm_tv
        // both missing, text_num_tv is reported.
        missingId: {
            id = R.id.include_title;
            View includeTitleView = rootView.findViewById(id);
            if (includeTitleView == null) {
                break missingId;
            }
            // Reached only when include_title exists, so the nested bind never gets null.
            TitleIncludeBinding includeTitle = TitleIncludeBinding.bind(includeTitleView);

            id = R.id.input_et;
            EditText inputEt = rootView.findViewById(id);
            if (inputEt == null) {
                break missingId;
            }

            id = R.id.clear_tv;
            TextView clearTv = rootView.findViewById(id);
            if (clearTv == null) {
                break missingId;
            }

            id = R.id.text_num_tv;
            TextView textNumTv = rootView.findViewById(id);
            if (textNumTv == null) {
                break missingId;
            }

            id = R.id.extract_one_tv;
            TextView extractOneTv = rootView.findViewById(id);
            if (extractOneTv == null) {
                break missingId;
            }

            id = R.id.extract_two_tv;
            TextView extractTwoTv = rootView.findViewById(id);
            if (extractTwoTv == null) {
                break missingId;
            }

            id = R.id.confirm_tv;
            TextView confirmTv = rootView.findViewById(id);
            if (confirmTv == null) {
                break missingId;
            }

            // The argument order mirrors the constructor, and the LinearLayout cast happens only
            // after every lookup has succeeded.
            return new EditeTextBinding((LinearLayout) rootView, includeTitle, inputEt, clearTv, textNumTv, extractOneTv, extractTwoTv, confirmTv);
        }
        // This reports the failed id as a package:type/name string, for example one ending in
        // id/extract_two_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
