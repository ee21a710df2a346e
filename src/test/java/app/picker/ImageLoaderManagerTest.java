package app.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.quanera.twe.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderManagerTest {

    @Test
    public void sizedLoadDecodesTheFileIntoASquareOfTheAskedSize() throws Exception {
        Phone.grantAll();
        Context context = RuntimeEnvironment.getApplication();
        File png = new File(context.getCacheDir(), "wide.png");
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ImageView image = new ImageView(context);
        ImageLoaderManager.getInstance().getLoader().loadUriSized(context, image, Uri.fromFile(png), 64, 0, 0);
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Phone.settle(50);
        }

        assertTrue("nothing loaded", image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertEquals(64, shown.getHeight());
    }
}
