package com.quanera.twe.aiui.activity;

import android.widget.TextView;

import com.quanera.twe.R;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.db.DBManager;
import com.quanera.twe.db.entity.AdvancedOriginalEntity;
import com.quanera.twe.utils.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One saved text result of the history list, opened by its row id ("KEY_SHOW_HISTORY_RECORD"):
 * shows the text and when it was saved, and copies or exports it.
 */
public class ShowHistoryRecordsActivity extends BaseActivity {

    public static final String KEY_SHOW_HISTORY_RECORD = "KEY_SHOW_HISTORY_RECORD";

    private TextView contentTv;
    private TextView timeTv;
    private AdvancedOriginalEntity record;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_history_records;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("记录详情");
        contentTv = findViewById(R.id.content_tv);
        timeTv = findViewById(R.id.time_tv);
        long id = getIntent().getLongExtra(KEY_SHOW_HISTORY_RECORD, -1);
        // The history list is small (one row per saved result), so the row is found in it.
        DBManager.getInstance().getRecordsPage(0, Integer.MAX_VALUE).observe(this, records -> {
            record = null;
            for (AdvancedOriginalEntity entity : records) {
                if (entity.id == id) {
                    record = entity;
                    break;
                }
            }
            if (record == null) {
                showToast("记录不存在");
                finish();
                return;
            }
            contentTv.setText(record.content);
            timeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(record.time)));
        });
        findViewById(R.id.copy_tv).setOnClickListener(v -> {
            if (record != null) {
                ClipboardHelper.getInstance().copyText(this, record.content);
                showToast("复制成功");
            }
        });
        findViewById(R.id.export_tv).setOnClickListener(v -> {
            if (record != null) {
                FileUtil.exportTxt(record.content, this);
            }
        });
    }
}
