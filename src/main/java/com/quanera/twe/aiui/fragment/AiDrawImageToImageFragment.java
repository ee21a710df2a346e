/*
 * Drives an image-to-image drawing screen: the user picks one reference image, types a prompt of
 * up to 200 characters, and chooses a style from a grid or from a full list in a bottom dialog.
 * onCreateView binds the views, registers on RxBus and calls setupInput, which starts loadStyles;
 * that fills the style grid and the ratio list. The grid and dialog adapters share allStyles and
 * keep their selections in step, and whether the dialog adapter exists decides which selection a
 * request uses. On submit, after login and a VIP or coin check, the image is uploaded, the upload
 * URL and prompt are posted, and a success opens the result screen.
 */
package com.quanera.twe.aiui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.baseutils.image.ImageLoadHelper;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.TaskReporter;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.AIDrawInfoActivity;
import com.quanera.twe.aiui.adapter.rv.AIDrawRatioRVAdapter;
import com.quanera.twe.aiui.adapter.rv.CartoonTweetStyleAdapter;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.network.bean.AICopyWritingStyleScaleExample;
import com.quanera.twe.network.bean.AIDrawBean;
import com.quanera.twe.network.bean.AiDrawInfo2;
import com.quanera.twe.network.bean.FreeNumBean;
import com.quanera.twe.network.bean.PaintingStyleBean;
import com.quanera.twe.data.CoinBalance;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.UploadManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import common.util.log.LogUtil;

public class AiDrawImageToImageFragment extends BaseFragment {
    @BindView(R.id.nested_scrollview)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.aisle_tv)
    TextView mAisleTv;
    @BindView(R.id.picture_scale_rv)
    RecyclerView mPictureScaleRv;
    @BindView(R.id.style_tv2)
    TextView mStyleTv2;
    @BindView(R.id.aisle_tv2)
    TextView mAisleTv2;
    @BindView(R.id.style_rv)
    RecyclerView mStyleRv;
    @BindView(R.id.input_et)
    EditText mInputEt;
    @BindView(R.id.number_tv)
    TextView mNumberTv;
    @BindView(R.id.add_image_tip_tv)
    TextView mAddImageTipTv;
    @BindView(R.id.up_image_iv)
    ImageView mUpImageIv;
    @BindView(R.id.add_image_tv)
    TextView mAddImageTv;

    private AIDrawRatioRVAdapter ratioAdapter;
    private CartoonTweetStyleAdapter styleRvAdapter;

    /**
     * Cap on prompt length, enforced by the text watcher and shown in the counter text.
     */
    private final int maxInputLength=200;
    /**
     * Grid contents: up to the first 8 styles, with the last slot replaced by the "more" tile.
     */
    ArrayList<PaintingStyleBean> displayStyles=new ArrayList<>();
    ArrayList<PaintingStyleBean> allStyles=new ArrayList<>();
    /**
     * Built lazily on the first showStyleDialog call and reused after that.
     */
    BottomDialog.Builder<BottomDialog.Builder<?>> styleDialog;
    /**
     * Stays null until the dialog is first built; submitGeneration uses this to choose which
     * adapter's selection to send.
     */
    private CartoonTweetStyleAdapter dialogStyleAdapter;
    private String uploadedUrl=null;
    /**
     * Filled from the picker result; only the first entry is shown and uploaded.
     */
    ArrayList<Media> selectedMedia;
    FreeNumBean freeNum;
    //加载风格分辨率
    private void loadStyles() {
        DataManager.getInstance().loadCopyWritingStyleScale(new DataCallback<AICopyWritingStyleScaleExample>() {
            @Override
            public void onSuccess(AICopyWritingStyleScaleExample data) {
                // The callback can arrive after the fragment is gone, and touching the views then
                // would fail.
                if (isDetachedOrDestroyed()) return;
                List<PaintingStyleBean> styles= data.getStyles();
                List<AICopyWritingStyleScaleExample.ResolutionsBean> resolutions= data.getResolutions();
                // Styles are set up before resolutions; on error nothing is filled and both lists
                // stay empty.
                setupStyleList(styles);
                onResolutionsLoaded(resolutions);
            }

            @Override
            public void onError(String msg) {
                LogUtil.logError("获取绘画风格失败：" + msg);
            }
        });
    }

    private void onResolutionsLoaded(List<AICopyWritingStyleScaleExample.ResolutionsBean> resolutions) {
        // A fresh adapter is made on each load, and a tap only moves the highlighted ratio.
        ratioAdapter = new AIDrawRatioRVAdapter();
        ratioAdapter.setList(resolutions);
        ratioAdapter.setOnItemClickListener((adapter, view, position) -> ratioAdapter.setSelected(position));
        mPictureScaleRv.setAdapter(ratioAdapter);
        mPictureScaleRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    private boolean handleInputTouch(View v,MotionEvent event){
        // 处理触摸事件，以防止EditText内的文本滚动和NestedScrollView的滚动冲突
        if (Utils.canVerticalScroll(mInputEt)){
            // 允许EditText内部滚动
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 允许NestedScrollView的滚动事件
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false lets the EditText still handle the touch itself, for cursor and
        // scrolling.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupInput() {

        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s=mInputEt.getText().toString();
                // When text is pasted past the cap, for example 250 characters, it is cut to 200.
                // setText runs this watcher again with 200 characters, so the dialog shows once
                // and the counter reads 200/200.
                if (s.length()>maxInputLength){
                    s= s.substring(0, maxInputLength);
                    mInputEt.setText(s);
                    AgreementDialogs.showDialog(requireActivity(),null,"您输入的字数超过最大支持字数" + maxInputLength + "字，已经为您截短！");
                }
                mNumberTv.setText(s.length() + "/" + maxInputLength);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mInputEt.setOnTouchListener((v, event) -> handleInputTouch(v, event));
        loadStyles();
    }


    private void openImagePicker(){
        Intent intent = new Intent();
        intent.setClass(requireActivity(), PickerActivity.class);
        // Allows a single image with a 4096 x 4096 limit; request code 900 is matched in
        // onActivityResult.
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("max_width", 4096);
        intent.putExtra("max_height", 4096);
        startActivityForResult(intent, 900);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug("requestCode = " + requestCode + ";resultCode = " + resultCode);
        // resultCode is not checked; a cancelled pick is skipped only because data is null or the
        // list is empty.
        if (requestCode == 900 ) {
            if (data != null) {
                ArrayList<Media> mediaList = data.getParcelableArrayListExtra("select_result");
                if (mediaList != null && !mediaList.isEmpty()) {
                    try {
                        selectedMedia = mediaList;
                        hideLoading();
                        // Hides the add-image prompts once a picture stands in their place.
                        mAddImageTv.setVisibility(View.GONE);
                        mAddImageTipTv.setVisibility(View.GONE);
                        ImageLoadHelper.getInstance(requireContext())
                                .builder()
                                .load(selectedMedia.get(0).path).into(mUpImageIv);
                    } catch (Exception exception) {
                        LogUtil.logError(exception.getMessage());
                    }
                }
            }
        }else if (requestCode==1000){
            if (PermissionUtils.checkPermission(requireActivity(), android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
                openImagePicker();
            }else{
                showToast("本功能需要SD卡写入读取权限");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before setupInput, which uses mInputEt and the other bound views.
        View view=inflater.inflate(R.layout.fragment_ai_draw_image_to_image,null);
        ButterKnife.bind(this,view);
        RxBus.get().register(this);
        setupInput();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus that onCreateView registered on.
        RxBus.get().unregister(this);
        unbindViews();
    }


    @SuppressLint("NotifyDataSetChanged")
    private void showStyleDialog(Activity context, boolean show) {
        // The dialog and its adapter are built only once; the dialog adapter works over allStyles,
        // not the trimmed grid list.
        if (styleDialog == null) {
            (styleDialog = new BottomDialog.Builder<>(context))
                    .setContentView(R.layout.dialog_select_ai_style)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(R.style.BottomAnimStyle)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true);

            RecyclerView recyclerView = (RecyclerView) styleDialog.findViewById(R.id.recycler_view);
            dialogStyleAdapter = new CartoonTweetStyleAdapter();
            dialogStyleAdapter.setNewData(allStyles);
            // Starts from the grid's choice; grid slots 0–6 are the same objects as allStyles 0–6.
            dialogStyleAdapter.setSelected(allStyles.indexOf(styleRvAdapter.getSelectedItem()));
            dialogStyleAdapter.setOnItemClickListener((adapter, view, position) -> onDialogStyleSelected(adapter, view, position));
            recyclerView.setAdapter(dialogStyleAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // With no item animator, a selection change redraws without the change animation.
            recyclerView.setItemAnimator(null);
            styleDialog.setOnClickListener(R.id.iv_close, (builder, v) -> {
                if (builder != null) builder.dismiss();
            });
        } else {
            // 已经创建过，更新原有的数据
            if (dialogStyleAdapter != null) dialogStyleAdapter.notifyDataSetChanged();
        }

        // 显示底部Dialog
        if (show) styleDialog.show();
    }


    private void setupStyleList(List<PaintingStyleBean> styles) {
        styleRvAdapter = new CartoonTweetStyleAdapter();
        // The lists outlive the view; a recreated view loads them afresh.
        allStyles.clear();
        displayStyles.clear();
        allStyles.addAll(styles);
        // Example: with 12 styles the grid takes styles 0–7 and slot 7 becomes the "more" tile, so
        // 7 real styles show. With 5 styles, slot 4 becomes the tile and style 4 can be reached
        // only through the dialog.
        if (allStyles.size() >= 8) {
            for (int i = 0; i < 8; i++) {
                displayStyles.add(allStyles.get(i));
            }
        } else {
            displayStyles.addAll(allStyles);
        }
        int lastIndex=displayStyles.size()-1;
        // The -999 id is the marker onStyleSelected checks to open the dialog, and the tile
        // borrows the icon of the style it replaces.
        PaintingStyleBean moreStyleItem=new PaintingStyleBean(-999,"更多风格");
        moreStyleItem.setIcon(displayStyles.get(lastIndex).getIcon());
        displayStyles.set(lastIndex, moreStyleItem);
        styleRvAdapter.setNewData(displayStyles);
        styleRvAdapter.setOnItemClickListener((adapter, view, position) -> onStyleSelected(adapter, view, position));
        mStyleRv.setAdapter(styleRvAdapter);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(requireContext(),4);
        mStyleRv.setLayoutManager(gridLayoutManager);
        // The first style starts selected, as the other style grids do.
        if (displayStyles.size() > 1) {
            styleRvAdapter.setSelected(0);
            mStyleTv2.setText(displayStyles.get(0).getStyleName());
        }
    }


    private void onStyleSelected(BaseQuickAdapter adapter, View view, int position) {
        PaintingStyleBean styleBean=styleRvAdapter.getItem(position);
        // The "more" tile opens the dialog and is never marked selected from the grid.
        if (styleBean.getId()==-999) {
            // 点击打开所有风格选择
            showStyleDialog(requireActivity(),true);
        }else {
            mStyleTv2.setText(styleBean.getStyleName());
            styleRvAdapter.setSelected(position);
            if (dialogStyleAdapter != null) {
                // Grid positions 0–6 match allStyles indices, so the same position is valid in the
                // dialog.
                dialogStyleAdapter.setSelected(position);
            }
        }
    }



    // 提交生成请求
    private void submitGeneration(){
        // Loading is shown once here and hidden on each failure and success path below.
        if (selectedMedia!=null&&selectedMedia.size()>0){
            showLoading("生成中...");
            UUID uuid = UUID.randomUUID();
            // The first picked image is uploaded under a random UUID key, and the request is built
            // only after the returned URL is known.
            UploadManager.getInstance(requireActivity()).upload(requireActivity(),selectedMedia.get(0).path, uuid.toString(), new NetCallback() {
                @Override
                public void onFailed(String s) {
                    LogUtil.logDebug(s);
                    hideLoading();
                }

                @Override
                public void onSuccess(String s) {
                    LogUtil.logDebug(s);
                    if (isDetachedOrDestroyed()) return;
                    uploadedUrl=s;
                    LogUtil.logDebug(uploadedUrl);
                    // The prompt is read when the upload finishes, so edits made during the upload
                    // are sent.
                    String prompt=mInputEt.getText().toString();
                    Map<String, Object> params = new HashMap<>();
                    params.put("prompt", prompt);
                    params.put("inputUrl", uploadedUrl);
                    // Once the dialog exists, its selection holds the full choice; the grid may
                    // only show the "more" tile, as in onDialogStyleSelected.
                    PaintingStyleBean paintingStyle = dialogStyleAdapter != null ?
                            dialogStyleAdapter.getSelectedItem() :
                            styleRvAdapter.getSelectedItem();
                    params.put("styles", paintingStyle.getStyleId());
                    params.put("aiType", "2");

                    HttpClient.post(requireActivity(), "1082", GsonUtils.beanToJson(params), new NetCallback() {
                        @Override
                        public void onFailed(String s) {
                            hideLoading();
                            showToast(s);
                            LogUtil.logDebug(s);
                        }

                        @Override
                        public void onSuccess(String s) {
                            LogUtil.logDebug(s);
                            hideLoading();
                            if (isDetachedOrDestroyed()) return;
                            AIDrawBean bean = GsonUtils.jsonToBean(s, AIDrawBean.class);
                            // Code 200 opens the result screen with the returned picture and the
                            // prompt; 406 opens the VIP dialog; any other code shows the server
                            // message.
                            if (bean.getCode() == 200) {
                                new TaskReporter(requireActivity()).report(4);
                                AiDrawInfo2 info = new AiDrawInfo2();
                                info.setPic_url(bean.getData().getResults());
                                info.setPrompt(prompt);
                                info.setId("-999");
                                Intent intent = new Intent(requireActivity(), AIDrawInfoActivity.class);
                                intent.putExtra("key", info);
                                startActivity(intent);

                            } else if (bean.getCode() == 406) {
                                VipManager.getInstance().showVipDialog(requireActivity(), UserManager.getInstance().vipSource);
                            } else {
                                showToast(bean.getMessage());
                            }
                        }
                    });

                }
            });
        }else{
            showToast("请上传参考图！");
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("refresh")
    })
    public void onRefresh(RefreshEvent event) {
        event.type.equals("userinfo");
    }

    @OnClick({R.id.up_image_iv, R.id.submit_gv,R.id.clear_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Without storage permission, the permission flow starts with an explanation and the
            // picker does not open on this tap.
            case R.id.up_image_iv:
                if (!PermissionUtils.checkPermission(getActivity(), android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("存储权限用于获取图片及存储临时照片等，请同意授予权限!");
                    ArrayList<String> list2 = new ArrayList<>();
                    list2.add(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    Utils.goPermission(getActivity(), list, list2);
                    return;
                }
                openImagePicker();
                break;
            case R.id.submit_gv:
                if (UserManager.getInstance().isLogin()) {
                    // A VIP passes, and so does a balance of at least 1; with a balance of 0 a
                    // non-VIP is sent to the VIP center.
                    if (VipManager2.getInstance().isVip() || CoinBalance.getInstance().getBalance() > 0) {
                        UmengUtil.useEvent("","AI绘画,图生图-生成作品");
                        submitGeneration();
                    } else {
                        Utils.goVipCenter(requireActivity(), 0);
                    }
                } else {
                    Utils.goLogin(getActivity());
                }
                break;
            case R.id.clear_tv:
                Utils.showTip(requireActivity(), "是否要清空文本？", "取消", "清空", new FloxboxItemListener() {
                    @Override
                    public void onItemsClick(int i) {
                        // Index 1 is the second button, "清空". Clearing runs the text watcher, so
                        // the counter reads 0/200.
                        if (i == 1) {
                            mInputEt.setText("");
                        }
                    }
                });
                break;
        }
    }

    private void onDialogStyleSelected(BaseQuickAdapter adapter, View view, int position) {
        PaintingStyleBean styleBean=dialogStyleAdapter.getItem(position);
        LogUtil.logDebug("position = " + position);
        // The grid holds at most 8 slots. Example: dialog position 3 highlights grid slot 3, and
        // position 10 highlights slot 7, the "more" tile, which stands for any style beyond the
        // grid.
        if (position < 8) {
            styleRvAdapter.setSelected(position);
        } else {
            styleRvAdapter.setSelected(7);
        }
        dialogStyleAdapter.setSelected(position);
        // The label follows the dialog choice, even when the grid only highlights the "more" tile.
        mStyleTv2.setText(styleBean.getStyleName());
        styleDialog.dismiss();
    }
}
