/*
 * Lets the user pick between two painting modes, local upload or AI drawing, and shows which one
 * is active. setPaintingMode updates the highlight and the visibility of the style row, saves the
 * choice in CommonSetting, and posts an RxBus "refresh" event of type "PaintingSettings" so
 * subscribers can react. initView restores the saved mode through the same method.
 */
package com.quanera.twe.aiui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.R;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.CommonSetting;

public class PaintingSettingActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, PaintingSettingActivity.class));
    }

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.tv_upload)
    TextView mUploadTv;
    @BindView(R.id.ai_draw_tv)
    TextView mAiDrawTv;
    @BindView(R.id.painting_style_ll)
    LinearLayout mPaintingStyleLl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_painting_setting;
    }

    /**
     * True highlights the upload option and hides the style row; false highlights AI drawing and
     * shows it. Every call saves the mode and posts an event, even when the mode is unchanged.
     */
    private void setPaintingMode(boolean isLocal) {
        if (isLocal) {
            mAiDrawTv.setBackgroundResource(R.color.transparent);
            mUploadTv.setBackgroundResource(R.drawable.rect_white_7);
            mPaintingStyleLl.setVisibility(View.GONE);

        } else {
            mAiDrawTv.setBackgroundResource(R.drawable.rect_white_7);
            mUploadTv.setBackgroundResource(R.color.transparent);
            mPaintingStyleLl.setVisibility(View.VISIBLE);
        }
        CommonSetting.instance().setIsPaintingSettingsLocal(isLocal);
        RefreshEvent refreshEvent = new RefreshEvent("PaintingSettings");
        RxBus.get().post("refresh", refreshEvent);
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(mRootLl);
        mTitleTv.setText("绘画设置");
        // Because this goes through setPaintingMode, just opening the screen re-saves the current
        // mode and posts a "PaintingSettings" event.
        setPaintingMode(CommonSetting.instance().getIsPaintingSettingsLocal());
    }

    /**
     * Only the two mode buttons change state; any other id that reaches here falls through to
     * default.
     */
    @OnClick({R.id.m_back_iv, R.id.ai_draw_tv, R.id.tv_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_upload:
                setPaintingMode(true);
                break;
            case R.id.ai_draw_tv:
                setPaintingMode(false);
                break;
            default:
                break;
        }
    }
}
