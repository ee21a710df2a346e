/*
 * Checks that the poster screen and a strategy card each save their view as a PNG into the gallery
 * folder. Both tests end in assertSavedPictureOf, which compares the stored PNG's header size with
 * the measured size of the saved view. It then deletes the file, so each check finds one picture.
 */
package com.quanera.twe.aiui.activity.tools;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.Phone;
import com.quanera.twe.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import stub.server.StubServer;

import static com.quanera.twe.Phone.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The make-money poster and a strategy's QR card are saved to the gallery as pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeMoneyTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    /** The one picture in the gallery's app folder (where MediaStore put it); asserts it is a PNG of the view's measured size. */
    private static void assertSavedPictureOf(View view) throws Exception {
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/AI推文鹅").listFiles();
        // Exactly one file must be in Pictures/AI推文鹅.
        assertEquals(1, saved.length);
        ByteBuffer png = ByteBuffer.wrap(Files.readAllBytes(saved[0].toPath()));
        // ByteBuffer reads big-endian, as PNG is written. The signature starts 0x89 'P' 'N' 'G',
        // and the IHDR width and height sit at bytes 16 and 20, after the 8-byte signature and the
        // chunk's length and type.
        assertEquals(0x89504E47, png.getInt(0));
        assertEquals(view.getMeasuredWidth(), png.getInt(16));
        assertEquals(view.getMeasuredHeight(), png.getInt(20));
        // A zero-size view would let a tiny picture pass the size checks, so both sides must be
        // positive.
        assertTrue(view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0);
        // Deleted so the next check finds only its own picture.
        saved[0].delete();
    }

    @Test
    public void posterIsSavedAsAPicture() throws Exception {
        MakeMoneyActivity poster = Robolectric.buildActivity(MakeMoneyActivity.class).setup().get();
        settle(1500); // the poster picture arrives from the server
        poster.findViewById(R.id.save_button).performClick();
        settle(800);
        assertEquals("成功保存到相册", ShadowToast.getTextOfLatestToast());
        // The picture must match the binding's content view.
        assertSavedPictureOf(poster.getBinding().content);
    }

    @Test
    public void strategiesShowTipsAndSaveTheQrCard() throws Exception {
        MakeMoneyStrategyActivity strategies = Robolectric.buildActivity(MakeMoneyStrategyActivity.class).setup().get();
        settle(800);
        RecyclerView list = strategies.findViewById(R.id.recycler_view);
        // The server's strategy list has three entries; the second one, at position 1, is used.
        assertEquals(3, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // err_tv shows an alert with that strategy's tip. Dismissing it makes the card opened next
        // the latest dialog.
        second.findViewById(R.id.err_tv).performClick();
        assertEquals("突出优惠和地址，视频控制在十五秒内。", Phone.alertMessage());
        ShadowDialog.getLatestDialog().dismiss();

        second.findViewById(R.id.go_make_money_tv).performClick();
        settle(300);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("本地商家营销", ((TextView) card.findViewById(R.id.name_tv)).getText().toString());
        // content_cl is taken before saving, since its measured size is what the saved PNG must
        // match.
        View content = card.findViewById(R.id.content_cl);
        Phone.tapDialog(R.id.tv_apply);
        settle(800);
        assertEquals("成功保存到相册", ShadowToast.getTextOfLatestToast());
        assertSavedPictureOf(content);
    }
}
