/*
 * Collects a story theme and a category chosen in a four-column grid, then hands both to
 * GalleryFilmConfirmationActivity as a ParamsInfos extra. initView fills the grid from
 * DataManager's story categories and wires the item taps and the generate button. onGenerateClick
 * rejects an empty theme. It builds the request and starts the next screen only inside the
 * ToolUseCallback's onGranted.
 */
package com.quanera.twe.aiui.activity.tools;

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
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;

/**
 * 故事创作: pick a story category and give a theme; the story is written by streaming on
 * GalleryFilmConfirmationActivity ("AI写文案", where submit copies the whole text).
 */
public class AICopyWritingActivity extends BaseActivity {

    /**
     * Holds the category selection; the request reads the selected item only when generate is
     * pressed.
     */
    private TemplateAdapter categoryAdapter;
    private EditText themeEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_copy_writing;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("故事创作");
        UmengUtil.enterEvent("工具页", "故事创作");
        themeEt = findViewById(R.id.theme_et);
        RecyclerView categoryRv = findViewById(R.id.category_rv);
        categoryAdapter = new TemplateAdapter();
        categoryAdapter.setList(DataManager.getInstance().getStoryCategories());
        // A tap only moves the adapter's selected position, so the last tapped category is the one
        // used.
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> categoryAdapter.setSelectedPosition(position));
        categoryRv.setLayoutManager(new GridLayoutManager(this, 4));
        categoryRv.setAdapter(categoryAdapter);
        findViewById(R.id.generate_tv).setOnClickListener(v -> onGenerateClick());
    }

    private void onGenerateClick() {
        // The theme is trimmed, so a theme of only spaces counts as empty and is refused with a
        // toast.
        String theme = themeEt.getText().toString().trim();
        if (StringUtil.isEmpty(theme)) {
            showToast("请输入故事主题");
            return;
        }
        // Nothing is built or started until Utils.userTools calls onGranted; if it never does, the
        // screen stays as it is.
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onGranted() {
                TextBean category = categoryAdapter.getSelectedItem();
                ParamsInfos infos = new ParamsInfos();
                infos.content = theme;
                // The category's id is its writing prompt.
                infos.promptId = String.valueOf(category.id);
                // The list is ordered: the category title first, then the theme. A category titled
                // X with theme Y gives [X, Y], and the theme is also sent as content.
                ArrayList<String> conditions = new ArrayList<>();
                conditions.add(category.title);
                conditions.add(theme);
                infos.conditions = conditions;
                Intent intent = new Intent(AICopyWritingActivity.this, GalleryFilmConfirmationActivity.class);
                intent.putExtra("key", "1038");
                intent.putExtra("key_index", infos);
                intent.putExtra("key_type", GalleryFilmConfirmationActivity.TYPE_AI_COPYWRITING);
                startActivity(intent);
                // Reported only on the granted path, after the next screen has been started.
                Utils.toolUsedSuccessfully();
            }
        });
    }
}
