/*
 * Runs an avatar editor built on a StickerView, with a picked photo as the base layer, optional
 * image overlays from a fetched grid or the picker, one text sticker, and a server-side restyle of
 * the photo. Every image sticker is tracked in stickerMap under an int key, and setStickerDrawable
 * is where they are swapped. Three tabs switch between the overlay grid, a text panel whose fonts
 * are fetched on first visit, and a style grid fetched the same way. Text edits, font picks, size
 * changes and color picks all go through updateText. Styling uploads the base photo once, then
 * caches the uploaded URL and each style's result in urlCache until a new photo is picked; saving
 * draws the StickerView into a bitmap.
 */
package com.quanera.twe.aiui.activity.year;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.View;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.reflect.TypeToken;
import com.quanera.twe.R;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.databinding.ActivityCreativeAvatarBinding;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.adapter.rv.CreativeAvatarRVAdapter;
import com.quanera.twe.aiui.adapter.rv.CreativeAvatarStyleRVAdapter;
import com.quanera.twe.aiui.adapter.rv.DurationOptionAdapter;
import com.quanera.twe.aiui.adapter.rv.FontListRVAdapter;
import com.quanera.twe.aiui.dialog.ColorPickerDialog;
import com.quanera.twe.aiui.dialog.LoadingDialog3;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.BaseNetListBean;
import com.quanera.twe.network.bean.CreativeAvatarStyleBean;
import com.quanera.twe.network.bean.DBMaterialBean;
import com.quanera.twe.network.bean.FontBean;
import com.quanera.twe.network.bean.StylizeResultBean;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.data.FontManager;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.UploadManager;
import com.quanera.twe.data.DownloadCallbacks;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.DownloadUtil;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.widget.colorpicker.ColorPickerListener;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import common.util.log.LogUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Views are reached through getBinding2(). initView wires the tabs, picker launcher, text input
 * and size bar, and later work is driven by those callbacks and by network responses.
 */
public class CreativeAvatarActivity extends BaseVBActivity<ActivityCreativeAvatarBinding> {

    private CreativeAvatarRVAdapter avatarAdapter;
    /**
     * Backing list of the overlay grid. Entry 0 is the add-image tile with id -999, and each later
     * entry holds a fetched URL with an id equal to its index in the response, so a URL tile sits
     * at adapter position id + 1.
     */
    private List<TextBean> avatarItems = new ArrayList<>();
    private androidx.activity.result.ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Tells the launcher callback which target a pick is for: 0 replaces the base photo and 1 sets
     * the overlay from the add tile. openPicker assigns it before the picker launches.
     */
    private int pickMode = 0;
    /**
     * Image stickers by key: -1 is the base photo, 0 is the overlay picked through the add tile,
     * and n ≥ 1 is the overlay for the grid tile at adapter position n. An empty map is read as
     * "no base photo yet", which blocks styling and overlays.
     */
    final HashMap<Integer, Sticker> stickerMap = new HashMap<>();
    /**
     * Read only when colorPicked is true, so the initial value never reaches the text sticker.
     */
    private int selectedColor = -1;
    private boolean colorPicked = false;
    /**
     * Single text size passed to the sticker as both max and min. It mirrors the seek bar progress
     * and also seeds that bar.
     */
    private int textSize = 15;
    private List<TextBean> tabs;
    private DurationOptionAdapter tabAdapter;
    RecyclerView fontList;
    private FontListRVAdapter fontAdapter;
    private CreativeAvatarStyleRVAdapter styleAdapter;
    /**
     * The one text sticker, or null while the input is empty, so the next non-empty input adds a
     * fresh sticker.
     */
    private TextSticker textSticker;
    private StickerView stickerView;
    private ColorPickerDialog colorPickerDialog;
    /**
     * Photo from the last mode-0 pick. Its path is the urlCache key for its uploaded URL.
     */
    private Media selectedMedia = null;
    /**
     * Holds two kinds of keys: a local photo path maps to that photo's uploaded URL, and a style
     * name maps to the styled image URL. Both kinds belong to the current photo, which is why the
     * map is cleared when a new base photo is picked.
     */
    private HashMap<String, String> urlCache = new HashMap<>();
    /**
     * Progress dialog for overlay downloads. It is created on the first download and also closed
     * by the dismissLoading override.
     */
    LoadingDialog3 loadingDialog;

    /**
     * 保存图片到相册
     *
     * @param view 点击保存按钮的视图
     */
    private void saveToGallery(View view) {
        // Without the permission, the user is sent to the permission request and nothing is saved,
        // so save must be tapped again afterwards.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> title = new ArrayList<>();
            title.add("存储权限用于存储照片，请同意授予权限!");
            ArrayList<String> permission = new ArrayList<>();
            permission.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, title, permission);
            return;
        }
        // The view is locked only around the capture and unlocked right after, so editing resumes.
        stickerView.setLocked(true);

        // createBitmap renders the current composite of photo, overlays and text, and that bitmap
        // is what goes to the gallery.
        FileUtil.saveImageToGallery2(this, stickerView.createBitmap());

        stickerView.setLocked(false);
        showToast("成功保存到相册");
    }

    @NonNull
    private static String pngFileName(String url) {
        // Downloads are written under this name and looked up under it, so an overlay URL fetched
        // once is found on disk by its URL alone.
        return FileUtil.extractFileNameByPath(url) + ".png";
    }

    /**
     * 应用风格
     *
     * @param styleBean 风格信息
     */
    private void applyStyle(CreativeAvatarStyleBean styleBean) {
        // With no image sticker there is no base photo, so the user is sent to pick one before any
        // style is applied.
        if (stickerMap.isEmpty()) {
            openPicker(0);
            showToast("请先选择头像图片");
        } else {
            // This style was already produced for the current photo, so the cached result is shown
            // again without a request.
            if (StringUtil.isNotEmpty(urlCache.get(styleBean.getDictName()))) {
                loadPreviewImage(urlCache.get(styleBean.getDictName()));
            } else {
                // If the photo was already uploaded, its URL is reused and the upload is skipped.
                String url = urlCache.get(selectedMedia.path);
                if (StringUtil.isNotEmpty(url)) {
                    stylize(url, styleBean.getDictName());
                } else {
                    // A random UUID names the upload. The string returned on success is cached
                    // against the photo path and passed straight to stylize as the image URL.
                    UUID uuid = UUID.randomUUID();
                    UploadManager.getInstance(this).upload(this, selectedMedia.path, uuid.toString(), new NetCallback() {
                        @Override
                        public void onSuccess(String json) {
                            LogUtil.d(json);
                            urlCache.put(selectedMedia.path, json);
                            stylize(json, styleBean.getDictName());
                        }

                        @Override
                        public void onFailed(String msg) {
                            LogUtil.d(msg);
                            showToast(msg);
                        }
                    });
                }
            }
        }
    }

    private void removeSticker(final int position) {
        // Keys with no sticker in the map are ignored, so deselecting a tile whose download never
        // completed leaves the view unchanged.
        final Sticker sticker = stickerMap.get(position);
        if (sticker != null) {
            stickerView.removeSticker(sticker);
        }
    }

    private void addStickerFromPath(String path, int position) {
        // Drawable.createFromPath returns null when the file can't be decoded, and
        // setStickerDrawable then only removes whatever sticker was at that key.
        setStickerDrawable(position, Drawable.createFromPath(path));
    }

    /**
     * Every caller passes the whole current input rather than a change, so repeated calls just
     * redraw the one text sticker with the latest font, size and color.
     */
    private void updateText(String input) {
        String fontPath = null;
        if (fontAdapter != null) {
            fontPath = CommonConfig.getFontPath() + fontAdapter.getSelectedFileName();
            LogUtil.d(fontAdapter.getItem(fontAdapter.getSelectedPosition()).getFontUrl());
            LogUtil.d(fontPath);
            LogUtil.d(FileUtil.isExist(fontPath) == false);
            // A remote font that isn't on disk yet is downloaded first. On success this method
            // runs again with the same input, and because the file now exists that second pass
            // renders. On error, the text stays as it was.
            if (!StringUtil.isEmpty(fontAdapter.getItem(fontAdapter.getSelectedPosition()).getFontUrl()) && FileUtil.isExist(fontPath) == false) {
                showLoading("请稍后...");
                FontManager.getInstance().downloadFont(fontAdapter.getSelectedFontPath(), fontAdapter.getSelectedFileName(), new DownloadCallbacks.DownloadListener() {
                    @Override
                    public void onSuccess(String path) {
                        dismissLoading();
                        updateText(input);
                    }

                    @Override
                    public void onError(String error) {
                        dismissLoading();
                        showToast(error);
                    }
                });
                return;
            }
        }
        // Empty input removes the sticker and clears the field. Otherwise the existing sticker is
        // updated in place, or one is created on first use.
        if (StringUtil.isNotEmpty(input)) {
            if (textSticker == null) {
                textSticker = new TextSticker(this);
                stickerView.addSticker(textSticker);
            }
            // With no font adapter, or no file at the path, the sticker keeps whatever typeface it
            // already had.
            if (StringUtil.isNotEmpty(fontPath) && FileUtil.isExist(fontPath)) {
                Typeface typeface = Typeface.createFromFile(fontPath);
                textSticker.setTypeface(typeface);
            }
            textSticker.setText(input);
            // Equal max and min pin the size, so resizeText can't scale the text to fit its
            // bounds.
            textSticker.setMaxTextSize(textSize);
            textSticker.setMinTextSize(textSize);
            // Until a color is picked the text falls back to the theme color.
            if (colorPicked) {
                textSticker.setTextColor(selectedColor);
            } else {
                textSticker.setTextColor(getColor(R.color.theme_color));
            }
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            stickerView.invalidate();
            textSticker.resizeText();
        } else {
            if (textSticker != null) {
                stickerView.removeSticker(textSticker);
                textSticker = null;
            }
        }
    }

    /**
     * Shows a styled result in previewImage and also as the base sticker. The listener hands the
     * loaded drawable to key -1, replacing the picked photo, and returning false lets Glide still
     * set it on the target. A failed load leaves the current base sticker in place.
     */
    private void loadPreviewImage(String path) {
        Glide.with(this).load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                setStickerDrawable(-1, resource);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(getBinding2().previewImage);
    }

    /**
     * 显示颜色选择器
     *
     * @param view 点击颜色选择按钮的视图
     */

    private void showColorPicker(View view) {
        // The dialog is built once with colorListener, and the instance returned by showDialog is
        // kept so later taps reopen the same dialog.
        if (colorPickerDialog == null) {
            int defaultColor = getResources().getColor(R.color.colorPrimary);
            ColorPickerDialog dialog = new ColorPickerDialog(this, defaultColor, false, colorListener);
            colorPickerDialog = dialog.showDialog();
        } else {
            colorPickerDialog.showDialog();
        }
    }

    private void openPicker(int mode) {
        // Recorded before the permission check. When permission is missing, nothing is launched
        // and the user has to tap again after granting it.
        pickMode = mode;
        if (!PermissionUtils.checkPermission(CreativeAvatarActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> title = new ArrayList<>();
            title.add("存储权限用于选择图片素材");
            ArrayList<String> permission = new ArrayList<>();
            permission.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(CreativeAvatarActivity.this, title, permission);
        } else {
            Intent intent = new Intent();
            intent.setClass(CreativeAvatarActivity.this, PickerActivity.class);
            // The picker is limited to one item, so the result loop normally handles a single
            // Media.
            intent.putExtra("select_mode", 100);
            intent.putExtra("max_select_count", 1);  //最大选择数量
            pickerLauncher.launch(intent);
        }
    }

    private void onTabClicked(BaseQuickAdapter helper, View view, int position) {
        tabAdapter.setSelectedPosition(position);
        switchTab(position);
    }

    private void switchTab(int position) {
        // The panel is chosen by the tab's id, not its position, and an id other than 0, 1 or 2
        // leaves visibility unchanged. The font and style tabs request their data on every visit,
        // and those loaders return at once after their adapter exists.
        TextBean textBean = (TextBean) tabAdapter.getItem(position);
        switch (textBean.id) {
            case 0:
                getBinding2().avatarList.setVisibility(View.VISIBLE);
                getBinding2().fontPanel.setVisibility(View.GONE);
                getBinding2().styleList.setVisibility(View.GONE);
                break;
            case 1:
                getBinding2().avatarList.setVisibility(View.GONE);
                getBinding2().fontPanel.setVisibility(View.VISIBLE);
                getBinding2().styleList.setVisibility(View.GONE);
                loadFonts();
                break;
            case 2:
                getBinding2().avatarList.setVisibility(View.GONE);
                getBinding2().fontPanel.setVisibility(View.GONE);
                getBinding2().styleList.setVisibility(View.VISIBLE);
                loadStyles();
                break;
        }
    }

    /**
     * Assigns the stickerView field that every sticker method reads, so it has to run before any
     * sticker is added.
     */
    private void initStickerView() {
        stickerView = getBinding2().stickerView;
        // The first icon drives ZoomIconEvent and the second drives FlipHorizontallyEvent. The
        // numbers are the icon positions handed to BitmapStickerIcon.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                3);
        deleteIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        scaleIcon.setIconEvent(new com.xiaopo.flying.sticker.FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon));

        stickerView.setBackgroundColor(getColor(R.color.transparent));
        stickerView.setLocked(false);

        stickerView.setConstrained(true);

        // The operation callbacks only log, and no field of this class changes on drag, zoom,
        // flip, click or delete.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

                LogUtil.d("onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                LogUtil.d("onStickerFlipped");

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                LogUtil.d("onStickerDeleted");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

                LogUtil.d("onStickerClicked");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                LogUtil.d("onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

                LogUtil.d("onStickerAdded");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

                LogUtil.d("onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                LogUtil.d("onStickerTouchedDown");
            }
        });
    }

    private void onAvatarPickClick(View view) {
        openPicker(0);
    }

    private void loadFonts() {
        // Fonts are requested only while fontAdapter is null. A rejected or failed response leaves
        // it null, so the next visit to the font tab retries.
        if (fontAdapter == null) {
            FontManager.getInstance().loadFontList(CreativeAvatarActivity.this, new DataCallback<BaseNetListBean<FontBean>>() {
                @Override
                public void onSuccess(BaseNetListBean<FontBean> array) {
                    // The response is dropped if the list view is missing, the activity is
                    // finishing, or the code isn't 200.
                    if (fontList != null && !isFinishing() && array != null && array.getCode() == 200) {
                        fontAdapter = new FontListRVAdapter();
                        fontAdapter.setFontDir(array.getData().getPrefixUrl());
                        fontAdapter.setList(array.getData().getRecord());
                        fontAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                LogUtil.d(GsonUtils.beanToJson(fontAdapter.getItem(position)));
                                fontAdapter.setSelectedPosition(position);
                                // Re-rendering with the new selection may first download that font
                                // through updateText.
                                updateText(getBinding2().textInput.getText().toString());
                            }
                        });
                        fontList.setAdapter(fontAdapter);
                        fontList.setLayoutManager(new GridLayoutManager(CreativeAvatarActivity.this, 4));
                        fontList.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                // Each cell gets a 10dp offset on its left and top, converted to
                                // pixels on every call.
                                int inspection = Utils.dip2px(CreativeAvatarActivity.this, 10.0F);
                                outRect.set(inspection, inspection, 0, 0);
                            }
                        });
                        // The saved selection from CommonSetting is applied after the list is
                        // filled.
                        fontAdapter.setSelectedPosition(CommonSetting.instance().getSrtPosition());
                    }
                }
            });
        }
    }

    /**
     * Asks the server for a styled copy of an uploaded image. A result counts only when
     * data.status is 1: its URL is cached under the style name and shown as the new base sticker.
     * A null body, null data or any other status gives a failure toast.
     */
    private void stylize(String url, String dictName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("imgUrl", url);
        params.put("styleName", dictName);
        // Loading is shown before the request and dismissed in both the success and failure
        // callbacks.
        showLoading("请稍后...");
        HttpClient.requestWithMap(CreativeAvatarActivity.this, "1087", params, new NetCallback() {
            @Override
            public void onSuccess(String json) {
                dismissLoading();
                BaseNetBean<StylizeResultBean> bean = GsonUtils.buildGson().fromJson(json, new TypeToken<BaseNetBean<StylizeResultBean>>() {
                }.getType());
                if (bean != null && bean.getData() != null && bean.getData().getStatus() == 1) {
                    urlCache.put(dictName, bean.getData().getPicUrl());
                    loadPreviewImage(bean.getData().getPicUrl());
                } else {
                    showToast("风格化失败");
                }
            }

            @Override
            public void onFailed(String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    private void bindClickListeners() {
        getBinding2().pickImageButton.setOnClickListener(view -> onPickClick(view));
        getBinding2().changeImageButton.setOnClickListener(view -> onAvatarPickClick(view));
        getBinding2().colorButton.setOnClickListener(view -> showColorPicker(view));
        getBinding2().saveButton.setOnClickListener(view -> saveToGallery(view));
    }

    /**
     * Download and lookup both use this directory and name, which is why loadImageSticker can add
     * the sticker from this path after a download.
     */
    private String localImagePath(String imageUrl) {
        String fileName = pngFileName(imageUrl);
        return CommonConfig.getImagePath() + fileName;
    }

    /**
     * 加载图片贴纸
     *
     * @param imageUrl 图片 URL
     * @param position 贴纸位置
     */
    private void loadImageSticker(String imageUrl, int position) {
        // Rejects a null or empty URL and negative keys, since -1 is reserved for the base photo.
        if (imageUrl == null || imageUrl.isEmpty() || position < 0) {
            showToast("无效的输入参数");
            return;
        }

        // An earlier download of the same URL is reused from disk without a network call.
        String localPath = localImagePath(imageUrl);
        if (FileUtil.isExist(localPath)) {
            addStickerFromPath(localPath, position);
        } else {
            try {
                // The dialog is created on the first download and reused afterwards.
                if (loadingDialog == null) {
                    synchronized (this) {
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog3(this);
                        }
                    }
                }
                // Progress starts at 0% and is updated from onDownloading.
                loadingDialog.showMessage("下载中:0%");
                // new URL throws for a malformed address, which lands in the catch below before
                // any download starts.
                DownloadUtil.get().download(new URL(imageUrl), CommonConfig.getImagePath(), pngFileName(imageUrl), new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        // Each download callback is posted to the UI thread before it touches
                        // views. The sticker is added under the key of the tapped tile.
                        runOnUiThread(() -> {
                            addStickerFromPath(localPath, position);
                            dismissLoading();
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {
                        runOnUiThread(() -> {
                            // Progress updates stop once the activity is finishing.
                            if (!isFinishing()) {
                                if (loadingDialog != null) {
                                    loadingDialog.showMessage("下载中:" + progress + "%");
                                }
                            }
                        });
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        runOnUiThread(() -> {
                            dismissLoading();
                            showToast("下载失败");
                            LogUtil.e(e.getMessage());

                        });
                    }
                });
            } catch (Exception e) {
                LogUtil.d(e.getMessage());
                showToast("下载请求失败");
            }
        }
    }

    private void loadStyles() {
        // Styles are fetched once. The click handler indexes response.getData() by position, which
        // is the same list handed to the adapter, so positions line up.
        if (styleAdapter == null) {
            // 填充适配器
            DataManager.getInstance().loadCreativeAvatarStyles(this, new DataCallback<BaseNetBean<List<CreativeAvatarStyleBean>>>() {
                @Override
                public void onSuccess(BaseNetBean<List<CreativeAvatarStyleBean>> response) {
                    styleAdapter = new CreativeAvatarStyleRVAdapter();
                    styleAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            CreativeAvatarStyleBean styleBean = response.getData().get(position);
                            applyStyle(styleBean);
                        }
                    });
                    styleAdapter.setList(response.getData());
                    getBinding2().styleList.setLayoutManager(new GridLayoutManager(CreativeAvatarActivity.this, 4));
                    getBinding2().styleList.setAdapter(styleAdapter);
                }
            });
        }
    }

    private void onPickClick(View view) {
        openPicker(0);
    }

    /**
     * 设置贴纸的 Drawable 资源
     *
     * @param position 贴纸位置
     * @param drawable Drawable 资源
     */
    private void setStickerDrawable(int position, Drawable drawable) {
        // Any sticker already at this key is removed first, so each key shows at most one sticker
        // in the view.
        Sticker existingSticker = stickerMap.get(position);
        if (existingSticker != null) {
            stickerView.removeSticker(existingSticker);
        }

        if (drawable != null) {
            com.xiaopo.flying.sticker.DrawableSticker newSticker = new com.xiaopo.flying.sticker.DrawableSticker(drawable);
            stickerMap.put(position, newSticker);

            // The base photo (-1) goes through a separate add call with a 0 argument and, once
            // shown, is sent below the other stickers. Overlays at 0 and at list positions are
            // added the same way.
            if (position == -1) {
                stickerView.addSticker(newSticker, 0);
                if (stickerView.getCurrentSticker() == newSticker) {
                    // The move happens only when the new sticker is already the current one. It
                    // was appended last, so moving index count-1 to layer 0 draws the photo under
                    // overlays and text.
                    stickerView.sendToLayer(stickerView.getStickerCount() - 1, 0);
                }
            } else if (position == 0) {
                stickerView.addSticker(newSticker);
            } else {
                stickerView.addSticker(newSticker);
            }
        }
    }


    /**
     * Fetches overlay URLs and rebuilds avatarItems with the add tile first. The adapter, click
     * handler and grid are created only on the first non-empty response with code 200.
     */
    private void loadAvatarList() {
        HttpClient.requestWithBody(CreativeAvatarActivity.this, "1086", "", new NetCallback() {
            @Override
            public void onSuccess(String json) {
                BaseNetBean<List<String>> bean = GsonUtils.buildGson().fromJson(json, new TypeToken<BaseNetBean<List<String>>>() {
                }.getType());
                if (bean.getCode() == 200) {
                    List<String> urls = bean.getData();

                    if (urls != null && !urls.isEmpty()) {

                        // 先清理
                        avatarItems.clear();
                        TextBean textBean = new TextBean();
                        textBean.imgId = R.mipmap.ic_add_image3;
                        textBean.id = -999;
                        avatarItems.add(textBean);

                        // 填充数据
                        for (int i = 0; i < urls.size(); i++) {
                            textBean = new TextBean();
                            textBean.imgUrl = urls.get(i);
                            textBean.id = i;
                            avatarItems.add(textBean);
                        }

                        if (avatarAdapter == null) {
                            avatarAdapter = new CreativeAvatarRVAdapter();
                            avatarAdapter.setList(avatarItems);
                            // A tap needs a base photo, and the selection is toggled before the
                            // new state is read. A selected URL tile downloads its overlay under
                            // its adapter position (the tile with id 2 sits at position 3, so key
                            // 3). A selected add tile opens the picker in mode 1, which fills key
                            // 0. Deselecting removes that key's sticker.
                            avatarAdapter.setOnItemClickListener((helper, view, position) -> {
                                if (stickerMap.isEmpty()) {
                                    openPicker(0);
                                    showToast("请先选择头像图片");
                                    return;
                                }
                                avatarAdapter.toggleSelected(position);
                                TextBean tag = (TextBean) avatarAdapter.getItem(position);
                                if (tag.selected) {
                                    if (tag.id != -999) {
                                        loadImageSticker(((TextBean) avatarAdapter.getItem(position)).getImgUrl(), position);
                                    } else {
                                        openPicker(1);
                                    }
                                } else {
                                    if (tag.id == -999) {
                                        // Puts back the add icon that a mode-1 pick had replaced
                                        // with the picked image.
                                        tag.imgId = R.mipmap.ic_add_image3;
                                        avatarAdapter.notifyItemChanged(position);
                                    }
                                    removeSticker(position);
                                }
                            });
                            getBinding2().avatarList.setLayoutManager(new GridLayoutManager(CreativeAvatarActivity.this, 4));
                            getBinding2().avatarList.setAdapter(avatarAdapter);
                        }
                    }

                }
            }
        });
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding2().titleBar.getRoot());
        getBinding2().titleBar.titleText.setText("创意头像");
        fontList = getBinding2().fontList;

        tabs = DataManager.getInstance().getTextEffects();
        tabAdapter = new DurationOptionAdapter(R.layout.item_creative_avatar_tab);
        tabAdapter.setList(tabs);
        tabAdapter.setOnItemClickListener((helper, view, position) -> {
            onTabClicked(helper, view, position);
        });
        getBinding2().tabList.setAdapter(tabAdapter);
        // One column per tab keeps every tab on a single row.
        getBinding2().tabList.setLayoutManager(new GridLayoutManager(this, tabs.size()));

        // Registration happens here because the Activity Result API requires launchers to be
        // registered before the activity is started.
        pickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new androidx.activity.result.ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult o) {
                // Only this result code is handled, so a cancel or any other code changes nothing.
                if (o.getResultCode() == 19901026) {
                    if (o.getData() != null) {
                        ArrayList<Media> selectValue = o.getData().getParcelableArrayListExtra("select_result");
                        if (selectValue != null) {
                            LogUtil.d(GsonUtils.beanToJson(selectValue));
                            if (!selectValue.isEmpty()) {
                                for (int i = 0; i < selectValue.size(); i++) {
                                    Media media = selectValue.get(i);
                                    DBMaterialBean dbMaterialBean = new DBMaterialBean();
                                    dbMaterialBean.setCorverurl(media.path);
                                    dbMaterialBean.setLocalPath(media.path);
                                    dbMaterialBean.setTitle(media.name);
                                    // Mode 0 makes the pick the base photo under key -1 and
                                    // empties urlCache, since cached uploads and styles refer to
                                    // the previous photo. The pick button is hidden once a photo
                                    // exists.
                                    if (pickMode == 0) {
                                        selectedMedia = media;
                                        addStickerFromPath(media.path, -1);
                                        urlCache.clear();
                                        getBinding2().pickImageButton.setVisibility(View.GONE);
                                    } else if (pickMode == 1) {
                                        // Mode 1 puts the pick at key 0 and turns adapter item 0,
                                        // the add tile, into a thumbnail of the picked file.
                                        // Clearing imgId stops the tile from carrying the add icon
                                        // resource.
                                        addStickerFromPath(media.path, 0);
                                        TextBean bean = (TextBean) avatarAdapter.getItem(0);
                                        bean.imgUrl = media.path;
                                        bean.imgId = 0;
                                        avatarAdapter.notifyItemChanged(0);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Every change re-renders through updateText with the full text, and clearing the field
        // removes the text sticker.
        getBinding2().textInput.setMaxLength(50);
        getBinding2().textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d("onTextChanged ::" + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d("afterTextChanged ::" + s.toString());
                updateText(s.toString());
            }
        });

        getBinding2().textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the text size and the text is redrawn live while
                // dragging. The value is persisted only when the drag ends.
                textSize = progress;
                getBinding2().textSizeText.setText(textSize + "");
                updateText(getBinding2().textInput.getText().toString());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                CommonSetting.instance().setSrtSize(textSize);
            }
        });
        // If this fires onProgressChanged, updateText runs before initStickerView assigns
        // stickerView. With an empty input it only touches the text sticker, which is still null.
        getBinding2().textSizeSeekBar.setProgress(textSize);

        // The avatar request is asynchronous, so stickerView is assigned and the buttons are bound
        // before its response can build the grid.
        loadAvatarList();
        initStickerView();
        bindClickListeners();
    }

    /**
     * Created with the activity and handed to the dialog on first open. A selection stores the
     * color, sets colorPicked so updateText stops using the theme color, and repaints the preview
     * swatch and the text.
     */
    private ColorPickerListener colorListener = new ColorPickerListener() {
        @Override
        public void onColorSelected(ColorPickerDialog dialog, int color) {
            LogUtil.d(colorPickerDialog.getPickedColor());
            selectedColor = color;
            colorPicked = true;
            getBinding2().colorPreview.setBackgroundColor(selectedColor);
            updateText(getBinding2().textInput.getText().toString());
        }

        @Override
        public void onColorChanged(ColorPickerDialog dialog, int color) {

        }

        @Override
        public void onDialogDismissed(ColorPickerDialog dialog) {

        }
    };

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        if (!isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }
}
