// Stands in for RongCloud IMKit's SubConversationListFragment: a list (rc_list) of the signed-in user's
// conversations of the types named in its uri; a tap goes to RongIM's ConversationListBehaviorListener first
// and otherwise opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.SubConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class SubConversationListFragment extends UriFragment {
    private SubConversationListAdapter adapter;

    public void setAdapter(SubConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        if (adapter == null) adapter = new SubConversationListAdapter(context);
        ListView list = new ListView(context);
        list.setId(idOf(context, "rc_list"));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation item = adapter.getItem(position);
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                if (listener == null || !listener.onConversationClick(context, view, item)) {
                    RongIM.getInstance().startConversation(context, item.getConversationType(),
                            item.getConversationTargetId(), null);
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                // With no listener, or one returning false, a long press does nothing here; the
                // kit then offers a menu to pin or delete the conversation.
                return listener != null && listener.onConversationLongClick(context, view, adapter.getItem(position));
            }
        });
        return list;
    }

    /** rong://<package>/conversationlist?<type>=<merged>...: lists the conversations of the named types (all when none). */
    @Override
    protected void initFragment(Uri uri) {
        final Set<String> types = uri.getQueryParameterNames();
        // Filled once per uri; unlike the kit's list, it is not refreshed as messages arrive or
        // unread counts change.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                adapter.clear();
                for (Conversation conversation : conversations) {
                    if (types.isEmpty() || types.contains(conversation.getConversationType().getName())) {
                        adapter.add(UIConversation.obtain(conversation, false));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
