/*
 * Wraps one inflated activity_select_bgm view tree in an object whose public final fields point at
 * its child views. Callers get an instance from inflate, which builds the tree from the layout
 * resource and passes it to bind, or by calling bind on a tree they already hold. bind looks the
 * ids up in a fixed order and calls the private constructor only after all eight were found, so a
 * returned object never holds a null view. The title bar field is a nested IncludeTitleBinding
 * built from the included subtree rather than a plain view.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Typed references to the views of the activity_select_bgm layout; bind throws when one is missing.
 */
public final class ActivitySelectBgmBinding implements ViewBinding {
    /**
     * Private, and reachable only through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding over the include_title subtree; the views inside it are resolved by
     * IncludeTitleBinding.bind, not here.
     */
    @NonNull
    public final IncludeTitleBinding titleBar;

    @NonNull
    public final CheckBox musicSwitch;

    @NonNull
    public final SeekBar volumeSeekBar;

    @NonNull
    public final TextView volumeTv;

    @NonNull
    public final TextView currentTv;

    @NonNull
    public final RecyclerView musicRv;

    @NonNull
    public final TextView emptyTv;

    @NonNull
    public final TextView confirmTv;

    private ActivitySelectBgmBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull CheckBox musicSwitch, @NonNull SeekBar volumeSeekBar, @NonNull TextView volumeTv, @NonNull TextView currentTv, @NonNull RecyclerView musicRv, @NonNull TextView emptyTv, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.musicSwitch = musicSwitch;
        this.volumeSeekBar = volumeSeekBar;
        this.volumeTv = volumeTv;
        this.currentTv = currentTv;
        this.musicRv = musicRv;
        this.emptyTv = emptyTv;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root is inflated detached, so layout_ attributes on the layout's root
     * element produce no LayoutParams until the caller adds the view somewhere.
     */
    @NonNull
    public static ActivitySelectBgmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false even when attaching, because with true the inflater returns
     * the parent instead of the layout root and bind's cast would fail; the parent still supplies
     * LayoutParams. attachToParent true needs a non-null parent, since addView is called on it.
     */
    @NonNull
    public static ActivitySelectBgmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_select_bgm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is findViewById on rootView's subtree, whose generic result is cast to the
     * local's type, so a view of another class under one of these ids throws ClassCastException
     * instead of being skipped.
     */
    @NonNull
    public static ActivitySelectBgmBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // id always holds the id of the lookup just tried, so a break names exactly the missing
        // view: if music_switch is absent, the include was found first, id is R.id.music_switch,
        // and the title binding built above is discarded.
        missingId: {
            id = R.id.include_title;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // An exception thrown for a view missing inside the include propagates from here
            // unchanged.
            IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

            id = R.id.music_switch;
            CheckBox musicSwitch = rootView.findViewById(id);
            if (musicSwitch == null) {
                break missingId;
            }

            id = R.id.volume_seek_bar;
            SeekBar volumeSeekBar = rootView.findViewById(id);
            if (volumeSeekBar == null) {
                break missingId;
            }

            id = R.id.volume_tv;
            TextView volumeTv = rootView.findViewById(id);
            if (volumeTv == null) {
                break missingId;
            }

            id = R.id.current_tv;
            TextView currentTv = rootView.findViewById(id);
            if (currentTv == null) {
                break missingId;
            }

            id = R.id.music_rv;
            RecyclerView musicRv = rootView.findViewById(id);
            if (musicRv == null) {
                break missingId;
            }

            id = R.id.empty_tv;
            TextView emptyTv = rootView.findViewById(id);
            if (emptyTv == null) {
                break missingId;
            }

            id = R.id.confirm_tv;
            TextView confirmTv = rootView.findViewById(id);
            if (confirmTv == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new ActivitySelectBgmBinding((LinearLayout) rootView, titleBar, musicSwitch, volumeSeekBar, volumeTv, currentTv, musicRv, emptyTv, confirmTv);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // shows a readable resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
