/*
 * Shows one tab of assistant tools as a vertical list in which each tap opens a chat with that
 * tool. newInstance stores the tab index under "key". Each view creation reloads the whole tool
 * list through loadTools and keeps the tools whose category matches the tab. Tab 0, or any index
 * outside CATEGORIES, keeps all of them. loadTools is public and static, so the same filtered list
 * can be read without a fragment.
 */
package com.quanera.twe.aiui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.ChatActivity;
import com.quanera.twe.aiui.adapter.rv.ToolSortAdapter;
import com.quanera.twe.network.bean.ToolsBean;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the private assistant: the tools of one category from the asset sort_assistant.data
 * (tab 0 all of them), each opening a chat.
 */
public class PrivateAssistantSortFragment extends BaseFragment {

    /** Tab index to the category a tool names in its "text" field; index 0 shows every tool. */
    static final String[] CATEGORIES = {"", "工作助理", "娱乐助理", "学习助理"};

    /**
     * The index picks an entry of CATEGORIES and is read back in onCreateView.
     */
    public static PrivateAssistantSortFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("key", index);
        PrivateAssistantSortFragment fragment = new PrivateAssistantSortFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The assistant tools from the asset; on channel "jlad" without "医疗顾问". */
    public static List<ToolsBean> loadTools(android.content.Context context) {
        List<ToolsBean> tools = GsonUtils.jsonToList(FileUtil.readJson(context, "sort_assistant.data"), ToolsBean.class);
        // When the asset cannot be parsed into a list, an empty list is returned, so callers can
        // iterate without a null check.
        if (tools == null) {
            return new ArrayList<>();
        }
        // Only the first tool titled 医疗顾问 is removed; the break ends the loop right after the
        // removal, so the shifted indices are never walked.
        if ("jlad".equals(Utils.getAppChannel())) {
            for (int index = 0; index < tools.size(); index++) {
                if ("医疗顾问".equals(tools.get(index).title)) {
                    tools.remove(index);
                    break;
                }
            }
        }
        return tools;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must itself be a RecyclerView for this cast to hold.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_private_assistant_sort, container, false);
        // No arguments means tab 0, so every tool is shown.
        int index = getArguments() == null ? 0 : getArguments().getInt("key");
        List<ToolsBean> tools = new ArrayList<>();
        for (ToolsBean tool : loadTools(requireContext())) {
            // Index 2 keeps tools whose text is 娱乐助理; a negative index, or 4 and above, takes the
            // first branch and keeps every tool, while a tool with null text is kept only on such
            // tabs and tab 0.
            if (index <= 0 || index >= CATEGORIES.length || CATEGORIES[index].equals(tool.text)) {
                tools.add(tool);
            }
        }
        ToolSortAdapter adapter = new ToolSortAdapter(requireActivity());
        adapter.setData(tools);
        adapter.setOnItemClickListener((parent, view, position) -> {
            ToolsBean tool = adapter.getItem(position);
            // The tool's title also serves as the chat screen's title.
            ChatActivity.start(requireActivity(), tool.title, tool);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
