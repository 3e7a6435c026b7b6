/*
 * Lets the user pick a chat partner to send an image to: the image URI comes in as the intent's
 * data, and the list shows existing RongIM conversations followed by the users the current user
 * follows. loadData first fetches the conversation list and turns each remaining target into a
 * UserVo in allList. Only then does it request the followed list page by page, dropping anyone
 * already shown as a conversation. Tapping a row clears that conversation's unread state, opens it
 * and sends the image. allList, uiConversations and currentBasePage are shared between the
 * callbacks, and getRvAdapter builds the adapter lazily.
 */
package lx.travel.live.ui.screenshot;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.FocusApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.database.UserDataManager;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.mine.adapter.ConversationAdapter;
import lx.travel.live.mine.model.request.UserFollowedRequestModel;
import lx.travel.live.mine.model.response.MyRankModel;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoUtil;

public class ScreenMessageShareActivity extends RvListBaseActivity implements View.OnClickListener {

    /**
     * Source of the Context passed to startConversation when a row is tapped.
     */
    private WeakReference<ScreenMessageShareActivity> mActivity;
    private Uri mImageUri;
    /**
     * Single-element list wrapping mImageUri, in the form sendImages takes; it is filled once in
     * initData.
     */
    private List<Uri> mImageUriList = new ArrayList<>();
    private ScreenShareAdapter shareAdapter;
    /**
     * Conversations kept after system, office and notify targets are filtered out; their target
     * ids drive the removal of duplicate followed users.
     */
    private List<UIConversation> uiConversations = new ArrayList<>();
    /**
     * Conversation users come first and first-page followed users are appended. Once handed to
     * setBodyList this is the adapter's own body list, so later pages added through addBodyList
     * land in it too.
     */
    private List<UserVo> allList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must read the intent before anything uses mImageUri, and enterFragment attaches
        // the click listener before any data arrives.
        initData();
        enterFragment();
        initBaseView();
        loadData();
    }

    @Override
    public void initBaseView() {
        super.initBaseView();
        center_title.setText("选择一个分享");
        btn_left.setImageResource(R.drawable.convention_close);
    }

    private void initData() {
        mActivity = new WeakReference<>(this);
        mImageUri = getIntent().getData();
        mImageUriList.add(mImageUri);

        // The listener is set on RongIM globally, so onDestroy resets it to null. Only
        // conversation clicks return true, which reports them as handled; portrait and long clicks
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


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the left title button, shown as a close icon, is handled, and it closes the screen.
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    //进入分享
    private void enterFragment() {
        shareAdapter.setListener(new ConversationAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final Conversation.ConversationType type, final String targetid, String title) {
                RongIM.getInstance().clearMessagesUnreadStatus(type, targetid, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                RongIM.getInstance().startConversation(mActivity.get(), type, targetid, title);
                SendImageManager.getInstance().sendImages(type, targetid, mImageUriList, true);
            }

            @Override
            public void onItemDelete() {

            }

            @Override
            public void onItemLongClick(int position, Conversation.ConversationType type, String title, String targetid, View view, int y, int height) {

            }
        });
    }

    private void checkConversation() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversationList) {
                // A null or empty list leaves uiConversations and allList as they were; the
                // followed list is requested either way.
                if (conversationList != null && conversationList.size() > 0) {
                    uiConversations.clear();
                    allList.clear();
                    for (int i = 0; i < conversationList.size(); i++) {
                        UIConversation conversation = UIConversation.obtain(conversationList.get(i), false);
                        // System, office and notify accounts are never offered as share targets.
                        if (!conversation.getConversationTargetId().equals(RongIMHelper.SYSTEM_ID)
                                && !conversation.getConversationTargetId().equals(RongIMHelper.OFFICE_ID)
                                && !conversation.getConversationTargetId().equals(RongIMHelper.NOTIFY_ID)) {
                            uiConversations.add(conversation);

                            // The user is looked up from local storage; a null result is still
                            // added, and the adapter skips null entries when binding.
                            UserVo userVo = UserDataManager.getInstance(ScreenMessageShareActivity.this).getUserInfosByUserId(conversation.getConversationTargetId());
                            allList.add(userVo);
                        }
                    }

                }
                // Followed data is requested only after the conversations are known, so its
                // duplicate removal sees every conversation id; the error path below continues to
                // it as well.
                getFollowedData();

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                getFollowedData();
            }
        });
    }


    @Override
    public void loadData() {

        // A refresh restarts paging at page 1 and reloads conversations first.
        currentBasePage = 1;
        checkConversation();
    }

    @Override
    public void loadMoreData() {
        // Later pages skip the conversation step and fetch only followed users; onFailure rolls
        // this increment back if the request fails.
        currentBasePage++;
        getFollowedData();
    }

    /**
     * 关注列表数据
     */
    private void getFollowedData() {
        UserFollowedRequestModel userFollowedRequestModel = new UserFollowedRequestModel();
        // The request filters by the current user's id as fuid and carries currentBasePage as the
        // page number.
        UserVo currentUser = UserInfoUtil.getUserInfo(this);
        userFollowedRequestModel.setFuid(currentUser.getUserid());
        RetrofitUtil.hull(RetrofitUtil.createService(FocusApi.class)
                .getFocusList(RequestJsonBody.getInstance().getRequestListBody(userFollowedRequestModel, currentBasePage)))
                .subscribe(new DefaultObservers<BaseResponse<MyRankModel>>() {

            @Override
            public void onResponse(BaseResponse<MyRankModel> model) {
                // onDestroy nulls the adapter, so a response that arrives after the screen has
                // closed is dropped.
                if (shareAdapter == null) {
                    return;
                }

                //去掉已在会话列表中的用户
                List<UserVo> vototal = model.data.list;
                // Each conversation id removes at most one matching user from this page. Example:
                // conversations with ids a and b and a page [a, c, b] leave [c].
                for (int i = 0; i < uiConversations.size(); i++) {
                    vototal = binarySearch(vototal, uiConversations.get(i).getConversationTargetId());
                }
                BaseListModel.PagerBean pagerBean = model.data.pager;
                if (vototal != null && !vototal.isEmpty()) {
                    // Page 1 appends followed users after the conversation users and hands allList
                    // to the adapter; later pages append only the new rows.
                    if (pagerBean.currentPage == 1) {
                        //都是最新的数据
                        allList.addAll(vototal);
                        shareAdapter.setBodyList(allList);
                    } else {
                        shareAdapter.addBodyList(vototal);
                    }
                    // A pageNext above 0 means the server reports another page, and that is passed
                    // on to setHasMore.
                    if (pagerBean.pageNext > 0) {
                        shareAdapter.setHasMore(true);
                    } else {
                        shareAdapter.setHasMore(false);
                    }
                    mEmptyLayout.hideAll();
                } else if (currentBasePage == 1) {
                    if (allList.isEmpty()) {
                        shareAdapter.setBodyList(null);
                        mEmptyLayout.showEmpty();
                    } else {
                        shareAdapter.setBodyList(allList);
                    }
                } else {
                    shareAdapter.setHasMore(pagerBean.pageNext > 0);
                }
                shareAdapter.notifyDataSetChanged();
                resetLoadingStatus();
            }

            @Override
            public int onFailure(String code, String msg) {
                if (shareAdapter != null) {
                    shareAdapter.notifyDataSetChanged();
                }
                // A failed later page is rolled back so it is requested again, and the loaded rows
                // stay on screen.
                if (currentBasePage > 1) {
                    currentBasePage--;
                } else if (mEmptyLayout != null) {
                    mEmptyLayout.hideAll();
                    mEmptyLayout.showError();
                }
                resetLoadingStatus();
                return super.onFailure(code, msg);
            }

            @Override
            public void onError(Throwable e) {
                // super passes a network error to onFailure, which rolls a later page back; the
                // loaded rows are kept then too.
                boolean laterPage = currentBasePage > 1;
                super.onError(e);
                if (laterPage)
                    return;
                if (shareAdapter != null) {
                    shareAdapter.setBodyList(null);
                    shareAdapter.notifyDataSetChanged();

                }
                if (mEmptyLayout != null) {
                    mEmptyLayout.showError();
                }
                resetLoadingStatus();
            }
        });

    }


    /**
     * Scans from both ends toward the middle rather than bisecting, so the list need not be
     * sorted, and removes the first match in place before returning the same list. Example: size 5
     * gives high 4 and middle 2, and the indices are checked in the order 0, 4, 1, 3, 2. A null or
     * empty list is returned unchanged.
     */
    public List<UserVo> binarySearch(List<UserVo> arrays, String id) {
        if (arrays == null || arrays.size() <= 0) {
            return arrays;
        }
        int low = 0;
        int high = arrays.size() - 1;
        int middle = (0 + high) / 2;
        // The loop ends once low has passed middle and high has come down to it, so each index is
        // checked once.
        while (low <= middle || high > middle) {
            if (low <= middle) {
                if (id.equals(arrays.get(low).getUserid())) {
                    arrays.remove(low);
                    return arrays;
                } else {
                    low++;
                }
            }
            if (high > middle) {
                if (id.equals(arrays.get(high).getUserid())) {
                    arrays.remove(high);
                    return arrays;
                } else {
                    high--;
                }
            }
        }
        return arrays;
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        if (shareAdapter == null) {
            shareAdapter = new ScreenShareAdapter(this);
        }
        return shareAdapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global RongIM listener, and dropping the adapter makes late network callbacks
        // return early.
        RongIM.setConversationListBehaviorListener(null);
        shareAdapter = null;
    }
}
