package com.quanera.twe.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Binding for tweet_chat_title, the title bar of the chat tweet screen: the bar (titleLayout), its title
 * (m_title_tv, set through setTitleText) and its right-hand action (rightText); its back button m_back_iv
 * is wired by the base activity.
 */
public final class TweetChatTitleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final TextView rightText;

    private TweetChatTitleBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout titleLayout, @NonNull TextView rightText) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
        this.rightText = rightText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TweetChatTitleBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        missingId: {
            id = R.id.right_text;
            TextView rightText = rootView.findViewById(id);
            if (rightText == null) {
                break missingId;
            }

            return new TweetChatTitleBinding((RelativeLayout) rootView, (RelativeLayout) rootView, rightText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
