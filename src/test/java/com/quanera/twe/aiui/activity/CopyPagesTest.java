/*
 * Covers reading text from a cropped photo into the original-copy page, the history and favourite
 * record lists kept by DBManager, the PC page's address copy, and the painting-settings toggle.
 * Before each test, setUp grants all permissions, starts a server on a free port and empties the
 * records database, and the server is stopped afterwards. save inserts history records one at a
 * time with short pauses so their order is stable. clipboard and tapPopup read the clipboard and
 * click inside the latest popup. Native graphics mode makes the drawn text real pixels in the
 * saved image.
 */
package com.quanera.twe.aiui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dmcbig.mediapicker.entity.Media;
import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.main.OriginalActivity;
import com.quanera.twe.data.ServerConfig;
import com.quanera.twe.db.DBManager;
import com.quanera.twe.network.bean.DBHistoryRecords;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.CommonSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stub.server.StubServer;

import static com.quanera.twe.Phone.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo's text read into the copy, history and favourite records, the PC and painting pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CopyPagesTest {

    @Before
    public void setUp() throws Exception {
        Phone.grantAll();
        // StubServer.start(0) returns the port it bound, and the app finds the server through the
        // twe.server property.
        System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
        DBManager.getInstance().clearAll(); // the records database outlives one test
        settle(100);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static String clipboard() {
        // Reads the first item of the primary clip. If nothing has been copied, getPrimaryClip is
        // null and this throws.
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void save(String... texts) throws Exception {
        for (String text : texts) {
            DBHistoryRecords record = new DBHistoryRecords();
            // Only the record text is set, and every other field keeps its default.
            record.record = text;
            DBManager.getInstance().insertHistoryRecord(record);
            settle(20); // each a moment later than the one before
        }
        // A last wait after all inserts, before a screen reads the records.
        settle(200);
    }

    @Test
    public void aCroppedPhotosTextBecomesTheCopy() throws Exception {
        // An 800×400 white image with 56-pixel text drawn at (60, 160). Paint's default colour is
        // black, so the text contrasts with the background.
        Bitmap photo = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(56);
        canvas.drawText("Spring comes early", 60, 160, paint);
        // The PNG goes to the public Pictures folder, and the picker result below points to that
        // path.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "note.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        new File(CommonConfig.getCropPath()).getParentFile().mkdirs(); // made by the app's start (MainActivity)
        OriginalActivity original = Robolectric.buildActivity(OriginalActivity.class).setup().get();
        original.findViewById(R.id.photo_fetch_ll).performClick();
        // The picker is never built. Its result is delivered directly with code 19901026 and a
        // select_result list holding the one Media, and OriginalActivity answers by starting
        // CropActivity with imagePath.
        Intent picker = shadowOf(original).getNextStartedActivityForResult().intent;
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(file.getPath()));
        shadowOf(original).receiveResult(picker, 19901026, new Intent().putParcelableArrayListExtra("select_result", picked));
        Intent crop = shadowOf(original).getNextStartedActivity();
        assertEquals(file.getPath(), crop.getStringExtra("imagePath"));

        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        cropper.findViewById(R.id.m_confirm_iv).performClick();
        // Polls up to 300 times at 100 ms, about 30 seconds, until the cropper finishes. The
        // assertion after it fails if the cropper never does.
        for (int i = 0; i < 300 && !cropper.isFinishing(); i++) {
            settle(100);
        }
        settle(100);
        assertTrue(cropper.isFinishing());
        // The recognised text must land, exactly, in the original page's m_input_et.
        assertEquals("Spring comes early", ((TextView) original.findViewById(R.id.m_input_et)).getText().toString());
    }

    @Test
    public void historyListsInPagesOfFourOpensAndDeletes() throws Exception {
        // Five records are saved oldest first, so the newest is "第五条" and it is expected at
        // position 0.
        save("第一条", "第二条", "第三条", "第四条", "第五条");
        HistoryRecordsActivity history = Robolectric.buildActivity(HistoryRecordsActivity.class).setup().get();
        settle(300);
        RecyclerView list = history.findViewById(R.id.advanced_original_records_list);
        // An exact 20000-pixel height binds every row. The list is laid out, given time, and laid
        // out again, so rows added in between are also bound before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        settle(300);
        list.layout(0, 0, 1080, 20000);
        TextView newest = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_history_content);
        assertEquals("第五条", newest.getText().toString());
        assertEquals("第一条", ((TextView) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.item_history_content)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail screen is built from the intent the row click started.
        ShowHistoryRecordsActivity shown = Robolectric.buildActivity(ShowHistoryRecordsActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        settle(300);
        assertEquals("第五条", ((TextView) shown.findViewById(R.id.content_tv)).getText().toString());
        shown.findViewById(R.id.copy_tv).performClick();
        assertEquals("第五条", clipboard());

        // Deletes the newest record through its row's delete control.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_history_delete).performClick();
        settle(500);
        final int[] left = {-1};
        // A page of up to 100 from offset 0 is enough to count all remaining records.
        // observeForever needs no lifecycle owner, and the one-element array lets the lambda write
        // the count.
        DBManager.getInstance().getRecordsPage(0, 100).observeForever(records -> left[0] = records.size());
        settle(300);
        assertEquals(4, left[0]);
    }

    @Test
    public void favouritesCopyDeleteAndClearAll() throws Exception {
        save("收藏一", "收藏二");
        FavoriteRecordsActivity favourites = Robolectric.buildActivity(FavoriteRecordsActivity.class).setup().get();
        settle(300);
        RecyclerView list = favourites.findViewById(R.id.records_list);
        assertEquals(2, list.getAdapter().getItemCount());

        // Each long press opens a fresh popup. Row 0 holds "收藏二", the later save, so the newest
        // comes first here too.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        tapPopup(R.id.copy_tv);
        assertEquals("收藏二", clipboard());
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        tapPopup(R.id.del_tv);
        settle(300);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        tapPopup(R.id.del_all_tv);
        settle(300);
        // After delete-all, the adapter's data list must be empty.
        assertEquals(0, ((com.quanera.twe.aiui.adapter.rv.RecordsAdapter) list.getAdapter()).getData().size());
    }

    private static void tapPopup(int id) {
        // The latest popup is taken from the application's shadow. It must be showing before the
        // click and closed after it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void pcPageCopiesTheServerAddressAndPaintingSettingIsKept() throws Exception {
        PCActivity pc = Robolectric.buildActivity(PCActivity.class).setup().get();
        // The PC page shows, and then copies, exactly the base URL ServerConfig holds.
        assertEquals(ServerConfig.getInstance().getBaseUrl(), ((TextView) pc.findViewById(R.id.link_tv)).getText().toString());
        pc.findViewById(R.id.copy_link_tv).performClick();
        assertEquals(ServerConfig.getInstance().getBaseUrl(), clipboard());

        PaintingSettingActivity painting = Robolectric.buildActivity(PaintingSettingActivity.class).setup().get();
        // tv_upload turns local painting settings on and hides the style row, and ai_draw_tv turns
        // them off and shows it again. The short wait in between lets the first change settle.
        painting.findViewById(R.id.tv_upload).performClick();
        assertTrue(CommonSetting.instance().getIsPaintingSettingsLocal());
        assertEquals(View.GONE, painting.findViewById(R.id.painting_style_ll).getVisibility());
        settle(50);
        painting.findViewById(R.id.ai_draw_tv).performClick();
        assertFalse(CommonSetting.instance().getIsPaintingSettingsLocal());
        assertEquals(View.VISIBLE, painting.findViewById(R.id.painting_style_ll).getVisibility());
    }
}
