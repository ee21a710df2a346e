/*
 * Wraps the dialog_permission_full layout, exposing its ConstraintLayout root plus a description
 * and a title TextView. Both inflate overloads finish in bind, which finds tvDes and then tvTitle.
 * If either is absent, bind throws a NullPointerException naming the first ID not found.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

/**
 * Permission dialog binding
 */
public final class PermissionFullDialogBinding implements ViewBinding {

    /**
     * Returned by getRoot. It is the view passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView title;

    private PermissionFullDialogBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull TextView description, @NonNull TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissionFullDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionFullDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the layout root is returned. The parent only provides
        // layout params.
        View root = inflater.inflate(R.layout.dialog_permission_full, parent, false);
        // A true attachToParent requires a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionFullDialogBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so if tvDes exists but tvTitle does not, the error
        // names tvTitle.
        int id = R.id.tvDes;
        TextView description = (TextView) rootView.findViewById(id);
        if (description != null) {
            id = R.id.tvTitle;
            TextView title = (TextView) rootView.findViewById(id);
            if (title != null) {
                // The root is cast only after both children are found. A wrong root type with a
                // missing child therefore reports the missing ID rather than a ClassCastException.
                return new PermissionFullDialogBinding((ConstraintLayout) rootView, description, title);
            }
        }
        // getResourceName turns the int ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
