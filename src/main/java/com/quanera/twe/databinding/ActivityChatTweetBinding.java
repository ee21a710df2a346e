/*
 * Wraps the chat tweet screen's inflated layout in one object holding a typed, non-null reference
 * to each of its fourteen named views plus the root. The inflate methods build the view tree and
 * hand it to bind, which looks the views up in a fixed order and either constructs the binding or
 * stops at the first absent id. Every field is final and set once, so a binding always points at
 * the views of the tree it was built from.
 */
package com.quanera.twe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Typed references to the views of the activity_chat_tweet layout (the chat tweet screen); bind throws
 * when one is missing.
 */
public final class ActivityChatTweetBinding implements ViewBinding {
    /**
     * The layout's top element, returned by getRoot; bind casts the root to LinearLayout, so no
     * other root type is accepted.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The included title bar, exposed through its own binding type rather than as a bare View.
     */
    @NonNull
    public final TweetChatTitleBinding titleBar;

    @NonNull
    public final FrameLayout previewLayout;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ScrollView chatScrollView;

    @NonNull
    public final RecyclerView chatRecyclerView;

    @NonNull
    public final TextView emptyTipText;

    @NonNull
    public final EditText titleEdit;

    @NonNull
    public final Switch roleSwitch;

    @NonNull
    public final EditText contentEdit;

    @NonNull
    public final TextView sendButton;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final TextView backgroundButton;

    @NonNull
    public final TextView interfaceModeButton;

    @NonNull
    public final TextView bgmButton;

    /**
     * Private, so instances come only from bind, directly or through inflate, after each argument
     * has been checked for null.
     */
    private ActivityChatTweetBinding(@NonNull LinearLayout rootView, @NonNull TweetChatTitleBinding titleBar, @NonNull FrameLayout previewLayout, @NonNull ImageView backgroundImage, @NonNull ScrollView chatScrollView, @NonNull RecyclerView chatRecyclerView, @NonNull TextView emptyTipText, @NonNull EditText titleEdit, @NonNull Switch roleSwitch, @NonNull EditText contentEdit, @NonNull TextView sendButton, @NonNull LinearLayout bottomLayout, @NonNull TextView backgroundButton, @NonNull TextView interfaceModeButton, @NonNull TextView bgmButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.previewLayout = previewLayout;
        this.backgroundImage = backgroundImage;
        this.chatScrollView = chatScrollView;
        this.chatRecyclerView = chatRecyclerView;
        this.emptyTipText = emptyTipText;
        this.titleEdit = titleEdit;
        this.roleSwitch = roleSwitch;
        this.contentEdit = contentEdit;
        this.sendButton = sendButton;
        this.bottomLayout = bottomLayout;
        this.backgroundButton = backgroundButton;
        this.interfaceModeButton = interfaceModeButton;
        this.bgmButton = bgmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatTweetBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent: the root is not attached and gets no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatTweetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params are generated from it; attaching
        // is left to the next step.
        View root = inflater.inflate(R.layout.activity_chat_tweet, parent, false);
        if (attachToParent) {
            // Added by hand so the method still binds the layout root; LayoutInflater attaching it
            // itself would return the parent instead.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree whose root is a LinearLayout containing every id below; a root of another
     * type makes the cast at construction throw ClassCastException.
     */
    @NonNull
    public static ActivityChatTweetBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // Labelled block: a failed lookup breaks out with id still holding the id just searched,
        // skipping the return and falling through to the throw.
        missingId: {
            id = R.id.title_bar;
            // findViewById searches rootView and all its descendants, so each view may sit at any
            // depth.
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // Only the include's root is checked here; the views inside it are bound by
            // TweetChatTitleBinding.
            TweetChatTitleBinding titleBar = TweetChatTitleBinding.bind(titleBarView);

            id = R.id.preview_layout;
            // The generic findViewById result is cast at this assignment, so a view with this id
            // but another type fails with ClassCastException rather than giving null.
            FrameLayout previewLayout = rootView.findViewById(id);
            if (previewLayout == null) {
                break missingId;
            }

            id = R.id.background_image;
            ImageView backgroundImage = rootView.findViewById(id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.chat_scroll_view;
            ScrollView chatScrollView = rootView.findViewById(id);
            if (chatScrollView == null) {
                break missingId;
            }

            id = R.id.chat_recycler_view;
            RecyclerView chatRecyclerView = rootView.findViewById(id);
            if (chatRecyclerView == null) {
                break missingId;
            }

            id = R.id.empty_tip_text;
            TextView emptyTipText = rootView.findViewById(id);
            if (emptyTipText == null) {
                break missingId;
            }

            id = R.id.title_edit;
            EditText titleEdit = rootView.findViewById(id);
            if (titleEdit == null) {
                break missingId;
            }

            id = R.id.role_switch;
            Switch roleSwitch = rootView.findViewById(id);
            if (roleSwitch == null) {
                break missingId;
            }

            id = R.id.content_edit;
            EditText contentEdit = rootView.findViewById(id);
            if (contentEdit == null) {
                break missingId;
            }

            id = R.id.send_button;
            TextView sendButton = rootView.findViewById(id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.background_button;
            TextView backgroundButton = rootView.findViewById(id);
            if (backgroundButton == null) {
                break missingId;
            }

            id = R.id.interface_mode_button;
            TextView interfaceModeButton = rootView.findViewById(id);
            if (interfaceModeButton == null) {
                break missingId;
            }

            id = R.id.bgm_button;
            TextView bgmButton = rootView.findViewById(id);
            if (bgmButton == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded.
            return new ActivityChatTweetBinding((LinearLayout) rootView, titleBar, previewLayout, backgroundImage, chatScrollView, chatRecyclerView, emptyTipText, titleEdit, roleSwitch, contentEdit, sendButton, bottomLayout, backgroundButton, interfaceModeButton, bgmButton);
        }
        // Example: with preview_layout absent, id equals R.id.preview_layout here and
        // getResourceName yields its full name in package:id/preview_layout form.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers need no try block, and no partially filled binding is ever
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
