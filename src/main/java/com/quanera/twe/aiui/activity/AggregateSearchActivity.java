/*
 * Lists every private-assistant tool and narrows the list as the user types in the search box;
 * tapping a row opens ChatActivity for that tool under its title. The adapter holds the full tool
 * list loaded once in initView, each text change asks it to filter, and the click handler reads
 * the tapped row back from the same adapter.
 */
package com.quanera.twe.aiui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.R;
import com.quanera.twe.aiui.adapter.rv.ToolSortAdapter;
import com.quanera.twe.aiui.fragment.PrivateAssistantSortFragment;
import com.quanera.twe.network.bean.ToolsBean;

/**
 * Search over all private-assistant tools: the list narrows as the user types; a tool opens its
 * chat.
 */
public class AggregateSearchActivity extends BaseActivity {

    private ToolSortAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aggregate_search;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("搜索助理");
        RecyclerView recyclerView = findViewById(R.id.search_rv);
        EditText searchEt = findViewById(R.id.search_et);
        adapter = new ToolSortAdapter(this);
        // The full list is loaded once here; typing afterwards only filters it inside the adapter.
        adapter.setData(PrivateAssistantSortFragment.loadTools(this));
        adapter.setOnItemClickListener((parent, view, position) -> {
            ToolsBean tool = adapter.getItem(position);
            ChatActivity.start(this, tool.title, tool);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke with the trimmed text, so "  翻译 " and "翻译" filter alike,
                // and clearing the box passes the empty string.
                adapter.filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
