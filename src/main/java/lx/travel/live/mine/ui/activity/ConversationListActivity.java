/*
 * Shows the Rong IM conversation list in a fragment placed in the rong_content frame, and hides
 * that frame whenever the list is empty. onCreate registers this activity with RongManager, adds
 * the fragment with a custom adapter, then asks Rong for the current conversations to set the
 * frame's visibility. Each received or sent message repeats that check, and onDestroy unregisters
 * the activity. The adapter's callbacks open a chat on tap and collapse swiped rows after a
 * delete. A long-press opens a popup whose click removes that conversation and checks the list
 * again.
 */
package lx.travel.live.mine.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.agent.VdsAgent;
import com.obnovan.widgets.SwipeListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.SubConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.lib.rongClouds.IRongListener;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.lib.rongClouds.RongManager;
import lx.travel.live.mine.adapter.ConversationListAdapterEx;
import lx.travel.live.mine.view.popup.LetterPopupWindow;
import lx.travel.live.utils.ToastTools;

public class ConversationListActivity extends TopBarBaseActivity implements IRongListener {

    /**
     * Container that receives the fragment; only checkConversstion changes its visibility.
     */
    private FrameLayout frameLayout;
    /**
     * Replaced with a new popup on every long-press.
     */
    private LetterPopupWindow letterPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frameLayout = (FrameLayout) findViewById(R.id.rong_content);
        // Paired with removeRongListener in onDestroy, so onReceive and onSend stop reaching this
        // activity once it is destroyed.
        RongManager.getInstance().addRongListener(this);
        enterFragment();
       // Asynchronous: the frame keeps its layout visibility until the conversation-list callback
       // arrives.
       checkConversstion();
    }

    @Override
    protected void onDestroy() {
        RongManager.getInstance().removeRongListener(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_conversationlist;
    }

    private void enterFragment() {

        final SubConversationListFragment fragment = new SubConversationListFragment();
        final ConversationListAdapterEx adapter = new ConversationListAdapterEx(RongContext.getInstance(),new ConversationListAdapterEx.OnItemClickListener() {
            @Override
            public void OnItemClick(Conversation.ConversationType type , String targetid , String title) {
                // Opens the chat screen with the type, target id and title that the adapter passes
                // for the tapped row.
                RongIM.getInstance().startConversation(mActivity,
                        type/*会话类型*/,
                        targetid/*会话 id*/,
                        title/*会话标题*/);
            }

            @Override
            public void OnItemDelete() {
               // Collapses any swiped-open row through the fragment's rc_list SwipeListView;
               // nothing happens if that id is not found.
               if((SwipeListView)fragment.getView().findViewById(R.id.rc_list)!=null){
                   SwipeListView listView = (SwipeListView) fragment.getView().findViewById(R.id.rc_list);
                   listView.hiddenView();
               }
            }

            @Override
            public void OnItemLongClick(final Conversation.ConversationType type , final String userid , final String title, View view, final int position, final int id) {
                letterPopupWindow = new LetterPopupWindow(mActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        RongIM.getInstance().getRongIMClient().removeConversation(type, userid, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                              ToastTools.showToast(mActivity,"删除私信成功~");
                               // Re-checks so the frame is hidden once the last conversation has
                               // been deleted.
                               checkConversstion();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastTools.showToast(mActivity,R.string.delete_failed);
                            }
                        });
                    }
                });
                // location[1] is the pressed row's y coordinate on screen, which showPop uses to
                // place the popup beside that row.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                letterPopupWindow.showPop(mActivity.getWindow().getDecorView(), location[1]);
            }

        });
        fragment.setAdapter(adapter);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统会话聚合显示
                .build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        // commitAllowingStateLoss avoids an IllegalStateException if this runs after state was
        // saved, for example from the asynchronous reconnect callback.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 在主进程中重新连接融云，成功后进入会话列表页面
     *
     * @param token
     */
    private void reconnect(String token) {
        // Connects only when the current process name equals the package name, so other processes
        // of the app never call RongIM.connect.
        if (getApplicationInfo().packageName.equals(RongIMHelper.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {
                    //进入会话列表页面
                    enterFragment();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }

                @Override
                public void onTokenIncorrect() {

                }
            });
        }
    }

    @Override
    protected String getViewTitle() {
        return getResources().getString(R.string.msg_title);
    }

    @Override
    public void onReceive(Message message) {
        // Running the check on every message makes the hidden frame appear as soon as a first
        // conversation exists.
        checkConversstion();
    }

    @Override
    public void onSend(Message message) {
        checkConversstion();
    }

    private void checkConversstion(){
        //有会话时显示会话列表，否则隐藏
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A null or empty list gives GONE and one or more conversations give VISIBLE;
                // onError leaves the visibility unchanged.
                if(conversations!=null&&conversations.size()>0) {
                    frameLayout.setVisibility(View.VISIBLE);
                }else {
                    frameLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
