// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): records from the
// request's PCM data source on a background thread at the pace of real audio. There is no recognition
// service: what the speaker says is handed in as text through speak(), and the running session reports
// each phrase as a slice and then a segment result, as the real service does for recognised speech.
package com.tencent.aai;

import android.content.Context;

import com.tencent.aai.audio.data.PcmAudioDataSource;
import com.tencent.aai.auth.AbsCredentialProvider;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AAIClient {
    /** Chunks at least this loud (see onVoiceDb) count as voice for silence detection. */
    private static final double VOICE_DB = 50;
    private static final int DEFAULT_READ_LENGTH = 1600;
    private static final long JOIN_MILLIS = 2000;
    private static final long SAMPLES_PER_MS = 16;

    private Session current;

    /** Phrases said into the microphone, waiting for a session to recognise them. */
    private static final ConcurrentLinkedQueue<String> SPOKEN = new ConcurrentLinkedQueue<>();

    /**
     * Stands in for the speaker: the running (or next) session recognises text as said. Blank
     * text is ignored.
     */
    public static void speak(String text) {
        if (text != null && !text.trim().isEmpty()) {
            SPOKEN.add(text.trim());
        }
    }

    public AAIClient(Context context, int appId, int projectId, String secretId,
                     AbsCredentialProvider credentialProvider) throws ClientException {
    }

    /** Starts a session (ending any running one first) and returns at once; callbacks come from its thread. */
    public void startAudioRecognize(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener,
                                    AudioRecognizeStateListener stateListener,
                                    AudioRecognizeConfiguration configuration) {
        cancelAudioRecognize();
        Session session = new Session(request, resultListener, stateListener,
                configuration != null ? configuration : new AudioRecognizeConfiguration.Builder().build());
        synchronized (this) {
            current = session;
        }
        session.thread.start();
    }

    /** Stops recording; the session then ends normally. Returns whether a session was running. */
    public boolean stopAudioRecognize() {
        return end(false);
    }

    /** Stops recording and drops the session's result. Returns whether a session was running. */
    public boolean cancelAudioRecognize() {
        return end(true);
    }

    private boolean end(boolean cancel) {
        Session session;
        synchronized (this) {
            session = current;
            current = null;
        }
        if (session == null || !session.thread.isAlive()) {
            return false;
        }
        if (cancel) {
            session.cancelled = true;
        }
        session.stopRequested = true;
        if (Thread.currentThread() != session.thread) {
            try {
                session.thread.join(JOIN_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    private static final class Session implements Runnable {
        final AudioRecognizeRequest request;
        final AudioRecognizeResultListener resultListener;
        final AudioRecognizeStateListener stateListener;
        final AudioRecognizeConfiguration configuration;
        final Thread thread = new Thread(this, "aai-recognize");
        volatile boolean stopRequested;
        volatile boolean cancelled;

        Session(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener,
                AudioRecognizeStateListener stateListener, AudioRecognizeConfiguration configuration) {
            this.request = request;
            this.resultListener = resultListener;
            this.stateListener = stateListener;
            this.configuration = configuration;
            thread.setDaemon(true);
        }

        @Override
        public void run() {
            PcmAudioDataSource source = request != null ? request.getPcmAudioDataSource() : null;
            if (source == null) {
                fail(new ClientException(-1, "No PCM audio data source in the request"));
                return;
            }
            try {
                source.start();
            } catch (ClientException e) {
                fail(e);
                return;
            } catch (RuntimeException e) {
                fail(new ClientException(-1, "Audio data source failed to start: " + e));
                return;
            }
            if (stateListener != null) {
                stateListener.onStartRecord(request);
            }
            int max = source.maxLengthOnceRead() > 0 ? source.maxLengthOnceRead() : DEFAULT_READ_LENGTH;
            short[] buffer = new short[max];
            long lastVolume = 0;
            long lastVoice = now();
            long started = now();
            long samples = 0;
            StringBuilder all = new StringBuilder();
            int seq = 0;
            try {
                while (!stopRequested) {
                    int n = source.read(buffer, max);
                    if (n < 0) {
                        break;
                    }
                    // 16 kHz audio: a device source that answers at once is paced to real time.
                    samples += Math.max(n, 0);
                    long ahead = samples / SAMPLES_PER_MS - (now() - started);
                    if (ahead > 0) {
                        try {
                            Thread.sleep(ahead);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    String phrase;
                    while (!cancelled && (phrase = SPOKEN.poll()) != null) {
                        String id = "voice-" + seq;
                        long at = now() - started;
                        if (resultListener != null) {
                            resultListener.onSliceSuccess(request,
                                    new AudioRecognizeResult(phrase, id, at, at, "{\"text\":\"" + phrase + "\"}"), seq);
                            resultListener.onSegmentSuccess(request,
                                    new AudioRecognizeResult(phrase, id, at, at, "{\"text\":\"" + phrase + "\"}"), seq);
                        }
                        all.append(phrase);
                        seq++;
                        lastVoice = now();
                    }
                    long now = now();
                    if (n > 0) {
                        short[] chunk = Arrays.copyOf(buffer, n);
                        double db = loudness(chunk);
                        if (stateListener != null) {
                            stateListener.onNextAudioData(chunk, n);
                            stateListener.onVoiceDb((float) db);
                            if (now - lastVolume >= configuration.getMinVolumeCallbackTime()) {
                                stateListener.onVoiceVolume(request, (int) Math.min(100, db * 100 / 90));
                                lastVolume = now;
                            }
                        }
                        if (db >= VOICE_DB) {
                            lastVoice = now;
                        }
                    } else {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    if (configuration.isSilentDetectTimeOut()
                            && now - lastVoice >= configuration.getAudioFlowSilenceTimeOut()) {
                        if (stateListener != null) {
                            stateListener.onSilentDetectTimeOut();
                        }
                        break;
                    }
                }
            } finally {
                source.stop();
            }
            if (stateListener != null) {
                stateListener.onStopRecord(request);
            }
            // The session ends with all it recognised.
            if (!cancelled && resultListener != null) {
                resultListener.onSuccess(request, all.toString());
            }
        }

        private static long now() {
            return System.nanoTime() / 1_000_000;
        }

        private void fail(ClientException e) {
            if (resultListener != null && !cancelled) {
                resultListener.onFailure(request, e, null, null);
            }
        }

        /** 20·log10 of the RMS sample value: 0 for silence, about 90 at full scale. */
        private static double loudness(short[] samples) {
            double sum = 0;
            for (short s : samples) {
                sum += (double) s * s;
            }
            double rms = Math.sqrt(sum / samples.length);
            return rms < 1 ? 0 : 20 * Math.log10(rms);
        }
    }
}
