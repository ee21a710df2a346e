/*
 * Binds the dialog_float_window_setting layout, giving typed access to its ConstraintLayout root,
 * a close ImageView and a RecyclerView. Both inflate overloads pass the inflated view to bind,
 * which resolves ivClose and then rvList. Each public field is final and is assigned once in the
 * private constructor. A missing child ends bind with a NullPointerException that carries the
 * resource name of that ID.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

/**
 * Float window setting dialog binding
 */
public final class FloatWindowSettingBinding implements ViewBinding {

    /**
     * Same object as container: bind passes the cast root into both constructor slots.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final RecyclerView recyclerView;

    private FloatWindowSettingBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ConstraintLayout container,
                                      @NonNull ImageView closeButton,
                                      @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.container = container;
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FloatWindowSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloatWindowSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself. A given parent
        // contributes only layout params here.
        View root = inflater.inflate(R.layout.dialog_float_window_setting, parent, false);
        // Attaching is done by hand, so a true attachToParent with a null parent cannot be used.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloatWindowSettingBinding bind(@NonNull View rootView) {
        // This cast comes before the ID checks, so a root of another type fails with
        // ClassCastException rather than the missing-view message.
        ConstraintLayout container = (ConstraintLayout) rootView;
        // id tracks the current lookup. When rvList is the missing one, id already equals
        // R.id.rvList when the exception is built.
        int id = R.id.ivClose;
        ImageView closeButton = rootView.findViewById(id);
        if (closeButton != null) {
            id = R.id.rvList;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView != null) {
                return new FloatWindowSettingBinding((ConstraintLayout) rootView, container, closeButton, recyclerView);
            }
        }
        // Only the first missing ID is reported, because the checks stop at the first null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
