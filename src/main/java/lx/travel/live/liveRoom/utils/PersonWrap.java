/*
 * Drives the horizontal audience avatar strip and the viewer count in a live or replay screen's
 * bottom toolbar. The constructor binds the views and the adapter. startLogic, which reset also
 * reaches, stores the show, shows its opt4 count and requests the first audience page over
 * Retrofit. The isRunning flag is shared by several methods: run only pushes mUserVoList to the
 * adapter after updateList or startLogic has set it, and getLiveRoomAudNum returns early while it
 * is false. In STATE_WATCH_RECORD mode the strip is hidden and the count made invisible.
 */
package lx.travel.live.liveRoom.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.AudienceListApi;
import lx.travel.live.liveRoom.adapter.PersonAdapter;
import lx.travel.live.liveRoom.model.request.AudienceListRequestModel;
import lx.travel.live.liveRoom.model.response.AudienceListResponseModel;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.WrapContentLinearLayoutManager;

public class PersonWrap implements LiveConstants {
    String TAG = PersonWrap.class.getSimpleName();
    RecyclerView person_list;
    public TextView live_user_number;
    public LinearLayout ll_user_number;
    /**
     * Serves as both a started marker and a pending-data flag: startLogic and updateList set it,
     * while run, reset and release clear it.
     */
    boolean isRunning = false;
    /**
     * In this class it is only ever assigned 0, in reset and release, and is returned by
     * getAllNumbers.
     */
    int allLiveWatcherNumbers = 0;
    List<UserVo> mUserVoList;
    PersonAdapter mAdapterPersonList;
    int STATE_LIVE;
    FragmentActivity mActivity;
    /**
     * Paging state: recreated on refresh and replaced by the server's pager after each successful
     * response.
     */
    private BaseListModel.PagerBean pagerDic;
    private boolean isLoadListViewEnd = true;
    final int pageSize = 12;
    VideoVo mVideovo;
    int totalCount = 0;
    /**
     * Cleared when a response brings no audience; while it is false, loadPersonDate returns at
     * once.
     */
    boolean hasNextPage = true;

    public PersonWrap(FragmentActivity activity, View emcee_app_bottom_toolbar, int state, LoadUserInfo.LoadUserCallBack loadUserCallBack, LoadUserInfo loadUserInfo) {
        mActivity = activity;
        STATE_LIVE = state;
        mUserVoList = new ArrayList<>();

        person_list = (RecyclerView) emcee_app_bottom_toolbar.findViewById(R.id.crv_person_list);
        live_user_number = (TextView) emcee_app_bottom_toolbar.findViewById(R.id.tv_users_number);
        ll_user_number = (LinearLayout) emcee_app_bottom_toolbar.findViewById(R.id.ll_user_number);
        // Replays show neither strip nor count; INVISIBLE keeps the count's space in the layout,
        // while GONE removes the list entirely.
        if (STATE_LIVE == STATE_WATCH_RECORD) {
            person_list.setVisibility(View.GONE);
            ll_user_number.setVisibility(View.INVISIBLE);

        } else {
            person_list.setVisibility(View.VISIBLE);
            ll_user_number.setVisibility(View.VISIBLE);

        }

        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        person_list.setLayoutManager(mLayoutManager);
        mAdapterPersonList = new PersonAdapter(mActivity, mUserVoList, loadUserCallBack, loadUserInfo);
        person_list.setAdapter(mAdapterPersonList);
        // Keeps horizontal drags inside the strip while it is scrolled somewhere in its middle,
        // and hands touches back to the parent at either end.
        person_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx用来判断横向滑动方向，dy用来判断纵向滑动方向
                if (dx > 0) {
                    // 大于0表示正在向右滚动
                    isSlidingToLast = true;

                } else {
                    // isSlidingToLast records whether the latest horizontal move was rightward; a
                    // dx of zero counts as not.
                    isSlidingToLast = false;

                }
                // 获取当前屏幕第一个完全可见的Item的position
                int lastCompletelyVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Despite the variable name, this is the first completely visible position. With
                // 10 items, a value from 1 to 8 stops the parent from intercepting touches; 0
                // (strip at its start), 9, or -1 (no item fully visible) lets the parent intercept
                // again.
                if (lastCompletelyVisibleItemPosition > 0 && lastCompletelyVisibleItemPosition < mLayoutManager.getItemCount() - 1) {
                    if (person_list != null && person_list.getParent() != null) {
                        person_list.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    if (person_list != null && person_list.getParent() != null) {
                        person_list.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        });
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    public int getAllNumbers() {
        return allLiveWatcherNumbers;
    }

    public void startLogic(VideoVo videoVo) {
        mVideovo = videoVo;
        isRunning = true;
        // An empty opt4 leaves the current count text untouched; a non-empty one is shown before
        // the audience list arrives.
        if (mVideovo != null && !StringUtil.isEmpty(mVideovo.getOpt4())) {
            updateWatcherNumber(mVideovo.getOpt4());
        }
        // Reset here because an earlier empty page leaves it false, which would make
        // loadPersonDate skip the new show entirely.
        hasNextPage = true;
        loadPersonDate(true);
    }

    //观众人数
    public void updateWatcherNumber(String numsOpt4) {

        LogApp.e("Android", "============================" + numsOpt4);
        // Posted to the UI thread so callers on other threads can update the text; the adapter is
        // also refreshed so its rows redraw.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (live_user_number != null && !StringUtil.isEmpty(numsOpt4)) {
                    live_user_number.setText(String.format("%s", numsOpt4));
                }
                if (mAdapterPersonList != null) {
                    mAdapterPersonList.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Scans inward from both ends at once rather than halving the range: start walks 0..middle and
     * end walks down to middle+1, so every index is checked once and the list need not be sorted.
     * For size 5, middle is 2, and the checks go 0 and 4, then 1 and 3, then 2. It returns the
     * index of the first match met, or -1 for an empty list or no match; a null ower throws
     * NullPointerException.
     */
    public int binarySearch(ArrayList<UserVo> list, String ower) {
        if (list.size() <= 0) {
            return -1;
        }
        int start = 0, end = list.size() - 1;
        int middle = (0 + end) / 2;
        while (start <= middle || end > middle) {
            if (start <= middle) {
                if (ower.equals(list.get(start).getUserid())) {
                    return start;
                } else {
                    start++;
                }
            }
            if (end > middle) {
                if (ower.equals(list.get(end).getUserid())) {
                    return end;
                } else {
                    end--;
                }
            }
        }
        return -1;
    }

    /**
     * Stores whatever getDetail returns and marks it pending for run; no view is touched here.
     */
    public void updateList( MsgVo vo) {
        mUserVoList = vo.getDetail();
        isRunning = true;
    }

    /**
     * Applies a pending list at most once per updateList or startLogic, because the flag is
     * cleared first. The adapter is skipped when each list contains all of the other's elements.
     * This comparison uses UserVo.equals, ignores order and ignores duplicates, so [A,B] and
     * [B,A,A] count as equal.
     */
    public void run() {
        if (!isRunning) {
            return;
        }
        isRunning = false;

        if (mAdapterPersonList != null && mUserVoList != null && mUserVoList.size() > 0) {
            List<UserVo> vector = mAdapterPersonList.getVoList();
            if (mUserVoList.containsAll(vector) && vector.containsAll(mUserVoList)) {
                //集合相等
                return;
            }
            updatePerson();
        } else {
            // An empty local list is still handed to the adapter, which replaces whatever the
            // strip held before.
            if (person_list != null) {
                updatePerson();
            }
        }

    }

    /**
     * Reapplies the replay visibility rule before passing mUserVoList to the adapter.
     */
    public void updatePerson() {
        if (STATE_LIVE == STATE_WATCH_RECORD) {
            person_list.setVisibility(View.GONE);
        } else {
            person_list.setVisibility(View.VISIBLE);
        }
        mAdapterPersonList.setVoList(mUserVoList);
    }

    /**
     * 加载观众列表数据
     *
     * @param isRefalsh
     */
    private void loadPersonDate(boolean isRefalsh) {
        if (!hasNextPage) {
            return;
        }
        // Every caller in this class passes true, so each load starts from a fresh pager;
        // currentPage is advanced by one below, so the page requested is the fresh pager's
        // starting value plus one.
        if (pagerDic == null || isRefalsh) {
            pagerDic = new BaseListModel.PagerBean();
        }

        // Horizontal shows (DISPLAY_WAY_H) request 24 audience members per page; all others
        // request pageSize, which is 12.
        if (DISPLAY_WAY_H == (mVideovo.getDisway())) {
            pagerDic.pagesize = 24;
        } else {
            pagerDic.pagesize = pageSize;
        }
        pagerDic.currentPage = pagerDic.currentPage + 1;
        isLoadListViewEnd = true;

        AudienceListRequestModel taskRequestModel = new AudienceListRequestModel();
        taskRequestModel.setShowid(mVideovo.getId());
        RetrofitUtil.hull(RetrofitUtil.createService(AudienceListApi.class)
                .AudienceList(RequestJsonBody.getInstance().getRequestListBody(taskRequestModel, pagerDic.currentPage)))
                .subscribe(new DefaultObservers<BaseResponse<AudienceListResponseModel>>() {
                    @Override
                    public void onResponse(BaseResponse<AudienceListResponseModel> response) {
                        if (person_list == null || live_user_number == null) {
                            return;
                        }
                        LogApp.e("----", "---data--------" + response);
                        AudienceListResponseModel moneyModel = response.data;
                        // The server's pager replaces the local one. If reading totalRows throws,
                        // for example because the server sent no pager, totalCount falls back to
                        // 0.
                        pagerDic = response.data.pager;
                        try {
                            if (moneyModel.pager != null) {
                                pagerDic = moneyModel.pager;
                            }
                            totalCount = pagerDic.totalRows;
                        } catch (Exception e) {
                            totalCount = 0;
                        }


                        List<UserVo> videoVos = response.data.list;
                        if (isRefalsh && mUserVoList != null) {
                            mUserVoList.clear();
                        }
                        // A new list replaces the old one on each response, so the strip shows
                        // only this response's audience and pages do not accumulate.
                        mUserVoList = new ArrayList<>();
                        if (videoVos != null && videoVos.size() > 0) {
                            mUserVoList.addAll(videoVos);
                            if (mAdapterPersonList != null) {
                                mAdapterPersonList.setVoList(mUserVoList);
                                mAdapterPersonList.notifyDataSetChanged();
                                if (STATE_LIVE == STATE_WATCH_RECORD) {
                                    person_list.setVisibility(View.GONE);
                                } else {
                                    person_list.setVisibility(View.VISIBLE);
                                }
                            }
                            //更新人数
                            live_user_number.setText(String.format("%s", response.data.getNums()));
                            hasNextPage = true;
                        } else {
                            // An empty page stops further loads through hasNextPage but leaves the
                            // count text and the strip's current rows as they were.
                            hasNextPage = false;
                            if (STATE_LIVE == STATE_WATCH_RECORD) {
                                person_list.setVisibility(View.GONE);
                            } else {
                                person_list.setVisibility(View.VISIBLE);
                            }
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both error paths only clear isLoadListViewEnd; the page counter already
                        // advanced stays as it is.
                        isLoadListViewEnd = false;

                    }

                    @Override
                    public int onFailure(String errorCode, String errorMessage) {
                        isLoadListViewEnd = false;
                        return super.onFailure(errorCode, errorMessage);
                    }
                });
    }


    /**
     * isRunning is cleared at once so run ignores stale data. The UI-thread block then empties the
     * list and count and calls startLogic, which sets the flag again and fetches the first page
     * for the new show.
     */
    public void reset(final VideoVo videoVo) {
        isRunning = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                allLiveWatcherNumbers = 0;
                mUserVoList = new ArrayList<>();
                if (live_user_number != null) {
                    live_user_number.setText("0");
                }
                if (mAdapterPersonList != null) {
                    mAdapterPersonList.setVoList(mUserVoList);
                    mAdapterPersonList.notifyDataSetChanged();
                }
                if (person_list != null) {
                    person_list.smoothScrollToPosition(0);
                }
                startLogic(videoVo);

            }
        });
    }

    /**
     * After this, the list view, count view and adapter are null. Code that touches them without a
     * null check (updatePerson) must not run afterwards; the list load and chat room callbacks
     * return when they find them null.
     */
    public void release() {
        // With isRunning false, run and getLiveRoomAudNum return immediately.
        isRunning = false;
        allLiveWatcherNumbers = 0;
        if (mUserVoList != null) {
            // Emptied in place before the reference is left behind, rather than replaced with a
            // new list.
            mUserVoList.clear();
        }
        if (live_user_number != null) {
            live_user_number.destroyDrawingCache();
            live_user_number = null;
        }
        if (mAdapterPersonList != null) {
            mAdapterPersonList = null;
        }
        if (person_list != null) {
            person_list.destroyDrawingCache();
            person_list = null;
        }
    }

    /**
     * Acts only while running and with a non-empty show id. The chat room query result is only
     * logged; the count shown comes from the show's opt4, with null shown as 0, so the number
     * changes only when mVideovo's opt4 does.
     */
    public void getLiveRoomAudNum() {
        if (!isRunning) {
            return;
        }
        if (mVideovo == null || StringUtil.isEmpty(mVideovo.getId())) {
            return;
        }

        RongIMClient.getInstance().getChatRoomInfo(mVideovo.getId(), 0,
                ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_ASC,
                new RongIMClient.ResultCallback<ChatRoomInfo>() {
                    @Override

                    public void onSuccess(ChatRoomInfo chatRoomInfo) {
                        LogApp.i("tester", "----chatRoomInfoId= " + chatRoomInfo.getChatRoomId());

                        if (mAdapterPersonList != null) {
                            mAdapterPersonList.notifyDataSetChanged();
                        }
                        if (live_user_number == null) {
                            return;
                        }
                        if (mVideovo.getOpt4() != null) {
                            PublicUtils.setTextWithEmpty0(live_user_number, mVideovo.getOpt4());
                        } else {
                            live_user_number.setText("0");
                        }

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }


}
