/*
 * Holds typed references to the activity_extract_copy view tree: an included title, a link row
 * with its EditText and paste text, a media row with pick and file-name texts, and an extract
 * text. Both inflate overloads inflate the layout and pass the root to bind. bind searches the
 * eight ids in a fixed order and wraps the title view in an IncludeTitleBinding. It returns the
 * binding only when all eight are present; otherwise it throws, naming the first id that was
 * missing.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;

/**
 * Typed references to the views of the activity_extract_copy layout; bind throws when one is missing.
 */
public final class ActivityExtractCopyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up under id include_title, so that name appears in the message when the title is
     * absent.
     */
    @NonNull
    public final IncludeTitleBinding titleBar;

    @NonNull
    public final LinearLayout linkLl;

    /**
     * The one editable field here; bind expects the view with id link_et to be an EditText.
     */
    @NonNull
    public final EditText linkEt;

    @NonNull
    public final TextView pasteTv;

    @NonNull
    public final LinearLayout mediaLl;

    @NonNull
    public final TextView pickTv;

    @NonNull
    public final TextView fileNameTv;

    @NonNull
    public final TextView extractTv;

    /**
     * Private; reached only from bind once all eight views are known.
     */
    private ActivityExtractCopyBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull LinearLayout linkLl, @NonNull EditText linkEt, @NonNull TextView pasteTv, @NonNull LinearLayout mediaLl, @NonNull TextView pickTv, @NonNull TextView fileNameTv, @NonNull TextView extractTv) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.linkLl = linkLl;
        this.linkEt = linkEt;
        this.pasteTv = pasteTv;
        this.mediaLl = mediaLl;
        this.pickTv = pickTv;
        this.fileNameTv = fileNameTv;
        this.extractTv = extractTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExtractCopyBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExtractCopyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the view is added separately below; parent, if given,
        // supplies layout params, and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_extract_copy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExtractCopyBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // The order of lookups decides which id is reported. If link_ll and link_et exist but
        // paste_tv does not, id holds R.id.paste_tv at the break, and the remaining five ids are
        // never searched.
        missingId: {
            id = R.id.include_title;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // The title view becomes a nested binding so that its children can be reached through
            // titleBar.
            IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

            id = R.id.link_ll;
            LinearLayout linkLl = rootView.findViewById(id);
            if (linkLl == null) {
                break missingId;
            }

            id = R.id.link_et;
            // findViewById is generic, so the view with this id must be an EditText, or the
            // assignment throws ClassCastException.
            EditText linkEt = rootView.findViewById(id);
            if (linkEt == null) {
                break missingId;
            }

            id = R.id.paste_tv;
            TextView pasteTv = rootView.findViewById(id);
            if (pasteTv == null) {
                break missingId;
            }

            id = R.id.media_ll;
            LinearLayout mediaLl = rootView.findViewById(id);
            if (mediaLl == null) {
                break missingId;
            }

            id = R.id.pick_tv;
            TextView pickTv = rootView.findViewById(id);
            if (pickTv == null) {
                break missingId;
            }

            id = R.id.file_name_tv;
            TextView fileNameTv = rootView.findViewById(id);
            if (fileNameTv == null) {
                break missingId;
            }

            id = R.id.extract_tv;
            TextView extractTv = rootView.findViewById(id);
            if (extractTv == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new ActivityExtractCopyBinding((LinearLayout) rootView, titleBar, linkLl, linkEt, pasteTv, mediaLl, pickTv, fileNameTv, extractTv);
        }
        // The resource name of the failed id replaces the raw integer in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
