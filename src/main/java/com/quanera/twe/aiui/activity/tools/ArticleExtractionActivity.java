/*
 * Pulls the first http(s) address out of pasted text, downloads that page on a background thread,
 * and turns its HTML into plain text to copy. onExtractClick checks the link and, once
 * Utils.userTools grants use, shows a loading dialog and runs download then extractText through
 * TaskExecutor. onExtracted, back on the UI thread, dismisses the dialog and shows the text or a
 * failure toast. extractText and toPlain work on strings alone and touch no views.
 */
package com.quanera.twe.aiui.activity.tools;

import android.text.Html;
import android.widget.EditText;

import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.data.TaskExecutor;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import common.util.log.LogUtil;

/**
 * 文章提取: paste the link of an article (a share text is fine, its first http(s) address is
 * used); the page is fetched and its title and paragraphs become plain text to copy.
 */
public class ArticleExtractionActivity extends BaseActivity {

    /**
     * Matches one run of URL characters. \w here covers only ASCII letters, digits and underscore,
     * so a space or a Chinese character after the address ends the match.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("https?://[\\w\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");
    /**
     * (?is) makes the tags match in any case and lets . cross line breaks. Title and paragraph are
     * lazy, so each match stops at the nearest closing tag, while body is greedy and reaches the
     * last </body>.
     */
    private static final Pattern TITLE_PATTERN = Pattern.compile("(?is)<title[^>]*>(.*?)</title>");
    private static final Pattern PARAGRAPH_PATTERN = Pattern.compile("(?is)<p[^>]*>(.*?)</p>");
    private static final Pattern BODY_PATTERN = Pattern.compile("(?is)<body[^>]*>(.*)</body>");

    private EditText linkEt;
    private EditText resultEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_extraction;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("文章提取");
        linkEt = findViewById(R.id.link_et);
        resultEt = findViewById(R.id.result_et);
        findViewById(R.id.extract_tv).setOnClickListener(v -> onExtractClick());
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

    private void onExtractClick() {
        Matcher matcher = URL_PATTERN.matcher(linkEt.getText().toString());
        if (!matcher.find()) {
            showToast("请输入正确的文章链接");
            return;
        }
        // Only the first address found is used; any later ones in the text are ignored.
        String link = matcher.group();
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onGranted() {
                showLoading("提取中...");
                TaskExecutor.getInstance().execute(() -> {
                    // Stays null when the download throws, which onExtracted handles the same way
                    // as an empty result.
                    String text = null;
                    try {
                        text = extractText(download(link));
                    } catch (IOException e) {
                        LogUtil.e(e);
                    }
                    final String result = text;
                    // Views may only be touched on the UI thread, so the result is posted back
                    // there.
                    runOnUiThread(() -> onExtracted(result));
                });
            }
        });
    }

    private void onExtracted(String text) {
        dismissLoading();
        // The loading dialog is dismissed first; if the screen is already closing, the result is
        // then dropped.
        if (isFinishing()) {
            return;
        }
        if (StringUtil.isEmpty(text)) {
            showToast("提取失败，请检查链接");
            return;
        }
        resultEt.setText(text);
        Utils.toolUsedSuccessfully();
        showToast("提取成功");
    }

    /**
     * Reads the whole response into memory and decodes it as UTF-8 whatever charset the server
     * declares; an HTTP error status surfaces as an IOException from getInputStream.
     */
    private static String download(String link) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // Sends a mobile browser user agent instead of the default Java one.
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10)");
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs whether reading succeeds or throws, after the stream itself has been closed.
            connection.disconnect();
        }
    }

    /**
     * The page's title, then one line per paragraph; a page without paragraphs gives the text of
     * its body.
     */
    static String extractText(String html) {
        if (html == null) {
            return null;
        }
        // Script and style blocks are removed first, so their code never matches as paragraph or
        // body text; \1 makes each block end at a closing tag of the same name.
        html = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
        StringBuilder text = new StringBuilder();
        Matcher title = TITLE_PATTERN.matcher(html);
        if (title.find()) {
            // The blank line sets the title apart from the paragraphs that follow.
            text.append(toPlain(title.group(1))).append("\n\n");
        }
        Matcher paragraph = PARAGRAPH_PATTERN.matcher(html);
        boolean found = false;
        while (paragraph.find()) {
            String line = toPlain(paragraph.group(1));
            // Paragraphs that are empty after stripping, such as <p></p>, add nothing and do not
            // count as found.
            if (!line.isEmpty()) {
                text.append(line).append('\n');
                found = true;
            }
        }
        // Used only when no paragraph had text. It takes the body, or the whole page if there is
        // no body tag.
        if (!found) {
            Matcher body = BODY_PATTERN.matcher(html);
            // <br> and </div> are turned into line breaks before toPlain strips the remaining
            // tags.
            String plain = toPlain((body.find() ? body.group(1) : html).replaceAll("(?i)<br\\s*/?>|</div>", "\n"));
            text.append(plain);
        }
        // The trim drops the title's blank line when nothing follows it; a page with neither title
        // nor text gives "", which onExtracted reports as a failure.
        return text.toString().trim();
    }

    /**
     * Tags are removed before Html.fromHtml, so it only decodes entities: "a&amp;b <b>c</b>"
     * becomes "a&b c". Runs of spaces, tabs, form feeds, carriage returns and non-breaking spaces
     * then collapse to one space.
     */
    private static String toPlain(String fragment) {
        return Html.fromHtml(fragment.replaceAll("(?s)<[^>]+>", "")).toString().replaceAll("[ \\t\\x0B\\f\\r\\u00A0]+", " ").trim();
    }
}
