/*
 * Customizes the left avatar in a RongCloud IM message list according to the conversation's target
 * id. The notification conversation and the official conversation get fixed, non-circular icons.
 * Any other conversation gets a circular avatar that opens that user's home page when tapped. The
 * target id must be set through setmTargetId before rows are bound, because every bind reads it.
 */
package lx.travel.live.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;

import lx.travel.live.R;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;

public class MyMessageListAdapter extends MessageListAdapter{

    // 會話ID
    private String mTargetId;

    private Context context;

    /**
     * A null id matches neither special id, so it falls to the ordinary user branch.
     */
    public void setmTargetId(String mTargetId) {
        this.mTargetId = mTargetId;
    }

    public MyMessageListAdapter(Context context){
        super(context);
        this.context=context;
    }

    @Override
    protected void bindView(View v, int position, final UIMessage data) {
        // The base class binds the row first, and the avatar settings below then override what it
        // set.
        super.bindView(v, position, data);
        ViewHolder holder = (ViewHolder)v.getTag();
        if (RongIMHelper.NOTIFY_ID.equals(mTargetId)) {
            holder.leftIconView.setCircle(false);
            holder.leftIconView.setAvatar("", R.drawable.my_news_message);
        }else if (RongIMHelper.OFFICE_ID.equals(mTargetId)){
            holder.leftIconView.setCircle(false);
            holder.leftIconView.setAvatar("", R.drawable.lx_logo);
        }else {
            holder.leftIconView.setCircle(true);
            holder.leftIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent=new Intent(context, OtherUserHomePageActivity.class);
                    // Opens OtherUserHomePageActivity, passing the conversation's target id as the
                    // "userID" extra.
                    intent.putExtra("userID", mTargetId);
                    context.startActivity(intent);
                }
            });
        }
    }

}
