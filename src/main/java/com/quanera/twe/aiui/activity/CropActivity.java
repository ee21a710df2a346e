/*
 * Lets the user adjust a document outline on an image, then runs text recognition on the cropped
 * result. initView reads the path from the intent extra "imagePath", decodes a downsampled bitmap
 * and lets SmartCropper propose crop points; the reset and rotate buttons rebuild the bitmap and
 * rerun that detection. Confirm crops through the CropImageView and writes a JPEG to
 * CommonConfig.getCropPath(). Only if that write succeeds is the same path handed to
 * CameraLauncher. The recognised lines are joined, stored in SPUtils and posted on RxBus under
 * "refresh", and then the activity finishes.
 */
package com.quanera.twe.aiui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.log.LogUtil;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hwangjr.rxbus.RxBus;
import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.R;
import com.quanera.twe.aiui.dialog.LoadingDialog3;
import com.quanera.twe.camera.CameraLauncher;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;
import com.my.ocr.ui.camera.CameraHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.jessyan.autosize.internal.CancelAdapt;
import me.pqpo.smartcropperlib.SmartCropper;
import me.pqpo.smartcropperlib.view.CropImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CropActivity extends BaseActivity implements CancelAdapt {

    /**
     * Key for the recognised text in SPUtils; recognizeText writes under the same literal
     * "crop_txt".
     */
    public static final String SP_KEY_CROP_TXT = "crop_txt";

    @BindView(R.id.m_crop_iv)
    CropImageView mCropIv;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    Unbinder unbinder2;

    String imagePath;
    String recognizedText = "";
    LoadingDialog3 loadingDialog;
    Point[] cropPoints;
    Bitmap bitmap;
    /**
     * Result of the last saveBitmap call, read by the confirm branch right after saving.
     */
    boolean cropSaved;

    private void initCropImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  // 仅读取图片信息，不加载到内存
        // This pass returns no bitmap; it only fills outWidth and outHeight, which
        // calculateSampleSize needs.
        BitmapFactory.decodeFile(imagePath, options);

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options);

        bitmap = BitmapFactory.decodeFile(imagePath,options);
        // Scans the decoded bitmap for a document outline; the detected corners become the initial
        // crop handles.
        cropPoints = SmartCropper.scan(bitmap);

        mCropIv.setCropPoints(cropPoints);
        mCropIv.setImageToCrop(bitmap);

    }

    private void recognizeText() {

        if (isFinishing()) {
            return;
        }

        loadingDialog.show();

        CameraHelper.runInCamera(new Runnable() {
            @Override
            public void run() {
                CameraLauncher.openCamera(CropActivity.this, CommonConfig.getCropPath(), new CameraLauncher.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        //调用成功
                        try {
                            LogUtil.log(result);
                            UmengUtil.event(CropActivity.this, "UseCameraRead"); //统计事件
                            JSONObject obj = new JSONObject(result);
                            JSONArray words_result = obj.getJSONArray("words_result");

                            // Reset before the loop so a repeated result replaces earlier text
                            // instead of extending it.
                            recognizedText = "";
                            for (int i = 0; i < words_result.length(); i++) {
                                JSONObject wordObj = words_result.getJSONObject(i);
                                // A newline is added only once text has accumulated, so the words
                                // "A" and "B" give "A", a newline, then "B". An empty first word
                                // means the next word gets no leading newline.
                                if (StringUtil.isEmpty(recognizedText)) {
                                    recognizedText += wordObj.getString("words");
                                } else {
                                    recognizedText += "\n" + wordObj.getString("words");
                                }
                            }

                            loadingDialog.dismiss();

                            //发总线
                            RxBus.get().post("refresh", new RefreshEvent("camera_sysc"));

                            //保存数据
                            SPUtils.put("crop_txt",recognizedText);

                            finish();
                        } catch (JSONException e) {
                            loadingDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Overwrites saveFile at JPEG quality 100. An IOException is logged and leaves cropSaved false.
     */
    private void saveBitmap(Bitmap bitmap, File saveFile) {
        // Cleared first so a true left over from an earlier save can't let a failed one pass.
        cropSaved = false;
        try (FileOutputStream out = new FileOutputStream(saveFile)) {

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            cropSaved = true;
        } catch(IOException e) {
            cropSaved = false;
            e.printStackTrace();
        }
    }

    private int calculateSampleSize(BitmapFactory.Options options) {
        final int maxHeight = 1000;
        final int maxWidth = 1000;
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        // Integer division picks the factor from the longer side. An image 3000 high and 2000 wide
        // gives 3000/1000 = 3, while 1500 high and 800 wide gives 1500/1000 = 1, so there is no
        // reduction. BitmapFactory rounds a factor that isn't a power of two down to one.
        if (height > maxHeight || width > maxWidth) {
            if (height > width) {
                sampleSize = height / maxHeight;
            } else {
                sampleSize = width / maxWidth;
            }
        }

        return sampleSize >= 1 ? sampleSize : 1;
    }

    public void rotateImage(int angle) {
        if (bitmap == null) {
            return;
        }
        // Rotates about the centre onto a canvas with width and height swapped. The centre is
        // moved to the origin, the image is rotated, and then it is moved to the new canvas's
        // centre. For a 400x300 bitmap that is a shift by (-200,-150), a turn, and a shift by
        // (150,200) on a 300x400 canvas.
        Matrix matrix = new Matrix();
        int picWidth = bitmap.getWidth() / 2;
        int picHeight = bitmap.getHeight() / 2;
        matrix.postTranslate(-picWidth, -picHeight);
        matrix.postRotate(angle);
        matrix.postTranslate(picHeight, picWidth);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.RGB_565);
        Canvas tempCanvas = new Canvas(resizeBitmap);
        tempCanvas.drawBitmap(bitmap, matrix, null);
        bitmap.recycle();
        bitmap = resizeBitmap;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, mRootLl);

        imagePath = getIntent().getStringExtra("imagePath");

        mTitleTv.setText("图片裁剪");

        initCropImage();

        loadingDialog = new LoadingDialog3(this,"正在识别...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(unbinder2!=null){
            unbinder2.unbind();
        }

        // Dismisses the dialog so it is not left attached to the destroyed window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    @OnClick({R.id.m_back_iv, R.id.m_reset_ll, R.id.m_left_rotate_ll, R.id.m_right_rotate_ll, R.id.m_confirm_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_reset_ll:
                initCropImage();
                break;
            case R.id.m_right_rotate_ll:
                // The previous crop points belong to the old orientation, so the outline is
                // rescanned. The view is then given both the new points and the new bitmap.
                rotateImage(90);
                cropPoints = SmartCropper.scan(bitmap);
                mCropIv.setCropPoints(cropPoints);
                mCropIv.setImageToCrop(bitmap);
                break;
            case R.id.m_left_rotate_ll:
                rotateImage(-90);
                cropPoints = SmartCropper.scan(bitmap);
                mCropIv.setCropPoints(cropPoints);
                mCropIv.setImageToCrop(bitmap);
                break;
            case R.id.m_confirm_iv:

                // A null crop and a failed save both end in the same failure toast; recognition
                // runs only after a successful write.
                Bitmap cropBitmap = mCropIv.crop();
                if (cropBitmap != null) {
                    saveBitmap(cropBitmap, new File(CommonConfig.getCropPath()));
                    if (cropSaved) {
                        recognizeText();
                    } else {
                        ToastUtils.showToast(this, "裁切失败");
                    }
                } else {
                    ToastUtils.showToast(this, "裁切失败");
                }

                break;
        }
    }


}
