/*
 * Builds one text field per label from the "creaters" extra, or a single "主题" field when that
 * extra is missing or empty. generate() requires every field to be filled and collects the trimmed
 * texts in label order as the prompt's conditions. After the Utils.userTools check, it launches
 * GalleryFilmConfirmationActivity. A RESULT_OK from that screen is relayed unchanged to this
 * screen's caller and this screen closes. Any other result code leaves it open.
 */
package com.quanera.twe.aiui.activity.main;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.viewbinding.ActivityCreate2Binding;

import java.util.ArrayList;
import java.util.List;

/**
 * AI copy writing for one writing category. Extras: "title", "promptId", "creaters" (the labels of
 * the fields the user fills in), "from" (the caller's copy type; without it the result is for
 * copying). The filled-in fields go to GalleryFilmConfirmationActivity as the prompt's
 * conditions; a text it hands back is passed on to this screen's caller under "key".
 */
public class Create2Activity extends BaseVBActivity<ActivityCreate2Binding> {

    /**
     * Same order as the labels, and so the same order as the conditions sent.
     */
    private final List<EditText> fields = new ArrayList<>();
    private String promptId;
    private String from;
    private ActivityResultLauncher<Intent> confirmLauncher;

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.getRoot());
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        getBinding().titleBar.titleText.setText(StringUtil.isEmpty(title) ? "AI写文案" : title);
        promptId = intent.getStringExtra("promptId");
        from = intent.getStringExtra("from");
        // Expects the extra to hold a List<String>. A different type would fail on the cast or
        // when a label is read.
        List<String> creaters = (List<String>) intent.getSerializableExtra("creaters");
        if (creaters == null || creaters.isEmpty()) {
            creaters = new ArrayList<>();
            creaters.add("主题");
        }
        for (String label : creaters) {
            EditText field = new EditText(this);
            field.setHint(label);
            // Fields are added at run time, one full-width row per label, inside fieldsLl.
            getBinding().fieldsLl.addView(field, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            fields.add(field);
        }
        confirmLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                // Hands the confirmation screen's data Intent to this screen's caller as it came.
                setResult(RESULT_OK, result.getData());
                finish();
            }
        });
        getBinding().generateTv.setOnClickListener(v -> generate());
    }

    private void generate() {
        ArrayList<String> conditions = new ArrayList<>();
        // Stops at the first blank field and names it by its hint. With labels [主题, 关键词] and the
        // second left blank, the toast reads "请输入关键词" and nothing is sent.
        for (EditText field : fields) {
            String text = field.getText().toString().trim();
            if (StringUtil.isEmpty(text)) {
                showToast("请输入" + field.getHint());
                return;
            }
            conditions.add(text);
        }
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onGranted() {
                ParamsInfos infos = new ParamsInfos();
                // Content stays empty: everything the user typed goes in as conditions.
                infos.content = "";
                infos.promptId = promptId;
                infos.conditions = conditions;
                Intent intent = new Intent(Create2Activity.this, GalleryFilmConfirmationActivity.class);
                intent.putExtra("key", "1038");
                intent.putExtra("key_index", infos);
                // Without a "from" extra, the result is marked TYPE_AI_COPYWRITING. Otherwise the
                // caller's type is passed through.
                intent.putExtra("key_type", StringUtil.isEmpty(from)
                        ? GalleryFilmConfirmationActivity.TYPE_AI_COPYWRITING : from);
                confirmLauncher.launch(intent);
                // Called right after launching, before any result comes back.
                Utils.toolUsedSuccessfully();
            }
        });
    }
}
