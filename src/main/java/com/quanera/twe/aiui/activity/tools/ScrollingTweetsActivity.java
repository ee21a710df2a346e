/*
 * Lets the user turn edited text into a scrolling text video. On start the activity opens the text
 * editor and shows the returned text in the content view. Three dialogs change the background, the
 * text style and the frame rate. Every dialog and list callback writes into the one shared
 * tweetBean and then re-applies it to the views through applyTweetStyle. Generating runs on a
 * worker thread: it captures the text view and the preview as PNGs on the main thread, builds a
 * DBWorkInfo and hands it to GenerationTaskManager, whose callback shows the result dialog.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hjq.toast.Toaster;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.baseutils.image.ImageLoadHelper;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.aiui.dialog.DialogCallbacks;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.adapter.rv.ColorAdapter;
import com.quanera.twe.aiui.adapter.rv.GraphicPictureBackdropRVAdapter;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.aiui.dialog.FontDialog;
import com.quanera.twe.aiui.dialog.FrameRateDialog;
import com.quanera.twe.data.CoinBalance;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.FontManager;
import com.quanera.twe.data.GenerationTaskManager;
import com.quanera.twe.data.TaskExecutor;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.viewbinding.ActivityScrollingTweetsBinding;
import com.yalantis.ucrop.UCrop;
import common.util.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;

public class ScrollingTweetsActivity extends BaseVBActivity<ActivityScrollingTweetsBinding> {

    private final String title = "滚动推文";
    /**
     * Shared style state. Background, alpha, font and padding callbacks all write into this single
     * instance, and applyTweetStyle reads every field each time, so the preview always reflects
     * the latest choice from any dialog. frameRate is only read later, when generateVideo copies
     * it into the task.
     */
    private TextBean tweetBean = new TextBean();
    /**
     * Both dialog builders are created on first open and kept. Reopening shows the same dialog
     * with whatever values the user last set in it.
     */
    private FontDialog.Builder textSettingDialog;
    /**
     * Holds the frame rate dialog. Its music label is set when the dialog is created and again by
     * updateMusicLabel whenever a "music" refresh event arrives.
     */
    private FrameRateDialog.Builder musicDialog;
    private ActivityResultLauncher<Intent> editTextLauncher;

    /**
     * Last text returned by the editor, seeded from the launching intent. If it is still empty
     * when the first edit is cancelled, onEditTextResult finishes the activity.
     */
    private String text;
    /**
     * Passed to UCrop.start and matched in onActivityResult. Crop results come back through the
     * legacy onActivityResult path, not through either registered launcher.
     */
    private int cropRequestCode = 1000;
    /**
     * Output file for every crop. It is set in initView before any crop can start, and becomes
     * tweetBean.imgUrl once a crop succeeds.
     */
    private String cropPath;
    private ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Created on first use by showBackgroundDialog together with its two adapters, then reused.
     */
    private BottomDialog.Builder<BottomDialog.Builder<?>> backgroundDialog;

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding2().titleBar.toolbar);
        // Registered here and unregistered in onDestroy, so onRefresh receives "refresh" events
        // only while the activity is alive.
        RxBus.get().register(this);

        getBinding2().titleBar.tvTitle.setText(title);
        getBinding2().titleBar.tvRight.setText("生成视频");
        getBinding2().titleBar.tvRight.setTextColor(getColor(R.color.white));
        getBinding2().titleBar.tvRight.setBackgroundResource(R.drawable.rect_theme_30);

        Intent intent = getIntent();
        if (intent != null) {
            text = intent.getStringExtra("key");
        }
        // Both launchers must be registered while initView runs, because registerForActivityResult
        // throws once the activity has reached STARTED. launchEditText below also needs
        // editTextLauncher to be set already.
        registerEditTextLauncher();
        registerPickerLauncher();

        // post() defers these calls until after the first layout pass. Without it the measured
        // sizes would still be 0 and the views would get a width of 0.
        getBinding2().editLayout.post(this::adjustImageHeight);
        getBinding2().previewLayout.post(this::adjustPreviewSize);
        getBinding2().textLayout.post(this::logTextSize);
        bindListeners();
        cropPath = CommonConfig.getCropPath();
        // Opens the editor at once. The activity body stays on its empty layout until the editor
        // returns text.
        launchEditText();
    }

    /**
     * 注册文本编辑页面返回的处理逻辑
     */
    private void registerEditTextLauncher() {
        editTextLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onEditTextResult
        );
    }

    /**
     * 注册图片选择页面返回的处理逻辑
     */
    private void registerPickerLauncher() {
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onPickResult
        );
    }

    /**
     * 绑定所有按钮的点击事件
     */
    private void bindListeners() {
        getBinding2().titleBar.tvRight.setOnClickListener(this::onGenerateClick);
        getBinding2().editLayout.setOnClickListener(this::onEditClick);
        getBinding2().btnEditText.setOnClickListener(this::onEditTextClick);
        getBinding2().btnBackground.setOnClickListener(this::onBackgroundClick);
        getBinding2().btnTextSetting.setOnClickListener(this::onTextSettingClick);
        getBinding2().btnFrameRate.setOnClickListener(this::onFrameRateClick);
    }

    /**
     * 启动编辑页面
     */
    private void launchEditText() {
        Intent intent = new Intent(this, EditeTextActivity.class);
        // The current text goes out under "key", so the editor starts from it. The edited text
        // comes back under the same key.
        intent.putExtra("key", text);
        editTextLauncher.launch(intent);
    }

    /**
     * 处理编辑页面返回结果
     */
    private void onEditTextResult(ActivityResult result) {
        // On RESULT_OK the empty placeholder is swapped for the text layout. A result with no data
        // changes nothing. A cancel keeps any existing text and closes the activity only when
        // there is no text at all yet.
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();
            if (intent == null) return;
            text = intent.getStringExtra("key");
            LogUtil.d(text);
            getBinding2().emptyLayout.setVisibility(View.GONE);
            getBinding2().textLayout.setVisibility(View.VISIBLE);
            getBinding2().tvContent.setText(text);
        } else if (StringUtil.isEmpty(text)) {
            finish();
        }
    }

    /**
     * 点击编辑按钮，启动编辑页面
     */
    private void onEditClick(View view) {
        launchEditText();
    }

    /**
     * 点击编辑文本按钮，启动编辑页面
     */
    private void onEditTextClick(View view) {
        launchEditText();
    }

    /**
     * 点击背景设置按钮，显示背景设置弹窗
     */
    private void onBackgroundClick(View view) {
        showBackgroundDialog();
    }

    /**
     * 显示背景设置弹窗，包含图片、颜色、透明度设置
     */
    private void showBackgroundDialog() {
        // The dialog, its adapters and its listeners are built once, so the selected tab and the
        // slider position persist between opens.
        if (backgroundDialog == null) {
            backgroundDialog = new BottomDialog.Builder<>(this);
            backgroundDialog.setContentView(R.layout.dialog_graphic_picture_background_setting)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(R.style.BottomAnimStyle)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true);
            // 获取图片/颜色切换 TextView 和 RecyclerView
            TextView imageTab = (TextView) backgroundDialog.findViewById(R.id.img_bg_tv);
            TextView colorTab = (TextView) backgroundDialog.findViewById(R.id.color_bg_tv);
            RecyclerView imageList = (RecyclerView) backgroundDialog.findViewById(R.id.recycler_view);
            RecyclerView colorList = (RecyclerView) backgroundDialog.findViewById(R.id.recycler_view_color);
            // 获取透明度滑动条和显示数值的 TextView
            TextView speedText = (TextView) backgroundDialog.findViewById(R.id.tv_speed);
            SeekBar speedBar = (SeekBar) backgroundDialog.findViewById(R.id.sb_speed);
            GraphicPictureBackdropRVAdapter imageAdapter = createImageAdapter();
            ColorAdapter colorAdapter = createColorAdapter();
            // 设置图片列表
            imageList.setAdapter(imageAdapter);
            // Background images use 3 columns; the color swatches below use 12.
            imageList.setLayoutManager(new GridLayoutManager(this, 3));
            // 设置颜色列表
            colorList.setAdapter(colorAdapter);
            colorList.setLayoutManager(new GridLayoutManager(this, 12));

            // 默认“图片”模式被选中
            Utils.setBottomDrawable(this, imageTab, R.drawable.rect_black_7, 40, 10);
            colorTab.setCompoundDrawables(null, null, null, null);
            imageTab.setTypeface(null, Typeface.BOLD);
            colorTab.setTypeface(null, Typeface.NORMAL);
            // 设置滑动条监听器，更新透明度
            speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress is divided by 100, so a progress of 40 becomes alpha 0.4, while the
                    // label shows the raw 40. The value is stored on every move, but the preview
                    // is re-applied only when the thumb is released.
                    tweetBean.alpha = progress / 100F;
                    speedText.setText(String.valueOf(progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    refreshPreview(false);
                }
            });
            // 设置关闭按钮点击事件
            backgroundDialog.setOnClickListener(R.id.iv_close,
                    (dialog, view) -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    });
            // The tab listeners switch the underline and the bold style, and show exactly one of
            // the two lists.
            backgroundDialog.setOnClickListener(R.id.img_bg_tv, (dialog, view) -> {
                        Utils.setBottomDrawable(this, imageTab, R.drawable.rect_black_7, 40, 10);
                        colorTab.setCompoundDrawables(null, null, null, null);
                        imageTab.setTypeface(null, Typeface.BOLD);
                        colorTab.setTypeface(null, Typeface.NORMAL);
                        imageList.setVisibility(View.VISIBLE);
                        colorList.setVisibility(View.GONE);
                    })
                    .setOnClickListener(R.id.color_bg_tv, (dialog, view) -> {
                        Utils.setBottomDrawable(this, colorTab, R.drawable.rect_black_7, 40, 10);
                        imageTab.setCompoundDrawables(null, null, null, null);
                        imageTab.setTypeface(null, Typeface.NORMAL);
                        colorTab.setTypeface(null, Typeface.BOLD);
                        colorList.setVisibility(View.VISIBLE);
                        imageList.setVisibility(View.GONE);
                    })
                    // 设置确定按钮点击事件
                    .setOnClickListener(R.id.tv_ok, (dialog, view) -> {
                        // OK only closes the dialog. Every pick has already been applied to
                        // tweetBean and the preview at click time.
                        dialog.dismiss();
                    });
        }
        backgroundDialog.show();
    }

    /**
     * 创建图片背景列表适配器
     */
    @NonNull
    private GraphicPictureBackdropRVAdapter createImageAdapter() {
        GraphicPictureBackdropRVAdapter imageAdapter = new GraphicPictureBackdropRVAdapter();
        // Preset items come from DataManager. The item with id -1 is the custom-image entry that
        // onBackgroundItemClick treats specially.
        imageAdapter.setList(DataManager.getInstance().getBackgroundPresets());
        imageAdapter.setOnItemClickListener((baseAdapter, view1, position1) -> onBackgroundItemClick(imageAdapter, baseAdapter, view1, position1));
        return imageAdapter;
    }

    /**
     * 图片背景列表点击事件
     */
    private void onBackgroundItemClick(GraphicPictureBackdropRVAdapter imageAdapter, BaseQuickAdapter baseAdapter, View view1, int position1) {
        TextBean textBean = imageAdapter.getItem(position1);
        // id -1 opens the picker for a custom image. Any other preset copies its drawable id and
        // url. colorStr is left untouched, but applyTweetStyle checks the image fields first, so a
        // chosen preset wins over an earlier color.
        if (textBean.id == -1) {
            requestPickImage();
        } else {
            tweetBean.imgId = textBean.imgId;
            tweetBean.imgUrl = textBean.imgUrl;
            applyTweetStyle();
        }
    }

    /**
     * 请求选择图片（用于自定义背景）
     */
    private void requestPickImage() {
        // Without the permission, the user is sent to the permission flow and the picker is not
        // opened, so they must tap the entry again afterwards.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> permisionList = new ArrayList<>();
            permisionList.add("存储权限用于选择图片素材");
            ArrayList<String> permissionStr = new ArrayList<>();
            permissionStr.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, permisionList, permissionStr);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, PickerActivity.class);
            intent.putExtra("select_mode", 100);
            // Only one item can be selected, and onPickResult reads only the first entry of the
            // result list.
            intent.putExtra("max_select_count", 1);
            pickerLauncher.launch(intent);
        }
    }

    /**
     * 处理图片选择结果
     */
    private void onPickResult(ActivityResult result) {
        // Only this exact result code counts as a finished pick. Any other code, including a plain
        // back press, is ignored.
        if (result.getResultCode() == 19901026) {
            Intent intent = result.getData();
            ArrayList<Media> selectList = intent.getParcelableArrayListExtra("select_result");
            if (selectList != null && !selectList.isEmpty()) {
                // The picked file path becomes a file Uri and goes straight to cropping. The
                // background changes only after onActivityResult sees a successful crop.
                String img = selectList.get(0).path;
                Uri uri = Uri.fromFile(new File(img));
                startCrop(uri);
            }
        }
    }

    /**
     * 创建颜色背景列表适配器
     */
    @NonNull
    private ColorAdapter createColorAdapter() {
        ColorAdapter colorAdapter = new ColorAdapter();
        colorAdapter.setList(DataManager.getInstance().getColorOptions());
        colorAdapter.setOnItemClickListener((baseAdapter, view1, position1) -> onColorPicked(colorAdapter, baseAdapter, view1, position1));
        return colorAdapter;
    }

    /**
     * 颜色背景点击事件
     */
    private void onColorPicked(ColorAdapter colorAdapter, BaseQuickAdapter baseAdapter, View view1, int position1) {
        // The item's title holds the color string that applyTweetStyle passes to Color.parseColor.
        // imgId is set to -1 and imgUrl is cleared so that applyTweetStyle falls through both
        // image branches to the color branch.
        TextBean item = (TextBean) colorAdapter.getItem(position1);
        tweetBean.colorStr = item.title;
        tweetBean.imgId = -1;
        tweetBean.imgUrl = "";
        LogUtil.d(tweetBean.colorStr);
        applyTweetStyle();
    }

    /**
     * 点击帧率设置按钮，显示帧率设置弹窗
     */
    private void onFrameRateClick(View view) {
        showFrameRateDialog();
    }

    /**
     * 显示帧率设置弹窗
     */
    private void showFrameRateDialog() {
        if (musicDialog == null) {
            musicDialog = new FrameRateDialog.Builder(this);
            musicDialog.setListener(new FrameRateDialog.OnListener() {
                @Override
                public void onFrameRateChanged(int frameRate) {
                    // Re-applying the style leaves the preview unchanged here, because
                    // applyTweetStyle does not read frameRate. The value only matters when
                    // generateVideo copies it into dbWorkInfo.frameRate.
                    tweetBean.frameRate = frameRate;
                    refreshPreview(false);
                }
            });
            // The label is filled once when the dialog is created. Later changes arrive through
            // onRefresh.
            updateMusicLabel(); // 初始化音乐标签
        }
        musicDialog.show();
    }

    /**
     * 更新音乐标签，显示当前音乐和音量
     */
    private void updateMusicLabel() {
        // Before the dialog exists there is nothing to update. The label is filled when the dialog
        // is created, so an early event loses nothing.
        if (musicDialog == null) return;

        String soundName = CommonSetting.instance().getBackgroundMusicName();
        // "无" replaces the name when it is empty or background music is switched off. For example,
        // a stored name with the switch off still yields "无 | 音量：" followed by the volume.
        if (StringUtil.isEmpty(soundName) || !CommonSetting.instance().getIsBackgroundMusic()) {
            soundName = "无";
        }
        String label = String.format("%s | 音量：%s", soundName, CommonSetting.instance().getBackgroundMusicVolume());
        musicDialog.setMusicLabel(label);
    }

    /**
     * 点击文本设置按钮，显示文本设置弹窗
     */
    private void onTextSettingClick(View view) {
        showTextSettingDialog();
    }

    /**
     * 显示文本设置弹窗，包含字体、颜色、行距等设置
     */
    private void showTextSettingDialog() {
        if (textSettingDialog == null) {
            textSettingDialog = new FontDialog.Builder(this);
            // The text dialog cannot be dismissed by back or by an outside touch, only by its own
            // controls.
            textSettingDialog.setCancelable(false);
            textSettingDialog.setCanceledOnTouchOutside(false);
            textSettingDialog.setListener(new FontDialog.OnListener() {
                @Override
                public void onFontSizeChanged(int fontSize) {
                    // fontSize is kept in sp. applyTweetStyle converts it with Utils.sp2px and
                    // sets the size in pixels.
                    tweetBean.fontSize = fontSize;
                    refreshPreview(true);
                }

                @Override
                public void onLineIntervalChanged(int lineInterval) {
                    tweetBean.lineInterval = lineInterval;
                    refreshPreview(true);
                }

                @Override
                public void onFontIntervalChanged(int fontInterval) {
                    tweetBean.fontInterval = fontInterval;
                    refreshPreview(true);
                }

                @Override
                public void onFontColorChanged(String color) {
                    LogUtil.d("color = " + color);
                    tweetBean.fontColorStr = color;
                    refreshPreview(false);
                }

                @Override
                public void onTextDirectionChanged(int direction) {
                }

                @Override
                public void onFontSelected(TextBean textBean) {
                    tweetBean.ttfId = textBean.ttfId;
                    // The font file is looked up in the cache directory under the item's title.
                    // applyTweetStyle applies it only if that file exists, so a missing file
                    // leaves the current typeface.
                    tweetBean.fontPath = new File(getCacheDir(), textBean.title).getAbsolutePath();
                    refreshPreview(true);
                }

                @Override
                public void onPaddingChanged(int top, int left, int right) {
                    // Padding values are in dp and are converted by Utils.dip2px. The bottom
                    // padding is always set to 0.
                    tweetBean.top = top;
                    tweetBean.left = left;
                    tweetBean.right = right;
                    refreshPreview(true);
                }
            });
        }
        textSettingDialog.show();
    }

    /**
     * 处理生成视频按钮点击
     */
    private void onGenerateClick(View view) {
        // Checks run in a fixed order: storage permission, non-empty text, no task already
        // running, login, then VIP. The first failing check returns without starting anything.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> permisionList = new ArrayList<>();
            permisionList.add("存储权限用于保存生成的视频!");
            ArrayList<String> permissionStr = new ArrayList<>();
            permissionStr.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, permisionList, permissionStr);
            return;
        }
        // The text is read from the displayed view rather than the text field, so it is exactly
        // what will be captured.
        final String txt = getBinding2().tvContent.getText().toString(); // 获取当前文本
        if (StringUtil.isEmpty(txt)) {
            showToast("生成失败，请输入内容");
            return;
        }
        // 检查是否有正在执行的任务
        if (GenerationTaskManager.getInstance().isTaskRunning()) {
            Toaster.show("已有正在执行的任务");
            return;
        }
        // 检查用户是否已登录
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        // 检查用户是否是VIP
        if (VipManager2.getInstance().isVip()) {
            // The loading dialog is dismissed only by handleSuccess or handleFailure.
            // generateVideo blocks while waiting for each capture, so it runs on the executor to
            // keep the main thread free.
            showLoading("请稍后...");
            TaskExecutor.getExecutor().execute(() -> generateVideo(txt));
            // The usage event is recorded when the task is submitted, before its outcome is known.
            UmengUtil.useEventMapUserUse(UserManager.userId, "成功", "滚动推文");
        } else {
            Utils.goVipCenter(this, 0);
        }
    }

    /**
     * 生成视频，保存背景和文本图片，创建任务并处理结果
     */
    private void generateVideo(String txt) {
        // 捕获并保存文本视图的 Bitmap
        Bitmap bitmap = captureOnUiThread(getBinding2().tvContent);
        if (null != bitmap) {
            FileUtil.saveBitmapToFile(bitmap, Bitmap.CompressFormat.PNG, CommonConfig.getChatTweetImagePath());
        } else {
            LogUtil.d("bitmap is null");
        }
        //保存背景
        bitmap = captureOnUiThread(getBinding2().previewLayout);
        if (null != bitmap) {
            FileUtil.saveBitmapToFile(bitmap, Bitmap.CompressFormat.PNG, CommonConfig.getChatTweetImageBgPath());
        } else {
            LogUtil.d("bitmap is null");
        }
        // 构建任务信息
        DBWorkInfo dbWorkInfo = new DBWorkInfo();
        dbWorkInfo.txt = txt;
        dbWorkInfo.userId = UserManager.userId;
        dbWorkInfo.status = "5";
        dbWorkInfo.frameRate = tweetBean.frameRate;
        // The stored music path holds ";"-separated parts, and the second part is used. For
        // example, "a;/sdcard/x.mp3" gives "/sdcard/x.mp3". With no separator, or with a file that
        // does not exist, no bgm path or volume is set.
        if (CommonSetting.instance().getIsBackgroundMusic()) {
            String path = CommonSetting.instance().getBackgroundMusicPath();
            String[] strings = path.split(";");
            if (null != strings && strings.length > 1) {
                //取第二个配乐
                path = strings[1];
                if (FileUtil.isExist(path)) {
                    dbWorkInfo.bgmPath = path;
                    dbWorkInfo.bgmVolume = CommonSetting.instance().getBackgroundMusicVolume() + "";
                }
            }

        }
        // Ratio and resolution always come from the first ratio option; nothing on this screen
        // lets the user choose them.
        TextBean textBean = (TextBean) DataManager.getInstance().getRatioOptions().get(0);
        dbWorkInfo.videoRatio = textBean.radio;
        dbWorkInfo.resolution = textBean.resolution;
        boolean isSrt = CommonSetting.instance().getIsSrt();
        // Subtitle fields are filled only when the subtitle setting is on; otherwise they stay at
        // their DBWorkInfo defaults.
        if (isSrt) {
            dbWorkInfo.videoSubtitle = FontManager.getInstance().getSubtitle();
            dbWorkInfo.videoSubtitlePosition = "";
            dbWorkInfo.videoSubtitleColor = CommonSetting.instance().getSrtColor() + "";
            dbWorkInfo.videoSubtitleSize = CommonSetting.instance().getSrtSize() + "";
        }
        dbWorkInfo.imagesUrl = CommonConfig.getChatTweetImagePath();
        dbWorkInfo.type = 5;
        // 创建任务
        GenerationTaskManager.getInstance().addTask(dbWorkInfo);
        GenerationTaskManager.getInstance().startTask(dbWorkInfo, 0.5625f, new NetCallback() {
            @Override
            public void onSuccess(String url) {
                // Result handling moves to the main thread before dismissing the loading dialog
                // and showing dialogs.
                runOnUiThread(() -> handleSuccess(url));
            }

            @Override
            public void onFailed(String message) {
                showToast(message);
                runOnUiThread(() -> handleFailure());
            }

            private void handleSuccess(String url) {
                LogUtil.d(url);
                dismissLoading();
                // Confirming the result dialog saves the video to the media store, but only after
                // it passes the permission, login and VIP-or-coins checks below.
                AgreementDialogs.showVideoResultDialog(ScrollingTweetsActivity.this, url, new DialogCallbacks.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (!PermissionUtils.checkPermission(ScrollingTweetsActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                            ArrayList<String> permisionList = new ArrayList<>();
                            permisionList.add("存储权限用于保存混音后的视频!");
                            ArrayList<String> permissionStr = new ArrayList<>();
                            permissionStr.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                            Utils.goPermission(ScrollingTweetsActivity.this, permisionList, permissionStr);
                        } else {
                            if (!UserManager.getInstance().isLogin()) {
                                Utils.goLogin(ScrollingTweetsActivity.this);
                                return;
                            }
                            // Saving is allowed for VIPs, or for anyone with a positive coin
                            // balance. A balance of 0 or less without VIP shows the upgrade prompt
                            // instead.
                            if (!VipManager2.getInstance().isVip() && CoinBalance.getInstance().getBalance() <= 0) {
                                if (!Utils.isFastDoubleClick(500)) {
                                    Utils.showTip(ScrollingTweetsActivity.this, "使用此功能需要开通VIP会员!", "取消", "开通", new FloxboxItemListener() {
                                        @Override
                                        public void onItemsClick(int position) {
                                            // Only position 1 opens the VIP center; any other
                                            // choice just closes the prompt.
                                            if (position == 1) {
                                                Utils.goVipCenter(ScrollingTweetsActivity.this, 0);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // The returned url is used as a local file path for the media
                                // store copy.
                                File saveFile = new File(url);
                                FileUtil.saveToMediaStore(saveFile, ScrollingTweetsActivity.this);
                            }
                        }
                    }
                });
            }

            private void handleFailure() {
                dismissLoading();
            }
        });
    }

    /**
     * 在主线程捕获视图的 Bitmap，并等待结果
     */
    private Bitmap captureOnUiThread(View view) {
        // The FutureTask lets the worker thread wait in get() until the main thread has drawn the
        // view. Any failure, including one thrown while drawing, is caught and returns null.
        FutureTask<Bitmap> task = new FutureTask<>(() -> captureBitmap(view));
        runOnUiThread(task);
        try {
            return task.get();
        } catch (Exception e) {
            LogUtil.d("capture failed: " + e);
            return null;
        }
    }

    /**
     * 捕获视图的 Bitmap
     */
    @NonNull
    private Bitmap captureBitmap(View view) {
        LogUtil.d(getBinding2().previewLayout.getMeasuredHeight() + "--" + getBinding2().previewLayout.getMeasuredWidth());
        LogUtil.d("width2=" + view.getWidth() + ",height2=" + view.getHeight());
        // Measured sizes are used. If either is 0, Bitmap.createBitmap throws inside the
        // FutureTask, which turns into the null return of captureOnUiThread.
        int width2 = view.getMeasuredWidth();
        int height2 = view.getMeasuredHeight();
        LogUtil.d("width2=" + width2 + ",height2=" + height2);
        Bitmap bitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw() renders the view with its background and children into the bitmap at its current
        // size.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 应用推文样式到视图
     */
    private void applyTweetStyle() {
        // 设置背景（图片或颜色）
        LogUtil.d(getBinding2().previewLayout.getMeasuredHeight() + "--" + getBinding2().previewLayout.getMeasuredWidth());
        // Precedence is a drawable id (neither -1 nor 0), then a non-blank url, then a color. For
        // example, after a crop imgId is -1 and imgUrl is cropPath, so the url branch loads the
        // cropped file. After a color pick both image fields are cleared, so the color is used.
        if (tweetBean.imgId != -1 && tweetBean.imgId != 0) {
            getBinding2().backgroundView.setBackgroundResource(tweetBean.imgId);
        } else {
            if (StringUtil.isNotBlank(tweetBean.imgUrl)) {
                ImageLoadHelper.with(this).placeholder(tweetBean.imgId).load(tweetBean.imgUrl).into(getBinding2().backgroundView);
            } else if (StringUtil.isNotBlank(tweetBean.colorStr)) {
                getBinding2().backgroundView.setBackgroundColor(Color.parseColor(tweetBean.colorStr));
            }
        }
        // 设置背景透明度
        getBinding2().backgroundView.setAlpha(tweetBean.alpha);
        // 设置字体大小
        getBinding2().tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(tweetBean.fontSize));
        // 设置字体颜色
        if (StringUtil.isNotEmpty(tweetBean.fontColorStr)) {
            getBinding2().tvContent.setTextColor(Color.parseColor(tweetBean.fontColorStr));
        }
        // 设置字间距
        if (tweetBean.fontInterval != -1) {
            // -1 means the value is unset. Letter spacing is measured in ems, so fontInterval 10
            // gives 10 / 50 = 0.2 em.
            getBinding2().tvContent.setLetterSpacing(tweetBean.fontInterval / 50F);
        }
        // 设置行距（包括行与行的间隔）
        if (tweetBean.lineInterval != -1) {
            // lineInterval is added to each line in pixels, with the multiplier left at 1; -1
            // means unset.
            getBinding2().tvContent.setLineSpacing(tweetBean.lineInterval, 1);
        }
        // 设置字体（字体文件在缓存目录下，以字体名为文件名）
        if (StringUtil.isNotEmpty(tweetBean.fontPath) && new File(tweetBean.fontPath).isFile()) {
            // The typeface is re-created from the file on every call, so a newly selected font
            // file replaces the old one.
            getBinding2().tvContent.setTypeface(Typeface.createFromFile(tweetBean.fontPath));
        }
        getBinding2().tvContent.setPadding(Utils.dip2px(tweetBean.left), Utils.dip2px(tweetBean.top), Utils.dip2px(tweetBean.right), 0);
    }

    /**
     * 刷新文本预览
     */
    private void refreshPreview(boolean flag) {
        // Re-applies every style field at once, so any single change re-renders the whole preview.
        applyTweetStyle();
    }

    /**
     * 调整预览视图的大小，确保其宽度为高度的 9/16
     */
    private void adjustPreviewSize() {
        // 获取预览视图的高度
        int parentHeight = getBinding2().previewLayout.getMeasuredHeight();
        int measuredWidth = getBinding2().previewLayout.getMeasuredWidth();
        // 计算调整后的宽度（宽高比为 9:16）
        int adjustedWidth = (int) ((parentHeight / 16f) * 9);
        LogUtil.d(parentHeight + "--width = " + adjustedWidth + "--measuredWidth = " + measuredWidth);
        // 更新视图的 LayoutParams
        ViewGroup.LayoutParams layoutParams = getBinding2().previewLayout.getLayoutParams();
        layoutParams.width = adjustedWidth;  // 设置宽度
        layoutParams.height = parentHeight; // 保持高度
        getBinding2().previewLayout.setLayoutParams(layoutParams);
        // This log still shows the old measurements, because the new layout params take effect
        // only on the next layout pass.
        LogUtil.d(getBinding2().previewLayout.getMeasuredHeight() + "--" + getBinding2().previewLayout.getMeasuredWidth());
    }

    /**
     * 调整图片容器的宽度，使其为高度的 9/16
     */
    private void adjustImageHeight() {
        int measuredHeight = getBinding2().editLayout.getMeasuredHeight();
        // Same 9/16 rule as adjustPreviewSize, but only the width is changed; the height keeps its
        // layout value.
        int width = (int) ((measuredHeight / 16f) * 9);
        LogUtil.d(measuredHeight + "--" + width);
        ViewGroup.LayoutParams params = getBinding2().editLayout.getLayoutParams();
        params.width = width;
        getBinding2().editLayout.setLayoutParams(params);
    }

    /**
     * 记录文本视图的测量尺寸
     */
    private void logTextSize() {
        int measuredHeight = getBinding2().textLayout.getMeasuredHeight();
        int measuredWidth = getBinding2().textLayout.getMeasuredWidth();
        LogUtil.d("measuredHeight = " + measuredHeight + ";measuredWidth = " + measuredWidth);
    }

    /**
     * 注销 RxBus 订阅
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in initView, so the bus keeps no reference
        // to a destroyed activity.
        RxBus.get().unregister(this);
    }

    /**
     * 处理 RxBus 事件，刷新音乐标签
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent e) {
        // Only "music" refresh events are handled here; they update the frame rate dialog's label.
        // Other types are ignored.
        if (e.type.equals("music")) {
            updateMusicLabel();
        }
    }

    /**
     * 处理裁剪结果，将裁剪后的图片设为背景
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only cropRequestCode results are crops. On RESULT_OK, imgId -1 sends applyTweetStyle to
        // the url branch, which loads the cropped file at cropPath.
        if (requestCode == cropRequestCode) {
            if (resultCode == RESULT_OK) {
                tweetBean.imgId = -1;
                tweetBean.imgUrl = cropPath;
                applyTweetStyle();
            }
        }
    }

    /**
     * 启动图片裁剪界面
     */
    public void startCrop(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.black));
        options.setStatusBarColor(getResources().getColor(R.color.black));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // JPEG at quality 100 is written to cropPath, replacing the previous crop each time.
        options.setCompressionQuality(100);
        options.setFreeStyleCropEnabled(false);  // 不允许自由裁剪
        // The crop is locked to 9:16 and capped at 750x1334 pixels. The result returns to
        // onActivityResult with cropRequestCode.
        UCrop.of(uri, Uri.fromFile(new File(cropPath)))
                .withAspectRatio(9f, 16f)  // 强制设置为 9:16 比例
                .withMaxResultSize(750, 1334) // 最大输出尺寸
                .withOptions(options)
                .start(this, cropRequestCode);
    }
}
