/*
 * Binds the item_orginal_extra layout resource to its LinearLayout root plus a text view, an inner
 * LinearLayout and an image view, each found by id. inflate creates the tree and calls bind. bind
 * returns an instance only when all three ids resolve, and otherwise throws a NullPointerException
 * naming the first id not found.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

public final class ItemOriginalExtraBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView contentTv;

    /**
     * Found by item_ll through findViewById on the root, which checks the root itself before its
     * descendants.
     */
    @NonNull
    public final LinearLayout itemLl;

    @NonNull
    public final ImageView iv;

    private ItemOriginalExtraBinding(@NonNull LinearLayout rootView, @NonNull TextView contentTv,
            @NonNull LinearLayout itemLl, @NonNull ImageView iv) {
        this.rootView = rootView;
        this.contentTv = contentTv;
        this.itemLl = itemLl;
        this.iv = iv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no container layout params and stays unattached.
     */
    @NonNull
    public static ItemOriginalExtraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attach false keeps the returned view as the LinearLayout root that bind casts. When
     * attachToParent is true, addView attaches it to parent, which must then be non-null.
     */
    @NonNull
    public static ItemOriginalExtraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_orginal_extra, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOriginalExtraBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Lookups run content_tv, item_ll, iv. A missing item_ll leaves id set to R.id.item_ll
        // when control jumps out, so that name is reported and iv is never looked up.
        missingId: {
            id = R.id.content_tv;
            TextView contentTv = rootView.findViewById(id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.item_ll;
            LinearLayout itemLl = rootView.findViewById(id);
            if (itemLl == null) {
                break missingId;
            }

            id = R.id.iv;
            ImageView iv = rootView.findViewById(id);
            if (iv == null) {
                break missingId;
            }

            // Reached only after all lookups succeed; the cast requires the bound view to be a
            // LinearLayout.
            return new ItemOriginalExtraBinding((LinearLayout) rootView, contentTv, itemLl, iv);
        }
        // The name lookup runs only on failure and gives the readable package:type/entry form of
        // the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
