/*
 * Wraps one inflated activity_year_end_video_generation tree and exposes seventeen views (a nested
 * title binding, text inputs, four RecyclerViews, three LinearLayout rows and their TextViews) as
 * final fields. Both inflate overloads end in bind, which checks the ids one by one in declaration
 * order. bind either passes all results to the private constructor or throws naming the first
 * absent id. Every lookup starts from the root, so nesting in the layout does not change how a
 * view is found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quanera.twe.R;
import com.quanera.twe.widget.ChineseNumberEditText;

/**
 * Typed references to the views of the activity_year_end_video_generation layout; bind throws when one is missing.
 */
public final class ActivityYearEndVideoGenerationBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so changing the layout's root element type makes every
     * bind fail with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IncludeTitleBinding titleBar;

    @NonNull
    public final EditText etTheme;

    /**
     * Assigned from a generic findViewById, so the view at et_content must be this custom widget
     * class or a subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final ChineseNumberEditText etContent;

    /**
     * Declared as TextView, so the layout must hold a TextView (or subclass) at iv_clear. An
     * ImageView there would fail the cast in bind.
     */
    @NonNull
    public final TextView ivClear;

    @NonNull
    public final TextView tvCount;

    /**
     * The four RecyclerView fields are only references. Adapters and layout managers are not set
     * by this class.
     */
    @NonNull
    public final RecyclerView rvSample;

    @NonNull
    public final RecyclerView rvDuration;

    @NonNull
    public final RecyclerView rvType;

    @NonNull
    public final RecyclerView rvMaterial;

    @NonNull
    public final LinearLayout llDubbing;

    @NonNull
    public final TextView tvAnchor;

    @NonNull
    public final TextView tvSpeed;

    @NonNull
    public final LinearLayout llBgm;

    @NonNull
    public final TextView tvBgm;

    @NonNull
    public final LinearLayout llVideoSetting;

    @NonNull
    public final TextView tvRatio;

    @NonNull
    public final TextView tvGenerate;

    /**
     * The constructor takes eighteen positional parameters. Seven are TextViews, four are
     * RecyclerViews and three are LinearLayouts besides the root, so swapping two same-typed
     * arguments in bind still compiles but binds the wrong views.
     */
    private ActivityYearEndVideoGenerationBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull EditText etTheme, @NonNull ChineseNumberEditText etContent, @NonNull TextView ivClear, @NonNull TextView tvCount, @NonNull RecyclerView rvSample, @NonNull RecyclerView rvDuration, @NonNull RecyclerView rvType, @NonNull RecyclerView rvMaterial, @NonNull LinearLayout llDubbing, @NonNull TextView tvAnchor, @NonNull TextView tvSpeed, @NonNull LinearLayout llBgm, @NonNull TextView tvBgm, @NonNull LinearLayout llVideoSetting, @NonNull TextView tvRatio, @NonNull TextView tvGenerate) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.etTheme = etTheme;
        this.etContent = etContent;
        this.ivClear = ivClear;
        this.tvCount = tvCount;
        this.rvSample = rvSample;
        this.rvDuration = rvDuration;
        this.rvType = rvType;
        this.rvMaterial = rvMaterial;
        this.llDubbing = llDubbing;
        this.tvAnchor = tvAnchor;
        this.tvSpeed = tvSpeed;
        this.llBgm = llBgm;
        this.tvBgm = tvBgm;
        this.llVideoSetting = llVideoSetting;
        this.tvRatio = tvRatio;
        this.tvGenerate = tvGenerate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityYearEndVideoGenerationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityYearEndVideoGenerationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false and attached by hand below. A true flag with a null
        // parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_year_end_video_generation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityYearEndVideoGenerationBinding bind(@NonNull View rootView) {
        // The first view not found is named in the exception.
        int id;
        // Seventeen lookups run in order. The first null jumps to the throw, and id then holds
        // exactly that lookup's id.
        missingId: {
            id = R.id.include_title;
            View titleBarView = rootView.findViewById(id);
            if (titleBarView == null) {
                break missingId;
            }
            // Only reached when include_title exists. The nested bind decides what the included
            // view itself must contain.
            IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

            id = R.id.et_theme;
            EditText etTheme = rootView.findViewById(id);
            if (etTheme == null) {
                break missingId;
            }

            id = R.id.et_content;
            ChineseNumberEditText etContent = rootView.findViewById(id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.iv_clear;
            TextView ivClear = rootView.findViewById(id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = rootView.findViewById(id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.rv_sample;
            RecyclerView rvSample = rootView.findViewById(id);
            if (rvSample == null) {
                break missingId;
            }

            id = R.id.rv_duration;
            RecyclerView rvDuration = rootView.findViewById(id);
            if (rvDuration == null) {
                break missingId;
            }

            id = R.id.rv_type;
            RecyclerView rvType = rootView.findViewById(id);
            if (rvType == null) {
                break missingId;
            }

            id = R.id.rv_material;
            RecyclerView rvMaterial = rootView.findViewById(id);
            if (rvMaterial == null) {
                break missingId;
            }

            id = R.id.ll_dubbing;
            LinearLayout llDubbing = rootView.findViewById(id);
            if (llDubbing == null) {
                break missingId;
            }

            // tv_anchor is found from the root rather than from llDubbing, so it is bound wherever
            // it sits in the tree. If two views share an id, the first one in traversal order
            // wins.
            id = R.id.tv_anchor;
            TextView tvAnchor = rootView.findViewById(id);
            if (tvAnchor == null) {
                break missingId;
            }

            id = R.id.tv_speed;
            TextView tvSpeed = rootView.findViewById(id);
            if (tvSpeed == null) {
                break missingId;
            }

            id = R.id.ll_bgm;
            LinearLayout llBgm = rootView.findViewById(id);
            if (llBgm == null) {
                break missingId;
            }

            id = R.id.tv_bgm;
            TextView tvBgm = rootView.findViewById(id);
            if (tvBgm == null) {
                break missingId;
            }

            id = R.id.ll_video_setting;
            LinearLayout llVideoSetting = rootView.findViewById(id);
            if (llVideoSetting == null) {
                break missingId;
            }

            id = R.id.tv_ratio;
            TextView tvRatio = rootView.findViewById(id);
            if (tvRatio == null) {
                break missingId;
            }

            id = R.id.tv_generate;
            TextView tvGenerate = rootView.findViewById(id);
            if (tvGenerate == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameter order exactly, because
            // same-typed neighbours such as rvDuration and rvType are not distinguished by the
            // compiler.
            return new ActivityYearEndVideoGenerationBinding((LinearLayout) rootView, titleBar, etTheme, etContent, ivClear, tvCount, rvSample, rvDuration, rvType, rvMaterial, llDubbing, tvAnchor, tvSpeed, llBgm, tvBgm, llVideoSetting, tvRatio, tvGenerate);
        }
        // Reports the resource name of the failed id, for example a name ending in id/tv_ratio
        // when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
