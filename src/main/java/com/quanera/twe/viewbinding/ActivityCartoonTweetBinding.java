/*
 * Binds the activity_cartoon_tweet layout to typed view references. inflate builds the view tree
 * from the layout resource, optionally adds it to a parent, and passes the root to bind. bind
 * looks up each required child by id and hands them all to the private constructor. Every lookup
 * must succeed before an instance exists, so a constructed binding never holds a null view; the
 * first absent id ends binding with a NullPointerException naming that id. The included title
 * section is wrapped in its own IncludeTitleBinding rather than kept as a plain view.
 */
package com.quanera.twe.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.R;
import com.quanera.twe.widget.ChineseNumberEditText;

public final class ActivityCartoonTweetBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the view it receives to ConstraintLayout, so the layout's
     * top element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView aiGenerateTv;

    @NonNull
    public final LinearLayout anchorLl;

    @NonNull
    public final LinearLayout audioLl;

    @NonNull
    public final TextView audioTv;

    @NonNull
    public final LinearLayout audioVideoLl;

    @NonNull
    public final TextView delTv;

    @NonNull
    public final LinearLayout dubbingPaceLl;

    @NonNull
    public final TextView dubbingTv;

    @NonNull
    public final RecyclerView exampleRv;

    @NonNull
    public final TextView exampleTv;

    /**
     * Nested binding built from the view with id include_title, giving access to that included
     * layout's children through IncludeTitleBinding.
     */
    @NonNull
    public final IncludeTitleBinding includeTitle;

    @NonNull
    public final ConstraintLayout inputCl;

    /**
     * Typed as ChineseNumberEditText, so the view carrying input_et in the layout must be that
     * class or a subclass; otherwise the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final ChineseNumberEditText inputEt;

    @NonNull
    public final TextView paceTv;

    @NonNull
    public final LinearLayout selectDubbingLl;

    @NonNull
    public final RecyclerView styleRv;

    @NonNull
    public final TextView textNumTv;

    @NonNull
    public final TextView titleStyleTv;

    @NonNull
    public final TextView tvApply;

    @NonNull
    public final LinearLayout videoLl;

    @NonNull
    public final TextView videoTv;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the constructor only stores references.
     */
    private ActivityCartoonTweetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aiGenerateTv,
            @NonNull LinearLayout anchorLl, @NonNull LinearLayout audioLl, @NonNull TextView audioTv,
            @NonNull LinearLayout audioVideoLl, @NonNull TextView delTv, @NonNull LinearLayout dubbingPaceLl,
            @NonNull TextView dubbingTv, @NonNull RecyclerView exampleRv, @NonNull TextView exampleTv,
            @NonNull IncludeTitleBinding includeTitle, @NonNull ConstraintLayout inputCl,
            @NonNull ChineseNumberEditText inputEt, @NonNull TextView paceTv, @NonNull LinearLayout selectDubbingLl,
            @NonNull RecyclerView styleRv, @NonNull TextView textNumTv, @NonNull TextView titleStyleTv,
            @NonNull TextView tvApply, @NonNull LinearLayout videoLl, @NonNull TextView videoTv) {
        this.rootView = rootView;
        this.aiGenerateTv = aiGenerateTv;
        this.anchorLl = anchorLl;
        this.audioLl = audioLl;
        this.audioTv = audioTv;
        this.audioVideoLl = audioVideoLl;
        this.delTv = delTv;
        this.dubbingPaceLl = dubbingPaceLl;
        this.dubbingTv = dubbingTv;
        this.exampleRv = exampleRv;
        this.exampleTv = exampleTv;
        this.includeTitle = includeTitle;
        this.inputCl = inputCl;
        this.inputEt = inputEt;
        this.paceTv = paceTv;
        this.selectDubbingLl = selectDubbingLl;
        this.styleRv = styleRv;
        this.textNumTv = textNumTv;
        this.titleStyleTv = titleStyleTv;
        this.tvApply = tvApply;
        this.videoLl = videoLl;
        this.videoTv = videoTv;
    }

    /**
     * Returns the same ConstraintLayout that bind received, not the parent it may have been added
     * to.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static ActivityCartoonTweetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to the inflater so the root gets layout params generated by it, but always
     * with attach false, so inflate returns the layout's own root rather than parent. Attaching is
     * then done by addView when attachToParent is true, which needs a non-null parent.
     */
    @NonNull
    public static ActivityCartoonTweetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_cartoon_tweet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind searches the freshly inflated root, so a layout missing any required id fails here
        // rather than later in the caller.
        return bind(root);
    }

    @NonNull
    public static ActivityCartoonTweetBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // The labeled block lets any failed lookup skip the constructor call while id still holds
        // the id that failed. Ids are checked in this order, so only the first missing one is
        // reported. For example, if anchor_ll is absent, the ai_generate_tv lookup succeeds, id is
        // then set to R.id.anchor_ll, and the break leaves that value for the message below.
        missingId: {
            id = R.id.ai_generate_tv;
            // findViewById searches rootView and all its descendants. A view found with the id but
            // of another class makes the implicit cast throw ClassCastException instead of
            // breaking out.
            TextView aiGenerateTv = rootView.findViewById(id);
            if (aiGenerateTv == null) {
                break missingId;
            }

            id = R.id.anchor_ll;
            LinearLayout anchorLl = rootView.findViewById(id);
            if (anchorLl == null) {
                break missingId;
            }

            id = R.id.audio_ll;
            LinearLayout audioLl = rootView.findViewById(id);
            if (audioLl == null) {
                break missingId;
            }

            id = R.id.audio_tv;
            TextView audioTv = rootView.findViewById(id);
            if (audioTv == null) {
                break missingId;
            }

            id = R.id.audio_video_ll;
            LinearLayout audioVideoLl = rootView.findViewById(id);
            if (audioVideoLl == null) {
                break missingId;
            }

            id = R.id.del_tv;
            TextView delTv = rootView.findViewById(id);
            if (delTv == null) {
                break missingId;
            }

            id = R.id.dubbing_pace_ll;
            LinearLayout dubbingPaceLl = rootView.findViewById(id);
            if (dubbingPaceLl == null) {
                break missingId;
            }

            id = R.id.dubbing_tv;
            TextView dubbingTv = rootView.findViewById(id);
            if (dubbingTv == null) {
                break missingId;
            }

            id = R.id.example_rv;
            RecyclerView exampleRv = rootView.findViewById(id);
            if (exampleRv == null) {
                break missingId;
            }

            id = R.id.example_tv;
            TextView exampleTv = rootView.findViewById(id);
            if (exampleTv == null) {
                break missingId;
            }

            id = R.id.include_title;
            // Looked up as a plain View because the nested binding does its own lookups inside the
            // included layout.
            View includeTitle = rootView.findViewById(id);
            if (includeTitle == null) {
                break missingId;
            }
            // The nested binding is created right away, before the lookups that follow, so
            // anything it raises comes ahead of the checks for input_cl and later ids.
            IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

            id = R.id.input_cl;
            ConstraintLayout inputCl = rootView.findViewById(id);
            if (inputCl == null) {
                break missingId;
            }

            id = R.id.input_et;
            ChineseNumberEditText inputEt = rootView.findViewById(id);
            if (inputEt == null) {
                break missingId;
            }

            id = R.id.pace_tv;
            TextView paceTv = rootView.findViewById(id);
            if (paceTv == null) {
                break missingId;
            }

            id = R.id.select_dubbing_ll;
            LinearLayout selectDubbingLl = rootView.findViewById(id);
            if (selectDubbingLl == null) {
                break missingId;
            }

            id = R.id.style_rv;
            RecyclerView styleRv = rootView.findViewById(id);
            if (styleRv == null) {
                break missingId;
            }

            id = R.id.text_num_tv;
            TextView textNumTv = rootView.findViewById(id);
            if (textNumTv == null) {
                break missingId;
            }

            id = R.id.title_style_tv;
            TextView titleStyleTv = rootView.findViewById(id);
            if (titleStyleTv == null) {
                break missingId;
            }

            id = R.id.tv_apply;
            TextView tvApply = rootView.findViewById(id);
            if (tvApply == null) {
                break missingId;
            }

            id = R.id.video_ll;
            LinearLayout videoLl = rootView.findViewById(id);
            if (videoLl == null) {
                break missingId;
            }

            id = R.id.video_tv;
            TextView videoTv = rootView.findViewById(id);
            if (videoTv == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast throws ClassCastException if bind
            // was given a view that is not a ConstraintLayout.
            return new ActivityCartoonTweetBinding((ConstraintLayout) rootView, aiGenerateTv, anchorLl, audioLl,
                    audioTv, audioVideoLl, delTv, dubbingPaceLl, dubbingTv, exampleRv, exampleTv, binding_includeTitle,
                    inputCl, inputEt, paceTv, selectDubbingLl, styleRv, textNumTv, titleStyleTv, tvApply, videoLl,
                    videoTv);
        }
        // getResourceName turns the numeric id into its full package:type/entry name so the
        // message is readable. It runs only on failure, so successful binds do no name lookups.
        String missingId = rootView.getResources().getResourceName(id);
        // No partial binding is ever returned; the caller sees the failure as a missing required
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
