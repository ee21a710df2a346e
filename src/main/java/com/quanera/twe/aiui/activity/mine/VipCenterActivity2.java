/*
 * Hosts the membership purchase screen: it loads the charge product list, splits it into
 * membership plans and refuel packs shown as ViewPager tabs, and drives payment. The list comes
 * from the server, or from an encrypted local file if that fails; either way message 1000 reaches
 * the handler, which builds the pages and only then checks for a coupon. Payment runs offer
 * selection, then the agreement dialog, then the pay channel dialog, then startPay. On the xiaomi2
 * channel an order is created on the server, launched through MiCommplatform, and polled after an
 * unresolved result until TRADE_SUCCESS posts a refresh event. Back presses may show a one-time
 * coupon dialog before finishing.
 */
package com.quanera.twe.aiui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.R;
import com.quanera.twe.api.ChargeLoader;
import com.quanera.twe.api.CouponLoader;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.adapter.AiuiFragmentPagerAdapter;
import com.quanera.twe.aiui.adapter.IndicatorAdapter;
import com.quanera.twe.aiui.adapter.VipIndicatorAdapter;
import com.quanera.twe.aiui.dialog.ConsumerRightsDialog;
import com.quanera.twe.aiui.dialog.CouponDialog;
import com.quanera.twe.aiui.dialog.EquityDialog;
import com.quanera.twe.aiui.dialog.PayChannelDialog;
import com.quanera.twe.aiui.dialog.ShowVipXieyiDialog;
import com.quanera.twe.aiui.dialog.VipCouponDialog;
import com.quanera.twe.aiui.fragment.RefuelingBagFragment;
import com.quanera.twe.aiui.fragment.VipPayFragment;
import com.quanera.twe.data.AccountManager;
import com.quanera.twe.data.ActivationManager;
import com.quanera.twe.data.AppSettings;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.data.pay.AliPayHelper;
import com.quanera.twe.data.pay.WechatPayHelper;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.manager.bean.ChargeInfo;
import com.quanera.twe.network.bean.CouponInfos;
import com.cyranor.camera.utils.DesUtils;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.viewbinding.VipCenterBinding;
import com.quanera.twe.widget.MyCommonNavigator;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the MiCommplatform payment listener, so SDK results come back to finishPayProcess.
 */
@Route(path = "/app/VipCenterActivity2")
public class VipCenterActivity2 extends BaseVBActivity<VipCenterBinding> implements OnPayProcessListener {

    MagicIndicator magicIndicator;
    LinearLayout tabContainer;
    ViewPager viewPager;
    TextView titleText2;

    private EquityDialog equityDialog;
    /**
     * Replaced in setupIndicator so the tab titles match the number of pages setupPager creates.
     */
    private String[] tabTitles = new String[]{"会员选择", "加油包"};
    ArrayList<Fragment> fragments = new ArrayList<>();

    RefuelingBagFragment topUpFragment;
    VipPayFragment memberFragment;

    ConvenientBanner banner;

    String currentTabType;
    /**
     * Tab to open first, read from the "key" intent extra; it is applied only once the pager is
     * built after the charge list loads.
     */
    int initialTab = 0;

    /**
     * Full product list as loaded, kept so the handler can split it when message 1000 arrives.
     */
    private List<ChargeInfo> chargeList = new ArrayList<>();
    // 会员列表
    private List<ChargeInfo> memberChargeList = new ArrayList<>();
    // 加油包列表
    private List<ChargeInfo> couponChargeList = new ArrayList<>();

    /**
     * Set once the agreement dialog is confirmed, so later purchases in this activity go straight
     * to the pay channel dialog.
     */
    boolean hasAgreedXieyi = false;
    /**
     * payFee, originPrice and productId are filled by onChargeSelected and read by startPay,
     * requestPayOrder and the pay-success report in onRefresh.
     */
    String payFee;
    String originPrice;
    String productId;
    /**
     * Order number from the create-order call, reused by queryOrderStatus to poll the same order.
     */
    String outTradeNo;
    /**
     * Message codes for the handler: 2 and 3 launch the SDK payment with Alipay or WeChat, 4 polls
     * the order status.
     */
    private final int alipayWhat = 2;
    private final int wxPayWhat = 3;

    private final int queryOrderWhat = 4;
    boolean isAutoRenew = false;
    /**
     * Guards the xiaomi2 path against a second order while one is in flight; cleared when order
     * creation fails or when the SDK reports a result.
     */
    boolean isPaying = false;
    AiuiFragmentPagerAdapter pagerAdapter;

    CouponInfos coupon;

    /**
     * Also serves handleBack as a "don't offer the coupon again" flag: once true, back finishes
     * directly.
     */
    boolean hasValidCoupon = false;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, so
     * messages posted from network callbacks run there.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops queued work, such as a delayed order poll, once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case alipayWhat:
                    MiBuyInfo alipaybuy = (MiBuyInfo) msg.obj;
                    launchMiPay(alipaybuy, "ALIPAY");
                    break;
                case wxPayWhat:
                    MiBuyInfo wxbuy = (MiBuyInfo) msg.obj;
                    launchMiPay(wxbuy, "WXWAP");
                    break;
                case queryOrderWhat:
                    queryOrderStatus();
                    break;
                // Sent by loadChargeList on success or fallback. The order matters: checkCoupon
                // may call memberFragment.showCoupon, which only happens once setupPager has
                // created the fragment.
                case 1000:
                    splitChargeList(chargeList);
                    setupPager();
                    checkCoupon();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens a new EquityDialog on each click, unlike showEquityDialog, which reuses one instance.
     */
    ClickableSpan equitySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            Dialog dialog = new EquityDialog(VipCenterActivity2.this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    };

    ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            HelpActivity.start(VipCenterActivity2.this, "用户服务条款", Utils.getUserStatementUrl());
        }
    };

    ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            HelpActivity.start(VipCenterActivity2.this,
                    getString(R.string.app_name) + "隐私政策", Utils.getPricacyUrl());
        }
    };

    ClickableSpan vipAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            HelpActivity.start(VipCenterActivity2.this, "会员协议",
                    "https://agreement.example/newapp/default/#/pages/agreement/agreement?app=AI推文鹅&abb=ExampleCo&c=ExampleCo&type=tw");
        }
    };

    /**
     * Shows a fixed consumer-rights notice with a single dismiss button and no click listener.
     */
    ClickableSpan consumerRightsSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            ConsumerRightsDialog dialog = new ConsumerRightsDialog(VipCenterActivity2.this);
            dialog.setTitleText("消费者权益保护法");
            dialog.setContent("第二十五条 经营者采用网络、电视、电话、邮购等方式销售商品，消费者有权自收到商品之日起七日内退货，且无需说明理由，但下列商品除外：\n（一）消费者定作的；\n（二）鲜活易腐的；\n（三）在线下载或者消费者拆封的音像制品、计算机软件等数字化商品；\n（四）交付的报纸、期刊。");
            dialog.setButton("知道了", R.drawable.bg_tip, R.color.white, null);
            dialog.show();
        }
    };

    private void setupListeners() {
        // The close button takes the same path as the system back key.
        getBinding2().titleBar.ivClose.setOnClickListener(v -> onCloseClick(v));
    }

    /**
     * payType 1 means WeChat and any other value means Alipay, in both branches. Only item 1 of
     * the confirmation tip continues to payment.
     */
    private void startPay(int payType) {
        // On the xiaomi2 channel the order is created on this app's server and paid through
        // MiCommplatform; other channels hand off to the WeChat or Alipay helpers directly.
        if ("xiaomi2".equals(AppConfig.appChannel)) {
            Utils.showPayTip(this, payType, new FloxboxItemListener() {
                @Override
                public void onItemsClick(int i) {
                    if (i == 1) {
                        if (isPaying) {
                            showToast("正在发起支付中,请稍等!");
                            return;
                        }
                        // A null login info means no SDK session, so no order is created.
                        if (MiCommplatform.getInstance().getLoginInfo() != null) {
                            requestPayOrder(payType, payFee, isAutoRenew, productId);
                        } else {
                            showToast("长时间未登录，请重新登录");
                        }
                    }
                }
            });
        } else {
            Utils.showPayTip(VipCenterActivity2.this, payType, new FloxboxItemListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        // The helpers receive the price strings parsed to double, with this
                        // activity as the result listener.
                        if (payType == 1) {
                            WechatPayHelper.getInstance(VipCenterActivity2.this).pay(productId, "1", Double.parseDouble(payFee), Double.parseDouble(originPrice), 1, VipCenterActivity2.this);
                        } else {
                            AliPayHelper.getInstance(VipCenterActivity2.this)
                                    .pay(productId, "2", Double.parseDouble(payFee), Double.parseDouble(originPrice), 1, VipCenterActivity2.this);
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates the server order for the xiaomi2 path. On success, the code hands the SDK launch to
     * the handler with a MiBuyInfo whose order id is the returned out_trade_no.
     */
    private void requestPayOrder(int payType, String fee, boolean isAutoRenew, String productCode) {
        isPaying = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        // Price strings are sent through Utils.setFormat with the "#.##" pattern.
        params.put("fee", Utils.setFormat("#.##", fee + ""));
        params.put("originPrice", Utils.setFormat("#.##", originPrice + ""));
        params.put("neednotifyadd", "1");
        params.put("productName", productCode);
        String reqData = new Gson().toJson(params);
        HttpClient.request(this, "1127", reqData, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.d("dddd=" + Thread.currentThread().getName());
                    JSONObject userObject = new JSONObject(result);
                    // A missing out_trade_no throws JSONException, which the catch below turns
                    // into clearing isPaying, so no payment starts.
                    outTradeNo = userObject.getString("out_trade_no");
                    // The order is reported before the SDK payment is launched, with the fee and
                    // product code used for the request.
                    ActivationManager.getInstance().reportOrder(VipCenterActivity2.this, fee, outTradeNo, productCode);
                    Message msg = new Message();
                    if (payType == 1) {
                        msg.what = wxPayWhat;
                    } else {
                        msg.what = alipayWhat;
                    }
                    MiBuyInfo miBuyInfo = new MiBuyInfo();
                    // The SDK product code is the server product id with ".coupon" appended, for
                    // example "vip_month" becomes "vip_month.coupon".
                    miBuyInfo.setProductCode(productCode + ".coupon");
                    miBuyInfo.setQuantity(1);
                    miBuyInfo.setCpOrderId(outTradeNo);
                    msg.obj = miBuyInfo;
                    // Posting through the handler makes launchMiPay run on the handler's thread
                    // instead of the network callback's thread.
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    isPaying = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                isPaying = false;
            }
        });
    }

    /**
     * Polls the server for the order in outTradeNo together with the uid stored under
     * "xiaomi_uid".
     */
    private void queryOrderStatus() {
        String uid = (String) SPUtils.get("xiaomi_uid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("out_trade_no", outTradeNo);
        params.put("uid", uid);
        String reqData = new Gson().toJson(params);
        HttpClient.request(this, "1128", reqData, new NetCallback() {
            @Override
            public void onSuccess(String orderInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(orderInfo);
                    JSONObject result = jsonObject.getJSONObject("result");
                    String orderStatus = result.getString("orderStatus");
                    // Only TRADE_SUCCESS is acted on. The success refresh event is also received
                    // by this activity's onRefresh, which reports the payment.
                    if ("TRADE_SUCCESS".equals(orderStatus)) {
                        dismissLoading();
                        // Resets the stored consume count to zero after a successful membership
                        // payment.
                        CommonSetting.instance().setConsumeNums(0);
                        RxBus.get().post("refresh", new RefreshEvent("pay_vip_success"));
                        AccountManager.getInstance(VipCenterActivity2.this).refresh("payVip", null);
                        showToast("支付成功!");
                    }
                } catch (JSONException e) {
                    // A response without the expected result or orderStatus fields schedules
                    // another poll one second later through message 4.
                    handler.sendEmptyMessageDelayed(queryOrderWhat, 1000);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                // A failed network request ends polling and hides the loading shown by
                // finishPayProcess.
                dismissLoading();
                showToast("查询失败，请联系客服!");
            }
        });
    }


    private void onCloseClick(View view) {
        handleBack();
    }

    /**
     * Uses the coupon cached under "vip_coupon" while it is unexpired. If the cache is empty, does
     * not parse, or has expired, it clears the cache and asks the server.
     */
    private void checkCoupon() {
        String value = (String) SPUtils.get("vip_coupon", "");
        if (StringUtil.isEmpty(value)) {
            hasValidCoupon = false;
            loadCoupon();
        } else {
            coupon = new Gson().fromJson(value, CouponInfos.class);
            if (coupon == null) {
                hasValidCoupon = false;
                SPUtils.remove("vip_coupon");
                loadCoupon();
            } else {
                // An empty end_time becomes "0", which always counts as expired in the check
                // below.
                if (StringUtil.isEmpty(coupon.end_time)) {
                    coupon.end_time = "0";
                }
                // end_time is compared in seconds. For example, end_time 1000 at a current time of
                // 900000 ms gives 1000 - 900 = 100, which is not negative, so the coupon stays
                // valid.
                long endTime = Long.parseLong(coupon.end_time) - (System.currentTimeMillis() / 1000);
                if (endTime < 0) {
                    hasValidCoupon = false;
                    SPUtils.remove("vip_coupon");
                    loadCoupon();
                } else {
                    hasValidCoupon = true;
                    updateMemberCoupon();
                }
            }
        }
    }

    /**
     * Exceptions thrown while starting the SDK payment are only printed, and isPaying stays set
     * until the SDK reports a result.
     */
    private void launchMiPay(MiBuyInfo miBuyInfo, String payType) {
        try {
            MiCommplatform.getInstance().miUniPay(VipCenterActivity2.this,
                    miBuyInfo, VipCenterActivity2.this, payType, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The membership page is always first. The refuel page is added only when VipManager2 enables
     * it, which matches the titles chosen in setupIndicator.
     */
    private void setupPager() {
        memberFragment = VipPayFragment.newInstance(memberChargeList);
        fragments.add(memberFragment);
        if (VipManager2.getInstance().isRefuelEnabled()) {
            topUpFragment = RefuelingBagFragment.newInstance(couponChargeList);
            fragments.add(topUpFragment);
        }
        pagerAdapter = new AiuiFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive, so switching tabs does not recreate the fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(initialTab);
    }

    /**
     * Banner page holder whose data is a drawable resource id; FIT_XY stretches the image to fill
     * the page.
     */
    public class BannerHolder extends Holder<Integer> {
        private ImageView bannerImage;

        public BannerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            bannerImage = (ImageView) itemView.findViewById(R.id.iv_banner);
            bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(Integer data) {
            Glide.with(VipCenterActivity2.this).load(data)
                    .into(bannerImage);
        }
    }

    /**
     * A single local image is shown, with looping and page dots enabled; adjustBannerIndicator
     * runs first to reposition the dots.
     */
    private void setupBanner() {
        adjustBannerIndicator();
        //本地图片例子
        List<Integer> localImages = new ArrayList<>();
        localImages.add(R.mipmap.ic_vip_banner_new);
        banner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new BannerHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_banner;
                    }
                }, localImages).setPageIndicator(new int[]{R.drawable.shape_page_indicator, R.drawable.shape_page_indicator_focused}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)//设置指示器的方向
                .setPointViewVisible(true)
                .setCanLoop(true);
    }

    /**
     * Keeps the first coupon from the server response. It does not change hasValidCoupon or
     * refresh the member fragment; that happens through the "coupon_get" refresh event.
     */
    private void loadCoupon() {
        (new CouponLoader(this)).load(new NetCallback() {
            @Override
            public void onSuccess(String result) {
                CouponInfos couponInfos = new Gson().fromJson(result, CouponInfos.class);
                // An empty or absent coupon list leaves the current coupon value as it was.
                if (couponInfos.coupo != null && couponInfos.coupo.size() > 0) {
                    VipCenterActivity2.this.coupon = couponInfos.coupo.get(0);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
    }

    /**
     * The one or two tab titles must match the page count built in setupPager, since both read the
     * same isRefuelEnabled flag.
     */
    private void setupIndicator() {
        if (VipManager2.getInstance().isRefuelEnabled()) {
            tabTitles = new String[]{"会员选择", "加油包"};
        } else {
            tabTitles = new String[]{"会员选择"};
        }
        MyCommonNavigator commonNavigator = new MyCommonNavigator(this);
        commonNavigator.setSkimOver(true);
        IndicatorAdapter adapter = new VipIndicatorAdapter();
        adapter.setViewPager(viewPager);
        adapter.setTitles(tabTitles);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * With no coupon loaded this just closes the screen. Otherwise it marks the coupon as shown in
     * SPUtils and offers it on the first membership plan.
     */
    private void showCouponDialog() {
        if (coupon == null) {
            finish();
            return;
        }
        SPUtils.put("ShowCoupou", true);
        CouponDialog couponDialog;
        // AppSettings chooses the dialog variant; both accept the same coupon, plan and pay
        // listener.
        if (AppSettings.getInstance().useVipCouponDialog()) {
            couponDialog = new VipCouponDialog(VipCenterActivity2.this);
        } else {
            couponDialog = new CouponDialog(VipCenterActivity2.this);
        }
        couponDialog.setCoupon(coupon);
        // Needs at least one membership plan in memberChargeList.
        couponDialog.setChargeInfo(memberChargeList.get(0));
        couponDialog.setOnDismissListener(dialog -> {
        });
        // Paying from the dialog enters the normal purchase flow through onChargeSelected.
        couponDialog.setOnPayListener(this::onChargeSelected);
        couponDialog.show();
    }

    /**
     * Does nothing before setupPager has created the membership fragment.
     */
    private void updateMemberCoupon() {
        if (memberFragment != null) {
            memberFragment.showCoupon(coupon);
        }
    }

    /**
     * 指示器水平居中，并距底部 73dp
     */
    private void adjustBannerIndicator() {
        // Finds the page-dot container by its id among the banner's children and changes its
        // RelativeLayout parameters.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getId() == R.id.loPageTurningPoint) {
                View indicator = banner.getChildAt(i);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator
                        .getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                int padding = 73;
                params.setMargins(0, 0, 0, Utils.dip2px(this, padding));
                indicator.setLayoutParams(params);
            }
        }
    }

    /**
     * Whichever channel the user picks is passed to startPay as its payType.
     */
    private void showPayChannelDialog() {
        PayChannelDialog dialog = new PayChannelDialog(VipCenterActivity2.this);
        dialog.setOnPayTypeSelectedListener(VipCenterActivity2.this::startPay);
        dialog.show();
    }

    /**
     * Creates the dialog lazily and then reuses it, so its state persists between openings.
     */
    private void showEquityDialog() {
        if (equityDialog == null) {
            equityDialog = new EquityDialog(VipCenterActivity2.this);
            equityDialog.setCanceledOnTouchOutside(true);
        }
        equityDialog.show();
    }

    // 分割充值包列表为会员选择、加油包
    private List<ChargeInfo> splitChargeList(List<ChargeInfo> chargeList) {
        // A null list returns a new empty list and leaves both split lists unchanged. Otherwise
        // product type "7" goes to the refuel list and every other type, including null, goes to
        // the membership list.
        if (chargeList == null) {
            return new ArrayList<>();
        }
        couponChargeList.clear();
        memberChargeList.clear();
        for (int i = 0; i < chargeList.size(); i++) {
            ChargeInfo item = chargeList.get(i);
            if ("7".equals(item.getProductType())) {
                couponChargeList.add(item);
            } else {
                memberChargeList.add(item);
            }
        }
        return chargeList;
    }

    /**
     * Always prices the first membership plan. The fee is the promotion price minus the coupon
     * price as a float string, so "30" minus "5" becomes "25.0", and the promotion price is kept
     * as originPrice.
     */
    private void onChargeSelected(int index) {
        originPrice = memberChargeList.get(0).promotionPrice;
        payFee = (Float.parseFloat(memberChargeList.get(0).getPromotionPrice()) - Float.parseFloat(coupon.price)) + "";
        productId = memberChargeList.get(0).getProductId();
        if (!hasAgreedXieyi) {
            ShowVipXieyiDialog dialog = new ShowVipXieyiDialog(VipCenterActivity2.this);
            dialog.setOnAgreeListener(new ToolUseCallback() {
                @Override
                public void onConfirm() {
                    hasAgreedXieyi = true;
                    showPayChannelDialog();
                }
            });
            dialog.show();
        } else {
            showPayChannelDialog();
        }
    }

    /**
     * Either outcome sends message 1000. Only a server result is also stored in VipManager2; the
     * fallback reads the bundled "charge.data" file, decrypts it with DesUtils and parses it as a
     * ChargeInfo list.
     */
    private void loadChargeList() {
        (new ChargeLoader(this)).load(new ChargeLoader.OnChargeListener() {
            @Override
            public void onLoaded(List<ChargeInfo> data) {
                chargeList = data;
                VipManager2.getInstance().setChargeList(chargeList);
                handler.sendEmptyMessage(1000);
            }

            @Override
            public void onFailed(String errorMsg) {
                String chargeListStr = DesUtils.decrypt(
                        FileUtil.readJson(VipCenterActivity2.this, "charge.data"), "YOUR_CHARGE_DATA_KEY");
                Gson gson = new Gson();
                chargeList = gson.fromJson(chargeListStr, new TypeToken<List<ChargeInfo>>() {
                }.getType());
                handler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * The first back press without a valid coupon sets the flag, so the next back press always
     * finishes.
     */
    private void handleBack() {
        if (hasValidCoupon) {
            finish();
        } else {
            hasValidCoupon = true;
            // The coupon dialog appears only when refuel packs are disabled, UserManager allows
            // it, and the membership tab is showing.
            if (!VipManager2.getInstance().isRefuelEnabled() && UserManager.getInstance().shouldShowCoupon() && viewPager.getCurrentItem() == 0) {
                showCouponDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * Every SDK result clears isPaying. Code -4006 shows loading and starts server polling one
     * second later; the other listed codes only show a toast, and unlisted codes do nothing.
     */
    @Override
    public void finishPayProcess(int code, @androidx.annotation.Nullable String message) {
        isPaying = false;
        switch (code) {
            case -4000:
                showToast("支付失败!");
                break;
            case -4002:
                showToast("参数错误!");
                break;
            case -4006:
                showLoading("查询支付结果中，请稍等");
                handler.sendEmptyMessageDelayed(queryOrderWhat, 1000);
                break;
            case -4005:
                showToast("支付取消!");
                break;
            case -1001:
                showToast("点太快了,请休息一下!");
                break;
            default:
                break;
        }
    }

    /**
     * Views must be bound before the loaders and setup calls below, because setupBanner,
     * setupIndicator and the later pager setup use these fields.
     */
    @Override
    protected void initView() {
        tabContainer = getBinding2().titleBar.llTop;
        titleText2 = getBinding2().titleBar.tvTitle;
        banner = getBinding2().banner;
        viewPager = getBinding2().viewPager;
        magicIndicator = getBinding2().magicIndicator;
        // Registration here is matched by the unregister call in onDestroy.
        RxBus.get().register(this);
        applyImmersionBar(tabContainer, false, false);
        Intent intent = getIntent();
        // Read before loadChargeList, whose handler message uses initialTab in setupPager.
        initialTab = intent.getIntExtra("key", 0);
        currentTabType = "0";
        loadChargeList();
        AccountManager.getInstance(this).refresh("", null);
        setupBanner();
        setupIndicator();
        setupListeners();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending polls and SDK launches so they cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        RxBus.get().unregister(this);
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getPayFee() {
        return payFee;
    }

    /**
     * Kept empty; back handling goes through onBackPressed and the close button, both of which
     * call handleBack.
     */
    @Override
    protected void initBackListener() {
    }

    /**
     * Receives "refresh" events on the main thread, including the one this activity posts after a
     * successful order query.
     */
    @Subscribe(
            tags = {@Tag("refresh")},
            thread = EventThread.MAIN_THREAD
    )
    public void onRefresh(RefreshEvent event) {
        String refreshType = event.type;
        if (refreshType.equals("coupon_get")) {
            updateMemberCoupon();
        } else if (refreshType.equals("pay_vip_success")) {
            // Fills the channel if it is empty before the pay-success report, which is sent with
            // the payFee from the last selection.
            if (StringUtil.isEmpty(AppConfig.appChannel)) {
                AppConfig.appChannel = Utils.getAppChannel();
            }
            ActivationManager.getInstance().reportPaySuccess(VipCenterActivity2.this, payFee);
            if (topUpFragment != null) {
                topUpFragment.loadUserPolicy();
            }
        } else if (refreshType.equals("userinfo")) {

        }
    }
}
