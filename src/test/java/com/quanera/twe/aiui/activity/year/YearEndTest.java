package com.quanera.twe.aiui.activity.year;

import android.content.Intent;
import android.widget.EditText;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.main.GalleryFilmActivity2;
import com.quanera.twe.aiui.activity.main.GalleryFilmConfirmationActivity;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.widget.StreamEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import static com.quanera.twe.Phone.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6 job 8: the new-year hub's video script is written from the topic and handed to 图文成片. */
@RunWith(RobolectricTestRunner.class)
public class YearEndTest {

    @Before
    public void setUp() throws Exception {
        Phone.grantAll();
        System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theScriptIsWrittenFromTheTopicAndOpensImageTextFilm() throws Exception {
        YearEndTopicActivity hub = Robolectric.buildActivity(YearEndTopicActivity.class).setup().get();
        hub.findViewById(R.id.video_script_button).performClick();
        YearEndVideoScriptActivity script = Robolectric.buildActivity(YearEndVideoScriptActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        ((EditText) script.findViewById(R.id.edit_text)).setText("公司年会开场");
        script.findViewById(R.id.generate_button).performClick();
        Intent confirm = shadowOf(script).getNextStartedActivityForResult().intent;
        assertEquals("视频脚本", confirm.getStringExtra("key_type"));
        assertEquals("公司年会开场", ((ParamsInfos) confirm.getSerializableExtra("key_index")).conditionsMap.get("parameter1"));

        GalleryFilmConfirmationActivity gfc = Robolectric.buildActivity(GalleryFilmConfirmationActivity.class, confirm).setup().get();
        StreamEditText text = gfc.findViewById(R.id.input_edit_text);
        settle(1500);
        for (int i = 0; i < 200 && (text.isSend() || text.isTyping() || text.getText().length() == 0); i++) {
            settle(100);
        }
        String written = text.getText().toString();
        assertTrue(written, written.contains("公司年会开场"));
        gfc.findViewById(R.id.submit_button).performClick();
        Intent film = shadowOf(gfc).getNextStartedActivity();
        assertEquals(GalleryFilmActivity2.class.getName(), film.getComponent().getClassName());
        assertEquals(written, film.getStringExtra("key"));
    }
}
