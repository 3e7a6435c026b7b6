package lx.travel.live.mine.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.database.UserDataManager;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;

/**
 * 会话页面adapter
 */
public class ConversationAdapter extends BaseAdapter {
    /**
     * List adapter for the conversation page. A null list shows as empty, and getItem and getView
     * assume the list is non-null, which holds whenever getCount is above zero.
     */
    private OnItemClickListener itemClickListener;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<UIConversation> mList ;
    private Handler mHandler = new Handler();

    public ConversationAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<UIConversation> getmList() {
        return mList;
    }

    public void setList (List<UIConversation> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * A successful load repaints every row so getView reads the newly cached user info. A failed
     * load leaves the row on its placeholder.
     */
    private UserDataManager.UserInfoCallBack mUserInfoCallBack = new UserDataManager.UserInfoCallBack() {
        @Override
        public void getUserInfoSucessed(UserVo vo) {
            notifyDataSetChanged();
        }

        @Override
        public void getUserInfoFailed() {

        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String userid = mList.get(position).getConversationTargetId();
        UserVo vo = UserDataManager.getInstance(mContext).getUserInfosByUserId(mList.get(position).getConversationTargetId());
        if (vo == null) {
            // Posted rather than called directly, so the load, and any notifyDataSetChanged its
            // callback triggers, runs after this getView returns instead of during layout.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    UserDataManager.getInstance(mContext).loadUserInfo(mContext, userid,mUserInfoCallBack);
                }
            });
            // 用户信息尚未加载时先用只含 userid 的占位对象显示
            vo = new UserVo();
            vo.setUserid(userid);
        }


        // Single-element arrays let the anonymous listeners below write the touch position.
        // Captured locals must be effectively final.
        final int[] downX = {0};
        final int[] downY = {0};
        // Each call inflates a new row and ignores convertView, so nothing set on an earlier row
        // carries over.
        OtherViewHolder holder = new OtherViewHolder();
        View view = mInflater.inflate(R.layout.item_person_chat, parent, false);
        holder.userPhotoView = view.findViewById(R.id.item_person_chat_user_photo);
        holder.userNickNameView = view.findViewById(R.id.item_person_chat_user_nick_name);
        holder.messageContentView = (TextView) view.findViewById(R.id.item_person_chat_message_content);
        holder.timeView = (TextView) view.findViewById(R.id.item_person_chat_time);
        holder.allView = (LinearLayout) view.findViewById(R.id.item_person_chat_all);
        holder.unReadNumberView = (TextView) view.findViewById(R.id.item_person_chat_unread_number);
        holder.imgVip=view.findViewById(R.id.iv_use_v);
        view.setTag(holder);

        // An empty photo URL leaves the image view as inflated.
        if (!TextUtils.isEmpty(vo.getPhoto())) {
            holder.userPhotoView.setImageUrl(vo.getPhoto());
        }
        holder.userNickNameView.setText(vo.getNickname());
        PublicUtils.setUserV(holder.imgVip,vo.getStar());
        holder.messageContentView.setText(mList.get(position).getConversationContent());


        PublicUtils.setTime1(holder.timeView, mList.get
                (position).getUIConversationTime());


        // The unread badge is hidden at zero.
        if (mList.get(position).getUnReadMessageCount() != 0) {
            holder.unReadNumberView.setVisibility(View.VISIBLE);
            holder.unReadNumberView.setText(String.valueOf(mList.get(position).getUnReadMessageCount()));
        } else {
            holder.unReadNumberView.setVisibility(View.GONE);
        }

        // Taken at bind time. For a placeholder it stays whatever the placeholder holds until a
        // repaint rebinds the row.
        final String nickName = vo.getNickname();
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemClickListener != null) {
                    // The type is read from mList at click time, while userid and nickName come
                    // from bind time.
                    itemClickListener.onItemClick(mList.get(position).getConversationType(), userid, nickName);
                }
            }
        });
        // 记录触摸位置，供长按弹出菜单定位
        holder.allView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates of the latest touch event. Returning false lets click and
                // long-click handling continue.
                downX[0] = (int) event.getRawX();
                downY[0] = (int) event.getRawY();
                return false;
            }
        });
        holder.allView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(position, mList.get(position).getConversationType(), userid, nickName, v, downX[0], downY[0]);
                    // Refresh after the listener so any change it makes to the list shows.
                    notifyDataSetChanged();
                }

                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });

        return view;
    }


    class OtherViewHolder {

        private CircleImageView userPhotoView;
        private TextView userNickNameView;
        private TextView messageContentView;
        private TextView timeView;
        private LinearLayout allView;
        private TextView unReadNumberView;
        private ImageView imgVip;


    }

    public interface OnItemClickListener {
        void onItemClick(Conversation.ConversationType type, String userId, String userName);

        void onItemLongClick(int position, Conversation.ConversationType type, String userId, String userName, View v, int x, int y);

        void onItemDelete();
    }

    public void setListener(OnItemClickListener onClickListener) {
        itemClickListener = onClickListener;
    }


}
