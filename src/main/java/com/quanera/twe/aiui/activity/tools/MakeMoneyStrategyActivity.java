/*
 * Lists money-making strategies and lets the user save one strategy's QR card to the photo
 * gallery. loadStrategies sends request "1188" with no parameters and hands the parsed list to
 * showStrategies, which fills a vertical RecyclerView. Each row has two clickable children. One
 * opens a tips dialog with the row's tips text. The other opens a centred BottomDialog showing the
 * strategy's name and QR image. Tapping apply in that dialog checks the storage permission. If it
 * is granted, the dialog closes, a loading dialog appears, and a TaskExecutor task draws the
 * dialog's content view into a bitmap and saves it to the gallery. Both network and display steps
 * return early once the activity is finishing or its binding is gone.
 */
package com.quanera.twe.aiui.activity.tools;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.reflect.TypeToken;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.viewbinding.ActivityMakeMoneyStrategyBinding;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.adapter.rv.MakeMoneyStrategyRVAdapter;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.data.TaskExecutor;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.MakeMoneyStrategyBean;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.Utils;
import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeMoneyStrategyActivity extends BaseVBActivity<ActivityMakeMoneyStrategyBinding> {

    /**
     * Replaced on each showStrategies call; the row click listener reads items from this field by
     * position.
     */
    MakeMoneyStrategyRVAdapter adapter;

    /**
     * Draws the view at its measured size into an ARGB_8888 bitmap, using 4 bytes per pixel. A
     * zero measured dimension makes createBitmap throw, which saveScreenshot's catch turns into
     * the failure toast.
     */
    @NonNull
    private Bitmap captureView(View view) {
        LogUtil.log("width2=" + view.getWidth() + ",height2=" + view.getHeight());

        // 获取视图的测量宽度和高度
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        LogUtil.log("width2=" + width + ",height2=" + height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Runs on the TaskExecutor thread with the dialog's content view. In both outcomes
     * dismissLoading is posted to the UI thread, so the loading dialog always closes.
     */
    private void saveScreenshot(View contentView) {
        try {
            Bitmap bitmap = captureView(contentView);
            if (bitmap != null) {
                FileUtil.saveImageToGallery2(this, bitmap);
            }
            post(this::dismissLoading);
            showToast("成功保存到相册");
        } catch (Exception e) {
            post(this::dismissLoading);
            showToast("保存失败");
        }
    }

    private void showStrategies(List<MakeMoneyStrategyBean> data) {
        // Data can arrive after the screen is closed; binding views then would touch a finished
        // activity.
        if (getBinding() == null || isFinishing()) {
            return;
        }

        adapter = new MakeMoneyStrategyRVAdapter();
        adapter.setList(data);
        // One listener serves every row and tells the two clickable children apart by view id;
        // clicks on other child views do nothing.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                MakeMoneyStrategyBean bean = adapter.getItem(position);
                if (view.getId() == R.id.err_tv) {
                    AgreementDialogs.showTips(MakeMoneyStrategyActivity.this, bean.getTips_text());
                } else if (view.getId() == R.id.go_make_money_tv) {
                    showToEarnDialog(MakeMoneyStrategyActivity.this, bean);
                }
            }
        });
        getBinding().recyclerView.setAdapter(adapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Without the permission, the dialog stays open and the user is sent to request it. With it,
     * the dialog is dismissed before the loading dialog appears, so only one is visible.
     */
    private void onApplyClicked(View contentView, BottomDialog dialog, View btn) {
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> permissionTitles = new ArrayList<>();
            permissionTitles.add("存储权限用于保存图片!");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, permissionTitles, permissions);
        } else {
            dialog.dismiss();
            showLoading("请稍后...");
            // The lambda keeps the dialog's content view, so the background task draws the same
            // card even after the dialog is dismissed.
            TaskExecutor.getInstance().execute(() -> saveScreenshot(contentView));
        }
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleLayout.titleRoot);
        loadStrategies();
    }

    public void loadStrategies() {
        // No parameters are added, so the request body is the serialized empty map.
        Map map = new HashMap();
        HttpClient.postData(this, "1188", GsonUtils.beanToJson(map), new NetCallback() {
            @Override
            public void onSuccess(String response) {
                if (getBinding() == null || isFinishing()) {
                    return;
                }
                // getData() is handed to showStrategies as parsed, with no check of the reply's
                // code.
                BaseNetBean<List<MakeMoneyStrategyBean>> data = GsonUtils.buildGson()
                        .fromJson(response, new TypeToken<BaseNetBean<List<MakeMoneyStrategyBean>>>() {
                        }.getType());
                showStrategies(data.getData());
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * setContentView comes before the findViewById calls that read views from dialog_to_earn.
     */
    public void showToEarnDialog(Activity activity, MakeMoneyStrategyBean bean) {
        // The builder's setters are chained, so the layout and dialog options are set before any
        // lookup into the layout.
        BottomDialog.Builder builder = new com.quanera.twe.aiui.dialog.BottomDialog.Builder<>(activity);
        builder.setContentView(R.layout.dialog_to_earn)
                .setGravity(Gravity.CENTER)
                .setAnimStyle(R.style.IOSAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        ImageView qr = (ImageView) builder.findViewById(R.id.qr_code_iv);
        // Glide loads the strategy's QR image straight into the dialog's image view,
        // asynchronously.
        Glide.with(activity).load(bean.getQrcode()).into(qr);
        TextView title = (TextView) builder.findViewById(R.id.name_tv);
        title.setText(bean.getName());
        // This is the area drawn into the saved image, so the saved picture is the dialog card
        // with the QR code and name.
        View contentView = builder.findViewById(R.id.content_cl);
        // The listener receives the dialog and the tapped button; the dialog is passed on so
        // onApplyClicked can dismiss it.
        builder.setOnClickListener(R.id.tv_apply, (dialog, btn) -> {

            onApplyClicked(contentView, dialog, btn);
        });
        builder.show();
    }

    private void placeholder() {
    }
}
