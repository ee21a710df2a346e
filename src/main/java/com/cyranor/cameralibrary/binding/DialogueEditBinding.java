/*
 * Builds typed references to the views of the activity_dialoguue_edit layout, either by inflating
 * it or by wrapping a tree that is already inflated. Both inflate overloads end in bind, which
 * casts the root to ConstraintLayout, looks up seven child views by ID in a fixed order and passes
 * them all to the private constructor. Every field is final, so once bind returns each reference
 * is set for the life of the binding. If a child is absent, bind stops at the first one and throws
 * a NullPointerException naming its ID.
 */
package com.cyranor.cameralibrary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyranor.cameralibrary.R;

public final class DialogueEditBinding implements ViewBinding {

    /**
     * Returned by getRoot. It is the same object as container, because bind passes the cast root
     * for both arguments.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final EditText contentEdit;

    /**
     * Holds the view found under ID ivBack, which reaches the constructor through the parameter
     * named infoButton.
     */
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final LinearLayout menuLayout;

    @NonNull
    public final FrameLayout scrollView;

    @NonNull
    public final FrameLayout titleBar;

    @NonNull
    public final TextView aiText;

    @NonNull
    public final TextView responseText;

    private DialogueEditBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
                                @NonNull EditText contentEdit, @NonNull ImageView infoButton,
                                @NonNull LinearLayout menuLayout, @NonNull FrameLayout scrollView,
                                @NonNull FrameLayout titleBar, @NonNull TextView aiText,
                                @NonNull TextView responseText) {
        this.rootView = rootView;
        this.container = container;
        this.contentEdit = contentEdit;
        this.backButton = infoButton;
        this.menuLayout = menuLayout;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.aiText = aiText;
        this.responseText = responseText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root's layout_ attributes then have no parent to build layout
     * params from, and the view is left unattached.
     */
    @NonNull
    public static DialogueEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogueEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument stays false so that inflate returns the layout root rather than the
        // parent. The parent, if any, only supplies layout params, and attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.activity_dialoguue_edit, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogueEditBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup. A root that is not a ConstraintLayout therefore fails
        // with ClassCastException ahead of the missing-ID checks.
        ConstraintLayout container = (ConstraintLayout) rootView;
        // id always holds the last ID looked up, so after a failed check it still names the view
        // that was not found. For example, if etContent and ivBack exist but llMenu does not, id
        // ends as R.id.llMenu.
        int id = R.id.etContent;
        EditText contentEdit = (EditText) rootView.findViewById(id);
        if (contentEdit != null) {
            id = R.id.ivBack;
            ImageView infoButton = (ImageView) rootView.findViewById(id);
            if (infoButton != null) {
                id = R.id.llMenu;
                LinearLayout menuLayout = (LinearLayout) rootView.findViewById(id);
                if (menuLayout != null) {
                    id = R.id.scrollView;
                    FrameLayout scrollView = (FrameLayout) rootView.findViewById(id);
                    if (scrollView != null) {
                        id = R.id.titleBar;
                        FrameLayout titleBar = (FrameLayout) rootView.findViewById(id);
                        if (titleBar != null) {
                            id = R.id.tvAIText;
                            TextView aiText = (TextView) rootView.findViewById(id);
                            if (aiText != null) {
                                id = R.id.tvTextRsp;
                                TextView responseText = (TextView) rootView.findViewById(id);
                                if (responseText != null) {
                                    return new DialogueEditBinding(container, container, contentEdit, infoButton,
                                            menuLayout, scrollView, titleBar, aiText, responseText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of that ID. Lookups stop at the
        // first missing view, so only one ID is reported even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
