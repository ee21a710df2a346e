/*
 * Uploads a local image, asks the server to generate pictures from it with the chosen template
 * ids, and shows the results in a horizontal pager with a page counter and a save button. initView
 * reads path, title, type and templateIds from the intent and starts the chain. uploadImage leads
 * to generateImage on the returned URL, which then calls showPictures on the comma-separated
 * result string. The page-change callback keeps currentImageUrl in step with the visible page, and
 * a save click downloads that URL after permission and membership checks. A failed upload, a
 * failed generation or an empty result finishes the activity.
 */
package com.quanera.twe.aiui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanera.baseutils.arouter.TimeUtil;
import com.quanera.baseutils.widget.GradientView;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.R;
import com.quanera.twe.aiui.adapter.ResultPagerAdapter;
import com.quanera.twe.network.bean.AIDrawBean;
import com.quanera.twe.data.UploadManager;
import com.quanera.twe.data.DownloadCallbacks;
import com.quanera.twe.data.DownloadManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.Utils;
import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 展示图片 多文件任务
 */
public class AIDrawResultActivity extends BaseActivity {
    // 类型
    public static int TYPE_FIRST = 1;
    /**
     * Only these two type values let a finished upload go on to generation; the intent default of
     * 0 stops after the upload.
     */
    public static int TYPE_SECOND = 2;
    int type;
    /**
     * path is the local file that gets uploaded; title is shown in the title bar.
     */
    String path,title; // 图片本地路径
    /**
     * Set only in onPageSelected, so it stays null until the pager selects a page.
     */
    String currentImageUrl; // 当前显示的图片的链接
    @BindView(R.id.download_gv)
    GradientView downloadGv;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.show_picture_view_pager)
    ViewPager2 showPictureViewPager;
    @BindView(R.id.show_picture_num)
    TextView showPictureNum;//显示第几张图片
    @BindView(R.id.m_tip_tv)
    TextView mTipTv;// 提示文字

    /**
     * Replaced in initView by the intent's "templateIds" list and serialized into the generate
     * request.
     */
    private ArrayList<String> templateIds = new ArrayList<>();//提交的模板id

    // 上传图片并生成
    private void startUpload(){
        uploadImage();
    }
    private void generateImage(String imageUrl) {
        // 生图
        if (mTipTv != null){
            mTipTv.setText("正在生成中...");
        }

        // The request body is the JSON of a two-key map, with keys templateIds (the id list) and
        // imageUrl (the uploaded image's URL).
        Map<String, Object> temp = new HashMap<>();
        temp.put("templateIds",templateIds);
        temp.put("imageUrl",imageUrl);

        HttpClient.post(this, "1092", GsonUtils.beanToJson(temp),0, new NetCallback() {
            @Override
            public void onFailed(String message) {
                mTipTv.setText("生成失败");
                showToast(message);
                finish();
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.logInfo(response);
                AIDrawBean gosonData = GsonUtils.jsonToBean(response, AIDrawBean.class);
                String imagePaths = gosonData.getData().getResults();
                // results holds one string of image URLs; an empty string is treated as a failed
                // face check and closes the screen, while a non-empty one reveals the pager,
                // counter and save button.
                if (!imagePaths.equals("")) {
                    mTipTv.setVisibility(View.GONE);
                    showPictures(imagePaths);
                    downloadGv.setVisibility(View.VISIBLE);
                    showPictureNum.setVisibility(View.VISIBLE);
                }else{
                    showToast("图片生成异常:人脸检测不通过") ;
                    finish();
                }
            }
        });
    }

    /**
     * Uses the same guards and save flow as AIDrawInfoActivity.downloadImage, applied to the URL
     * of the page currently shown.
     */
    private void downloadImage(String url){
        if (!PermissionUtils.checkPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")){
            ArrayList<String> strings = new ArrayList<>();
            strings.add("存储权限用于保存图片");
            ArrayList<String> strings2 = new ArrayList<>();
            strings2.add("android.permission.MANAGE_EXTERNAL_STORAGE");
            Utils.goPermission(this,strings,strings2);
            return;
        }
        if (!VipManager2.getInstance().isVip()) {
            Utils.goVipCenter(AIDrawResultActivity.this,0);
            showToast("请开通会员");
            return;
        }

        showLoading("请稍后...");
        DownloadManager downloadManager = DownloadManager.getInstance();
        String path = CommonConfig.getWorksPath(); // 保存路径
        String name =  TimeUtil.generateFileName()+ "." + FileUtil.getExtensionNameFromUrl(url);
        downloadManager.download(url, path, name, new DownloadCallbacks.DownloadListener() {
            @Override
            public void onSuccess(String savedPath) {
                LogUtil.logInfo(path + name);
                // 写入媒体库
                FileUtil.saveToMediaStore(AIDrawResultActivity.this,path + name, "image/*");

                dismissLoading();
                showMessage("成功导出到相册");
            }

            @Override
            public void onError(String info) {
                dismissLoading();
                LogUtil.logError("下载失败:info = "+info);
                showToast("下载失败");
            }
        });
    }

    private void uploadImage(){
        mTipTv.setText("正在上传中...");
        // Each upload gets a fresh random UUID string as its name argument.
        UUID uuid = UUID.randomUUID();
        UploadManager.getInstance(this).upload(this, path, uuid.toString(), new NetCallback()
        {
            @Override
            public void onFailed(String message) {
                // An upload failure only logs the message and closes the screen; no toast is
                // shown.
                LogUtil.logInfo(message);
                finish();
            }
            @Override
            public void onSuccess(String imageUrl) {
                LogUtil.logInfo(imageUrl);
                if (type == TYPE_FIRST || type == TYPE_SECOND){
                    generateImage(imageUrl);
                }
            }
        });
    }

    /**
     * Holds the result URLs in order; getItem(position) supplies currentImageUrl for the selected
     * page.
     */
    private  ResultPagerAdapter pagerAdapter = new ResultPagerAdapter();
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            currentImageUrl = pagerAdapter.getItem(position);
            // On the second of three pages, position is 1, so the counter reads "2/3".
            showPictureNum.setText((position + 1) + "/" + pagerAdapter.getItemCount());
        }
    };

    private void showPictures(String imagePaths) {
        // A string containing commas is split into one page per URL, and every page is kept
        // off-screen; for example, "a,b,c" gives three pages and an offscreen limit of 3. A string
        // without a comma becomes a single page.
        if (imagePaths.contains(",")){
            String[] imageUrls = imagePaths.split(",");
            showPictureViewPager.setOffscreenPageLimit(imageUrls.length);
            for (String s:imageUrls){
                pagerAdapter.addItem(s);
            }
        }else{
            showPictureViewPager.setOffscreenPageLimit(1);
            pagerAdapter.addItem(imagePaths);
        }
        showPictureViewPager.setAdapter(pagerAdapter);
        showPictureViewPager.setUserInputEnabled(true);
        showPictureViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        showPictureViewPager.registerOnPageChangeCallback(pageChangeCallback);
        // 设置默认显示第一张图片
        showPictureViewPager.setCurrentItem(0);
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(mRootLl);
        // Extras are read only when an intent exists; otherwise the fields keep their defaults and
        // the upload still starts.
        if (getIntent() != null){
            path = getIntent().getStringExtra("path");
            title = getIntent().getStringExtra("title");
            type = getIntent().getIntExtra("type",0);
            templateIds = getIntent().getStringArrayListExtra("templateIds");
        }
        mTitleTv.setText(title);
        startUpload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog left by a download that is still running when the screen
        // closes.
        dismissLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_draw_result;
    }

    /**
     * The save-button handler is set up by AIDrawResultActivity_ViewBinding; the id check lets
     * only download_gv start a download.
     */
    @OnClick(R.id.download_gv)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.download_gv){
            downloadImage(currentImageUrl);
        }
    }
}
