/*
 * Lists the logged-in user's bills and lets them apply for, or review, an invoice on some bill
 * types. initView calls loadBills, whose loader callbacks post messages to handler; handler then
 * puts historyList into the adapter or toasts the error text. Tapping a bill of type "12", "13" or
 * "14" opens showInvoiceDialog: directly from the list row when its state is "0", otherwise after
 * posting request "1190" for that bill's current record. The dialog keeps the chosen header and
 * invoice type in activity fields, checks the required inputs on apply, and posts request "1177".
 * A successful post closes this screen.
 */
package com.quanera.twe.aiui.activity.mine;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.baseutils.widget.ListViewForScrollView;
import com.quanera.twe.api.BillsLoader;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.adapter.BillAdapter;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.Bills;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class BillsActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_bill_lv)
    ListViewForScrollView mBillLv;
    @BindView(R.id.m_empty_ll)
    LinearLayout mEmptyLl;

    /**
     * Assigned only from a successful load with at least one row. OnItemClick indexes it by list
     * position, so it must stay the same list the adapter received in the 1000 branch.
     */
    List<Bills.HistoryBean> historyList;
    BillAdapter billAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bills;
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, mRootLl);
        mTitleTv.setText("消费记录");

        billAdapter = new BillAdapter(this);
        mBillLv.setAdapter(billAdapter);
        // The empty layout shows whenever the adapter has no rows: when the user is not logged in,
        // when the load fails, or when the history is empty.
        mBillLv.setEmptyView(mEmptyLl);

        // Without a login no request is made and the list stays empty.
        if (UserManager.getInstance().isLoggedIn()) {
            loadBills();
        }
    }

    private void loadBills() {
        // Both callbacks only post to handler and never touch views, so adapter updates and toasts
        // run on the handler's thread.
        new BillsLoader(this).load(new BillsLoader.OnBillsListener() {
            @Override
            public void onFailed(String response) {
                // An empty failure text sends no message, so no toast appears.
                if (!StringUtil.isEmpty(response)) {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 2000;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(Bills bills) {
                // An empty history returns before historyList is assigned, so the empty layout
                // stays visible.
                if (bills.getHistory().size() == 0) return;

                historyList = bills.getHistory();
                // Message 1000 carries no payload; the handler reads the historyList field set
                // just above.
                handler.sendEmptyMessage(1000);
            }
        });
    }


    /**
     * Created with the activity, so messages are handled on the main thread. what 1000 means the
     * history loaded, and 2000 means it failed with the text in obj.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Once the activity is finishing, messages are dropped, so neither the adapter nor a
            // toast is touched.
            if (isFinishing()) return false;
            switch (msg.what) {
                case 1000:
                    //成功
                    billAdapter.setData(historyList);
                    billAdapter.notifyDataSetChanged();
                    break;
                case 2000:
                    //失败
                    String errorMsg = (String) msg.obj;
                    ToastUtils.show(BillsActivity.this, errorMsg);
                    break;
            }
            return false;
        }
    });

    /**
     * These fields hold the dialog's inputs and are filled only when apply is tapped. They are
     * shared by every dialog this activity opens.
     */
    String phone;
    String enterpriseName;
    String taxId;
    String enterpriseEmail;
    String enterprisePhone;
    String enterpriseAddress;
    String openBank;
    String bankAccount;

    String personName;
    String idCard;
    String personEmail;
    String personPhone;

    /**
     * "1" selects the enterprise header form and "2" the personal one. Each dialog resets it from
     * the bill, and the header toggles change it.
     */
    String headerType = "1";
    /**
     * "1" is the ordinary invoice and "2" the special one. The dialog never sets it from the bill,
     * so it keeps the last tapped value and starts at "1".
     */
    String invoiceType = "1";

    /**
     * Builds the dialog, looks up its views, wires the toggles, and pre-fills the inputs and
     * status from billInfo before showing it. The apply handler sends whatever is in the inputs at
     * tap time.
     */
    public void showInvoiceDialog(Activity context, Bills.HistoryBean billInfo) {
        BottomDialog.Builder builder = new BottomDialog.Builder<>(context);
        builder.setContentView(R.layout.dialog_invoice)
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.BottomAnimStyle)
                .setFullScreen(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.close_iv, (dialog, view) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });

        // Views are fetched from the builder before show(), so listeners and text are in place
        // when the dialog appears.
        LinearLayout statusLl = (LinearLayout) builder.findViewById(R.id.status_ll);
        TextView statusTv = (TextView) builder.findViewById(R.id.status_tv);
        ImageView inputDisableIv = (ImageView) builder.findViewById(R.id.input_disable_iv);

        TextView ordinaryInvoice = (TextView) builder.findViewById(R.id.ordinary_invoice);
        TextView specialInvoice = (TextView) builder.findViewById(R.id.special_invoice);
        TextView headingTypeEnterprise = (TextView) builder.findViewById(R.id.heading_type_enterprise);
        TextView headingTypePerson = (TextView) builder.findViewById(R.id.heading_type_person);
        LinearLayout personLl = (LinearLayout) builder.findViewById(R.id.person_ll);
        LinearLayout enterpriseLl = (LinearLayout) builder.findViewById(R.id.enterprise_ll);

        // The two invoice-type toggles swap the highlight drawable and text colour between them.
        // The header toggles below do the same and also swap which form is visible.
        ordinaryInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceType = "1";

                ordinaryInvoice.setBackgroundResource(R.drawable.rect_theme_7);
                ordinaryInvoice.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));

                specialInvoice.setBackgroundResource(R.drawable.rect_e6e6e6_7);
                specialInvoice.setTextColor(ContextCompat.getColor(view.getContext(), R.color.third_color));
            }
        });

        specialInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceType = "2";

                specialInvoice.setBackgroundResource(R.drawable.rect_theme_7);
                specialInvoice.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));

                ordinaryInvoice.setBackgroundResource(R.drawable.rect_e6e6e6_7);
                ordinaryInvoice.setTextColor(ContextCompat.getColor(view.getContext(), R.color.third_color));
            }
        });

        headingTypeEnterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerType = "1";

                headingTypeEnterprise.setBackgroundResource(R.drawable.rect_theme_7);
                headingTypeEnterprise.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));

                headingTypePerson.setBackgroundResource(R.drawable.rect_e6e6e6_7);
                headingTypePerson.setTextColor(ContextCompat.getColor(view.getContext(), R.color.third_color));

                personLl.setVisibility(View.GONE);
                enterpriseLl.setVisibility(View.VISIBLE);
            }
        });

        headingTypePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerType = "2";

                headingTypePerson.setBackgroundResource(R.drawable.rect_theme_7);
                headingTypePerson.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));

                headingTypeEnterprise.setBackgroundResource(R.drawable.rect_e6e6e6_7);
                headingTypeEnterprise.setTextColor(ContextCompat.getColor(view.getContext(), R.color.third_color));

                personLl.setVisibility(View.VISIBLE);
                enterpriseLl.setVisibility(View.GONE);
            }
        });

        EditText personNumInput = (EditText) builder.findViewById(R.id.person_num_et);//手机号码
        EditText personNameInput = (EditText) builder.findViewById(R.id.person_name_et);//姓名
        EditText personCardInput = (EditText) builder.findViewById(R.id.person_card_et);//个人身份号
        EditText personMailboxInput = (EditText) builder.findViewById(R.id.person_mailbox_et);//邮箱

        EditText enterpriseNameEt = (EditText) builder.findViewById(R.id.enterprise_name_et);//企业名称
        EditText enterpriseTaxEt = (EditText) builder.findViewById(R.id.enterprise_tax_et); //纳税人识别号
        EditText enterpriseMailboxEt = (EditText) builder.findViewById(R.id.enterprise_mailbox_et);//企业邮箱
        EditText enterpriseNumEt = (EditText) builder.findViewById(R.id.enterprise_num_et);//手机号码

        EditText enterprisePhoneEt = (EditText) builder.findViewById(R.id.enterprise_phone_et);//企业电话
        EditText enterpriseAddressEt = (EditText) builder.findViewById(R.id.enterprise_address_et);//企业地址
        EditText enterpriseBankEt = (EditText) builder.findViewById(R.id.enterprise_bank_et);//开户银行
        EditText enterpriseBankNumEt = (EditText) builder.findViewById(R.id.enterprise_bank_num_et);//银行账号

        TextView applyButton = (TextView) builder.findViewById(R.id.apply_for);


        // State "1" is under review and state "3" is issued: both hide apply and show the overlay
        // image. State "2" is rejected: it shows state_msg in red and keeps apply visible so the
        // user can resubmit. Any other state, such as "0", hides the status row and the overlay
        // and leaves the apply button as the layout has it.
        if ("1".equals(billInfo.getState())) {
            statusTv.setText("开票审核中");
            statusTv.setTextColor(ContextCompat.getColor(builder.getContext(), R.color.title_color));
            applyButton.setVisibility(View.GONE);

            statusLl.setVisibility(View.VISIBLE);
            inputDisableIv.setVisibility(View.VISIBLE);
        } else if ("2".equals(billInfo.getState())) {
            statusTv.setText("驳回原因：" + billInfo.getState_msg());
            statusTv.setTextColor(ContextCompat.getColor(builder.getContext(), R.color.red));
            applyButton.setVisibility(View.VISIBLE);

            statusLl.setVisibility(View.VISIBLE);
            inputDisableIv.setVisibility(View.GONE);
        } else if ("3".equals(billInfo.getState())) {
            statusTv.setText("发票开具成功，请在邮箱中查收。如有疑问请联系客服");
            statusTv.setTextColor(ContextCompat.getColor(builder.getContext(), R.color.title_color));
            applyButton.setVisibility(View.GONE);

            statusLl.setVisibility(View.VISIBLE);
            inputDisableIv.setVisibility(View.VISIBLE);
        } else {
            statusLl.setVisibility(View.GONE);
            inputDisableIv.setVisibility(View.GONE);
        }

        // Any header type other than "1", including null, selects the personal form.
        if ("1".equals(billInfo.getHeader_type())) {
            headerType = "1";
            headingTypeEnterprise.setBackgroundResource(R.drawable.rect_theme_7);
            headingTypeEnterprise.setTextColor(ContextCompat.getColor(builder.getContext(), R.color.white));

            headingTypePerson.setBackgroundResource(R.drawable.rect_e6e6e6_7);
            headingTypePerson.setTextColor(ContextCompat.getColor(builder.getContext(), R.color.third_color));

            personLl.setVisibility(View.GONE);
            enterpriseLl.setVisibility(View.VISIBLE);
        } else {
            headerType = "2";
            headingTypePerson.setBackgroundResource(R.drawable.rect_theme_7);
            headingTypePerson.setTextColor(ContextCompat.getColor(builder.getContext(), R.color.white));

            headingTypeEnterprise.setBackgroundResource(R.drawable.rect_e6e6e6_7);
            headingTypeEnterprise.setTextColor(ContextCompat.getColor(builder.getContext(), R.color.third_color));

            personLl.setVisibility(View.VISIBLE);
            enterpriseLl.setVisibility(View.GONE);
        }


        // header_title fills both the enterprise-name and person-name inputs, so either form opens
        // pre-filled whichever header is chosen.
        enterpriseNameEt.setText(billInfo.getHeader_title());
        enterpriseTaxEt.setText(billInfo.getTax_id());
        enterpriseMailboxEt.setText(billInfo.getEmail());
        enterpriseNumEt.setText(billInfo.getPhone());

        personNumInput.setText(billInfo.getPhone());
        personNameInput.setText(billInfo.getHeader_title());
        personMailboxInput.setText(billInfo.getEmail());

        // Optional fields are filled and shown only when the bill has a value for them. Otherwise
        // they keep the visibility the layout gives them.
        if (StringUtil.isNotEmpty(billInfo.getEnterprise_phone())) {
            enterprisePhoneEt.setText(billInfo.getEnterprise_phone());
            enterprisePhoneEt.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(billInfo.getEnterprise_address())) {
            enterpriseAddressEt.setText(billInfo.getEnterprise_address());
            enterpriseAddressEt.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(billInfo.getOpen_bank())) {
            enterpriseBankEt.setText(billInfo.getOpen_bank());
            enterpriseBankEt.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(billInfo.getBank_account())) {
            enterpriseBankNumEt.setText(billInfo.getBank_account());
            enterpriseBankNumEt.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(billInfo.getId_card())) {
            personCardInput.setText(billInfo.getId_card());
            personCardInput.setVisibility(View.VISIBLE);
        }

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every input is read whichever form is visible; only the active header type's
                // values are put into the request.
                personPhone = personNumInput.getText().toString();
                personName = personNameInput.getText().toString();
                idCard = personCardInput.getText().toString();
                personEmail = personMailboxInput.getText().toString();

                enterpriseName = enterpriseNameEt.getText().toString();
                taxId = enterpriseTaxEt.getText().toString();
                enterpriseEmail = enterpriseMailboxEt.getText().toString();
                phone = enterpriseNumEt.getText().toString();

                enterprisePhone = enterprisePhoneEt.getText().toString();
                enterpriseAddress = enterpriseAddressEt.getText().toString();
                openBank = enterpriseBankEt.getText().toString();
                bankAccount = enterpriseBankNumEt.getText().toString();

                // bill_id, out_trade_no and fee identify the bill; they and the invoice type are
                // sent for both header types.
                HashMap map = new HashMap<>();
                map.put("bill_id", billInfo.getBill_id());
                map.put("out_trade_no", billInfo.getTradeno());
                map.put("fee", billInfo.getFee());
                map.put("invoice_type", invoiceType);

                // Enterprise headers need name, tax id, email and phone. The four extra enterprise
                // fields are sent even when empty. Only an exactly empty string fails, so spaces
                // pass.
                if ("1".equals(headerType)) {
                    if ("".equals(enterpriseName) || "".equals(taxId) ||
                            "".equals(enterpriseEmail) || "".equals(phone)) {
                        showToast("请填写完整的信息!");
                        return;
                    }
                    map.put("header_type", headerType);
                    map.put("header_title", enterpriseName);
                    map.put("tax_id", taxId);
                    map.put("email", enterpriseEmail);
                    map.put("phone", phone);
                    map.put("enterprise_phone", enterprisePhone);
                    map.put("enterprise_address", enterpriseAddress);
                    map.put("open_bank", openBank);
                    map.put("bank_account", bankAccount);
                } else { //个人
                    // Personal headers need phone, name and email. id_card is sent even when
                    // empty.
                    if ("".equals(personPhone) || "".equals(personName) || "".equals(personEmail)) {
                        showToast("请填写完整的信息!");
                        return;
                    }
                    map.put("header_type", headerType);
                    map.put("header_title", personName);
                    map.put("email", personEmail);
                    map.put("phone", personPhone);
                    map.put("id_card", idCard);
                }
                // Each callback dismisses the loading indicator.
                showLoading("申请中...");
                HttpClient.post(BillsActivity.this, "1177", new Gson().toJson(map), new NetCallback() {
                    @Override
                    public void onFailed(String msg) {
                        showToast("申请失败");
                        dismissLoading();
                        // On failure only the dialog closes, and the user stays on the list.
                        builder.dismiss();
                    }

                    @Override
                    public void onSuccess(String body) {
                        showToast("申请成功");
                        dismissLoading();
                        // On success the whole activity finishes instead of refreshing the list in
                        // place.
                        finish();
                    }
                });
            }
        });

        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending 1000 and 2000 messages are removed, so none is handled after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.m_back_iv)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.m_back_iv) {
            finish();
        }
    }

    @OnItemClick(R.id.m_bill_lv)
    public void OnItemClick(int pos) {
        // Only bill types "12", "13" and "14" react to a tap; taps on other rows do nothing.
        if ("12".equals(historyList.get(pos).getType()) || "13".equals(historyList.get(pos).getType()) ||
                "14".equals(historyList.get(pos).getType())) {    //发票
            // State "0" opens the dialog from the list row. Any other state first fetches the
            // bill's record by bill_id, so the dialog shows the current review status.
            if ("0".equals(historyList.get(pos).getState())) { //未申请过
                showInvoiceDialog(BillsActivity.this, historyList.get(pos));
            } else {
                showLoading("请稍后...");
                HashMap map = new HashMap<>();
                map.put("bill_id", historyList.get(pos).getBill_id());

                HttpClient.post(BillsActivity.this, "1190", new Gson().toJson(map), new NetCallback() {
                    @Override
                    public void onFailed(String msg) {
                        // A failed fetch only clears the indicator; no message is shown and no
                        // dialog opens.
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(String body) {
                        // Loading is dismissed before parsing, so a parse exception, which is logged
                        // and toasted, still clears the indicator. In that case no dialog opens.
                        try {
                            dismissLoading();
                            // The body is parsed as a BaseNetBean wrapping one HistoryBean, and
                            // getData() is cast back to that type for the dialog.
                            BaseNetBean object = GsonUtils.buildGson()
                                    .fromJson(body, new TypeToken<BaseNetBean<Bills.HistoryBean>>() {
                                    }.getType());
                            showInvoiceDialog(BillsActivity.this, (Bills.HistoryBean) object.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("加载失败");
                        }
                    }
                });
            }
        }
    }
}
