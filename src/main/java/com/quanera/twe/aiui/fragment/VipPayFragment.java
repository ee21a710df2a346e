/*
 * Runs the VIP purchase page: it reads a list of ChargeInfo options from its arguments, fills a
 * price grid and a benefits menu, and keeps the chosen option in payFee, originPrice, productId
 * and useCoupon. The confirm button needs login and agreement, then a PayChannelDialog picks a pay
 * type. On the "xiaomi2" channel the fragment creates an order on the server and hands it to
 * MiCommplatform.miUniPay; otherwise it passes the prices to the WeChat or Alipay helper through
 * VipCenterActivity2. The Mi SDK reports back in finishPayProcess, and an unknown result starts
 * polling of the order status. showCoupon, called from outside, applies a timed discount to the
 * first option.
 */
package com.quanera.twe.aiui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.quanera.baseutils.widget.GradientView;
import com.quanera.baseutils.widget.GridViewForScrollView;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.aiui.fragment.FragmentVipPayBinding;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.mine.HelpActivity;
import com.quanera.twe.aiui.activity.mine.VipCenterActivity2;
import com.quanera.twe.aiui.adapter.ChargeInfoAdapter;
import com.quanera.twe.aiui.adapter.rv.MenuAdapter;
import com.quanera.twe.aiui.dialog.EquityDialog;
import com.quanera.twe.aiui.dialog.ConsumerRightsDialog;
import com.quanera.twe.aiui.dialog.ShowVipXieyiDialog;
import com.quanera.twe.aiui.dialog.PayChannelDialog;
import com.quanera.twe.manager.bean.ChargeInfo;
import com.quanera.twe.network.bean.CouponInfos;
import com.quanera.twe.data.AccountManager;
import com.quanera.twe.data.pay.WechatPayHelper;
import com.quanera.twe.data.pay.AliPayHelper;
import com.quanera.twe.data.ActivationManager;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import common.util.log.LogUtil;

/**
 * VIP支付Fragment
 */
public class VipPayFragment extends BaseBindingFragment<FragmentVipPayBinding> implements OnPayProcessListener {


    //充值列表
    private List<ChargeInfo> chargeList = new ArrayList<>();
    /**
     * Created on the first showEquityDialog call and reused afterwards, so the equity button and
     * the equity link share one dialog.
     */
    private EquityDialog equityDialog;
    /**
     * Lists DataManager's VIP menu; updateChargeItem pushes the selected ChargeInfo into it.
     */
    private MenuAdapter menuAdapter;

    GridViewForScrollView chargeGrid;
    LinearLayout couponLayout;
    CountdownView countdownView;
    TextView couponPriceText;
    TextView agreementText;
    GradientView confirmButton;
    RecyclerView menuRecyclerView;
    ImageView agreeIcon;
    TextView agreementHintText;

    /**
     * Set by the agree icon toggle or by confirming ShowVipXieyiDialog; onPayClick will not open
     * the pay channel dialog while this is false.
     */
    boolean hasAgreed = false;
    ChargeInfoAdapter chargeAdapter;

    CouponInfos coupon;
    /**
     * Discount amount as a decimal string. initView sets "0" so the subtraction in selectCharge
     * always has a number; showCoupon replaces it only when the coupon has not expired.
     */
    String couponPrice;
    boolean couponApplied = false;


    /**
     * Last grid position chosen; showCoupon reads it to decide whether to reprice the confirm
     * button.
     */
    int selectedIndex = 0;
    /**
     * Amount actually charged and shown on the confirm button; for position 0 it is the promotion
     * price minus couponPrice.
     */
    String payFee;//支付的费用
    String originPrice;//原价
    String productId;//商品ID
    String outTradeNo;//订单号
    /**
     * True only while the first option is selected, after selectCharge(0) or after showCoupon runs
     * with selectedIndex 0.
     */
    boolean useCoupon = false;
    /**
     * Set when a Mi order request starts and cleared on request failure, on a parse exception, or
     * in finishPayProcess; only the Mi path checks it.
     */
    boolean isPaying = false;

    /**
     * 用户服务条款
     */
    ClickableSpan userAgreementSpan = new ClickableSpan() {
        // Opens the user terms page in HelpActivity. This span and the ones below get taps only
        // because setupAgreementText sets LinkMovementMethod on the TextView.
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.start(requireActivity(), "用户服务条款", Utils.getUserStatementUrl());
        }
    };

    /**
     * 隐私政策
     */
    ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            // The page title is built from the app name resource plus the policy label.
            HelpActivity.start(requireActivity(), getString(R.string.app_name) + "隐私政策", Utils.getPricacyUrl());
        }
    };

    /**
     * 会员协议
     */
    ClickableSpan memberSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            // Same URL as onAgreementClick, so both must be changed together.
            HelpActivity.start(requireActivity(), "会员协议", "https://www.agreement.example/newapp/default/#/pages/agreement/agreement?app=AI推文鹅&abb=示例&c=示例公司&type=tw");
        }
    };


    /**
     * 会员权益
     */
    ClickableSpan equitySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            // Goes through the same cached dialog as the equity button.
            showEquityDialog();
        }
    };
    /**
     * 消费者权益保护法说明
     */
    ClickableSpan consumerSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // Unlike the equity dialog, a new dialog is built on every tap.
            ConsumerRightsDialog mDialog = new ConsumerRightsDialog(requireActivity());
            mDialog.setTitleText("消费者权益保护法");
            mDialog.setContent("第二十五条 经营者采用网络、电视、电话、邮购等方式销售商品，消费者有权自收到商品之日起七日内退货，且无需说明理由，但下列商品除外：\n" +
                    "（一）消费者定作的；\n" +
                    "（二）鲜活易腐的；\n" +
                    "（三）在线下载或者消费者拆封的音像制品、计算机软件等数字化商品；\n" +
                    "（四）交付的报纸、期刊。");
            mDialog.setButton("知道了", R.drawable.bg_tip, R.color.white, null);

            mDialog.show();
        }
    };


    /**
     * Gives the chosen option to the menu adapter and rebinds only positions 2, 3 and 4 (start 2,
     * count 3); index must be valid in chargeList or get throws.
     */
    private void updateChargeItem(int index) {
        menuAdapter.setChargeInfo(chargeList.get(index));
        menuAdapter.notifyItemRangeChanged(2, 3);
    }

    /**
     * Flips hasAgreed and swaps the icon to match; the view argument is not used.
     */
    private void toggleAgree(View view) {



        if (hasAgreed) {
            hasAgreed = false;
            agreeIcon.setImageResource(R.mipmap.icon_unchoose);
        }else {
            agreeIcon.setImageResource(R.mipmap.icon_choose);
            hasAgreed = true;
        }

    }

    /**
     * Called from initView after the lists are built; if an exception is thrown earlier in that
     * try block, none of these listeners are set.
     */
    private void bindClicks(){
        getBinding().btnConfirm.setOnClickListener((view -> {
            onPayClick(view);
        }));
        getBinding().btnEquity.setOnClickListener((view -> {
            onEquityClick(view);
        }));

        getBinding().tvAgreementHint.setOnClickListener((view -> {
            onAgreementClick(view);
        }));
        getBinding().ivAgree.setOnClickListener((view -> {
            toggleAgree(view);
        }));

    }

    /**
     * payType comes from PayChannelDialog; in both branches 1 means WeChat and any other value
     * means Alipay, and showPayTip reports position 1 for confirm.
     */
    private void showPayChannel(final int payType) {
        if ("xiaomi2".equals(AppConfig.appChannel)) {
            //小米渠道
            Utils.showPayTip(requireActivity(), payType, new FloxboxItemListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        // Stops a second order while one is in flight; the flag is only cleared by
                        // requestPayOrder's failure paths or finishPayProcess.
                        if (isPaying) {
                            showToast("正在发起支付中,请稍等!");
                            return;
                        }
                        // An order is requested only when the Mi SDK still has login info.
                        if (MiCommplatform.getInstance().getLoginInfo() != null) {
                            // productId goes into the productName parameter, which requestPayOrder
                            // later uses as the Mi product code.
                            requestPayOrder(payType, payFee, useCoupon, productId);
                        } else {
                            showToast("长时间未登录，请重新登录");
                        }
                    }
                }
            });
        } else {
            //支付宝/微信渠道
            Utils.showPayTip(requireActivity(), payType, new FloxboxItemListener() {
                @Override
                public void onItemsClick(int position) {
                    // The host must be VipCenterActivity2 or this cast throws; setPayFee runs
                    // before the position check, so the fee is stored even when confirm was not
                    // chosen.
                    VipCenterActivity2 activity = (VipCenterActivity2) requireActivity();
                    activity.setPayFee(payFee);
                    if (position == 1) {//Confirm
                        if (payType == 1) {  //微信支付
                            // payFee and originPrice must parse as doubles; "25.0" and "30" both
                            // work. The second argument is "1" for WeChat and "2" for Alipay.
                            WechatPayHelper.getInstance(requireActivity()).pay(productId, "1", Double.parseDouble(payFee), Double.parseDouble(originPrice), 1, activity);
                        } else {  //支付宝支付
                            AliPayHelper.getInstance(requireActivity()).pay(productId, "2", Double.parseDouble(payFee), Double.parseDouble(originPrice), 1, activity);
                        }
                    }
                }
            });
        }
    }

    /**
     * A logged-out user is sent to login first. If the user has not agreed, the dialog's confirm
     * marks agreement and goes straight on to the pay channel dialog, so pay need not be tapped
     * again.
     */
    private void onPayClick(View view) {

        if (UserManager.getInstance().isLogin()) {
            if (!hasAgreed) {
                ShowVipXieyiDialog dialog = new ShowVipXieyiDialog(requireContext());
                dialog.setOnAgreeListener(new ToolUseCallback() {//同意了
                    @Override
                    public void onConfirm() {
                        agreeIcon.setImageResource(R.mipmap.icon_choose);
                        hasAgreed = true;
                        showPayChannelDialog();
                    }
                });
                dialog.show();
                return;
            }


            showPayChannelDialog();
        } else {
            Utils.goLogin(requireActivity());
        }
    }



    /**
     * updateChargeItem runs on every tap, repeats included; the price fields change only when the
     * tapped position differs from the adapter's selectedPosition.
     */
    private void selectCharge(int position) {

        updateChargeItem(position);



        if (chargeAdapter.selectedPosition != position) {   //忽略重复点击
            selectedIndex = position;
            payFee = chargeList.get(position).getPromotionPrice();
            // For options other than the first there is no discount, so the original price equals
            // the fee.
            originPrice = payFee;
            productId = chargeList.get(position).getProductId();
            // Only position 0 can carry the coupon. Example: promotion "30" and couponPrice "5"
            // give 25.0f, so payFee is "25.0"; with couponPrice "0" it is "30.0", because float
            // concatenation adds ".0".
            if (position == 0) {
                originPrice = chargeList.get(0).promotionPrice;
                payFee = (Float.parseFloat(chargeList.get(0).getPromotionPrice()) - Float.parseFloat(couponPrice)) + "";
                useCoupon = true;
            } else {
                useCoupon = false;
            }
            confirmButton.setText("确认协议并支付￥" + payFee);
            // The adapter's selectedPosition is what the repeat check compares against, so it is
            // updated only after the fields are set.
            chargeAdapter.selectedPosition = position;
            chargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new dialog each time and forwards the selected pay type to showPayChannel.
     */
    private void showPayChannelDialog() {

        PayChannelDialog dialog = new PayChannelDialog(requireContext());
        dialog.setOnPayTypeSelectedListener(payType -> {
            showPayChannel(payType);
        });
        dialog.show();
    }

    private void showEquityDialog() {
        if (equityDialog == null) {
            equityDialog = new EquityDialog(requireContext());
            equityDialog.setCanceledOnTouchOutside(true);
        }
        equityDialog.show();
    }

    private void onEquityClick(View view) {
        showEquityDialog();
    }


    /**
     * When the list has items, the first option becomes the default with no coupon subtracted;
     * with a null or empty list the price fields stay null and the button keeps its layout text.
     */
    private void initChargeList() {


        if (chargeList != null && !chargeList.isEmpty()) {
            payFee = chargeList.get(0).getPromotionPrice();
            confirmButton.setText("确认协议并支付￥" + payFee);
            originPrice = payFee;
            productId = chargeList.get(0).getProductId();

            updateChargeItem(0);
        }

        chargeAdapter = new ChargeInfoAdapter(requireContext());
        chargeAdapter.setData(chargeList);
        chargeGrid.setAdapter(chargeAdapter);
        // Grid taps go through selectCharge, which keeps the price fields, button text and adapter
        // highlight in step.
        chargeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCharge(position);
            }
        });

    }


    /**
     * Opens the same member agreement page as memberSpan.
     */
    private void onAgreementClick(View view) {
        HelpActivity.start(requireActivity(), "会员协议", "https://www.agreement.example/newapp/default/#/pages/agreement/agreement?app=AI推文鹅&abb=示例&c=示例公司&type=tw");
    }

    /**
     * The list must be Serializable at runtime or the cast throws ClassCastException; initView
     * reads it back under "key".
     */
    public static VipPayFragment newInstance(List<ChargeInfo> list) {
        Bundle args = new Bundle();
        args.putSerializable("key", (Serializable) list);
        VipPayFragment fragment = new VipPayFragment();
        fragment.setArguments(args);
        return fragment;

    }

    //向服务器请求订单
    private void requestPayOrder(final int payType, String price, boolean useCoupon, String productName) {
        // Marked before the network call, so showPayChannel rejects further taps until a callback
        // clears it.
        isPaying = true;

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "1");
        // fee comes from the price argument and originPrice from the field; both go through
        // Utils.setFormat with "#.##". productName holds the product id.
        hashMap.put("fee", Utils.setFormat("#.##", price + ""));
        hashMap.put("originPrice", Utils.setFormat("#.##", originPrice + ""));
        hashMap.put("neednotifyadd", "1");//是否需要回调充值
        hashMap.put("productName", productName);//商品名称
        HttpClient.request(requireActivity(), "1127", new Gson().toJson(hashMap), new NetCallback() {
            @Override
            public void onSuccess(String info) {
                try {

                    LogUtil.d("dddd=" + Thread.currentThread().getName());

                    // The reply must be JSON with out_trade_no; it is kept in outTradeNo because
                    // queryOrderStatus sends it back later.
                    JSONObject jsonObject = new JSONObject(info);
                    outTradeNo = jsonObject.getString("out_trade_no");
                    ActivationManager.getInstance().reportOrder(requireActivity(), price, outTradeNo, productName);

                    // Coupon orders use a separate product code, the product id plus ".coupon",
                    // chosen only when the coupon strip is visible and useCoupon is true.
                    MiBuyInfo miBuyInfo = new MiBuyInfo();
                    //优惠券和原来是不同的商品Id
                    if (couponLayout.getVisibility() == View.VISIBLE && useCoupon) {
                        miBuyInfo.setProductCode(productName + ".coupon");//商家后台设置的商品ID,productCode为商品编号
                    } else {
                        miBuyInfo.setProductCode(productName);//商家后台设置的商品ID,productCode为商品编号
                    }
                    miBuyInfo.setQuantity(1);//商品的数量,默认为1
                    miBuyInfo.setCpOrderId(outTradeNo);

                    // payType 1 maps to the WXWAP channel; any other value maps to ALIPAY.
                    if (payType == 1) {
                        launchMiPay(miBuyInfo, "WXWAP");
                    } else {
                        launchMiPay(miBuyInfo, "ALIPAY");
                    }
                } catch (Exception e) {
                    // Any parse or setup failure clears the flag so the user can retry; the Mi SDK
                    // is not called in that case.
                    isPaying = false;
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String info) {
                // A failed order request also unlocks paying again.
                isPaying = false;
            }
        });

    }

    /**
     * Runs when the Mi result is unknown (-4006), after the loading indicator is shown. It sends
     * outTradeNo and the stored xiaomi_uid, or an empty string if none is stored. Only
     * TRADE_SUCCESS hides the loading indicator here; any other status leaves it showing and does
     * not retry.
     */
    private void queryOrderStatus() {
        String mUid = (String) SPUtils.get("xiaomi_uid", "");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("out_trade_no", outTradeNo);
        hashMap.put("uid", mUid);
        HttpClient.request(requireContext(), "1128", new Gson().toJson(hashMap), new NetCallback() {
            @Override
            public void onSuccess(String info) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    JSONObject result = jsonObject.getJSONObject("result");
                    String orderStatus = result.getString("orderStatus");
                    if ("TRADE_SUCCESS".equals(orderStatus)) {
                        hideLoading();
                        // After success the consume count is reset, a pay_vip_success refresh is
                        // posted on the "refresh" tag, and the account is refreshed.
                        CommonSetting.instance().setConsumeNums(0);
                        //通知刷新vip信息
                        RxBus.get().post("refresh", new RefreshEvent("pay_vip_success"));
                        //刷新
                        AccountManager.getInstance(requireActivity()).refresh("payVip", null);
                        showToast("支付成功!");
                    }
                } catch (JSONException e) {
                    // A reply without the expected JSON fields is retried after 3000 ms, and this
                    // repeats each time parsing fails.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryOrderStatus();
                        }
                    }, 3000);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String info) {
                // A failed query ends the wait with a message to contact support.
                hideLoading();
                showToast("查询失败，请联系客服!");
            }
        });

    }

    /**
     * Binding views are cached in fields first, because every step below uses them. initMenu must
     * run before initChargeList, since updateChargeItem needs menuAdapter, and couponPrice must be
     * "0" before any selectCharge. If this block throws, a toast is shown and setupAgreementText
     * still runs.
     */
    @Override
    protected void initView() {
        chargeGrid = getBinding().gvCharge;
        couponLayout = getBinding().llCoupon;
        countdownView = getBinding().cvCountdown;
        couponPriceText = getBinding().tvCouponPrice;
        agreementText = getBinding().tvAgreement;
        confirmButton = getBinding().btnConfirm;
        menuRecyclerView = getBinding().rvMenu;
        agreeIcon = getBinding().ivAgree;
        agreementHintText = getBinding().tvAgreementHint;

        try {
            chargeList = (List<ChargeInfo>) getArguments().getSerializable("key");
            couponPrice = "0";
            initMenu();
            initChargeList();
            bindClicks();
        } catch (Exception e) {
            showToast("数据异常");
        }
        setupAgreementText();
    }

    /**
     * 展示优惠券,同时修改价格
     */
    public void showCoupon(CouponInfos coupon) {
        // VIP users never see the coupon, and the prices are left unchanged.
        if (VipManager2.getInstance().isVip()) {
            couponLayout.setVisibility(View.GONE);
            return;
        }
        this.coupon = coupon;
        couponLayout.setVisibility(View.VISIBLE);
        couponPriceText.setText(Utils.setFormat("#.##", coupon.price) + "");
        // end_time is in seconds, since it is compared with currentTimeMillis()/1000. An empty
        // value becomes "0", so times is negative and the strip is hidden.
        if (StringUtil.isEmpty(coupon.end_time)) {
            coupon.end_time = "0";
        }
        long times = Long.parseLong(coupon.end_time) - System.currentTimeMillis() / 1000;
        if (times < 0) {
            couponLayout.setVisibility(View.GONE);
        } else {
            // Example: with end_time 1800 s ahead, times is 1800 and the countdown starts at
            // 1,800,000 ms.
            couponPrice = coupon.price;
            if (selectedIndex == 0) {
                originPrice = chargeList.get(0).promotionPrice;
                payFee = (Float.parseFloat(chargeList.get(0).getPromotionPrice()) - Float.parseFloat(couponPrice)) + "";
                productId = chargeList.get(0).getProductId();
                useCoupon = true;
                confirmButton.setText("确认协议并支付￥" + payFee);
            } else {
                useCoupon = false;
            }

            // hasTimes is the coupon's total span. Under 86400 s days are hidden, from a day
            // upward days are shown, and milliseconds are never shown.
            long hasTimes = Long.parseLong(coupon.end_time) - Long.parseLong(coupon.start_time);
            DynamicConfig.Builder builder = new DynamicConfig.Builder();
            if (hasTimes < 60 * 60) {//分钟级别
                builder.setShowDay(false).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
            } else if (hasTimes < 60 * 60 * 24) {//小时级别
                builder.setShowDay(false).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
            } else {
                builder.setShowDay(true).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
            }
            DynamicConfig countdownConfig = builder.build();
            countdownView.dynamicShow(countdownConfig);
            countdownView.start(times * 1000);
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // Expiry only posts coupon_over on the "refresh" tag; this method does not
                    // hide the strip or restore the price itself.
                    RxBus.get().post("refresh", new RefreshEvent("coupon_over"));
                }
            });
        }

    }

    /**
     * 初始化会员协议文本
     */
    private void setupAgreementText() {
        // Each phrase located below must stay in this text exactly. Otherwise indexOf returns -1
        // and setSpan throws on the negative start.
        String text = new String("1、若开通会员后10分钟内标识仍然没有点亮，请退出账号后重新登录进行尝试,或联系客服。\n2、开通会员后不支持退款，请试用满意后再购买。(虚拟产品不支持退款，详情请查看《消费者权益保护法》。\n3、开通会员则默认您已同意《用户协议》、《隐私协议》及《会员协议》。\n如有其他疑问，请前往意见反馈\n4、会员享有权益，点击查看");

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        //设置红色字体
        int hintTextRed = text.indexOf("不支持退款");
        // 5 is the length of "不支持退款". indexOf finds the first of its two occurrences, so only that
        // one is coloured red.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3661")), hintTextRed, hintTextRed + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置黑体字体
        int consumerPosition = text.indexOf("《消费者权益保护法》");
        builder.setSpan(new StyleSpan(Typeface.BOLD), consumerPosition, consumerPosition + "《消费者权益保护法》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each link range gets bold, the click handler and green colour over the same start and
        // end.
        builder.setSpan(consumerSpan, consumerPosition, consumerPosition + "《消费者权益保护法》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#26CD95")), consumerPosition, consumerPosition + "《消费者权益保护法》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置用户协议
        int userAgreementPosition = text.indexOf("《用户协议》");
        builder.setSpan(new StyleSpan(Typeface.BOLD), userAgreementPosition, userAgreementPosition + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(userAgreementSpan, userAgreementPosition, userAgreementPosition + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#26CD95")), userAgreementPosition, userAgreementPosition + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置隐私协议
        int privacyPosition = text.indexOf("《隐私协议》");
        builder.setSpan(new StyleSpan(Typeface.BOLD), privacyPosition, privacyPosition + "《隐私协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, privacyPosition, privacyPosition + "《隐私协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#26CD95")), privacyPosition, privacyPosition + "《隐私协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //会员协议
        int memberAgreement = text.indexOf("《会员协议》");
        builder.setSpan(new StyleSpan(Typeface.BOLD), memberAgreement, memberAgreement + "《会员协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(memberSpan, memberAgreement, memberAgreement + "《会员协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#26CD95")), memberAgreement, memberAgreement + "《会员协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //会员权益
        int memberEquity = text.indexOf("点击查看");
        builder.setSpan(new StyleSpan(Typeface.BOLD), memberEquity, memberEquity + "点击查看".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(equitySpan, memberEquity, memberEquity + "点击查看".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#26CD95")), memberEquity, memberEquity + "点击查看".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(builder);

        // This hint line is not a span; its tap goes to onAgreementClick through bindClicks.
        agreementHintText.setText(Html.fromHtml("开通前请阅读<font color='#26CD95'>《会员协议》</font>"));
    }


    /**
     * Passes this fragment as the OnPayProcessListener, so the result arrives in finishPayProcess.
     * Exceptions thrown while starting the pay are only printed.
     */
    private void launchMiPay(MiBuyInfo miBuyInfo, String payChannel) {
        try {
            MiCommplatform.getInstance().miUniPay(requireActivity(), miBuyInfo, this, payChannel, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The menu is shown in a two-column grid.
     */
    private void initMenu() {
        menuAdapter = new MenuAdapter(R.layout.item_vip_menu2);
        menuAdapter.setList(DataManager.getInstance().getVipMenu());
        menuRecyclerView.setAdapter(menuAdapter);
        menuRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
    }

    /**
     * isPaying is cleared for every code before the switch. -4006 shows loading and polls the
     * server, and codes not listed do nothing here.
     */
    @Override
    public void finishPayProcess(int code, @Nullable String info) {
        isPaying = false;
        switch (code) {
            case -4000:
                //支付失败
                showToast("支付失败!");
                break;
            case -4002:
                //参数非法
                showToast("参数错误!");
                break;
            case -4005:
                //支付取消
                showToast("支付取消!");
                break;
            case -4006:
                //支付结果未知
                showLoading("查询支付结果中，请稍等");
                queryOrderStatus();
                break;
            case -1001:
                //频繁操作
                showToast("点太快了,请休息一下!");
                break;
            default:
                break;
        }
    }
}
