/*
 * Shows a conversation list below a header with three fixed rows: interaction notices (comments
 * and likes), the customer-service chat and system notifications. The host must hand over the list
 * adapter with setAdapter before the view is created, and the click handler with
 * setHeadLetterOnclicListener before the rows can be tapped. After that, it feeds the latest
 * conversations to setHeadData, which fills each header row. Taps on the rows go to the host's
 * listener and post a MineCommentEvent on EventBus, and the comment row first clears its unread
 * status. List scrolling keeps the static MineLetterFragment.isTop flag up to date.
 */
package lx.travel.live.mine.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import lx.travel.live.R;
import lx.travel.live.database.UserDataManager;
import lx.travel.live.event.MineCommentEvent;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.mine.adapter.ConversationAdapter;
import lx.travel.live.mine.model.response.InteractiveNotificationExtraModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.network.parser.InterfaceResultParser;

import org.greenrobot.eventbus.EventBus;

public class MineCustomLetterFragment extends UriFragment {

    private ListView listView;
    private TextView commentNickNameView;
    private TextView commentMessageContentView;
    private TextView commentTimeView;
    private LinearLayout commentAllView;
    private LinearLayout systemAllView;
    /**
     * Called by every header row click without a null check, so the host must set it before the
     * user can tap a row.
     */
    private HeadLetterOnClickListener headLetterOnClickListener;
    private TextView commentUnReaderView;
    private TextView systemMessageContentView;
    private TextView systemTimeView;
    private TextView systemUnReaderView;
    private LinearLayout systemNotifyAllView;
    private TextView systemNotifyContentView;
    private TextView systemNotifyTimeView;
    private TextView systemNotifyUnReaderView;

    /**
     * Used to post user-info loads so they run after the current setHeadData call has returned.
     */
    private Handler mHandler = new Handler();
    /**
     * Only the adapter stored here before onCreateView reaches the list; a later setAdapter call
     * just replaces the field.
     */
    private ConversationAdapter adapter;

    public MineCustomLetterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here (false) because the fragment framework adds the returned
        // view to its container itself.
        View view = inflater.inflate(R.layout.fragment_conversition_list, container, false);
        initView(view);
        setData();
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.fragment_conversation_list_view);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_comment_chat, null, false);
        // addHead must run first, because it assigns systemAllView and systemNotifyAllView, which
        // get listeners just below.
        addHead(headView);
        // The header is added before setData sets the adapter, since older Android versions accept
        // header views only before an adapter is set.
        listView.addHeaderView(headView);
        systemAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the private customer-service conversation with RongIMHelper.OFFICE_ID and
                // a fixed title.
                headLetterOnClickListener.onSystemOnClick(Conversation.ConversationType.PRIVATE, RongIMHelper.OFFICE_ID, "官方客服");
                EventBus.getDefault().post(new MineCommentEvent());

            }
        });

        systemNotifyAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The notification row uses the SYSTEM conversation type and
                // RongIMHelper.NOTIFY_ID instead.
                headLetterOnClickListener.onSystemOnClick(Conversation.ConversationType.SYSTEM, RongIMHelper.NOTIFY_ID, "系统通知");
                EventBus.getDefault().post(new MineCommentEvent());

            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The flag is cleared on every scroll callback and set again only when the first
                // visible child is item 0 with its top at exactly 0. For example, a header
                // scrolled up by 12 pixels has a top of -12, so isTop stays false.
                MineLetterFragment.isTop = false;
                if (firstVisibleItem == 0) {
                    View v = listView.getChildAt(0);
                    if (v != null) {
                        int scrolledY = v.getTop();
                        if (scrolledY == 0) {
                            MineLetterFragment.isTop = true;
                        }
                    }

                }

            }

        });

    }

    private void setData() {
        listView.setAdapter(adapter);
    }

    /**
     * Returns the same adapter it stores, so the caller can keep using it in one expression.
     */
    public ConversationAdapter setAdapter(ConversationAdapter adapter) {

        this.adapter = adapter;
        return adapter;

    }

    /**
     * Caches every view of the three header rows in fields, so setHeadData can update them without
     * looking them up again.
     */
    private void addHead(View headView) {

        commentNickNameView = (TextView) headView.findViewById(R.id.item_comment_chat_user_nick_name);
        commentMessageContentView = (TextView) headView.findViewById(R.id.item_comment_chat_message_content);
        commentTimeView = (TextView) headView.findViewById(R.id.item_comment_chat_time);
        commentAllView = (LinearLayout) headView.findViewById(R.id.item_comment_chat_all);

        commentUnReaderView = (TextView) headView.findViewById(R.id.item_comment_chat_unread_number);

        systemMessageContentView = (TextView) headView.findViewById(R.id.item_system_service_chat_message_content);
        systemTimeView = (TextView) headView.findViewById(R.id.item_system_service_chat_time);
        systemUnReaderView = (TextView) headView.findViewById(R.id.item_system_service_chat_unread_number);
        systemAllView = (LinearLayout) headView.findViewById(R.id.item_system_service_chat_all);

        systemNotifyContentView = (TextView) headView.findViewById(R.id.item_system_notify_chat_message_content);
        systemNotifyTimeView = (TextView) headView.findViewById(R.id.item_system_notify_chat_time);
        systemNotifyUnReaderView = (TextView) headView.findViewById(R.id.item_system_notify_chat_unread_number);
        systemNotifyAllView = (LinearLayout) headView.findViewById(R.id.item_system_notify_chat_all);


    }

    /**
     * Must be called after onCreateView, because commentAllView stays null until addHead has run.
     */
    public void setCommentAllViewShow() {

        commentAllView.setVisibility(View.VISIBLE);

    }

    /**
     * Any of the three arguments may be null, and a null argument leaves its row as it was. Within
     * a row, text and time are only overwritten when new values are present, so older values can
     * remain on screen.
     */
    public void setHeadData(final UIConversation commentUIConversation, UIConversation sytemUIConversation, UIConversation systemNofityUIConversion) {

        if (commentUIConversation != null) {

            final String userid = commentUIConversation.getConversationTargetId();
            // When the user is not in the local store, a load is posted and a placeholder holding
            // only the id is used for now.
            UserVo userVo = UserDataManager.getInstance(getActivity()).getUserInfosByUserId(commentUIConversation.getConversationTargetId());
            if (userVo == null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UserDataManager.getInstance(getActivity()).loadUserInfo(getActivity(), userid, mUserInfoCallBack);
                    }
                });
                userVo = new UserVo();
                userVo.setUserid(userid);
            }

            // Only text messages are handled. Any other content type leaves the comment row's
            // text, unread badge and click listener unchanged.
            if (commentUIConversation.getMessageContent() instanceof TextMessage) {
                TextMessage model = (TextMessage) commentUIConversation.getMessageContent();
                // The comment or like details come from the JSON carried in the message's extra
                // field.
                InteractiveNotificationExtraModel interactiveNotificationExtraModel = InterfaceResultParser.getInteractiveNotificationJson(model.getExtra());
                // A payload that fails to parse leaves only the comment row as it was.
                if (interactiveNotificationExtraModel != null) {
                    // The nickname is replaced only when the payload has a non-empty one.
                    if (interactiveNotificationExtraModel.getData() != null && interactiveNotificationExtraModel.getData().getUser() != null && !TextUtils.isEmpty(interactiveNotificationExtraModel.getData().getUser().getNickname())) {
                        commentNickNameView.setText(interactiveNotificationExtraModel.getData().getUser().getNickname());
                    }
                    // Type 120 with commentType 0 shows the "commented on your short video" text,
                    // and commentType 1 shows the reply text. Any other commentType leaves the
                    // previous text. Type 121 shows the like text.
                    if (interactiveNotificationExtraModel.getType() == 120) {  //评论短视频

                        if (interactiveNotificationExtraModel.getData() != null && interactiveNotificationExtraModel.getData().getCommentType() == 0) {

                            commentMessageContentView.setText("评论了你的短视频");
                        } else if (interactiveNotificationExtraModel.getData() != null && interactiveNotificationExtraModel.getData().getCommentType() == 1) {

                            commentMessageContentView.setText("回复了你的评论");
                        }

                    } else if (interactiveNotificationExtraModel.getType() == 121) {  //点赞短视频

                        commentMessageContentView.setText("赞了你的短视频");

                    }

                    // A createtime of 0 counts as missing and keeps the old time text.
                    if (interactiveNotificationExtraModel.getData() != null && interactiveNotificationExtraModel.getData().getCreatetime() != 0) {

                        PublicUtils.setTime1(commentTimeView, interactiveNotificationExtraModel.getData().getCreatetime());
                    }

                    // A count of 3 shows the badge with "3", and a count of 0 hides it completely.
                    if (commentUIConversation.getUnReadMessageCount() > 0) {
                        commentUnReaderView.setVisibility(View.VISIBLE);
                        commentUnReaderView.setText(String.valueOf(commentUIConversation.getUnReadMessageCount()));
                    } else {
                        commentUnReaderView.setVisibility(View.GONE);
                    }

                    // The listener is replaced on every call, so a tap always acts on the most
                    // recently passed conversation and user id.
                    commentAllView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The event is posted on success and on error alike, so subscribers
                            // refresh whether or not the unread status was cleared.
                            RongIM.getInstance().clearMessagesUnreadStatus(commentUIConversation.getConversationType(), userid, new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {

                                    EventBus.getDefault().post(new MineCommentEvent());//通知点赞评论回复更新

                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
                                    EventBus.getDefault().post(new MineCommentEvent());//通知点赞评论回复更新
                                }
                            });

                            // Navigation starts right away and does not wait for the unread status
                            // to be cleared.
                            headLetterOnClickListener.onCommentOnClick(commentUIConversation.getConversationType(), userid);
                        }
                    });
                }

            }
        }
        if (sytemUIConversation != null) {

            // Declared final so the posted Runnable below can capture it.
            final String userid = sytemUIConversation.getConversationTargetId();
            UserVo userVo = UserDataManager.getInstance(getActivity()).getUserInfosByUserId(sytemUIConversation.getConversationTargetId());
            if (userVo == null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UserDataManager.getInstance(getActivity()).loadUserInfo(getActivity(), userid, mUserInfoCallBack);
                    }
                });
                userVo = new UserVo();
                userVo.setUserid(userid);
            }
            userVo.getNickname();

            // An empty conversation summary keeps the previously shown text.
            if (!TextUtils.isEmpty(sytemUIConversation.getConversationContent())) {

                systemMessageContentView.setText(sytemUIConversation.getConversationContent());
            }
            // A time of 0 counts as missing, so the earlier time text stays.
            if (sytemUIConversation.getUIConversationTime() != 0) {

                PublicUtils.setTime1(systemTimeView, sytemUIConversation.getUIConversationTime());
            }
            // The unread badge follows the same rule as the comment row: it is shown with the
            // count when above 0 and hidden otherwise.
            if (sytemUIConversation.getUnReadMessageCount() > 0) {
                systemUnReaderView.setVisibility(View.VISIBLE);
                systemUnReaderView.setText(String.valueOf(sytemUIConversation.getUnReadMessageCount()));
            } else {
                systemUnReaderView.setVisibility(View.GONE);
            }

        }
        // Fills the system-notification row with the same rules as the customer-service row above.
        if (systemNofityUIConversion != null) {

            final String userid = systemNofityUIConversion.getConversationTargetId();
            UserVo userVo = UserDataManager.getInstance(getActivity()).getUserInfosByUserId(systemNofityUIConversion.getConversationTargetId());
            if (userVo == null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UserDataManager.getInstance(getActivity()).loadUserInfo(getActivity(), userid, mUserInfoCallBack);
                    }
                });
                userVo = new UserVo();
                userVo.setUserid(userid);
            }
            userVo.getNickname();

            if (!TextUtils.isEmpty(systemNofityUIConversion.getConversationContent())) {

                systemNotifyContentView.setText(systemNofityUIConversion.getConversationContent());
            }
            if (systemNofityUIConversion.getUIConversationTime() != 0) {

                PublicUtils.setTime1(systemNotifyTimeView, systemNofityUIConversion.getUIConversationTime());
            }
            if (systemNofityUIConversion.getUnReadMessageCount() > 0) {
                systemNotifyUnReaderView.setVisibility(View.VISIBLE);
                systemNotifyUnReaderView.setText(String.valueOf(systemNofityUIConversion.getUnReadMessageCount()));
            } else {
                systemNotifyUnReaderView.setVisibility(View.GONE);
            }


        }


    }


    /**
     * Implemented by the host to open a conversation. The comment row passes its conversation type
     * and target id, and the other two rows also pass a display title.
     */
    public interface HeadLetterOnClickListener {

        void onCommentOnClick(Conversation.ConversationType type, String targetid);

        void onSystemOnClick(Conversation.ConversationType type, String targetid, String title);

    }

    /**
     * Passed to every user-info load started from setHeadData.
     */
    private UserDataManager.UserInfoCallBack mUserInfoCallBack = new UserDataManager.UserInfoCallBack() {
        @Override
        public void getUserInfoSucessed(UserVo userVo) {
        }

        @Override
        public void getUserInfoFailed() {
        }

    };

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    public void setHeadLetterOnclicListener(HeadLetterOnClickListener headLetterOnclicListener) {

        this.headLetterOnClickListener = headLetterOnclicListener;
    }

    /**
     * Nothing is read from the URI; header content arrives only through setHeadData.
     */
    @Override
    protected void initFragment(Uri uri) {

    }
}
