/*
 * Binds fragment_mine by resolving eight views under a LinearLayout root: header and VIP
 * LinearLayouts, an ImageView, four TextViews and a container LinearLayout. Only the
 * three-argument inflate exists, and it inflates detached, attaches on request and calls bind.
 * bind checks the ids in declaration order and throws naming the first absent one. No nested
 * binding is involved, so every field is a plain view.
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

/**
 * Binding for fragment_mine (MineFragment): the user header, the VIP card and the menu rows
 * (item_mine_menu, bound through ItemMineMenuBinding) added to menuContainer.
 */
public final class FragmentMineBinding implements ViewBinding {
    /**
     * Set from the cast in bind, so the layout's root must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView idText;

    @NonNull
    public final LinearLayout vipLayout;

    @NonNull
    public final TextView vipStateText;

    @NonNull
    public final TextView vipButton;

    /**
     * This is a plain LinearLayout reference. Any children added to it later are not tracked by
     * this binding.
     */
    @NonNull
    public final LinearLayout menuContainer;

    /**
     * Four parameters are TextViews and three are LinearLayouts besides the root, so their
     * positional order in bind decides which view each field gets.
     */
    private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerLayout, @NonNull ImageView avatarImage, @NonNull TextView nameText, @NonNull TextView idText, @NonNull LinearLayout vipLayout, @NonNull TextView vipStateText, @NonNull TextView vipButton, @NonNull LinearLayout menuContainer) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.idText = idText;
        this.vipLayout = vipLayout;
        this.vipStateText = vipStateText;
        this.vipButton = vipButton;
        this.menuContainer = menuContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This is the only inflate here, so callers must pass a parent (or null) and the attach flag
     * themselves. A null parent with true throws NullPointerException at addView.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets the parent supply layout params without attaching, and the
        // attach then happens below.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // A break leaves id at the failed lookup. With avatar_image and vip_button both absent,
        // avatar_image is reported because it comes first.
        missingId: {
            id = R.id.header_layout;
            // findViewById searches the root and its descendants, so header_layout is found at any
            // depth, and the first match wins if the id repeats.
            LinearLayout headerLayout = rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.avatar_image;
            // The view at avatar_image must be an ImageView or a subclass, or this assignment
            // throws ClassCastException.
            ImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.name_text;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.id_text;
            TextView idText = rootView.findViewById(id);
            if (idText == null) {
                break missingId;
            }

            id = R.id.vip_layout;
            LinearLayout vipLayout = rootView.findViewById(id);
            if (vipLayout == null) {
                break missingId;
            }

            id = R.id.vip_state_text;
            TextView vipStateText = rootView.findViewById(id);
            if (vipStateText == null) {
                break missingId;
            }

            id = R.id.vip_button;
            TextView vipButton = rootView.findViewById(id);
            if (vipButton == null) {
                break missingId;
            }

            id = R.id.menu_container;
            LinearLayout menuContainer = rootView.findViewById(id);
            if (menuContainer == null) {
                break missingId;
            }

            // This runs only after all eight lookups succeed. The cast of the root is the final
            // check.
            return new FragmentMineBinding((LinearLayout) rootView, headerLayout, avatarImage, nameText, idText, vipLayout, vipStateText, vipButton, menuContainer);
        }
        // getResourceName reports the failed id as a package:type/name string, for example one
        // ending in id/menu_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
