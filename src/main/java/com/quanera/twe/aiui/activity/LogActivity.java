package com.quanera.twe.aiui.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.R;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The run log viewer (opened from About): the daily files LogUtils writes under the log folder,
 * newest day first, which the user can copy (e.g. for customer service) or clear.
 */
public class LogActivity extends BaseActivity {

    /** Only the end of a long day's file is shown. */
    private static final int MAX_BYTES_PER_FILE = 64 * 1024;

    TextView mLogTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log;
    }

    @Override
    protected void initView() {
        LinearLayout rootLl = findViewById(R.id.m_root_ll);
        Utils.setStatusBar(this, rootLl);
        setTitleText("运行日志");
        mLogTv = findViewById(R.id.m_log_tv);
        findViewById(R.id.m_copy_tv).setOnClickListener(v -> {
            ClipboardHelper.getInstance().copyText(this, mLogTv.getText().toString());
            ToastUtils.show(this, "日志已复制");
        });
        findViewById(R.id.m_clear_tv).setOnClickListener(v -> {
            FileUtil.delAllFile(CommonConfig.getLogPath());
            showLogs();
            ToastUtils.show(this, "日志已清空");
        });
        showLogs();
    }

    private void showLogs() {
        File[] files = new File(CommonConfig.getLogPath()).listFiles((dir, name) -> name.endsWith(".txt"));
        if (files == null || files.length == 0) {
            mLogTv.setText("暂无日志");
            return;
        }
        // The names carry the day (log_yyyyMMdd.txt), so reverse name order is newest first.
        Arrays.sort(files, (a, b) -> b.getName().compareTo(a.getName()));
        StringBuilder text = new StringBuilder();
        for (File file : files) {
            text.append("==== ").append(file.getName()).append(" ====\n");
            text.append(readTail(file)).append('\n');
        }
        mLogTv.setText(text);
    }

    private static String readTail(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long start = Math.max(0, in.length() - MAX_BYTES_PER_FILE);
            byte[] bytes = new byte[(int) (in.length() - start)];
            in.seek(start);
            in.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "读取失败: " + e.getMessage();
        }
    }
}
