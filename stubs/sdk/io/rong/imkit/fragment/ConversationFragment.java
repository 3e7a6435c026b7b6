// Stands in for RongCloud IMKit's ConversationFragment: one conversation's messages (list rc_list) and its
// input bar (rc_extension); the send button sends the typed text as a text message.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Locale;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends UriFragment {
    private MessageListAdapter adapter;
    private RongExtension extension;
    private Conversation.ConversationType type;
    private String targetId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setId(idOf(context, "rc_list"));
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = onResolveAdapter(context);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        extension.setId(idOf(context, "rc_extension"));
        extension.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendToggleClick(v, extension.getInputEditText().getText().toString());
            }
        });
        root.addView(extension, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    /** rong://<package>/conversation/<type>/...?targetId=<id>: shows the stored messages and marks them read. */
    @Override
    protected void initFragment(Uri uri) {
        type = Conversation.ConversationType.valueOf(uri.getPathSegments().get(1).toUpperCase(Locale.ROOT));
        targetId = uri.getQueryParameter("targetId");
        adapter.clear();
        // Every stored message is loaded at once, unlike the kit, which loads history a page at a
        // time as the list is scrolled up.
        for (Message message : RongIMClient.getInstance().getHistoryMessages(type, targetId)) {
            adapter.add(UIMessage.obtain(message));
        }
        adapter.notifyDataSetChanged();
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, null);
    }

    /** Blank text sends nothing; otherwise the box is cleared and the message joins the list as it is sent. */
    public void onSendToggleClick(View v, String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) return;
        extension.getInputEditText().setText("");
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, new TextMessage(text)),
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        adapter.add(UIMessage.obtain(message));
                        adapter.notifyDataSetChanged();
                    }

                    // Empty, as is onError, so the row added in onAttached never shows a send
                    // state; the kit marks a message as sending, sent or failed.
                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
    }
}
