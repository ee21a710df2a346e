/*
 * Binds the dialog_to_earn layout. inflate builds the tree and forwards the root to bind, which
 * resolves six required child views by id and stores them alongside the ConstraintLayout root.
 * Binding either yields an instance with every view present or throws a NullPointerException
 * naming the first id not found, checked in order from content_cl through tv_apply.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

public final class DialogToEarnBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentCl;

    /**
     * Bound from id iv; the field name differs from the id, so searching the layout for an id
     * named image will not find this view.
     */
    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final ImageView qrCodeIv;

    @NonNull
    public final TextView sweepTv;

    @NonNull
    public final TextView tvApply;

    private DialogToEarnBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentCl,
            @NonNull ImageView image, @NonNull TextView nameTv, @NonNull ImageView qrCodeIv,
            @NonNull TextView sweepTv, @NonNull TextView tvApply) {
        this.rootView = rootView;
        this.contentCl = contentCl;
        this.image = image;
        this.nameTv = nameTv;
        this.qrCodeIv = qrCodeIv;
        this.sweepTv = sweepTv;
        this.tvApply = tvApply;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand with no parent, so the root gets no container layout params and stays unattached.
     */
    @NonNull
    public static DialogToEarnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attach false keeps the returned view as the layout root that bind casts to
     * ConstraintLayout. Attaching via addView when attachToParent is true needs a non-null parent.
     */
    @NonNull
    public static DialogToEarnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_to_earn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogToEarnBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // A break carries the id of the failed lookup past the return. For instance, if qr_code_iv
        // is missing, content_cl, iv and name_tv resolve, and id equals R.id.qr_code_iv when the
        // message is built; sweep_tv and tv_apply are never looked up.
        missingId: {
            id = R.id.content_cl;
            ConstraintLayout contentCl = rootView.findViewById(id);
            if (contentCl == null) {
                break missingId;
            }

            id = R.id.iv;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.name_tv;
            TextView nameTv = rootView.findViewById(id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.qr_code_iv;
            ImageView qrCodeIv = rootView.findViewById(id);
            if (qrCodeIv == null) {
                break missingId;
            }

            id = R.id.sweep_tv;
            TextView sweepTv = rootView.findViewById(id);
            if (sweepTv == null) {
                break missingId;
            }

            id = R.id.tv_apply;
            TextView tvApply = rootView.findViewById(id);
            if (tvApply == null) {
                break missingId;
            }

            // The cast assumes the dialog layout's top element is a ConstraintLayout; any other
            // root type throws ClassCastException here.
            return new DialogToEarnBinding((ConstraintLayout) rootView, contentCl, image, nameTv, qrCodeIv, sweepTv,
                    tvApply);
        }
        // Resolving the id to its resource name happens only on failure, so the exception names
        // the missing view instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
