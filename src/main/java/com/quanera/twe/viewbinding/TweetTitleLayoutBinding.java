package com.quanera.twe.viewbinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Binding for tweet_title_layout, the title bar of the picture tweet screen: the bar (titleLayout), its
 * title (tvTitle) and its right-hand action (tvRight); its back button m_back_iv is wired by the base activity.
 */
public final class TweetTitleLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvRight;

    private TweetTitleLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout titleLayout, @NonNull TextView tvTitle, @NonNull TextView tvRight) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
        this.tvTitle = tvTitle;
        this.tvRight = tvRight;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TweetTitleLayoutBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = rootView.findViewById(id);
            if (tvRight == null) {
                break missingId;
            }

            return new TweetTitleLayoutBinding((RelativeLayout) rootView, (RelativeLayout) rootView, tvTitle, tvRight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
