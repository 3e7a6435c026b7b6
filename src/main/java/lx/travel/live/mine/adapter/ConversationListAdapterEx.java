package lx.travel.live.mine.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.SubConversationListAdapter;
import io.rong.imlib.model.Conversation;

import lx.travel.live.R;
import lx.travel.live.database.UserDataManager;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;

/**
 * Conversation list that picks a row layout from the sender id of each conversation.
 */
public class ConversationListAdapterEx extends SubConversationListAdapter {
    Context mContext;
    private static final String TAG = ConversationListAdapterEx.class.getSimpleName();

    private static final int COMMENT_TYPE = 1;

    private static final int SYSTEM_TYPE = 2;

    private static final int OTHER_TYPE = 3;

    public ConversationListAdapterEx(Context context, OnItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.mOnItemClickListener = listener;

    }

    Handler mHandler = new Handler();
    private UIConversation officeConversation;
    private int officePosition;

    UserDataManager.UserInfoCallBack mUserInfoCallBack = new UserDataManager.UserInfoCallBack() {
        @Override
        public void getUserInfoSucessed(UserVo vo) {
            notifyDataSetChanged();
        }

        @Override
        public void getUserInfoFailed() {

        }
    };


    @Override
    protected void bindView(View v, int position, final UIConversation data) {
        final String userid = data.getConversationTargetId();
        UserVo vo = UserDataManager.getInstance(mContext).getUserInfosByUserId(userid);
        if (vo == null) {
            // Loaded after this bind; a loaded profile repaints the list.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    UserDataManager.getInstance(mContext).loadUserInfo(mContext, userid, mUserInfoCallBack);
                }
            });
            vo = new UserVo();
            vo.setUserid(userid);
        }
        TextView nickNameView, contentView, timeView, unReadView;
        View allView;
        if (getItemViewType(position) == COMMENT_TYPE) {
            nickNameView = (TextView) v.findViewById(R.id.item_comment_chat_user_nick_name);
            contentView = (TextView) v.findViewById(R.id.item_comment_chat_message_content);
            timeView = (TextView) v.findViewById(R.id.item_comment_chat_time);
            unReadView = (TextView) v.findViewById(R.id.item_comment_chat_unread_number);
            allView = v.findViewById(R.id.item_comment_chat_all);
        } else {
            nickNameView = (TextView) v.findViewById(R.id.item_person_chat_user_nick_name);
            contentView = (TextView) v.findViewById(R.id.item_person_chat_message_content);
            timeView = (TextView) v.findViewById(R.id.item_person_chat_time);
            unReadView = (TextView) v.findViewById(R.id.item_person_chat_unread_number);
            allView = v.findViewById(R.id.item_person_chat_all);
            CircleImageView photoView = v.findViewById(R.id.item_person_chat_user_photo);
            if (!TextUtils.isEmpty(vo.getPhoto())) {
                photoView.setImageUrl(vo.getPhoto());
            }
            PublicUtils.setUserV((ImageView) v.findViewById(R.id.iv_use_v), vo.getStar());
        }
        final String nickName = vo.getNickname();
        nickNameView.setText(nickName);
        contentView.setText(data.getConversationContent());
        PublicUtils.setTime1(timeView, data.getUIConversationTime());
        // The unread badge is hidden at zero.
        if (data.getUnReadMessageCount() != 0) {
            unReadView.setVisibility(View.VISIBLE);
            unReadView.setText(String.valueOf(data.getUnReadMessageCount()));
        } else {
            unReadView.setVisibility(View.GONE);
        }

        // The latest touch, where a long press places the delete menu.
        final int[] down = {0, 0};
        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(data.getConversationType(), userid, nickName);
                }
            }
        });
        allView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                down[0] = (int) event.getRawX();
                down[1] = (int) event.getRawY();
                return false;
            }
        });
        allView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemLongClick(data.getConversationType(), userid, nickName, view, down[0], down[1]);
                }
                return true;
            }
        });
    }


    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        // Only 1 to 3 come back from getItemViewType, so the null default is never returned for
        // shown types.
        int type = getItemViewType(position);
        View view = null;
        switch (type) {
            case COMMENT_TYPE://评论系统
                // Inflated with no parent, so the layout params of the XML root are dropped.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_chat, null);
                break;
            case SYSTEM_TYPE://系统消息
                // System and ordinary conversations share one layout.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_person_chat, null);
                break;
            case OTHER_TYPE://普通消息
                view = LayoutInflater.from(mContext).inflate(R.layout.item_person_chat, null);
                break;

            default:
                break;
        }
        return view;

    }


    @Override
    public int getItemViewType(int position) {
        // Compares against fixed sender ids. A null sender id throws here.
        if (getItem(position).getConversationSenderId().equals("110579")) {


            return COMMENT_TYPE;
        } else if (getItem(position).getConversationSenderId().equals("210543")) {


            return SYSTEM_TYPE;
        } else {
            return OTHER_TYPE;

        }


    }

    @Override
    public int getViewTypeCount() {
        // Types run from 1 to 3, so a recycled row keeps the layout of its type.
        return 4;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    public void addOfficeConversation() {
        if (officeConversation != null) {
            // Does nothing while officeConversation is null.
            add(officeConversation);
        }
    }

    public void removeOfficeConversation() {
        if (officeConversation != null) {
            // Removes whatever item sits at officePosition at call time, not a matched
            // conversation. The refresh runs even when nothing is removed.
            remove(officePosition);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void OnItemClick(Conversation.ConversationType type, String title, String nickName);

        void OnItemLongClick(Conversation.ConversationType type, String userid, String nickName, View view, int x, int y);

        void OnItemDelete();

    }

    OnItemClickListener mOnItemClickListener;

}
