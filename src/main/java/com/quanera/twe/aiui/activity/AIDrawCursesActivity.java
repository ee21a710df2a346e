package com.quanera.twe.aiui.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.quanera.twe.R;
import com.quanera.twe.utils.StringUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The prompt ("咒语") generator of AI drawing: a subject typed by the user plus tapped style,
 * scene and quality words become one description, returned to the drawing screen with result code
 * 1 and extra "TEXT".
 */
public class AIDrawCursesActivity extends BaseActivity {

    /** Word groups offered as chips: style, light and scene, quality. */
    private static final String[][] WORDS = {
            {"国风", "水墨", "赛博朋克", "油画", "水彩", "3D卡通", "二次元", "写实摄影"},
            {"清晨", "黄昏", "夜景", "雪景", "春日花海", "霓虹灯光", "柔和光线", "逆光"},
            {"高清", "细节丰富", "大师作品", "电影质感", "8K", "构图精美"},
    };

    private final Set<String> chosen = new LinkedHashSet<>();
    private EditText subjectEt;
    private TextView previewTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_draw_curses;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("咒语生成器");
        subjectEt = findViewById(R.id.subject_et);
        previewTv = findViewById(R.id.preview_tv);
        FlexboxLayout wordsLayout = findViewById(R.id.words_fl);
        for (String[] group : WORDS) {
            for (String word : group) {
                TextView chip = (TextView) getLayoutInflater().inflate(R.layout.item_curse_word, wordsLayout, false);
                chip.setText(word);
                chip.setOnClickListener(v -> {
                    if (!chosen.remove(word)) {
                        chosen.add(word);
                    }
                    v.setSelected(chosen.contains(word));
                    updatePreview();
                });
                wordsLayout.addView(chip);
            }
        }
        subjectEt.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePreview();
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        findViewById(R.id.use_tv).setOnClickListener(v -> {
            String text = buildText();
            if (StringUtil.isEmpty(text)) {
                showToast("请输入画面主体或选择关键词");
                return;
            }
            Intent data = new Intent();
            data.putExtra("TEXT", text);
            setResult(1, data);
            finish();
        });
    }

    /** Subject first, then the chosen words in the order tapped, joined by "，". */
    private String buildText() {
        StringBuilder text = new StringBuilder(subjectEt.getText().toString().trim());
        for (String word : chosen) {
            if (text.length() > 0) {
                text.append("，");
            }
            text.append(word);
        }
        return text.toString();
    }

    private void updatePreview() {
        previewTv.setText(buildText());
    }
}
