// Stands in for RongCloud IMKit's MessageListAdapter: the rows of the conversation screen, own messages on the
// right, the other side's on the left with its avatar and name from RongIM's user cache.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter {

    public class ViewHolder {
        public AsyncImageView leftIconView;
        public AsyncImageView rightIconView;
        public TextView nameView;
        public TextView contentView;
    }

    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void add(UIMessage message) {
        messages.add(message);
    }

    public void clear() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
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
     * Rows are plain text beside an avatar, so an image message shows as a text label, while the
     * kit draws each content type with its own template.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        ViewHolder holder = new ViewHolder();
        holder.leftIconView = new AsyncImageView(context);
        row.addView(holder.leftIconView, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        holder.nameView = new TextView(context);
        holder.contentView = new TextView(context);
        texts.addView(holder.nameView);
        texts.addView(holder.contentView);
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        holder.rightIconView = new AsyncImageView(context);
        row.addView(holder.rightIconView, new LinearLayout.LayoutParams(size, size));
        row.setTag(holder);
        return row;
    }

    protected void bindView(View v, int position, UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        String sender = data.getSenderUserId();
        boolean mine = sender != null && sender.equals(RongIMClient.getInstance().getCurrentUserId());
        UserInfo info = sender == null ? null : RongIM.getInstance().getUserInfo(sender);
        Uri portrait = info == null ? null : info.getPortraitUri();
        holder.leftIconView.setVisibility(mine ? View.GONE : View.VISIBLE);
        holder.rightIconView.setVisibility(mine ? View.VISIBLE : View.GONE);
        (mine ? holder.rightIconView : holder.leftIconView).setAvatar(portrait == null ? null : portrait.toString(), 0);
        holder.nameView.setText(info != null ? info.getName() : sender);
        holder.contentView.setText(data.getContentText());
        int gravity = mine ? Gravity.END : Gravity.START;
        holder.nameView.setGravity(gravity);
        holder.contentView.setGravity(gravity);
    }
}
