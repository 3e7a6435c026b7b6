// Stands in for RongCloud IMKit's SubConversationListAdapter: the rows of a conversation list.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIConversation;

public class SubConversationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIConversation> conversations = new ArrayList<>();

    public SubConversationListAdapter(Context context) {
        this.context = context;
    }

    public void add(UIConversation conversation) {
        conversations.add(conversation);
    }

    public void remove(int position) {
        conversations.remove(position);
    }

    public void clear() {
        conversations.clear();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    /**
     * A bare TextView of target id and latest text, without the portrait, time and unread badge of
     * the kit's rows.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        return new TextView(context);
    }

    protected void bindView(View v, int position, UIConversation data) {
        ((TextView) v).setText(data.getConversationTargetId() + ": " + data.getConversationContent());
    }
}
