/*
 * Binds the item_mine_menu layout, whose RelativeLayout root holds an image view and two text
 * views looked up by the ids iv, tv and tv_tip. inflate produces the root and passes it to bind.
 * bind either returns an instance holding all three views or throws a NullPointerException naming
 * the first missing id.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;

public final class ItemMineMenuBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final TextView tv;

    @NonNull
    public final TextView tvTip;

    private ItemMineMenuBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv, @NonNull TextView tv,
            @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.iv = iv;
        this.tv = tv;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no container layout params and is left unattached.
     */
    @NonNull
    public static ItemMineMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attach false makes inflate return the RelativeLayout root itself. When attachToParent is
     * true, the root is then added to parent, which must be non-null.
     */
    @NonNull
    public static ItemMineMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_mine_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMineMenuBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Lookups run iv, tv, tv_tip. With tv absent, id is R.id.tv when the break lands at the
        // message code, even if tv_tip is missing too.
        missingId: {
            id = R.id.iv;
            ImageView iv = rootView.findViewById(id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView tv = rootView.findViewById(id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            // Runs only after all three lookups succeed; it throws ClassCastException if bind was
            // handed a view whose class is not RelativeLayout.
            return new ItemMineMenuBinding((RelativeLayout) rootView, iv, tv, tvTip);
        }
        // Turns the failed numeric id into its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
