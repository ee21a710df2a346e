/*
 * Base screen for layouts bound with ButterKnife. onCreate sets the subclass's layout, binds
 * views, makes the status bar transparent, then runs initView and wires the back button; onDestroy
 * releases the binding. It rescales density with AutoSize on main-thread resource lookups and on
 * turning landscape. It restarts the app when state is restored without a session, hides the
 * keyboard on touch-down, and shows a reusable LoadingDialog from any thread, with ImmersionBar
 * helpers for status bar styling.
 */
package com.quanera.twe.aiui.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvero.common.SessionHolder;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.contract.ActionCallbacks;
import com.quanera.twe.contract.LoadingListener;
import com.quanera.twe.contract.BaseView;
import com.quanera.twe.R;
import com.quanera.twe.aiui.dialog.LoadingDialog;
import com.quanera.twe.utils.Utils;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, ActionCallbacks,
        LoadingListener {
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder = null;
    /**
     * Last title passed to setTitleText, kept even when the layout has no title view.
     */
    protected String titleText = "";

    protected LoadingDialog tipDialog;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Reapplies AutoSize scaling, 414 along the width, when the screen turns landscape.
            AutoSize.autoConvertDensity(BaseActivity.this, 414, true);
        }
    }

    @Override
    public Resources getResources() {
        // Density is re-scaled on every main-thread lookup; lookups from other threads get the
        // resources as they are.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 414, true);
        }
        return super.getResources();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up views in it, and binding
        // must happen before init so initView can use the bound fields.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(BaseActivity.this);
        Utils.setStatusBarFullTransparent(this);

        if (Build.VERSION.SDK_INT >= 23) {
            // 布局延伸到状态栏，并使用深色状态栏字体
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Runs after binding and status bar setup, so initView sees bound views and the back
        // button lookup finds m_back_iv.
        init();
    }


    protected boolean shouldForcePortrait() {
        return true;
    }

    private void init() {
        initView();
        initBackListener();
    }

    protected abstract void initView();

    private void onBackClick(View v) {
        finish();
    }

    protected void initBackListener() {
        View backIv = findViewById(R.id.m_back_iv);
        if (backIv != null) {
            // The back button, if the layout has one, just finishes the activity.
            backIv.setOnClickListener(v -> onBackClick(v));
        }
    }

    protected void applyImmersionBar(View view, boolean fitsSystemWindows, boolean isDarkFont) {
        ImmersionBar.with(this)
                .titleBar(view)
                .fitsSystemWindows(fitsSystemWindows)
                .keyboardEnable(fitsSystemWindows)
                .statusBarDarkFont(isDarkFont)
                .keyboardMode(16)
                .init();
    }

    protected void applyImmersionBarWithoutFade(View view) {
        // Uses titleBarMarginTop instead of titleBar, with system-window fitting, keyboard
        // handling and dark font all off.
        applyImmersionBarToView(view, false, false);
    }

    protected void applyDefaultImmersionBar() {
        applyImmersionBar(null, true, false);
    }

    protected void applyImmersionBarForView(View view) {
        applyImmersionBar(view, true, false);
    }

    protected void setTitleText(String title) {
        titleText = title;
        TextView titleTv = findViewById(R.id.m_title_tv);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    protected abstract int getLayoutId();

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            SessionHolder instance = SessionHolder.getInstance();
            // A restored activity with no session, or any failure reading it, restarts the whole
            // app instead of running without one.
            if (instance.getSession() == null) {
                BaseApplication.getInstance2().restartApp();
            }
        } catch (Exception e) {
            BaseApplication.getInstance2().restartApp();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前得到焦点的View
            View v = getCurrentFocus();
            // On each touch-down, the focused view is checked and the keyboard hidden when
            // shouldHideKeyboard says so; the event is still dispatched either way.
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
                // Skipped while finishing, so no dialog is shown for a closing window.
                if (!isFinishing()) {
                    if (tipDialog == null) {
                        // Built once with the first message and empty callbacks; later calls reuse
                        // it and only replace the message.
                        tipDialog = new LoadingDialog(BaseActivity.this, msg, new LoadingDialog.TipDialogListener() {
                            @Override
                            public void onCancel2() {
                            }

                            @Override
                            public void onConfirm() {
                            }
                        });
                    }
                    tipDialog.setMessage(msg);
                    tipDialog.showDialog();
                }

            }
        });
    }


    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoading() {
        // isFinishing is checked before posting, so a finishing activity leaves its dialog as is.
        if (tipDialog != null && !isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipDialog.dismissDialog();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    protected void applyImmersionBarToView(View view, boolean setStatusBarColor, boolean autoDarkModeEnable) {
        ImmersionBar.with(this)
                .titleBarMarginTop(view)
                .fitsSystemWindows(setStatusBarColor)
                .keyboardEnable(setStatusBarColor)
                .statusBarDarkFont(autoDarkModeEnable)
                .keyboardMode(16)
                .init();
    }
}
