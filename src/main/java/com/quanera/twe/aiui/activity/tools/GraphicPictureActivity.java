/*
 * Turns text the user types into a series of 9:16 picture pages that can be styled and saved to
 * the gallery. On start it opens the text editor. The returned text is split into pages sized to
 * the preview area and shown in a horizontal list, with a thumbnail strip kept in step with
 * scrolling. The font, background and text-setting dialogs all write into one shared TextBean.
 * Each change is pushed to every page through textAdapter, and changes that alter layout re-split
 * the text. Saving renders each page to a bitmap on a background executor, then posts back to the
 * main thread.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.adapter.rv.GraphicPictureBackdropRVAdapter;
import com.quanera.twe.aiui.adapter.rv.ColorAdapter;
import com.quanera.twe.aiui.adapter.rv.PreviewAdapter;
import com.quanera.twe.aiui.adapter.rv.TextEditAdapter;
import com.quanera.twe.aiui.dialog.FontDialog;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.aiui.dialog.TextSettingDialog;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.data.TaskExecutor;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.viewbinding.GraphicPictureBinding;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.yalantis.ucrop.UCrop;
import common.util.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GraphicPictureActivity extends BaseVBActivity<GraphicPictureBinding> {

    /**
     * Used both as the screen title and as the label passed to the analytics event after a save
     * starts.
     */
    private final String defaultTitle = "图文推文";

    /**
     * Registered in initView and handled by onEditTextResult.
     */
    private ActivityResultLauncher<Intent> editTextLauncher;

    /**
     * Last text returned by the editor. While it is empty, cancelling the editor closes the
     * screen.
     */
    private String text;

    private TextEditAdapter textAdapter;

    /**
     * One entry per split page. The same list instance is given to textAdapter and to
     * previewAdapter, so it is cleared and refilled in place rather than replaced.
     */
    List<TextBean> textBeans = new ArrayList<>();

    private BottomDialog.Builder<BottomDialog.Builder<?>> backgroundDialog;

    /**
     * The single style record edited by every dialog. updateItem applies it to all pages, not only
     * the selected one.
     */
    private TextBean textBean = new TextBean();

    private FontDialog.Builder fontDialog;

    private TextSettingDialog.Builder textSettingDialog;

    /**
     * Page width derived from previewHeight at a 9:16 ratio in onEditTextResult.
     */
    private int imageWidth;

    private ActivityResultLauncher<Intent> pickImageLauncher;

    /**
     * Passed to UCrop's start and matched in onActivityResult, because the crop screen reports
     * through the request-code callback rather than a launcher.
     */
    private int cropRequestCode = 1000;

    /**
     * Fixed crop output file set in initView, so each crop overwrites the previous one.
     */
    private String cropPath;

    /**
     * Measured height of the preview container, read each time the editor returns text.
     */
    private int previewHeight = 0;

    private PreviewAdapter previewAdapter;

    /**
     * Horizontal manager of the main page list. It is shared by the scroll listener and the
     * thumbnail click handler.
     */
    private LinearLayoutManager layoutManager;

    /**
     * The picked item's title carries the color string. Setting imgId to -1 and imgUrl to empty
     * makes the solid color replace any image background before all pages are redrawn.
     */
    private void onColorItemClick(ColorAdapter adapter, @NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
        TextBean textBean = (TextBean) adapter.getItem(position);
        this.textBean.colorStr = textBean.title;
        this.textBean.imgId = -1;
        this.textBean.imgUrl = "";
        LogUtil.log(this.textBean.colorStr);
        textAdapter.updateItem(this.textBean);
        textAdapter.notifyDataSetChanged();
    }

    /**
     * The add-text area and the edit button both reopen the editor with the current text.
     */
    private void bindClicks() {
        getBinding().titleBar.tvRight.setOnClickListener(v -> onSaveClick(v));
        getBinding().addTextLayout.setOnClickListener(v -> onPreviewEditClick(v));
        getBinding().editTextBtn.setOnClickListener(v -> onTextEditClick(v));
        getBinding().backgroundBtn.setOnClickListener(v -> onBackgroundClick(v));
        getBinding().fontBtn.setOnClickListener(v -> onFontClick(v));
        getBinding().textSettingBtn.setOnClickListener(v -> onTextSettingClick(v));
    }

    /**
     * Marks useTab with the bottom bar and bold type, and shows useRv (image grid) while hiding
     * clsRv (color grid).
     */
    private void selectImageTab(@NonNull TextView useTab, @NonNull TextView unUseTab, @NonNull RecyclerView useRv, @NonNull RecyclerView clsRv, @NonNull BottomDialog dialog, @NonNull View clickView) {
        Utils.setBottomDrawable(GraphicPictureActivity.this, useTab, R.drawable.rect_black_7, 40, 10);
        unUseTab.setCompoundDrawables(null, null, null, null);
        useTab.setTypeface(null, Typeface.BOLD);
        unUseTab.setTypeface(null, Typeface.NORMAL);
        useRv.setVisibility(View.VISIBLE);
        clsRv.setVisibility(View.GONE);
    }

    /**
     * On success it stores the text and sizes pages from the container height. Width is height /
     * 16 * 9 using integer division first: a height of 1610 gives 100 * 9 = 900. A successful
     * result with no data changes nothing. On any other result the screen finishes only if no text
     * exists yet, so cancelling later edits keeps the existing pages.
     */
    private void onEditTextResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                text = data.getStringExtra("key");
                LogUtil.log(text);
                previewHeight = getBinding().previewContainer.getMeasuredHeight();
                LogUtil.log("height = " + previewHeight);
                imageWidth = previewHeight / 16 * 9;
                textAdapter.setSize(imageWidth, previewHeight);
                splitText();
            }
        } else {
            if(StringUtil.isEmpty(text)) {
                finish();
            }
        }
    }

    /**
     * Only this specific result code from the picker counts as a selection. The first chosen media
     * path is wrapped as a file Uri and sent to the cropper.
     */
    private void onPickResult(ActivityResult result) {
        if (result.getResultCode() == 19901026) {
            ArrayList<Media> resultList = result.getData().getParcelableArrayListExtra("select_result");
            if (resultList != null && !resultList.isEmpty()) {
                Uri sourceUri = Uri.fromFile(new File(resultList.get(0).path));

                cropImage(sourceUri);
            }
        }
    }

    /**
     * Runs on the executor thread. Each page is rendered from the main list through
     * textAdapter.getBitmap. A null bitmap is only logged and skipped, and the success toast is
     * still posted afterwards.
     */
    private void saveAllImages() {
        for (int i = 0; i < textAdapter.getItemCount(); i++) {
            Bitmap bitmap = textAdapter.getBitmap(getBinding().recyclerView, i);
            if (bitmap != null) {
                FileUtil.saveImageToGallery2(this, bitmap);
            } else {
                LogUtil.log("bitmap is null");
            }
        }
        // dismissLoading and the toast touch the UI, so they are posted back rather than called
        // from the worker thread.
        post(() -> {onSaveSuccess();});
    }

    /**
     * The permission check comes first and returns after sending the user to the permission
     * screen. Only VIP users reach the save; others are sent to the VIP center. The analytics
     * event fires when the task is submitted, before saving finishes.
     */
    private void onSaveClick(View view) {
        if (!PermissionUtils.checkPermission(GraphicPictureActivity.this, Manifest.permission.
                MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> reason = new ArrayList<>();
            reason.add("存储权限用于保存下载去水印后的视频!");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(GraphicPictureActivity.this, reason, permissions);
            return;
        }
        if (VipManager2.getInstance().isVip()) {
            showLoading("请稍后...");
            TaskExecutor.getExecutor().execute(()->saveAllImages());
            UmengUtil.useEventMapUserUse(UserManager.userId, "成功", defaultTitle);
        } else {
            Utils.goVipCenter(GraphicPictureActivity.this, 0);
        }
    }

    /**
     * The caller passes the color tab as useTab, so this highlights the color tab, hides the image
     * grid (useRv) and shows the color grid (noUseRv).
     */
    private void selectColorTab(@NonNull TextView useTab, @NonNull TextView unUseTab, @NonNull RecyclerView useRv, @NonNull RecyclerView noUseRv, @NonNull BottomDialog dialog, @NonNull View clickView) {
        Utils.setBottomDrawable(GraphicPictureActivity.this, useTab, R.drawable.rect_black_7, 40, 10);
        unUseTab.setCompoundDrawables(null, null, null, null);
        useTab.setTypeface(null, Typeface.BOLD);
        unUseTab.setTypeface(null, Typeface.NORMAL);
        useRv.setVisibility(View.GONE);
        noUseRv.setVisibility(View.VISIBLE);
    }

    /**
     * Empty text stops here with a toast. Otherwise the splitter measures the text with
     * measureTextView and the current textBean style inside imageWidth × previewHeight. It returns
     * one string per page through the callback.
     */
    private void splitText() {
        if (StringUtil.isEmpty(text)) {
            showToast("请输入文案");
            return;
        }
        Utils.splitTextForTextViews2(imageWidth, previewHeight, getBinding().measureTextView, text, textBean, new ToolUseCallback() {
            @Override
            public void onSplitResult(List<String> splitTexts) {
                LogUtil.log(GsonUtils.beanToJson(splitTexts));
                // An empty split result leaves the previous pages and layout visibility untouched.
                if(!splitTexts.isEmpty()) {
                getBinding().addTextLayout.setVisibility(View.GONE);
                getBinding().contentLayout.setVisibility(View.VISIBLE);
                    // Cleared in place because both adapters hold this same list.
                    textBeans.clear();
                for (int i = 0; i < splitTexts.size(); i++) {
                    // The loop index becomes the page's id, so pages are numbered from 0 in order.
                    TextBean textBean = new TextBean(i, splitTexts.get(i));
                    textBeans.add(textBean);
                }
                    textAdapter.notifyDataSetChanged();
                    LogUtil.log("heightRV = " + getBinding().recyclerView.getMeasuredHeight());
            }
                // The thumbnail adapter and scroll listener are created only on the first split.
                // Later splits reuse them, so the listener is attached once.
                if (previewAdapter == null) {
                    previewAdapter = new PreviewAdapter(textBeans);
                    // Tapping a thumbnail scrolls the main list to that page.
                    previewAdapter.setOnItemClickListener((adapter, view1, position) -> {
                        layoutManager.smoothScrollToPosition(getBinding().recyclerView, null, position);
                    });
                    getBinding().previewRecyclerView.setLayoutManager(new LinearLayoutManager(GraphicPictureActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    getBinding().previewRecyclerView.setAdapter(previewAdapter);
                    getBinding().recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                            // Takes the middle of the visible range, for example first 3 and last
                            // 4 give 3.
                            int middleItemPosition = (firstVisibleItemPosition + lastVisibleItemPosition) / 2;
                            LogUtil.log("middlePosition = " + middleItemPosition);
                            // At the end of the list the middle would never reach the last page.
                            // With 5 pages, first 3 and last 4 give 3, which is bumped to 4. The
                            // size check skips lists of two or fewer.
                            if(textBeans.size() > 2 && firstVisibleItemPosition == textBeans.size() - 2 && lastVisibleItemPosition == textBeans.size() - 1) {
                                middleItemPosition = middleItemPosition + 1;
                            }
                            LogUtil.log("middlePosition = " + middleItemPosition);
                            previewAdapter.setCenterPosition(middleItemPosition);
                        }
                    });
                } else {
                    // Re-sets the same list instance and redraws the thumbnails.
                    previewAdapter.setList(textBeans);
                    previewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void onTextEditClick(View view) {
        startEditText();
    }

    /**
     * Pass true when the change affects text layout (size, spacing, padding, font, secondary
     * text), so pages are re-split. Pass false for color or alpha changes that only need a redraw.
     */
    private void refreshPreview(boolean split) {
        textAdapter.updateItem(textBean);
        if(split){
            splitText();
        } else {
            textAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An entry with id -1 opens the image picker, and its result arrives later through the crop
     * flow. Any other entry copies its image id and url into the shared style.
     */
    private void onBackdropItemClick(GraphicPictureBackdropRVAdapter adapter, @NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position)
    {
        TextBean textBean = adapter.getItem(position);
        if (textBean.id == -1){
            pickImage();
        } else {
            this.textBean.imgId = textBean.imgId;
            this.textBean.imgUrl = textBean.imgUrl;
            textAdapter.updateItem(this.textBean);
            textAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Built once and reused. Its listener writes straight into the shared textBean, so settings
     * persist across openings.
     */
    private void showFontDialog() {
        if (fontDialog == null) {
            fontDialog = new FontDialog.Builder(this);
            fontDialog.setCancelable(false);
            fontDialog.setCanceledOnTouchOutside(false);

            fontDialog.setListener(new FontDialog.OnListener() {
                @Override
                public void onFontSelected(TextBean tabName) {
                    // fontPath points at a cache-dir file named after the selection's title.
                    textBean.ttfId = tabName.ttfId;
                    File file = new File(getCacheDir(), tabName.title);
                    textBean.fontPath = file.getAbsolutePath();
                    refreshPreview(true);
                }

                @Override
                public void onOpacityChanged(int newOpacity) {

                }

                @Override
                public void onLineIntervalChanged(int lineInterval) {
                    textBean.lineInterval = lineInterval;
                    refreshPreview(true);
                }

                @Override
                public void onPaddingChanged(int top, int left, int right) {
                    textBean.top = top;
                    textBean.left = left;
                    textBean.right = right;
                    refreshPreview(true);
                }

                @Override
                public void onFontIntervalChanged(int fontInterval) {
                    textBean.fontInterval = fontInterval;
                    refreshPreview(true);
                }

                @Override
                public void onFontSizeChanged(int fontSize) {
                    textBean.fontSize = fontSize;
                    refreshPreview(true);
                }

                @Override
                public void onFontColorChanged(String colorStr) {
                    LogUtil.log("color = " + colorStr);
                    textBean.fontColorStr = colorStr;
                    refreshPreview(false);
                }
            });
        }
        fontDialog.show();
    }

    /**
     * Built once and reused. It has an image grid with 3 columns and a color grid with 12 columns.
     * The seek bar sets background alpha.
     */
    private void showBackgroundDialog() {
        if (backgroundDialog == null) {
            (backgroundDialog = new BottomDialog.Builder<>(GraphicPictureActivity.this))
                    .setContentView(R.layout.dialog_graphic_picture_background_setting)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(R.style.BottomAnimStyle)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true);
            TextView useTab = (TextView) backgroundDialog.findViewById(R.id.img_bg_tv);
            TextView unUseTab = (TextView) backgroundDialog.findViewById(R.id.color_bg_tv);
            RecyclerView imgRv = (RecyclerView) backgroundDialog.findViewById(R.id.recycler_view);
            RecyclerView clsRv = (RecyclerView) backgroundDialog.findViewById(R.id.recycler_view_color);
            TextView tvSpeed = (TextView) backgroundDialog.findViewById(R.id.tv_speed);
            SeekBar sbSpeed = (SeekBar) backgroundDialog.findViewById(R.id.sb_speed);
            GraphicPictureBackdropRVAdapter adapter = createBackdropAdapter();
            ColorAdapter colorAdapter = createColorAdapter();
            imgRv.setAdapter(adapter);
            imgRv.setLayoutManager(new GridLayoutManager(GraphicPictureActivity.this, 3));
            // A local grid manager for the color list, separate from the field used by the page
            // list.
            GridLayoutManager layoutManager = new GridLayoutManager(GraphicPictureActivity.this, 12);
            clsRv.setAdapter(colorAdapter);
            clsRv.setLayoutManager(layoutManager);

            // 默认选中背景图片
            Utils.setBottomDrawable(GraphicPictureActivity.this, useTab, R.drawable.rect_black_7, 40, 10);
            unUseTab.setCompoundDrawables(null, null, null, null);
            useTab.setTypeface(null, Typeface.BOLD);
            unUseTab.setTypeface(null, Typeface.NORMAL);

            sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    // Progress maps to a 0–1 alpha, for example 50 gives 0.5. The label updates
                    // live, but pages redraw only when tracking stops.
                    textBean.alpha = progress / 100.0f;
                    tvSpeed.setText(String.valueOf(progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    refreshPreview(false);
                }
            });

            // Close and OK both just dismiss. Edits are already applied as they happen.
            backgroundDialog.setOnClickListener(R.id.iv_close, (dialog, v) -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            })
                    .setOnClickListener(R.id.img_bg_tv, (dialog, v) -> {
                        selectImageTab(useTab, unUseTab, imgRv, clsRv, dialog, v);
                    })
                    .setOnClickListener(R.id.color_bg_tv, (dialog, v) -> {
                        // The tab arguments are swapped so the color tab receives the highlight.
                        selectColorTab(unUseTab, useTab, imgRv, clsRv, dialog, v);
                    })
                    .setOnClickListener(R.id.tv_ok, (dialog, v) -> {
                        dialog.dismiss();
                    });
        }

        backgroundDialog.show();

    }

    private void onFontClick(View view) {
        showFontDialog();
    }

    private void onBackgroundClick(View view) {
        showBackgroundDialog();
    }

    /**
     * Passes the current text so the editor opens prefilled. It is null on the first launch from
     * initView.
     */
    private void startEditText() {
        Intent intent = new Intent(this, EditeTextActivity.class);
        intent.putExtra("key", text);
        editTextLauncher.launch(intent);
    }

    /**
     * Built once. Its settings go into the nested textBean.mTextBean, which is created on first
     * use. Each change re-splits the pages.
     */
    private void showTextSettingDialog() {
        if (textSettingDialog == null) {
            textSettingDialog = new TextSettingDialog.Builder(this);
            textSettingDialog.setCancelable(false);
            textSettingDialog.setCanceledOnTouchOutside(false);

            textSettingDialog.setOnTextSettingListener(new TextSettingDialog.OnTextChangeListener() {
                @Override
                public void onTextChanged(String text) {
                    // Creates the nested record lazily, so any setting may arrive first.
                    TextBean textBean2 = textBean.mTextBean;
                    if (textBean2 == null) {
                        textBean2 = new TextBean();
                    }
                    textBean2.text = text;
                    textBean.mTextBean = textBean2;
                    refreshPreview(true);
                }

                @Override
                public void onLineIntervalChanged(int lineInterval) {
                    TextBean textBean2 = textBean.mTextBean;
                    if (textBean2 == null) {
                        textBean2 = new TextBean();
                    }
                    textBean2.lineInterval = lineInterval;
                    textBean.mTextBean = textBean2;
                    refreshPreview(true);
                }

                @Override
                public void onFontIntervalChanged(int fontInterval) {
                    TextBean textBean2 = textBean.mTextBean;
                    if (textBean2 == null) {
                        textBean2 = new TextBean();
                    }
                    textBean2.fontInterval = fontInterval;
                    textBean.mTextBean = textBean2;
                    refreshPreview(true);
                }

                @Override
                public void onFontSizeChanged(int fontSize) {
                    TextBean textBean2 = textBean.mTextBean;
                    if (textBean2 == null) {
                        textBean2 = new TextBean();
                    }
                    textBean2.fontSize = fontSize;
                    textBean.mTextBean = textBean2;
                    refreshPreview(true);
                }
            });
        }
        textSettingDialog.show();
    }

    private void onTextSettingClick(View view) {
        showTextSettingDialog();
    }

    /**
     * Fills the grid from DataManager's background presets and routes clicks to
     * onBackdropItemClick with the typed adapter.
     */
    @NonNull
    private GraphicPictureBackdropRVAdapter createBackdropAdapter() {
        GraphicPictureBackdropRVAdapter adapter = new GraphicPictureBackdropRVAdapter();
        adapter.setList(DataManager.getInstance().getBackgroundPresets());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            onBackdropItemClick(adapter, adapter1, view, position);
        });
        return adapter;
    }

    /**
     * Fills the grid from DataManager's color options and routes clicks to onColorItemClick.
     */
    @NonNull
    private ColorAdapter createColorAdapter() {
        ColorAdapter colorAdapter = new ColorAdapter();
        colorAdapter.setList(DataManager.getInstance().getColorOptions());
        colorAdapter.setOnItemClickListener((adapter, view, position) -> {
            onColorItemClick(colorAdapter, adapter, view, position);
        });
        return colorAdapter;
    }

    /**
     * Runs on the main thread via post from saveAllImages.
     */
    private void onSaveSuccess() {
        dismissLoading();
        showToast("保存成功，请到相册查看");
    }

    /**
     * Needs the same storage permission as saving and returns after redirecting if it is missing.
     * The picker is limited to one item, which arrives in onPickResult.
     */
    private void pickImage() {
        if (!PermissionUtils.checkPermission(GraphicPictureActivity.this, Manifest.permission.
                MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> reason = new ArrayList<>();
            reason.add("存储权限用于选择图片素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(GraphicPictureActivity.this, reason, permissions);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 1);
        pickImageLauncher.launch(intent);
    }

    private void onPreviewEditClick(View view) {
        startEditText();
    }

    /**
     * Both launchers are registered here, before startEditText launches one. ActivityResult
     * launchers must be registered before the activity is started.
     */
    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.titleLayout);
        getBinding().titleBar.tvTitle.setText(defaultTitle);
        getBinding().titleBar.tvRight.setText("保存图片");
        getBinding().titleBar.tvRight.setTextColor(getColor(R.color.white));
        getBinding().titleBar.tvRight.setBackgroundResource(R.drawable.rect_theme_30);
        editTextLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {onEditTextResult(result);});
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {onPickResult(result);});
        textAdapter = new TextEditAdapter(this);
        textAdapter.setTextBeans(textBeans);
        getBinding().recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first page gets a 10dp left inset, so the row starts offset from the
                // edge without gaps between pages.
                int spaceInDp = Utils.dip2px(10.0f);  // 转换10dp为像素
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {  // 仅对第一个item添加左边距
                    outRect.set(spaceInDp, 0, 0, 0);  // 设置左右上下的边距
                }
            }
        });
        getBinding().recyclerView.setAdapter(textAdapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        bindClicks();
        cropPath = CommonConfig.getCropPath();
        // Opens the editor at once, so the first pages appear only after text is returned.
        startEditText();
    }

    /**
     * Crops to a fixed 9:16 ratio with free-style cropping off, capped at 750×1334, as
     * full-quality JPEG written to cropPath. The result returns through onActivityResult with
     * cropRequestCode.
     */
    public void cropImage(Uri sourceUri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.black));
        options.setStatusBarColor(getResources().getColor(R.color.black));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setFreeStyleCropEnabled(false);
        Uri destinationUri = Uri.fromFile(new File(cropPath));
        UCrop.of(sourceUri, destinationUri).withAspectRatio(9.0f, 16.0f).withMaxResultSize(750, 1334).withOptions(options).start(this, cropRequestCode);
    }

    /**
     * A successful crop sets imgId to -1 and imgUrl to cropPath, then redraws all pages. An error
     * shows a toast, and a cancel is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == cropRequestCode) {
            if (resultCode == RESULT_OK) {
                textBean.imgId = -1;
                textBean.imgUrl = cropPath;
                textAdapter.updateItem(textBean);
                textAdapter.notifyDataSetChanged();
            } else if (resultCode == UCrop.RESULT_ERROR) {
                showToast("裁剪失败");
            }
        }
    }
}
