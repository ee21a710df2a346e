/*
 * Drives a screen where the user enters a theme and body text, picks a duration and a creation
 * mode, and submits a video-generation job. initView wires the views, activity-result launchers
 * and adapters. One shared RecyclerView swaps between four material adapters depending on the
 * selected mode. Generating goes through a confirmation page first; its returned text feeds
 * generateVideo. For album video and images, generateVideo uploads local files, then calls itself
 * again from the upload callbacks, relying on the cached URL fields to skip the upload on that
 * second pass.
 */
package com.quanera.twe.aiui.activity.year;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.activity.LocalMaterialActivity;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.activity.SelectBgmActivity;
import com.quanera.twe.aiui.activity.SelectDubbingActivity;
import com.quanera.twe.aiui.activity.VideoSettingActivity;
import com.quanera.twe.aiui.activity.main.GalleryFilmConfirmationActivity;
import com.quanera.twe.aiui.adapter.rv.CartoonCopySampleAdapter;
import com.quanera.twe.aiui.adapter.rv.CartoonTweetStyleAdapter;
import com.quanera.twe.aiui.adapter.rv.DurationOptionAdapter;
import com.quanera.twe.aiui.adapter.rv.MontageTweetMaterialAdapter;
import com.quanera.twe.aiui.dialog.LoadingDialog3;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.DBMaterialBean;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.network.bean.PaintingStyleBean;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.network.bean.VideoTextExampleBean;
import com.quanera.twe.anchor.AnchorData;
import com.quanera.twe.anchor.AnchorManager;
import com.quanera.twe.anchor.PromptFilter;
import com.quanera.twe.data.ExampleDataManager;
import com.quanera.twe.data.FontManager;
import com.quanera.twe.data.GenerationTaskManager;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.MaterialRepository;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.upload.UploadCallback;
import com.quanera.twe.upload.UploadManager;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.LogUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.SensitivityCheckUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.viewbinding.ActivityYearEndVideoGenerationBinding;
import common.util.log.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Receives "refresh" events from RxBus while alive. Keeps per-mode material state in fields so
 * that switching modes back and forth keeps earlier picks.
 */
public class YearEndVideoGenerationActivity extends BaseVBActivity<ActivityYearEndVideoGenerationBinding> {
   /**
    * Despite its name, this holds rvType, which shows the creation-mode list. materialRecycler is
    * the single list whose adapter is replaced by styles, common materials, album video or images.
    */
   RecyclerView durationRecycler;
   RecyclerView materialRecycler;
   TextView ratioText;
   TextView bgmNameText;
   TextView anchorNameText;
   TextView speedText;

   private final String pageTitle = "年终视频生成";
   /**
    * Drives both the live counter and the EditText limit. generateVideo checks the text returned
    * from the confirmation page against AppConfig's maximum instead.
    */
   private int maxTextLength = 500;


   // 数据相关
   List<TextBean> durationTypes = null;
   private List<TextBean> durationOptions;
   /**
    * Backing list for the common-material adapter; its last entry is the "more" button (id -99).
    * It is also saved as JSON in SPUtils so that the order survives restarts.
    */
   private final List<DBMaterialBean> commonMaterials = new ArrayList<>();
   /**
    * Holds at most one picked video followed by the id -99 "pick video" button.
    */
   private final List<DBMaterialBean> videoMaterialList = new ArrayList<>();
   /**
    * Picked images in pick order, followed by the id -99 "pick image" button, which always stays
    * last.
    */
   private final List<DBMaterialBean> imageMaterialList = new ArrayList<>();

   private List<VideoTextExampleBean> exampleList;
   private LinearLayoutManager linearLayoutManager;

   // 适配器
   private DurationOptionAdapter durationOptionAdapter;    // 时长选择适配器
   private DurationOptionAdapter durationTypeAdapter;      // 成片类型适配器
   CartoonTweetStyleAdapter styleAdapter;             // 样式适配器
   CartoonCopySampleAdapter sampleAdapter;            // 文案示例适配器
   MontageTweetMaterialAdapter commonMaterialAdapter;  // 常用素材适配器
   MontageTweetMaterialAdapter videoMaterialAdapter;   // 视频素材适配器
   MontageTweetMaterialAdapter imageMaterialAdapter;   // 图片素材适配器

   // 状态管理
   private String intentKey;   // 标题（专题名）
   private String categoryId;  // 分类id标识
   /**
    * Text returned by the confirmation page; it is the text actually checked and submitted, not
    * etContent.
    */
   private String resultKey ;  // 确认页返回的文案

   // 上传相关
   private String uploadedVideoUrl = null;         // 上传视频后的路径
   /**
    * One slot per image, filled by index as uploads finish. Setting it to null forces every image
    * to upload again on the next generate.
    */
   private List<String> uploadedImagePaths = new ArrayList<>();     // 上传图片后的路径列表
   private ActivityResultLauncher<Intent> multiImagePicker;         // 多图选择器
   private ActivityResultLauncher<Intent> localMaterialLauncher;    // 本地素材选择器
   private ActivityResultLauncher<Intent> singleVideoPicker;        // 单视频选择器
   private ActivityResultLauncher<Intent> filmConfirmLauncher;      // 成片确认页面
   /**
    * Counts image uploads still outstanding. When it reaches zero, generateVideo runs again.
    */
   int pendingUploads = 0;                                          // 待上传图片数量
   LoadingDialog3 uploadDialog;                                     // 上传进度对话框

   @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
   @Override
   protected void initView() {
      applyImmersionBarForView(getBinding().titleBar.getRoot());
      // Registered here and unregistered in onDestroy, so onRefresh only receives events while
      // this activity exists.
      RxBus.get().register(this);

      Intent intent = getIntent();
      if (intent != null) {
         // "key" becomes the title, and "key2" becomes categoryId. categoryId picks the hint texts
         // below and is later sent as the prompt id.
         intentKey = intent.getStringExtra("key");
         categoryId = intent.getStringExtra("key2");

         if (StringUtil.isNotEmpty(intentKey)) {
            getBinding().titleBar.titleText.setText(intentKey);
         }
      }

      // Starts the counter at zero. The TextWatcher below keeps it current afterwards.
      getBinding().tvCount.setText("0/" + maxTextLength);

      // 设置文本输入框的最大长度
      getBinding().etContent.setMaxLength(maxTextLength);

      durationRecycler = getBinding().rvType;
      materialRecycler = getBinding().rvMaterial;
      ratioText = getBinding().tvRatio;
      bgmNameText = getBinding().tvBgm;
      anchorNameText = getBinding().tvAnchor;
      speedText = getBinding().tvSpeed;

      // 注册活动结果监听器
      // 注册成片确认结果监听
      filmConfirmLauncher = registerForActivityResult(
              new ActivityResultContracts.StartActivityForResult(),
              this::onFilmResult
      );

      // 注册一个 ActivityResultLauncher，用于管理本地素材的选择操作
      localMaterialLauncher = registerForActivityResult(
              new ActivityResultContracts.StartActivityForResult(),
              new ActivityResultCallback<ActivityResult>() {
                 @SuppressLint("NotifyDataSetChanged")
                 @Override
                 public void onActivityResult(ActivityResult result) {
                    // 检查用户选择的结果是否成功完成
                    if (result.getResultCode() == RESULT_OK) {
                       // 从 Intent 中获取选择的 DBMaterialBean 对象
                       DBMaterialBean selectedMaterial = (DBMaterialBean) result.getData().getSerializableExtra("key");

                       // 如果素材为空或在现有列表中已存在，则不执行任何操作
                       if (selectedMaterial == null || commonMaterialAdapter.getItemPosition(selectedMaterial) != -1) {
                          return;
                       }

                       // 如果适配器列表大小超过2，则移除倒数第二个项目
                       if (commonMaterialAdapter.getItemCount() > 2) {
                          commonMaterials.remove(commonMaterialAdapter.getItemCount() - 2);
                       }

                       // 将选定的材料添加到列表的开头并更新适配器
                       commonMaterials.add(0, selectedMaterial);
                       commonMaterialAdapter.setSelectedPosition(0);
                       commonMaterialAdapter.notifyDataSetChanged();

                       // 将更新后的素材列表保存为 JSON
                       SPUtils.put("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", GsonUtils.beanToJson(commonMaterials));
                    }
                 }
              }
      );


      // 初始化视频选择器，用于处理视频素材选择
      singleVideoPicker = registerForActivityResult(
              new ActivityResultContracts.StartActivityForResult(),
              new ActivityResultCallback<ActivityResult>() {
                 @Override
                 public void onActivityResult(ActivityResult result) {
                    // The picker reports success with this custom code, not RESULT_OK, so the
                    // check must match it exactly or every pick is ignored.
                    if (result.getResultCode() == 19901026) { // 检查自定义结果代码 19901026
                       if (result.getData() != null) {
                          // 检索选定的媒体项目列表
                          ArrayList<Media> mediaList = result.getData().getParcelableArrayListExtra("select_result");

                          if (mediaList != null) {
                             LogUtil.d(GsonUtils.beanToJson(mediaList));
                             if (!mediaList.isEmpty()) {
                                // 获取第一媒体项
                                Media media = mediaList.get(0);

                                // 创建新的 DBMaterialBean 对象并将其属性设置为媒体详细信息
                                DBMaterialBean newItem = new DBMaterialBean();
                                newItem.setVideourl(media.path);
                                newItem.setLocalPath(media.path);
                                newItem.setTitle(media.name);
                                // A new local file invalidates any earlier upload, so
                                // generateVideo uploads again.
                                uploadedVideoUrl = null;

                                // 少于两项时插入到位置 0，否则替换位置 0
                                if (videoMaterialAdapter.getItemCount() < 2) {
                                   videoMaterialAdapter.addData(0, newItem);
                                } else {
                                   videoMaterialAdapter.setData(0, newItem);
                                }
                             }
                          }
                       }
                    }
                 }
              }
      );

      // 初始化图片选择器实例，用于管理多个图片的选择
      multiImagePicker = registerForActivityResult(
              new ActivityResultContracts.StartActivityForResult(),
              new ActivityResultCallback<ActivityResult>() {
                 @Override
                 public void onActivityResult(ActivityResult result) {
                    // Same custom success code as the video picker. Any other code, including a
                    // cancel, adds nothing.
                    if (result.getResultCode() == 19901026) { // 检查自定义结果代码 19901026
                       if (result.getData() != null) {
                          // 检索选定媒体项目的列表
                          ArrayList<Media> mediaList = result.getData().getParcelableArrayListExtra("select_result");

                          if (mediaList != null) {
                             LogUtil.d(GsonUtils.beanToJson(mediaList));
                             if (!mediaList.isEmpty()) {
                                // 循环通过选定的媒体项目
                                for (int i = 0; i < mediaList.size(); i++) {
                                   // 获取当前媒体项目
                                   Media media = mediaList.get(i);

                                   // 使用媒体详细信息创建新的 DBMaterialBean 对象
                                   DBMaterialBean newItem = new DBMaterialBean();
                                   newItem.setCorverurl(media.path);
                                   newItem.setLocalPath(media.path);
                                   newItem.setTitle(media.name);

                                   // 添加到适配器列表的倒数第二个位置
                                   imageMaterialAdapter.addData(imageMaterialAdapter.getItemCount() - 1, newItem);
                                }
                             }
                          }
                       }
                    }
                 }
              }
      );

      // 为文本内容设置一个TextWatcher来监控变化和更新计数器
      getBinding().etContent.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 这里不需要
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 获取当前文字长度
            int textLength = getBinding().etContent.getText().toString().length();

            // 用当前和最大长度更新字符数文本视图
            getBinding().tvCount.setText(textLength + "/" + maxTextLength);
         }

         @Override
         public void afterTextChanged(Editable s) {
            // 这里不需要
         }
      });

      // 内容可滚动时阻止父布局拦截触摸事件
      getBinding().etContent.setOnTouchListener((v, event) -> {
         // 如果可以垂直滚动，则由输入框自己处理触摸事件
         if (Utils.canVerticalScroll(getBinding().etContent)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
               v.getParent().requestDisallowInterceptTouchEvent(false);
            }
         }
         // 返回false以表示这里没有消耗事件
         return false;
      });

      // 从示例数据管理器加载示例数据并设置适配器
      exampleList = ExampleDataManager.getInstance().getExamples();
      sampleAdapter = new CartoonCopySampleAdapter();
      sampleAdapter.setList(exampleList);  // 设置样本列表
      sampleAdapter.setOnItemClickListener((adapter, view, position) -> onExampleClick(adapter, view, position));  // 为项目单击设置监听器
      getBinding().rvSample.setAdapter(sampleAdapter);
      getBinding().rvSample.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));  // 为示例视图分配线性布局管理器

      // 从数据管理器加载持续时间选项并设置适配器
      durationOptions = DataManager.getInstance().getDurationOptions();
      durationOptionAdapter = new DurationOptionAdapter(R.layout.item_video_duration_select4);
      durationOptionAdapter.setList(durationOptions);  // 设置持续时间选项
      durationOptionAdapter.setOnItemClickListener((adapter, view, position) -> onDurationOptionClick(adapter, view, position));  // 为项目单击设置侦听器
      getBinding().rvDuration.setAdapter(durationOptionAdapter);
      getBinding().rvDuration.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));  // 为持续时间视图分配线性布局管理器

      // 从数据管理器加载成片类型并设置适配器
      durationTypes = DataManager.getInstance().getCreationModes();
      durationTypeAdapter = new DurationOptionAdapter(R.layout.item_video_duration_select3);
      durationTypeAdapter.setList(durationTypes);  // 设置成片类型
      durationTypeAdapter.setOnItemClickListener((adapter, view, position) -> onDurationTypeClick(adapter, view, position));  // 设置项目单击侦听器
      durationRecycler.setAdapter(durationTypeAdapter);
      durationRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));  // 设置成片类型的布局管理器

      // 根据类别 ID 设置提示文本
      if ("11393".equals(categoryId)) {
         getBinding().etTheme.setHint("如：阖家欢乐");
         getBinding().etContent.setHint("如：家人健康长寿、幸福团圆时刻、财源广进兴旺");
      } else if ("11394".equals(categoryId)) {
         getBinding().etTheme.setHint("如：我的2024成长记录");
         getBinding().etContent.setHint("如：时间管理方法、学习新技能历程、心态调整经验");
      } else if ("11395".equals(categoryId)) {
         getBinding().etTheme.setHint("如：告别2024，展望2025");
         getBinding().etContent.setHint("如：健康管理规划、兴趣培养计划、旅行探索愿景");
      }

      // loadStyleList runs after the creation-mode list is set up, so the style list is the first
      // content of materialRecycler.
      bindClickListeners();
      loadStyleList();
      refreshAnchorInfo();
      refreshBgmName();
      refreshRatioText();
   }

   private void bindClickListeners() {
      // 添加按钮的点击侦听器
      getBinding().ivClear.setOnClickListener(v -> onClearTextClick(v));         // 清除文本点击
      getBinding().llDubbing.setOnClickListener(v -> onSelectDubbingClick(v));    // 选择配音点击
      getBinding().llBgm.setOnClickListener(v -> onSelectBgmClick(v));          // 选择BGM点击
      getBinding().llVideoSetting.setOnClickListener(v -> openVideoSetting(v));         // 视频设置点击
      getBinding().tvGenerate.setOnClickListener(v -> onGenerateClick(v));         // 生成按钮点击
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      RxBus.get().unregister(this);
   }

   @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
   public void onRefresh(RefreshEvent event) {
      String type = event.type;
      if (type.equals("anchor")) {
         refreshAnchorInfo();
      } else if (type.equals("music")) {
         refreshBgmName();
      } else if (type.equals("srt")) {
         refreshRatioText();
      } else if (type.equals("textChange")) {
         onTextChange(event.getContent());
      }
   }

   private void onTextChange(String text) {

   }

   /**
    * 加载画风列表并显示在素材列表中
    */
   private void loadStyleList() {
      // Each successful load builds a brand new style adapter and installs it on materialRecycler.
      // Switching back to mode 0 therefore reloads the styles and resets the choice to the first
      // one.
      DataManager.getInstance().loadPaintingStyles(new DataCallback<List<PaintingStyleBean>>() {
         private void onStyleClick(BaseQuickAdapter adapter, View view, int position) {
            styleAdapter.setSelected(position);
         }

         @Override
         public void onSuccess(List<PaintingStyleBean> styles) {
            styleAdapter = new CartoonTweetStyleAdapter(R.layout.item_cartoom_tweet_style2);
            styleAdapter.setList(styles);
            materialRecycler.setAdapter(styleAdapter);
            styleAdapter.setOnItemClickListener((adapter, view, position) -> onStyleClick(adapter, view, position));
            // Replaces the shared layout manager field, which the material setup methods reuse
            // when it is already set.
            linearLayoutManager = new LinearLayoutManager(YearEndVideoGenerationActivity.this, RecyclerView.HORIZONTAL, false);
            materialRecycler.setLayoutManager(linearLayoutManager);
            // Preselecting index 0 means generateVideo always has a style to send once the load
            // succeeds.
            styleAdapter.setSelected(0);
         }

         @Override
         public void onError(String error) {
            // On failure styleAdapter stays null if no load ever succeeded, and generateVideo then
            // refuses to continue.
            showToast("画风加载失败");
         }
      });
   }

   /**
    * 设置文案示例列表（OnClickListener接口）用于文案的适配器集合。
    */
   private void onExampleClick(BaseQuickAdapter adapter, View view, int position) {
      // Fills both fields from the example. Setting etContent fires the TextWatcher, so the
      // counter follows.
      VideoTextExampleBean example = exampleList.get(position);
      getBinding().etTheme.setText(example.getTitle());
      getBinding().etContent.setText(example.getExample_text());
   }

   /**
    * 设置时长选择列表（OnClickListener接口）用于时长的适配器集合。
    */
   private void onDurationOptionClick(BaseQuickAdapter adapter, View view, int position) {
      durationOptionAdapter.setSelectedPosition(position);
   }

   /**
    * 设置成片类型列表（OnClickListener接口）用于成片类型的适配器集合。
    */
   private void onDurationTypeClick(BaseQuickAdapter adapter, View view, int position) {
      // Marks the mode as selected before switching lists; generateVideo reads this selection to
      // decide which material path to take.
      durationTypeAdapter.setSelectedPosition(position);
      TextBean selectedType = (TextBean) durationTypeAdapter.getItem(position);
      int typeId = selectedType.id;
      // Ids other than 0–3 only change the selection and leave materialRecycler showing its
      // previous list.
      switch (typeId) {
         case 0: // 画风
            loadStyleList();
            break;
         case 1: // 常用视频素材
            setupCommonMaterialList();
            break;
         case 2: // 相册视频
            setupVideoMaterials();
            break;
         case 3: // 图片
            setupImageMaterials();
            break;
      }
   }

   /**
    * Checks are done in order: a running generation task blocks everything, then an empty theme.
    * An empty body text is allowed through.
    */
   private void openFilmConfirmation(String type) {
      // 检查是否已有正在执行的任务
      if (GenerationTaskManager.getInstance().isRunning()) {
         Toaster.show("已有正在执行的任务");
         return; // 如果检查任务进行中，则不继续执行
      }
      String title = getBinding().etTheme.getText().toString();
      String content = getBinding().etContent.getText().toString();
      if (StringUtil.isEmpty(title)) {
         showToast("请输入主题");
         return;
      }
      // The selected duration's title, not its id, is sent as parameter3.
      TextBean durationOption = (TextBean) durationOptionAdapter.getSelectedItem();

      ParamsInfos paramsInfos = new ParamsInfos();
      paramsInfos.content = "";
      // promptId carries categoryId, since onGenerateClick passes categoryId as type.
      paramsInfos.promptId = type;

      HashMap<String, String> conditionsMap = new HashMap<>();

      conditionsMap.put("parameter1", title);
      conditionsMap.put("parameter2", content);
      conditionsMap.put("parameter3", durationOption.title);

      paramsInfos.conditionsMap = conditionsMap;

      Intent intent = new Intent(this, GalleryFilmConfirmationActivity.class);
      intent.putExtra("key", "1038");
      intent.putExtra("key_index", paramsInfos);
      intent.putExtra("key_type", "新年专题");

      // The result comes back in onFilmResult, which starts generateVideo with the text returned
      // by that page.
      filmConfirmLauncher.launch(intent);
   }

   /**
    * 设置常用素材列表（OnClickListener接口）用于常用素材的适配器集合。
    */
   private void onCommonMaterialClick(BaseQuickAdapter adapter, View view, int position) {
      LogUtil.d("initMontageTweetBeans");
      DBMaterialBean data = (DBMaterialBean) commonMaterialAdapter.getItem(position);
      // Id -99 marks the trailing button bean created in setupCommonMaterials. Tapping it opens
      // the local material list instead of selecting it.
      if (data.getId() == -99) {
         Intent intent = new Intent();
         intent.setClass(this, LocalMaterialActivity.class);
         localMaterialLauncher.launch(intent);
      } else {
         // Only real materials become selected, and generateVideo reads that selection for mode 1.
         commonMaterialAdapter.setSelectedPosition(position);
      }
   }

   /**
    * 设置视频素材列表（OnClickListener接口）用于视频素材的适配器集合。
    */
   private void onVideoMaterialClick(BaseQuickAdapter adapter, View view, int position) {
      LogUtil.d("initMaterial2");
      DBMaterialBean data = (DBMaterialBean) videoMaterialAdapter.getItem(position);
      // Only the button reacts; tapping an already picked video does nothing.
      if (data.getId() == -99) {
         pickSingleVideo();
      }
   }

   /**
    * 设置图片素材列表（OnClickListener接口）用于图片素材的适配器集合。
    */
   private void onImageMaterialClick(BaseQuickAdapter adapter, View view, int position) {
      LogUtil.d("initMaterial3");
      DBMaterialBean data = (DBMaterialBean) imageMaterialAdapter.getItem(position);
      // Only the button opens the picker; tapping a picked image does nothing.
      if (data.getId() == -99) {
         pickMultipleImages();
      }
   }

   /**
    * 设置图片素材列表（OnChildClickListener接口）用于图片素材的适配器集合。
    */
   private void onImageRemoveClick(BaseQuickAdapter adapter, View view, int position) {
      // Child clicks from any other child view are ignored; only the view with id tv removes the
      // item.
      if (view.getId() == R.id.tv) {
         imageMaterialAdapter.removeAt(position);
         // Any removal discards the uploaded URL list, so the remaining images are uploaded again
         // on the next generate.
         uploadedImagePaths = null;
      }
   }

   /**
    * 设置视频素材列表（OnChildClickListener接口）用于视频素材的适配器集合。
    */
   private void onVideoRemoveClick(BaseQuickAdapter adapter, View view, int position) {
      if (view.getId() == R.id.tv) {
         // Removes the picked video, after which the button returns to position 0 and
         // generateVideo asks for a video again.
         videoMaterialAdapter.removeAt(position);
      }
   }

   /**
    * 接收成片确认页面的返回结果
    */
   private void onFilmResult(ActivityResult result) {
      // A cancelled confirmation, or one without data, leaves everything unchanged and starts no
      // generation.
      if (result.getResultCode() == RESULT_OK && result.getData() != null) {
         resultKey = result.getData().getStringExtra("key");
         // 用返回的文案生成视频
         generateVideo(resultKey);
      }
   }

   @SuppressLint("SetTextI18n")
   private void refreshAnchorInfo() {
      // The current anchor's name is looked up again via findByName, and that lookup's name is
      // shown, along with the shared speed value.
      AnchorData currentAnchorData = AnchorManager.getInstance().getCurrentAnchor();
      if (currentAnchorData != null) {
         if (currentAnchorData.getData() != null) {
            if (currentAnchorData.getData().getAnchor() != null) {
               String anchorName = currentAnchorData.getData().getAnchor().getName();
               AnchorData anchorData = AnchorManager.getInstance().findByName(anchorName);
               anchorNameText.setText(anchorData.getData().getAnchor().getName());
               speedText.setText(AnchorManager.getInstance().getSpeed() + "");
            }
         }
      }
   }

   private void refreshBgmName() {
      String bgmName = CommonSetting.instance().getBackgroundMusicName();
      // Shows the placeholder both when no music name is stored and when background music is
      // switched off, even if a name remains saved.
      if (StringUtil.isEmpty(bgmName) || !CommonSetting.instance().getIsBackgroundMusic()) {
         bgmName = "无";
      }
      bgmNameText.setText(bgmName);
   }

   private void refreshRatioText() {
      // The saved ratio position indexes the ratio options list, and that option's title is the
      // label. generateVideo sends the same option's id.
      String srtText = ((TextBean) DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition())).title;
      ratioText.setText(srtText);
   }

   /**
    * 生成按钮点击事件
    */
   private void onGenerateClick(View view) {
      // categoryId goes to the confirmation page as the prompt id.
      openFilmConfirmation(categoryId);
   }

   private void onClearTextClick(View view) {
      getBinding().etContent.setText("");
   }

   /**
    * 选择配音点击事件
    */
   private void onSelectDubbingClick(View view) {
      Intent intent = new Intent(this, SelectDubbingActivity.class);
      startActivity(intent);
   }

   private void onSelectBgmClick(View view) {
      // Uses the picker's static starter with argument 0 instead of building an Intent here.
      SelectBgmActivity.start(this, 0);
   }

   private void openVideoSetting(View view) {
      Intent intent = new Intent(this, VideoSettingActivity.class);
      startActivity(intent);
   }

   /**
    * 选择器选择单个视频
    **/
   private void pickSingleVideo() {
      // Without the permission the permission flow is opened and the picker is not; the user has
      // to tap the button again afterwards.
      if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
         ArrayList<String> permissions = new ArrayList<>();
         permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
         ArrayList<String> permissionsDesc = new ArrayList<>();
         permissionsDesc.add("存储权限用于选择视频素材");
         Utils.goPermission(this, permissionsDesc, permissions);
         return;
      }

      Intent intent = new Intent();
      intent.setClass( this, PickerActivity.class);
      // Mode value and a limit of 1 are handed to the picker; singleVideoPicker only reads the
      // first returned item anyway.
      intent.putExtra("select_mode", 102);
      int maxSelectNum = 1;
      intent.putExtra("max_select_count",  maxSelectNum);
      singleVideoPicker.launch(intent);
   }

   /**
    * 选择器选择多张图片
    **/
   private void pickMultipleImages() {
      // Same permission gate as the video picker; nothing is picked until the user grants it and
      // taps again.
      if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
         ArrayList<String> permissions = new ArrayList<>();
         permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
         ArrayList<String> permissionsDesc = new ArrayList<>();
         permissionsDesc.add("存储权限用于选择图片素材");
         Utils.goPermission(this, permissionsDesc, permissions);
         return;
      }

      Intent intent = new Intent();
      intent.setClass(this, PickerActivity.class);
      intent.putExtra("select_mode", 100);
      int maxSelectNum =  AppConfig.getInstance().getMaxImageCount();
      // The remaining allowance subtracts the image count, button excluded. With a maximum of
      // 9 and three images plus the button, the picker allows 9 - 3 = 6.
      intent.putExtra("max_select_count", maxSelectNum - (imageMaterialAdapter.getItemCount() - 1));
      multiImagePicker.launch(intent);
   }

   /**
    * 上传进度条
    */
   private void showUploadDialog() {
      // The dialog is created once and reused; each new upload resets its text to 0%.
      if (uploadDialog == null) {
         uploadDialog = new LoadingDialog3(this);
      }
      uploadDialog.showMessage("上传中:0%");
   }

   /**
    * 校验素材并提交年终视频生成任务
    */
   private void generateVideo(String text) {
      // 检查文本长度
      if (text.length() > AppConfig.getInstance().getMaxTextLength()) {
         showToast("字符超限了");
         return;
      }
      // 用户登录状态处理
      if (!UserManager.getInstance().isLogin()) {
         Utils.goLogin(this);
         return;
      }
      if (styleAdapter == null) {
         showToast("画风加载失败，请重试");
         return;
      }

      List<String> videoPaths = new ArrayList<>();
      // The selected creation mode's id picks the branch: 1 common, 2 album video, 3 images,
      // anything else the style path.
      int type = durationTypeAdapter.getSelectedItem().id;
      // creationType becomes the request's "type": 2 for album video, 1 for images, 3 for the
      // style path. Mode 1 keeps the default 2.
      int creationType = 2;

      // 根据类型处理不同的素材选择逻辑
      if (type == 1) {
         // 常用视频素材模式
         DBMaterialBean item = commonMaterialAdapter == null ? null : commonMaterialAdapter.getSelectedItem();
         if (item == null) {
            showToast("请选择视频素材");
            return;
         }
         videoPaths.add(item.getVideourl());
      } else if (type == 2) {
         // 相册视频模式
         DBMaterialBean item = videoMaterialAdapter.getItem(0);
         if (item == null || StringUtil.isEmpty(item.getLocalPath())) {
            showToast("请选择相册视频");
            return;
         }

         // 处理本地相册视频上传
         String path = item.getLocalPath();
         // Album video mode uploads first and then runs generateVideo again from the upload
         // callback. Once uploadedVideoUrl is set, later calls use it without uploading again
         // until another video is picked.
         if (StringUtil.isEmpty(uploadedVideoUrl)) {
            // The dialog appears before the upload starts; onProgress updates it and onComplete
            // dismisses it.
            showUploadDialog();
            UUID uuid = UUID.randomUUID();
            // A fresh UUID per upload gives each file its own key.
            UploadManager.getInstance().upload(path, "generate_video", uuid.toString(), "mp4", null, new UploadCallback() {
               @Override
               public void onProgress(float percent) {
                  // Progress updates are posted to the UI thread before the dialog is touched, and
                  // are skipped once the activity is finishing.
                  YearEndVideoGenerationActivity.this.runOnUiThread(new Runnable() {
                     @SuppressLint("DefaultLocale")
                     @Override
                     public void run() {
                        // 更新上传进度
                        if (!isFinishing() && uploadDialog != null) {
                           uploadDialog.showMessage("上传中:" + (int) (percent * 100) + "%");
                        }
                     }
                  });
               }

               @Override
               public void onComplete(boolean success, String key, String url) {
                  // If the activity is finishing or the dialog is gone, the result is dropped and
                  // no generation follows.
                  if (isFinishing() || uploadDialog == null) return;
                  uploadDialog.dismiss();
                  // 处理上传结果
                  if (!success) {
                     showToast("上传失败，请重试");
                     dismissLoading();
                     return;
                  } else {
                     // 上传成功后继续生成视频
                     uploadedVideoUrl = url;
                     generateVideo(text);
                  }
               }
            });
            return;
         }
         videoPaths.add(uploadedVideoUrl);
         creationType = 2;
      } else if (type == 3) {
         // 图片模式 - 已上传图片处理
         int size = imageMaterialAdapter.getItemCount() - 1;
         if (size < 1) {
            showToast("请选择图片");
            return;
         }
         // 检查已上传图片
         if (uploadedImagePaths == null || uploadedImagePaths.size() != size) {
            uploadImages(text, size);
            return;
         }
         videoPaths.addAll(uploadedImagePaths);
         creationType = 1;
      } else {
         // Style mode sends no material URLs; only the selected style describes the visuals.
         creationType = 3;
      }

      // The loading stays up across the sensitivity check and the 1035 request, and is dismissed
      // in each of their result paths.
      showLoading("请稍后...");
      int finalCreationType = creationType;
      // 文本敏感词检测
      SensitivityCheckUtils.tweetSensitivityCheck(this, text, creationType == 3, new NetCallback() {

         @Override
         public void onSuccess(String result) {
            Map<String, Object> paramMap = new HashMap<>();
            Map<String, Object> synthRequestMap = new HashMap<>();
            Map<String, Object> advanceMap = new HashMap<>();
            Map<String, Object> fontParamMap = new HashMap<>();

            if (CommonSetting.instance().getIsBackgroundMusic()) {
               synthRequestMap.put("bgMusic", CommonSetting.instance().getBackgroundMusicPath2());
            }
            // Assumes a current anchor with data is set; refreshAnchorInfo shows the same anchor's
            // name.
            synthRequestMap.put("anchor", AnchorManager.getInstance().getCurrentAnchor().getData().getAnchor().getId());
            synthRequestMap.put("isEmotion", "0");
            synthRequestMap.put("degree", "0");
            synthRequestMap.put("style", "0");
            synthRequestMap.put("speed", AnchorManager.getInstance().getSpeed() + "");
            synthRequestMap.put("isNewText", "1");
            synthRequestMap.put("anchorVolume", "50");
            synthRequestMap.put("isSrt", "1");
            // Only the filtered text is sent, not the raw text from the confirmation page.
            String textStr = PromptFilter.filterText(text);
            synthRequestMap.put("text", textStr);

            advanceMap.put("textInterval", "3");
            advanceMap.put("musicStartTime", "0");
            advanceMap.put("musicVolumeRatio", CommonSetting.instance().getBackgroundMusicVolumeBackstage());
            advanceMap.put("textVolumeRatio", "1");
            advanceMap.put("musicEndTime", "-1");
            advanceMap.put("afterTextTime", "0");
            advanceMap.put("beforeTextTime", "2");
            advanceMap.put("loopTime", "1");

            fontParamMap.put("fontSize", CommonSetting.instance().getSrtSize());
            fontParamMap.put("fontColor", CommonSetting.instance().getSrtColor());
            fontParamMap.put("fontName", FontManager.getInstance().getFontName());
            fontParamMap.put("fontPosition", "25");
            fontParamMap.put("shadow", "false");
            fontParamMap.put("box", "true");

            // The payload nests advance inside synthRequest, and synthRequest and fontParam inside
            // the top-level map that HttpClient posts.
            synthRequestMap.put("advance", advanceMap);
            paramMap.put("synthRequest", synthRequestMap);
            paramMap.put("fontParam", fontParamMap);
            paramMap.put("style", styleAdapter.getSelectedStyle());
            paramMap.put("type", finalCreationType);
            paramMap.put("url", videoPaths);
            // Sends the id of the ratio option at the saved position, matching the label shown by
            // refreshRatioText.
            paramMap.put("ratio", ((TextBean) DataManager.getInstance().getRatioOptions().get(CommonSetting.instance().getVideoRadioPosition())).id);
            paramMap.put("enableSrt", CommonSetting.instance().getIsSrt());
            paramMap.put("isEffect", true);

            // Posts to the "1035" endpoint with the activity as context; each callback below
            // dismisses the loading itself.
            HttpClient.post(YearEndVideoGenerationActivity.this, "1035", paramMap, new NetCallback() {
               @Override
               public void onFailed(String code, List<String> errorMessage) {
                  dismissLoading();
                  showToast("注意敏感词：" + errorMessage.get(0));
                  LogUtils.saveLogFile2("年终视频生成 1035 onFailed 注意敏感词:: " + errorMessage.get(0));
                  UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + errorMessage.get(0), "年终视频生成");
               }

               @Override
               public void onSuccess(String result) {
                  UmengUtil.useEventMapUserUse(UserManager.userId, "成功", "年终视频生成");
                  // 处理生成视频的响应
                  Type type = new TypeToken<BaseNetBean<DBWorkInfo>>() {
                  }.getType();
                  // The raw response is parsed with Gson into BaseNetBean<DBWorkInfo>, and only
                  // its code is checked here.
                  BaseNetBean<DBWorkInfo> defaultModel = GsonUtils.buildGson().fromJson(result, type);
                  LogUtils.saveLogFile2("年终视频生成 1035:: " + result);
                  dismissLoading();
                  if (defaultModel.getCode() == 200) {
                     // 通知刷新作品列表
                     RxBus.get().post("refresh", new RefreshEvent("REFRESH_WORK_LIST"));

                     Intent intent = new Intent(YearEndVideoGenerationActivity.this, MainActivity.class);
                     // Opens MainActivity with index 2; this activity stays in the back stack.
                     intent.putExtra("index", 2);
                     startActivity(intent);
                     showToast("任务创建完成");
                  } else {
                     // 处理生成失败
                     dismissLoading();
                     showToast(defaultModel.getMessage());
                  }
               }

               @Override
               public void onFailed(String error) {
                  dismissLoading();
                  showToast(error);
                  LogUtils.saveLogFile2("年终视频生成 1035 onFailed 注意敏感词:: " + error);
                  UmengUtil.useEventMapUserUse("-1", UserManager.userId, error, "年终视频生成");
               }

            });
         }

         @Override
         public void onFailed(String code, List<String> errorMessage) {
            // Loading is dismissed first, so the screen is usable even when the message list is
            // empty or handling it throws.
            dismissLoading();
            try {
               if (errorMessage != null && !errorMessage.isEmpty()) {
                  showToast("敏感词：" + errorMessage.get(0));
                  // Utils.illegalMessageCode gets the flagged words, the content field and the
                  // submitted text to act on.
                  Utils.illegalMessageCode(errorMessage, getBinding().etContent, text);
                  UmengUtil.useEventMapUserUse("-1", UserManager.userId, "敏感词" + errorMessage.get(0), "年终视频生成");
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      });
   }

   private void setupCommonMaterialList() {
      // The adapter is built only on the first visit; later visits reinstall it with its current
      // list and selection.
      if (commonMaterialAdapter == null) {
         List<DBMaterialBean> materials = new ArrayList<>();
         // Saved JSON takes priority; the repository is used only when nothing was saved yet.
         String materialsJson = (String) SPUtils.get("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", "");
         if (StringUtil.isEmpty(materialsJson)) {
            MaterialRepository.getInstance().loadMaterials(this, new DataCallback<List<DBMaterialBean>>() {
               @Override
               public void onSuccess(List<DBMaterialBean> beans) {
                  materials.addAll(beans);
                  setupCommonMaterials(materials);
               }

               @Override
               public void onError(String error) {
                  showToast("素材加载失败");
               }
            });
         } else {
            // The saved list already ends with the button bean; setupCommonMaterials turns the
            // last of up to four entries into the button again, so [A, B, C, more] comes back
            // unchanged.
            List<DBMaterialBean> materialList = GsonUtils.jsonToList(materialsJson, DBMaterialBean.class);
            materials.addAll(materialList);
            setupCommonMaterials(materials);
         }
      } else {
         materialRecycler.setAdapter(commonMaterialAdapter);
         if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
         }
         materialRecycler.setLayoutManager(linearLayoutManager);
      }
   }

   private void setupCommonMaterials(List<DBMaterialBean> materials) {
      // Keeps at most the first four materials. A list of 2 is taken whole, while a list of 10
      // keeps indexes 0–3.
      commonMaterials.clear();
      if(materials.size() < 4){
         commonMaterials.addAll(materials);
      }else{
         for (int i = 0; i < 4; i++) {
            commonMaterials.add(materials.get(i));
         }
      }
      // With no materials, a blank bean is added, which then becomes the lone button.
      if (commonMaterials.isEmpty()) {
         commonMaterials.add(new DBMaterialBean());
      }
      // 将最后一项改为选择更多视频的按钮
      DBMaterialBean selfBean = commonMaterials.get(commonMaterials.size() - 1);
      // The last kept bean itself becomes the button. From a fresh load of four or more materials,
      // at most three real ones show.
      selfBean.setId(-99);
      selfBean.setTitle("更多视频");

      commonMaterialAdapter = new MontageTweetMaterialAdapter();
      commonMaterialAdapter.setList(commonMaterials);
      commonMaterialAdapter.setOnItemClickListener((adapter, view, position) -> onCommonMaterialClick(adapter, view, position));  // 为项目单击设置侦听器
      materialRecycler.setAdapter(commonMaterialAdapter);
      if (linearLayoutManager == null) {
         linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
      }
      materialRecycler.setLayoutManager(linearLayoutManager);
      // Saves the trimmed list including the button, so the next load restores the same entries.
      SPUtils.put("LIST_OF_COMMONLY_USED_VIDEO_MATERIALS", GsonUtils.beanToJson(commonMaterials));
   }

   private void setupImageMaterials() {

      // 如果图片素材适配器为空，初始化并添加一个“选择图片”选项
      if (imageMaterialAdapter == null) {
         // Runs only on first creation; later mode switches reuse the adapter, so picked images
         // survive switching.
         imageMaterialList.clear();
         // 添加选择图片的按钮
         DBMaterialBean selfBean = new DBMaterialBean();
         selfBean.setId(-99);
         selfBean.setTitle("选择图片");
         imageMaterialList.add(selfBean);

         imageMaterialAdapter = new MontageTweetMaterialAdapter();
         // Position -1 leaves nothing highlighted; tapping images never selects them.
         imageMaterialAdapter.setSelectedPosition(-1);
         imageMaterialAdapter.setMode(1);
         imageMaterialAdapter.setList(imageMaterialList);
         imageMaterialAdapter.setOnItemChildClickListener((adapter, view, position) -> onImageRemoveClick(adapter, view, position));  // 删除项目的监听器
         imageMaterialAdapter.setOnItemClickListener((adapter, view, position) -> onImageMaterialClick(adapter, view, position));  // 选择项目的监听器
      }
      // Reinstalled on every switch to mode 3, because the same RecyclerView also hosts the other
      // lists.
      materialRecycler.setAdapter(imageMaterialAdapter);
      if (linearLayoutManager == null) {
         linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
      }
      materialRecycler.setLayoutManager(linearLayoutManager);
   }

   private void setupVideoMaterials() {

      // 如果视频素材适配器为空，则初始化并添加选择视频的按钮
      if (videoMaterialAdapter == null) {
         // Created once, so a picked video stays across mode switches until it is removed or
         // replaced.
         videoMaterialList.clear();
         // 添加选择视频的按钮
         DBMaterialBean selfBean = new DBMaterialBean();
         selfBean.setId(-99);
         selfBean.setTitle("选择视频");
         videoMaterialList.add(selfBean);

         videoMaterialAdapter = new MontageTweetMaterialAdapter();
         videoMaterialAdapter.setSelectedPosition(-1);
         videoMaterialAdapter.setMode(1);
         videoMaterialAdapter.setList(videoMaterialList);
         videoMaterialAdapter.setOnItemChildClickListener((adapter, view, position) -> onVideoRemoveClick(adapter, view, position));  // 为删除项目设置侦听器
         videoMaterialAdapter.setOnItemClickListener((adapter, view, position) -> onVideoMaterialClick(adapter, view, position));  // 为选择项目设置侦听器
      }
      materialRecycler.setAdapter(videoMaterialAdapter);

      // 设置线性布局管理器，水平方向显示
      if (linearLayoutManager == null) {
         linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
      }
      materialRecycler.setLayoutManager(linearLayoutManager);
   }

   /**
    * Uploads one image under a random UUID key and writes its URL to slot index. The last
    * successful completion re-enters generateVideo.
    */
   private void uploadImage(String text, DBMaterialBean item, int index) {
      UUID uuid = UUID.randomUUID();
      UploadManager.getInstance().upload(item.getLocalPath(), "generate_video", uuid.toString(), "png", null, new UploadCallback() {
         @Override
         public void onProgress(float percent) {
            // 此处可添加进度更新逻辑
         }

         @Override
         public void onComplete(boolean success, String key, String url) {
            // A finishing activity drops the result, so no generation starts after leaving the
            // screen.
            if (isFinishing()) return;

            // 处理上传结果
            if (!success) {
               showToast("上传失败，请重试");
               dismissLoading();
               // Nulling the list makes later successes from this batch return early, and makes
               // the next generate upload every image again.
               uploadedImagePaths = null;
               return;
            } else {
               // 其他图片已上传失败时忽略本次结果
               if (uploadedImagePaths == null) return;
               // 上传成功后更新已上传图片列表，并在所有图片上传完成后生成视频
               uploadedImagePaths.set(index, url);
               // Example with 3 images finishing as 2, 0, 1: the counter goes 3, 2, 1, 0. Only the
               // last completion calls generateVideo, which then finds a full list of matching
               // size.
               pendingUploads--;
               if (pendingUploads <= 0) {
                  generateVideo(text);
               }
            }
         }
      });
   }

   private void uploadImages(String text, int size) {
      showLoading("请稍后...");
      // 初始化上传待处理标签计数和已上传路径列表
      uploadedImagePaths = new ArrayList<>(Collections.nCopies(size, null));
      pendingUploads = size;

      // 循环，逐个上传图片
      for (int i = 0; i < size; i++) {
         // Indexes 0 to size - 1 are the picked images, because the button always sits at the end.
         DBMaterialBean item = imageMaterialAdapter.getItem(i);
         // 调用上传方法
         uploadImage(text, item, i);
      }
   }

}
