// Stand-in for com.arthenica.ffmpegkit (FFmpegKit, withdrawn; not served here): one run of Debian's
// `ffmpeg` program, with its output log, progress reports, exit code and state.
package com.arthenica.ffmpegkit;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpegSession {
    private static final AtomicLong ID_GENERATOR = new AtomicLong(1);
    private static final String PROGRAM = "ffmpeg";

    // Plain fields only, so the session serialises cleanly with Gson (callers log it that way);
    // the process and the callbacks are transient.
    private final long sessionId;
    private final String command;
    private final String[] arguments;
    private final long createTime;
    private long startTime;
    private long endTime;
    private volatile SessionState state = SessionState.CREATED;
    private volatile ReturnCode returnCode;
    private String failStackTrace;
    private final List<Log> logs = new ArrayList<>();
    private final List<Statistics> statistics = new ArrayList<>();

    private final transient FFmpegSessionCompleteCallback completeCallback;
    private final transient LogCallback logCallback;
    private final transient StatisticsCallback statisticsCallback;
    private transient Process process;
    private transient boolean cancelled;

    FFmpegSession(String command, FFmpegSessionCompleteCallback completeCallback,
                  LogCallback logCallback, StatisticsCallback statisticsCallback) {
        this.sessionId = ID_GENERATOR.getAndIncrement();
        this.command = command;
        this.arguments = FFmpegKit.parseArguments(command);
        this.createTime = System.currentTimeMillis();
        this.completeCallback = completeCallback;
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
    }

    /** Runs ffmpeg to the end on the calling thread, then calls the complete callback (if any). */
    void run() {
        startTime = System.currentTimeMillis();
        state = SessionState.RUNNING;
        try {
            List<String> cmd = new ArrayList<>();
            cmd.add(PROGRAM);
            // ffmpeg-kit runs ffmpeg as a library with no keyboard interaction; -nostdin does the same.
            cmd.add("-nostdin");
            cmd.addAll(Arrays.asList(arguments));
            ProcessBuilder builder = new ProcessBuilder(cmd).redirectErrorStream(true);
            synchronized (this) {
                if (cancelled) {
                    throw new InterruptedException("cancelled before start");
                }
                process = builder.start();
            }
            process.getOutputStream().close();
            readOutput(process);
            int exit = process.waitFor();
            returnCode = new ReturnCode(isCancelled() ? ReturnCode.CANCEL : exit);
            state = SessionState.COMPLETED;
        } catch (InterruptedException e) {
            destroyProcess();
            returnCode = new ReturnCode(ReturnCode.CANCEL);
            state = SessionState.COMPLETED;
        } catch (IOException | RuntimeException e) {
            destroyProcess();
            if (isCancelled()) {
                // Destroying the process closes its output under the reader.
                returnCode = new ReturnCode(ReturnCode.CANCEL);
                state = SessionState.COMPLETED;
            } else {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                failStackTrace = trace.toString();
                // ffmpeg-kit leaves the code null here; callers read getValue() on failure, so
                // give a plain non-zero code instead.
                returnCode = new ReturnCode(1);
                state = SessionState.FAILED;
            }
        } finally {
            endTime = System.currentTimeMillis();
            FFmpegKit.finished(this);
        }
        if (completeCallback != null) {
            try {
                completeCallback.apply(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** ffmpeg ends status lines with '\r' and other lines with '\n'; each becomes one log entry. */
    private void readOutput(Process p) throws IOException {
        try (Reader in = new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder line = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                for (int i = 0; i < n; i++) {
                    char c = buf[i];
                    if (c == '\n' || c == '\r') {
                        if (line.length() > 0) {
                            onLine(line.toString());
                            line.setLength(0);
                        }
                    } else {
                        line.append(c);
                    }
                }
            }
            if (line.length() > 0) {
                onLine(line.toString());
            }
        }
    }

    private void onLine(String text) {
        Log log = new Log(sessionId, text + "\n");
        synchronized (logs) {
            logs.add(log);
        }
        if (logCallback != null) {
            try {
                logCallback.apply(log);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Statistics s = Statistics.parse(sessionId, text);
        if (s != null) {
            synchronized (statistics) {
                statistics.add(s);
            }
            if (statisticsCallback != null) {
                try {
                    statisticsCallback.apply(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized void destroyProcess() {
        if (process != null) {
            process.destroy();
        }
    }

    private synchronized boolean isCancelled() {
        return cancelled;
    }

    /** Stops the running ffmpeg (SIGTERM; ffmpeg then exits with 255). */
    public void cancel() {
        synchronized (this) {
            cancelled = true;
        }
        destroyProcess();
    }

    public long getSessionId() {
        return sessionId;
    }

    public SessionState getState() {
        return state;
    }

    /** Null while the session has not ended. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** Why the session FAILED (ffmpeg could not be started); null otherwise. */
    public String getFailStackTrace() {
        return failStackTrace;
    }

    public String getAllLogsAsString() {
        StringBuilder sb = new StringBuilder();
        synchronized (logs) {
            for (Log log : logs) {
                sb.append(log.getMessage());
            }
        }
        return sb.toString();
    }

    /** All output ffmpeg printed during this session. */
    public String getOutput() {
        return getAllLogsAsString();
    }
}
