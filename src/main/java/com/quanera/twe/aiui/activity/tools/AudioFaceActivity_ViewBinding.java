/*
 * Connects the views of the AudioFaceActivity layout to that activity's fields, routes clicks from
 * twelve views to its single OnClick method, and undoes all of it in unbind. The constructor looks
 * up each view by resource id under a root view and casts it to the field's type. It also keeps
 * its own reference to every clickable view so unbind can later remove that view's listener.
 * Fourteen target fields are filled, while the back, change and save views are held only here, and
 * unbind may run once.
 */
package com.quanera.twe.aiui.activity.tools;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quanera.twe.utils.Utils;

import com.quanera.baseutils.widget.GradientView;
import com.quanera.twe.R;

public class AudioFaceActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, which also marks the binding
   * as cleared.
   */
  private AudioFaceActivity target;

  /**
   * Each held view matches one listener installed by the constructor, so unbind can detach every
   * listener, including those on views the target has no field for.
   */
  private View choiceView;

  private View removeView;

  private View sequView;

  private View colorView;

  private View previewView;

  private View rightColorView;

  private View rightUseView;

  private View leftColorView;

  private View leftUseView;

  private View backView;

  private View changeView;

  private View saveView;

  @UiThread
  public AudioFaceActivity_ViewBinding(AudioFaceActivity target) {
    // Uses the window's decor view as the search root, so every id is looked for across the
    // activity's whole window hierarchy and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioFaceActivity_ViewBinding(final AudioFaceActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is looked up, cast into the target's field,
    // kept in a member, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.m_choice_ll, "field 'mChoiceLl' and method 'OnClick'");
    target.mChoiceLl = Utils.castView(view, R.id.m_choice_ll, "field 'mChoiceLl'", LinearLayout.class);
    choiceView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until the main thread has
    // handled the current one, then passes the clicked view on so OnClick can tell the twelve
    // sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one call and are not kept here, so
    // unbind only clears their fields.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSetLl = Utils.findRequiredViewAsType(source, R.id.m_set_ll, "field 'mSetLl'", LinearLayout.class);
    target.mPicIv = Utils.findRequiredViewAsType(source, R.id.m_pic_iv, "field 'mPicIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.m_remove_tv, "field 'mRemoveTv' and method 'OnClick'");
    target.mRemoveTv = Utils.castView(view, R.id.m_remove_tv, "field 'mRemoveTv'", GradientView.class);
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_sequ_tv, "field 'mSequTv' and method 'OnClick'");
    target.mSequTv = Utils.castView(view, R.id.m_sequ_tv, "field 'mSequTv'", GradientView.class);
    sequView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_color_tv, "field 'mColorTv' and method 'OnClick'");
    target.mColorTv = Utils.castView(view, R.id.m_color_tv, "field 'mColorTv'", GradientView.class);
    colorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_preview_tv, "field 'mPreviewTv' and method 'OnClick'");
    target.mPreviewTv = Utils.castView(view, R.id.m_preview_tv, "field 'mPreviewTv'", GradientView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mRightEt = Utils.findRequiredViewAsType(source, R.id.m_right_et, "field 'mRightEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.m_right_color_tv, "field 'mRightColorTv' and method 'OnClick'");
    target.mRightColorTv = Utils.castView(view, R.id.m_right_color_tv, "field 'mRightColorTv'", GradientView.class);
    rightColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_right_use_tv, "field 'mRightUseTv' and method 'OnClick'");
    target.mRightUseTv = Utils.castView(view, R.id.m_right_use_tv, "field 'mRightUseTv'", GradientView.class);
    rightUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mLeftEt = Utils.findRequiredViewAsType(source, R.id.m_left_et, "field 'mLeftEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.m_left_color_tv, "field 'mLeftColorTv' and method 'OnClick'");
    target.mLeftColorTv = Utils.castView(view, R.id.m_left_color_tv, "field 'mLeftColorTv'", GradientView.class);
    leftColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_left_use_tv, "field 'mLeftUseTv' and method 'OnClick'");
    target.mLeftUseTv = Utils.castView(view, R.id.m_left_use_tv, "field 'mLeftUseTv'", GradientView.class);
    leftUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Back, change and save bind only a click handler: the view goes into a member of this class,
    // never into a target field.
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_change_tv, "method 'OnClick'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_save_tv, "method 'OnClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioFaceActivity target = this.target;
    // A second call finds target already null and throws, so each binding is cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbind.
    target.mChoiceLl = null;
    target.mTitleTv = null;
    target.mSetLl = null;
    target.mPicIv = null;
    target.mRemoveTv = null;
    target.mSequTv = null;
    target.mColorTv = null;
    target.mPreviewTv = null;
    target.mRightEt = null;
    target.mRightColorTv = null;
    target.mRightUseTv = null;
    target.mLeftEt = null;
    target.mLeftColorTv = null;
    target.mLeftUseTv = null;

    // Removing each listener drops the view's link to the anonymous listener that captured the
    // target, then the held reference is cleared too.
    choiceView.setOnClickListener(null);
    choiceView = null;
    removeView.setOnClickListener(null);
    removeView = null;
    sequView.setOnClickListener(null);
    sequView = null;
    colorView.setOnClickListener(null);
    colorView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    rightColorView.setOnClickListener(null);
    rightColorView = null;
    rightUseView.setOnClickListener(null);
    rightUseView = null;
    leftColorView.setOnClickListener(null);
    leftColorView = null;
    leftUseView.setOnClickListener(null);
    leftUseView = null;
    backView.setOnClickListener(null);
    backView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
