/*
 * Drives the AI assistant screen under Robolectric against the server that the Phone.WithServer
 * rule provides. open signs in, builds MainActivity, switches to the tools tab and follows the
 * "AI助理" entry through AiPaintingTest's tool and next helpers. answer then polls the chat adapter
 * until the reply stops changing. One test taps a sample question on page 0. The other checks the
 * private assistant's entertainment tab, searches for a tool, opens its chat and sends a message,
 * and finally checks that clicking the search box opens aggregate search.
 */
package com.quanera.twe.aiui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.Phone;
import com.quanera.twe.R;
import com.quanera.twe.aiui.adapter.rv.ChatMessageAdapter;
import com.quanera.twe.network.bean.ToolsBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import static com.quanera.twe.Phone.*;
import static com.quanera.twe.aiui.activity.AiPaintingTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The AI chat streams its answer; the private assistant's tabs and search open a tool's chat. */
@RunWith(RobolectricTestRunner.class)
public class AiAssistantTest {

    @Rule
    public final Phone.WithServer phone = new Phone.WithServer();

    /** The tools tab's "AI助理" opens the assistant screen. */
    private static AiAssistantActivity open() throws Exception {
        signIn("13800006666");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ai_painting_ll).performClick();
        // The cast holds only if the tapped entry starts AiAssistantActivity, because next builds
        // whatever class the started intent names. The 800 ms passes half before the intent is
        // read and in full after setup.
        return (AiAssistantActivity) next(main, tool(main, "AI助理"), 800);
    }

    /** The answer streamed into the chat once it has stopped growing. */
    private static String answer(View chat) throws Exception {
        // The adapter must hold exactly two items, the question at 0 and the reply at 1, because
        // the reply is read by position.
        ChatMessageAdapter messages = (ChatMessageAdapter) ((RecyclerView) chat.findViewById(R.id.message_rv)).getAdapter();
        assertEquals(2, messages.getItemCount());
        String before;
        // Polling stops after 15 seconds. Each pass reads the reply, settles for 500 ms and loops
        // while the reply is still "思考中..." or differs from a fresh read, so it returns once two
        // reads 500 ms apart match.
        long end = System.currentTimeMillis() + 15000;
        do {
            before = messages.getItem(1).getContent();
            settle(500);
        } while (System.currentTimeMillis() < end && (before.equals("思考中...") || !before.equals(messages.getItem(1).getContent())));
        return messages.getItem(1).getContent();
    }

    @Test
    public void aSampleQuestionGetsAStreamedAnswer() throws Exception {
        AiAssistantActivity assistant = open();
        View chat = page(assistant, 0);
        ViewGroup questions = chat.findViewById(R.id.question_ll);
        // Six sample questions are expected. Index 3 is the autumn essay prompt, so that text must
        // appear in the reply.
        assertEquals(6, questions.getChildCount());
        questions.getChildAt(3).performClick();                   // 写一篇关于秋天的文章
        String text = answer(chat);
        // The reply's full text is the assertion message, so a failure shows what actually
        // streamed in.
        assertTrue(text, text.contains("写一篇关于秋天的文章") && text.endsWith("的内容。"));
    }

    @Test
    public void privateAssistantTabsAndSearchOpenTheToolsChat() throws Exception {
        AiAssistantActivity assistant = open();
        View tools = page(assistant, 1);
        // Fragment tags follow "android:switcher:<pager id>:<position>". Page 1 of the outer
        // view_pager holds an inner viewpager, and the view of that pager's page 2 is itself the
        // RecyclerView.
        RecyclerView fun = (RecyclerView) assistant.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1")
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2").getView();
        assertEquals(3, fun.getAdapter().getItemCount());        // 娱乐助理 of the asset

        ((EditText) tools.findViewById(R.id.search_et)).setText("起名");
        assertEquals(View.VISIBLE, tools.findViewById(R.id.search_sort_rv).getVisibility());
        assertEquals(1, ((RecyclerView) tools.findViewById(R.id.search_sort_rv)).getAdapter().getItemCount());
        tapItem(tools, R.id.search_sort_rv, 0);
        Intent opened = shadowOf(assistant).getNextStartedActivity();
        assertEquals("起名大师", opened.getStringExtra("TITLE"));
        assertEquals(203, ((ToolsBean) opened.getSerializableExtra("TEXT")).id);
        // ChatActivity is built from the captured intent, so it receives the same TITLE and TEXT
        // extras the tool row set.
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        View chat = chatScreen.getSupportFragmentManager().findFragmentByTag("ChatFragment").getView();
        ((EditText) chat.findViewById(R.id.input_et)).setText("给我的咖啡店起个名字");
        chat.findViewById(R.id.send_tv).performClick();
        assertTrue(answer(chat).contains("给我的咖啡店起个名字"));

        // A click on the search box, as opposed to typing in it, opens AggregateSearchActivity.
        tools.findViewById(R.id.search_et).performClick();
        assertEquals(AggregateSearchActivity.class.getName(), shadowOf(assistant).getNextStartedActivity().getComponent().getClassName());
    }
}
