/*
 * Runs a membership purchase screen. It loads the paid plans from the network, or from an
 * encrypted local file when that fails, sorts them and shows them in a grid. The selected plan,
 * its pay price and its original price are kept in shared fields. A coupon, either cached in
 * preferences or fetched from the server, can lower the first plan's price and is shown with a
 * countdown. Paying goes through a channel dialog and an agreement check, then either the WeChat
 * or Alipay helpers or, for the "xiaomi2" channel, a server order, the Xiaomi unified payment and
 * a polled status query. Work that must touch views is routed through payHandler messages, and
 * RxBus "refresh" events carry coupon and payment results back to the screen.
 */
package com.quanera.twe.aiui.activity.mine;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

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
import com.quanera.baseutils.widget.GradientView;
import com.quanera.baseutils.widget.GridViewForScrollView;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.adapter.ChargeInfoAdapter;
import com.quanera.twe.aiui.adapter.rv.MenuAdapter;
import com.quanera.twe.aiui.dialog.ConsumerRightsDialog;
import com.quanera.twe.aiui.dialog.CouponDialog;
import com.quanera.twe.aiui.dialog.EquityDialog;
import com.quanera.twe.aiui.dialog.PayChannelDialog;
import com.quanera.twe.aiui.dialog.ShowVipXieyiDialog;
import com.quanera.twe.api.ChargeLoader;
import com.quanera.twe.api.CouponLoader;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.data.AccountManager;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.ActivationManager;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.data.pay.AliPayHelper;
import com.quanera.twe.data.pay.WechatPayHelper;
import com.quanera.twe.event.BusEvent;
import com.quanera.twe.manager.bean.ChargeInfo;
import com.quanera.twe.network.bean.CouponInfos;
import com.cyranor.camera.utils.DesUtils;
import com.quanera.twe.utils.CommonSetting;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that holds the plan list, the coupon strip and the payment flow. It is also the
 * OnPayProcessListener passed to MiCommplatform.miUniPay, so finishPayProcess receives the Xiaomi
 * payment outcome.
 */
@Deprecated
public class VipCenterActivity extends BaseActivity implements OnPayProcessListener {
    /**
     * Message codes for payHandler. Code 1000 is also sent, once the plan list is available.
     */
    private static final int MSG_QUERY_PAY = 4;
    private static final int MSG_WX_PAY = 3;
    private static final int MSG_ALIPAY = 2;
    @BindView(R.id.banner_view)
    ConvenientBanner mBannerView;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_get_coupon_ll)
    LinearLayout mCouponLl;
    @BindView(R.id.m_coupon_name_tv)
    TextView mCouponNameTv;
    @BindView(R.id.m_coupon_price_tv)
    TextView mCouponPriceTv;
    @BindView(R.id.m_coupon_time_tv)
    CountdownView mCouponTimeTv;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.m_vip_gv)
    GridViewForScrollView mVipGv;
    @BindView(R.id.m_agree_iv)
    ImageView mChoiceIv;
    @BindView(R.id.m_pay_tv)
    GradientView mPayTv;
    @BindView(R.id.m_tip_tv)
    TextView mTipTv;
    @BindView(R.id.membership_agreement_tv)
    TextView mXieyiTv;
    /**
     * Current coupon, taken from the preference cache in loadCoupon or from the first server entry
     * in fetchCoupon. It stays null when neither supplies one.
     */
    CouponInfos coupon;
    ChargeInfoAdapter chargeAdapter;
    /**
     * productId names the plan sent to payment. payPrice is the amount charged, with the coupon
     * already subtracted for the first plan. originPrice is the undiscounted promotion price, and
     * couponPrice is the discount, which initView sets to "0".
     */
    String productId, originPrice, payPrice, couponPrice;
    /**
     * Order number returned by the order request in createOrder and reused by queryPayResult.
     */
    String outTradeNo;
    boolean agreed = false;
    private EquityDialog equityDialog;//权益弹窗
    private MenuAdapter menuAdapter;
    /**
     * Plans in display order. loadChargeList replaces the whole list and payHandler sorts it in
     * place.
     */
    private List<ChargeInfo> chargeList = new ArrayList<>();
    boolean couponValid = false;//返回时是否直接关闭页面
    /**
     * Updated only in onChargeSelected. showCoupon applies the coupon discount only while this is
     * 0.
     */
    int selectedIndex = 0;//当前选中项
    boolean usingPromotion = false;//是否是优惠价格
    /**
     * Set while a Xiaomi order is being created and cleared on failure or in finishPayProcess.
     * While it is set, startPayment refuses repeated taps.
     */
    boolean paying = false;//是否正在支付

    /**
     * Banner page that loads a drawable resource id through Glide into an image stretched with
     * FIT_XY to fill the page.
     */
    public class BannerViewHolder extends Holder<Integer> {
        private ImageView bannerImage;

        public BannerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            bannerImage = itemView.findViewById(R.id.iv_banner);
            bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(Integer data) {
            Glide.
                    with(VipCenterActivity.this)
                    .load(data)
                    .into(bannerImage);
        }
    }

    /**
     * Makes the first plan the default: its promotion price becomes both payPrice and originPrice,
     * with no coupon applied, and the menu grid shows its details. The grid adapter is bound even
     * for an empty list; only the defaults are skipped then.
     */
    private void setupChargeList() {
        if (chargeList != null && !chargeList.isEmpty()) {
            payPrice = chargeList.get(0).getPromotionPrice();
            mPayTv.setText("确认协议并支付￥" + payPrice);
            originPrice = payPrice;
            productId = chargeList.get(0).getProductId();
            updateSelectedItem(0);
        }
        chargeAdapter = new ChargeInfoAdapter(this);
        chargeAdapter.setData(chargeList);
        mVipGv.setAdapter(chargeAdapter);
        // Grid taps go to onChargeSelected, which recomputes the prices for the tapped plan.
        mVipGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onChargeSelected(i);
            }
        });
    }

    /**
     * If couponValid is still false, the first back press sets it. It then closes the page for a
     * VIP or logged-out user and otherwise offers the coupon dialog; the next press closes. When
     * loadCoupon has found an unexpired cached coupon, couponValid is already true and back closes
     * at once.
     */
    private void handleBack() {
        if (couponValid) {
            finish();
        } else {
            couponValid = true;
            if (VipManager2.getInstance().isVip() || !UserManager.getInstance().isLogin()) {
                finish();
            } else {
                showCouponDialog();
            }
        }
    }

    private void showEquityDialog() {
        if (equityDialog == null) {
            equityDialog = new EquityDialog(this);
            equityDialog.setCanceledOnTouchOutside(true);
        }
        equityDialog.show();
    }

    /**
     * Takes the coupon from the cached JSON under "vip_coupon" if present and not expired, and
     * otherwise fetches it from the server. An unreadable or expired cache entry is removed before
     * fetching, so it is not read again.
     */
    private void loadCoupon() {
        String couponStr = (String) SPUtils.get("vip_coupon", "");
        if (StringUtil.isEmpty(couponStr)) {
            couponValid = false;
            fetchCoupon();
        } else {
            coupon = new Gson().fromJson(couponStr, CouponInfos.class);
            if (coupon == null) {
                couponValid = false;
                SPUtils.remove("vip_coupon");
                fetchCoupon();
                return;
            }
            // An empty end time becomes "0", which lies in the past, so the coupon counts as
            // expired.
            if (StringUtil.isEmpty(coupon.end_time)) {
                coupon.end_time = "0";
            }
            // end_time is in epoch seconds, so the current milliseconds are divided by 1000. For
            // example, an end 1000 s from now gives diff 1000, which is valid.
            long diff = Long.parseLong(coupon.end_time) - System.currentTimeMillis() / 1000;
            if (diff < 0) {  //超过时间代表优惠券过期
                couponValid = false;
                SPUtils.remove("vip_coupon");
                fetchCoupon();
            } else {
                couponValid = true;
                showCoupon();
            }
        }
    }


    /**
     * In-place bubble sort on getPrice, highest first: a pair is swapped when the earlier price is
     * lower. Prices 10, 30, 20 become 30, 10, 20 and then 30, 20, 10 in the first pass, and the
     * second pass changes nothing. The argument itself is reordered, so callers can ignore the
     * return value. A null input yields a new empty list, and a price that does not parse as a
     * double throws NumberFormatException.
     */
    private static List<ChargeInfo> sortChargesByPrice(List<ChargeInfo> chargeList) {
        if (chargeList == null) {
            return new ArrayList<>();
        }
        for (int i = 0; i < chargeList.size() - 1; i++) {
            for (int j = 1; j < chargeList.size() - i; j++) {
                if (Double.valueOf(Double.parseDouble(chargeList.get(j - 1).getPrice())).compareTo(Double.valueOf(Double.parseDouble(chargeList.get(j).getPrice()))) < 0) {
                    ChargeInfo temp = chargeList.get(j - 1);
                    chargeList.set(j - 1, chargeList.get(j));
                    chargeList.set(j, temp);
                }
            }
        }
        return chargeList;
    }

    private void loadChargeList() {
        // Both outcomes hand off to payHandler with message 1000 instead of touching views
        // directly. Setup therefore runs from the main thread's queue after the current work, such
        // as initView, has finished and menuAdapter exists.
        final ChargeLoader chargeLoader = new ChargeLoader(this);
        chargeLoader.load(new ChargeLoader.OnChargeListener() {
            @Override
            public void onLoaded(List<ChargeInfo> data) {
                chargeList = data;
                // Only the network result is stored in VipManager2; the local fallback below is
                // used by this screen alone.
                VipManager2.getInstance().setChargeList(chargeList);
                payHandler.sendEmptyMessage(1000);
            }

            @Override
            public void onFailed(String errMsg) {
                // 网络获取失败时读取本地加密的套餐数据
                String aes = FileUtil.readJson(VipCenterActivity.this, "charge.data");
                String chargeJson = DesUtils.decrypt(aes, "charge");
                Gson gson = new Gson();
                chargeList = gson.fromJson(chargeJson, new TypeToken<List<ChargeInfo>>() {
                }.getType());
                payHandler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * Shows the coupon strip for non-VIP users and applies the coupon to the price if the first
     * plan is selected. It also starts a countdown to the coupon's end. It needs a non-null coupon
     * and an entry at index 0 of chargeList.
     */
    private void showCoupon() {
        if (VipManager2.getInstance().isVip()) {
            mCouponLl.setVisibility(View.GONE);
            return;
        } else {
            mCouponLl.setVisibility(View.VISIBLE);
        }
        mCouponPriceTv.setText("" + Utils.setFormat("#.##", coupon.price));
        if (StringUtil.isEmpty(coupon.end_time)) {
            coupon.end_time = "0";
        }
        long diff = Long.parseLong(coupon.end_time) - System.currentTimeMillis() / 1000;
        if (diff < 0) {  //超过时间代表优惠券过期
            mCouponLl.setVisibility(View.GONE);
            return;
        } else {
            couponPrice = coupon.price;
            if (selectedIndex == 0) {
                originPrice = chargeList.get(0).promotionPrice;
                // The discount is the first plan's promotion price minus the coupon price,
                // computed as floats. For example, "30" and "5" give the string "25.0".
                payPrice = (Float.parseFloat(chargeList.get(0).getPromotionPrice()) - (Float.parseFloat(couponPrice))) + "";
                usingPromotion = true;
                mPayTv.setText("确认协议并支付￥" + payPrice);
            } else {
                usingPromotion = false;
            }
        }
        // The countdown format depends on the coupon's whole validity window in seconds (end minus
        // start), not on the remaining time. Days are shown only when the window is at least 86400
        // seconds.
        long time = Long.parseLong(coupon.end_time) - Long.parseLong(coupon.start_time);
        DynamicConfig.Builder customizer = new DynamicConfig.Builder();
        DynamicConfig config;
        if (time < 60 * 60) {
            config = customizer.setShowDay(false).
                    setShowHour(true).
                    setShowMinute(true).
                    setShowSecond(true).
                    setShowMillisecond(false).
                    build();
        } else if (time < 60 * 60 * 24) {
            config = customizer.
                    setShowDay(false).
                    setShowHour(true).
                    setShowMinute(true).
                    setShowSecond(true).
                    setShowMillisecond(false).
                    build();
        } else {
            config = customizer.setShowDay(true).
                    setShowHour(true).
                    setShowMinute(true).
                    setShowSecond(true).
                    setShowMillisecond(false).
                    build();
        }
        mCouponTimeTv.dynamicShow(config);
        // CountdownView takes milliseconds, so the remaining seconds are multiplied by 1000.
        mCouponTimeTv.start(diff * 1000);
        mCouponTimeTv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Expiry is broadcast as a "refresh" BusEvent of type "coupon_over".
                RxBus.get().post("refresh", new BusEvent("coupon_over"));
            }
        });
    }

    /**
     * 获取可用优惠券
     */
    private void fetchCoupon() {
        // Only stores the first coupon returned and does not display it; display happens when a
        // "coupon_get" refresh event reaches onRefresh. A failure leaves coupon unchanged.
        CouponLoader couponLoader = new CouponLoader(this);
        couponLoader.load(new NetCallback() {
            @Override
            public void onSuccess(String obj) {
                CouponInfos couponInfos = new Gson().fromJson(obj, CouponInfos.class);
                List<CouponInfos> datas = couponInfos.coupo;
                if (datas != null && datas.size() > 0) {
                    coupon = couponInfos.coupo.get(0);
                }
            }

            @Override
            public void onFailed(String obj) {

            }
        });
    }

    /**
     * Two local banner images in a looping pager with a centred two-state indicator, whose
     * position is adjusted first.
     */
    private void initBanner() {
        //调整滚动指示器位置
        adjustBannerIndicator();
        List<Integer> arrayList = new ArrayList<>();
        arrayList.add(R.mipmap.ic_vip_banner1);
        arrayList.add(R.mipmap.ic_vip_banner2);
        mBannerView.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new BannerViewHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }
        }, arrayList);
        //指示器样式
        mBannerView.setPageIndicator(new int[]{R.drawable.shape_page_indicator, R.drawable.shape_page_indicator_focused});
        //设置指示器的位置
        mBannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setPointViewVisible(true).setCanLoop(true);
    }

    @SuppressLint("HandlerLeak")
    final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_ALIPAY: {
                    MiBuyInfo miBuyInfo = (MiBuyInfo) msg.obj;
                    startMiPay(miBuyInfo, "ALIPAY");
                }
                break;
                case MSG_WX_PAY: {
                    MiBuyInfo miBuyInfo = (MiBuyInfo) msg.obj;
                    startMiPay(miBuyInfo, "WXWAP");
                }
                break;
                case MSG_QUERY_PAY:
                    queryPayResult();
                    break;
                // The order matters. Sorting first makes index 0 the highest-priced plan.
                // setupChargeList must fill payPrice and the adapter before loadCoupon, because
                // showCoupon reads chargeList.get(0) and may overwrite payPrice.
                case 1000:
                    sortChargesByPrice(chargeList);
                    setupChargeList();
                    loadCoupon();
                    break;
                default:
                    break;
            }
        }
    };


    @OnClick({R.id.m_back_iv, R.id.m_agree_iv,
            R.id.m_pay_tv, R.id.membership_agreement_tv, R.id.equity_tv})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.equity_tv:
                showEquityDialog();
                break;
            case R.id.m_back_iv:
                handleBack();
                break;
            case R.id.m_agree_iv:
                // Toggles the agreement check mark. While this flag is false, payment first asks
                // for agreement through a dialog.
                if (agreed) {
                    agreed = false;
                    mChoiceIv.setImageResource(R.mipmap.icon_unchoose);
                } else {
                    mChoiceIv.setImageResource(R.mipmap.icon_choose);
                    agreed = true;
                }
                break;
            case R.id.m_pay_tv:
                // Paying needs a logged-in user; otherwise the login screen opens and nothing else
                // happens.
                if (!UserManager.getInstance().isLogin()) {
                    Utils.goLogin(this);
                    return;
                }
                // Without prior agreement, a dialog collects it; confirming ticks the box and
                // continues straight into payNow.
                if (!agreed) {//弹出协议
                    final ShowVipXieyiDialog showVipXieyiDialog = new ShowVipXieyiDialog(this);
                    showVipXieyiDialog.setOnAgreeListener(new ToolUseCallback() {
                        @Override
                        public void onConfirm() {
                            mChoiceIv.setImageResource(R.mipmap.icon_choose);
                            agreed = true;
                            payNow();
                        }
                    });
                    showVipXieyiDialog.show();
                    return;
                }
                payNow();
                break;
            case R.id.membership_agreement_tv:
                HelpActivity.start(this, "会员协议", "https://www.vipagreement.example/newapp/default/#/pages/agreement/agreement?app=AI推文鹅&abb=示例&c=示例企业&type=tw");
                break;
            default:
                break;
        }
    }

    //支付
    private void payNow() {
        // The channel dialog passes the chosen payment type to startPayment, where 1 means WeChat
        // and any other value Alipay.
        PayChannelDialog dialog = new PayChannelDialog(this);
        dialog.setOnPayTypeSelectedListener(payType -> startPayment(payType));
        dialog.show();
    }

    /**
     * Click handlers for the spans in the tip text built in initView. Each tap creates a new
     * dialog or opens a help page.
     */
    ClickableSpan equitySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            EquityDialog equityDialog = new EquityDialog(VipCenterActivity.this);
            equityDialog.setCanceledOnTouchOutside(true);
            equityDialog.show();
        }
    };
    ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.start(VipCenterActivity.this, "用户服务条款", Utils.getUserStatementUrl());
        }
    };
    ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.start(VipCenterActivity.this, getString(R.string.app_name) + "隐私政策", Utils.getPricacyUrl());
        }
    };
    ClickableSpan memberAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.start(VipCenterActivity.this, "会员协议", "https://www.vipagreement.example/newapp/default/#/pages/agreement/agreement?app=AI推文鹅&abb=示例&c=示例企业&type=tw");
        }
    };
    ClickableSpan consumerRightsSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            ConsumerRightsDialog dialog1 = new ConsumerRightsDialog(VipCenterActivity.this);
            dialog1.setTitleText("消费者权益保护法");
            dialog1.setContent("第二十五条 经营者采用网络、电视、电话、邮购等方式销售商品，消费者有权自收到商品之日起七日内退货，且无需说明理由，但下列商品除外：\n（一）消费者定作的；\n（二）鲜活易腐的；\n（三）在线下载或者消费者拆封的音像制品、计算机软件等数字化商品；\n（四）交付的报纸、期刊。");
            dialog1.setButton("知道了", R.drawable.bg_tip, R.color.white, null);
            dialog1.show();
        }
    };

    /**
     * Offered on the first back press; with no coupon the page just closes. Accepting the coupon
     * selects the first plan in the grid, recomputes payPrice with the coupon and pays, asking for
     * agreement first if needed. It reads chargeList.get(0), so the list must not be empty.
     */
    private void showCouponDialog() {
        if (coupon == null) {
            finish();
            return;
        }
        // Records under "ShowCoupou" that the coupon dialog has been shown.
        SPUtils.put("ShowCoupou", true);
        CouponDialog couponDialog = new CouponDialog(VipCenterActivity.this);
        couponDialog.setCoupon(coupon);
        couponDialog.setChargeInfo(chargeList.get(0));
        couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        couponDialog.setOnPayListener(new FloxboxItemListener() {
            @Override
            public void onItemsClick(int position) {
                originPrice = chargeList.get(0).promotionPrice;
                payPrice = (Float.parseFloat(chargeList.get(0).getPromotionPrice()) - (Float.parseFloat(coupon.price))) + "";
                mPayTv.setText("确认协议并支付￥" + payPrice);
                chargeAdapter.selectedPosition = 0;
                chargeAdapter.notifyDataSetChanged();
                if (agreed) {
                    payNow();
                } else {
                    final ShowVipXieyiDialog showVipXieyiDialog = new ShowVipXieyiDialog(VipCenterActivity.this);
                    showVipXieyiDialog.setOnAgreeListener(new ToolUseCallback() {
                        @Override
                        public void onConfirm() {
                            mChoiceIv.setImageResource(R.mipmap.icon_choose);
                            agreed = true;
                            payNow();
                        }
                    });
                    showVipXieyiDialog.show();
                }
            }
        });
        couponDialog.show();
    }

    /**
     * Three-column menu grid filled from DataManager's VIP menu; updateSelectedItem later gives it
     * the chosen plan.
     */
    private void initMenuRecycler() {
        menuAdapter = new MenuAdapter(R.layout.item_vip_menu);
        menuAdapter.setNewData(DataManager.getInstance().getVipMenu());
        mRecyclerView.setAdapter(menuAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * 调整广告条指示器位置
     */
    private void adjustBannerIndicator() {
        // Finds the banner's indicator child by its id, centres it horizontally and lifts it 50 dp
        // from the bottom. The cast needs its layout params to be RelativeLayout params.
        for (int i = 0; i < mBannerView.getChildCount(); i++) {
            if (mBannerView.getChildAt(i).getId() == R.id.loPageTurningPoint) {
                View indicator = mBannerView.getChildAt(i);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params.setMargins(0, 0, 0, Utils.dip2px(VipCenterActivity.this, 50));
                indicator.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void initView() {
        // Registered before any loading starts, so "refresh" events from the coupon and payment
        // code reach onRefresh; onDestroy unregisters.
        RxBus.get().register(this);
        applyImmersionBarForView(mRootLl);
        mTitleTv.setText("会员中心");
        // Must be a parseable number before the first price computation for plan 0, which
        // subtracts it from the promotion price.
        couponPrice = "0";
        loadChargeList();
        AccountManager.getInstance(this).refresh("", null);
        String tipStr = new String("1、若开通会员后10分钟内标识仍然没有点亮，请退出账号后重新登录进行尝试,或联系客服。\n" +
                "2、开通会员后不支持退款，请试用满意后再购买。(虚拟产品不支持退款，详情请查看《消费者权益保护法》。\n" +
                "3、开通会员则默认您已同意《用户协议》、《隐私协议》及《会员协议》。\n如有其他疑问，请前往意见反馈");
        SpannableStringBuilder ssb = new SpannableStringBuilder(tipStr);
        // The span ends come from the phrase lengths, brackets included: 5 characters for 不支持退款,
        // 10 for 《消费者权益保护法》 and 6 for each agreement name. indexOf finds the first occurrence, so
        // the red span covers only the first refund notice.
        int start = tipStr.indexOf("不支持退款");
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3661")), start, start + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = tipStr.indexOf("《消费者权益保护法》");
        ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(consumerRightsSpan, start, start + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#5490FF")), start, start + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = tipStr.indexOf("《用户协议》");
        ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(userAgreementSpan, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#5490FF")), start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = tipStr.indexOf("《隐私协议》");
        ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacySpan, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#5490FF")), start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = tipStr.indexOf("《会员协议》");
        ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(memberAgreementSpan, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#5490FF")), start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpans in the text receive taps.
        mTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        mTipTv.setText(ssb);
        mXieyiTv.setText(Html.fromHtml("开通前请阅读<font color='#5490FF'>《会员协议》</font>"));

        initBanner();
        initMenuRecycler();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }


    /**
     * Left empty; back handling here goes through onBackPressed and the back icon, and both call
     * handleBack.
     */
    @Override
    protected void initBackListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending pay and query messages, including delayed status polls, so none run after
        // destruction.
        payHandler.removeCallbacksAndMessages(null);
        RxBus.get().unregister(this);
    }

    @Subscribe(
            tags = {
                    @Tag("refresh")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onRefresh(BusEvent event) {
        String tag = event.type;
        // "coupon_get" redraws the coupon strip. "pay_vip_success" makes sure AppConfig.appChannel
        // is set before the paid amount is reported to ActivationManager.
        if (tag.equals("coupon_get")) {//获取到优惠券
            showCoupon();
        } else if (tag.equals("pay_vip_success")) {//支付成功
            if (StringUtil.isEmpty(AppConfig.appChannel)) {
                AppConfig.appChannel = Utils.getAppChannel();
            }
            ActivationManager.getInstance().reportPaySuccess(this, payPrice);
        } else if (tag.equals("userinfo")) {
        }
    }

    /**
     * updateSelectedItem runs before the early return, so the menu follows the tapped plan even
     * when the same cell is tapped again; the prices then stay unchanged. For any other cell, both
     * prices become that plan's promotion price. Cell 0 also has couponPrice subtracted and sets
     * usingPromotion.
     */
    private void onChargeSelected(int position) {
        updateSelectedItem(position);
        if (chargeAdapter.selectedPosition == (position)) {
            return;
        }
        selectedIndex = position;
        originPrice = payPrice = chargeList.get(position).getPromotionPrice();
        productId = chargeList.get(position).getProductId();
        if (position == 0) {
            originPrice = chargeList.get(0).promotionPrice;
            payPrice = (Float.parseFloat(chargeList.get(0).getPromotionPrice()) - (Float.parseFloat(couponPrice))) + "";
            usingPromotion = true;
        } else {
            usingPromotion = false;
        }
        mPayTv.setText("确认协议并支付￥" + payPrice);
        chargeAdapter.selectedPosition = (position);
        chargeAdapter.notifyDataSetChanged();
    }

    /**
     * Gives the menu adapter the chosen plan and redraws two menu items starting at position 1.
     * menuAdapter must already exist, which initMenuRecycler ensures.
     */
    private void updateSelectedItem(int position) {
        menuAdapter.setChargeInfo(chargeList.get(position));
        menuAdapter.notifyItemRangeChanged(1, 2);
    }

    private void startPayment(int payType) {
        // The "xiaomi2" channel pays through a server order and the Xiaomi SDK. Other channels
        // call the WeChat helper (payType 1) or the Alipay helper directly with both prices. In
        // either case a tip dialog must first be confirmed, which it reports as position 1.
        if ("xiaomi2".equals(AppConfig.appChannel)) {
            Utils.showPayTip(this, payType, new FloxboxItemListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        if (paying) {
                            showToast("正在发起支付中,请稍等!");
                            return;
                        }
                        // A Mi account login is required before an order is created; otherwise
                        // only a prompt is shown.
                        if (MiCommplatform.getInstance().getLoginInfo() != null) {
                            createOrder(payType, payPrice, usingPromotion);
                        } else {
                            showToast("长时间未登录，请重新登录");
                        }
                    }
                }
            });
        } else {
            Utils.showPayTip(this, payType, new FloxboxItemListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        if (payType == 1) {
                            WechatPayHelper.getInstance(VipCenterActivity.this).pay(productId, "1", Double.parseDouble(payPrice), Double.parseDouble(originPrice), 1, VipCenterActivity.this);
                        } else {
                            AliPayHelper.getInstance(VipCenterActivity.this).pay(productId, "2", Double.parseDouble(payPrice), Double.parseDouble(originPrice), 1, VipCenterActivity.this);
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates the server order for the Xiaomi flow, with both prices formatted using the "#.##"
     * pattern. paying stays true until an error here or finishPayProcess clears it.
     */
    private void createOrder(int payType, String price, boolean usePromotion) {
        paying = true;
        HashMap<Object, Object> map = new HashMap<>();
        map.put("type", "1");
        map.put("fee", Utils.setFormat("#.##", "" + price));
        map.put("originPrice", Utils.setFormat("#.##", "" + originPrice));
        map.put("neednotifyadd", "1");
        map.put("productName", productId);
        HttpClient.request(
                this,
                "1127",
                new Gson().toJson(map),
                new NetCallback() {
                    @Override
                    public void onSuccess(String obj) {
                        try {
                            LogUtil.d("dddd=" + Thread.currentThread().getName());
                            JSONObject jsonObject = new JSONObject(obj);
                            outTradeNo = jsonObject.getString("out_trade_no");
                            // The order number becomes the MiBuyInfo order id. The message runs
                            // startMiPay on the main thread, with WXWAP for payType 1 and ALIPAY
                            // otherwise.
                            Message msg = new Message();
                            if (payType == 1) {
                                msg.what = MSG_WX_PAY;
                            } else {
                                msg.what = MSG_ALIPAY;
                            }
                            MiBuyInfo miBuyInfo = new MiBuyInfo();
                            // The ".coupon" product code is used only when the coupon strip is
                            // visible and the caller priced the order with the coupon.
                            if (mCouponLl.getVisibility() == View.VISIBLE && usePromotion) {
                                miBuyInfo.setProductCode(productId + ".coupon");
                            } else {
                                miBuyInfo.setProductCode(productId);
                            }
                            miBuyInfo.setQuantity(1);
                            miBuyInfo.setCpOrderId(outTradeNo);
                            msg.obj = miBuyInfo;
                            payHandler.sendMessage(msg);
                        } catch (Exception e) {
                            paying = false;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String obj) {
                        paying = false;
                    }
                }
        );
    }

    /**
     * Asks the server about outTradeNo for the stored Xiaomi uid. Only a TRADE_SUCCESS status
     * acts: it resets the consume counter, broadcasts "pay_vip_success" (which onRefresh reports
     * with payPrice) and refreshes the account. A response that fails JSON parsing schedules
     * another query one second later; any other status takes no step here.
     */
    private void queryPayResult() {
        // 用户UID
        String uid = (String) SPUtils.get("xiaomi_uid", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("out_trade_no", outTradeNo);
        map.put("uid", uid);
        HttpClient.request(
                this,
                "1128",
                new Gson().toJson(map),
                new NetCallback() {
                    @Override
                    public void onSuccess(String obj) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj);
                            jsonObject = jsonObject.getJSONObject("result");
                            String orderStatus = jsonObject.getString("orderStatus");
                            if ("TRADE_SUCCESS".equals(orderStatus)) {
                                dismissLoading();
                                //消费次数清零
                                CommonSetting.instance().setConsumeNums(0);
                                RxBus.get().post("refresh", new BusEvent("pay_vip_success"));
                                AccountManager.getInstance(VipCenterActivity.this).refresh("payVip", null);
                                showToast("支付成功!");
                            }
                        } catch (JSONException e) {
                            payHandler.sendEmptyMessageDelayed(MSG_QUERY_PAY, 1000);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String obj) {
                        dismissLoading();
                        showToast("查询失败，请联系客服!");
                    }
                }
        );
    }

    /**
     * miUniPay reports back through finishPayProcess on this activity; an exception thrown while
     * starting is only logged.
     */
    private void startMiPay(final MiBuyInfo miBuyInfo, String payWay) {
        try {
            MiCommplatform.getInstance().miUniPay(VipCenterActivity.this, miBuyInfo, this, payWay, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishPayProcess(int code, @Nullable String data) {
        // Cleared for every outcome, so a new payment can be started.
        paying = false;
        switch (code) {
            // Only this code leads to a status query, sent one second later; the loading message
            // stays until queryPayResult dismisses it.
            case -4006:
                showLoading("查询支付结果中，请稍等");
                payHandler.sendEmptyMessageDelayed(MSG_QUERY_PAY, 1000);
                break;
            case -4005:
                showToast("支付取消!");
                break;
            case -4000:
                showToast("支付失败!");
                break;
            case -4002:
                showToast("参数错误!");
                break;
            case -1001:
                showToast("点太快了,请休息一下!");
                break;
            default:
                break;
        }
    }

}
