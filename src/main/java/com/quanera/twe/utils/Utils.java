package com.quanera.twe.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyranor.camera.utils.PreferenceHelper;
import com.cyranor.camera.utils.VipStatusManager;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.aiui.activity.mine.PreLoginActivity;
import com.quanera.twe.aiui.activity.mine.VipCenterActivity2;
import com.quanera.twe.common.listener.FloxboxItemListener;
import com.quanera.twe.data.ServerConfig;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import common.util.log.LogUtil;

/**
 * The app's shared helpers: view binding lookups, screen units, status bar, opening the login /
 * VIP / permission screens, the tips dialogs, the daily free-use gate in front of the tools, text
 * highlighting and paging, and small number and media helpers.
 */
public final class Utils {

    /** Free uses of the tools a non-VIP user has each day (counter TOOLS_RESTRICT, reset daily). */
    public static final int FREE_TOOL_USES_PER_DAY = 3;
    /** Free watermark removals a non-VIP user has each day (counter "RemoveWatermark"). */
    public static final int FREE_REMOVE_WATERMARK_PER_DAY = 3;
    /** Free copy extractions a non-VIP user has each day (counter "RemoveCopyExtraction"). */
    public static final int FREE_COPY_EXTRACTION_PER_DAY = 3;

    public static final String KEY_TOOLS_RESTRICT = PreferenceHelper.TOOLS_RESTRICT;
    public static final String KEY_REMOVE_WATERMARK = "RemoveWatermark";
    public static final String KEY_REMOVE_COPY_EXTRACTION = "RemoveCopyExtraction";
    public static final String KEY_ACCESS_TOKEN = "access_token";

    private static final int PERMISSION_REQUEST_CODE = 0x5E7;
    private static long lastClickTime;
    /** Roots already moved below the status bar, so a second call does not pad them again. */
    private static final Map<View, Boolean> PADDED_ROOTS = new WeakHashMap<>();

    private Utils() {
    }

    // ------------------------------------------------------------------ view binding

    /** As butterknife.internal.Utils.findRequiredView: the view with that id, or an error naming it. */
    public static View findRequiredView(View source, int id, String who) {
        return butterknife.internal.Utils.findRequiredView(source, id, who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return butterknife.internal.Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return butterknife.internal.Utils.castView(view, id, who, cls);
    }

    // ------------------------------------------------------------------ units and screen

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int sp2px(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Lets the content draw under a transparent status bar. */
    public static void setStatusBarFullTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Moves a screen's root below the transparent status bar by padding its top (once). */
    public static void setStatusBar(Activity activity, View root) {
        if (activity == null || root == null || PADDED_ROOTS.containsKey(root)) {
            return;
        }
        int height = 0;
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = res.getDimensionPixelSize(id);
        }
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + height, root.getPaddingRight(),
                root.getPaddingBottom());
        PADDED_ROOTS.put(root, Boolean.TRUE);
    }

    /** Puts a drawable under a text (e.g. a tab's underline), width and height in dp. */
    public static void setBottomDrawable(Context context, TextView textView, int resId, int widthDp, int heightDp) {
        Drawable drawable = sizedDrawable(context, resId, widthDp, heightDp);
        textView.setCompoundDrawables(null, null, null, drawable);
    }

    /** Puts a drawable left of a text, width and height in dp; -1 keeps the drawable's own size. */
    public static void setLeftDrawable(Context context, TextView textView, int resId, int widthDp, int heightDp) {
        Drawable drawable = sizedDrawable(context, resId, widthDp, heightDp);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    private static Drawable sizedDrawable(Context context, int resId, int widthDp, int heightDp) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        int w = widthDp < 0 ? drawable.getIntrinsicWidth() : dip2px(context, widthDp);
        int h = heightDp < 0 ? drawable.getIntrinsicHeight() : dip2px(context, heightDp);
        drawable.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        return drawable;
    }

    /** True when the text field's content is taller than the field and can scroll up or down. */
    public static boolean canVerticalScroll(TextView textView) {
        if (textView == null) {
            return false;
        }
        Layout layout = textView.getLayout();
        if (layout == null) {
            return false;
        }
        int scrollY = textView.getScrollY();
        int visible = textView.getHeight() - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom();
        int scrollRange = layout.getHeight() - visible;
        if (scrollRange <= 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    /** True when this call comes within the interval (ms) of the last call that was let through. */
    public static synchronized boolean isFastDoubleClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < intervalMillis && now >= lastClickTime) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // ------------------------------------------------------------------ screens

    /** Opens the VIP centre on a tab (0 = membership plans). */
    public static void goVipCenter(Context context, int tab) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VipCenterActivity2.class);
        intent.putExtra("key", tab);
        start(context, intent);
    }

    /** Opens the login screen. */
    public static void goLogin(Context context) {
        if (context == null) {
            return;
        }
        start(context, new Intent(context, PreLoginActivity.class));
    }

    /**
     * Asks for the permissions after telling why (one reason a line). All-files access opens the
     * system's settings page for this app; other permissions use the system request. When the
     * screen comes back with storage granted, RxBus "refresh" gets "init_sdcard", so the app sets
     * up its folders; the user then taps the feature again.
     */
    public static void goPermission(Activity activity, List<String> reasons, List<String> permissions) {
        if (activity == null || activity.isFinishing() || permissions == null || permissions.isEmpty()) {
            return;
        }
        StringBuilder message = new StringBuilder();
        if (reasons != null) {
            for (String reason : reasons) {
                if (reason != null && !reason.isEmpty()) {
                    if (message.length() > 0) {
                        message.append('\n');
                    }
                    message.append(reason);
                }
            }
        }
        if (message.length() == 0) {
            message.append("使用此功能需要授予相关权限");
        }
        List<String> wanted = new ArrayList<>(permissions);
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去开启", (dialog, which) -> requestPermissions(activity, wanted))
                .show();
    }

    private static void requestPermissions(Activity activity, List<String> permissions) {
        boolean allFiles = false;
        List<String> runtime = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionUtils.checkPermission(activity, permission)) {
                continue;
            }
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    allFiles = true;
                } else {
                    runtime.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    runtime.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                runtime.add(permission);
            }
        }
        if (!allFiles && runtime.isEmpty()) {
            onPermissionsBack(activity, permissions);
            return;
        }
        watchReturn(activity, permissions);
        if (allFiles) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                start(activity, new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
            }
        }
        if (!runtime.isEmpty()) {
            ActivityCompat.requestPermissions(activity, runtime.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    /** Waits for the asking screen to come back to the front, then checks the permissions again. */
    private static void watchReturn(Activity activity, List<String> permissions) {
        Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean paused;

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    paused = true;
                }
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity && paused) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    onPermissionsBack(activity, permissions);
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    private static void onPermissionsBack(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!PermissionUtils.checkPermission(context, permission)) {
                return;
            }
        }
        if (permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            RxBus.get().post("refresh", new RefreshEvent("init_sdcard"));
        }
    }

    /** Opens the customer-service page the app's server serves (files/service.html) in the browser. */
    public static void goService(int type, Activity activity) {
        if (activity == null) {
            return;
        }
        String url = ServerConfig.getInstance().getBaseUrl(activity) + "/files/service.html?type=" + type;
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no screen for " + intent);
            Toast.makeText(context, "无法打开页面", Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------------------------------ dialogs

    /**
     * A yes/no tip: the listener gets 0 for the first button (e.g. "取消") and 1 for the second
     * (e.g. "开通"); dismissing the dialog calls nothing.
     */
    public static void showTip(Context context, String message, String leftText, String rightText,
                               FloxboxItemListener listener) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(message)
                .setNegativeButton(leftText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onItemsClick(0);
                    }
                })
                .setPositiveButton(rightText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onItemsClick(1);
                    }
                })
                .show();
    }

    /** Confirms a payment channel (1 = WeChat, otherwise Alipay): 1 to pay, 0 to cancel. */
    public static void showPayTip(Context context, int payType, FloxboxItemListener listener) {
        String channel = payType == 1 ? "微信支付" : "支付宝支付";
        showTip(context, "即将使用" + channel + "，是否继续？", "取消", "确定", listener);
    }

    // ------------------------------------------------------------------ daily free-use gate

    /**
     * The gate in front of each tool: a VIP user goes on; otherwise a non-VIP user goes on while
     * today's count of successful uses (TOOLS_RESTRICT, cleared by MainActivity on the day's first
     * start) is under {@link #FREE_TOOL_USES_PER_DAY}; past that the VIP tip is shown, whose
     * "开通" opens the VIP centre. A successful use is counted by {@link #toolUsedSuccessfully()}.
     */
    public static void userTools(Activity activity, ToolUseCallback callback) {
        if (canUseTool(activity)) {
            callback.onGranted();
        }
    }

    private static boolean canUseTool(Activity activity) {
        if (VipStatusManager.getInstance().isVip()) {
            return true;
        }
        if (countOf(KEY_TOOLS_RESTRICT) < FREE_TOOL_USES_PER_DAY) {
            return true;
        }
        showVipTip(activity, "今日免费次数已用完，开通VIP会员可无限次使用");
        return false;
    }

    /** Counts one successful use of a tool towards today's free uses. */
    public static void toolUsedSuccessfully() {
        PreferenceHelper.setValue(KEY_TOOLS_RESTRICT, countOf(KEY_TOOLS_RESTRICT) + 1);
    }

    /**
     * True (and the VIP tip shown) when a non-VIP user has used up today's free watermark
     * removals; the caller counts a removal ("RemoveWatermark") when it succeeds.
     */
    public static boolean limitToRemoveWatermark(Activity activity) {
        if (VipStatusManager.getInstance().isVip()) {
            return false;
        }
        if (countOf(KEY_REMOVE_WATERMARK) >= FREE_REMOVE_WATERMARK_PER_DAY) {
            showVipTip(activity, "今日免费去水印次数已用完，开通VIP会员可无限次使用");
            return true;
        }
        return false;
    }

    /**
     * True (and the VIP tip shown) when a non-VIP user has used up today's free copy extractions;
     * otherwise the extraction is counted ("RemoveCopyExtraction") and false is returned.
     */
    public static boolean limitToRemoveCopyExtraction(Activity activity) {
        if (VipStatusManager.getInstance().isVip()) {
            return false;
        }
        int used = countOf(KEY_REMOVE_COPY_EXTRACTION);
        if (used >= FREE_COPY_EXTRACTION_PER_DAY) {
            showVipTip(activity, "今日免费提取次数已用完，开通VIP会员可无限次使用");
            return true;
        }
        PreferenceHelper.setValue(KEY_REMOVE_COPY_EXTRACTION, used + 1);
        return false;
    }

    private static int countOf(String key) {
        try {
            Object value = PreferenceHelper.getValue(key, 0);
            return value instanceof Integer ? (Integer) value : 0;
        } catch (ClassCastException e) {
            return 0;
        }
    }

    private static void showVipTip(Activity activity, String message) {
        showTip(activity, message, "取消", "开通", index -> {
            if (index == 1) {
                goVipCenter(activity, 0);
            }
        });
    }

    // ------------------------------------------------------------------ text

    /** Shows the text in the field with each flagged word in red. */
    public static void illegalMessageCode(List<String> words, TextView textView, String text) {
        if (textView == null || text == null) {
            return;
        }
        SpannableString span = new SpannableString(text);
        if (words != null) {
            for (String word : words) {
                if (word == null || word.isEmpty()) {
                    continue;
                }
                int from = text.indexOf(word);
                while (from >= 0) {
                    span.setSpan(new ForegroundColorSpan(Color.RED), from, from + word.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    from = text.indexOf(word, from + word.length());
                }
            }
        }
        textView.setText(span);
        if (textView instanceof EditText) {
            ((EditText) textView).setSelection(textView.getText().length());
        }
    }

    /**
     * Splits a text into pages that each fit a picture of width × height pixels, set in the
     * style of the tweet (font size, letter and line spacing, margins, font file) applied to the
     * measuring view. The pages go to callback.onSplitResult, in order; lines are never cut.
     */
    public static void splitTextForTextViews2(int width, int height, TextView measureView, String text,
                                              TextBean style, ToolUseCallback callback) {
        List<String> pages = new ArrayList<>();
        String content = text == null ? "" : text;
        if (style != null) {
            applyTextStyle(measureView, style);
        }
        int contentWidth = width - measureView.getPaddingLeft() - measureView.getPaddingRight();
        int contentHeight = height - measureView.getPaddingTop() - measureView.getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            if (!content.trim().isEmpty()) {
                pages.add(content);
            }
            callback.onSplitResult(pages);
            return;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(content, 0, content.length(), measureView.getPaint(), contentWidth)
                .setLineSpacing(measureView.getLineSpacingExtra(), measureView.getLineSpacingMultiplier())
                .setIncludePad(measureView.getIncludeFontPadding())
                .build();
        int lineCount = layout.getLineCount();
        int first = 0;
        while (first < lineCount) {
            int pageTop = layout.getLineTop(first);
            int next = first;
            while (next < lineCount && layout.getLineBottom(next) - pageTop <= contentHeight) {
                next++;
            }
            if (next == first) {
                next++;
            }
            String page = trimNewlines(content.substring(layout.getLineStart(first), layout.getLineEnd(next - 1)));
            if (!page.trim().isEmpty()) {
                pages.add(page);
            }
            first = next;
        }
        callback.onSplitResult(pages);
    }

    private static void applyTextStyle(TextView view, TextBean style) {
        if (style.fontSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(style.fontSize));
        }
        if (style.fontInterval != -1) {
            view.setLetterSpacing(style.fontInterval / 50F);
        }
        if (style.lineInterval != -1) {
            view.setLineSpacing(style.lineInterval, 1);
        }
        view.setPadding(dip2px(style.left), dip2px(style.top), dip2px(style.right), 0);
        if (style.fontPath != null && new File(style.fontPath).isFile()) {
            try {
                view.setTypeface(Typeface.createFromFile(style.fontPath));
            } catch (RuntimeException e) {
                LogUtil.e("font " + style.fontPath + ": " + e.getMessage());
            }
        }
    }

    private static String trimNewlines(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && (s.charAt(start) == '\n' || s.charAt(start) == '\r')) {
            start++;
        }
        while (end > start && (s.charAt(end - 1) == '\n' || s.charAt(end - 1) == '\r')) {
            end--;
        }
        return s.substring(start, end);
    }

    // ------------------------------------------------------------------ numbers

    /** a / b rounded half-up to the given decimals; 0 when either is not a number or b is 0. */
    public static float div(String a, String b, int scale) {
        try {
            BigDecimal divisor = new BigDecimal(b.trim());
            if (divisor.signum() == 0) {
                return 0f;
            }
            return new BigDecimal(a.trim()).divide(divisor, scale, RoundingMode.HALF_UP).floatValue();
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /** A number in a DecimalFormat pattern, e.g. setFormat("#.##", "12.5") gives "12.5". */
    public static String setFormat(String pattern, String number) {
        if (number == null) {
            return "";
        }
        try {
            return setFormat(pattern, Double.parseDouble(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String setFormat(String pattern, double number) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }

    // ------------------------------------------------------------------ media

    /** A video's display width and height (rotation applied), from a file path or a URL; {0, 0} if unreadable. */
    public static int[] getVideoWidthHeight(String path) {
        int[] size = new int[]{0, 0};
        if (path == null || path.isEmpty()) {
            return size;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<>());
            } else {
                retriever.setDataSource(path);
            }
            int w = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                size[0] = h;
                size[1] = w;
            } else {
                size[0] = w;
                size[1] = h;
            }
        } catch (RuntimeException e) {
            LogUtil.e("getVideoWidthHeight " + path + ": " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing held
            }
        }
        return size;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ app start-up

    /** The app's private folders (cache, temp, images, logs, fonts, materials); no permission needed. */
    public static void createCacheDirectory() {
        CommonConfig.getCachePath();
        CommonConfig.getCacheTempPath();
        CommonConfig.getTmpPath();
        CommonConfig.getTmpPath3();
        new File(CommonConfig.getImagePath()).mkdirs();
        new File(CommonConfig.getLogPath()).mkdirs();
        CommonConfig.getFontPath();
        CommonConfig.getMaterialPath();
    }

    /** The app's folders on shared storage (root, config, music, signs, works); needs storage access. */
    public static void createDirectory() {
        CommonConfig.initRootPath();
        CommonConfig.getConfPath();
        CommonConfig.getMusicPath();
        new File(CommonConfig.getSignPath()).mkdirs();
        CommonConfig.getWorksPath();
    }

    /**
     * Makes sure this install has its access token, a random id kept in the settings under
     * "access_token" and made on the first start; requests to the app's server can carry it.
     */
    public static void initAccessToken() {
        Object token = PreferenceHelper.getValue(KEY_ACCESS_TOKEN, "");
        if (!(token instanceof String) || ((String) token).isEmpty()) {
            PreferenceHelper.setValue(KEY_ACCESS_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        }
    }

    /** The build's channel: the manifest meta-data UMENG_CHANNEL, or "official". */
    public static String getAppChannel() {
        Context context = BaseApplication.getInstance2();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null && !String.valueOf(channel).isEmpty()) {
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogUtil.e("getAppChannel: " + e.getMessage());
        }
        return "official";
    }

    public static String getVersionName() {
        Context context = BaseApplication.getInstance2();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Sets up Umeng sign-in and sharing for the login screen. */
    public static void UMInit(Context context) {
        UMShareAPI.get(context);
    }

    /** The user agreement page the app's server serves as a file (files/agreement/user.html). */
    public static String getUserStatementUrl() {
        return ServerConfig.getInstance().getBaseUrl() + "/files/agreement/user.html";
    }

    /** The privacy policy page the app's server serves as a file (files/agreement/privacy.html). */
    public static String getPricacyUrl() {
        return ServerConfig.getInstance().getBaseUrl() + "/files/agreement/privacy.html";
    }
}
