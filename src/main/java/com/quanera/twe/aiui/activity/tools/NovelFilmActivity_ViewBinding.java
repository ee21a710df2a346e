/*
 * Wires NovelFilmActivity's views by resource id. Some views are only stored into the activity's
 * fields. Others get debounced click listeners that all call onViewClicked with the clicked view.
 * Two views, tv_edit and paint_settings_ll, are both stored and clickable. Each clickable view is
 * also kept in a private field, so unbind() can remove its listener after clearing the activity's
 * fields; unbind() may run only once.
 */
package com.quanera.twe.aiui.activity.tools;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.twe.widget.ChineseNumberEditText;
import com.quanera.twe.R;

/**
 * Binds the views and clicks of NovelFilmActivity by id; unbind() clears them again.
 */
public class NovelFilmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses null to reject a second call.
   */
  private NovelFilmActivity target;
  /**
   * The seven click views are held here only for unbind(); some are also stored in the activity,
   * but those references are nulled separately.
   */
  private View viewAudioSettingsLl;
  private View viewBgmLl;
  private View viewPaintSettingsLl;
  private View viewSelectDubbingLl;
  private View viewTvAudioDrop;
  private View viewTvEdit;
  private View viewTvLinkDrop;

  @UiThread
  public NovelFilmActivity_ViewBinding(NovelFilmActivity target) {
    // Uses the window's decor view as the lookup root, so the layout has to be in place before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NovelFilmActivity_ViewBinding(final NovelFilmActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once, then cast to the field's type,
    // so one lookup serves both bindings.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mEditTv' and method 'onViewClicked'");
    target.mEditTv = Utils.castView(view, R.id.tv_edit, "field 'mEditTv'", TextView.class);
    viewTvEdit = view;
    // Every listener forwards to the same onViewClicked; the handler tells the sources apart by
    // the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mOneClickTv = Utils.findRequiredViewAsType(source, R.id.tv_one_click, "field 'mOneClickTv'", TextView.class);
    target.mInputMenuRl = Utils.findRequiredViewAsType(source, R.id.rl_intput_menu, "field 'mInputMenuRl'", RelativeLayout.class);
    target.mMenuLl = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'mMenuLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mInputEt'", ChineseNumberEditText.class);
    target.mTextNumTv = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'mTextNumTv'", TextView.class);
    // audio_settings_ll gets only a listener here; no activity field is assigned for it.
    view = Utils.findRequiredView(source, R.id.audio_settings_ll, "field 'mAudioSettingsLl' and method 'onViewClicked'");
    viewAudioSettingsLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mMusicTv = Utils.findRequiredViewAsType(source, R.id.music_tv, "field 'mMusicTv'", TextView.class);
    target.mSrtTv = Utils.findRequiredViewAsType(source, R.id.srt_tv, "field 'mSrtTv'", TextView.class);
    target.mDubbingTv = Utils.findRequiredViewAsType(source, R.id.dubbing_tv, "field 'mDubbingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_dubbing_ll, "field 'mSelectDubbingLl' and method 'onViewClicked'");
    viewSelectDubbingLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.paint_settings_ll, "field 'mPaintSettingsLl' and method 'onViewClicked'");
    // The same cast-then-listen pattern as tv_edit: the LinearLayout goes into the activity and
    // the raw view into viewPaintSettingsLl.
    target.mPaintSettingsLl = Utils.castView(view, R.id.paint_settings_ll, "field 'mPaintSettingsLl'", LinearLayout.class);
    viewPaintSettingsLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPaintSettingsTv = Utils.findRequiredViewAsType(source, R.id.paint_settings_tv, "field 'mPaintSettingsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bgm_ll, "field 'mBgmLl' and method 'onViewClicked'");
    viewBgmLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two drop views exist only as click targets and are not stored in the activity.
    view = Utils.findRequiredView(source, R.id.tv_audio_drop, "method 'onViewClicked'");
    viewTvAudioDrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_link_drop, "method 'onViewClicked'");
    viewTvLinkDrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NovelFilmActivity target = this.target;
    // A second unbind() throws IllegalStateException; the target is nulled before any other work,
    // so the check is reliable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirteen activity fields bound above are cleared here.
    target.mEditTv = null;
    target.mOneClickTv = null;
    target.mInputMenuRl = null;
    target.mMenuLl = null;
    target.mTitleTv = null;
    target.mInputEt = null;
    target.mTextNumTv = null;
    target.mRootLl = null;
    target.mMusicTv = null;
    target.mSrtTv = null;
    target.mDubbingTv = null;
    target.mPaintSettingsLl = null;
    target.mPaintSettingsTv = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // captures the activity.
    viewAudioSettingsLl.setOnClickListener(null);
    viewAudioSettingsLl = null;
    viewBgmLl.setOnClickListener(null);
    viewBgmLl = null;
    viewPaintSettingsLl.setOnClickListener(null);
    viewPaintSettingsLl = null;
    viewSelectDubbingLl.setOnClickListener(null);
    viewSelectDubbingLl = null;
    viewTvAudioDrop.setOnClickListener(null);
    viewTvAudioDrop = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
    viewTvLinkDrop.setOnClickListener(null);
    viewTvLinkDrop = null;
  }
}
