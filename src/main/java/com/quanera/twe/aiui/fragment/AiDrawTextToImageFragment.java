/*
 * A text-to-image screen: the user types a prompt, picks a painting style and an output size, and
 * submits a drawing request. When the view is created, initInput fills the prompt from the
 * AiDrawInfo2 argument and then loads a config holding styles, sizes and sample prompts. That
 * config builds three lists: an inline style grid, a horizontal size strip and a sample strip. The
 * style choice is kept in step between the inline grid, which has at most eight slots with the
 * last replaced by a "more" entry, and a bottom dialog listing every style, built on first use.
 * Submitting needs login plus VIP status or a positive coin balance, and a successful response
 * opens the result screen.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.http.TaskReporter;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.AIDrawCursesActivity;
import com.quanera.twe.aiui.activity.AIDrawInfoActivity;
import com.quanera.twe.aiui.adapter.rv.AIDrawRatioRVAdapter;
import com.quanera.twe.aiui.adapter.rv.CartoonTweetStyleAdapter;
import com.quanera.twe.aiui.adapter.rv.TextSamplesRVAdapter;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.data.CoinBalance;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.AICopyWritingStyleScaleExample;
import com.quanera.twe.network.bean.AIDrawBean;
import com.quanera.twe.network.bean.AiDrawInfo2;
import com.quanera.twe.network.bean.PaintingStyleBean;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.widget.ChineseNumberEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.util.log.LogUtil;

public class AiDrawTextToImageFragment extends BaseFragment {

    /**
     * Limit shown in the counter label and in the truncation message.
     */
    private final int maxTextLength = 200;
    @BindView(R.id.number_tv)
    TextView mNumberTv;
    @BindView(R.id.input_et)
    ChineseNumberEditText mInputEt;
    @BindView(R.id.picture_scale_rv)
    RecyclerView mPictureScaleRv;
    @BindView(R.id.style_tv2)
    TextView mStyleTv2;
    @BindView(R.id.style_rv)
    RecyclerView mStyleRv;
    @BindView(R.id.nested_scrollview)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.example_rv)
    RecyclerView mExampleRv;
    /**
     * Built on the first showStyleDialog call and reused afterwards.
     */
    BottomDialog.Builder<BottomDialog.Builder<?>> styleDialog;
    private AIDrawRatioRVAdapter ratioAdapter;
    private AiDrawInfo2 drawInfo;
    private CartoonTweetStyleAdapter styleAdapter;
    /**
     * Stays null until the dialog is built; from then on submitDrawRequest reads the style from
     * this adapter instead of the inline grid.
     */
    private CartoonTweetStyleAdapter styleAdapterDialog;
    /**
     * Layout manager of the size strip, assigned in setupResolutions; the sample click handler
     * scrolls the strip through it.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Stays null until the config loads; onViewClicked checks for that before reading the selected
     * sample.
     */
    TextSamplesRVAdapter textSamplesAdapter;
    /**
     * displayStyles backs the inline grid with at most eight entries; allStyles holds the full
     * list shown in the dialog.
     */
    ArrayList<PaintingStyleBean> displayStyles = new ArrayList<>();
    ArrayList<PaintingStyleBean> allStyles = new ArrayList<>();


    /**
     * Copies the first eight styles, or all of them if there are fewer, into displayStyles, then
     * overwrites the last slot with the "more" entry. For example, 12 styles give slots 0–7, and
     * slot 7 becomes "more" with style 7's icon; 5 styles make slot 4 "more". The data is assumed
     * to hold at least one style.
     */
    private void initStyleList(List<PaintingStyleBean> data) {
        styleAdapter = new CartoonTweetStyleAdapter();
        // The lists outlive the view; a recreated view loads them afresh.
        allStyles.clear();
        displayStyles.clear();
        allStyles.addAll(data);
        if (allStyles.size()>=8) {
            for (int i = 0; i < 8; i++) {
                PaintingStyleBean paintingStyleBean = allStyles.get(i);
                displayStyles.add(paintingStyleBean);
            }
        }else {
            displayStyles.addAll(allStyles);
        }

        // 最后一项替换为“更多风格”入口
        int pos = displayStyles.size()-1;
        PaintingStyleBean paintingStyleBean = displayStyles.get(pos);
        // The id -999 is the marker onStyleItemClick checks to open the dialog instead of
        // selecting a style.
        PaintingStyleBean more = new PaintingStyleBean(-999,"更多风格");
        more.setIcon(paintingStyleBean.getIcon());
        displayStyles.set(pos,more);
        styleAdapter.setList(displayStyles);
        styleAdapter.setOnItemClickListener((adapter, view, position) -> {
            onStyleItemClick(adapter, view, position);
        });
        mStyleRv.setAdapter(styleAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 4);
        mStyleRv.setLayoutManager(layoutManager);
        // Preselects the style saved in drawInfo, if any; otherwise the first style, as the
        // other style grids do.
        if (drawInfo != null && StringUtil.isNotEmpty(drawInfo.getStyle_id())) {
            styleAdapter.findByStyleId(drawInfo.getStyle_id());
        }
        // Needs at least two slots, so slot 0 is never the "more" entry; with a single style
        // nothing is preselected.
        if (styleAdapter.getSelectedItem() == null && displayStyles.size() > 1) {
            styleAdapter.setSelected(0);
            mStyleTv2.setText(displayStyles.get(0).getStyleName());
        }
    }

    /**
     * Mirrors the same position into the dialog adapter. This works because inline slots 0–6
     * follow the same order as allStyles.
     */
    private void onStyleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        PaintingStyleBean bean = styleAdapter.getItem(position);
        if (bean.getId()==-999) {
            showStyleDialog(requireActivity(),true);
        }else {
            mStyleTv2.setText(bean.getStyleName());
            styleAdapter.setSelected(position);
            if (styleAdapterDialog!=null){
                styleAdapterDialog.setSelected(position);
            }
        }
    }

    /**
     * Runs on every text change and once after the prompt is prefilled. The truncating setText
     * fires the watcher again with 200 characters, so that nested pass only refreshes the label.
     * For example, pasting 230 characters leaves 200, shows the notice and sets "200/200".
     */
    private void updatePromptCount() {
        // The field is null before ButterKnife binds the view.
        if (mInputEt == null) {
            return;
        }
        String s = mInputEt.getText().toString();
        if (s.length()>200){
            s=s.substring(0,200);
            mInputEt.setText(s);
            AgreementDialogs.showDialog(requireActivity(),null,"您输入的字数超过最大支持字数"+maxTextLength+"字，已经为您截短！");
        }
        mNumberTv.setText(s.length() + "/"+maxTextLength);
    }

    private void onRatioItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        ratioAdapter.setSelected(position);
    }

    /**
     * The info is stored under "key" and read back in initInput. When it is null, the screen
     * starts with an empty prompt and default choices.
     */
    public static AiDrawTextToImageFragment newInstance(AiDrawInfo2 info) {

        Bundle args = new Bundle();
        args.putParcelable("key", info);
        AiDrawTextToImageFragment fragment = new AiDrawTextToImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The inline grid has only eight slots, so dialog positions 0–7 map to the same slot and any
     * later one maps to slot 7, the "more" entry. For example, dialog position 11 marks "more" in
     * the grid, while the label shows style 11's name.
     */
    private void onDialogStyleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        PaintingStyleBean bean = styleAdapterDialog.getItem(position);
        LogUtil.debug("position = "+position);
        if (position < 8) {
            styleAdapter.setSelected(position);
        }else {
            styleAdapter.setSelected(7);
        }
        styleAdapterDialog.setSelected(position);
        mStyleTv2.setText(bean.getStyleName());
        styleDialog.dismiss();
    }

    /**
     * Must run after ButterKnife.bind. The prefill happens before the watcher is attached, which
     * is why updatePromptCount is called by hand.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initInput() {
        Bundle args = getArguments();
        if (args != null) {
            drawInfo = args.getParcelable("key");
            if (drawInfo != null) {
                mInputEt.setText(drawInfo.getPrompt());
                updatePromptCount();
            }
        }
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePromptCount();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputEt.setOnTouchListener((v, event) -> onInputTouch(v, event));
        loadDrawConfig();
    }

    /**
     * When the input can scroll vertically, this stops the parent from taking over the drag so the
     * text itself scrolls; the hold is released on ACTION_UP. Returning false lets the EditText
     * still handle the touch for focus and cursor.
     */
    private boolean onInputTouch(View v, MotionEvent event) {
        if (Utils.canVerticalScroll(mInputEt)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            //解决scrollview嵌套EditTextview无法上下滑动
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Checks that the prompt is non-empty and that a size list exists, then sends the prompt,
     * style and resolution as request "1083" behind a loading indicator.
     */
    private void submitDrawRequest() {
        String prompt = mInputEt.getText().toString();
        if (StringUtil.isEmpty(prompt)) {
            showToast("请输入具体描述");
            return;
        }
        // Styles and sizes come with the draw config; until it has loaded no size can be chosen.
        if (ratioAdapter == null) {
            showToast("请选择画图尺寸");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("prompt", prompt);
        // The dialog adapter, once it exists, holds the exact style, including those past the
        // eighth. The inline grid's slot 7 is only the "more" entry.
        PaintingStyleBean selected = styleAdapterDialog!=null?styleAdapterDialog.getSelectedItem():styleAdapter.getSelectedItem();
        params.put("styles", selected.getStyleId());
        params.put("styleName", selected.getStyleName());
        if (ratioAdapter.getSelected() != null) {
            params.put("resolution", ratioAdapter.getSelected().getPixel());

            showLoading("生成中");
            HttpClient.request(requireContext(), "1083", params, new NetCallback() {
                @Override
                public void onSuccess(String data) {
                    dismissLoading();
                    // The loading indicator is dismissed first, so it clears even when the
                    // fragment is gone.
                    if (isDetachedOrDestroyed()) return;
                    AIDrawBean temp = GsonUtils.jsonToBean(data, AIDrawBean.class);
                    // Code 200 reports the task and opens the result screen with the returned
                    // picture and the prompt. Code 406 shows the VIP dialog, and any other code
                    // shows the server's message.
                    if (temp.getCode() == 200) {
                        TaskReporter reporter = new TaskReporter(requireActivity());
                        reporter.report(4);
                        AiDrawInfo2 info = new AiDrawInfo2();
                        info.setPic_url(temp.getData().getResults());
                        info.setPrompt(prompt);
                        info.setId("-999");

                        Intent intent = new Intent(requireActivity(), AIDrawInfoActivity.class);
                        intent.putExtra("key", info);
                        startActivity(intent);
                    } else if (temp.getCode() == 406){
                        VipManager.getInstance().showVipDialog(requireActivity(), UserManager.getInstance().vipMessage);
                    }else {
                        showToast(temp.getMessage());
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    dismissLoading();
                    showToast(errorMsg);
                }

                @Override
                public void onFailed(String message, List<String> data) {
                    dismissLoading();
                    if (data != null && !data.isEmpty()) {
                        showToast("敏感词：" + data.get(0));
                        Utils.illegalMessageCode(data, mInputEt, prompt);
                    }
                }
            });
        } else {
            showToast("请选择画图尺寸");
        }
    }

    /**
     * Builds the dialog once; later calls only refresh its adapter. With show set to false, the
     * sample click handler can create styleAdapterDialog without displaying the dialog.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showStyleDialog(Activity activity, boolean show) {
        if (styleDialog == null) {
            (styleDialog = new BottomDialog.Builder<>(activity)).setContentView(R.layout.dialog_select_ai_style).setGravity(Gravity.BOTTOM).setAnimStyle(R.style.BottomAnimStyle).setCanceledOnTouchOutside(true).setCancelable(true);
            RecyclerView view = styleDialog.findViewById(R.id.recycler_view);
            styleAdapterDialog = new CartoonTweetStyleAdapter();
            styleAdapterDialog.setList(allStyles);
            // Starts from the grid's choice; grid slots 0–6 are the same objects as allStyles 0–6.
            styleAdapterDialog.setSelected(allStyles.indexOf(styleAdapter.getSelectedItem()));
            styleAdapterDialog.setOnItemClickListener((adapter, view2, position) -> {
                onDialogStyleItemClick(adapter, view2, position);
            });
            view.setAdapter(styleAdapterDialog);
            view.setLayoutManager(new GridLayoutManager(getContext(), 4));
            view.setItemAnimator(null);

            styleDialog.setOnClickListener(R.id.iv_close, (dialog, view2) -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });

        } else {
            if (styleAdapterDialog != null) {
                styleAdapterDialog.notifyDataSetChanged();
            }
        }
        if (show) {
            styleDialog.show();
        }
    }

    /**
     * On success it fills the style grid, the size strip and the sample strip, in that order. On
     * error it only logs, so ratioAdapter stays null and submitting reports that no size is
     * chosen.
     */
    private void loadDrawConfig() {
        DataManager.getInstance().loadCopyWritingStyleScale(new DataCallback<AICopyWritingStyleScaleExample>() {

            @Override
            public void onSuccess(AICopyWritingStyleScaleExample temp) {
                // Skips the view setup once the fragment is detached or destroyed.
                if (isDetachedOrDestroyed()) return;
                List<PaintingStyleBean> list = temp.getStyles();
                List<AICopyWritingStyleScaleExample.ResolutionsBean> resolutions = temp.getResolutions();
                List<AICopyWritingStyleScaleExample.TextSamplesBean> textSamples = temp.getTextSamples();
                LogUtil.debug(GsonUtils.beanToJson(resolutions));
                LogUtil.debug(GsonUtils.beanToJson(textSamples));
                initStyleList(list);
                setupResolutions(resolutions);
                setupTextSamples(textSamples);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.error("获取绘画风格失败：" + errorMsg);
            }
        });
    }

    /**
     * A sample click copies the sample's text into the prompt, selects its style in the grid and
     * the dialog, then selects its resolution and scrolls the size strip to it.
     */
    private void setupTextSamples(List<AICopyWritingStyleScaleExample.TextSamplesBean> list) {
        LinearLayoutManager exampleLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mExampleRv.setLayoutManager(exampleLayoutManager);
        textSamplesAdapter = new TextSamplesRVAdapter();
        textSamplesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                textSamplesAdapter.setSelectedPosition(position);
                AICopyWritingStyleScaleExample.TextSamplesBean item = textSamplesAdapter.getItem(position);
                String desc = item.getDesc();
                mInputEt.setText(desc);
                // When the grid lookup returns null, the grid is redrawn.
                if (styleAdapter != null && styleAdapter.findByStyleId(item.getStyleId()) == null) {
                    styleAdapter.notifyDataSetChanged();
                }
                // Builds the dialog without showing it, so its adapter can be searched for styles
                // past the eighth.
                if (styleAdapterDialog == null) {
                    showStyleDialog(requireActivity(),false);
                }
                PaintingStyleBean styleBean = styleAdapterDialog.findByStyleId(item.getStyleId());
                if (styleBean != null) {
                    mStyleTv2.setText(styleBean.getStyleName());
                }
                if (ratioAdapter != null) {
                    ratioAdapter.selectResolution(item.getResolutionId());
                    int selectedPosition = ratioAdapter.getSelectedPosition();
                    // 注意：需要在RecyclerView绘制完成后再执行滚动操作
                    mPictureScaleRv.post(new Runnable() {
                        @Override
                        public void run() {
                            // The scroll offset is half of (half the strip's width minus the first
                            // child's height). For example, width 1080 and child height 200 give
                            // (540 − 200) / 2 = 170 px.
                            int screenWidth = mPictureScaleRv.getMeasuredWidth();
                            int offset = screenWidth / 2;

                            int firstVisibleItemPosition = 0;
                            if(mPictureScaleRv.getChildCount() > 0) {
                                firstVisibleItemPosition = mPictureScaleRv.getChildAt(0).getHeight();
                            }
                            int offsetY = offset - firstVisibleItemPosition;

                            offsetY = offsetY/2;

                            // 使用LinearLayoutManager的scrollToPositionWithOffset方法进行精确滚动
                            layoutManager.scrollToPositionWithOffset(selectedPosition, offsetY);
                        }
                    });
                }

            }
        });
        textSamplesAdapter.setList(list);
        mExampleRv.setAdapter(textSamplesAdapter);


    }

    /**
     * Creates the size adapter and assigns the shared layoutManager field. When drawInfo carries a
     * resolution, it looks up that position and scrolls to it after layout.
     */
    private void setupResolutions(List<AICopyWritingStyleScaleExample.ResolutionsBean> resolutions) {

        ratioAdapter = new AIDrawRatioRVAdapter();
        ratioAdapter.setList(resolutions);
        ratioAdapter.setOnItemClickListener((adapter, view, position) -> {
            onRatioItemClick(adapter, view, position);
        });
        mPictureScaleRv.setAdapter(ratioAdapter);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mPictureScaleRv.setLayoutManager(layoutManager);
        if (drawInfo != null && StringUtil.isNotEmpty(drawInfo.getResolution())) {
            int selectedPosition = ratioAdapter.findPosition(drawInfo.getResolution());
            LogUtil.debug("selectedPosition = "+selectedPosition);
            // 注意：需要在RecyclerView绘制完成后再执行滚动操作
            mPictureScaleRv.post(new Runnable() {
                @Override
                public void run() {
                    // The offset is half of (half the strip's width minus the first child's
                    // width). For example, 1000 and 200 give (500 − 200) / 2 = 150 px from the
                    // start.
                    int screenWidth = mPictureScaleRv.getMeasuredWidth();
                    int offset = screenWidth / 2;

                    int firstVisibleItemPosition = 0;
                    if(mPictureScaleRv.getChildCount() > 0) {
                        firstVisibleItemPosition = mPictureScaleRv.getChildAt(0).getWidth();
                    }
                    int offsetY = offset - firstVisibleItemPosition;

                    offsetY = offsetY/2;

                    LogUtil.debug("selectedPosition offset = "+offsetY);
                    // 使用LinearLayoutManager的scrollToPositionWithOffset方法进行精确滚动
                    layoutManager.scrollToPositionWithOffset(selectedPosition, offsetY);
                }
            });
        }
    }


    /**
     * Answers the request code 1 that onRefresh uses. A result code of 1 with a "TEXT" extra
     * replaces the prompt, and the watcher then updates the counter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("requestCode = "+requestCode+";resultCode = "+resultCode);
        if (requestCode == 1 && resultCode == 1 ) {
            if (null != data){
                String text = data.getStringExtra("TEXT");
                mInputEt.setText(text);
            }
        }
    }

    /**
     * Submitting needs login, then VIP status or a positive coin balance; otherwise it opens the
     * VIP center. The analytics label adds the sample index when one is chosen, for example
     * ",示例2". Clearing asks first, and index 1 is the "清空" button.
     */
    @OnClick({
            R.id.submit_gv,
            R.id.clear_tv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.submit_gv) {
            if (UserManager.getInstance().isLogin()) {
                if (VipManager2.getInstance().isVip() || CoinBalance.getInstance().getBalance()>0){
                    String imageToImage ="";
                    UmengUtil.useEvent(imageToImage,"AI绘画,文生图-生成作品"+(textSamplesAdapter == null || textSamplesAdapter.getSelectedPosition()==-1?"":",示例"+textSamplesAdapter.getSelectedPosition()));
                    submitDrawRequest();
                }else {
                    Utils.goVipCenter(requireActivity(),0);
                }

            } else {
                Utils.goLogin(getActivity());
            }

        } else if (id == R.id.clear_tv) {
            Utils.showTip(requireActivity(), "是否要清空文本？", "取消", "清空",
                    new FloxboxItemListener() {
                        @Override
                        public void onItemsClick(int index) {
                            if (index==1){
                                mInputEt.setText("");
                            }
                        }
                    });
        }
    }

    /**
     * The order matters: views are bound, the bus is registered, then initInput runs, which needs
     * the bound views.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ai_draw_text_to_image, null);
        ButterKnife.bind(this, view);
        RxBus.get().register(this);
        initInput();
        return view;
    }

    /**
     * Unregisters from the bus that onCreateView registered with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        release();
    }

    /**
     * Runs on the main thread for the "refresh" tag. Only the "draw_desc_generator" type acts,
     * opening the prompt-writing screen with request code 1.
     */
    @Subscribe(tags = @Tag("refresh"), thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event){
        if (event.type.equals("draw_desc_generator")) {
            Intent intent = new Intent(requireActivity(), AIDrawCursesActivity.class);
            startActivityForResult(intent,1);
        }
    }
}
