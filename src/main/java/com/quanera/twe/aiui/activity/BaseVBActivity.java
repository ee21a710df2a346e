/*
 * Generic base screen that inflates its ViewBinding from the subclass's type argument rather than
 * a layout id. It then makes the status bar transparent, optionally forces portrait, runs initView
 * and wires the back button. It also keeps AutoSize density scaling, a session check on restore
 * and keyboard hiding on touch-down. A shared LoadingDialog sends its cancel and confirm callbacks
 * back to this activity, so subclasses override onCancel2 or onConfirm to react. Configuration
 * overrides are narrowed to uiMode.
 */
package com.quanera.twe.aiui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.dylanc.viewbinding.base.ViewBindingUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.fenvero.common.SessionHolder;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.contract.ActionCallbacks;
import com.quanera.twe.contract.LoadingListener;
import com.quanera.twe.contract.BaseView;
import com.quanera.twe.R;
import com.quanera.twe.aiui.dialog.LoadingDialog;
import com.quanera.twe.utils.Utils;

import common.util.log.LogUtil;
import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;

public abstract class BaseVBActivity<VB extends ViewBinding> extends AppCompatActivity implements
        BaseView, ActionCallbacks,
        LoadingListener,LoadingDialog.TipDialogListener {
    public String tag;
    protected String titleText = "";
    protected LoadingDialog tipDialog;
    /**
     * Set in onCreate, and null after onDestroy or if inflation failed; the three getters all
     * return it.
     */
    protected VB binding;

    public VB getBinding2(){
        return binding;
    }

    public VB getBinding() {
        return binding;
    }

    public VB getViewBinding() {
        return binding;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Reapplies AutoSize scaling, 414 along the width, when the screen turns landscape.
            AutoSize.autoConvertDensity(BaseVBActivity.this, 414, true);
        }
    }

    @Override
    public Resources getResources() {
        // Re-scales density only on main-thread lookups; other threads get the resources
        // unchanged.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 414, true);
        }
        return super.getResources();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // inflateWithGeneric reads the VB type argument of the concrete subclass; a failure is
            // only logged, leaving binding null and no content view set before initView runs.
            binding = ViewBindingUtil.inflateWithGeneric(this, getLayoutInflater());
            setContentView(binding.getRoot());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        Utils.setStatusBarFullTransparent(this);
        if (Build.VERSION.SDK_INT >= 23) {
            // 布局延伸到状态栏，并使用深色状态栏字体
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Portrait is forced by default; subclasses return false from shouldForcePortrait to allow
        // rotation.
        if (shouldForcePortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // initView runs after inflation, so binding is available to it unless inflation failed.
        init();
    }

    protected boolean shouldForcePortrait() {
        return true;
    }

    private void init() {
        initView();
        initBackListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropped so the destroyed activity no longer holds its view tree through the binding.
        binding = null;
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            SessionHolder instance = SessionHolder.getInstance();
            // No session after restore, or any error reading it, restarts the app.
            if (instance.getSession() == null) {
                BaseApplication.getInstance2().restartApp();
            }
        } catch (Exception e) {
            BaseApplication.getInstance2().restartApp();
        }
    }

    protected abstract void initView();


    private void onBackClick(View v) {
        finish();
    }

    protected void initBackListener() {
        View backIv = findViewById(R.id.m_back_iv);
        if (backIv != null) {
            backIv.setOnClickListener(v -> onBackClick(v));
        }
    }

    protected void applyImmersionBar(View view, boolean fitsSystemWindows, boolean darkFont) {
        // fitsSystemWindows also toggles keyboard handling; titleBar is given the view passed in,
        // which may be null.
        ImmersionBar.with(this)
                .titleBar(view)
                .fitsSystemWindows(fitsSystemWindows)
                .keyboardEnable(fitsSystemWindows)
                .statusBarDarkFont(darkFont)
                .keyboardMode(16)
                .init();
    }

    protected void applyImmersionBarWithoutFade(View view) {
        // Margin-top variant with system-window fitting, keyboard handling and dark font all off.
        applyImmersionBarOnView(view, false, false);
    }

    protected void applyDefaultImmersionBar() {
        applyImmersionBar(null, true, false);
    }

    protected void applyImmersionBarForView(View view) {
        applyImmersionBar(view, true, false);
    }

    protected void applyImmersionBarOnView(View view, boolean fitsSystemWindows, boolean fadeOnKeyboard) {
        // fadeOnKeyboard sets the dark status bar font, and fitsSystemWindows also turns keyboard
        // handling on or off.
        ImmersionBar.with(this)
                .titleBarMarginTop(view)
                .fitsSystemWindows(fitsSystemWindows)
                .keyboardEnable(fitsSystemWindows)
                .statusBarDarkFont(fadeOnKeyboard)
                .keyboardMode(16)
                .init();
    }



    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {

        if (overrideConfiguration != null) {
            // Keeps only the requested uiMode: the rest of the override is reset to the base
            // context's configuration. For example, a night-mode change applies while font scale
            // and density stay as the base context has them.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    protected void setTitleText(String title) {
        titleText = title;
        TextView titleTv = findViewById(R.id.m_title_tv);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前得到焦点的View
            View v = getCurrentFocus();
            // On touch-down only, the focused view may lose the keyboard; the event is always
            // passed on to super.
            if (shouldHideKeyboard(v, event)) {
                hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 显示加载框
     */
    public void showLoading(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created once with the first message and this activity as listener; later calls
                // show the same dialog.
                if (tipDialog == null) {
                    tipDialog = new LoadingDialog(BaseVBActivity.this, msg,BaseVBActivity.this);
                }
                tipDialog.showDialog();
            }
        });
    }


    /**
     * Puts the focus, and the keyboard, on a text field.
     */
    protected void requestInputFocus(View view) {
        view.requestFocus();
        // The service can be null, in which case the keyboard request is skipped while focus is
        // still moved.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public boolean isFinishingOrDestroyed() {
        // True once finishing has begun or after destruction, for callers that must not touch the
        // UI then.
        return isFinishing() || isDestroyed();
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoading() {
        // Posts the dismiss even while finishing, as long as a dialog was ever created.
        if (tipDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipDialog.dismissDialog();
                }
            });
        }
    }

    @Override
    public void onCancel2() {

    }

    @Override
    public void onConfirm() {

    }
}
