/*
 * Runs microphone speech recognition through the AAI SDK and passes the recognised text to one
 * RecordCallback. getInstance first loads the app id and credential fields from the
 * SharedPrefsHelper default file, then builds the single manager. Its constructor creates the
 * result listener, the state listener and the AAIClient. startRecording clears earlier results,
 * cancels any running task and starts a new request on a fresh thread; stop and cancel also go
 * through new threads. SDK callbacks route text through dispatchText, which posts to the main
 * looper before calling the callback. While saveAudio is set, the state listener also writes each
 * recording's raw PCM chunks to a cache file on a single-thread executor.
 */
package com.cyranor.camera.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.aai.AAIClient;
import com.tencent.aai.audio.utils.WavCache;
import com.tencent.aai.auth.LocalCredentialProvider;
import com.tencent.aai.config.ClientConfiguration;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.log.AAILogger;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecordTranslateManager {
    private static final String TAG = "RecordTranslateManagerT";
    /**
     * volatile supports the double-checked creation in getInstance.
     */
    private static volatile RecordTranslateManager instance;
    static String secretKey = "";
    static String secretId = "";
    /**
     * The three static fields are filled in getInstance just before the constructor reads them
     * into AAIClient. Values stored later are not used, because the client is built only once.
     */
    static int appId;
    int projectId = 0;//云项目ID
    /**
     * Also passed to MicPcmDataSource in startRecording, and it switches PCM file saving in the
     * state listener on or off.
     */
    boolean saveAudio = true;//是否保存音频数据
    /**
     * Set to true and false by the state listener callbacks, and read by toggleRecording to choose
     * between starting and stopping.
     */
    boolean recording = false;
    // 使用有序Map保存识别到的结果
    LinkedHashMap<String, String> results = new LinkedHashMap<>();
    AAIClient client;
    AudioRecognizeResultListener resultListener;
    AudioRecognizeStateListener stateListener;

    private RecordCallback callback;

    /**
     * Every callback to RecordCallback is posted through this handler, which is built on the main
     * looper.
     */
    private RunnableHandler mainHandler = new RunnableHandler(Looper.getMainLooper());

    public static RecordTranslateManager getInstance() {
        if (instance == null) {
            synchronized (RecordTranslateManager.class) {
                if (instance == null) {

                    // Credential and app id fields are read from the twd_sp file under fixed keys.
                    // Only whether each value is empty is logged.
                    SharedPrefsHelper sp = SharedPrefsHelper.openDefault();
                    secretKey = sp.getString("getRecognizerSecretKey");
                    ViewExtKt.loge(TAG, "secretKey是否为空->" + TextUtils.isEmpty(secretKey));
                    // A fixed fallback is used when nothing is stored, so the client is still
                    // constructed and failures surface from the SDK instead.
                    if (TextUtils.isEmpty(secretKey))
                        secretKey = "YOUR_SECRET_KEY";
                    secretId = sp.getString("getRecognizerSecretId");
                    ViewExtKt.loge(TAG, "secretId是否为空->" + TextUtils.isEmpty(secretId));
                    if (TextUtils.isEmpty(secretId))
                        secretId = "YOUR_SECRET_ID";
                    String s = sp.getString("getRecognizerAppId");
                    if (TextUtils.isEmpty(s)) {
                        appId = 0;
                    } else {
                        // A stored value that is not numeric makes parseInt throw
                        // NumberFormatException out of getInstance, and instance stays null.
                        appId = Integer.parseInt(s);
                    }
                    instance = new RecordTranslateManager();
                }
            }
        }
        return instance;
    }

    public RecordTranslateManager() {
        try {
            // These timeouts are set through static calls on ClientConfiguration, so they apply to
            // every client, not just this one.
            ClientConfiguration.setAudioRecognizeConnectTimeout(3000);
            ClientConfiguration.setAudioRecognizeWriteTimeout(5000);
            // 识别监听器
            resultListener = new AudioRecognizeResultListener() {
                @Override
                public void onSegmentSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int seq) {
                    AAILogger.info(TAG, "语音流on segment success");
                    AAILogger.info(TAG, "语音流segment seq =" + seq + "voiceid =" + result.getVoiceId()
                            + "result = " + result.getText() + "startTime =" + result.getStartTime()
                            + "endTime = " + result.getEndTime());
                    AAILogger.info(TAG, "语音流segment success..   ResultJson =" + result.getResultJson());
                    synchronized (results) {
                        // Segment results carry a final sentence and are the only results
                        // dispatched to the callback. For example, slices for seq 0 of "你" and
                        // then "你好" are only stored, and segment seq 0 "你好。" overwrites them and
                        // is sent.
                        results.put(String.valueOf(seq), result.getText());
                    }
                    String msg = result.getText();
                    AAILogger.info(TAG, "语音流segment msg=" + msg);
                    dispatchText(msg);
                }

                @Override
                public void onSliceSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int seq) {
                    AAILogger.info(TAG, "分片on slice success..");
                    AAILogger.info(TAG, "分片slice seq =" + seq + "voiceid =" + result.getVoiceId()
                            + "result = " + result.getText() + "startTime =" + result.getStartTime()
                            + "endTime = " + result.getEndTime());
                    AAILogger.info(TAG, "分片on slice success..   ResultJson =" + result.getResultJson());
                    synchronized (results) {
                        // Interim slice text is kept in results but never reaches the callback.
                        results.put(String.valueOf(seq), result.getText());
                    }
                    AAILogger.info(TAG, "分片slice msg=" + result.getText());
                }

                //失败回调
                @Override
                public void onFailure(AudioRecognizeRequest request, ClientException clientException,
                                      ServerException serverException, String resultJsonError) {
                    if (resultJsonError != null) {
                        AAILogger.info(TAG, "onFailure response.. :" + resultJsonError);
                    }
                    if (clientException != null) {
                        AAILogger.info(TAG, "onFailure..:" + clientException);
                    }
                    if (serverException != null) {
                        AAILogger.info(TAG, "onFailure..:" + serverException);
                    }
                    // If only resultJsonError is set, nothing is dispatched, because both branches
                    // below need an exception.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (clientException != null) {
                                dispatchText("识别状态：失败,  " + String.valueOf(clientException));
                                AAILogger.info(TAG, "识别状态：失败,  " + String.valueOf(clientException));
                            } else if (serverException != null) {
                                dispatchText("识别状态：失败,  " + String.valueOf(serverException));
                            }
                        }
                    });
                }

                //识别成功回调
                @Override
                public void onSuccess(AudioRecognizeRequest request, final String result) {
                    AAILogger.info(TAG, "识别结束, onSuccess..");
                    AAILogger.info(TAG, "识别结束, result = " + result);
                }
            };

            // 识别状态监听器
            stateListener = new AudioRecognizeStateListener() {
                // Per-recording state owned by this listener: the current PCM stream, a lazily
                // created executor reused across recordings, and the current file path.
                DataOutputStream outputStream;
                ExecutorService executor;
                String cachedText = null;
                String cachedName = null;
                private void handleStartRecord(AudioRecognizeRequest request) {
                    if (callback != null) {
                        callback.onStartRecord(request);
                    }
                }

                private void handleStopRecord(AudioRecognizeRequest request) {
                    if (callback != null) {
                        callback.onStopRecord(request);
                    }
                }
                // 录音开始
                @Override
                public void onStartRecord(AudioRecognizeRequest audioRecognizeRequest) {
                    // The empty result is posted before the start callback, so on the main thread
                    // onResult("") always arrives before onStartRecord.
                    dispatchText("");
                    recording = true;
                    AAILogger.info(TAG, "onStartRecord..");
                    mainHandler.post(() -> handleStartRecord(audioRecognizeRequest));
                    if (saveAudio) {
                        if (executor == null) {
                            // One worker thread runs chunk writes and the final close strictly in
                            // the order they were queued.
                            executor = Executors.newSingleThreadExecutor();
                        }
                        // Each recording's chunks go to a new raw PCM file in the global cache.
                        File dir = APP.getInstance().getGlobalCacheDir();
                        dir.mkdirs();
                        // Each recording gets a new file named by the current millisecond time
                        // with a .pcm extension.
                        cachedName = new File(dir, System.currentTimeMillis() + ".pcm").getPath();
                        try {
                            outputStream = new DataOutputStream(new FileOutputStream(cachedName));
                        } catch (IOException e) {
                            // If the file cannot be opened, the error is printed and recognition
                            // continues without stopping.
                            e.printStackTrace();
                        }
                    }
                }

                //录音结束
                @Override
                public void onStopRecord(AudioRecognizeRequest request) {
                    AAILogger.info(TAG, "onStopRecord..");
                    recording = false;
                    mainHandler.post(() -> handleStopRecord(request));
                    if (saveAudio && outputStream != null) {
                        // Closed on the executor, after the chunks queued before it.
                        DataOutputStream finished = outputStream;
                        executor.execute(() -> {
                            try {
                                finished.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }

                //录音音量反馈
                @Override
                public void onVoiceVolume(AudioRecognizeRequest request, int volume) {
                    AAILogger.info(TAG, "onVoiceVolume..");
                }

                //录音分片二进制数据
                @Override
                public void onNextAudioData(final short[] data, final int len) {
                    if (saveAudio) {
                        // Called on the SDK's audio thread. The write is handed to the executor so
                        // disk I/O does not hold up capture.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                WavCache.savePcmData(outputStream, data, len);
                            }
                        });
                    }
                }

                //静音检测
                @Override
                public void onSilentDetectTimeOut() {
                }

                @Override
                public void onVoiceDb(float db) {
                }
            };

            // 创建语音识别客户端
            if (null == client) {
                // Built once per manager from the static fields. If anything in this constructor
                // throws, the exception is printed, client stays null, and startRecognize then
                // reports failure.
                AAIClient aaiClient = new AAIClient(APP.getInstance(), appId,
                        projectId, secretId, new LocalCredentialProvider(secretKey));
                client = aaiClient;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each value followed by "\r\n" in the map's iteration order. For example,
     * {"0":"a","1":"b"} becomes "a\r\nb\r\n".
     */
    private String joinValues(Map<String, String> map) {
        StringBuffer stringBuffer = new StringBuffer();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            stringBuffer.append(next.getValue() + "\r\n");
        }
        return stringBuffer.toString();
    }

    private void stopRecognize() {
        if (null != client)
            client.stopAudioRecognize();
    }

    private void dispatchText(String content) {
        Log.i(TAG, content);
        // The log call runs on the caller's thread, while the callback always runs later on the
        // main thread.
        mainHandler.post(() -> notifyCallback(content));
    }

    private void cancelRecognize() {
        if (null != client)
            client.cancelAudioRecognize();
    }

    private void startRecognize(AudioRecognizeRequest audioRecognizeRequest, AudioRecognizeConfiguration
            audioRecognizeConfiguration) {
        // Reports failure when client could not be created.
        if (null == client) {
            dispatchText("识别状态：失败");
            return;
        }
        // Called from the background thread started in startRecording, so the SDK start call never
        // runs on the caller's thread.
        client.startAudioRecognize(audioRecognizeRequest, resultListener, stateListener, audioRecognizeConfiguration);
    }

    private void notifyCallback(String result) {
        // With no callback set, the text is dropped.
        if (null != callback) callback.onResult(result);
    }

    // 停止录音按钮
    public void stopRecording() {
        AAILogger.info(TAG, "stop button is clicked..");
        // Each stop uses its own short-lived thread, so the SDK call does not block the caller.
        new Thread(() -> stopRecognize()).start();
    }

    public void toggleRecording() {
        AAILogger.info(TAG, "the start button has clicked..");
        // recording only turns true once the SDK calls onStartRecord. A second toggle before then
        // starts again, and startRecording first cancels the pending task.
        if (recording) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    //取消录音
    public void cancelRecording() {
        AAILogger.info(TAG, "cancel button is clicked..");
        new Thread(() -> cancelRecognize()).start();
    }

    // 识别开始按钮
    public void startRecording() {
        synchronized (results) {
            results.clear();
        }
        if (null != client) {
            // Cancels any task that is still active so the new request can start. The returned
            // flag is only logged.
            boolean taskExist = client.cancelAudioRecognize();
            AAILogger.info(TAG, "taskExist=" + taskExist);
        }
        //启动识别录音
        AudioRecognizeRequest audioRecognizeRequest = new AudioRecognizeRequest.Builder()
                .pcmAudioDataSource(new MicPcmDataSource(saveAudio))
                .setEngineModelType("16k_zh")
                .setFilterDirty(0)
                .setFilterModal(1)
                .setFilterPunc(0)
                .setConvert_num_mode(1)
                .setVadSilenceTime(300)
                .setNeedvad(1)
                .setWordInfo(1)
                .build();

        // The SDK's silent-detect timeout is turned off. The audio-flow silence timeout and
        // minimum volume callback interval are set from these literals.
        AudioRecognizeConfiguration audioRecognizeConfiguration = new AudioRecognizeConfiguration.Builder()
                .setSilentDetectTimeOut(false)
                .audioFlowSilenceTimeOut(5000)
                .minVolumeCallbackTime(80)
                .build();
        new Thread(() -> startRecognize(audioRecognizeRequest, audioRecognizeConfiguration)).start();
    }

    /**
     * Only one callback is held: a new call replaces the old one, and null stops delivery.
     */
    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    /**
     * Every method has an empty default, so an implementer overrides only what it needs. All of
     * them are invoked on the main thread through mainHandler.
     */
    public interface RecordCallback {
        default void onResult(String result) {

        }

        default void onStartRecord(AudioRecognizeRequest request) {

        }

        default void onStopRecord(AudioRecognizeRequest request) {

        }
    }
}
