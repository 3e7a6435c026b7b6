/*
 * Builds the signed-in user's profile page: a pull-to-refresh scroll view with a header (avatar,
 * nickname, level, counts, signature) above a three-page pager for personal, message and video
 * pages. Setup runs from initTopBarContent in a fixed order: find views, build pages and register
 * listeners, wire clicks and scrolling, then attach the pager. The profile request in
 * loadUserDetailInfo runs on resume, on becoming visible, on pull-down and on mineRefresh
 * callbacks. Each response is merged field by field into the shared userInfo, saved, drawn by
 * setData and broadcast through MineDataManager. Scrolling fades the header into a compact top
 * bar, and the IM unread count and event-bus events drive the message tab's red dot and the video
 * count.
 */
package lx.travel.live.mine.ui.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.BaseFragment;
import lx.travel.live.event.ApplyEvent;
import lx.travel.live.event.MineCommentEvent;
import lx.travel.live.event.MineVideoTotalEvent;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.mine.ui.activity.EditUserInfoActivity;
import lx.travel.live.mine.ui.activity.MineLevelActivity;
import lx.travel.live.mine.ui.activity.UserFansActivity;
import lx.travel.live.mine.ui.activity.UserFollowedActity;
import lx.travel.live.mine.util.IMineRefresh;
import lx.travel.live.mine.util.MineDataManager;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.DialogPictureSelectFrom;
import lx.travel.live.ui.main.adapter.FragmentAdapter;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.view.BlurImageView;
import lx.travel.live.view.LabelTitleView;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshBase;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener, RongCloudEvent.RedPointUpdateCallBack,
	IMineRefresh, LabelTitleView.ISubTitleSelectListener
{

	private static final String TAG = "MineFragment";
	/**
	 * Static, so every instance shares it; the scroll listener sets it, and initData resets it to
	 * false on each setup.
	 */
	public static boolean isTop = false;

	private View mRootView;
	private PullToRefreshScrollView scrollView;
	private LinearLayout rlTop, llAttention, llFans, llVideos, llHeadAll;
	private TextView tvTitle, tvNickName, tvLeve, tvAttention, tvFans, tvVideos, tvTopHeadNickName;
	private TextView tvNickNameHead, tvNickNameTail;
	private TextView tvAutograph;
	private ImageView editMineImg;
	private SimpleImageView imgHead;
	private ImageView imgSex;
	private ViewPager viewPager;
	private ImageView imgVip;
	private BlurImageView headTopScrollImg;
	private RelativeLayout topScrollHeadRl;
	private LabelTitleView labelTitleView;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Last measured scroll view height; onGlobalLayout compares against it so the pager is resized
	 * only when that height changes, not on every layout pass.
	 */
	private int scrollViewHeight;
	/**
	 * When non-empty, this value is copied into each profile response before the merge.
	 */
	private String identifycode;
	/**
	 * Video total from the last MineVideoTotalEvent, kept as a string for the K-number formatter.
	 */
	private String totalRows;
	private View viewBg, viewTop;
	private DialogPictureSelectFrom pictureSelectFromDialogWrap;
	private MineLetterFragment letterFragment;
	private MinePersonFragment personFragment;
	private List<Fragment> fragmentList;
	private boolean isVisibleToUser;
	/**
	 * Passed to the hosting activity's startActivityForResult, so the result arrives at the
	 * activity rather than this fragment.
	 */
	final int REQUEST_CODE_FOR_EDIT_USERINFO = 111;
	private PermissionUtil permissionUtil;
	private View viewMessageNum;
	private View lineMine, lineMessage, lineLive;
	/**
	 * Time of the last tap, accepted or dropped, which onClick uses for its 500 ms debounce.
	 */
	private long clickTime;
	private BlurImageView imgBg;
	/**
	 * Avatar URL currently shown in both blurred backgrounds, so setData reloads them only when
	 * the URL changes.
	 */
	private String bgUrl;
	Vibrator vibrator;
	private String tip = "0";

	public MineFragment() {
	}

	/**
	 * 初始化头标中间的布局
	 * */
	@Override
	public void initTopBarContent(View rootView) {
		// The event bus registration is guarded because registering the same subscriber twice
		// throws.
		super.initTopBarContent(rootView);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		mRootView = rootView;
		vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
		// The order matters: initData uses topScrollHeadRl from initView, setListener uses
		// letterFragment from initData, and setView needs pagerAdapter from initData.
		initView();
		initData(); 
		setListener();
		setView();
	}
	
	private void initView() { 
		viewBg = mRootView.findViewById(R.id.fg_mine_view_bg);
		viewTop = mRootView.findViewById(R.id.fg_mine_view_top);
		scrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.fg_mine_scrollview);
		rlTop = (LinearLayout) mRootView.findViewById(R.id.fg_mine_rl_top);
		tvTitle = (TextView) mRootView.findViewById(R.id.fg_mine_tv_title);
		tvNickName = (TextView) mRootView.findViewById(R.id.fg_mine_tv_nickname);
		tvNickNameHead = (TextView) mRootView.findViewById(R.id.fg_mine_tv_nickname_head);
		tvNickNameTail = (TextView) mRootView.findViewById(R.id.fg_mine_tv_nickname_tail);
		tvTopHeadNickName = (TextView) mRootView.findViewById(R.id.fg_mine_head__top_tv_nickname);
		tvLeve = (TextView) mRootView.findViewById(R.id.fg_mine_tv_level);
		tvAttention = (TextView) mRootView.findViewById(R.id.fg_mine_tv_attention);
		tvFans = (TextView) mRootView.findViewById(R.id.fg_mine_tv_fans);
		tvVideos = (TextView) mRootView.findViewById(R.id.fg_mine_tv_video);
		tvAutograph = (TextView) mRootView.findViewById(R.id.fg_mine_tv_autograph);
		editMineImg = (ImageView) mRootView.findViewById(R.id.fg_mine_tv_edit);
		topScrollHeadRl = (RelativeLayout) mRootView.findViewById(R.id.fg_mine_head_top_scroll_rl);
		imgBg = (BlurImageView) mRootView.findViewById(R.id.fg_mine_img_bg);
		imgHead = (SimpleImageView) mRootView.findViewById(R.id.fg_mine_img_head);
		imgSex = (ImageView) mRootView.findViewById(R.id.fg_mine_img_sex);
		imgVip = (ImageView) mRootView.findViewById(R.id.iv_use_v);
		llAttention = (LinearLayout) mRootView.findViewById(R.id.fg_mine_ll_attention);
		llFans = (LinearLayout) mRootView.findViewById(R.id.fg_mine_ll_fans);
		llVideos = (LinearLayout) mRootView.findViewById(R.id.fg_mine_ll_videos);
		viewPager = (ViewPager) mRootView.findViewById(R.id.fg_mine_viewpager);
		llHeadAll = (LinearLayout) mRootView.findViewById(R.id.ll_head_all);
		headTopScrollImg = (BlurImageView) mRootView.findViewById(R.id.fg_mine_head_top_scroll_img);
		labelTitleView = (LabelTitleView) mRootView.findViewById(R.id.fg_mine_bottom_select_title);
	}

	private void initData() {
		isTop = false;
		fragmentList = new ArrayList<>();
		// The video page always gets FLAG_MINE, but the bundle is attached only when userInfo has
		// a user id; without one the fragment gets no arguments at all.
		MineSmallVideoFragment fragment = new MineSmallVideoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(MineSmallVideoFragment.FLAG, MineSmallVideoFragment.FLAG_MINE);
		if (null != userInfo && !TextUtils.isEmpty(userInfo.getUserid())) {
			bundle.putString(MineSmallVideoFragment.USERID_FLAG, userInfo.getUserid());
			fragment.setArguments(bundle);
		}
		letterFragment = new MineLetterFragment();
		letterFragment.setFlag(MineLetterFragment.FLAG_MINE);
		personFragment = new MinePersonFragment();
		// The list order fixes the page indices (0 person, 1 messages, 2 videos), which must match
		// the titles in setView, red-dot index 1 and setCurrentItem(2) in onClick.
		fragmentList.add(personFragment);
		fragmentList.add(letterFragment);
		fragmentList.add(fragment);
		// The adapter uses the activity's fragment manager, not this fragment's child manager.
		pagerAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), fragmentList);
		// From here both singletons hold this fragment until onDestroy removes it.
		RongCloudEvent.getInstance().addRedPointCallBack(this);
		MineDataManager.getInstance().addMineListener(this);
		// The compact top bar starts fully transparent; the scroll listener raises its alpha as
		// the header scrolls away.
		topScrollHeadRl.setAlpha(0);
	}

	private void setListener() {
		imgHead.setOnClickListener(this);
		llAttention.setOnClickListener(this);
		llFans.setOnClickListener(this);
		llVideos.setOnClickListener(this);
		editMineImg.setOnClickListener(this);
		labelTitleView.setTitleListener(this);
		tvLeve.setOnClickListener(this);
		scrollView.setListener(new PullToRefreshScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Every scroll change is forwarded to the message page before anything else.
				letterFragment.onParentScroll();
				// isTop is true once offset t reaches the header height minus 50dp, and only after
				// the header has been measured. Example: a 600px header at 3x density gives 600 -
				// 150, so isTop holds for t >= 450.
				if (t >= llHeadAll.getMeasuredHeight() - DeviceInfoUtil.dip2px(mActivity, 50)
					&& llHeadAll.getMeasuredHeight() > 0)
				{
					isTop = true;
				}
				else {
					isTop = false;
				}
				// 根据滑动距离来控制透明背景
				if (t > 0) {
					// 向上滑动时，高度不变，Y轴移动
					ObjectAnimator.ofFloat(imgBg, "translationY", -oldt, -t).setDuration(0).start();
					// The zero-duration animators just set translationY to -t, so the background
					// moves up with the content instead of resizing.
					ObjectAnimator.ofFloat(viewBg, "translationY", -oldt, -t).setDuration(0).start();
					// alpha is the fraction of the header still visible. With a 600px header and t
					// = 150 it is 0.75, so the header shows at 0.75 and the top bar at 0.25; past
					// t = 600 it goes negative and is clamped to 0.
					int top = llHeadAll.getMeasuredHeight();
					float alpha = (float) (top - t) / top;
					topScrollHeadRl.setAlpha(1 - Math.max(alpha, 0));
					llHeadAll.setAlpha(Math.max(alpha, 0));
				} else {
					// 向下拉伸时，高度发生变化，Y轴不动
					android.widget.RelativeLayout.LayoutParams linearParams = (android.widget.RelativeLayout.LayoutParams) imgBg.getLayoutParams();
					// On pull-down overscroll t <= 0, so the background grows by |t| in both width
					// and height from screen width by 100dp. For example, t = -40 adds 40px to
					// each; viewBg gets the same params object, so both keep one size.
					linearParams.width = screenWidth + Math.abs(t);
					linearParams.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()) + Math.abs(t));
					imgBg.setLayoutParams(linearParams);
					viewBg.setLayoutParams(linearParams);
				}

				// t == 0 also passes through the stretch branch above; here everything returns to
				// rest: top bar hidden, header opaque, translations at 0 and viewTop back to
				// 100dp.
				if (t == 0) {
					topScrollHeadRl.setAlpha(0);
					llHeadAll.setAlpha(1);
					ObjectAnimator.ofFloat(imgBg, "translationY", -oldt, 0).setDuration(0).start();
					ObjectAnimator.ofFloat(viewBg, "translationY", -oldt, 0).setDuration(0).start();
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewTop.getLayoutParams();
					layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
					viewTop.setLayoutParams(layoutParams);
				}
			}
		});
		// Only pull from start is enabled, which is why onPullUpToRefresh is empty.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The refresh spinner is stopped by onRefreshComplete in the request's onResponse
				// or onComplete, not here.
				loadUserDetailInfo();
				MineDataManager.getInstance().notifyMineRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (scrollViewHeight != scrollView.getMeasuredHeight()) {
					scrollViewHeight = scrollView.getMeasuredHeight();
					LinearLayout.LayoutParams layoutParams;
					// The pager height is the scroll view height minus 92dp. For example, an
					// 1800px scroll view at 3x density gives 1800 - 276 = 1524px.
					int vpHeight = (int) (scrollViewHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92, getResources().getDisplayMetrics()));
					layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, vpHeight);
					viewPager.setLayoutParams(layoutParams);
				}
			}
		});
	}

	private void setView() {
		List<String> list = new ArrayList<>();
		list.add("个人");
		list.add("消息");
		list.add("视频");
		// With three pages, an offscreen limit of 2 keeps every page alive while any one is shown.
		viewPager.setOffscreenPageLimit(2);
		labelTitleView.init(0, list, viewPager);
		LinearLayout.LayoutParams layoutParams;
		// This is a first height used before layout: screen height without the status bar minus
		// 91dp. The global layout listener replaces it once the scroll view is measured.
		int height = (int) (DeviceInfoUtil.getScreenHeightWithoutStatusBar(getContext()) -
			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 91, getResources().getDisplayMetrics()));
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		viewPager.setLayoutParams(layoutParams);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fg_mine;
	}

	public PullToRefreshScrollView getScrollView() {
		return scrollView;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateRedPoint();
		loadUserDetailInfo();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// The profile is reloaded each time the page becomes visible. The hint is passed to the
		// message page so its visibility follows this fragment's.
		if (isVisibleToUser) {
			loadUserDetailInfo();
		}
		if (letterFragment != null) {
			letterFragment.setUserVisibleHint(isVisibleToUser);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The tracking hook runs before the debounce, so it also sees taps that are then dropped.
		VdsAgent.onClick(this, v);
		// The clock restarts even on a dropped tap, so tapping steadily every 400 ms is ignored
		// after the first tap.
		if (System.currentTimeMillis() - clickTime < 500) {
			clickTime = System.currentTimeMillis();
			return;
		}
		clickTime = System.currentTimeMillis();
		switch (v.getId()) {
			case R.id.fg_mine_img_head:
				if (null != userInfo) {
					PublicUtils.goUserHome(mActivity, userInfo.getUserid(), true, 0);
				}
				break;
			case R.id.fg_mine_ll_attention:
				if (null == userInfo) {
					return;
				}
				MobclickAgent.onEvent(mActivity, "C_me_follow");
				Intent intent = new Intent(mActivity, UserFollowedActity.class);
				intent.putExtra("userid", userInfo.getUserid());
				intent.putExtra("sex", userInfo.getSex());
				// The follow and fans screens start from the hosting activity with code 333, so
				// their results go to the activity's onActivityResult.
				mActivity.startActivityForResult(intent, 333);
				break;
			case R.id.fg_mine_ll_fans:
				if (null == userInfo) {
					return;
				}
				MobclickAgent.onEvent(mActivity, "C_me_fans");
				Intent fansIntent = new Intent(mActivity, UserFansActivity.class);
				fansIntent.putExtra("userid", userInfo.getUserid());
				fansIntent.putExtra("sex", userInfo.getSex());
				mActivity.startActivityForResult(fansIntent, 333);
				break;
			case R.id.fg_mine_ll_videos:
				// The videos count has no screen of its own; it switches the pager to page 2.
				viewPager.setCurrentItem(2);
				break;
			case R.id.fg_mine_tv_edit:    //编辑信息
				if (null == userInfo) {
					return;
				}
				MobclickAgent.onEvent(mActivity, "C_me_profile");
				mActivity.startActivityForResult(new Intent(mActivity, EditUserInfoActivity.class), REQUEST_CODE_FOR_EDIT_USERINFO);
				break;
			case R.id.fg_mine_tv_level:
				//等级
				MobclickAgent.onEvent(mActivity, "C_me_rank");
				mActivity.startActivity(new Intent(mActivity, MineLevelActivity.class));
				break;
			default:
				break;
		}
	}

	/***
	 * 请求个人信息接口
	 */
	protected void loadUserDetailInfo() {
		// Sends an empty BaseRequest to newPersonInfo. onResponse and onComplete both stop the
		// refresh and hide the progress dialog, so either path clears them.
		RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).newPersonInfo(
			RequestJsonBody.getInstance().getRequestBody(
				new BaseRequest()))).subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
			@Override
			public void onResponse(BaseResponse<UserVo> baseResponse) {
				hideProgressDialog();
				if (scrollView != null) {
					scrollView.onRefreshComplete();
				}
				UserVo result = baseResponse.data;
				if (result == null) {
					return;
				}
				if (result != null) {
					if(!TextUtils.isEmpty(identifycode)){
						result.setIdentifycode(identifycode);
					}
					if (userInfo == null)
						userInfo = getUserInfo();
					// A response for a different user id than the cached one is dropped before
					// anything is saved or drawn.
					if (!userInfo.getUserid().equals(result.getUserid())) {
						return;
					}
					if (userInfo != null) {
						// Text fields are merged only when non-empty, so a blank server value
						// keeps the cached one; detail and bind detail are kept only when the
						// response's value is non-null.
						if (!StringUtil.isEmpty(result.getUserid())) {
							userInfo.setUserid(result.getUserid());
						}
						if (!StringUtil.isEmpty(result.getAccount())) {
							userInfo.setAccount(result.getAccount());
						}
						if (!StringUtil.isEmpty(result.getIdcard())) {
							userInfo.setIdcard(result.getIdcard());
						}
						if (!StringUtil.isEmpty(result.getIdentifycode())) {
							userInfo.setIdentifycode(result.getIdentifycode());
						}
						if (!StringUtil.isEmpty(result.getLevel())) {
							userInfo.setLevel(result.getLevel());
						}
						if (!StringUtil.isEmpty(result.getMix())) {
							userInfo.setMix(result.getMix());
						}
						if (!StringUtil.isEmpty(result.getPhoto())) {
							userInfo.setPhoto(result.getPhoto());
						}
						if (!StringUtil.isEmpty(result.getUploadphoto())) {
							userInfo.setUploadphoto(result.getUploadphoto());
						}
						if (!StringUtil.isEmpty(result.getStar())) {
							userInfo.setStar(result.getStar());
						}
						if (!StringUtil.isEmpty(result.getCost())) {
							userInfo.setCost(result.getCost());
						}
						if (!StringUtil.isEmpty(result.getContactnums())) {
							userInfo.setContactnums(result.getContactnums());
						}
						if (!StringUtil.isEmpty(result.getFuns())) {
							userInfo.setFuns(result.getFuns());
						}
						if (!StringUtil.isEmpty(result.getNums())) {
							userInfo.setNums(result.getNums());
						}
						if (!StringUtil.isEmpty(result.getVideos())) {
							userInfo.setVideos(result.getVideos());
						}
						if (!StringUtil.isEmpty(result.getReceive())) {
							userInfo.setReceive(result.getReceive());
						}
						if (!StringUtil.isEmpty(result.getSex())) {
							userInfo.setSex(result.getSex());
						}
						if (null != result.getDetail()) {
							userInfo.setDetail(result.getDetail());
						}

						if (!StringUtil.isEmpty(result.getRemark())) {
							userInfo.setRemark(result.getRemark());
						}

						if (!StringUtil.isEmpty(result.getNickname())) {
							userInfo.setNickname(result.getNickname());
						}

						if (null != result.getUserBindDetail()) {
							userInfo.setUserBindDetail(result.getUserBindDetail());
						}

						// The personal page gets the user id on every response.
						personFragment.setUid(result.getUserid());
						// From here fields are copied without checks, even when null or empty; the
						// photo, set conditionally above, is overwritten again below.
						userInfo.setMobileIsBind(result.getMobileIsBind());

						userInfo.setIosAmount(result.getIosAmount());
						userInfo.setReceiveAbleAmount(result.getReceiveAbleAmount());
						userInfo.setUniosAmount(result.getUniosAmount());
						userInfo.setVerifyVideo(result.getVerifyVideo());
						userInfo.setIsattainauchor(result.getIsattainauchor());
						userInfo.setIspush(result.getIspush());
						userInfo.setNicknamedays(result.getNicknamedays());
						userInfo.setPhotodays(result.getPhotodays());
						userInfo.setBackType(result.getBackType());
						userInfo.setBackurl(result.getBackurl());  //背景图片地址
						userInfo.setPhoto(result.getPhoto());   //用户头像地址
						userInfo.setRealName(result.isRealName());   //实名认证
						// The merged object is saved before setData draws it and the manager
						// broadcasts it.
						saveUserInfo(userInfo);
					}
					setData();
					MineDataManager.getInstance().notifyMineData(userInfo);
				}
			}

			@Override
			public void onComplete() {
				super.onComplete();
				if (scrollView != null) {
					scrollView.onRefreshComplete();
				}
				hideProgressDialog();
			}

			@Override
			public int onFailure(String code, String errorMsg) {
				return super.onFailure(code, errorMsg);
			}
		});
	}

	private void setData() {
		// A response that arrives before the views are bound, or while userInfo is null, changes
		// nothing on screen.
		if (tvTitle == null || userInfo == null) {
			return;
		}
		if (!TextUtils.isEmpty(userInfo.getFakeidstr())) {
			tvTitle.setText("星途TV ID:" + userInfo.getFakeidstr());
		}
		PublicUtils.setUserPhoto(imgHead, userInfo.getPhoto(), userInfo.getSex());
		if (!TextUtils.isEmpty(userInfo.getNickname())) {
			tvNickName.setText(userInfo.getNickname());
			tvTopHeadNickName.setText(userInfo.getNickname());
			tvNickNameTail.setText(userInfo.getNickname());
		}
		PublicUtils.setLevel(tvLeve, userInfo.getLevel());
		// The imgVip badge is shown only when star is exactly "1".
		if (!TextUtils.isEmpty(userInfo.getStar()) && ("1").equals(userInfo.getStar())) {
			imgVip.setVisibility(View.VISIBLE);
		} else {
			imgVip.setVisibility(View.GONE);
		}
		// Sex "1" uses the user_femal drawable; any other value, including null, gets user_male.
		if (("1").equals(userInfo.getSex())) {
			imgSex.setImageResource(R.drawable.user_femal);
		} else {
			imgSex.setImageResource(R.drawable.user_male);
		}
		// The counts go through the K formatter, then the empty-to-0 helper.
		PublicUtils.setTextWithEmpty0(tvAttention, ToolUtils.getNumberFromeK(userInfo.getContactnums()));
		PublicUtils.setTextWithEmpty0(tvFans, ToolUtils.getNumberFromeK(userInfo.getFuns()));
		setReamrk();
		// The blurred backgrounds load on the first draw or when the avatar URL changes, so a
		// repeated refresh does not reload them.
		if (TextUtils.isEmpty(bgUrl) || !userInfo.getPhoto().equals(bgUrl)) {
			bgUrl = userInfo.getPhoto();
			imgBg.setImageUrl(userInfo.getPhoto());
			headTopScrollImg.setImageUrl(userInfo.getPhoto());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the picture dialog when it exists; request code 5 with
		// RESULT_OK then starts the camera permission check.
		if (null != pictureSelectFromDialogWrap) {
			pictureSelectFromDialogWrap.onActivityResult(requestCode, resultCode, data);
		}
		if (resultCode == Activity.RESULT_OK && requestCode == 5) {
			checkPermissions(mActivity);
		}
	}

	@Override
	public void updateRedPoint() {
		if (mActivity != null && !mActivity.isFinishing()) {
			// The check is posted to the UI thread so this callback can come from any thread, and
			// it is skipped once the activity is gone or finishing.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Tab 1, the message page, shows its dot when the IM total unread count is
					// above 0.
					if (RongIMClient.getInstance().getTotalUnreadCount() <= 0) {
						labelTitleView.setCircularStatus(1, false);
					} else {
						labelTitleView.setCircularStatus(1, true);
					}
				}
			});
		}
	}

	public float getCharWidth(TextView textView, char c) {
		// Measures one char by placing it alone in the view with unspecified specs; this
		// overwrites the view's text, so setReamrk sets the text again after its loop.
		textView.setText(String.valueOf(c));
		int w = View.MeasureSpec.makeMeasureSpec(0,
			View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
			View.MeasureSpec.UNSPECIFIED);
		textView.measure(w, h);
		return textView.getMeasuredWidth();
	}

	@Override
	public void mineRefresh() {
		// Called through MineDataManager listeners; it reuses the normal profile load.
		loadUserDetailInfo();
	}  

	/**
	 * 相机权限判断
	 */
	public void checkPermissions(Activity activity)
	{
		FragmentActivity fa;
		if (activity instanceof FragmentActivity) {
			fa = (FragmentActivity) activity;
		}
		else {
			fa = (FragmentActivity) activity;
		}
		// When the stored camera flag is 2 and the camera is not granted, the settings dialog
		// opens directly without a new request.
		if (UserInfoPreUtil.getInstance(mActivity).getSpUserCamera() == 2 && ContextCompat
			.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
		{
			if (permissionUtil == null) {
				permissionUtil = new PermissionUtil(fa);
			}
			permissionUtil.showSettingDialog(fa);
			return;
		}
		// Otherwise a fresh PermissionUtil requests the camera. A grant opens the dialog's
		// take-picture path, and a denial opens the settings dialog.
		permissionUtil = new PermissionUtil(fa);

		permissionUtil.requestPermissions(new String[] { Manifest.permission.CAMERA }, new PermissionListener() {
			@Override
			public void onGranted() {
				if (null != pictureSelectFromDialogWrap) {
					pictureSelectFromDialogWrap.pickPictureFromdTake();
				}
			}

			@Override
			public void onDenied() {
				permissionUtil.showSettingDialog(fa);
			}
		});
	}

	@Override
	public void onDestroy() {
		if (imgBg != null) {
			imgBg.release();
		}
		super.onDestroy();
		imgBg.release();
		// These undo the registrations made in initTopBarContent and initData, so the singletons
		// stop holding this fragment.
		EventBus.getDefault().unregister(this);
		RongCloudEvent.getInstance().removeRedPointCallBack(this);
		MineDataManager.getInstance().removeMineListener(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(MineCommentEvent event) {
		LogApp.i(TAG, "------------减少了----");
		// Same unread check as updateRedPoint, but ThreadMode.MAIN already delivers it on the main
		// thread.
		if (RongIMClient.getInstance().getTotalUnreadCount() <= 0) {
			labelTitleView.setCircularStatus(1, false);
		} else {
			labelTitleView.setCircularStatus(1, true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMineVideoTotal(MineVideoTotalEvent event) {
		if (null == event) {
			return;
		}
		// The video total from the video page is formatted like the other counts.
		totalRows = String.valueOf(event.getVideoTotal());
		PublicUtils.setTextWithEmpty0(tvVideos, ToolUtils.getNumberFromeK(totalRows));
	}

	private int isShowFlag = -1;

	@Subscribe
	public void applySuccess(ApplyEvent event){
		if (null != event){
			// Without a threadMode this runs on the posting thread; only the flag is stored, and
			// titleSelect reads it later.
			isShowFlag = event.getFlag();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void titleSelect(int position) {
		// The guide toast shows only when the video tab (index 2) is selected after an ApplyEvent
		// with flag 1.
		if (position == 2 && isShowFlag == 1) {
			ToastTools.showMineGuide(getActivity());
		}
	}

	private void setReamrk() {
		// userInfo must be non-null here; setData, the only caller, checks it first.
		String remarkStr = userInfo.getRemark();
		if (!TextUtils.isEmpty(remarkStr)) {
			tvAutograph.setText(remarkStr);
			// A signature with a newline is always left-aligned.
			if (remarkStr.indexOf("\n") != -1) { //如果有回车就用起始位置
				tvAutograph.setGravity(Gravity.LEFT);
			} else {
				// 单行能放下时居中，否则靠左
				float charLong = 0;
				// Without a newline, the width of each char is measured singly and summed; it is
				// centred if it fits in screen width minus 40dp. Example: a 1080px screen at 3x
				// gives 960px, so 30 chars of 30px (900px) are centred.
				int maxLong = screenWidth - DeviceInfoUtil.dip2px(mActivity, 40);
				for (int i = 0; i < remarkStr.length(); i++) {
					char aChar = remarkStr.charAt(i);
					charLong = charLong + getCharWidth(tvAutograph, aChar);
				}
				if (charLong <= maxLong) {
					tvAutograph.setGravity(Gravity.CENTER);
				} else {
					tvAutograph.setGravity(Gravity.LEFT);
				}
				tvAutograph.setText(remarkStr);
			}
		} else {
			// An empty or null signature shows the default text, centred.
			tvAutograph.setGravity(Gravity.CENTER);
			tvAutograph.setText("本宝宝暂时还没有想到个性的签名~");
		}
	}
}
