/*
 * Opens the tools tab and lays its list out at a fixed size. For each tool name in an ordered map,
 * it finds the row showing that name, clicks it and checks that the started class is the tools
 * package prefix plus the mapped simple name. The main looper is idled after each click so the tab
 * is ready for the next one.
 */
package com.quanera.twe.aiui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The tools tab opens each ffmpeg tool by the class name sort_tools_simple.json gives it. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {

    /**
     * Package prefix that each mapped simple class name is appended to.
     */
    private static final String TOOLS = "com.quanera.twe.aiui.activity.tools.";

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    @Test
    public void eachVideoAndAudioToolOpensItsScreen() {
        // LinkedHashMap keeps insertion order, so tools are clicked, and failures reported, in the
        // listed order.
        Map<String, String> tools = new LinkedHashMap<>();
        tools.put("视频裁剪", "VideoCutActivity");
        tools.put("视频拼接", "VideoStitchingActivity");
        tools.put("视频变速", "VideoVariableSpeedActivity");
        tools.put("视频封面", "VideoCoverActivity");
        tools.put("视频格式转换", "VideoFormatActivity");
        tools.put("视频去音频", "VideoRemoveAudioActivity");
        tools.put("视频剪辑", "VideoTailorActivity");
        tools.put("视频倒放", "VideoPlaybackActivity");
        tools.put("视频压缩", "VideoCompressionActivity");
        tools.put("视频背景", "VideoBackdropAddActivity");
        tools.put("视频提取音频", "VideoAudioExtractionActivity");
        tools.put("音频格式转换", "AudioFormatActivity");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tools_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.lin_fragment).findViewById(R.id.rv);
        // A 1080 by 20000 layout attaches every row as a child. itemNamed searches only attached
        // children, so a shorter list could leave later tools unfound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);

        for (Map.Entry<String, String> tool : tools.entrySet()) {
            View item = itemNamed(list, tool.getKey());
            assertNotNull("no item " + tool.getKey(), item);
            item.performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull(tool.getKey(), started);
            assertEquals(tool.getKey(), TOOLS + tool.getValue(), started.getComponent().getClassName());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the first attached child whose tv_name text equals name exactly, or null. Children
     * with no tv_name are skipped.
     */
    private static View itemNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameTv = list.getChildAt(i).findViewById(R.id.tv_name);
            if (nameTv != null && nameTv.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
