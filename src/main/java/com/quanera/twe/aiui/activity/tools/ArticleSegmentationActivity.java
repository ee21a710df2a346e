/*
 * Splits pasted text into sentences and packs them into paragraphs of at most PARAGRAPH_LENGTH
 * characters, unless one sentence alone is longer, joined by blank lines for copying. initView
 * keeps a live character count and wires the segment and copy buttons. onSegmentClick refuses
 * blank input and, inside Utils.userTools' onGranted, calls segment and shows the result with its
 * paragraph count. segment and addSentence share one StringBuilder, which addSentence empties
 * after every flush.
 */
package com.quanera.twe.aiui.activity.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章内容分段: splits a pasted article into sentences and groups them into paragraphs of about
 * {@link #PARAGRAPH_LENGTH} characters, ready to copy.
 */
public class ArticleSegmentationActivity extends BaseActivity {

    static final int PARAGRAPH_LENGTH = 120;
    /**
     * Used here only in the counter text; this code does not cut the input to this length.
     */
    private static final int MAX_LENGTH = 5000;

    private EditText inputEt;
    private EditText resultEt;
    private TextView sizeTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_segmentation;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("文章内容分段");
        inputEt = findViewById(R.id.input_et);
        resultEt = findViewById(R.id.result_et);
        sizeTv = findViewById(R.id.size_tv);
        sizeTv.setText("0/" + MAX_LENGTH);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s.length() counts UTF-16 chars, so an emoji outside the Basic Multilingual Plane
                // counts as 2.
                sizeTv.setText(s.length() + "/" + MAX_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.segment_tv).setOnClickListener(v -> onSegmentClick());
        findViewById(R.id.copy_tv).setOnClickListener(v -> {
            String text = resultEt.getText().toString();
            if (StringUtil.isEmpty(text)) {
                showToast("暂无可复制的内容");
                return;
            }
            ClipboardHelper.getInstance().copyText(this, text);
            showToast("复制成功");
        });
    }

    private void onSegmentClick() {
        String text = inputEt.getText().toString();
        // The blank check uses trimmed text, but the untrimmed text is segmented; segment trims
        // each sentence itself.
        if (StringUtil.isEmpty(text.trim())) {
            showToast("请输入文章内容");
            return;
        }
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onGranted() {
                List<String> paragraphs = segment(text, PARAGRAPH_LENGTH);
                // Paragraphs are separated by one blank line.
                resultEt.setText(String.join("\n\n", paragraphs));
                Utils.toolUsedSuccessfully();
                showToast("已分为" + paragraphs.size() + "段");
            }
        });
    }

    /**
     * Sentences end at 。！？!?；; and at line breaks; a paragraph takes whole sentences until it
     * would pass maxLength (a longer sentence stands alone).
     */
    static List<String> segment(String text, int maxLength) {
        List<String> sentences = new ArrayList<>();
        StringBuilder sentence = new StringBuilder();
        // Runs of spaces, tabs and ideographic spaces become one space; line breaks are left for
        // the loop, where they end sentences.
        String flat = text.replaceAll("[ \\t\\u3000]+", " ");
        for (int i = 0; i < flat.length(); i++) {
            char c = flat.charAt(i);
            // A line break ends the current sentence even without punctuation and is not kept;
            // "\r\n" flushes twice, the second time on an empty builder, which adds nothing.
            if (c == '\n' || c == '\r') {
                addSentence(sentences, sentence);
                continue;
            }
            sentence.append(c);
            // The ASCII full stop is not an ender, so "3.5" or an English sentence ending in "."
            // is never split there.
            boolean end = "。！？!?；;".indexOf(c) >= 0;
            // Closing quotes and brackets stay with the sentence they close.
            while (end && i + 1 < flat.length() && "”’」』)）\"".indexOf(flat.charAt(i + 1)) >= 0) {
                // Each swallowed closer advances i, so the outer loop skips it. 他说：“好。”再见 gives
                // the sentence 他说：“好。” and then 再见.
                sentence.append(flat.charAt(++i));
            }
            if (end) {
                addSentence(sentences, sentence);
            }
        }
        // Flushes the last sentence, which may have no ender.
        addSentence(sentences, sentence);

        List<String> paragraphs = new ArrayList<>();
        StringBuilder paragraph = new StringBuilder();
        for (String s : sentences) {
            // Checked only when the paragraph already holds a sentence, so an overlong sentence
            // starts a paragraph of its own. With maxLength 120, sentences of 50, 60 and 30 chars
            // give one paragraph of 110 (110+30 = 140 > 120), then 30 alone.
            if (paragraph.length() > 0 && paragraph.length() + s.length() > maxLength) {
                paragraphs.add(paragraph.toString());
                paragraph.setLength(0);
            }
            // Sentences are joined with nothing between them.
            paragraph.append(s);
        }
        if (paragraph.length() > 0) {
            paragraphs.add(paragraph.toString());
        }
        return paragraphs;
    }

    /**
     * Trims the sentence, drops it if empty and always resets the builder, so repeated enders or
     * blank lines add nothing.
     */
    private static void addSentence(List<String> sentences, StringBuilder sentence) {
        String s = sentence.toString().trim();
        if (!s.isEmpty()) {
            sentences.add(s);
        }
        sentence.setLength(0);
    }
}
