/*
 * Builds a video-script request from a typed topic and a template picked in a three-column grid,
 * then opens GalleryFilmConfirmationActivity with it. The story screen sends a category-specific
 * prompt with content and an ordered list. This screen instead always uses PROMPT_VIDEO_SCRIPT and
 * passes its inputs as named slots in conditionsMap. The request is put together only when
 * Utils.userTools calls back onGranted.
 */
package com.quanera.twe.aiui.activity.tools;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.activity.main.GalleryFilmConfirmationActivity;
import com.quanera.twe.aiui.adapter.rv.TemplateAdapter;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;

import java.util.HashMap;

/**
 * AI脚本: pick a script template (影视解说, 情感语录 …) and give a topic; the video script is written
 * on GalleryFilmConfirmationActivity ("视频脚本", whose submit turns it into a video).
 */
public class AIScriptActivity extends BaseActivity {

    /** The video-script prompt, as the year-end script screen uses it. */
    private static final String PROMPT_VIDEO_SCRIPT = "11392";

    private TemplateAdapter templateAdapter;
    private EditText topicEt;

    /**
     * Static entry point so callers need not build the intent; no extras are passed, and the
     * template list comes from DataManager.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AIScriptActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_script;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("AI脚本");
        topicEt = findViewById(R.id.topic_et);
        RecyclerView templateRv = findViewById(R.id.template_rv);
        templateAdapter = new TemplateAdapter();
        templateAdapter.setList(DataManager.getInstance().getScriptTemplates());
        // The chosen template lives only in the adapter's selected position; the activity stores
        // no copy.
        templateAdapter.setOnItemClickListener((adapter, view, position) -> templateAdapter.setSelectedPosition(position));
        templateRv.setLayoutManager(new GridLayoutManager(this, 3));
        templateRv.setAdapter(templateAdapter);
        findViewById(R.id.generate_tv).setOnClickListener(v -> onGenerateClick());
    }

    private void onGenerateClick() {
        String topic = topicEt.getText().toString().trim();
        // The topic is trimmed, so whitespace alone is refused before any tool check.
        if (StringUtil.isEmpty(topic)) {
            showToast("请输入主题");
            return;
        }
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onGranted() {
                TextBean template = templateAdapter.getSelectedItem();
                ParamsInfos infos = new ParamsInfos();
                // Content stays empty; the topic and template reach the prompt through the
                // parameter slots instead.
                infos.content = "";
                infos.promptId = PROMPT_VIDEO_SCRIPT;
                // The keys are the prompt's slots. parameter1 is the topic, parameter2 the
                // template's title, and parameter3 is sent empty. For example, topic T with
                // template title S gives {parameter1=T, parameter2=S, parameter3=""}.
                HashMap<String, String> conditionsMap = new HashMap<>();
                conditionsMap.put("parameter1", topic);
                conditionsMap.put("parameter2", template.title);
                conditionsMap.put("parameter3", "");
                infos.conditionsMap = conditionsMap;
                Intent intent = new Intent(AIScriptActivity.this, GalleryFilmConfirmationActivity.class);
                intent.putExtra("key", "1038");
                intent.putExtra("key_index", infos);
                intent.putExtra("key_type", "视频脚本");
                startActivity(intent);
                // Reported only after the script screen has been started.
                Utils.toolUsedSuccessfully();
            }
        });
    }
}
