/*
 * Exercises twelve tool screens end to end with real media. setUp writes two test clips, an mp3
 * tone and a PNG into Movies/src with the ffmpeg command line. Each test opens a screen, answers
 * its picker through pick, taps start with runTool and probes the single new file in the works
 * folder. runTool and waitIdle work as a pair: the first snapshots the works folder, the second
 * runs the looper until the loading dialog is gone, and the difference between the snapshots is
 * the output. loudestHz tells clips apart by pitch, and the last test walks the daily
 * TOOLS_RESTRICT count.
 */
package com.quanera.twe.aiui.activity.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.quanera.twe.Phone;
import com.cyranor.camera.utils.PreferenceHelper;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.extract.AddMediaActivity;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quanera.twe.Phone.mediaKnown;
import static com.quanera.twe.Phone.probe;
import static com.quanera.twe.Phone.settle;
import static org.robolectric.Shadows.shadowOf;

/**
 * The twelve local video/audio tools of the tools tab. Each screen is opened as the tools
 * tab opens it, answered its picker with clips made by ffmpeg, run, and its output probed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FfmpegToolsTest {

    /** 3 s 320x180 with a 440 Hz tone; 2 s 320x180 with 880 Hz; 3 s mp3; a 160x120 image. */
    private File clipA;
    private File clipB;
    private File tone;
    private File image;

    @Before
    public void setUp() throws Exception {
        Phone.grantAll();
        // Each test gets its own server. StubServer.start(0) returns the port the URL is built on,
        // and tearDown stops the server.
        System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies/src");
        dir.mkdirs();
        clipA = new File(dir, "clipa.mp4");
        clipB = new File(dir, "clipb.mp4");
        tone = new File(dir, "tone.mp3");
        image = new File(dir, "cover.png");
        // Clip A is 3 s of testsrc at 320x180 and 15 fps with a 440 Hz sine, encoded as H.264 in
        // yuv420p plus AAC. -shortest ends the file with the shorter input.
        sh("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x180:rate=15:duration=3", "-f", "lavfi",
                "-i", "sine=frequency=440:duration=3", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-shortest", clipA.getPath());
        // Clip B is built the same way but lasts 2 s with an 880 Hz tone, so its audio can be told
        // apart from A's by pitch.
        sh("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc2=size=320x180:rate=15:duration=2", "-f", "lavfi",
                "-i", "sine=frequency=880:duration=2", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-shortest", clipB.getPath());
        // A 3 s, 300 Hz tone as mp3 for the audio-format screen.
        sh("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=300:duration=3", "-c:a", "libmp3lame", tone.getPath());
        // One red 160x120 frame, written as the PNG cover image.
        sh("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:size=160x120", "-frames:v", "1", image.getPath());
        // Only the three media files go through mediaKnown; the PNG is picked by its path alone.
        for (File f : new File[]{clipA, clipB, tone}) {
            mediaKnown(f);
        }
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void tailorCutsTheRangeSetWithTheStepButtons() throws Exception {
        VideoTailorActivity screen = open(VideoTailorActivity.class);
        pick(screen, clipA);
        settle(200);
        tapTwice(screen, R.id.start_forward_button);   // start 0.6 s
        tapTwice(screen, R.id.end_backward_button);    // end 2.4 s
        File out = runTool(screen, R.id.cut_button);
        // Each step tap moves a mark 0.3 s. Two taps on each give start 0.6 and end 2.4, so 2.4 −
        // 0.6 = 1.8 s, checked within 0.15 s.
        assertEquals(1.8, seconds(out), 0.15);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("裁剪成功"));
    }

    @Test
    public void cropNeedsLoginThenWritesTheBoxOfTheCropView() throws Exception {
        VideoCutActivity screen = open(VideoCutActivity.class);
        pick(screen, clipA);
        settle(500);
        // The first confirm without a signed-in user starts a screen whose class name contains
        // Login. After signIn the same button crops.
        screen.findViewById(R.id.confirm_button).performClick();
        assertTrue(started(screen).contains("Login"));

        Phone.signIn("13800002222");
        File out = runTool(screen, R.id.confirm_button);
        String[] size = probe(out, "stream=width,height", "v:0").split(",");
        // The crop box can't exceed the 320x180 source, and cropping keeps the full 3 s.
        assertTrue(Arrays.toString(size), Integer.parseInt(size[0]) <= 320 && Integer.parseInt(size[1]) <= 180);
        assertEquals(3.0, seconds(out), 0.2);
    }

    @Test
    public void backdropCropsThenRendersOnTheServersBackdropAndExportIsVipOnly() throws Exception {
        Phone.signIn("13800002222");
        VideoBackdropAddActivity first = open(VideoBackdropAddActivity.class);
        // Opened directly, the backdrop screen at once starts VideoCutNextActivity, where the clip
        // is picked and cut first.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(VideoCutNextActivity.class.getName(), next.getComponent().getClassName());
        VideoCutNextActivity cut = Robolectric.buildActivity(VideoCutNextActivity.class, next).setup().get();
        pick(cut, clipA);
        settle(500);
        cut.findViewById(R.id.cut_btn).performClick();
        Intent toBackdrop = null;
        // Polls for up to 30 s, skipping any other started screen, until the cut screen starts
        // VideoBackdropAddActivity.
        for (long end = System.currentTimeMillis() + 30000; toBackdrop == null && System.currentTimeMillis() < end; ) {
            settle(200);
            Intent i = shadowOf(cut).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(VideoBackdropAddActivity.class.getName())) {
                toBackdrop = i;
            }
        }
        assertNotNull("backdrop screen not opened; toast " + ShadowToast.getTextOfLatestToast(), toBackdrop);

        VideoBackdropAddActivity add = Robolectric.buildActivity(VideoBackdropAddActivity.class, toBackdrop).setup().get();
        RecyclerView list = add.findViewById(R.id.recycler_view);
        // The backdrop list gets its adapter once server call 1076 answers; the loop waits up to
        // 15 s for it.
        for (long end = System.currentTimeMillis() + 15000; list.getAdapter() == null && System.currentTimeMillis() < end; ) {
            settle(200);
        }
        assertTrue("no backdrops from 1076", list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        settle(1700);
        File rendered = new File(CommonConfig.getCacheTempImageBackgroundVideoFilePath());
        // Deleting the previous render first means a non-empty file can only come from this apply.
        rendered.delete();
        add.findViewById(R.id.apply_button).performClick();
        waitIdle(60000);
        assertTrue("not rendered; toast " + ShadowToast.getTextOfLatestToast(), rendered.length() > 0);
        assertEquals("h264", probe(rendered, "stream=codec_name", "v:0"));
        String[] size = probe(rendered, "stream=width,height", "v:0").split(",");
        // Height is greater than width, so the render is portrait although clip A is 320x180
        // landscape.
        assertTrue(Arrays.toString(size), Integer.parseInt(size[1]) > Integer.parseInt(size[0]));

        // The result dialog's save asks a non-VIP user to open VIP and writes nothing.
        Set<String> before = works();
        // The result dialog is the latest one. Tapping save must bring up a different dialog and
        // leave the works folder unchanged.
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        result.findViewById(R.id.result_save_tv).performClick();
        settle(300);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip != result && tip.isShowing());
        assertEquals(before, works());
    }

    @Test
    public void compressionWritesASmallerH264() throws Exception {
        VideoCompressionActivity screen = open(VideoCompressionActivity.class);
        pick(screen, clipA);
        File out = runTool(screen, R.id.compress_button);
        assertEquals("h264", probe(out, "stream=codec_name", "v:0"));
        assertEquals(3.0, seconds(out), 0.2);
        // Both byte counts go into the message so a failure shows them.
        assertTrue(out.length() + " of " + clipA.length(), out.length() < clipA.length());
    }

    @Test
    public void formatWritesTheChosenContainer() throws Exception {
        VideoFormatActivity screen = open(VideoFormatActivity.class);
        pick(screen, clipA);
        // Picks the FLV row by its text. The output needs both the .flv name and an flv container
        // as reported by format_name.
        clickItem(screen.findViewById(R.id.format_list), "FLV");
        File out = runTool(screen, R.id.convert_button);
        assertTrue(out.getName(), out.getName().endsWith(".flv"));
        assertEquals("flv", probe(out, "format=format_name", null));
        assertEquals(3.0, seconds(out), 0.2);
    }

    @Test
    public void speedTwiceHalvesTheDuration() throws Exception {
        VideoVariableSpeedActivity screen = open(VideoVariableSpeedActivity.class);
        pick(screen, clipA);
        ((SeekBar) screen.findViewById(R.id.speed_seek_bar)).setProgress(100);
        File out = runTool(screen, R.id.generate_button);
        // With the speed bar at 100 the test expects double speed, so the 3 s audio track halves
        // to 1.5 s, within 0.1.
        assertEquals(1.5, Double.parseDouble(probe(out, "stream=duration", "a:0")), 0.1);
        // At 15 fps the picture keeps one frame more than half.
        assertEquals(1.5, seconds(out), 0.2);
    }

    @Test
    public void stitchingJoinsTheClipsInListOrder() throws Exception {
        VideoStitchingActivity screen = open(VideoStitchingActivity.class);
        // The add button opens the picker. B is handed over before A, and the output must follow
        // that order.
        screen.findViewById(R.id.add_button).performClick();
        pick(screen, clipB, clipA);
        File out = runTool(screen, R.id.convert_button);
        // 2 s of B plus 3 s of A gives 5 s.
        assertEquals(5.0, seconds(out), 0.2);
        // clip B (2 s at 880 Hz) comes first: the first second's audio is B's tone.
        assertTrue(loudestHz(out, 0) > 700);
        // Second 3 lies inside A's part (2 s to 5 s), so its 440 Hz tone must measure under 600.
        assertTrue(loudestHz(out, 3) < 600);
    }

    @Test
    public void coverIsAttachedAsPicture() throws Exception {
        VideoCoverActivity screen = open(VideoCoverActivity.class);
        pick(screen, clipA);
        // A second picker request follows for the cover image and is answered with the PNG.
        screen.findViewById(R.id.pick_cover_button).performClick();
        pick(screen, image);
        File out = runTool(screen, R.id.save_button);
        // ffprobe is asked for each stream's type and attached_pic flag. A line video,1 means the
        // PNG was stored as an attached picture, and the audio stream must still be there.
        String streams = probe(out, "stream=codec_type:stream_disposition=attached_pic", null);
        assertTrue(streams, streams.contains("video,1"));
        assertTrue(streams, streams.contains("audio"));
        assertEquals(3.0, seconds(out), 0.2);
    }

    @Test
    public void coverPickedAfterTheVideoPickerWasLeftAsksForAVideo() throws Exception {
        VideoCoverActivity screen = open(VideoCoverActivity.class);
        // The video picker the screen opened on start is answered with RESULT_CANCELED, so only a
        // cover is chosen. Saving then shows the 请选择视频 toast and no job runs.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        screen.findViewById(R.id.pick_cover_button).performClick();
        pick(screen, image);
        screen.findViewById(R.id.save_button).performClick();
        settle(100);
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAudioLeavesOnlyVideo() throws Exception {
        VideoRemoveAudioActivity screen = open(VideoRemoveAudioActivity.class);
        pick(screen, clipA);
        File out = runTool(screen, R.id.btn_start);
        // A single line, video, means no audio stream remains.
        assertEquals("video", probe(out, "stream=codec_type", null));
        assertEquals(3.0, seconds(out), 0.2);
    }

    @Test
    public void playbackKeepsReversedAudioOrDropsItWithBothSwitchesOff() throws Exception {
        VideoPlaybackActivity screen = open(VideoPlaybackActivity.class);
        pick(screen, clipA);
        File out = runTool(screen, R.id.btn_start);
        // By default the output has both streams, video listed before audio.
        assertEquals("video\naudio", probe(out, "stream=codec_type", null));
        assertEquals(3.0, seconds(out), 0.2);

        // After one tap on the reverse-audio switch, the next run writes a file with only a video
        // stream. runTool diffs against its own fresh snapshot, so this second output is found
        // beside the first.
        screen.findViewById(R.id.switch_reverse_audio).performClick();
        File mute = runTool(screen, R.id.btn_start);
        assertEquals("video", probe(mute, "stream=codec_type", null));
    }

    @Test
    public void extractionWritesTheSoundTrackAsMp3() throws Exception {
        VideoAudioExtractionActivity screen = open(VideoAudioExtractionActivity.class);
        pick(screen, clipA);
        File out = runTool(screen, R.id.extract_button);
        // The extracted file's stream codec is mp3, and it keeps the full 3 s.
        assertEquals("mp3", probe(out, "stream=codec_name", null));
        assertEquals(3.0, seconds(out), 0.2);
    }

    @Test
    public void audioFormatConvertsTheFileChosenInTheAudioList() throws Exception {
        AudioFormatActivity screen = open(AudioFormatActivity.class);
        // This screen picks audio through AddMediaActivity rather than the media picker. The tone
        // row is matched by its file name, and the choice reaches the screen during the 300 ms
        // settle.
        screen.findViewById(R.id.select_audio_tv).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddMediaActivity.class.getName(), started.getComponent().getClassName());
        AddMediaActivity chooser = Robolectric.buildActivity(AddMediaActivity.class, started).setup().get();
        clickItem(chooser.findViewById(R.id.media_rv), tone.getName());
        settle(300);
        // The flac row is chosen by substring match. The output needs a .flac name and the flac
        // codec.
        clickItem(screen.findViewById(R.id.format_rv), "flac");
        File out = runTool(screen, R.id.convert_tv);
        assertTrue(out.getName(), out.getName().endsWith(".flac"));
        assertEquals("flac", probe(out, "stream=codec_name", null));
        assertEquals(3.0, seconds(out), 0.2);
    }

    @Test
    public void freeUsesRunOutIntoTheVipTipUntilANewDayOrVip() throws Exception {
        // The stored count starts one below the daily limit. For example, with a limit of 3 it
        // starts at 2, and the run below is the third and last free use.
        SPUtils.put("TOOLS_RESTRICT", Utils.FREE_TOOL_USES_PER_DAY - 1);   // earlier uses today
        VideoPlaybackActivity screen = open(VideoPlaybackActivity.class);
        pick(screen, clipA);
        runTool(screen, R.id.btn_start);                                    // the last free use

        Set<String> before = works();
        // Past the limit, the start tap only shows the VIP tip dialog and writes no file. Its
        // positive button starts a screen whose class name contains VipCenter.
        screen.findViewById(R.id.btn_start).performClick();
        settle(300);
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(before, works());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
        assertTrue(started(screen).contains("VipCenter"));

        // The day's first start of the app clears the count.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle(300);
        // After MainActivity resets the count, the tool runs again and writes one file.
        runTool(screen, R.id.btn_start);

        // A VIP user has no limit.
        SPUtils.put("TOOLS_RESTRICT", 99);
        PreferenceHelper.setValue("VipStatus", "1");
        runTool(screen, R.id.btn_start);
    }

    // ------------------------------------------------------------------ the user's and phone's part

    private <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // The tools tab starts each tool with a plain Intent (SortDetailFragment).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Setup runs the whole create-start-resume chain. The short settle lets the screen open
        // its picker, so that pick can find the request.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle(100);
        return screen;
    }

    /** Answers the media picker the screen opened, as the picker does after the user's choice. */
    private void pick(Activity screen, File... files) throws InterruptedException {
        // Takes the next startActivityForResult request, which must target PickerActivity; a
        // screen that opened nothing fails here.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("picker not opened", request);
        assertEquals(PickerActivity.class.getName(), request.intent.getComponent().getClassName());
        ArrayList<Media> chosen = new ArrayList<>();
        for (File f : files) {
            chosen.add(new Media(f.getPath()));
        }
        // The chosen files go back as Media objects under select_result in the order given, which
        // the stitching test relies on.
        Intent data = new Intent().putParcelableArrayListExtra("select_result", chosen);
        // Replies to that same request intent with code 19901026 and the data, so the reply
        // reaches the screen's result handling.
        shadowOf(screen).receiveResult(request.intent, 19901026, data);
        settle(100);
    }

    /** Taps the start button and waits for the job; returns the one file it added to the works folder. */
    private File runTool(Activity screen, int button) throws Exception {
        // Only names that appear after the tap count. A job that overwrites an existing file of
        // the same name therefore adds nothing and fails the count. Zero or two new files fail
        // too, with the latest toast in the message.
        Set<String> before = works();
        screen.findViewById(button).performClick();
        waitIdle(60000);
        Set<String> added = works();
        added.removeAll(before);
        assertEquals("output files; toast " + ShadowToast.getTextOfLatestToast(), 1, added.size());
        return new File(CommonConfig.getWorksPath(), added.iterator().next());
    }

    /** Runs the main looper until the loading dialog the job showed is gone. */
    private void waitIdle(long ms) throws InterruptedException {
        // The first settle gives the job time to show its loading dialog. The loop ends when the
        // latest dialog is missing, hidden or not a class named Loading, or at the deadline. It
        // never fails by itself, so the callers' own checks report a timeout.
        long end = System.currentTimeMillis() + ms;
        settle(200);
        while (System.currentTimeMillis() < end) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing() || !d.getClass().getSimpleName().contains("Loading")) {
                break;
            }
            settle(100);
        }
        // A last settle lets work that follows the dialog, such as toasts, finish before the
        // checks.
        settle(200);
    }

    private void tapTwice(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        // Settles between the taps so each click is handled before the next.
        settle(50);
        screen.findViewById(id).performClick();
        settle(50);
    }

    private void clickItem(RecyclerView list, String text) throws InterruptedException {
        // Measuring and laying out at 1080x4000 makes the RecyclerView bind its rows. Only rows
        // that fit in that height are searched; the first whose text contains the string is
        // clicked, and if none matches an AssertionError is thrown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (hasText(item, text)) {
                item.performClick();
                settle(50);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static boolean hasText(View view, String text) {
        // Depth-first search: a TextView matches by substring, and a ViewGroup matches when any
        // descendant does.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String started(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Consumes the next started Intent; an empty string means none was started.
        return intent == null ? "" : intent.getComponent().getClassName();
    }

    private static Set<String> works() {
        String[] names = new File(CommonConfig.getWorksPath()).list();
        // list() returns null when the works folder doesn't exist yet, which counts as no files.
        return new HashSet<>(names == null ? new ArrayList<>() : Arrays.asList(names));
    }

    // ------------------------------------------------------------------ ffmpeg / ffprobe

    private static double seconds(File f) throws Exception {
        // Container-level duration from ffprobe, in seconds.
        return Double.parseDouble(probe(f, "format=duration", null));
    }

    /** Frequency of a one-second stretch of the sound track from its zero crossings. */
    private static double loudestHz(File f, int second) throws Exception {
        File raw = File.createTempFile("pcm", ".raw");
        // Decodes one second, starting at the given second, to raw mono 16-bit little-endian PCM
        // at 8000 samples per second, with video dropped.
        sh("ffmpeg", "-v", "error", "-y", "-ss", String.valueOf(second), "-t", "1", "-i", f.getPath(),
                "-vn", "-ac", "1", "-ar", "8000", "-f", "s16le", raw.getPath());
        byte[] pcm = java.nio.file.Files.readAllBytes(raw.toPath());
        raw.delete();
        int crossings = 0;
        short last = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            // Little-endian sample: the low byte is masked to 0..255 and the high byte keeps its
            // sign. For example, bytes 0x00, 0xFF give -256.
            short s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            // A sign change between neighbouring samples counts as one crossing; zero counts as
            // positive.
            if ((last < 0) != (s < 0)) {
                crossings++;
            }
            last = s;
        }
        // Each cycle crosses zero twice, and bytes / 2 / 8000 is the stretch's length in seconds.
        // For example, 880 crossings over 16000 bytes give 880 / 2 / 1.0 = 440 Hz.
        return crossings / 2.0 / (pcm.length / 2 / 8000.0);
    }

    private static String sh(String... cmd) throws Exception {
        // stderr is merged into stdout so one reader drains both and the process can't stall on a
        // full pipe. All output is read before waitFor.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = r.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        p.waitFor();
        return out.toString();
    }
}
