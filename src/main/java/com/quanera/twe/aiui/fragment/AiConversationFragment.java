/*
 * Shows one ChatFragment in the R.id.content_fl container and gives it a ToolsBean parsed from a
 * built-in JSON default. onCreateView inflates the layout and binds views, then initChatFragment
 * runs. initChatFragment reuses a child fragment tagged "ChatFragment" if the child fragment
 * manager already holds one, creates one otherwise, and commits a replace with that same tag.
 */
package com.quanera.twe.aiui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.quanera.twe.R;
import com.quanera.twe.network.bean.ToolsBean;
import com.quanera.twe.utils.GsonUtils;

public class AiConversationFragment extends Fragment  {
    ToolsBean toolsBean;
    private ChatFragment chatFragment;
    /**
     * Default ToolsBean content: a greeting title, a description and six sample questions with ids
     * 1 to 6, and type -1 at the top level.
     */
    private final String defaultJson =
            "{\"desc\":\"你现在需要做些什么呢? 可以尝试这样问我\",\"hotType\":true,\"name\":\"AI智能对话\",\"orderNum\":0,\"questionList\":[{\"hotType\":false,\"orderNum\":0,\"content\":\"给5岁的小朋友解释打雷下雨现象\",\"id\":1,\"imgId\":0,\"imgId2\":0,\"selected\":false,\"type\":0},{\"hotType\":false,\"orderNum\":0,\"content\":\"写一篇《孤注一掷》电影的解说\",\"id\":2,\"imgId\":0,\"imgId2\":0,\"selected\":false,\"type\":0},{\"hotType\":false,\"orderNum\":0,\"content\":\"大学生写简历有哪些思路建议和注意事项\",\"id\":3,\"imgId\":0,\"imgId2\":0,\"selected\":false,\"type\":0},{\"hotType\":false,\"orderNum\":0,\"content\":\"写一篇关于秋天的文章\",\"id\":4,\"imgId\":0,\"imgId2\":0,\"selected\":false,\"type\":0},{\"hotType\":false,\"orderNum\":0,\"content\":\"请给我一份上海旅游攻略\",\"id\":5,\"imgId\":0,\"imgId2\":0,\"selected\":false,\"type\":0},{\"hotType\":false,\"orderNum\":0,\"content\":\"请帮我翻译[天行健，君子以自强不息]\",\"id\":6,\"imgId\":0,\"imgId2\":0,\"selected\":false,\"type\":0}],\"subName\":\"多角度提问，触发深度思考\",\"firstContent\":\"\",\"id\":0,\"imgId\":0,\"imgId2\":0,\"selected\":false,\"title\":\"你好\",\"type\":-1}";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout params on the layout's root are not applied, and the view
        // is not attached here; the Fragment framework attaches it.
        View rootView = inflater.inflate(R.layout.fragment_ai_conversation_tab, null);
        ButterKnife.bind(this, rootView);
        initChatFragment();
        return rootView;
    }

    private void initChatFragment() {
        // This parse runs on every view creation, even when an existing ChatFragment is reused
        // below, and then the new toolsBean never reaches that fragment.
        toolsBean = GsonUtils.jsonToBean(defaultJson, ToolsBean.class);
        FragmentManager manager = getChildFragmentManager();
        // After recreation the child fragment manager restores its children, so looking one up by
        // tag keeps a second ChatFragment from being created.
        chatFragment = (ChatFragment) manager.findFragmentByTag("ChatFragment");
        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance("", "", toolsBean);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // Replacing with the same tag leaves only one fragment in the container, which the next
        // findFragmentByTag lookup finds again.
        transaction.replace(R.id.content_fl, chatFragment, "ChatFragment");
        transaction.commit();
    }

}
