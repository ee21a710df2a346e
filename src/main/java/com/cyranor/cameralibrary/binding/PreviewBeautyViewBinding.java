/*
 * Wraps the view_preview_beauty layout, giving typed access to its RelativeLayout root, a reset
 * Button and a RecyclerView list. Both inflate overloads pass the inflated view to bind, which
 * looks up btn_beauty_reset and then preview_beauty_list. It throws a NullPointerException naming
 * the first ID that is absent.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class PreviewBeautyViewBinding implements ViewBinding {

    /**
     * The RelativeLayout returned by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button resetButton;

    @NonNull
    public final RecyclerView beautyList;

    /**
     * The Button found under btn_beauty_reset arrives as resetBtn and is stored as resetButton.
     */
    private PreviewBeautyViewBinding(@NonNull RelativeLayout rootView, @NonNull Button resetBtn,
                                     @NonNull RecyclerView beautyList) {
        this.rootView = rootView;
        this.resetButton = resetBtn;
        this.beautyList = beautyList;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewBeautyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreviewBeautyViewBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root. The parent serves only for
        // layout params.
        View root = inflater.inflate(R.layout.view_preview_beauty, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreviewBeautyViewBinding bind(@NonNull View rootView) {
        // id holds the ID being checked. If btn_beauty_reset exists but preview_beauty_list does
        // not, the message names preview_beauty_list.
        int id = R.id.btn_beauty_reset;
        Button resetBtn = (Button) rootView.findViewById(id);
        if (resetBtn != null) {
            id = R.id.preview_beauty_list;
            RecyclerView beautyList = (RecyclerView) rootView.findViewById(id);
            if (beautyList != null) {
                // The RelativeLayout cast happens only once both children are found.
                return new PreviewBeautyViewBinding((RelativeLayout) rootView, resetBtn, beautyList);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
