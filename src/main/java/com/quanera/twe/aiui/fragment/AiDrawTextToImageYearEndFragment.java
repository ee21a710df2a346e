/*
 * Collects a text prompt, a painting style and an image resolution, posts them as request "1083",
 * and opens AIDrawInfoActivity with the returned picture on success. initView reads the sample
 * texts and resolutions passed in the arguments and wires up the input box, and loadRatios then
 * loads styles (and, if none were passed in, resolutions) through DataManager. Two style adapters
 * share selection state: the 4-column grid shows at most 8 styles with a "more" cell, and a lazily
 * built bottom dialog lists every style. Choosing a text sample fills the prompt and moves the
 * style label and resolution selection to that sample's values.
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
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.AIDrawCursesActivity;
import com.quanera.twe.aiui.activity.AIDrawInfoActivity;
import com.quanera.twe.aiui.adapter.rv.AIDrawRatioRVAdapter;
import com.quanera.twe.aiui.adapter.rv.CartoonTweetStyleAdapter;
import com.quanera.twe.aiui.adapter.rv.TextSamplesRVAdapter;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.TaskReporter;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.http.callback.HttpCallback;
import com.quanera.twe.network.bean.AICopyWritingStyleScaleExample;
import com.quanera.twe.network.bean.AIDrawBean;
import com.quanera.twe.network.bean.AiDrawInfo2;
import com.quanera.twe.network.bean.PaintingStyleBean;
import com.quanera.twe.data.CoinBalance;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.VipManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.widget.ChineseNumberEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.util.log.LogUtil;

public class AiDrawTextToImageYearEndFragment extends BaseFragment {
    @BindView(R.id.input_et)
    ChineseNumberEditText mInputEt;
    @BindView(R.id.number_tv)
    TextView mNumberTv;
    @BindView(R.id.style_tv2)
    TextView mStyleTv2;
    @BindView(R.id.example_rv)
    RecyclerView mExampleRv;
    @BindView(R.id.style_rv)
    RecyclerView mStyleRv;
    @BindView(R.id.picture_scale_rv)
    RecyclerView mPictureScaleRv;

    /**
     * Grid adapter built in setupStyleList; it stays null until the style request succeeds, so
     * generateImage and the sample click check it before use.
     */
    private CartoonTweetStyleAdapter mRvStyleAdapter;
    private LinearLayoutManager ratioLayoutManager;
    /**
     * Filled from the "key3" argument in initView; it stays null when the fragment was created
     * without that argument.
     */
    List<AICopyWritingStyleScaleExample.TextSamplesBean> textSamples;
    /**
     * Input cap enforced by updateTextCount, which truncates longer text and shows the "n/200"
     * counter.
     */
    private static final int MAX_LENGTH = 200;


    /**
     * Stores the info object under "key"; initView reads only "key3" and "key4", so no samples or
     * preset resolutions come from this factory.
     */
    public static AiDrawTextToImageYearEndFragment newInstanceFromInfo(AiDrawInfo2 aiDrawInfo) {
        Bundle args = new Bundle();
        args.putParcelable("key", aiDrawInfo);
        AiDrawTextToImageYearEndFragment fragment = new AiDrawTextToImageYearEndFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both lists go into the arguments so they are restored with the fragment and are read back in
     * initView.
     */
    public static AiDrawTextToImageYearEndFragment newInstance(ArrayList<AICopyWritingStyleScaleExample.TextSamplesBean> textSamples, ArrayList<AICopyWritingStyleScaleExample.ResolutionsBean> resolutions) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("key3", textSamples);
        args.putParcelableArrayList("key4", resolutions);
        AiDrawTextToImageYearEndFragment fragment = new AiDrawTextToImageYearEndFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resolutions passed in as "key4"; when non-empty, loadRatios shows them straight away instead
     * of waiting for the server list.
     */
    List<AICopyWritingStyleScaleExample.ResolutionsBean> resolutions;

    /**
     * Returning false lets the EditText still handle the touch itself; this only changes whether
     * the scrolling parent may steal the gesture.
     */
    private boolean onEditTouch(View v, MotionEvent event) {
        if (Utils.canVerticalScroll(mInputEt)) {
            //解决ScrollView中嵌套EditText可以上下滚动的问题
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // On finger-up the parent is allowed to intercept again, so later touches outside the
            // box scroll the outer view normally.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("requestCode = " + requestCode + ";resultCode = " + resultCode);
        // Request code 1 matches the startActivityForResult call in onRefresh; the result text
        // then replaces the prompt, which re-runs the length check through the TextWatcher.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            String rs = data.getStringExtra("TEXT");
            mInputEt.setText(rs);

        }
    }

    /**
     * Empty input is rejected with a toast before the loading indicator appears, so no request is
     * sent; every callback path calls hideLoading.
     */
    private void generateImage() {
        String inputStr = mInputEt.getText().toString();
        if (StringUtil.isEmpty(inputStr)) {
            showToast("请输入具体描述");
            return;
        }
        showLoading("生成中");


        HashMap params = new HashMap<>();
        params.put("prompt", inputStr);

        // The dialog adapter is consulted first once it exists, because a style chosen beyond the
        // first 8 is only selected there; the grid is used only while the dialog has never been
        // built.
        PaintingStyleBean selectedStyle = null;
        if (dialogStyleAdapter != null) {
            selectedStyle = dialogStyleAdapter.getSelectedItem();
        } else if (mRvStyleAdapter != null) {
            selectedStyle = mRvStyleAdapter.getSelectedItem();
        }
        // With no selected style the request carries only the prompt and perhaps the resolution.
        if (selectedStyle != null) {
            params.put("styles", selectedStyle.getStyleId());
            params.put("styleName", selectedStyle.getStyleName());
        }


        // Resolution is sent as the selected item's pixel value and omitted when the ratio list
        // has not loaded or nothing is selected.
        if (ratioAdapter != null && ratioAdapter.getSelectedItem() != null) {
            params.put("resolution", ratioAdapter.getSelectedItem().getPixel());
        }
        HttpClient.post(requireContext(), "1083", params, new HttpCallback() {
            @Override
            public void onFailed(String msg) {
                hideLoading();
                showToast(msg);
            }

            @Override
            public void onSuccess(String data) {
                hideLoading();
                AIDrawBean bean = GsonUtils.jsonToBean(data, AIDrawBean.class);
                // Code 200 reports task 4 and opens the result screen with the picture URL and
                // prompt; 406 opens the VIP dialog; any other code shows the server message.
                if (bean.getCode() == 200) {
                    new TaskReporter(requireActivity()).report(4);
                    AiDrawInfo2 info = new AiDrawInfo2();
                    info.setPic_url(bean.getData().getResults());
                    info.setPrompt(inputStr);
                    // The id is set to "-999" for a result built locally from this response.
                    info.setId("-999");
                    Intent intent = new Intent(requireActivity(), AIDrawInfoActivity.class);
                    intent.putExtra("key", info);
                    startActivity(intent);

                } else {
                    if (bean.getCode() == 406) {
                        VipManager.getInstance().showVipDialog(requireActivity(), UserManager.getInstance().userId);
                    } else {
                        showToast(bean.getMessage());
                    }

                }
            }


            // This failure variant carries a word list; an empty or null list only hides the
            // loading indicator, otherwise the first word is shown and Utils.illegalMessageCode
            // gets the whole list, the input box and the submitted text.
            @Override
            public void onFailed(String msg, List<String> message) {
                hideLoading();
                if (message == null || message.isEmpty()) {
                    return;
                }
                showToast("敏感词：" + message.get(0));
                Utils.illegalMessageCode(message, mInputEt, inputStr);
            }


        });

    }

    /**
     * Built once by showStyleDialog and reused; onDialogStyleClick dismisses it after a pick.
     */
    BottomDialog.Builder<BottomDialog.Builder<?>> styleDialog;
    /**
     * Adapter over allStyles inside the dialog; stays null until showStyleDialog first runs.
     */
    private CartoonTweetStyleAdapter dialogStyleAdapter;


    /**
     * Dialog positions index allStyles, while the grid holds only the first 8; a pick at position
     * 3 selects grid cell 3, and a pick at position 12 selects cell 7, the "more" cell.
     */
    private void onDialogStyleClick(BaseQuickAdapter adapter, View view, int position) {
        PaintingStyleBean item = dialogStyleAdapter.getItem(position);
        LogUtil.d("position = " + position);
        if (position < 8) {
            mRvStyleAdapter.setSelected(position);
        } else {
            mRvStyleAdapter.setSelected(7);
        }
        dialogStyleAdapter.setSelected(position);
        mStyleTv2.setText(item.getStyleName());
        styleDialog.dismiss();
    }

    /**
     * Must run after ButterKnife.bind in onCreateView because every bound view is used here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            textSamples = arguments.getParcelableArrayList("key3");
            resolutions = arguments.getParcelableArrayList("key4");
        }
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTextCount();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The lambda forwards every touch to onEditTouch so a long prompt scrolls inside the box
        // rather than the page.
        mInputEt.setOnTouchListener((v, event) -> onEditTouch(v, event));
        // Samples are set up before loadRatios, so the sample click handler checks ratioAdapter
        // and mRvStyleAdapter for null.
        setupTextSamples(textSamples);
        loadRatios();

    }

    /**
     * Rebuilds the grid from the server styles: allStyles keeps the full list for the dialog and
     * displayStyles holds the first 8 (or fewer), whose last cell becomes the "more" entry.
     */
    private void setupStyleList(List<PaintingStyleBean> data) {
        mRvStyleAdapter = new CartoonTweetStyleAdapter();
        allStyles.clear();
        displayStyles.clear();
        allStyles.addAll(data);
        // With 11 styles, cells 0-7 are copied and cell 7 is then replaced, so the grid shows
        // styles 0-6 plus "more"; with 5 styles it shows 0-3 plus "more".
        if (allStyles.size() >= 8) {
            for (int i = 0; i < 8; i++) {
                displayStyles.add(allStyles.get(i));
            }
        } else {
            displayStyles.addAll(allStyles);
        }

        // 最后一格替换为“更多风格”入口，点击后弹出完整的风格列表
        int lastIndex = displayStyles.size() - 1;
        // Id -999 marks this cell, and onStyleClick checks it to open the dialog; it borrows the
        // icon of the style it replaces.
        PaintingStyleBean paintingStyleBean = new PaintingStyleBean(-999, "更多风格");
        PaintingStyleBean styleBea = displayStyles.get(lastIndex);
        paintingStyleBean.setIcon(styleBea.getIcon());
        displayStyles.set(lastIndex, paintingStyleBean);
        mRvStyleAdapter.setList(displayStyles);
        mRvStyleAdapter.setOnItemClickListener((adapter, view, position) -> onStyleClick(adapter, view, position));

        mStyleRv.setAdapter(mRvStyleAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 4);
        mStyleRv.setLayoutManager(gridLayoutManager);
    }

    /**
     * Created in loadRatios, with the "ratio2" item layout for passed-in resolutions or the
     * default layout for server ones.
     */
    private AIDrawRatioRVAdapter ratioAdapter;

    private void onRatioClick(BaseQuickAdapter adapter, View view, int position) {
        ratioAdapter.select(position);
    }

    /**
     * Assumes ratioAdapter was created by the caller; it preselects the resolution with id "8" and
     * scrolls it near the middle.
     */
    private void setupRatioList(List<AICopyWritingStyleScaleExample.ResolutionsBean> resolutions) {
        ratioAdapter.setList(resolutions);
        ratioAdapter.setOnItemClickListener((adapter, view, position) -> {
            onRatioClick(adapter, view, position);
        });
        mPictureScaleRv.setAdapter(ratioAdapter);
        ratioLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mPictureScaleRv.setLayoutManager(ratioLayoutManager);
        // The returned position is captured by the posted Runnable and used once the list has laid
        // out.
        int selectedPosition = ratioAdapter.selectById("8");
        LogUtil.d("selectedPosition = " + selectedPosition);
        // 布局完成后将选中项滚动到靠近中间的位置
        mPictureScaleRv.post(new Runnable() {
            @Override
            public void run() {
                // Offset is half of (half the list width minus the first child's width): with a
                // 1080-pixel list and 200-pixel items, (540 - 200) / 2 = 170 pixels from the left
                // edge.
                int offset = (mPictureScaleRv.getMeasuredWidth() / 2 - (mPictureScaleRv.getChildCount() > 0 ? mPictureScaleRv.getChildAt(0).getWidth() : 0)) / 2;
                LogUtil.d("selectedPosition offset = " + offset);
                ratioLayoutManager.scrollToPositionWithOffset(selectedPosition, offset);
            }
        });
    }

    /**
     * Cells shown in the grid; rebuilt on each setupStyleList call.
     */
    ArrayList<PaintingStyleBean> displayStyles = new ArrayList<>();
    /**
     * Full style list shared with the dialog adapter, so it must be filled before the dialog is
     * first built.
     */
    ArrayList<PaintingStyleBean> allStyles = new ArrayList<>();

    /**
     * Grid positions 0-6 match allStyles positions because they were copied in order, so the same
     * index is also selected in the dialog adapter when it exists.
     */
    private void onStyleClick(BaseQuickAdapter adapter, View view, int position) {
        PaintingStyleBean item = mRvStyleAdapter.getItem(position);
        if (item.getId() != -999) {
            mStyleTv2.setText(item.getStyleName());
            mRvStyleAdapter.setSelected(position);
            if (dialogStyleAdapter != null) {
                dialogStyleAdapter.setSelected(position);
            }
        } else {
            showStyleDialog(requireActivity(), true);
        }
    }


    /**
     * Builds the dialog on first call; later calls only refresh the adapter so changes to
     * allStyles appear.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showStyleDialog(Activity activity, boolean isShow) {
        // The dialog adapter is created here and nowhere else, which is why the sample click calls
        // this with isShow false before using dialogStyleAdapter.
        if (styleDialog == null) {
            //底部弹出框
            styleDialog = new BottomDialog.Builder<>(activity);
            styleDialog.setContentView(R.layout.dialog_select_ai_style)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(R.style.BottomAnimStyle)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true);
            RecyclerView recyclerView = (RecyclerView) styleDialog.findViewById(R.id.recycler_view);
            dialogStyleAdapter = new CartoonTweetStyleAdapter();
            dialogStyleAdapter.setList(allStyles);

            dialogStyleAdapter.setOnItemClickListener((adapter, view, position) -> {
                onDialogStyleClick(adapter, view, position);
            });
            recyclerView.setAdapter(dialogStyleAdapter);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(null);
            styleDialog.setOnClickListener(R.id.iv_close, (dialog, v) -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
        } else {
            // notifyDataSetChanged redraws the dialog after allStyles or selections changed
            // elsewhere.
            if (dialogStyleAdapter != null) {
                dialogStyleAdapter.notifyDataSetChanged();
            }
        }
        // Passing false builds the dialog and its adapter without showing them, for style lookups
        // only.
        if (isShow) {
            styleDialog.show();
        }
    }

    /**
     * Passed-in resolutions are shown right away; the server callback below creates the ratio list
     * only if that did not happen.
     */
    private void loadRatios() {
        if (resolutions != null && !resolutions.isEmpty()) {
            ratioAdapter = new AIDrawRatioRVAdapter(R.layout.item_ai_draw_img_ratio2);
            setupRatioList(resolutions);
        }
        // The styles always come from the server; the resolutions only when none were passed in.
        DataManager.getInstance().loadCopyWritingStyleScale(new DataCallback<AICopyWritingStyleScaleExample>() {
            @Override
            public void onSuccess(AICopyWritingStyleScaleExample data) {
                setupStyleList(data.getStyles());
                // ratioAdapter is null here only when no resolutions were passed in, so the server
                // list never replaces the passed-in list.
                if (ratioAdapter == null) {
                    List<AICopyWritingStyleScaleExample.ResolutionsBean> resolutions = data.getResolutions();
                    ratioAdapter = new AIDrawRatioRVAdapter();
                    setupRatioList(resolutions);
                }
            }

            @Override
            public void onError(String msg) {
                LogUtil.e("获取绘画风格失败：" + msg);

            }
        });
    }

    /**
     * Called from onTextChanged; the null check covers a text event arriving when no view is
     * bound.
     */
    private void updateTextCount() {
        if (mInputEt == null) {
            return;
        }
        String etStr = mInputEt.getText().toString();
        String inputText = etStr;
        // A 230-character paste is cut to 200; setText triggers onTextChanged again, and that
        // nested call finds 200 characters and stops without a second dialog.
        if (etStr.length() > MAX_LENGTH) {
            inputText = etStr.substring(0, MAX_LENGTH);
            mInputEt.setText(inputText);
            AgreementDialogs.showDialog(requireActivity(), null, "您输入的字数超过最大支持字数" + MAX_LENGTH + "字，已经为您截短！");
        }
        // Shows the kept length, so after truncation the counter reads "200/200".
        mNumberTv.setText(inputText.length() + "/" + MAX_LENGTH);
    }

    /**
     * Kept as a field so onViewClicked can read the selected sample position for the analytics
     * event.
     */
    TextSamplesRVAdapter textSamplesAdapter;

    /**
     * Sets up the horizontal sample list; a click copies the sample's description into the prompt
     * and applies its style and resolution ids.
     */
    private void setupTextSamples(List<AICopyWritingStyleScaleExample.TextSamplesBean> styles) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mExampleRv.setLayoutManager(layoutManager);
        textSamplesAdapter = new TextSamplesRVAdapter();
        textSamplesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                textSamplesAdapter.setSelected(position);
                AICopyWritingStyleScaleExample.TextSamplesBean item = textSamplesAdapter.getItem(position);
                String desc = item.getDesc();
                mInputEt.setText(desc);
                // findByStyleId is called on the grid adapter; only when it returns null is the
                // whole grid redrawn.
                if (mRvStyleAdapter != null) {
                    PaintingStyleBean paintingStyleBean = mRvStyleAdapter.findByStyleId(item.getStyleId());
                    if (paintingStyleBean == null) {
                        mRvStyleAdapter.notifyDataSetChanged();
                    }
                }
                // Builds the dialog without showing it so the lookup below can use the full style
                // list, including styles outside the grid.
                if (dialogStyleAdapter == null) {
                    showStyleDialog(requireActivity(), false);
                }
                PaintingStyleBean paintingStyleBean = dialogStyleAdapter.findByStyleId(item.getStyleId());
                if (paintingStyleBean != null) {
                    mStyleTv2.setText(paintingStyleBean.getStyleName());
                }
                // The resolution is moved only once the ratio list exists; the selected position
                // is read after selectById and scrolled to with the same centring offset.
                if (ratioAdapter != null) {
                    ratioAdapter.selectById(item.getResolutionId());
                    int finalPosition = ratioAdapter.getSelectedPosition();
                    // Uses the same centring formula as setupRatioList, with the first child's
                    // width, and runs after the post so layout has happened.
                    mPictureScaleRv.post(new Runnable() {
                        @Override
                        public void run() {
                            int offset = (mPictureScaleRv.getMeasuredWidth() / 2 - (mPictureScaleRv.getChildCount() > 0 ? mPictureScaleRv.getChildAt(0).getWidth() : 0)) / 2;
                            ratioLayoutManager.scrollToPositionWithOffset(finalPosition, offset);
                        }
                    });
                }


            }
        });
        textSamplesAdapter.setList(styles);
        mExampleRv.setAdapter(textSamplesAdapter);
    }

    /**
     * Inflated without a parent; binding, bus registration and initView run here, so they repeat
     * each time the view is recreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_ai_draw_text_to_image_year_end, null);
        ButterKnife.bind(this, inflate);
        // Registration makes onRefresh receive "refresh" events; onDestroy unregisters.
        RxBus.get().register(this);
        initView();
        return inflate;
    }

    /**
     * Unregisters from RxBus before release, so no bus event reaches the fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        release();
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("refresh")
            }
    )
    public void onRefresh(RefreshEvent event) {
        // Only the "draw_desc_generator" type opens the description screen, with request code 1 so
        // onActivityResult can put the chosen text into the prompt.
        if (event.type.equals("draw_desc_generator")) {
            Intent intent = new Intent(requireActivity(), AIDrawCursesActivity.class);
            startActivityForResult(intent, 1);
        }

    }

    /**
     * Clear asks for confirmation first; submit checks login, then VIP or coin balance, before
     * generating.
     */
    @OnClick({R.id.clear_tv, R.id.submit_gv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.clear_tv) {
            Utils.showTip(requireActivity(),
                    "是否要清空文本？", "取消", "清空", new FloxboxItemListener() {
                        @Override
                        public void onItemsClick(int i) {
                            // Index 1 is the confirming choice, which empties the prompt and so
                            // resets the counter through the TextWatcher.
                            if (i == 1) {
                                mInputEt.setText("");
                            }
                        }
                    });
        } else if (id == R.id.submit_gv) {
            if (!UserManager.getInstance().isLogin()) {
                Utils.goLogin(getActivity());
            } else {
                // A non-VIP user with a balance of 0 or less goes to the VIP centre; a VIP or a
                // user with any positive balance may generate.
                if (!VipManager2.getInstance().isVip() && CoinBalance.getInstance().getBalance() <= 0) {
                    Utils.goVipCenter(requireActivity(), 0);
                } else {
                    // The event label names the sample position when one is selected, e.g. ",示例2",
                    // and adds nothing when the position is -1.
                    UmengUtil.useEvent("", "AI绘画,文生图-生成作品" + (textSamplesAdapter.getSelectedPosition() == -1 ? "" : ",示例" + textSamplesAdapter.getSelectedPosition()));
                    generateImage();
                }
            }
        }
    }
}
