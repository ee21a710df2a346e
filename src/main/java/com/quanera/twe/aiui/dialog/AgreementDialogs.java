package com.quanera.twe.aiui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.VideoView;

import com.quanera.twe.R;

/**
 * The app's one-off prompts: messages, confirmations, the user agreement, the declaration and the
 * preview of a finished video. Plain prompts are system alert dialogs, so their buttons are
 * android.R.id.button1 (confirm) and android.R.id.button2 (cancel).
 */
public final class AgreementDialogs {

    private AgreementDialogs() {
    }

    private static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * A prompt that cannot be dismissed without its button, e.g. "this version can no longer be
     * used"; the button reports onConfirm.
     */
    public static void show(Activity activity, DialogCallbacks.OnConfirmListener listener, String message) {
        if (!canShow(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .show();
    }

    /** A message with an optional title (null gives "温馨提示") and one button that closes it. */
    public static void showDialog(Activity activity, String title, String message) {
        if (!canShow(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(title) ? "温馨提示" : title)
                .setMessage(message)
                .setPositiveButton("知道了", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Asks before an action; the first button reports onConfirm, the second (or back) onCancel. */
    public static void showConfirmDialog(Activity activity, String title, String message,
                                         String confirmText, String cancelText,
                                         DialogCallbacks.OnConfirmListener listener) {
        if (!canShow(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(cancelText, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public static void showErrorDialog(Activity activity, String message) {
        if (!canShow(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("出错了")
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** The tips text of an item, e.g. a money-making strategy. */
    public static void showTips(Activity activity, String tips) {
        if (!canShow(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("小贴士")
                .setMessage(tips)
                .setPositiveButton("知道了", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** States how generated content may be used. */
    public static void showDeclaration(Activity activity) {
        if (!canShow(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("声明")
                .setMessage("本应用中由AI生成的文案、图片、配音和视频仅供参考与创作使用。\n"
                        + "请勿上传或生成违法违规、侵犯他人权益的内容；"
                        + "使用生成内容时请遵守相关法律法规及平台规则，由此产生的责任由使用者自行承担。")
                .setPositiveButton("我知道了", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The user agreement and privacy policy before signing in. "同意" closes the dialog and passes
     * it to the listener; "不同意" only closes it.
     */
    public static void showAgreement(Activity activity, BottomDialog.OnConfirmListener<android.view.View> listener) {
        if (!canShow(activity)) {
            return;
        }
        BottomDialog.Builder<?> builder = new BottomDialog.Builder<>(activity);
        builder.setContentView(R.layout.dialog_agreement)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.agreement_disagree_tv, (dialog, view) -> dialog.dismiss())
                .setOnClickListener(R.id.agreement_agree_tv, (dialog, view) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, view);
                    }
                });
        builder.show();
    }

    /**
     * Plays the finished video at path. "保存到相册" closes the dialog and reports onConfirm (the
     * caller does the saving); "关闭" or back reports onCancel.
     */
    public static void showVideoResultDialog(Activity activity, String path, DialogCallbacks.OnConfirmListener listener) {
        if (!canShow(activity)) {
            return;
        }
        BottomDialog.Builder<?> builder = new BottomDialog.Builder<>(activity);
        builder.setContentView(R.layout.dialog_video_result)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.result_close_tv, (dialog, view) -> dialog.cancel())
                .setOnClickListener(R.id.result_save_tv, (dialog, view) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                });
        TextView pathTv = builder.findViewById(R.id.result_path_tv);
        pathTv.setText(path);
        VideoView videoView = builder.findViewById(R.id.result_video_view);
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            videoView.start();
        });
        videoView.setVideoPath(path);
        BottomDialog dialog = builder.getDialog();
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        dialog.setOnDismissListener(d -> videoView.stopPlayback());
        builder.show();
    }
}
