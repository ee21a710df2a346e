package com.quanera.twe.http;

import android.os.Looper;

import com.quanera.twe.data.DownloadCallbacks;
import com.quanera.twe.data.DownloadManager;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.upload.UploadCallback;
import com.quanera.twe.upload.UploadManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The app's client against the server stand-in, one kind of call each. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /**
     * Port 0 lets StubServer choose a free port; the port it returns builds the base URL that the
     * client reads from the "twe.server" property.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Makes up to 400 rounds of idling the main looper and sleeping 25 ms, about ten seconds in
     * all. Callbacks posted to the main thread run only while the looper is idled. If nothing
     * arrives, the test fails with "no answer".
     */
    static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 400 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertNotNull("no answer", answer.get());
        return answer.get();
    }

    static String post(String code, String json) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        HttpClient.post(RuntimeEnvironment.getApplication(), code, json, new NetCallback() {
            @Override
            public void onSuccess(String body) {
                // Success must be delivered on the main looper's thread, not on the network
                // thread.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                answer.set(body);
            }

            @Override
            public void onFailed(String errorCode, String message) {
                // Each kind of failure becomes its own prefixed string so tests can tell them
                // apart; for example, an unknown code comes back as "failed 404".
                answer.set("failed " + errorCode);
            }

            @Override
            public void onFailed(String message, List<String> words) {
                // The variant that carries a word list is recorded as "words" followed by that
                // list.
                answer.set("words " + words);
            }
        });
        return await(answer);
    }

    @Test
    public void catalogueListComesFromTheDataFiles() throws Exception {
        String examples = post("1210", "{}");
        assertTrue(examples, examples.contains("\"code\":200") && examples.contains("clip_1.mp4"));
    }

    @Test
    public void aWorkIsCreatedListedRenamedAndDeleted() throws Exception {
        // Code 1035 creates a work; its reply is ignored because the listing shows the result.
        post("1035", "{\"synthRequest\":{\"text\":\"一。二。\"},\"type\":3,\"url\":[],\"ratio\":1}");
        String list = post("1031", "{\"currentPage\":1,\"pageSize\":20}");
        // The lazy match stops at the first "id" in the listing, quoted or not, so a reply with
        // "id":"57" gives 57. With no match, replaceAll leaves the whole reply unchanged.
        String id = list.replaceAll("(?s).*?\"id\":\"?(\\d+)\"?.*", "$1");
        // Codes 1037 (rename) and 1038 (delete) are checked through the listing that follows each
        // one.
        assertTrue(post("1037", "{\"id\":\"" + id + "\",\"taskName\":\"新名\"}").contains("\"code\":200"));
        assertTrue(post("1031", "{\"currentPage\":1,\"pageSize\":20}").contains("新名"));
        post("1038", "{\"id\":\"" + id + "\"}");
        assertFalse(post("1031", "{\"currentPage\":1,\"pageSize\":20}").contains("新名"));
    }

    @Test
    public void anUploadedFileDownloadsBack() throws Exception {
        // The upload reads its own temporary copy, and the download lands beside it as down.mp4.
        File file = File.createTempFile("upload", ".mp4");
        Files.copy(new File("stubs/server/data/files/clip_1.mp4").toPath(), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        AtomicReference<String> url = new AtomicReference<>();
        UploadManager.getInstance().upload(file.getPath(), "generate_video", "u1", "mp4", null, new UploadCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onComplete(boolean ok, String message, String fileUrl) {
                url.set(ok ? fileUrl : "failed " + message);
            }
        });
        AtomicReference<String> saved = new AtomicReference<>();
        // await(url) blocks until the upload finishes, so the download starts only once the
        // returned URL is known.
        DownloadManager.getInstance().download(await(url), file.getParent(), "down.mp4", new DownloadCallbacks.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                saved.set(path);
            }

            @Override
            public void onError(String message) {
                saved.set("failed " + message);
            }
        });
        // The downloaded bytes must match the uploaded bytes exactly.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(await(saved)).toPath()));
    }

    @Test
    public void anUnknownCodeReachesOnFailed() throws Exception {
        // An unknown code reaches the two-argument onFailed with error code 404.
        assertEquals("failed 404", post("9999", "{}"));
    }

    @Test
    public void anOrderStaysUnpaid() throws Exception {
        String order = post("1127", "{\"type\":\"1\",\"fee\":\"28\",\"productName\":\"vip_month\"}");
        // Takes the value of out_trade_no from the order reply; the query with code 1128 for that
        // order must report WAIT_BUYER_PAY.
        String tradeNo = order.replaceAll("(?s).*\"out_trade_no\":\"([^\"]+)\".*", "$1");
        assertTrue(post("1128", "{\"out_trade_no\":\"" + tradeNo + "\"}").contains("WAIT_BUYER_PAY"));
    }
}
