/*
 * Lets the user build a two-sided chat, show it over a 16:9 background preview, and turn it into a
 * video. Typed text goes through sendTextMessage into chatList via chatAdapter, and the role
 * switch decides whether each message is an assistant or user line. Background images and role
 * avatars share one path: pickImage records pickMode, the picker result starts a UCrop into the
 * shared cropPath, and onActivityResult sends the crop either to backgroundBean and the preview or
 * to the open role dialog. Generating checks content, a running task, storage permission and VIP
 * status. saveScreenshot then writes the chat and background bitmaps to files, builds a DBWorkInfo
 * and runs GenerationTaskManager on the TaskExecutor, with results shown back on the UI thread.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.Toaster;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.contract.LoadingListener;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.activity.SelectBgmActivity;
import com.quanera.twe.aiui.adapter.rv.GraphicPictureBackdropRVAdapter;
import com.quanera.twe.aiui.adapter.rv.ColorAdapter;
import com.quanera.twe.aiui.adapter.rv.ChatTweetAdapter;
import com.quanera.twe.aiui.adapter.rv.ItemClickListeners;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.DialogCallbacks;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.databinding.ActivityChatTweetBinding;
import com.quanera.twe.data.CoinBalance;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.FontManager;
import com.quanera.twe.data.GenerationTaskManager;
import com.quanera.twe.data.TaskExecutor;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.StreamInfo;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.RecyclerViewScreenshotHelper;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.yalantis.ucrop.UCrop;
import common.util.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * As a LoadingListener the activity shows a loading indicator around generation, and both
 * generation callbacks dismiss it on the UI thread.
 */
public class ChatTweetVBActivity extends BaseVBActivity<ActivityChatTweetBinding> implements LoadingListener {
    /**
     * Reassigned from the role dialog's head_iv each time showRoleDialog runs; onActivityResult
     * loads avatar crops (modes 1 and 2) into it, so an avatar crop assumes that dialog has been
     * opened first.
     */
    private ImageView roleHeadView;
    /**
     * Built lazily once and reused for every role dialog; only its click handlers are set again on
     * each opening.
     */
    private BottomDialog.Builder<BottomDialog.Builder<?>> imageSelectDialog;
    private final String screenTitle = "聊天推文";
    /**
     * Backing list handed to chatAdapter; removals and additions through the adapter act on this
     * same list, which generation later serializes.
     */
    private List<StreamInfo> chatList = new ArrayList<>();
    private ChatTweetAdapter chatAdapter;
    private BottomDialog.Builder<BottomDialog.Builder<?>> backgroundDialog;
    private BottomDialog.Builder<BottomDialog.Builder<?>> interfaceModeDialog;
    private ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Passed to UCrop.start and matched in onActivityResult, so crop results come back there
     * rather than through pickerLauncher.
     */
    private final int cropRequestCode = 1000;
    /**
     * One output file shared by every crop, background and avatar alike; results are copied
     * elsewhere before they are used, so a later crop overwriting this file does not change them.
     */
    private String cropPath;
    /**
     * Cleared whenever the role dialog opens and set only when an avatar crop returns, so the
     * dialog's confirm button cannot apply a cropPath file left over from an earlier crop.
     */
    private  boolean imageSelected = false;
    /**
     * -1 means the preview has not been measured yet; adjustPreviewHeight fills both from the
     * preview size, and startCrop falls back to 1280x720 while they are still -1.
     */
    private int cropWidth = -1, cropHeight = -1;
    /**
     * Set by pickImage before the picker opens and read again in startCrop and onActivityResult,
     * so it must not change between picking and cropping.
     */
    private int pickMode = 0; // 0：背景图片、用于合成；1、2：角色头像图片
    /**
     * Current background state: imgId is a preset resource or -1, imgUrl a file path or empty,
     * colorStr the last chosen color, and alpha comes from the seek bar; applyBackground and the
     * capture in saveScreenshot depend on it.
     */
    private TextBean backgroundBean = new TextBean();
    /**
     * 初始化View
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    protected void initView() {
        //设置沉浸式
        ImmersionBar.with(this)
                .titleBar(getBinding().titleBar.titleLayout)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .keyboardMode(16)
                .setOnKeyboardListener((visible, height) -> toggleBottomBar(visible, height))
                .init();

        setTitleText(screenTitle);
        getBinding().titleBar.rightText.setText("生成视频");
        getBinding().titleBar.rightText.setTextColor(getColor(R.color.white));
        getBinding().titleBar.rightText.setBackgroundResource(R.drawable.rect_theme_30);
        // Registered here during creation, because the Activity Result API requires registration
        // before the activity is started; pickImage launches it later and onPickerResult receives
        // the chosen media.
        pickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onPickerResult(result)
        );

        // Posted so that it runs after the first layout pass; before that, getMeasuredWidth would
        // still be 0 and the preview height and crop size would come out as 0.
        getBinding().previewLayout.post(() -> {
           adjustPreviewHeight();
        });

        // Toggling the role only moves focus back to the input box; the switch state is read when
        // a message is sent, not here.
        getBinding().roleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onBackgroundSettingsTab(buttonView, isChecked);
        });

        getBinding().sendButton.setOnClickListener(v -> onSendClick(v));
        getBinding().contentEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        chatAdapter = new ChatTweetAdapter(this);
        chatAdapter.setData(this.chatList);
        // Deletes the tapped message straight from the adapter's list, which is chatList itself,
        // and animates only that row.
        chatAdapter.setOnItemChildClickListener(
                R.id.del_tv,
                new ItemClickListeners.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(RecyclerView recyclerView, View itemView, int position) {
                        chatAdapter.getData().remove(position);
                        chatAdapter.notifyItemRemoved(position);
                    }
                });

        // Opens the role dialog for the tapped message; the message's isAssistant flag later
        // decides whether the left or the right head path of the adapter is replaced.
        chatAdapter.setOnItemChildClickListener(
                R.id.head_iv,
                new ItemClickListeners.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(RecyclerView recyclerView, View itemView, int position) {
                        LogUtil.d("head_iv");
                        StreamInfo streamInfo = chatAdapter.getData().get(position);
                        showRoleDialog(streamInfo);
                    }
                });
        // The long press only opens a confirmation; the removal happens in its callback.
        chatAdapter.setOnItemLongClickListener(
                (recyclerView, itemView, position) -> onHistoryItemLongClick(recyclerView, itemView, position)
        );

        getBinding().chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        getBinding().chatRecyclerView.setAdapter(chatAdapter);

        bindClickListeners();

        // Fetched once here; every later crop writes to this path.
        cropPath = CommonConfig.getCropPath();
    }

    /**
     * 切换底部布局的可见性
     *
     * @param isPopup 是否是弹出状态
     * @param keyboardHeight 键盘高度
     */
    private void toggleBottomBar(boolean isPopup, int keyboardHeight) {
        // Only the visibility flag is used; keyboardHeight is not read.
        if (isPopup) {
            getBinding().bottomLayout.setVisibility(View.GONE);
        } else {
            getBinding().bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 裁剪
     *
     * @param sourceUri 源文件
     */
    public void startCrop(Uri sourceUri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.black));
        options.setStatusBarColor(getResources().getColor(R.color.black));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG); // 输出JPEG格式
        options.setCompressionQuality(100);                       // 直接100无压缩
        options.setFreeStyleCropEnabled(false); // 禁用自由调整
        // For a background, the crop is locked to 16:9 to match the preview, whose height
        // adjustPreviewHeight set to width*9/16, and the output is capped at the measured preview
        // size; for example a 1080-wide preview gives a 1080x607 cap.
        if (pickMode == 0) {
            // Falls back to 1280x720 when a crop starts before the preview was measured.
            if (cropWidth == -1 || cropHeight == -1) {
                cropWidth = 1280;
                cropHeight = 720;
            }
            UCrop.of(sourceUri, Uri.fromFile(new File(cropPath)))
                    .withAspectRatio(16, 9)                          // 锁定16:9比例
                    .withMaxResultSize(cropWidth, cropHeight)                  // 输出分辨率
                    .withOptions(options)
                    .start(this, cropRequestCode);
        } else {
            // Avatar crops (modes 1 and 2) are square and capped at 120x120, whatever the preview
            // size.
            UCrop.of(sourceUri, Uri.fromFile(new File(cropPath)))
                    .withAspectRatio(1, 1)                          // 锁定1:1比例
                    .withMaxResultSize(120, 120)                  // 输出分辨率
                    .withOptions(options)
                    .start(this, cropRequestCode);
        }

    }

    /**
     * 显示角色对话框
     */
    private void showRoleDialog(StreamInfo streamInfo) {
        // The bean is logged before the null check, and a null message simply opens no dialog.
        LogUtil.d(GsonUtils.beanToJson(streamInfo));
        if (streamInfo == null) {
            return;
        }

        // Each opening starts unselected, so confirming needs a fresh crop made in this session.
        imageSelected = false;

        if (imageSelectDialog == null) {
            imageSelectDialog = new BottomDialog.Builder<>(this);
            imageSelectDialog
                    .setContentView(R.layout.dialog_image_select)
                    .setGravity(Gravity.CENTER)
                    .setAnimStyle(R.style.IOSAnimStyle)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true);
        }

        // Handlers are set on every call so that they close over the StreamInfo of the message
        // that was just tapped, not the one from the first opening.
        imageSelectDialog
                .setOnClickListener(R.id.head_iv, new BottomDialog.OnConfirmListener<View>() {
                    @Override
                    public void onClick(BottomDialog dialog, View v) {
                        // Tapping the avatar picks for the assistant side (mode 1) or the user
                        // side (mode 2); select_tv below does the same.
                        if (streamInfo.isAssistant()) {
                            pickImage(1);
                        } else {
                            pickImage(2);
                        }
                    }
                })
                .setOnClickListener(R.id.cancel_tv, new BottomDialog.OnConfirmListener<View>() {
                    @Override
                    public void onClick(BottomDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(R.id.ok_tv, new BottomDialog.OnConfirmListener<View>() {
                    @Override
                    public void onClick(BottomDialog dialog, View v) {
                        LogUtil.d(GsonUtils.beanToJson(streamInfo));
                        // Confirming needs both an existing cropPath file and an avatar cropped
                        // since the dialog opened; either check alone lets a stale file through.
                        if (!FileUtil. isExist(cropPath)) {
                            showToast("图片不存在");
                            return;
                        }

                        if (!imageSelected) {
                            showToast("请选择图片");
                            return;
                        }
                        // The crop is copied to a fixed per-side path before the adapter is
                        // pointed at it, so later crops into cropPath leave this avatar unchanged.
                        if (streamInfo.isAssistant()) {
                            FileUtil.copyFile(cropPath, CommonConfig.getRoleLeftImagePath());
                            chatAdapter.setLeftHeadPath(CommonConfig.getRoleLeftImagePath());
                        } else {
                            FileUtil.copyFile(cropPath, CommonConfig.getRoleRightImagePath());
                            chatAdapter.setRightHeadPath(CommonConfig.getRoleRightImagePath());
                        }

                        dialog.dismiss();
                    }
                })
                .setOnClickListener(R.id.select_tv, new BottomDialog.OnConfirmListener<View>() {
                    @Override
                    public void onClick(BottomDialog dialog, View v) {
                        if (streamInfo.isAssistant()) {
                            pickImage(1);
                        } else {
                            pickImage(2);
                        }
                    }
                });

        // Looked up after the dialog exists and reset to the default avatar on every opening;
        // onActivityResult later loads the cropped picture into this same view.
        roleHeadView = (ImageView)imageSelectDialog.findViewById(R.id.head_iv);
        Glide.with(this)
                .load(R.mipmap.ic_role_def)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true) // 跳过内存缓存
                .into(roleHeadView);

        imageSelectDialog.show();
    }

    /**
     * 历史记录长摁事件
     */
    private boolean onHistoryItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // Removal happens only in onConfirm, using the position captured at long-press time;
        // cancel just shows a toast.
        AgreementDialogs.showConfirmDialog(
                this,
                "温馨提示",
                "是否要删除？",
                "删除",
                "取消",
                new DialogCallbacks.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        chatAdapter.getData().remove(position);
                        chatAdapter.notifyItemRemoved(position);
                        showToast("删除成功");
                    }

                    @Override
                    public void onCancel() {
                        showToast("取消删除");
                    }
                });

        // Returns false whatever the user later chooses in the dialog.
        return false;
    }

    /**
     * 颜色tab选择事件
     *
     * @param dialog 对话框
     * @param v      tab按钮
     */
    private void switchToColorTab(TextView colorText, TextView imageText, RecyclerView recyclerView, RecyclerView colorRecyclerView, BottomDialog dialog, View v) {
        // Mirror of switchToImageTab: the active tab gets the underline drawable and bold text,
        // the other tab loses both, and only the active tab's grid is visible.
        Utils.setBottomDrawable(this, colorText, R.drawable.rect_black_7, 40, 10);
        imageText.setCompoundDrawables(null, null, null, null);
        colorText.setTypeface(null, Typeface.BOLD);
        imageText.setTypeface(null, Typeface.NORMAL);
        recyclerView.setVisibility(View.GONE);
        colorRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示背景设置对话框
     */
    private void showBackgroundDialog() {
        // Built once; the views and adapters found here are captured by the handlers below, so tab
        // choice and seek bar position persist between openings.
        if (backgroundDialog == null) {
            backgroundDialog = new BottomDialog.Builder<>(this);
            backgroundDialog.setContentView(R.layout.dialog_graphic_picture_background_setting)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(R.style.BottomAnimStyle) // 添加动画：设置底部弹出动画
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true);

            TextView imageText = (TextView) backgroundDialog.findViewById(R.id.img_bg_tv);
            TextView colorText = (TextView) backgroundDialog.findViewById(R.id.color_bg_tv);
            RecyclerView recyclerView = (RecyclerView) backgroundDialog.findViewById(R.id.recycler_view);
            RecyclerView colorRecyclerView = (RecyclerView) backgroundDialog.findViewById(R.id.recycler_view_color);
            TextView speedText = (TextView) backgroundDialog.findViewById(R.id.tv_speed);
            SeekBar seekBar = (SeekBar) backgroundDialog.findViewById(R.id.sb_speed);
            GraphicPictureBackdropRVAdapter backdropAdapter = createBackdropAdapter();
            ColorAdapter colorAdapter = createColorAdapter();

            recyclerView.setAdapter(backdropAdapter);
            // Preset images show three per row, and colors twelve per row in the second grid.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            colorRecyclerView.setAdapter(colorAdapter);
            colorRecyclerView.setLayoutManager(new GridLayoutManager(this, 12));

            // The image tab starts as the active one, matching the visible image grid.
            Utils.setBottomDrawable(this, imageText, R.drawable.rect_black_7, 40, 10);
            colorText.setCompoundDrawables(null, null, null, null);
            imageText.setTypeface(null, Typeface.BOLD);
            colorText.setTypeface(null, Typeface.NORMAL);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress is divided by 100, so 40 gives an alpha of 0.4; the label updates
                    // live, but the preview changes only when the thumb is released.
                    backgroundBean.alpha = progress/100f;
                    speedText.setText(String.valueOf(progress));
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // applyBackground does not read the false flag; it reloads the current image
                    // and applies the stored alpha.
                    applyBackground(false);
                }
            });

            backgroundDialog
                    .setOnClickListener(
                            R.id.iv_close,
                            (dialog, v) -> {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            })
                    .setOnClickListener(
                            R.id.img_bg_tv,
                            (dialog, v) -> switchToImageTab(imageText, colorText, recyclerView, colorRecyclerView, dialog, v))
                    .setOnClickListener(
                            R.id.color_bg_tv,
                            (dialog, v) -> switchToColorTab(colorText, imageText, recyclerView, colorRecyclerView, dialog, v))
                    .setOnClickListener(
                            R.id.tv_ok,
                            (dialog, v) -> dialog.dismiss());
        }

        backgroundDialog.show();
    }

    /**
     * 选择器返回结果
     */
    private void onPickerResult(ActivityResult result) {
        // Only this fixed result code counts as a selection; any other code, such as a cancel,
        // leaves everything as it was.
        if (result.getResultCode() == 19901026) {
            ArrayList<Media> media = result.getData().getParcelableArrayListExtra("select_result");
            LogUtil.d(GsonUtils.beanToJson(media));
            if (media != null && !media.isEmpty()) {
                // Only the first media item is used, matching the picker's limit of one; startCrop
                // then decides the crop shape from the pickMode saved when picking began.
                Uri oUri = Uri.fromFile(new File(media.get(0).path));
                startCrop(oUri);
            }
        }
    }

    /**
     * 颜色选择
     *
     * @param adapter  适配器帮助
     * @param helper   适配器
     * @param view     组件
     * @param position 位置
     */
    private void onColorSelected(ColorAdapter adapter, BaseQuickAdapter helper, View view, int position) {
        // A color item carries its color string in title; clearing imgId and imgUrl stops
        // applyBackground from reloading an image over the color.
        backgroundBean.colorStr = ((TextBean) adapter.getItem(position)).title;
        backgroundBean.imgId = -1;
        backgroundBean.imgUrl = "";
        LogUtil.d(backgroundBean.colorStr);
        // The color is layered over whatever the preview already shows rather than replacing it.
        setColorBackground(backgroundBean.colorStr);
    }

    /**
     * tab选择事件
     *
     * @param dialog 对话框
     * @param v      tab按钮
     */
    private void switchToImageTab(TextView imageText, TextView colorText, RecyclerView recyclerView, RecyclerView colorRecyclerView, BottomDialog dialog, View v) {
        // The image tab gets the underline and bold text, and the preset image grid is shown in
        // place of the colors.
        Utils.setBottomDrawable(this, imageText, R.drawable.rect_black_7, 40, 10);
        colorText.setCompoundDrawables(null, null, null, null);
        imageText.setTypeface(null, Typeface.BOLD);
        colorText.setTypeface(null, Typeface.NORMAL);
        recyclerView.setVisibility(View.VISIBLE);
        colorRecyclerView.setVisibility(View.GONE);
    }

    /**
     * 创建背景图片适配器
     *
     * @return 适配器
     */
    @NonNull
    private GraphicPictureBackdropRVAdapter createBackdropAdapter() {
        GraphicPictureBackdropRVAdapter backdropAdapter = new GraphicPictureBackdropRVAdapter();
        // Presets come from DataManager; clicks go to onBackgroundItemClick with this adapter, so
        // the clicked item can be read.
        backdropAdapter.setList(DataManager.getInstance().getBackgroundPresets());
        backdropAdapter.setOnItemClickListener((helper, view, position) -> onBackgroundItemClick(backdropAdapter, helper, view, position));
        return backdropAdapter;
    }
    /**
     * 设置背景图片
     */
    private void applyBackground(boolean isFromUser) {
        // An image reloads only when there is a preset id or a file path; for a cropped image
        // imgId is -1 and imgUrl is the copied file, for a preset imgId serves as the placeholder.
        // Caching is skipped because a new crop reuses the same file path.
        if (backgroundBean.imgId != -1 || !StringUtil.isEmpty(backgroundBean.imgUrl)) {
            Glide.with(this)
                    .load(backgroundBean.imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true) // 跳过内存缓存
                    .placeholder(backgroundBean.imgId)
                    .into(getBinding().backgroundImage);
        }

        // Alpha is applied even when no image was reloaded, so a slider change alone still takes
        // effect.
        getBinding().backgroundImage.setAlpha(backgroundBean.alpha);
    }
    /**
     * 背景图片选择
     *
     * @param adapter  适配器
     * @param helper   帮助
     * @param view     组件
     * @param position 位置
     */
    private void onBackgroundItemClick(GraphicPictureBackdropRVAdapter adapter, BaseQuickAdapter helper, View view, int position) {
        TextBean bean = adapter.getItem(position);
        // The entry with id -1 is the "choose your own" slot and starts the picker in background
        // mode; any other entry copies its preset into backgroundBean and shows the resource
        // directly.
        if (bean.id ==-1) {
            pickImage(0);
        } else {
            backgroundBean.imgId = bean.imgId;
            backgroundBean.imgUrl = bean.imgUrl;
            LogUtil.d(GsonUtils.beanToJson(bean));

            getBinding().backgroundImage.setImageResource(bean.imgId);
        }
    }

    /**
     * 界面模式点击
     */
    private void onInterfaceModeClick(View v) {
        showInterfaceModeDialog();
    }

    /**
     * Built once and then reused; choosing white or black sets the preview to that color resource
     * and recolors the empty-state hint for contrast, leaving backgroundBean and the dialog open.
     */
    private void showInterfaceModeDialog() {
        if (interfaceModeDialog == null) {
            interfaceModeDialog = new BottomDialog.Builder<>(this);
            interfaceModeDialog
                    .setContentView(R.layout.dialog_interface_mode)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(R.style.BottomAnimStyle) // 添加动画：设置底部弹出动画
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setOnClickListener(
                            R.id.close_iv,
                            new BottomDialog.OnConfirmListener<View>() {
                                @Override
                                public void onClick(BottomDialog dialog, View v) {
                                    dialog.dismiss();
                                }
                            })
                    .setOnClickListener(
                            R.id.white_tv,
                            new BottomDialog.OnConfirmListener<View>() {
                                @Override
                                public void onClick(BottomDialog dialog, View v) {
                                    getBinding().backgroundImage.setImageResource(R.color.white);
                                    getBinding().emptyTipText.setTextColor(getColor(R.color.title_color));
                                }
                            })
                    .setOnClickListener(
                            R.id.black_tv,
                            new BottomDialog.OnConfirmListener<View>() {
                                @Override
                                public void onClick(BottomDialog dialog, View v) {
                                    getBinding().backgroundImage.setImageResource(R.color.black);
                                    getBinding().emptyTipText.setTextColor(getColor(R.color.white));
                                }
                            });
        }
        interfaceModeDialog.show();
    }

    /**
     * 选择音乐点击
     */
    private void onSelectBgmClick(View v) {
        // Only opens the music screen; the music used for generation is read from CommonSetting in
        // saveScreenshot.
        Intent intentAddVoice = new Intent(this, SelectBgmActivity.class);
        startActivity(intentAddVoice);
    }

    /**
     * 初始化点击事件
     */
    private void bindClickListeners() {
        getBinding().backgroundButton.setOnClickListener(v -> onBackgroundClick(v));
        getBinding().interfaceModeButton.setOnClickListener(v -> onInterfaceModeClick(v));
        getBinding().bgmButton.setOnClickListener(v -> onSelectBgmClick(v));
        // The title bar's right text is the "生成视频" button set up in initView.
        getBinding().titleBar.rightText.setOnClickListener(v -> onGenerateClick(v));
    }

    /**
     * 生成点击
     *
     * @param v 点击
     */
    private void onGenerateClick(View v) {
        // Checks run in order (content, running task, storage permission, VIP); each failure shows
        // a toast or opens a screen and returns, so generation starts only when all pass.
        if (chatAdapter.getData() == null || chatAdapter.getData().isEmpty()) {
            showToast("生成失败，请输入内容");
            return;
        }

        if(GenerationTaskManager.getInstance().isRunning()){
            Toaster.show("已有正在执行的任务");
            return;
        }

        // Without storage access the user is sent to the permission flow and must tap generate
        // again afterwards.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> alerts = new ArrayList<String>();
            alerts.add("存储权限用于保存生成的视频!");

            ArrayList<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);

            Utils.goPermission(this, alerts, permissions);
            return;
        }

        if (VipManager2.getInstance().isVip()) { // 已经是vip了
            showLoading("请稍后...");
            // Screenshotting runs on the UI thread and generation on the executor. The loading
            // indicator is dismissed on the UI thread in both callbacks.
            saveScreenshot();// 开始生成推文

            // Recorded as soon as generation is started, before its outcome is known.
            UmengUtil.useEventMapUserUse(UserManager.userId, "成功", "聊天推文");
        } else {
            // 暂未开通vip，转到开通页面
            Utils.goVipCenter(this, 0);
        }
    }

    /**
     * Writes two PNGs first: the full chat list as one long image and the current background view.
     * It then builds the work record that points at the chat image and queues generation.
     */
    private void saveScreenshot() {
        // 保存聊天长图
        Bitmap bgLongBitmap = RecyclerViewScreenshotHelper.createLongScreenshot(getBinding().chatRecyclerView);
        if (bgLongBitmap != null) {
            // 保存到本地
            FileUtil.saveBitmapToFile(bgLongBitmap, Bitmap.CompressFormat.PNG, CommonConfig.getChatTweetImagePath());
        } else {
            LogUtil.d("bitmap is null");
        }

        // The drawing cache captures what backgroundImage currently draws, including any color
        // LayerDrawable set by setColorBackground.
        View contentView = getBinding().backgroundImage;
        contentView.setDrawingCacheEnabled(true);
        contentView.buildDrawingCache();
        // createBitmap copies the cache so the saved bitmap is separate from the view's cache.
        Bitmap bgBitmap = Bitmap.createBitmap(contentView.getDrawingCache());
        if (bgBitmap != null) {
            FileUtil.saveBitmapToFile(bgBitmap, Bitmap.CompressFormat.PNG, CommonConfig.getChatTweetImageBgPath());
        } else {
            LogUtil.d("bitmap is null");
        }

        // 生成推文
        DBWorkInfo dbWorkInfo = new DBWorkInfo();
        // The whole message list, with roles and contents, is stored as JSON in txt.
        dbWorkInfo.txt = GsonUtils.beanToJson(chatAdapter.getData());
        dbWorkInfo.title = getBinding().titleEdit.getText().toString();
        dbWorkInfo.userId = UserManager.userId;
        dbWorkInfo.status = "5";
        String title = getBinding().titleEdit.getText().toString();
        // An empty title falls back to the first message's content; onGenerateClick has already
        // ensured the list is not empty.
        dbWorkInfo.title = StringUtil.isEmpty(title) ? chatAdapter.getData().get(0).getContent() : title;

        if (CommonSetting.instance().getIsBackgroundMusic()) {
            String str = CommonSetting.instance().getBackgroundMusicPath();
            // The setting holds fields separated by semicolons, and the second is the music file
            // path; for example "x;y" gives bgmPath y, used only if that file exists.
            String[] strs = str.split(";");
            if (strs != null && strs.length > 1) {
                String bgmPath = strs[1];
                if (FileUtil.isExist(bgmPath)) {
                    dbWorkInfo.bgmPath = bgmPath;
                    dbWorkInfo.bgmVolume = CommonSetting.instance().getBackgroundMusicVolume() + "";
                }
            }
        }

        // The saved ratio position indexes DataManager's ratio options, and the chosen entry
        // supplies both the ratio and the resolution.
        TextBean radioBean = (TextBean) DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition());
        dbWorkInfo.videoRatio = radioBean.radio;
        dbWorkInfo.resolution = radioBean.resolution;

        // Subtitle font, color and size are sent only when subtitles are enabled; position is sent
        // as an empty string.
        if (CommonSetting.instance().getIsSrt()) {
            dbWorkInfo.videoSubtitle = FontManager.getInstance().getSubtitleFont();
            dbWorkInfo.videoSubtitlePosition = "";
            dbWorkInfo.videoSubtitleColor = CommonSetting.instance().getSrtColor() + "";
            dbWorkInfo.videoSubtitleSize = CommonSetting.instance().getSrtSize() + "";
        }
        // Points at the long chat image saved above, so that file must be written before this
        // record is used.
        dbWorkInfo.imagesUrl = CommonConfig.getChatTweetImagePath();
        dbWorkInfo.type = 4;

        // The record is saved and generation started off the UI thread; 1.7777778 equals 16/9, the
        // same ratio as the preview and background crops.
        TaskExecutor.getExecutor().execute(() -> {
        GenerationTaskManager.getInstance().saveWork(dbWorkInfo);
        GenerationTaskManager.getInstance().generate(dbWorkInfo, 1.7777778f, new NetCallback() {
            @Override
            public void onFailed(String message) {
                showToast(message);
                // Failure only dismisses the loading indicator, so the user may tap generate
                // again.
                runOnUiThread(() -> dismissLoading());
            }

            @Override
            public void onSuccess(String path) {
                // Success is handled on the UI thread: the indicator is dismissed and a result
                // dialog shows the video at path.
                runOnUiThread(() -> {
                    LogUtil.d(path);

                    dismissLoading();

                    AgreementDialogs.showVideoResultDialog(ChatTweetVBActivity.this, path, new DialogCallbacks.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Saving to the gallery checks again, in order: storage permission,
                            // login, then VIP or a positive coin balance.
                            if (!PermissionUtils.checkPermission(ChatTweetVBActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                                ArrayList<String> alerts = new ArrayList<>();
                                alerts.add("存储权限用于保存混音后的视频!");

                                ArrayList<String> permissions = new ArrayList<String>();
                                permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);

                                Utils.goPermission(ChatTweetVBActivity.this, alerts, permissions);
                                return;
                            }

                            if (!UserManager.getInstance().isLogin()) {
                                Utils.goLogin(ChatTweetVBActivity.this);
                            } else {
                                if (!VipManager2.getInstance().isVip() && CoinBalance.getInstance().getCount() <= 0) {
                                    // The VIP tip is debounced to 500 ms, and only index 1, the
                                    // second button "开通", opens the VIP center.
                                    if (!Utils.isFastDoubleClick(500)) {
                                        Utils.showTip(ChatTweetVBActivity.this, "使用此功能需要开通VIP会员!", "取消", "开通", new FloxboxItemListener() {
                                            @Override
                                            public void onItemsClick(int index) {
                                                if (index == 1) {
                                                    Utils.goVipCenter(ChatTweetVBActivity.this, 0);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // The finished video file is copied into the shared media
                                    // store.
                                    File file = new File(path);
                                    FileUtil.saveToMediaStore(file, ChatTweetVBActivity.this);
                                }
                            }
                        }
                    });
                });
            }
        });
        });
    }

    /**
     * 背景点击事件
     *
     * @param v 点击
     */
    private void onBackgroundClick(View v) {
        showBackgroundDialog();
    }

    /**
     * 调整预览布局高度
     */
    private void adjustPreviewHeight() {
        // The width is taken from the measured size rather than the layout params, which may hold
        // a match/wrap constant instead of pixels.
        ViewGroup.LayoutParams layoutParams = getBinding().previewLayout.getLayoutParams();
        LogUtil.d("layoutParams.width = " + layoutParams.width+";layoutParams.height = " + layoutParams.height);

        cropWidth = getBinding().previewLayout.getMeasuredWidth();
        // Multiplying before dividing keeps integer precision: a width of 1080 gives 9720/16 =
        // 607.
        layoutParams.height = cropWidth * 9 / 16;
        // The same size becomes the background crop output cap used in startCrop.
        cropHeight = layoutParams.height;
        LogUtil.d("layoutParams.width = " + layoutParams.width + ";layoutParams.height = " + layoutParams.height);
        getBinding().previewLayout.setLayoutParams(layoutParams);
    }

    /**
     * 选择图片
     */
    private void pickImage(int mode) {
        // The mode is stored before the permission check, so it is set even when the picker does
        // not open; the next pick overwrites it anyway.
        pickMode = mode;
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> alerts = new ArrayList<String>();
            alerts.add("存储权限用于选择图片素材");

            ArrayList<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);

            Utils.goPermission(this, alerts, permissions);
            return;
        }

        // 启动选择器
        Intent it1 = new Intent();
        it1.setClass(this, PickerActivity.class);
        it1.putExtra("select_mode", 100);
        // Only one image can be picked, which is why onPickerResult reads only the first item.
        it1.putExtra("max_select_count", 1);  // 最多选择1张图片
        // The result comes back through onPickerResult, which then starts the crop.
        pickerLauncher.launch(it1);
    }

    /**
     * 发送消息
     *
     * @return 是否处理
     */
    private boolean sendTextMessage() {
        // Returns true after showing a toast when the input is empty, and false after a message
        // was added.
        String content = getBinding().contentEdit.getText().toString();
        if (StringUtil.isEmpty(content)) {
            showToast("请输入文案");
            return true;
        }

        boolean checked = getBinding().roleSwitch.isChecked();
        LogUtil.d("onEditorAction checked = " + checked);

        StreamInfo streamInfo = null;
        // 选中时为助手角色
        if (checked) {
            streamInfo = new StreamInfo("assistant");
        } else {
            streamInfo = new StreamInfo("user");
        }
        streamInfo.setContent(content);
        // The new message is added through the adapter, which holds chatList. The empty hint is
        // then hidden, the input cleared and the chat scrolled to the bottom.
        chatAdapter.addItem(streamInfo);

        getBinding().chatScrollView.setVisibility(View.VISIBLE);
        getBinding().emptyTipText.setVisibility(View.GONE);
        getBinding().contentEdit.setText("");
        getBinding().chatScrollView.fullScroll(View.FOCUS_DOWN);

        return false;
    }

    /**
     * 键盘事件
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only an Enter key-down with a key event is handled; a null event, another key or a
        // key-up returns false and is left to the editor.
        if (event == null) {
            return false;
        }

        if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            return false;
        }

        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (sendTextMessage()) {

        }
        // Enter is consumed even when the input was empty, so the editor never acts on it.
        return true;
    }

    /**
     * 发送点击
     *
     * @param v 点击
     */
    private void onSendClick(View v) {
        // Same path as the Enter key; the return value is not needed here.
        sendTextMessage();
    }

    /**
     * 角色切换
     *
     * @param buttonView 点击
     * @param isChecked  状态
     */
    private void onBackgroundSettingsTab(CompoundButton buttonView, boolean isChecked) {
       // Switching roles keeps the keyboard on the input box so the next message can be typed at
       // once.
       requestInputFocus(getBinding().contentEdit);
    }

    /**
     * 背景色选择
     */
    private void setColorBackground(String colorStr) {
        // 1. 创建颜色图层（叠加在背景之上）
        int colorId = Color.parseColor(colorStr);
        ColorDrawable colorDrawable = new ColorDrawable(colorId);

        // 2. 获取原背景（ImageView 的当前 Drawable）
        Drawable originalBg = getBinding().backgroundImage.getDrawable();

        // 3. 创建图层列表（原背景在下，颜色图层在上）
        Drawable[] layers = new Drawable[] { originalBg, colorDrawable };
        // Each call wraps whatever the view shows at that moment, so repeated color picks nest
        // LayerDrawables, and an opaque color hides everything beneath it.
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        // 4. 设置给 ImageView
        getBinding().backgroundImage.setImageDrawable(layerDrawable);
    }

    /**
     * 创建颜色选择适配器
     *
     * @return 适配器
     */
    @NonNull
    private ColorAdapter createColorAdapter() {
        ColorAdapter colorAdapter = new ColorAdapter();
        // Colors come from DataManager; clicks pass this adapter on so the clicked item's color
        // string can be read.
        colorAdapter.setList(DataManager.getInstance().getColorOptions());
        colorAdapter.setOnItemClickListener((helper, view, position) -> onColorSelected(colorAdapter, helper, view, position));
        return colorAdapter;
    }

    /**
     * 图片返回结果
     *
     * @param requestCode 请求
     * @param resultCode  结果
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful UCrop result is handled; a cancelled crop leaves the background,
        // avatar and imageSelected unchanged.
        if (requestCode == cropRequestCode && resultCode == RESULT_OK) {
            if (pickMode == 0) {
                // -1 clears the preset resource, so a copy of the cropped file at cropPath
                // becomes the background source.
                backgroundBean.imgId = -1;
                // The copy to a separate ".bg" file keeps the background when a later avatar crop
                // overwrites cropPath.
                backgroundBean.imgUrl = cropPath + ".bg";
                FileUtil.copyFile(cropPath, backgroundBean.imgUrl);
                Glide.with(this)
                        .load(backgroundBean.imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true) // 跳过内存缓存
                        .placeholder(backgroundBean.imgId)
                        .into(getBinding().backgroundImage);
            } else {
                // For avatars the crop is only previewed here and marked as selected; it is copied
                // to the role path when the role dialog's confirm button is pressed.
                imageSelected = true;
                Glide.with(this)
                        .load(cropPath)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true) // 跳过内存缓存
                        .placeholder(R.mipmap.ic_role_def)
                        .into(roleHeadView);
            }
        }
    }
}
