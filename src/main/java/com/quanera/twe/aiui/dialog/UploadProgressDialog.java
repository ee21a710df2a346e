package com.quanera.twe.aiui.dialog;

import android.content.Context;

/**
 * Progress dialog of an upload; starts with "上传中..." and is updated through showMessage.
 */
public class UploadProgressDialog extends LoadingDialog3 {

    public UploadProgressDialog(Context context) {
        super(context, "上传中...");
    }
}
