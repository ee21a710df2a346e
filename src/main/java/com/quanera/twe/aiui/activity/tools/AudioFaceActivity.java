/*
 * Composes one picked photo into a 2160×960 strip with a shade and vertical titles on its left and
 * right thirds, previews it, and saves it as three 720×960 images. Picking goes through
 * pickLauncher into loadPicture. A settings click changes one field, such as the shade, a colour
 * index, a title or the order, then calls updateLabels, showPreview or both, which read those
 * fields. compose is the only renderer: showPreview draws dividers on its output, and save cuts
 * its output into covers on a background thread. When picture is null, preview does nothing and
 * save refuses.
 */
package com.quanera.twe.aiui.activity.tools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.PickerConfig;
import com.dmcbig.mediapicker.entity.Media;
import com.quanera.baseutils.widget.GradientView;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.data.TaskExecutor;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 三联封面: one photo becomes three 3:4 covers that sit side by side on a profile page, with a
 * title on the left cover and one on the right. The covers are saved to the gallery one by one;
 * by default the right one first, because a profile shows the newest post first.
 */
public class AudioFaceActivity extends BaseActivity {

    /**
     * Each cover is 720×960 (3:4); the composed strip is three covers wide, 2160×960.
     */
    private static final int COVER_WIDTH = 720;
    private static final int COVER_HEIGHT = 960;
    /**
     * Cycled by index; leftColor and rightColor hold indexes into this array, not colours.
     */
    private static final int[] TEXT_COLORS = {Color.WHITE, Color.parseColor("#FFD700"), Color.parseColor("#FF4D4F"),
            Color.parseColor("#2F7BFF"), Color.BLACK};
    /** Shades laid over the photo so the titles stay readable: none, dark, light. */
    private static final int[] SHADES = {Color.TRANSPARENT, Color.parseColor("#66000000"), Color.parseColor("#66FFFFFF")};
    /**
     * Parallel to SHADES: the name at index i labels the shade at index i.
     */
    private static final String[] SHADE_NAMES = {"无遮罩", "暗遮罩", "亮遮罩"};

    @BindView(R.id.m_choice_ll)
    LinearLayout mChoiceLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_set_ll)
    LinearLayout mSetLl;
    @BindView(R.id.m_pic_iv)
    ImageView mPicIv;
    @BindView(R.id.m_remove_tv)
    GradientView mRemoveTv;
    @BindView(R.id.m_sequ_tv)
    GradientView mSequTv;
    @BindView(R.id.m_color_tv)
    GradientView mColorTv;
    @BindView(R.id.m_preview_tv)
    GradientView mPreviewTv;
    @BindView(R.id.m_right_et)
    EditText mRightEt;
    @BindView(R.id.m_right_color_tv)
    GradientView mRightColorTv;
    @BindView(R.id.m_right_use_tv)
    GradientView mRightUseTv;
    @BindView(R.id.m_left_et)
    EditText mLeftEt;
    @BindView(R.id.m_left_color_tv)
    GradientView mLeftColorTv;
    @BindView(R.id.m_left_use_tv)
    GradientView mLeftUseTv;

    /**
     * Decoded from the picked file; null means no photo, which hides the settings panel.
     */
    private Bitmap picture;
    /**
     * The titles actually drawn; the edit boxes are copied here only on a use, preview or save
     * click, so typing alone leaves the image unchanged.
     */
    private String leftText = "";
    private String rightText = "";
    /**
     * Indexes into TEXT_COLORS; 0 is white.
     */
    private int leftColor = 0;
    private int rightColor = 0;
    /**
     * Index into SHADES and SHADE_NAMES; 0 is no shade.
     */
    private int shade = 0;
    /** True: saved right to left (as a profile shows them); false: left to right. */
    private boolean rightFirst = true;

    private ActivityResultLauncher<Intent> pickLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_face;
    }

    @Override
    protected void initView() {
        // The title bar is the title text's parent.
        applyImmersionBarForView((View) mTitleTv.getParent());
        mTitleTv.setText("三联封面");
        // Registered in initView, before the activity is started, as the Activity Result API
        // requires; only the first picked item is loaded.
        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == PickerConfig.RESULT_CODE && result.getData() != null) {
                ArrayList<Media> list = result.getData().getParcelableArrayListExtra(PickerConfig.EXTRA_RESULT);
                if (list != null && !list.isEmpty()) {
                    loadPicture(list.get(0).path);
                }
            }
        });
        // Starts on the picker prompt with the settings hidden, and the buttons show the default
        // labels.
        showPicture(false);
        updateLabels();
    }

    @OnClick({R.id.m_choice_ll, R.id.m_remove_tv, R.id.m_sequ_tv, R.id.m_color_tv, R.id.m_preview_tv, R.id.m_right_color_tv,
            R.id.m_right_use_tv, R.id.m_left_color_tv, R.id.m_left_use_tv, R.id.m_back_iv, R.id.m_change_tv, R.id.m_save_tv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_choice_ll:
            case R.id.m_change_tv:
                pickPicture();
                break;
            // Clears the photo and returns to the picker prompt; titles, colours, shade and order
            // are kept for the next photo.
            case R.id.m_remove_tv:
                picture = null;
                mPicIv.setImageDrawable(null);
                showPicture(false);
                break;
            case R.id.m_sequ_tv:
                rightFirst = !rightFirst;
                updateLabels();
                break;
            case R.id.m_color_tv:
                // The modulo wraps the index: shade 2 + 1 = 3, and 3 % 3 = 0, back to no shade.
                shade = (shade + 1) % SHADES.length;
                updateLabels();
                showPreview();
                break;
            case R.id.m_left_color_tv:
                leftColor = (leftColor + 1) % TEXT_COLORS.length;
                updateLabels();
                showPreview();
                break;
            case R.id.m_right_color_tv:
                rightColor = (rightColor + 1) % TEXT_COLORS.length;
                updateLabels();
                showPreview();
                break;
            // Each use button commits only its own side's text.
            case R.id.m_left_use_tv:
                leftText = mLeftEt.getText().toString().trim();
                showPreview();
                break;
            case R.id.m_right_use_tv:
                rightText = mRightEt.getText().toString().trim();
                showPreview();
                break;
            case R.id.m_preview_tv:
                leftText = mLeftEt.getText().toString().trim();
                rightText = mRightEt.getText().toString().trim();
                showPreview();
                break;
            case R.id.m_save_tv:
                save();
                break;
        }
    }

    private void pickPicture() {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra(PickerConfig.SELECT_MODE, PickerConfig.PICKER_IMAGE);
        intent.putExtra(PickerConfig.MAX_SELECT_COUNT, 1);
        pickLauncher.launch(intent);
    }

    private void loadPicture(String path) {
        // decodeFile returns null for a file it cannot decode; the method then returns early and
        // keeps any earlier picture.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            showToast("图片无法打开");
            return;
        }
        picture = bitmap;
        showPicture(true);
        showPreview();
    }

    private void showPicture(boolean shown) {
        mChoiceLl.setVisibility(shown ? View.GONE : View.VISIBLE);
        mSetLl.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private void updateLabels() {
        mSequTv.setText(rightFirst ? "从右到左" : "从左到右");
        mColorTv.setText(SHADE_NAMES[shade]);
        mLeftColorTv.setTextColor(TEXT_COLORS[leftColor]);
        mRightColorTv.setTextColor(TEXT_COLORS[rightColor]);
        // White text gets a grey background so the white swatch can still be seen.
        mLeftColorTv.setBackgroundColor(TEXT_COLORS[leftColor] == Color.WHITE ? Color.GRAY : Color.TRANSPARENT);
        mRightColorTv.setBackgroundColor(TEXT_COLORS[rightColor] == Color.WHITE ? Color.GRAY : Color.TRANSPARENT);
    }

    /**
     * Renders the full strip each time, draws 6px white dividers at x=720 and x=1440 on that copy
     * only, and shows it at half size, 1080×480.
     */
    private void showPreview() {
        if (picture == null) {
            return;
        }
        Bitmap preview = compose();
        Canvas canvas = new Canvas(preview);
        Paint line = new Paint();
        line.setColor(Color.WHITE);
        line.setStrokeWidth(6);
        canvas.drawLine(COVER_WIDTH, 0, COVER_WIDTH, COVER_HEIGHT, line);
        canvas.drawLine(COVER_WIDTH * 2, 0, COVER_WIDTH * 2, COVER_HEIGHT, line);
        mPicIv.setImageBitmap(Bitmap.createScaledBitmap(preview, preview.getWidth() / 2, preview.getHeight() / 2, true));
    }

    /** The photo centre-cropped to three covers side by side, shaded, with the two titles. */
    private Bitmap compose() {
        // The target aspect is 2160/960 = 2.25. The crop takes the full width and width/2.25 of
        // height, or, if the photo is too short, the full height and height×2.25 of width. A
        // 3000×2000 photo crops to 3000×1333 at y=333. A 4000×1000 photo crops to 2250×1000 at
        // x=875.
        int width = COVER_WIDTH * 3;
        int height = COVER_HEIGHT;
        float aspect = width / (float) height;
        int srcW = picture.getWidth();
        int srcH = picture.getHeight();
        int cropW = srcW;
        int cropH = Math.round(srcW / aspect);
        if (cropH > srcH) {
            cropH = srcH;
            cropW = Math.round(srcH * aspect);
        }
        Bitmap cropped = Bitmap.createBitmap(picture, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
        // copy(ARGB_8888, true) gives a mutable bitmap, which a Canvas needs in order to draw on
        // it.
        Bitmap result = Bitmap.createScaledBitmap(cropped, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // The shade goes over the photo before the titles, so it tints the picture and not the
        // text; the transparent shade leaves the picture unchanged.
        canvas.drawColor(SHADES[shade]);
        // The titles are centred at x=360 and x=1800, the middles of the left and right covers;
        // the middle cover gets none.
        drawTitle(canvas, leftText, TEXT_COLORS[leftColor], COVER_WIDTH / 2f);
        drawTitle(canvas, rightText, TEXT_COLORS[rightColor], COVER_WIDTH * 2.5f);
        return result;
    }

    private void drawTitle(Canvas canvas, String text, int color, float centerX) {
        // An empty title draws nothing.
        if (text == null || text.isEmpty()) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(6, 2, 2, Color.parseColor("#80000000"));
        // One character per line, as cover titles are set, shrunk to fit the cover's height.
        float size = Math.min(120f, COVER_HEIGHT * 0.8f / text.length());
        // 5 characters give min(120, 768/5 = 153.6) = 120; 10 give 76.8.
        paint.setTextSize(size);
        // The column is centred vertically: 5 characters at 120 are 600 tall, so top = (960 −
        // 600)/2 = 180. Each baseline sits 0.85 of a row down, leaving the rest for descenders.
        float top = (COVER_HEIGHT - size * text.length()) / 2f;
        for (int i = 0; i < text.length(); i++) {
            canvas.drawText(String.valueOf(text.charAt(i)), centerX, top + size * (i + 0.85f), paint);
        }
    }

    private void save() {
        if (picture == null) {
            showToast("请先选择图片");
            return;
        }
        // Save reads both edit boxes itself, so typed but unapplied titles are included.
        leftText = mLeftEt.getText().toString().trim();
        rightText = mRightEt.getText().toString().trim();
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onGranted() {
                showLoading("保存中...");
                // compose runs on the UI thread before the hand-off, so the worker reads no
                // activity fields; only the finished bitmap and the copied order flag cross
                // threads.
                final Bitmap whole = compose();
                final boolean reverse = rightFirst;
                TaskExecutor.getInstance().execute(() -> {
                    List<Bitmap> covers = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        // Cuts at x = 0, 720 and 1440 to get the left, middle and right covers.
                        covers.add(Bitmap.createBitmap(whole, i * COVER_WIDTH, 0, COVER_WIDTH, COVER_HEIGHT));
                    }
                    int saved = 0;
                    for (int i = 0; i < 3; i++) {
                        // With reverse, i = 0, 1, 2 saves covers 2, 1, 0, so the right cover is
                        // written first.
                        if (FileUtil.saveImageToGallery2(AudioFaceActivity.this, covers.get(reverse ? 2 - i : i))) {
                            saved++;
                        }
                    }
                    final int count = saved;
                    runOnUiThread(() -> {
                        dismissLoading();
                        // Success needs all three saves; if any fails, the failure toast shows
                        // even though the other images stay saved.
                        if (count == 3) {
                            Utils.toolUsedSuccessfully();
                            showToast("三张封面已保存到相册");
                        } else {
                            showToast("保存失败");
                        }
                    });
                });
            }
        });
    }
}
