/*
 * Shows a list of add-on packs passed in as ChargeInfo objects and lets a logged-in user pick one,
 * accept the agreement and pay. It also shows the remaining pack balance fetched from the server.
 * Selecting an item writes price, originalPrice and productId into shared fields, and every
 * payment path later reads them. On the "xiaomi2" channel a server order is created first and its
 * out_trade_no is kept; the Xiaomi SDK is then launched with this fragment as listener, and
 * finishPayProcess can trigger a status query for that order. Other channels hand the selected
 * pack to the WeChat or Alipay helper, passing the host VipCenterActivity2.
 */
package com.quanera.twe.aiui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.quanera.baseutils.widget.GradientView;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.viewbinding.FragmentRefuelingBagBinding;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.mine.HelpActivity;
import com.quanera.twe.aiui.activity.mine.VipCenterActivity2;
import com.quanera.twe.aiui.adapter.rv.VipCenterRefuelingBagRVAdapter;
import com.quanera.twe.aiui.dialog.ConsumerRightsDialog;
import com.quanera.twe.aiui.dialog.ShowVipXieyiDialog;
import com.quanera.twe.aiui.dialog.PayChannelDialog;
import com.quanera.twe.manager.bean.ChargeInfo;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.UserPolicyInfo;
import com.quanera.twe.data.AccountManager;
import com.quanera.twe.data.ActivationManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.data.pay.AliPayHelper;
import com.quanera.twe.data.pay.WechatPayHelper;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.Utils;
import common.util.log.LogUtil;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPayProcessListener so that launchMiPay can pass this fragment to the Xiaomi SDK and
 * receive the outcome in finishPayProcess.
 */
public class RefuelingBagFragment extends BaseBindingFragment<FragmentRefuelingBagBinding> implements OnPayProcessListener {


    TextView agreementText, vipAgreementText;
    GradientView payButton;
    VipCenterRefuelingBagRVAdapter refuelingBagAdapter;
    RecyclerView productRecyclerView;
    ImageView agreeCheckImage;
    /**
     * Mirrors the agreement checkbox and is flipped by onAgreeCheckClick. Confirming the dialog in
     * onPayButtonClick also sets it, and it must be true before the pay button reaches startPay.
     */
    boolean agreed = false;
    private List<ChargeInfo> chargeInfoList = new ArrayList<>();
    int selectedIndex = 0;
    String price;
    /**
     * Assigned only "0" in initViews; selectProduct subtracts it from the first item's price.
     */
    String discountAmount;
    String originalPrice;
    String productId;
    /**
     * Order number returned by createPayOrder and reused by queryPayResult, so the status query
     * always refers to the most recently created order.
     */
    String outTradeNo;
    boolean useDiscount = false;
    /**
     * Set when an order request starts and cleared only in finishPayProcess; while it is true, the
     * xiaomi2 path refuses to start a second order.
     */
    boolean isPaying = false;

    /**
     * Opens the user terms page in HelpActivity. Like the other spans, it calls requireActivity,
     * which throws if the fragment is detached when it is clicked.
     */
    ClickableSpan userTermsSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.start(requireActivity(), "用户服务条款", Utils.getUserStatementUrl());


        }
    };

    ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.start(requireActivity(), getString(R.string.app_name) + "隐私政策", Utils.getPricacyUrl());

        }
    };

    ClickableSpan memberAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.start(requireActivity(), "会员协议",
                    "https://www.app-agreement.example/newapp/default/#/pages/agreement/agreement?app=AI推文鹅&abb=示例公司&c=示例科技有限公司&type=tw");
        }
    };

    /**
     * Shows a dialog quoting the consumer law's seven-day no-reason return rule and its
     * exceptions, with a single dismiss button.
     */
    ClickableSpan consumerRightsSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            ConsumerRightsDialog consumerRightsDialog = new ConsumerRightsDialog(requireActivity());
            consumerRightsDialog.setTitleText("消费者权益保护法");
            consumerRightsDialog.setContent("第二十五条 经营者采用网络、电视、电话、邮购等方式销售商品，消费者有权自收到商品之日起七日内退货，且无需说明理由，但下列商品除外：\n（一）消费者定作的；\n（二）鲜活易腐的；\n（三）在线下载或者消费者拆封的音像制品、计算机软件等数字化商品；\n（四）交付的报纸、期刊。");
            consumerRightsDialog.setButton("知道了", R.drawable.bg_tip, R.color.white, null);
            consumerRightsDialog.show();

        }
    };

    /**
     * The list is stored as a Serializable, so the List passed in must be serializable (ArrayList
     * is), or the cast throws ClassCastException. initViews reads it back under the same "key".
     */
    public static RefuelingBagFragment newInstance(List<ChargeInfo> chargeInfoList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", (Serializable) chargeInfoList);
        RefuelingBagFragment refuelingBagFragment = new RefuelingBagFragment();
        refuelingBagFragment.setArguments(bundle);
        return refuelingBagFragment;
    }


    @Override
    protected void initViews() {
        agreementText = getBinding().tvTips;
        payButton = getBinding().btnPay;
        productRecyclerView = getBinding().rvProducts;
        agreeCheckImage = getBinding().ivAgree;
        vipAgreementText = getBinding().tvVipAgreement;
        // Any exception here lands in the single catch, which only shows a toast. If
        // setupRecyclerView or initPackData throws, the steps after it are skipped, including the
        // pay button listener.
        try {
            chargeInfoList = (List<ChargeInfo>) getArguments().getSerializable("key");
            // Must be a parseable number before setupRecyclerView runs, because selecting item 0
            // parses it with Float.parseFloat.
            discountAmount="0";
            setupRecyclerView();
            initPackData();
            setClickListeners();
        } catch (Exception e) {
            showToast("数据异常");
        }
        // Sits outside the try, so the rules text and the agreement link are set even when the
        // list setup failed.
        setupTexts();
    }


    /**
     * Three outcomes: a user who is not logged in goes to login. A logged-in user who has not
     * agreed gets the agreement dialog, whose confirm ticks the checkbox and continues to
     * startPay. Otherwise startPay runs directly.
     */
    private void onPayButtonClick(View view) {
        if (UserManager.getInstance().isLogin()) {
            if (!agreed) {
                ShowVipXieyiDialog showVipXieyiDialog = new ShowVipXieyiDialog(requireContext());
                showVipXieyiDialog.setOnAgreeListener(new ToolUseCallback() {
                    @Override
                    public void onConfirm() {
                        agreeCheckImage.setImageResource(R.mipmap.icon_choose);
                        agreed = true;
                        startPay();
                    }
                });
                showVipXieyiDialog.show();
            } else {
                startPay();
            }
        } else {
            Utils.goLogin(requireActivity());
        }


    }

    /**
     * Posts request "1127" with the fee and original price formatted by Utils.setFormat. On
     * success it reads out_trade_no, reports the order and launches the Xiaomi SDK for one unit of
     * productId.
     */
    private void createPayOrder(int payType, String fee, boolean useDiscount) {
        isPaying = true;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("type", "1");
        postMap.put("fee", Utils.setFormat("#.##", fee + ""));
        postMap.put("originPrice", Utils.setFormat("#.##", originalPrice + ""));
        postMap.put("neednotifyadd", "1");
        postMap.put("productName", productId);
        HttpClient.post(requireActivity(), "1127", new Gson().toJson(postMap), new NetCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.d("dddd=" + Thread.currentThread().getName());
                    JSONObject jsonObject = new JSONObject(result);
                    // Stored in the field before the SDK is launched, because queryPayResult reads
                    // it when the SDK later reports -4006.
                    outTradeNo = jsonObject.getString("out_trade_no");


                    ActivationManager.getInstance().reportOrder(requireActivity(), fee, outTradeNo, productId);
                    MiBuyInfo miBuyInfo = new MiBuyInfo();
                    miBuyInfo.setProductCode(productId);
                    miBuyInfo.setQuantity(1);
                    miBuyInfo.setCpOrderId(outTradeNo);
                    // payType 1 is the choice the other channel routes to WechatPayHelper; here it
                    // becomes the SDK's WXWAP channel, and any other value becomes ALIPAY.
                    if (payType == 1) {
                        launchMiPay(miBuyInfo, "WXWAP");
                    } else {
                        launchMiPay(miBuyInfo, "ALIPAY");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * Passes this fragment as the listener, so the SDK's result arrives in finishPayProcess.
     * Exceptions thrown by the call are only printed.
     */
    private void launchMiPay(MiBuyInfo miBuyInfo, String payType) {
        try {
            MiCommplatform.getInstance().miUniPay(requireActivity(), miBuyInfo, this, payType, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickListeners() {
        payButton.setOnClickListener(view -> onPayButtonClick(view));
        vipAgreementText.setOnClickListener(view -> onMemberAgreementClick(view));
        agreeCheckImage.setOnClickListener(view -> onAgreeCheckClick(view));

    }

    private void onMemberAgreementClick(View view) {
        HelpActivity.start(requireActivity(), "会员协议",
                "https://www.app-agreement.example/newapp/default/#/pages/agreement/agreement?app=AI推文鹅&abb=示例公司&c=示例科技有限公司&type=tw");
    }

    /**
     * Shows the first item's price on the button and starts loading the remaining-pack info. The
     * setupRecyclerView call at the end then runs selectProduct on the last item, which overwrites
     * price, originalPrice, productId and the button text unless that item is already the
     * adapter's selected position.
     */
    private void initPackData() {
        if (chargeInfoList != null && !chargeInfoList.isEmpty()) {
            price = chargeInfoList.get(0).getPromotionPrice();
            payButton.setText("确认协议并支付￥" + price);
            originalPrice = price;
            productId = chargeInfoList.get(0).getProductId();
        }
        loadUserPolicy();
        setupRecyclerView();
    }

    private void onAgreeCheckClick(View view) {
        if (agreed) {
            agreed = false;
            agreeCheckImage.setImageResource(R.mipmap.icon_unchoose);
        } else {
            agreeCheckImage.setImageResource(R.mipmap.icon_choose);
            agreed = true;
        }
    }

    /**
     * VIP membership is required before a pack can be bought, matching rule 1 in the text from
     * setupTexts. The channel chosen in the dialog flows on to showPayTip.
     */
    private void startPay() {
        if (!VipManager2.getInstance().isVip()) {
            showToast("请先开通会员");
            return;
        }

        PayChannelDialog payChannelDialog = new PayChannelDialog(requireContext());
        payChannelDialog.setOnPayTypeSelectedListener(payType -> {
            showPayTip(payType);
        });
        payChannelDialog.show();


    }

    /**
     * Both branches act only when the tip dialog reports position 1; any other position does
     * nothing.
     */
    private void showPayTip(int payType) {
        if ("xiaomi2".equals(AppConfig.appChannel)) {
            Utils.showPayTip(requireActivity(), payType, new FloxboxItemListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        // isPaying blocks a second order until finishPayProcess clears it, and an
                        // order is created only when the Xiaomi SDK returns login info.
                        if (isPaying) {
                            showToast("正在发起支付中,请稍等!");
                        } else {

                            if (MiCommplatform.getInstance().getLoginInfo() != null) {
                                createPayOrder(payType, price, useDiscount);
                            } else {
                                showToast("长时间未登录，请重新登录");
                            }

                        }
                    }
                }
            });
        } else {
            Utils.showPayTip(requireActivity(), payType, new FloxboxItemListener() {
                @Override
                public void onItemsClick(int position) {
                    // The host activity must be a VipCenterActivity2, or this cast throws
                    // ClassCastException. It receives the fee before the position check and is
                    // also passed as the helpers' final argument.
                    VipCenterActivity2 activity = (VipCenterActivity2) requireActivity();
                    activity.setPayFee(price);
                    if (position == 1) {
                        if (payType == 1) {
                            // price and originalPrice must be numeric strings here.
                            // Double.parseDouble throws NumberFormatException on text and
                            // NullPointerException on null.
                            WechatPayHelper.getInstance(requireActivity()).pay(productId, "7",
                                    Double.parseDouble(price), Double.parseDouble(originalPrice), 1, activity);
                        } else {
                            AliPayHelper.getInstance(requireActivity()).pay(productId, "7",
                                    Double.parseDouble(price), Double.parseDouble(originalPrice), 1, activity);
                        }

                    }
                }
            });
        }


    }


    /**
     * Runs only when position differs from the adapter's current selection, so tapping the
     * selected item again changes nothing.
     */
    private void selectProduct(int position) {
        if (refuelingBagAdapter.getSelectedPosition() != position) {
            selectedIndex = position;
            price = chargeInfoList.get(position).getPromotionPrice();
            originalPrice = price;
            productId = chargeInfoList.get(position).getProductId();
            // the first product is paid with the discount subtracted
            if (position == 0) {
                originalPrice = chargeInfoList.get(0).promotionPrice;
                // Example with discountAmount "0": promotion price "19.90" gives 19.9f - 0f, which
                // becomes the string "19.9". originalPrice keeps the undiscounted string.
                price = (Float.parseFloat(chargeInfoList.get(0).getPromotionPrice()) - Float.parseFloat(discountAmount)) + "";
                useDiscount = true;

            } else {
                useDiscount = false;
            }
            payButton.setText("确认协议并支付￥" + price);
            // Recording the position in the adapter is what makes the next tap on the same item a
            // no-op.
            refuelingBagAdapter.setSelectedPosition(position);
        }


    }

    private void setupTexts() {
        String userDescription1 = "1.只有开通 VIP 会员后，方可购买加油包\n" +
                "2.加油包仅在会员有效期内能够使用，一旦会员资格过期，加油包将无法继续使用，您未使用的加油包时长会被保留\n" +
                "3.加油包可重复进行购买，容量会相应叠加\n" +
                "4.优先消耗会员包，当会员包消耗完毕后，再消耗加油包\n" +
                "5.加油包购买后，AI推文鹅会立即为您提供相应容量，购买后不支持退款\n";

        SpannableStringBuilder spannableString1 = new SpannableStringBuilder(userDescription1);

        agreementText.setText(spannableString1);
        // This text is not a span; taps on it are handled by onMemberAgreementClick through
        // setClickListeners.
        vipAgreementText.setText(Html.fromHtml("开通前请阅读<font color='#26CD95'>《会员协议》</font>"));

    }


    /**
     * Called by the Xiaomi SDK with a result code, and isPaying is cleared first so another order
     * can start. -4006 shows a loading view and queries the server for the order status. Codes not
     * listed here show nothing.
     */
    @Override
    public void finishPayProcess(int i, @Nullable String s) {
        isPaying = false;
        switch (i) {
            case -1001:
                showToast("点太快了,请休息一下!");
                break;
            case -4006:
                showLoading("查询支付结果中，请稍等");
                queryPayResult();
                break;
            case -4005:
                showToast("支付取消!");
                break;
            case -4002:
                showToast("参数错误!");
                break;
            case -4000:
                showToast("支付失败!");
                break;
        }
    }

    /**
     * Posts request "1128" with the stored outTradeNo and the uid saved under "xiaomi_uid" (an
     * empty string if none). Only orderStatus TRADE_SUCCESS is acted on: it hides the loading
     * view, resets the consume count to 0, posts a "refresh" RxBus event and refreshes the
     * account.
     */
    private void queryPayResult() {
        String uid = (String) SPUtils.get("xiaomi_uid", "");
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("out_trade_no", outTradeNo);
        postMap.put("uid", uid);
        HttpClient.post(requireContext(), "1128", new Gson().toJson(postMap), new NetCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObjectRes = jsonObject.getJSONObject("result");
                    String orderStutas = jsonObjectRes.getString("orderStatus");
                    if ("TRADE_SUCCESS".equals(orderStutas)) {
                        dismissLoading();
                        CommonSetting.instance().setConsumeNums(0);
                        RxBus.get().post("refresh", new RefreshEvent("pay_vip_success"));

                        AccountManager.getInstance(requireActivity()).refresh("payVip", null);
                        showToast("支付成功!");
                    }
                } catch (JSONException e) {
                    // retry the query when the response can't be parsed
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Repeats the whole request with the same outTradeNo. Each parse
                            // failure schedules another attempt 3000 ms later, with no limit on
                            // retries.
                            queryPayResult();
                        }
                    }, 3000);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                // A failed request ends the wait by dismissing the loading view shown for -4006.
                dismissLoading();
                showToast("查询失败，请联系客服!");
            }
        });
    }

    /**
     * Builds a fresh adapter over chargeInfoList on every call, then preselects the last index,
     * e.g. 2 for three packs.
     */
    private void setupRecyclerView() {
        refuelingBagAdapter = new VipCenterRefuelingBagRVAdapter();
        refuelingBagAdapter.setList(chargeInfoList);
        refuelingBagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectProduct(position);

            }
        });
        productRecyclerView.setAdapter(refuelingBagAdapter);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        selectProduct(refuelingBagAdapter.getItemCount() - 1);
    }

    /**
     * Sends request "1180" with an empty body. The result either fills the remaining-pack panel or
     * hides it when hasOil is false.
     */
    public void loadUserPolicy() {
        HashMap<String, String> post = new HashMap<>();

        HttpClient.post(requireActivity(), "1180", GsonUtils.beanToJson(post), new NetCallback() {

            @Override
            public void onSuccess(String result) {
                // The response can arrive after the view or fragment is gone, and the code below
                // touches the binding, so it returns early in that case.
                if (getBinding() == null || destroyed) {
                    return;
                }
                BaseNetBean baseNetBean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<UserPolicyInfo>>() {
                }.getType());
                UserPolicyInfo data = (UserPolicyInfo) baseNetBean.getData();
                if (data.hasOil()) {
                    getBinding().layoutRemainOil.setVisibility(View.VISIBLE);
                    getBinding().tvRemainDuration.setText(data.getRemainOilVideoDurationStr());
                    // Adds the 张 unit to the image count, e.g. 5 becomes "5张".
                    getBinding().tvRemainImage.setText(String.format("%s张", data.getRemain_oil_aiimg_num()));
                } else {
                    getBinding().layoutRemainOil.setVisibility(View.GONE);
                }


            }

            // Failures are ignored, so the panel keeps the visibility set in its layout.
            @Override
            public void onFailed(String msg) {

            }
        });
    }
}
