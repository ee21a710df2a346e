/*
 * Runs the video re-creation screen: the user either enters a video link or picks one local video,
 * and the submit button turns that input into a remote video URL and hands it to whichever of
 * three pager fragments is showing. Which input is used depends only on which of the two panels is
 * visible, and the two tab buttons toggle that. A link goes through the userTools check and a
 * parse request, while a local file goes through a size check and an upload. Both results are
 * stored in urlCache under the original link or path, so the same input again goes straight to
 * dispatch.
 */
package com.quanera.twe.aiui.activity.tools;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.api.VideoParser;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.callback.RecordCallback;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.viewbinding.VideoSecondCreationBinding;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.adapter.AiuiFragmentPagerAdapter;
import com.quanera.twe.aiui.adapter.TabIndicatorAdapter;
import com.quanera.twe.aiui.dialog.LoadingDialog3;
import com.quanera.twe.aiui.fragment.AiVideoCreateFragment;
import com.quanera.twe.aiui.fragment.AudioRemixFragment;
import com.quanera.twe.aiui.fragment.CopyExtractFragment;
import com.quanera.twe.manager.bean.LocalMusic;
import com.quanera.twe.network.bean.VideoParseInfo;
import com.quanera.twe.data.MediaDurationUtil;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.video.VideoPlayerHelper;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.upload.UploadCallback;
import com.quanera.twe.upload.UploadManager;
import common.util.log.LogUtil;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.ServerRecordTrans;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.widget.MyCommonNavigator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * 视频二创
 */
public class VideoSecondCreationActivity extends BaseVBActivity<VideoSecondCreationBinding> {

    /**
     * Assigned in setupTabs; dispatchToCurrentTab picks one of these by the pager's current index,
     * so they must match the order of the fragments list.
     */
    AiVideoCreateFragment videoFragment;
    CopyExtractFragment copyFragment;
    AudioRemixFragment audioFragment;

    /**
     * Last picked local video; it survives switching panels and is only read when the pick panel
     * is visible at submit time.
     */
    private Media selectedMedia;
    private ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Order must match the fragments list in setupTabs and the index checks in
     * dispatchToCurrentTab.
     */
    private final static String[] tabTitles = new String[]{"视频画面二创", "提取音频二创", "提取文案二创"};
    private MyCommonNavigator commonNavigator = null;
    private AiuiFragmentPagerAdapter pagerAdapter = null;
    ArrayList<Fragment> fragments = new ArrayList<>();
    TabIndicatorAdapter tabAdapter;
    /**
     * Upload progress dialog, created by the first upload and reused for later ones.
     */
    LoadingDialog3 progressDialog;
    ServerRecordTrans recordTrans;
    /**
     * Maps an entered link or a local file path to the remote URL it resolved to, so repeating the
     * same input skips parsing or uploading.
     */
    private HashMap<String, String> urlCache = new HashMap<>();

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.titleBarRoot);
        getBinding().titleBar.titleView.setText("视频二创");
        // Paired with the unregister in onDestroy; without it the onRefresh subscriber would keep
        // this activity reachable after it closes.
        RxBus.get().register(this);
        // Registered here because registerForActivityResult must be called before the activity is
        // started.
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only a result with this exact code and non-null data is handled; any other
                // result leaves the previous selection as it was.
                if (result.getResultCode() == 19901026 && result.getData() != null) {
                    ArrayList<Media> select = result.getData().getParcelableArrayListExtra("select_result");
                    if (select == null) {
                        return;
                    }
                    LogUtil.d(GsonUtils.beanToJson(select));
                    if (!select.isEmpty()) {
                        // Only the first item is used, which matches the single-selection limit
                        // set in openPicker.
                        selectedMedia = select.get(0);
                        // selectedMedia is already set before this block, so if reading the
                        // duration throws, the video can still be submitted but the label keeps
                        // its old text.
                        try {
                            LogUtil.d(GsonUtils.beanToJson(selectedMedia));
                            Long duration = MediaDurationUtil.getDuration(selectedMedia.path);
                            getBinding().selectedMediaText.setText(String.format("%s\n时长：%s", selectedMedia.name, LocalMusic.formatTime(duration)));
                            Utils.setLeftDrawable(VideoSecondCreationActivity.this, getBinding().selectedMediaText, R.mipmap.icon_video_txt, -1, -1);
                        } catch (Exception e) {
                            LogUtil.e(e.getMessage());
                        }
                    }

                }
            }
        });

        // Its result callback only closes the loading dialog.
        recordTrans = new ServerRecordTrans(this, new RecordCallback() {
            @Override
            public void onResult(int mode, String data) {
                dismissLoading();
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 页面切换时更新高度
                updatePagerHeight(position);
            }
        });
        // Starts in link-input mode; submitInput decides the mode from this panel visibility.
        showVideoTab();
        bindClicks();
        setupTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        VideoPlayerHelper.release();
    }

    @Subscribe(tags = {
            @Tag(value = "refresh")},
            thread = EventThread.MAIN_THREAD
    )
    //主线程
    public void onRefresh(RefreshEvent o) {
        switch (o.type) {
            case "anchor": {
                break;
            }
            case "music": {
            }
        }
    }

    private void bindClicks() {
        getBinding().titleBar.workListButton.setOnClickListener(this::onWorkListClick);
        getBinding().videoTab.setOnClickListener(this::onVideoTabClick);
        getBinding().copyTab.setOnClickListener(this::onCopyTabClick);
        getBinding().pickPanel.setOnClickListener(this::onPickVideoClick);
        getBinding().pasteButton.setOnClickListener(this::onPasteClick);
        getBinding().clearButton.setOnClickListener(this::onClearClick);
        getBinding().parseButton.setOnClickListener(this::onParseClick);
    }

    private void onWorkListClick(View v) {
        Intent intent = new Intent(VideoSecondCreationActivity.this, WorkListActivity.class);
        intent.putExtra("key", 1);
        startActivity(intent);
    }

    private void onVideoTabClick(View v) {
        showVideoTab();
    }

    private void onCopyTabClick(View v) {
        showCopyTab();
    }

    /**
     * Panel visibility is the only record of the input mode; INVISIBLE hides the other panel but
     * keeps its layout space.
     */
    private void showVideoTab() {
        getBinding().urlPanel.setVisibility(View.VISIBLE);
        getBinding().pickPanel.setVisibility(View.INVISIBLE);
        getBinding().videoTab.setSelected(true);
        getBinding().copyTab.setSelected(false);
    }

    private void showCopyTab() {
        getBinding().urlPanel.setVisibility(View.INVISIBLE);
        getBinding().pickPanel.setVisibility(View.VISIBLE);
        getBinding().videoTab.setSelected(false);
        getBinding().copyTab.setSelected(true);
    }

    private void onPasteClick(View v) {
        // A null clipboard leaves whatever is already in the input.
        if (ClipboardHelper.getInstance().getClipboardText() != null) {
            getBinding().urlInput.setText(ClipboardHelper.getInstance().getClipboardText());
        }
    }

    private void onClearClick(View v) {
        getBinding().urlInput.setText("");
    }

    private void onParseClick(View v) {
        // 提交：解析输入的链接或上传选中的本地视频
        submitInput();
    }

    private void onPickVideoClick(View v) {
        // 选择本地视频
        openPicker();
    }

    private void openPicker() {
        // Without the permission, the user is sent to the permission flow and the picker is not
        // opened; they must tap again afterwards.
        if (!PermissionUtils.checkPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            ArrayList<String> names = new ArrayList<String>();
            names.add("存储权限用于选择视频素材");
            ArrayList<String> ps = new ArrayList<String>();
            ps.add("android.permission.MANAGE_EXTERNAL_STORAGE");
            Utils.goPermission(VideoSecondCreationActivity.this, names, ps);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(VideoSecondCreationActivity.this, PickerActivity.class);
        // Limits the picker to a single item.
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_count", 1);
        pickerLauncher.launch(intent);
    }

    private void setupTabs() {
        // fragment准备
        fragments.clear();
        // The order here (video, audio, copy) fixes the pager indices 0, 1 and 2 used by
        // dispatchToCurrentTab and the tab titles.
        fragments.add(videoFragment = new AiVideoCreateFragment());
        fragments.add(audioFragment = new AudioRemixFragment());
        fragments.add(copyFragment = new CopyExtractFragment());

        // 创建适配器
        tabAdapter = new TabIndicatorAdapter();
        pagerAdapter = new AiuiFragmentPagerAdapter(getSupportFragmentManager(), 1);
        commonNavigator = new MyCommonNavigator(this);

        // 将fragment设置到适配器
        pagerAdapter.setFragments(fragments);

        // 将viewpager设置到pagerAdapter
        binding.viewPager.setAdapter(pagerAdapter);

        // 保留全部页面
        binding.viewPager.setOffscreenPageLimit(fragments.size());

        // 默认取第一个
        binding.viewPager.setCurrentItem(0);

        // 绑定viewpager与tab适配器
        tabAdapter.bindViewPager(binding.viewPager);
        // 设置模式数据
        tabAdapter.setTitles(tabTitles);
        commonNavigator.setAdapter(tabAdapter);
        binding.tabIndicator.setNavigator(commonNavigator);
        // 设置默认显示位置
        binding.tabIndicator.onPageSelected(0);
        // 添加滑动绑定
        commonNavigator.setSkimOver(true);
        ViewPagerHelper.bind(binding.tabIndicator, binding.viewPager);

        // ViewPager 初始化完成后再同步一次首页高度
        postDelayed(new Runnable() {
            // onPageSelected does not fire for the initial page, so page 0 is sized once here
            // after a 100 ms delay; the guard skips it if the activity has already finished.
            @Override
            public void run() {
                if (isFinishing() || isFinishingOrDestroyed() || binding == null || binding.viewPager == null)
                    return;
                updatePagerHeight(0);
            }
        }, 100);

    }


    // 同步 ViewPager 高度
    private void syncPagerHeight(View targetChild) {
        ViewGroup.LayoutParams lp = binding.viewPager.getLayoutParams();
        lp.height = targetChild.getMeasuredHeight();
        binding.viewPager.setLayoutParams(lp);
    }

    // 页面切换时高度更新
    private void updatePagerHeight(int position) {
        // Looks up the pager's child view by index; a null child (not yet attached) leaves the
        // height unchanged.
        View childAt = binding.viewPager.getChildAt(position);
        if (childAt == null) return;
        // 等 fragment 布局完成后同步高度
        childAt.post(() -> syncPagerHeight(childAt));
    }


    private void parseUrl(String url) {
        // A cached result skips the userTools check, the limit check, the loading dialog and the
        // network request.
        String cacheUrl = urlCache.get(url);
        if (!StringUtil.isEmpty(cacheUrl)) {
            dispatchToCurrentTab(cacheUrl);
            return;
        }
        Utils.userTools(VideoSecondCreationActivity.this, new ToolUseCallback() {
            @Override
            public void onAllowed() {
                // When this returns true, parsing stops before any loading dialog is shown.
                if (Utils.limitToRemoveCopyExtraction(VideoSecondCreationActivity.this)) {
                    return;
                }
                showLoading("解析中...");
                new VideoParser(VideoSecondCreationActivity.this).parse(url, new NetCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Gson gs = new Gson();
                            Log.e("#############", "extractCopy  result==" + result);
                            // A null result (Gson gives null for an empty body) only closes the
                            // dialog; a null getData() throws and is caught below, which also
                            // closes it.
                            VideoParseInfo mInfo = gs.fromJson(result, VideoParseInfo.class);
                            if (mInfo != null) {
                                // Cached under the link exactly as typed, so the same link with
                                // different spacing is parsed again.
                                urlCache.put(url, mInfo.getData().getUrl());
                                dispatchToCurrentTab(mInfo.getData().getUrl());
                            } else {
                                dismissLoading();
                            }
                        } catch (Exception e) {
                            dismissLoading();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Closes the dialog and shows the server message; nothing is cached.
                        dismissLoading();
                        showToast(msg);
                    }
                });
            }
        });
    }

    private void submitInput() {
        // The visible panel decides the source: the link input when the URL panel shows, otherwise
        // the picked local file.
        if (getBinding().urlPanel.getVisibility() == View.VISIBLE) {
            // 链接输入：解析输入的链接
            String input = null;
            input = getBinding().urlInput.getText().toString();
            if (StringUtil.isEmpty(input)) {
                showToast("请输入视频链接");
                return;
            }
            parseUrl(input);
        } else {
            if (selectedMedia == null) {
                showToast("请选择视频");
                return;

            }
            // Uploads by file path; uploadVideo checks the cache first, so a path that was already
            // uploaded is dispatched without uploading again.
            uploadVideo(selectedMedia.path);
        }

    }


    private void dispatchToCurrentTab(String input) {
        // Parse and upload callbacks can arrive after the screen closes, so dispatch is dropped
        // then.
        if (isFinishingOrDestroyed())
            return;
        // The login check runs after parsing or uploading has finished, so a logged-out user still
        // parses or uploads before being sent to log in, though the result stays cached.
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(VideoSecondCreationActivity.this);
            return;
        }
        int index = 0;
        // Index 0 goes to the video fragment, 1 to audio and 2 to copy extraction; any other index
        // does nothing.
        index = binding.viewPager.getCurrentItem();
        if (index == 0) {
            // 调用 fragment 中的“提交视频生成”逻辑
            if (videoFragment != null)
                videoFragment.submitCreate(input);

        } else if (index == 1) {
            // 调用 fragment 中的“创建视频二创”逻辑
            if (audioFragment != null)
                audioFragment.startVideoTask(input);
        } else if (index == 2) {
            // 调用 fragment 中的“提取文案”逻辑
            if (copyFragment != null)

                copyFragment.extractFromLink(input);
        }
    }


    public void uploadVideo(String path) {
        // Same cache as parseUrl, keyed here by local path.
        String cacheUrl = urlCache.get(path);
        if (!StringUtil.isEmpty(cacheUrl)) {
            dispatchToCurrentTab(cacheUrl);
            return;
        }
        long size = FileUtil.getFileSize(VideoSecondCreationActivity.this, path);
        long maxFileSize = AppConfig.getInstance().getMaxFileSize();
        // Only strictly larger files are rejected; a file exactly at the limit is uploaded.
        if (size > maxFileSize) {
            showToast("文件不能超过" + com.dmcbig.mediapicker.utils.FileUtils.formatSizeMB(maxFileSize) + "M");
            return;
        }
        // The 0% text is set only when the dialog is first made; a reused dialog keeps its last
        // text until the first onProgress.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog3(VideoSecondCreationActivity.this);
            progressDialog.setMessage("上传中:" + 0 + "%");
        }
        progressDialog.show();
        // Each upload gets a fresh random name, so only the cache prevents the same file from
        // being uploaded twice.
        UUID uuid = UUID.randomUUID();
        UploadManager.getInstance().upload(path, "video_second_creation", uuid.toString(), "mp4", null, new UploadCallback() {
            @Override
            public void onProgress(float progress) {
                // Progress updates are moved onto the UI thread before touching the dialog.
                runOnUiThread(new Runnable() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void run() {
                        if (isFinishing())
                            return;
                        if (progressDialog != null) {
                            // Progress is a fraction and is truncated, e.g. 0.456 shows "上传中:45%".
                            progressDialog.setMessage("上传中:" + (int) (progress * 100) + "%");
                        }
                    }
                });
            }

            @Override
            public void onComplete(boolean success, String filePath, String url) {
                // If the activity is finishing, the result is dropped, so nothing is cached.
                if (isFinishing())
                    return;
                // The dialog was created before upload started, so this branch is always taken
                // while the activity is alive.
                if (progressDialog != null) {
                    dismissLoading();
                    if (success) {
                        // Only successful uploads are cached; a failed one is retried from scratch
                        // on the next submit.
                        urlCache.put(path, url);
                        dispatchToCurrentTab(url);

                    } else {
                        showToast("上传失败，请重试");
                    }
                }
            }
        });
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        if (isFinishing())
            return;
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}
