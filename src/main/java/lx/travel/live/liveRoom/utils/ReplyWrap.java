/*
 * Drives the live room's chat list and its barrage overlay. Incoming messages queue in
 * waitEnterlist through addData, and each run() call moves the head message either into volist,
 * which backs the RecyclerView adapter, or into newlist. Newlist holds messages behind a
 * new-messages bar while the user is scrolled up, or before the start-up countdown ends if the
 * list already overflows. Reaching the bottom, clicking the bar and the countdown end each flush
 * newlist into volist and scroll to the end. Barrage messages reach mBarrageitems through
 * myHandler and play one at a time, the next starting when BarrageView calls onSwitchChanged.
 */
package lx.travel.live.liveRoom.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.LinkedList;

import lx.travel.live.R;
import lx.travel.live.liveRoom.adapter.ReplyAdapter;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.view.userDefined.BarrageItem;
import lx.travel.live.liveRoom.view.userDefined.BarrageView;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.TimeHandleUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.widgets.OnRcvScrollListener;
import lx.travel.live.widgets.WrapContentLinearLayoutManager;

public class ReplyWrap implements LiveConstants, BarrageView.onAnimatorListener {
	/**
	 * Messages backing the chat list adapter; every change here is followed by a notify call on
	 * mCommentAdapter.
	 */
	private LinkedList<MsgVo> volist = new LinkedList<>();
	/**
	 * Messages held back from the list; its size is the count shown on the new-messages bar.
	 */
	private LinkedList<MsgVo> newlist = new LinkedList<>();

	/**
	 * Built without a Looper, so it runs on the looper of the thread that creates this object;
	 * what == 1 carries a MsgVo sent by addBarrageData.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1 && mBarrageitems != null) {
				MsgVo obj = (MsgVo) msg.obj;
				BarrageItem mBarrageItem = barrageView.generateItem(obj, isVertical());
				mBarrageitems.add(mBarrageItem);
				// Only an item that arrives into an empty queue starts playing here; later items
				// wait until onSwitchChanged removes the head.
				if (mBarrageitems.size() > 0 && mBarrageitems.size() == 1) {
					barrageView.showBarrageItem(mBarrageitems.get(0), isVertical());
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The view must contain ls_chat_list, containerView, new_comment and new_comment_layout. The
	 * constructor ends by queuing the official text, unless videoType is 2, and then starts the
	 * countdown.
	 */
	public ReplyWrap(Activity mAct, final View uiView, final VideoVo mVieovo, LoadUserInfo.LoadUserCallBack mGUserCallBack, int videoType, LoadUserInfo userInfo) {
		this.mVieovo = mVieovo;
		this.mAct = mAct;
		isRunning = true;
		isBottom = true;
		this.uiView = uiView;
		listView = (RecyclerView) uiView.findViewById(R.id.ls_chat_list);
		barrageView = (BarrageView) this.uiView.findViewById(R.id.containerView);
		barrageView.setOnListener(this);
		barrageView.setVisibility(View.VISIBLE);
		new_comment = (TextView) this.uiView.findViewById(R.id.new_comment);
		new_comment_layout = (LinearLayout) uiView.findViewById(R.id.new_comment_layout);
		screenWidth = DeviceInfoUtil.getScreenWidth(mAct);
		screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mAct);
		// Landscape is judged here from the measured screen size, while updateOrientation and
		// isVertical go by the requested orientation.
		isLandScape = screenWidth > screenHeight;
		WrapContentLinearLayoutManager layoutManager;
		layoutManager = new WrapContentLinearLayoutManager(ReplyWrap.this.mAct, LinearLayoutManager.VERTICAL, false);
		listView.setLayoutManager(layoutManager);
		mCommentAdapter = new ReplyAdapter(mAct, volist, mGUserCallBack, userInfo);
		listView.setAdapter(mCommentAdapter);
		list_params = (FrameLayout.LayoutParams) listView.getLayoutParams();
		// updateOrientation runs right after this and overwrites these sizes according to the
		// requested orientation.
		if (isLandScape) {
			list_params.width = (int) (screenWidth * 0.8);
			list_params.height = DeviceInfoUtil.dip2px(mAct, 170);
			list_params.rightMargin = DeviceInfoUtil.dip2px(mAct, 10);
		}
		updateOrientation();
		listView.addOnScrollListener(new OnRcvScrollListener() {
			@Override
			public void onBottom() {
				super.onBottom();
				isBottom = true;
				if (isLandScape) {
					list_params.width = (int) (screenWidth * 0.6);
				}
				// A click on the bar has already flushed newlist and scrolled, so the onBottom
				// that the click causes skips the flush; isClick is cleared in either case.
				if (!isClick) {
					new_comment_layout.setVisibility(View.GONE);
					if (volist != null) {
						volist.addAll(newlist);
						newlist.clear();
						mCommentAdapter.notifyDataSetChanged();
						if (volist.size() > 1) {
							listView.smoothScrollToPosition(volist.size() - 1);
						}
					}
				}
				isClick = false;
			}

			@Override
			public void onUp() {
				super.onUp();
				if (isLandScape) {
					list_params.width = (int) (screenWidth * 0.6);
				}
				// Upward scrolling caused by a bar click, or happening after reset, keeps isBottom
				// true, so run() keeps appending instead of holding messages back.
				if (isClick) {
					isBottom = true;
				} else {
					if (isReset) {
						isBottom = true;
					} else {
						isBottom = false;
					}
				}
			}
		});
		new_comment_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (listView == null) {
					return;
				}
				// An empty newlist is ignored; otherwise isClick stops the following onBottom from
				// flushing a second time.
				if (newlist.size() > 0) {
					isClick = true;
					isBottom = true;
					new_comment_layout.setVisibility(View.GONE);
					volist.addAll(newlist);
					listView.smoothScrollToPosition(volist.size() - 1);
					mCommentAdapter.notifyDataSetChanged();
					newlist.clear();
				}
			}
		});
		if (!TextUtils.isEmpty(mVieovo.getOfficialtext()) && videoType != 2) {
			MsgVo vo = new MsgVo();
			vo.setSys("1");
			vo.setOfficial("true");
			vo.setContent(mVieovo.getOfficialtext());
			addData(vo);
		}
		countDown();
	}

	//判断列表内容是不是超过一屏
	public boolean isRecyclerScrollable() {
		// Allows 30dp of slack: content that comes within 30dp of the visible height already
		// counts as overflowing.
		int count = DeviceInfoUtil.dip2px(mAct, 30);
		return listView.computeHorizontalScrollRange() > listView.getWidth() || listView.computeVerticalScrollRange() > listView.getHeight() - count;
	}

	public void countDown() {
		// Counts down from 3, and only the end matters: startScroll turns on, and anything parked
		// in newlist is flushed to the list.
		mTimeHandleUtils = new TimeHandleUtils(mAct, 3, new TimeHandleUtils.TimeHandleUtilsCallBack() {

			@Override
			public void UpdateTime(int remain) {
			}

			@Override
			public void TimeIsUp() {
				if (mTimeHandleUtils != null) {
					mTimeHandleUtils.over();
					mTimeHandleUtils = null;
				}
				startScroll = true;
				if (newlist != null && newlist.size() > 0) {
					isBottom = true;
					new_comment_layout.setVisibility(View.GONE);
					if (newlist != null) {
						volist.addAll(newlist);
						listView.smoothScrollToPosition(volist.size() - 1);
					}
					mCommentAdapter.notifyDataSetChanged();
					newlist.clear();
				}
			}

			@Override
			public void UpdateStrTime(String strTime) {
			}
		});
	}

	/**
	 * Appends only while running, and skips a null vo; callers still notify an insert at the last
	 * index.
	 */
	private void addToList(MsgVo vo) {
		if (isRunning) {
			if (volist == null) {
				volist = new LinkedList<MsgVo>();
			}
			if (volist != null) {
				if (vo != null) {
					volist.add(vo);
				}
			}
		}
	}

	/**
	 * Tells the caller whether run() has a queued message to move.
	 */
	public boolean isNeedRun() {
		if (waitEnterlist != null && waitEnterlist.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Moves at most one message per call, always the head of waitEnterlist, which is removed at
	 * the end whichever branch used it.
	 */
	public void run() {
		if (isRunning) {
			if (waitEnterlist != null && waitEnterlist.size() > 0 && mCommentAdapter != null) {
				isReset = false;
				if (isBottom) {
					// Until the countdown ends, messages are appended directly only while the list
					// does not yet overflow.
					if (startScroll) {
						if (waitEnterlist != null && waitEnterlist.size() > 0) {
							MsgVo mMsgVo = waitEnterlist.get(0);
							addToList(mMsgVo);
						}
						mCommentAdapter.notifyItemInserted(volist.size() - 1);
						if (listView != null && volist.size() > 1) {
							listView.smoothScrollToPosition(volist.size() - 1);
						}
					} else {
						boolean isRecyclerScrollable = isRecyclerScrollable();
						if (isRecyclerScrollable) {
							new_comment_layout.setVisibility(View.VISIBLE);
							if (waitEnterlist != null && waitEnterlist.size() > 0) {
								MsgVo mMsgVo = waitEnterlist.get(0);
								newlist.add(mMsgVo);
								// Example: 120 parked messages show "99+条新消息", and 5 show "5条新消息".
								if (newlist.size() > 99) {
									new_comment.setText("99+条新消息");
								} else {
									new_comment.setText(newlist.size() + "条新消息");
								}
							}
						} else {
							if (waitEnterlist != null && waitEnterlist.size() > 0) {
								MsgVo mMsgVo = waitEnterlist.get(0);
								addToList(mMsgVo);
							}
							mCommentAdapter.notifyItemInserted(volist.size() - 1);
							if (listView != null && volist.size() > 1) {
								listView.smoothScrollToPosition(volist.size() - 1);
							}
						}
					}
				} else {
					new_comment_layout.setVisibility(View.VISIBLE);
					MsgVo mMsgVo = waitEnterlist.get(0);
					newlist.add(mMsgVo);
					// When the most recently added message came from the current user, everything
					// parked is flushed so that message becomes visible.
					if (myComment) {
						new_comment_layout.setVisibility(View.GONE);
						volist.addAll(newlist);
						newlist.clear();
						mCommentAdapter.notifyDataSetChanged();
						if (listView != null && volist.size() > 1) {
							listView.smoothScrollToPosition(volist.size() - 1);
						}
					} else {
						if (newlist.size() > 99) {
							new_comment.setText("99+条新消息");
						} else {
							new_comment.setText(newlist.size() + "条新消息");
						}
					}
				}
				if (waitEnterlist != null && waitEnterlist.size() > 0) {
					waitEnterlist.remove(0);
				}
			}
		}
	}

	/**
	 * After this call, addData and addDataTolisthead do nothing, because isRunning is false and
	 * waitEnterlist is null.
	 */
	public void release() {
		isRunning = false;
		isBottom = true;
		if (volist != null) {
			volist.clear();
			volist = null;
		}
		if (waitEnterlist != null) {
			waitEnterlist.clear();
			waitEnterlist = null;
		}
		if (mBarrageitems != null) {
			mBarrageitems.clear();
			mBarrageitems = null;
		}
		if (newlist != null) {
			newlist.clear();
			newlist = null;
		}
		if (listView != null) {
			listView.destroyDrawingCache();
			listView = null;
		}
		if (mCommentAdapter != null) {
			mCommentAdapter = null;
		}
		if (mTimeHandleUtils != null) {
			mTimeHandleUtils.over();
			mTimeHandleUtils = null;
		}
	}

	/**
	 * Returns false when no user info is stored.
	 */
	protected boolean isMyself(String userId) {
		boolean result = false;
		UserVo userInfo = UserInfoUtil.getUserInfo(mAct);
		if (userInfo != null) {
			String uid = userInfo.getUserid();
			if (uid.equals(userId))
				result = true;
			else
				result = false;
		}

		return result;
	}

	/**
	 * 往消息列表中增加一个消息
	 */
	public void addData(MsgVo vo) {
		// Messages with empty content are dropped. A message from the current user forces isBottom
		// so it shows at once; if it is also marked official, it goes to the head of the queue.
		if (isRunning && waitEnterlist != null && vo != null) {
			if (StringUtil.isEmpty(vo.getContent())) {
				return;
			}
			if (isMyself(vo.getUserid())) {
				myComment = true;
				isBottom = true;
				if (!TextUtils.isEmpty(vo.getOfficial()) && "true".equals(vo.getOfficial())) {
					if (waitEnterlist != null) {
						waitEnterlist.add(0, vo);
					}
				} else {
					if (waitEnterlist != null) {
						waitEnterlist.add(vo);
					}
				}
			} else {
				myComment = false;
				if (waitEnterlist != null) {
					waitEnterlist.add(vo);
				}
			}
		}
	}

	/**
	 * Recreates mBarrageitems if it is null. The item is built on myHandler's thread, and messages
	 * without a comment are dropped.
	 */
	public void addBarrageData(MsgVo obj) {
		if (mBarrageitems == null) {
			mBarrageitems = new LinkedList<BarrageItem>();
		}
		if (isRunning && mBarrageitems != null && obj != null) {
			if (StringUtil.isEmpty(obj.getComment())) {
				return;
			}
			Message msg = new Message();
			msg.obj = obj;
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Appends to the tail of waitEnterlist and sets myComment, which makes a not-at-bottom run()
	 * flush newlist while it stays set.
	 */
	public void addDataTolisthead(MsgVo vo) {
		if (isRunning && waitEnterlist != null && vo != null) {
			if (StringUtil.isEmpty(vo.getContent())) {
				return;
			}
			myComment = true;
			waitEnterlist.add(vo);
		}
	}

	//主动添加一条弹幕聊天
	public void addBarrageDataTohead(MsgVo vo) {
		// Unlike addBarrageData, this checks getContent, builds the item on the calling thread,
		// and does nothing when mBarrageitems is null.
		if (isRunning && mBarrageitems != null && vo != null) {
			if (StringUtil.isEmpty(vo.getContent())) {
				return;
			}
			BarrageItem mBarrageItem = barrageView.generateItem(vo, isVertical());
			mBarrageitems.add(mBarrageItem);
			if (mBarrageitems.size() > 0 && mBarrageitems.size() == 1) {
				barrageView.showBarrageItem(mBarrageitems.get(0), isVertical());
			}
		}
	}

	int end1X;

	/**
	 * BarrageView calls this to drop the finished head item and show the next one, so items play
	 * in the order they arrived.
	 */
	@Override
	public void onSwitchChanged() {
		if (mBarrageitems != null) {
			if (mBarrageitems.size() > 0) {
				mBarrageitems.remove(0);
			}
			if (mBarrageitems != null && mBarrageitems.size() > 0) {
				barrageView.showBarrageItem(mBarrageitems.get(0), isVertical());
			}
		}
	}

	/**
	 * Returns to the start-up state for a new video: the queues are cleared, a running barrage
	 * animation is cancelled, and the countdown restarts.
	 */
	public void reset(VideoVo mVieovo) {
		if (mTimeHandleUtils != null) {
			mTimeHandleUtils.over();
			mTimeHandleUtils = null;
		}
		isBottom = true;
		waitEnterlist.clear();
		mBarrageitems.clear();
		if (barrageView.anim != null) {
			barrageView.anim.cancel();
		}
		myComment = true;
		new_comment_layout.setVisibility(View.GONE);
		volist.clear();
		newlist.clear();
		this.mVieovo = mVieovo;
		startScroll = false;
		countDown();
		if (!TextUtils.isEmpty(this.mVieovo.getOfficialtext())) {
			MsgVo vo = new MsgVo();
			vo.setSys("1");
			vo.setOfficial("true");
			vo.setContent(this.mVieovo.getOfficialtext());
			// Tagging the official text with the current user's id makes addData treat it as the
			// user's own message and put it at the head of the queue.
			if (UserInfoUtil.getUserInfo(mAct) != null) {
				vo.setUserid(UserInfoUtil.getUserInfo(mAct).getUserid());
			}
			// Keeps onUp from clearing isBottom until the next run() resets this flag.
			isReset = true;
			addData(vo);
		}
		mCommentAdapter.notifyDataSetChanged();
	}

	Activity mAct;
	private boolean isRunning = true;
	/**
	 * True while run() may append straight into volist; onUp sets it to false when the user
	 * scrolls up.
	 */
	boolean isBottom = true;
	View uiView;
	int screenWidth;
	int screenHeight;
	boolean isClick = false;
	boolean myComment = true;
	/**
	 * False until the countdown ends.
	 */
	boolean startScroll = false;
	FrameLayout.LayoutParams list_params;

	public void updateOrientation() {
		if (listView != null) {
			FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) new_comment_layout.getLayoutParams();
			FrameLayout.LayoutParams mLayoutParams1 = (FrameLayout.LayoutParams) barrageView.getLayoutParams();
			// Example in landscape: a 2000px-wide screen gives a list 1200px wide and 135dp high.
			if (mAct.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				screenWidth = DeviceInfoUtil.getScreenWidth(mAct);
				list_params.width = (int) (screenWidth * 0.6);
				list_params.height = DeviceInfoUtil.dip2px(mAct, 135);
				list_params.rightMargin = DeviceInfoUtil.dip2px(mAct, 10);
				list_params.bottomMargin = DeviceInfoUtil.dip2px(mAct, 7);
				mLayoutParams.bottomMargin = DeviceInfoUtil.dip2px(mAct, 10);
				mLayoutParams1.bottomMargin = DeviceInfoUtil.dip2px(mAct, 180);
			} else {
				screenWidth = DeviceInfoUtil.getScreenWidth(mAct);
				list_params.width = (int) (screenWidth * 0.8);
				list_params.height = DeviceInfoUtil.dip2px(mAct, 170);
				list_params.rightMargin = DeviceInfoUtil.dip2px(mAct, 80);
				list_params.bottomMargin = DeviceInfoUtil.dip2px(mAct, 10);
				mLayoutParams.bottomMargin = DeviceInfoUtil.dip2px(mAct, 3);
				mLayoutParams1.bottomMargin = DeviceInfoUtil.dip2px(mAct, 250);
			}
			mCommentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only SCREEN_ORIENTATION_LANDSCAPE counts as horizontal; any other requested value returns
	 * true.
	 */
	public boolean isVertical() {
		if (mAct.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			return false;
		} else {
			return true;
		}
	}

	RecyclerView listView;
	ReplyAdapter mCommentAdapter;
	TimeHandleUtils mTimeHandleUtils;

	boolean isReset;
	BarrageView barrageView;
	TextView new_comment;
	LinearLayout new_comment_layout;
	LinkedList<MsgVo> waitEnterlist = new LinkedList<MsgVo>();
	LinkedList<BarrageItem> mBarrageitems = new LinkedList<BarrageItem>();
	boolean isLandScape = false;
	VideoVo mVieovo;

	/**
	 * Passes the font size to the adapter, then redraws every row.
	 */
	public void changeSize(int fontsize) {
		mCommentAdapter.setSize(fontsize);
		mCommentAdapter.notifyDataSetChanged();
	}
}
