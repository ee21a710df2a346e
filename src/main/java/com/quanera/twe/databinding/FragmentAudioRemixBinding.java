/*
 * Binds the audio remix fragment's layout, a LinearLayout root with two RecyclerViews, which bind
 * resolves and keeps in final fields; the inflate methods create the tree and delegate to bind.
 */
package com.quanera.twe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Typed references to the views of the fragment_audio_remix layout; bind throws when one is missing.
 */
public final class FragmentAudioRemixBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvDuration;

    @NonNull
    public final RecyclerView rvMaterial;

    private FragmentAudioRemixBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvDuration, @NonNull RecyclerView rvMaterial) {
        this.rootView = rootView;
        this.rvDuration = rvDuration;
        this.rvMaterial = rvMaterial;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAudioRemixBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent given: nothing is attached and the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAudioRemixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the next lines so that the layout root, not the parent, is what
        // bind receives.
        View root = inflater.inflate(R.layout.fragment_audio_remix, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAudioRemixBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // Lookups run rv_duration, then rv_material; a miss breaks out with id still set to the
        // missing one.
        missingId: {
            id = R.id.rv_duration;
            RecyclerView rvDuration = rootView.findViewById(id);
            if (rvDuration == null) {
                break missingId;
            }

            id = R.id.rv_material;
            RecyclerView rvMaterial = rootView.findViewById(id);
            if (rvMaterial == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new FragmentAudioRemixBinding((LinearLayout) rootView, rvDuration, rvMaterial);
        }
        // Example: if rv_duration is found but rv_material is not, id is R.id.rv_material and its
        // full resource name, package:id/rv_material, ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
