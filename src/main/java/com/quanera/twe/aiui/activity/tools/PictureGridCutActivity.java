/*
 * Lets the user pick one image, choose a 1×3, 2×2 or 3×3 grid, preview it and save the pieces. The
 * chosen bitmap and grid live in fields: loadPicture and selectGrid update them and call
 * showPreview to redraw. Saving uses the same crop as the preview at full size (720 px per
 * square), then cuts the result row by row. The pieces are saved on a background thread, and the
 * outcome is reported back on the UI thread. cropToGrid and cut are static, so they work without
 * an activity.
 */
package com.quanera.twe.aiui.activity.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.PickerConfig;
import com.dmcbig.mediapicker.entity.Media;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.data.TaskExecutor;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片切图: cuts a photo into a 三宫格 (1×3), 四宫格 (2×2) or 九宫格 (3×3) grid of squares and saves
 * the pieces to the gallery in reading order.
 */
public class PictureGridCutActivity extends BaseActivity {

    /** Side of one saved piece, in pixels. */
    private static final int PIECE_SIZE = 720;

    /**
     * Shows the grid preview once a picture is loaded; tapping it picks a new picture.
     */
    private ImageView picIv;
    /**
     * Placeholder shown until a picture loads, then hidden.
     */
    private View choiceView;
    /**
     * Grid buttons in the order 1×3, 2×2, 3×3; selectGrid maps its row count to these indices.
     */
    private TextView[] gridTvs;
    /**
     * The full decoded image; null until a pick succeeds, and both showPreview and onSaveClick
     * return early while it is null.
     */
    private Bitmap picture;
    /** Columns and rows of the chosen grid. */
    private int columns = 3;
    private int rows = 3;

    /**
     * Registered in initView; its callback loads the first picked image.
     */
    private ActivityResultLauncher<Intent> pickLauncher;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PictureGridCutActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_grid_cut;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("图片切图");
        picIv = findViewById(R.id.pic_iv);
        choiceView = findViewById(R.id.choice_tv);
        gridTvs = new TextView[]{findViewById(R.id.grid3_tv), findViewById(R.id.grid4_tv), findViewById(R.id.grid9_tv)};
        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only the picker's own result code with data counts; a cancelled pick leaves the
            // current picture in place.
            if (result.getResultCode() == PickerConfig.RESULT_CODE && result.getData() != null) {
                ArrayList<Media> list = result.getData().getParcelableArrayListExtra(PickerConfig.EXTRA_RESULT);
                if (list != null && !list.isEmpty()) {
                    // The picker is limited to one image, so only the first entry is read.
                    loadPicture(list.get(0).path);
                }
            }
        });
        choiceView.setOnClickListener(v -> pickPicture());
        picIv.setOnClickListener(v -> pickPicture());
        // Arguments are (columns, rows): 三宫格 is three columns in one row, giving three
        // side-by-side squares.
        gridTvs[0].setOnClickListener(v -> selectGrid(3, 1));
        gridTvs[1].setOnClickListener(v -> selectGrid(2, 2));
        gridTvs[2].setOnClickListener(v -> selectGrid(3, 3));
        findViewById(R.id.save_tv).setOnClickListener(v -> onSaveClick());
        // Highlights the 3×3 button at start; the preview step returns at once because no picture
        // is loaded yet.
        selectGrid(3, 3);
    }

    private void pickPicture() {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra(PickerConfig.SELECT_MODE, PickerConfig.PICKER_IMAGE);
        intent.putExtra(PickerConfig.MAX_SELECT_COUNT, 1);
        pickLauncher.launch(intent);
    }

    private void loadPicture(String path) {
        // decodeFile loads the whole image at full size and returns null for unreadable files,
        // which is the only failure handled here.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            showToast("图片无法打开");
            return;
        }
        picture = bitmap;
        choiceView.setVisibility(View.GONE);
        picIv.setVisibility(View.VISIBLE);
        showPreview();
    }

    private void selectGrid(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        // Maps the row count to a button index: 1 gives 0, 2 gives 1, anything else gives 2. This
        // works because each offered grid has a distinct row count.
        int selected = rows == 1 ? 0 : (rows == 2 ? 1 : 2);
        for (int i = 0; i < gridTvs.length; i++) {
            gridTvs[i].setSelected(i == selected);
            gridTvs[i].setTextColor(i == selected ? Color.WHITE : Color.parseColor("#333333"));
        }
        showPreview();
    }

    /** The cut picture with the grid's lines drawn over it. */
    private void showPreview() {
        if (picture == null) {
            return;
        }
        // The preview uses half the save size (360 px a square, so 3×3 gives 1080×1080). The copy
        // is mutable because a Canvas needs a mutable bitmap to draw on.
        Bitmap preview = cropToGrid(picture, columns, rows, PIECE_SIZE / 2).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(preview);
        // A white line over a wider dark one shows on light and dark pictures alike.
        Paint shade = new Paint();
        shade.setColor(Color.parseColor("#66000000"));
        shade.setStrokeWidth(8);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        // The dark 8 px line is drawn first and the white 3 px line over it, so the white stays on
        // top.
        for (Paint p : new Paint[]{shade, paint}) {
            for (int c = 1; c < columns; c++) {
                // Dividing lines only, not the borders. For example, a 1080 px width with 3
                // columns puts lines at x = 360 and 720.
                float x = preview.getWidth() * c / (float) columns;
                canvas.drawLine(x, 0, x, preview.getHeight(), p);
            }
            for (int r = 1; r < rows; r++) {
                float y = preview.getHeight() * r / (float) rows;
                canvas.drawLine(0, y, preview.getWidth(), y, p);
            }
        }
        picIv.setImageBitmap(preview);
    }

    private void onSaveClick() {
        if (picture == null) {
            showToast("请先选择图片");
            return;
        }
        // The save runs only through onGranted, which Utils.userTools invokes.
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onGranted() {
                showLoading("保存中...");
                // Captures the picture and grid now, so a grid change during the background save
                // does not alter this run.
                final Bitmap source = picture;
                final int c = columns;
                final int r = rows;
                // Cropping, scaling and gallery writes happen off the UI thread.
                TaskExecutor.getInstance().execute(() -> {
                    List<Bitmap> pieces = cut(source, c, r, PIECE_SIZE);
                    int saved = 0;
                    for (Bitmap piece : pieces) {
                        if (FileUtil.saveImageToGallery2(PictureGridCutActivity.this, piece)) {
                            saved++;
                        }
                    }
                    final int count = saved;
                    // Loading and toasts are handled back on the UI thread.
                    runOnUiThread(() -> {
                        dismissLoading();
                        // Success needs every piece saved; a partial save still shows 保存失败, though
                        // some pieces may already be in the gallery.
                        if (count == pieces.size()) {
                            Utils.toolUsedSuccessfully();
                            showToast("已保存" + count + "张图片到相册");
                        } else {
                            showToast("保存失败");
                        }
                    });
                });
            }
        });
    }

    /** The picture centre-cropped to the grid's shape and scaled to pieceSize per square. */
    static Bitmap cropToGrid(Bitmap source, int columns, int rows, int pieceSize) {
        // The crop keeps the full width unless the height cannot fit. For a 4000×3000 photo and a
        // 3×1 grid, the aspect is 3, giving a height of round(4000/3) = 1333 and a crop of
        // 4000×1333. For a 2×2 grid the height would be 4000, which exceeds 3000, so the crop
        // becomes 3000×3000.
        float aspect = columns / (float) rows;
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = Math.round(width / aspect);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * aspect);
        }
        // The crop is centred. In the 2×2 example the x offset is (4000−3000)/2 = 500 and the y
        // offset is 0.
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        // Scaling to exact multiples of pieceSize lets cut take whole squares with no remainder; a
        // 3×1 grid at 720 becomes 2160×720.
        return Bitmap.createScaledBitmap(cropped, pieceSize * columns, pieceSize * rows, true);
    }

    /** The grid's squares, row by row from the top left. */
    static List<Bitmap> cut(Bitmap source, int columns, int rows, int pieceSize) {
        Bitmap grid = cropToGrid(source, columns, rows, pieceSize);
        List<Bitmap> pieces = new ArrayList<>();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // Square (c, r) starts at (c·pieceSize, r·pieceSize). Pieces are added row by row,
                // so in a 3×3 grid index 4 is the centre square.
                pieces.add(Bitmap.createBitmap(grid, c * pieceSize, r * pieceSize, pieceSize, pieceSize));
            }
        }
        return pieces;
    }
}
