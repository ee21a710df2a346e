/*
 * Builds a chat page from the arguments given to newInstance. send handles questions from the
 * sample list, the input box or the initial text: it adds a user line and a placeholder assistant
 * line, keeps the placeholder in answering, and starts ChatManager's stream. The listener posts
 * each callback and updates that line through appendAnswer and showAnswer until an end, error,
 * rejection or sensitive-content callback clears answering. While answering is set, send refuses
 * new questions. onDestroyView cancels the stream and nulls messageRv, so showAnswer ignores late
 * callbacks.
 */
package com.quanera.twe.aiui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.R;
import com.quanera.twe.aiui.adapter.rv.ChatMessageAdapter;
import com.quanera.twe.chat.ChatManager;
import com.quanera.twe.chat.listener.StreamChatListener;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.network.bean.StreamChatStrInfo;
import com.quanera.twe.network.bean.StreamInfo;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.network.bean.ToolsBean;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;

import java.util.List;

/**
 * A conversation with one AI assistant tool: its greeting and sample questions on top, the
 * exchanged lines below, and an input row. Each question goes out through the streamed chat of
 * ChatManager (promptId = the tool's id) and the answer grows in place as chunks arrive.
 */
public class ChatFragment extends BaseFragment {

    private ToolsBean toolsBean;
    private RecyclerView messageRv;
    private EditText inputEt;
    private ChatMessageAdapter adapter;
    /**
     * The assistant line being filled. Non-null means a reply is in progress, and send refuses new
     * questions until it is cleared.
     */
    private StreamInfo answering;
    /**
     * Reset on each send and set by the first chunk, so that chunk replaces the placeholder
     * instead of being added to it.
     */
    private boolean answerStarted;

    /**
     * @param title  the tool's name, shown above its greeting (the tool's own title when empty)
     * @param text   a first question to send at once (none when empty)
     * @param tool   the assistant tool to talk to
     */
    public static ChatFragment newInstance(String title, String text, ToolsBean tool) {
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("TEXT", text);
        args.putSerializable("key", tool);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        Bundle args = getArguments();
        String title = args == null ? null : args.getString("TITLE");
        String text = args == null ? null : args.getString("TEXT");
        // A missing tool leaves the header and sample list empty, and promptId becomes "0".
        toolsBean = args == null ? null : (ToolsBean) args.getSerializable("key");

        TextView titleTv = view.findViewById(R.id.chat_title_tv);
        TextView descTv = view.findViewById(R.id.chat_desc_tv);
        LinearLayout questionLl = view.findViewById(R.id.question_ll);
        messageRv = view.findViewById(R.id.message_rv);
        inputEt = view.findViewById(R.id.input_et);

        if (toolsBean != null) {
            // The title comes from the argument when it is non-empty, otherwise the tool's title,
            // otherwise its name.
            titleTv.setText(StringUtil.isEmpty(title) ? (toolsBean.title != null ? toolsBean.title : toolsBean.name) : title);
            descTv.setText(toolsBean.desc == null ? "" : toolsBean.desc);
            if (toolsBean.questionList != null) {
                for (TextBean question : toolsBean.questionList) {
                    TextView questionTv = (TextView) inflater.inflate(R.layout.item_chat_question, questionLl, false);
                    questionTv.setText(question.content);
                    // Sample questions are sent as they are and leave the input box untouched.
                    questionTv.setOnClickListener(v -> send(question.content));
                    questionLl.addView(questionTv);
                }
            }
        }
        adapter = new ChatMessageAdapter();
        messageRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        messageRv.setAdapter(adapter);
        view.findViewById(R.id.send_tv).setOnClickListener(v -> {
            String question = inputEt.getText().toString().trim();
            if (StringUtil.isEmpty(question)) {
                showToast("请输入您的问题");
                return;
            }
            // The box is cleared only if the question went out, so a refused question stays in it
            // for another try.
            if (send(question)) {
                inputEt.setText("");
            }
        });
        if (StringUtil.isNotEmpty(text)) {
            // Deferred with post, so the first question is sent after onCreateView has returned
            // and the list is in place.
            messageRv.post(() -> send(text));
        }
        return view;
    }

    /** Sends one question; false when it could not go out (not logged in, or an answer is still coming). */
    private boolean send(String question) {
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(requireActivity());
            return false;
        }
        if (answering != null) {
            showToast("思考中，请稍后尝试");
            return false;
        }
        StreamInfo ask = new StreamInfo("user");
        ask.setContent(question);
        adapter.addData(ask);
        answerStarted = false;
        answering = new StreamInfo("assistant");
        answering.setContent("思考中...");
        adapter.addData(answering);
        scrollToEnd();

        ParamsInfos params = new ParamsInfos();
        params.content = question;
        params.promptId = toolsBean == null ? "0" : String.valueOf(toolsBean.id);
        ChatManager.getInstance().streamChat(params, listener);
        return true;
    }

    private void showAnswer(String text, boolean finished) {
        // Ignored once the view is gone (messageRv null) or after the reply has been finished.
        if (answering == null || messageRv == null) {
            return;
        }
        answering.setContent(text);
        // Finds the line by its object, so the placeholder is updated where it sits even after
        // other lines were added.
        adapter.notifyItemChanged(adapter.getItemPosition(answering));
        scrollToEnd();
        // Finishing releases the lock, so the next send can go out.
        if (finished) {
            answering = null;
        }
    }

    /** Adds one streamed piece to the answer; the first piece replaces the "thinking" text. */
    private void appendAnswer(String piece) {
        if (answering == null || piece == null) {
            return;
        }
        // Example: placeholder shown, then chunks "Hel" and "lo" arrive; the first shows "Hel" and
        // the second shows "Hello".
        String text = answerStarted ? answering.getContent() + piece : piece;
        answerStarted = true;
        showAnswer(text, false);
    }

    private void scrollToEnd() {
        if (adapter.getItemCount() > 0) {
            messageRv.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * One listener serves every question. It writes to whichever line answering holds at that
     * moment.
     */
    private final StreamChatListener listener = new StreamChatListener() {
        @Override
        public void onStreamChunk(HttpClient.Call call, String category, String sessionId, String message) {
            post(() -> {
                StreamChatStrInfo info = GsonUtils.jsonToBean(message, StreamChatStrInfo.class);
                if (info == null) {
                    return;
                }
                // Code 200 carries a normal chunk. Any other code cancels the call and ends the
                // reply with the server message, or with a fixed text when the message is empty.
                if (info.code == 200) {
                    appendAnswer(info.getChatInfo());
                } else {
                    call.cancel();
                    showAnswer(StringUtil.isEmpty(info.message) ? "服务器错误，请修改后重试!" : info.message, true);
                    // The VIP page opens only for this exact message and only for a user who is
                    // not VIP.
                    if ("次数已用完".equals(info.message) && !VipManager2.getInstance().isVip()) {
                        Utils.goVipCenter(requireActivity(), 0);
                    }
                }
            });
        }

        @Override
        public void onStreamStart() {
        }

        @Override
        public void onStreamSensitive(String code, List<String> words, String content) {
            // The filtered content replaces the whole reply and ends it.
            post(() -> showAnswer(content, true));
        }

        @Override
        public void onStreamError() {
            post(() -> {
                // If the placeholder is still showing, nothing has arrived, so it is replaced by
                // an error text. Otherwise the partial answer stays and only the lock is released.
                if (answering != null && "思考中...".equals(answering.getContent())) {
                    showAnswer("网络异常，请稍后重试", true);
                } else {
                    answering = null;
                }
            });
        }

        @Override
        public void onStreamEnd() {
            // On a normal end the accumulated text stays and the lock is released.
            post(() -> answering = null);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the stream so no more chunks are posted for this view, and the nulled messageRv
        // makes showAnswer drop any that still arrive.
        ChatManager.getInstance().cancel();
        messageRv = null;
    }
}
