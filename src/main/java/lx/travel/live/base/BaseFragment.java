/*
 * Base for the app's fragments. It caches the host activity, an inflater and the screen size. In
 * onCreateView it inflates the layout from getLayoutId, finds an optional container and loading
 * animation, and optionally fills a top bar. It also keeps a single shared progress dialog and
 * wraps RequestWrap calls. onAttach and onCreate set mActivity and the inflater before
 * onCreateView uses them.
 */
package lx.travel.live.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import lx.travel.live.R;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.network.RequestAbstraceCallBack;
import lx.travel.live.utils.network.RequestProgressDialogWrap;
import lx.travel.live.utils.network.RequestWrap;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

/**
 * 所有的Fragment的基类
 *
 */

public abstract class BaseFragment extends UMFragment{
	/**
	 * Set in onAttach, then reassigned from getActivity in onCreate and onCreateView; used as the
	 * context for dialogs, preferences and requests.
	 */
	protected Activity mActivity;
	protected View fragmentView;
	/**
	 * Created lazily from mActivity; onCreateView inflates with this field and ignores its own
	 * inflater parameter.
	 */
	protected LayoutInflater inflater;
	/**
	 * Reused by both show methods until hideProgressDialog dismisses it and clears it.
	 */
	private ProgressDialog progressDialog;
	private UserInfoPreUtil userInfoUtil;
	/**
	 * Child with id container_view in the inflated layout, or null when the layout has none.
	 */
	protected ViewGroup containerView;
	/**
	 * 屏幕宽度
	 */
	protected int screenWidth;
	/**
	 * 屏幕高度
	 */
	protected int screenHeight;
	/**
	 * Read only in onCreateView, so NoTopBar has an effect only when called before the view is
	 * created, for example in onCreate.
	 */
	protected boolean isInitTopbar = true;
	public ImageButton btn_left;
	public ImageButton btn_right;
	public TextView title;
	protected void toWatchVideo(final Activity activity, final VideoVo vo){
		LiveEnter.getInstance().enterVideo(activity,vo);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume of any subclass, so LiveEnter is resumed whenever a fragment
		// returns to the foreground.
		LiveEnter.getInstance().resume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the view references so the destroyed fragment stops holding its view tree.
		fragmentView = null;
		inflater = null;
		if(containerView != null){
			containerView.removeAllViews();
			containerView = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// The null check keeps the inflater already built in onAttach.
		if(inflater == null){
			inflater = LayoutInflater.from(mActivity);
		}
		screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
		// Height excludes the status bar, so it is the usable height, not the full screen height.
		screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mActivity);
	}

	/**
	 * 不初始化TopBar
	 */
	
	protected void NoTopBar() {
		this.isInitTopbar = false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		if(inflater == null){
			inflater = LayoutInflater.from(mActivity);
		}
	}
	
	public abstract int getLayoutId();
	
	protected void showProgressDialog(int msgID){
		// If a dialog is already held, msgID is ignored and the existing dialog is shown again.
		if(progressDialog == null){
			progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msgID,false);
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}
	protected void showProgressDialog(int msgID,boolean canCanceled,boolean canceledOnTouchOutside,DialogInterface.OnCancelListener cancelListener){
		// The cancel flags and listener are applied only when a new dialog is built; while one is
		// held, these arguments have no effect.
		if(progressDialog == null){
			progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msgID,canCanceled);
			if(progressDialog != null ){
				progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);//这个属性设置是否触碰就消失
				progressDialog.setOnCancelListener(cancelListener);
			}
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}
	protected void hideProgressDialog(){
		if(progressDialog != null){
			RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
			// Clearing the field makes the next show call build a fresh dialog with its new
			// message and flags.
			progressDialog = null;
		}
	}
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
		screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mActivity);
		if(this.inflater == null){
			this.inflater = LayoutInflater.from(mActivity);
		}
		if(userInfoUtil == null){
			userInfoUtil = UserInfoPreUtil.getInstance(mActivity);
		}
		
		// With a null parent, the layout_ attributes on the layout's root are not applied.
		fragmentView = this.inflater.inflate(getLayoutId(), null);
		containerView = fragmentView.findViewById(R.id.container_view);
		ImageView anim = fragmentView.findViewById(R.id.wait_pb);
		if(anim != null){
			// The cast requires wait_pb's drawable to be an AnimationDrawable; any other drawable
			// type throws ClassCastException.
			AnimationDrawable pb = (AnimationDrawable) anim.getDrawable();
			if(pb != null) {
				pb.start();
			}
		}
		// Skipping initTopBar leaves btn_left and title null, but initTopBarContent is still
		// called.
		if(isInitTopbar) {
			initTopBar();
		}
		initTopBarContent(fragmentView);
		return fragmentView;
	}
	
	protected void initTopBar() {
		btn_left = fragmentView.findViewById(R.id.btn_left);
		title = fragmentView.findViewById(R.id.title);
		if(title != null){
			// The default getViewTitle returns an empty string, so subclasses override it to show
			// a title.
			title.setText(getViewTitle());
		}
	}

	protected String getViewTitle(){
		return "";
	}

	/**
	 * 初始化顶部条的内容 文字和右边的内容
	 */
	public void initTopBarContent(View fragmentView) {
	}

	public UserInfoPreUtil getUserInfoUtil() {
		if(userInfoUtil == null){
			userInfoUtil = UserInfoPreUtil.getInstance(mActivity);
		}
		return userInfoUtil;
	}
	
	/**
	 * Every loadData overload builds a new RequestWrap on mActivity and posts it at once; the
	 * overloads differ only in whether a header map and method are passed.
	 */
	public void loadData(String reciveTag,HashMap<String, String> headerMap,int method,RequestAbstraceCallBack cb){
		RequestWrap requestWrap = new RequestWrap(mActivity, reciveTag, headerMap,method);
		requestWrap.postCommonRequest(cb);
	}
	
	public void loadData(String reciveTag,int method,RequestAbstraceCallBack cb){
		// The cast makes the null resolve to the RequestWrap constructor that takes a HashMap.
		RequestWrap requestWrap = new RequestWrap(mActivity, reciveTag, (HashMap<String, String>) null,method);
		requestWrap.postCommonRequest(cb);
	}
	
	public void loadData(String reciveTag,RequestAbstraceCallBack cb){
		RequestWrap requestWrap = new RequestWrap(mActivity, reciveTag, null);
		requestWrap.postCommonRequest(cb);
	}
	public void loadData(String reciveTag,HashMap<String, String> headerMap,RequestAbstraceCallBack cb){
		RequestWrap requestWrap = new RequestWrap(mActivity, reciveTag, headerMap);
		requestWrap.postCommonRequest(cb);
	}
}
