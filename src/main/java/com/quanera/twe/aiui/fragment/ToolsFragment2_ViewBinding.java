/*
 * Connects ToolsFragment2's six view fields to views found by id in an inflated layout, and clears
 * them again on unbind.
 */
package com.quanera.twe.aiui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanera.twe.R;

public class ToolsFragment2_ViewBinding implements Unbinder {
    private ToolsFragment2 target;

    /**
     * Each lookup throws, naming the field, if the id is absent or, for the typed lookups, the
     * view is not a RecyclerView; a layout missing any of these six ids cannot be bound.
     */
    @UiThread
    public ToolsFragment2_ViewBinding(ToolsFragment2 target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
        target.mTextToolMenuRv = Utils.findRequiredViewAsType(source, R.id.text_tool_menu_rv, "field 'mTextToolMenuRv'", RecyclerView.class);
        target.mImageToolMenuRv = Utils.findRequiredViewAsType(source, R.id.image_tool_menu_rv, "field 'mImageToolMenuRv'", RecyclerView.class);
        target.mVideoToolMenuRv = Utils.findRequiredViewAsType(source, R.id.video_tool_menu_rv, "field 'mVideoToolMenuRv'", RecyclerView.class);
        target.mAudioToolMenuRv = Utils.findRequiredViewAsType(source, R.id.audio_tool_menu_rv, "field 'mAudioToolMenuRv'", RecyclerView.class);
        target.mTweetToolMenuRv = Utils.findRequiredViewAsType(source, R.id.tweet_tool_menu_rv, "field 'mTweetToolMenuRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolsFragment2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes unbind single-use: a second call finds null and throws. The
        // view fields are then nulled so the fragment stops holding the views.
        this.target = null;

        target.mTitleView = null;
        target.mTextToolMenuRv = null;
        target.mImageToolMenuRv = null;
        target.mVideoToolMenuRv = null;
        target.mAudioToolMenuRv = null;
        target.mTweetToolMenuRv = null;
    }
}
