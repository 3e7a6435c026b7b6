/*
 * Shows the user's private letters by hosting MineCustomLetterFragment inside the rong_content
 * layout and feeding its ConversationAdapter from the Rong IM conversation list. initTopBarContent
 * must run first: it registers the EventBus, Rong and MineDataManager listeners and creates the
 * adapter and child fragment that later callbacks fill. Every refresh goes through
 * checkConversstion, which can be started by visibility, sent or received messages, user data
 * updates and MineCommentEvent. It routes the system, office and notify conversations to the
 * child's header and the rest into adapter rows. When visible, the partner ids then go to
 * getMineLetter, whose answer refreshes stored names and photos and marks deactivated partners,
 * whose rows show a notice instead of opening a chat.
 */
package lx.travel.live.mine.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.agent.VdsAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.SubConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.BaseFragment;
import lx.travel.live.database.UserDataManager;
import lx.travel.live.event.MineCommentEvent;
import lx.travel.live.lib.rongClouds.IRongListener;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.lib.rongClouds.RongManager;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.mine.adapter.ConversationAdapter;
import lx.travel.live.mine.adapter.ConversationListAdapterEx;
import lx.travel.live.mine.model.request.LetterListRequestModel;
import lx.travel.live.mine.model.response.MineLetterModel;
import lx.travel.live.mine.ui.activity.MineNotifyListActivity;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.mine.util.IMineDataUpdate;
import lx.travel.live.mine.util.MineDataManager;
import lx.travel.live.mine.view.LetterFrameLayout;
import lx.travel.live.mine.view.popup.LetterPopupWindow;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.DialogCustom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineLetterFragment extends BaseFragment implements IRongListener, IMineDataUpdate {

    /**
     * Read once in initTopBarContent and handed to the frame layout, so setFlag has to be called
     * before the view is built; FLAG_MINE and FLAG_OTHER are the values offered for it.
     */
    private int flag;
    private SubConversationListFragment fragment;
    private MineCustomLetterFragment mineCustomLeeterFragment;
    private ConversationAdapter conversationAdapter;
    private LetterFrameLayout frameLayout;
    /**
     * Raw result of the last successful getConversationList call, before it is split into header
     * items and rows.
     */
    private List<Conversation> conversationList;
    private LetterPopupWindow letterPopupWindow;
    private int downX,downY;
    public static boolean isTop = true;
    public static int FLAG_OTHER = 1;
    public static int FLAG_MINE = 0;
    /**
     * Gates the refreshes started by incoming and outgoing messages, and the getMineLetter request
     * that follows a check.
     */
    private boolean isVisibleToUser;
    /**
     * Comma-terminated partner ids from the latest check, for example "12,3,"; rebuilt from empty
     * at the start of each check.
     */
    private String userids = "";
    public static int acount;
    DialogBindPhone certificationDialog;
    /**
     * Comma-terminated ids whose getMineLetter status was -2; a row click on one of these shows a
     * notice instead of opening the chat.
     */
    private String cancellationId;
    private ConversationListAdapterEx mConversationListAdapterEx;


    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public void initTopBarContent(View mMineView) {
        super.initTopBarContent(mMineView);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The frame layout is also the container the child fragment is added into by
        // enterFragment.
        frameLayout = mMineView.findViewById(R.id.rong_content);
        frameLayout.setFlag(flag);
        initData();
        enterFragment();
        // Inside another user's home page the frame layout is shown with all its margins set to
        // zero.
        if (getActivity() instanceof OtherUserHomePageActivity) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            frameLayout.setLayoutParams(layoutParams);
        }
    }

    private void initData() {
        RongManager.getInstance().addRongListener(this);
        MineDataManager.getInstance().addListener(this);
        // The listener is set on RongIM as a whole, not on this fragment. onConversationClick
        // returns true, so the kit's own list does not handle the click; the other callbacks
        // return false.
        RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                return false;
            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                return false;
            }

            @Override
            public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
                return false;
            }

            @Override
            public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
                return true;
            }
        });

    }

    private void enterFragment() {
        fragment = new SubConversationListFragment();
        mineCustomLeeterFragment = new MineCustomLetterFragment();
        conversationAdapter = new ConversationAdapter(getActivity());
        conversationAdapter.setListener(new ConversationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Conversation.ConversationType type, String userid, String title) {
                // Unread status is cleared whatever the branch below decides; on success the
                // visibility call reruns checkConversstion so the rows are rebuilt from the kit's
                // updated conversations.
                RongIM.getInstance().clearMessagesUnreadStatus(type, userid, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        setUserVisibleHint(true);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                // The leading comma makes each id a whole token: with cancellationId "5,7," the
                // text ",5,7," contains ",7," for userid 7, but not ",57,". The same matching is
                // used when userids is built.
                if (!TextUtils.isEmpty(cancellationId) && ("," + cancellationId).indexOf("," + userid + ",") != -1) {
                    DialogCustom.showSingleDialog(mActivity, "", "此用户已注销", "我知道了", new DialogCustom.CustomDialogSingle() {
                        @Override
                        public void confirm() {
                        }
                    });
                } else {
                    RongIM.getInstance().startConversation(mActivity, type, userid, title);
                }
            }

            @Override
            public void onItemLongClick(int position, Conversation.ConversationType type, String userid, String title, View view, int x, int y) {
                letterPopupWindow = new LetterPopupWindow(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        RongIM.getInstance().getRongIMClient().removeConversation(type, userid, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // This fragment is subscribed too, so the event also runs a check
                                // here through onDataSynEvent, next to the one started by the
                                // visibility call below.
                                EventBus.getDefault().post(new MineCommentEvent());
                                // Removes the row of the deleted conversation; the refresh
                                // below rebuilds the list from the kit afterwards.
                                Iterator<UIConversation> it = conversationAdapter.getmList().iterator();
                                while (it.hasNext()) {
                                    UIConversation item = it.next();
                                    if (userid.equals(item.getConversationTargetId()) && item.getConversationType() == type) {
                                        it.remove();
                                    }
                                }
                                conversationAdapter.notifyDataSetChanged();
                                ToastTools.showToast(getContext(), "删除私信成功~");
                                setUserVisibleHint(true);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastTools.showToast(getContext(), R.string.delete_failed);
                            }
                        });
                    }
                });
                // location[1] is the pressed row's top edge in screen pixels; the popup is shown
                // on the decor view at that height.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                letterPopupWindow.showPop(getActivity().getWindow().getDecorView(), location[1]);
            }

            @Override
            public void onItemDelete() {

            }
        });


        mineCustomLeeterFragment.setHeadLetterOnclicListener(new MineCustomLetterFragment.HeadLetterOnClickListener() {
            @Override
            public void onCommentOnClick(Conversation.ConversationType type, String userid) {
                // The comment header opens the notification list instead of a conversation.
                MineNotifyListActivity.startActivity(getActivity());
            }

            @Override
            public void onSystemOnClick(Conversation.ConversationType type, String userid, String title) {
                RongIM.getInstance().startConversation(mActivity, type, userid, title);
                if (letterPopupWindow != null) {
                    letterPopupWindow.dismiss();
                }
            }
        });


        Uri uri = Uri.parse("rong://" + getContext().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();
        fragment.setUri(uri);
        mineCustomLeeterFragment.setAdapter(conversationAdapter);
        mineCustomLeeterFragment.setUri(uri);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.rong_content, mineCustomLeeterFragment);
        // Unlike commit(), this does not throw when the activity has already saved its state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_mine_letter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The popup sits at a fixed screen height taken from the pressed row, so it is dismissed when
     * the parent scrolls and the row moves away.
     */
    public void onParentScroll() {
        if (letterPopupWindow != null) {
            letterPopupWindow.dismiss();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // A pager can call this before the view exists; the check then finds no adapter or child
        // fragment and leaves them untouched.
        if (isVisibleToUser) {
            checkConversstion();
        }
    }

    @Override
    public void onReceive(Message message) {
        if (isVisibleToUser) {
            checkConversstion();
        }


    }


    @Override
    public void onSend(Message message) {
        if (isVisibleToUser) {
            checkConversstion();
        }
    }


    @Override
    public void mineDataUpdateListener(UserVo userVo) {
        // Only an update to the signed-in user, matched by userid against the fragment's userInfo,
        // starts a check; other users' updates are ignored.
        if (userVo != null && userInfo != null && userVo.getUserid().equals(userInfo.getUserid())) {
            checkConversstion();
        }
    }

    @Override
    public void mineRefreshListener() {
        // Unlike the message callbacks, this refresh runs whether or not the fragment is visible.
        checkConversstion();
    }

    private void checkConversstion() {
        userids = "";
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                conversationList = conversations;
                // Only a non-null, non-empty result changes the header or the adapter; otherwise
                // the earlier rows stay.
                if (conversations != null && conversations.size() > 0) {
                    List<UIConversation> uiConversationList = new ArrayList<>();
                    for (int i = 0; i < conversations.size(); i++) {
                        UIConversation uiConversation = UIConversation.obtain(conversations.get(i), false);
                        // The first match wins, in this order. A NOTIFY_ID conversation whose type
                        // is not SYSTEM falls through to the last branch, and system_001
                        // conversations are left out altogether.
                        if (conversations.get(i).getTargetId().equals(RongIMHelper.SYSTEM_ID)) {
                            if (mineCustomLeeterFragment != null) {
                                // Besides filling the first header slot, the system conversation
                                // makes the child's comment view visible.
                                mineCustomLeeterFragment.setCommentAllViewShow();
                                mineCustomLeeterFragment.setHeadData(uiConversation, null, null);
                            }
                        } else if (conversations.get(i).getTargetId().equals(RongIMHelper.OFFICE_ID)) {
                                if (mineCustomLeeterFragment != null)
                                    mineCustomLeeterFragment.setHeadData(null, uiConversation, null);
                        } else if (conversations.get(i).getTargetId().equals(RongIMHelper.NOTIFY_ID) && conversations.get(i).getConversationType() == Conversation.ConversationType.SYSTEM) {
                                if (mineCustomLeeterFragment != null)
                                    mineCustomLeeterFragment.setHeadData(null, null, uiConversation);
                        } else if (!conversations.get(i).getTargetId().equals("system_001")) {
                            uiConversationList.add(uiConversation);
                            // collect the ids of private chat partners, each once
                            if (("," + userids).indexOf("," + conversations.get(i).getTargetId() + ",") == -1) {
                                userids += conversations.get(i).getTargetId() + ",";
                            }
                        }
                    }
                    // The adapter is null until enterFragment has run, and the list built above is
                    // then dropped.
                    if (conversationAdapter != null) {
                        conversationAdapter.setList(uiConversationList);
                        conversationAdapter.notifyDataSetChanged();
                        // The profile request is made only while visible and only when at least
                        // one private partner was found.
                        if (isVisibleToUser && !TextUtils.isEmpty(userids)) {
                            requestMessageList();
                        }
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Sends the collected partner ids to getMineLetter, writes the returned nickname and photo
     * over the partners already in the local user store (a row loads a new partner's full
     * profile itself), and records ids with status -2.
     */
    private void requestMessageList() {
        // Drops the trailing comma, so "a,b," becomes "a,b"; userids itself keeps it, as two
        // checks that overlap both come here with the same list.
        String ids = userids;
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }
        LetterListRequestModel mine = new LetterListRequestModel();
        mine.setUserids(ids);
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).getMineLetter(RequestJsonBody.getInstance().getRequestBody(mine))).subscribe(new DefaultObservers<BaseResponse<List<MineLetterModel>>>() {
            @Override
            public void onResponse(BaseResponse<List<MineLetterModel>> body) {
                if (body != null && body.data != null && body.data.size() > 0) {
                    // Rebuilt from empty on each non-empty answer, so a partner no longer at
                    // status -2 stops being blocked; an empty or null answer leaves the previous
                    // set.
                    cancellationId = "";
                    for (MineLetterModel letterModel : body.data) {
                        UserVo userVo = UserDataManager.getInstance(mActivity).getUserInfosByUserId(letterModel.getUserid());
                        if (userVo != null) {
                            userVo.setNickname(letterModel.getNickname());
                            userVo.setPhoto(letterModel.getPhoto());
                            UserDataManager.getInstance(mActivity).insertOrReplaceUserInfos(userVo);
                        }
                        if (letterModel.getStatus() == -2) {
                            cancellationId += letterModel.getUserid() + ",";
                        }
                    }
                    // Redraws the rows so they pick up the rewritten nicknames and photos.
                    conversationAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses the three registrations made in initTopBarContent and initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        RongManager.getInstance().removeRongListener(this);
        MineDataManager.getInstance().removeListener(this);
    }

    /**
     * Delivered on the main thread, so the check starts on the UI thread whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MineCommentEvent event) {
        if (event != null) {
            checkConversstion();
        }
    }

}
