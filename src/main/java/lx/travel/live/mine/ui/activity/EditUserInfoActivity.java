/*
 * Screen for viewing and editing the signed-in user's profile: nickname, signature, sex, birth
 * date, home area, avatar and profile cover. On start, and again one second after each resume, it
 * fetches the profile, merges its non-empty fields into the inherited userInfo, saves it and fills
 * the views. Each picker or editor result updates a view or a pending field (birthday, city1Id,
 * city2Id, remark, selectHeader) and then calls submitUserInfo. That method checks the nickname,
 * then either posts the profile or, when an avatar path is pending, uploads the image and posts
 * only the photo.
 */
package lx.travel.live.mine.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.mine.util.MineDataManager;
import lx.travel.live.model.ProvinceCity.ProvinceCityInstance;
import lx.travel.live.model.UpdatePersonInfoMode;
import lx.travel.live.model.user_vo.UserBody;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.DialogPictureSelectFrom;
import lx.travel.live.pubUse.dialogs.DialogUserInfoUtil;
import lx.travel.live.shortvideo.util.VideoUploadWrap;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.RequestAbstraceCallBack;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.uploadAli.IAliUploadListener;
import lx.travel.live.utils.uploadAli.UploadAliUtil;
import lx.travel.live.utils.uploadQiniu.UploadQiniuUtil;
import lx.travel.live.utils.uploadQiniu.UploadUtilQiniuDelegate;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditUserInfoActivity extends TopBarBaseActivity {
	/**
	 * Request codes for the signature and nickname editors; onActivityResult uses them to tell the
	 * two results apart before passing results on to the picture dialog.
	 */
	private final static int ONRESULT_UPDATE_SIGNATURE_CODE = 0x03F3;
	private final static int ONRESULT_UPDATE_NICKNAME_CODE = 0x03F4;
	private TextView tv_user_nick_name, tvId, userSignature, tvBirthday;
	private TextView tvUserSex;
	private TextView tvArea;
	private ImageView imgSexArrow,imgVideoCover;// 性别箭头
	/**
	 * Set only by the birth-date picker, so submitUserInfo sends a birthday only after the user
	 * picks one on this screen.
	 */
	private String birthday = "";// 保存时的 新生日信息
	/**
	 * Set by the area picker callback; submitUserInfo sends the city only when both are non-empty,
	 * and it sends city2Id alone as the "city" value.
	 */
	private String city1Id, city2Id;// 新地址信息
	/**
	 * Stays null until the signature editor returns a value; submitUserInfo then falls back to the
	 * stored signature.
	 */
	private String remark;// 新个性签名信息
	/**
	 * Holds the nickname encoded as GBK for the length check. If encoding throws, the previous
	 * value is kept, which starts as an empty array.
	 */
	private byte[] bytes = new byte[0];// 昵称
	private LinearLayout user_sex_all;

	private CircleImageView headImageVIew;
	private ImageView iv_img_bg;
	private String recordBirthday;
	private PermissionUtil permissionUtil;

	private LinearLayout ll_user_authent;
	private TextView user_authent;//认证
	private TextView mTvVideoCover;
	private RelativeLayout rlHeadImg,rlCoverImg;
	// 选择的头像图片
	private String selectHeader ;
	Intent data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		initView();
		addListener();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_edit_user_info;
	}

	@Override
	protected String getViewTitle() {
		return "编辑个人信息";
	}

	private void initView() {
		// The save button is hidden but still routed to submitUserInfo. Each picker on this screen
		// submits on its own.
		TextView tvRight = findViewById(R.id.tv_right);
		tvRight.setVisibility(View.GONE);
		tvRight.setText("保存");
		tvRight.setOnClickListener(mOnClickLimitListener);
		tvId = findViewById(R.id.tv_id);
		tv_user_nick_name = findViewById(R.id.tv_user_nick_name);
		tvUserSex = findViewById(R.id.user_sex);
		user_sex_all = findViewById(R.id.user_sex_all);
		tvArea = findViewById(R.id.tv_area);
		tvBirthday = findViewById(R.id.tv_birthday);
		userSignature = findViewById(R.id.user_reason);
		ll_user_authent=findViewById(R.id.ll_user_authent);
		user_authent=findViewById(R.id.user_authent);
		imgSexArrow = findViewById(R.id.user_sex_arrow);
		imgVideoCover=findViewById(R.id.iv_img_cover);
		mTvVideoCover=findViewById(R.id.tv_video_cover);

		rlHeadImg = findViewById(R.id.rl_img_head);
		rlCoverImg=findViewById(R.id.rl_img_cover);
		headImageVIew = findViewById(R.id.iv_img_head);
		iv_img_bg=findViewById(R.id.iv_img_bg);
		loadUserInfo();

	}

	/**
	 * Fetches the profile from newPersonInfo and copies only the non-empty nickname, birthday,
	 * area and signature fields into userInfo, so blank server values never wipe stored ones. The
	 * merged object is saved before the views are refreshed. The cover label depends on backType:
	 * 1 shows "图片" and loads the URL with Glide, while 2 shows "视频" and uses a bitmap decoded from
	 * a fixed local file at 400 by 800.
	 */
	private void loadUserInfo(){

		showProgressDialog(R.string.progress_dialog_tip_type3);

		RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).newPersonInfo(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())))
				.subscribe(new DefaultObservers<BaseResponse<UserVo>>() {

					@Override
					public void onResponse(BaseResponse<UserVo> response) {

						UserVo vo = response.data;
						// When userInfo is null, the merge and the cover step are skipped, but
						// updateUserInfo still runs below and reads userInfo.
						if (userInfo != null){
							if (!StringUtil.isEmpty(vo.getNickname())){
								userInfo.setNickname(vo.getNickname());
							}
							if (!StringUtil.isEmpty(vo.getBirthday())){
								userInfo.setBirthday(vo.getBirthday());
							}
							if (!StringUtil.isEmpty(vo.getBorncity1())){
								userInfo.setBorncity1(vo.getBorncity1());
							}
							if (!StringUtil.isEmpty(vo.getBorncity2())){
								userInfo.setBorncity2(vo.getBorncity2());
							}
							if (!StringUtil.isEmpty(vo.getRemark())){
								userInfo.setRemark(vo.getRemark());
							}

							saveUserInfo(userInfo);
							if (!StringUtil.isEmpty(vo.getBackurl())){
								imgVideoCover.setVisibility(View.VISIBLE);
								int type = vo.getBackType();
								switch (type){
									case 1:
										mTvVideoCover.setText("图片");
										Glide.with(EditUserInfoActivity.this).load(vo.getBackurl()).into(imgVideoCover);
										break;
									case 2:
										mTvVideoCover.setText("视频");
										Bitmap bitmap = null;
										// Decoding failures are only printed; the bitmap stays
										// null and the cover view is cleared.
										try {
											bitmap = BitmapUtils.revitionImageSize("/storage/emulated/0/BEIJING_LIVE/Record/videoCover.jpg",400,800);
										}catch (Exception e){
											e.printStackTrace();
										}
										String url = vo.getBackurl();
										if (url.contains(VideoUploadWrap.VIDEO_REPLEACEMENT)){
											url.replace(VideoUploadWrap.VIDEO_REPLEACEMENT,VideoUploadWrap.VIDEO_REPLEACE);
										}
										imgVideoCover.setImageBitmap(bitmap);
										break;
								}
							}
						}
						// The views are refreshed both here and in onComplete, so they show the
						// merged data whichever callback the observer base class delivers.
						updateUserInfo();
						hideProgressDialog();
					}

					@Override
					public void onComplete() {
						super.onComplete();
						hideProgressDialog();
						updateUserInfo();
					}

					@Override
					public int onFailure(String code, String message) {
						// Hides the spinner before handing the error to the default handling in
						// super.onFailure.
						hideProgressDialog();
						return super.onFailure(code, message);
					}
				});



	}

	/**
	 * Copies userInfo into the views and takes snapshots of the sex, area and birthday labels for
	 * onBackLogic. Sex "1" shows the woman label and "2" shows the man label; any other value
	 * shows "请填写". For example, a birthday such as 1990-05-01 is shown as the formatted
	 * "yyyy年MM月dd日" date followed by its constellation.
	 */
	private void updateUserInfo(){
		PublicUtils.setTextWithEmpty(tvId, userInfo.getUserid());
		PublicUtils.setNickName(tv_user_nick_name,userInfo.getNickname());
		headImageVIew.setImageUrl(userInfo.getPhoto());
		String userSex = "";
		if ("1".equals(userInfo.getSex())){
			userSex = getString(R.string.user_sex_woman_tip);
			imgSexArrow.setVisibility(View.VISIBLE);
		}else if ("2".equals(userInfo.getSex())){
			userSex = getString(R.string.user_sex_man_tip);
			imgSexArrow.setVisibility(View.VISIBLE);
		}else{
			imgSexArrow.setVisibility(View.VISIBLE);
			userSex = "请填写";
		}
		if(tvUserSex!= null){
			tvUserSex.setText(userSex);
		}
		// The snapshots record the displayed text, not the raw values, so onBackLogic can compare
		// them with what the labels show now.
		initSex = userSex ;
		PublicUtils.setTextWithEmpty(userSignature, userInfo.getRemark());

		// The area shows as "province city" only when both parts are present; otherwise it shows
		// the placeholder.
		if (StringUtil.isEmpty(userInfo.getBorncity1()) || StringUtil.isEmpty(userInfo.getBorncity2())) {
			tvArea.setText("请填写");
		} else {
			tvArea.setText(userInfo.getBorncity1() + " " + userInfo.getBorncity2());
		}
		initCity = tvArea.getText().toString();
		if (!StringUtil.isEmpty(userInfo.getBirthday())) {
			// recordBirthday seeds the date picker, so it opens on the stored date.
			recordBirthday = userInfo.getBirthday();
			tvBirthday.setText(DateUtil.getTimeFromFromat(userInfo.getBirthday(), "yyyy年MM月dd日") + " " + DateUtil.getConstellation(userInfo.getBirthday()));
		} else {
			tvBirthday.setText("请填写");
		}
		initBirthday = tvBirthday.getText().toString();
	}

	private String initBirthday = "";
	private String initCity = "";
	private String initSex = "";

	/**
	 * The save prompt appears only when a tracked label differs from its snapshot or an avatar
	 * path is still pending. When nothing has changed, the screen simply returns RESULT_OK and
	 * closes. Choosing save submits and then finishes at once without waiting for the request.
	 */
	private void onBackLogic() {
		boolean hasModify = false;
		if (initBirthday != null && initBirthday.equals(tvBirthday.getText().toString()) && initCity != null
				&& initCity.equals(tvArea.getText().toString())
				&& initSex.equals(tvUserSex.getText().toString())
				&& TextUtils.isEmpty(selectHeader)) {
			hasModify = true;
		}
		if (!isFinishing()&& !hasModify) {
			DialogCustom.showAlignCenterDoubleDialog(EditUserInfoActivity.this,
					getResources().getString(R.string.is_save), "保存", "不保存",
					new DialogCustom.CustomDialogDouble() {
						@Override
						public void rightButtonClicked() {
							submitUserInfo();
							EditUserInfoActivity.this.finish();
						}

						@Override
						public void leftButtonClicked() {
							setResult(RESULT_OK);
							EditUserInfoActivity.this.finish();
						}
					});
		}else{
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	private DialogPictureSelectFrom pictureSelectFromDialogWrap;
	private DialogUserInfoUtil dialogUtil;

	private String selectCover;

	/**
	 * Signature and nickname results update their views and submit right away. After that, every
	 * RESULT_OK result, including those two, is also passed to the picture dialog so it can finish
	 * a camera or album pick. Any other result code skips both steps and goes only to super.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == ONRESULT_UPDATE_SIGNATURE_CODE && data != null) {
				if (data.getStringExtra("remark")!=null) {
					remark = data.getStringExtra("remark");
					userSignature.setText(remark);
					submitUserInfo();
				}
			}
			else if (requestCode == ONRESULT_UPDATE_NICKNAME_CODE && data != null) {
				// The nickname is not kept in a field; submitUserInfo reads it back from
				// tv_user_nick_name, so setting the text first is required.
				if (data.getStringExtra("name")!=null){
					tv_user_nick_name.setText(data.getStringExtra("name"));
					submitUserInfo();
				}
			}
			if (pictureSelectFromDialogWrap != null && resultCode == RESULT_OK) {
				pictureSelectFromDialogWrap.onActivityResult(requestCode, RESULT_OK, data);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the profile one second after every resume. Together with the load in onCreate, a
		// first start fetches the profile twice.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadUserInfo();
			}
		}, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private void addListener() {
		back.setOnClickListener(mOnClickLimitListener);
		findViewById(R.id.rl_nick_name).setOnClickListener(mOnClickLimitListener);
		tvBirthday.setOnClickListener(mOnClickLimitListener);
		tvArea.setOnClickListener(mOnClickLimitListener);
		userSignature.setOnClickListener(mOnClickLimitListener);
		tvUserSex.setOnClickListener(mOnClickLimitListener);
		user_sex_all.setOnClickListener(mOnClickLimitListener);
		rlHeadImg.setOnClickListener(mOnClickLimitListener);
		rlCoverImg.setOnClickListener(mOnClickLimitListener);
	}

	/**
	 * Dispatches clicks by view id. Every branch except sex returns early when userInfo is null.
	 */
	private OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
		@Override
		public void onClickLimit(View v) {
			switch (v.getId()) {
				case R.id.rl_img_head:
					if (pictureSelectFromDialogWrap!=null){
						pictureSelectFromDialogWrap.setShowVideoAlbum(false);
					}
					// A positive photodays count blocks avatar changes. For example, "3" shows a
					// toast saying three days remain and returns without opening the picker.
					if(!TextUtils.isEmpty(getUserInfo().getPhotodays())&&Integer.parseInt(getUserInfo().getPhotodays())>0){
						ToastTools.showToast(EditUserInfoActivity.this, "还有"+getUserInfo().getPhotodays()+"天可以修改头像哦");
						return;
					}else{
						if(userInfo == null){
							return;
						}
						showPhotoDialog("1");
					}
					break;
				case R.id.rl_img_cover:
					if (userInfo == null){
						return;
					}
					showPhotoDialog("2");
					break;
				case R.id.tv_right:
					submitUserInfo();
					break;
				case R.id.rl_nick_name:
					if(userInfo == null){
						return;
					}
					// The editor gets mode 2 for the nickname and mode 1 for the signature, along
					// with both current texts; results come back through onActivityResult with the
					// matching request code.
					IntentUtils.toEditUserItemActivity(mActivity,ONRESULT_UPDATE_NICKNAME_CODE,
							2, tv_user_nick_name.getText().toString(), userSignature.getText().toString());
					break;
				case R.id.tv_birthday:
					if(userInfo == null){
						return;
					}
					dialogUtil = new DialogUserInfoUtil(mActivity,new DialogUserInfoUtil.SelectLinsten() {
						@Override
						public void selectFinish(String date) {
							if(!StringUtil.isEmpty(date)){
								// birthday feeds the request and recordBirthday feeds the next
								// picker opening. Both must be set before submitting.
								birthday = date;// 保存生日
								recordBirthday = date;
								tvBirthday.setText(DateUtil.getTimeFromFromat(date, "yyyy年MM月dd日")
										+ " " + DateUtil.getConstellation(date));
								submitUserInfo();
							}

						}
						@Override
						public void ProvinceCitySelectSure(String city1, String city2) {

						}
						@Override
						public void IndexSelectSure(String weigthIndex, String secondWeigth) {

						}
					});
					dialogUtil.showDialog("birthday", recordBirthday);
					break;
				case R.id.tv_area:
					if(userInfo == null){
						return;
					}
					dialogUtil = new DialogUserInfoUtil(mActivity,new DialogUserInfoUtil.SelectLinsten() {
						@Override
						public void selectFinish(String date) {
							if(!StringUtil.isEmpty(date)){
								tvArea.setText(date);
							}
						}
						@Override
						public void ProvinceCitySelectSure(String city1, String city2) {
							if (!StringUtil.isEmpty(city1)) {
								city1Id = city1;
							}
							if (!StringUtil.isEmpty(city2)) {
								city2Id = city2;
								submitUserInfo();
							}
						}
						@Override
						public void IndexSelectSure(String weigthIndex, String secondWeigth) {
						}
					});
					// Finds the stored province and city by name in the wheel lists so the picker
					// opens on them. The province index is passed reduced by one, while the city
					// index is passed as found.
					List<String> tempList = Arrays.asList(ProvinceCityInstance.getInstance(mActivity).getProvinceName());
					int provinceIndex = 0;int cityIndex = 0;
					if(userInfo != null && !TextUtils.isEmpty(userInfo.getBorncity1())){
						provinceIndex = tempList.indexOf(userInfo.getBorncity1());
						cityIndex = Arrays.asList(ProvinceCityInstance.getInstance(mActivity).getCityListByIndex(provinceIndex)).indexOf(userInfo.getBorncity2());
						dialogUtil.setWeelSelctIndex(provinceIndex-1, cityIndex);
					}
					dialogUtil.showDialog("province_city", "");
					break;
				case R.id.btn_left:
					finish();
					break;
				case R.id.user_sex:
				case R.id.user_sex_all:
					// Users with real-name verification cannot change sex; this branch reads
					// userInfo without a null check.
					if (userInfo.isRealName()){
						ToastTools.showToast(EditUserInfoActivity.this,"实名认证后不能修改性别");
						return;
					}
					dialogUtil = new DialogUserInfoUtil(mActivity,new DialogUserInfoUtil.SelectLinsten() {
						@Override
						public void selectFinish(String date) {
							if(!StringUtil.isEmpty(date)){
								// The picker's label text is written straight into the view;
								// submitUserInfo maps "男" and "女" back to codes.
								tvUserSex.setText(date);
								submitUserInfo();
							}

						}
						@Override
						public void ProvinceCitySelectSure(String city1, String city2) {
						}
						@Override
						public void IndexSelectSure(String weigthIndex, String secondWeigth) {
						}
					});
					dialogUtil.showDialog("sex", "");
					break;
				case R.id.user_reason:
					if(userInfo == null){
						return;
					}
					IntentUtils.toEditUserItemActivity(mActivity,ONRESULT_UPDATE_SIGNATURE_CODE,
							1, tv_user_nick_name.getText().toString(), userSignature.getText().toString());
					break;
			}
		}
	};

	int requestCode;
	/**
	 * Flag "1" opens the picker for the avatar and any other value opens it for the cover. The
	 * dialog is created once and reused after that. For the cover, the dialog opens only when star
	 * is non-empty, and star "1" also offers the video album.
	 */
	private void showPhotoDialog(final String flag) {
		if (pictureSelectFromDialogWrap == null) {
			pictureSelectFromDialogWrap = new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {
				@Override
				public void pickPictureFinish(String imgPath) {
					if ("1".equals(flag)){
						// The avatar is not uploaded here. Storing the path makes submitUserInfo
						// take the upload path instead of the plain profile update.
						selectHeader = imgPath;
						submitUserInfo();
					}else{
						// A picked cover is only previewed in iv_img_bg; this path sends nothing
						// to the server.
						iv_img_bg.setVisibility(View.VISIBLE);
						Glide.with(EditUserInfoActivity.this).load(imgPath).into(iv_img_bg);
					}

				}

				@Override
				public void checkPermission() {
					checkPermissions(mActivity);
				}

				@Override
				public void toVIP() {
				}
			});
		}
		if ("1".equals(flag)){
			pictureSelectFromDialogWrap.showDialog(getResources().getString(R.string.change_mine_user_photo));
			pictureSelectFromDialogWrap.setShowVideoAlbum(false);
			pictureSelectFromDialogWrap.setCoverPic(false);
		}else {
			String star = userInfo.getStar();
			if (!TextUtils.isEmpty(star)){
				if ("1".equals(star)){
					pictureSelectFromDialogWrap.setShowVideoAlbum(true);
				}else{
					pictureSelectFromDialogWrap.setShowVideoAlbum(false);
				}
				pictureSelectFromDialogWrap.showDialog(getResources().getString(R.string.change_mine_user_cover));
				pictureSelectFromDialogWrap.setCoverPic(true);
			}

		}

	}

	/**
	 * Uploads the image with UploadQiniuUtil, then posts only the returned photo URL through
	 * updatauserinfo. On success it updates and saves userInfo, marks uploadphoto as "1" and
	 * clears selectHeader, so later submits go back to newUploadData and onBackLogic no longer
	 * counts a pending avatar.
	 */
	private void uploadUserPhoto(String filePath) {
		showProgressDialog(R.string.progress_dialog_tip_type9);
		UploadUtilQiniuDelegate delegate = new UploadUtilQiniuDelegate() {

			@Override
			public void uploadPhotoSuccess(String photo) {

				UpdatePersonInfoMode mode = new UpdatePersonInfoMode();
				mode.photo = photo;

				RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).updatauserinfo(RequestJsonBody.getInstance().getRequestBody(mode)))
						.subscribe(new DefaultObservers<BaseResponse<UserVo>>() {

							@Override
							public void onResponse(BaseResponse<UserVo> response) {

								hideProgressDialog();
								UserVo vo = response.data;
								if (vo != null && !StringUtil.isEmpty(vo.getPhoto())){
									userInfo.setPhoto(vo.getPhoto());
								}
								// The sex is passed along with the URL, and the URL is null when
								// the response has no data.
								PublicUtils.setUserPhoto(headImageVIew, vo != null ? vo.getPhoto() : null, userInfo.getSex());
								// 上传成功后
								userInfo.setUploadphoto("1");
								saveUserInfo(userInfo);
								selectHeader = "";
							}

							@Override
							public int onFailure(String code, String message) {

								hideProgressDialog();
								// Code "-99" means the avatar cannot be changed yet; the toast
								// uses the photodays count from the stored user.
								if ("-99".equals(code)){
									ToastTools.showToast(EditUserInfoActivity.this, "还有"+getUserInfo().getPhotodays()+"天才可以修改头像哦~");
								}
								// Returns RESULT_SELF instead of delegating to super.onFailure,
								// unlike the observer in loadUserInfo.
								return DefaultObservers.RESULT_SELF;
							}
						});
			}

			@Override
			public void uploadPhotoProgress(double progress) {

			}

			@Override
			public void uploadFailed() {

				hideProgressDialog();
				ToastTools.showToast(mActivity, "提交头像失败,请重试");
			}
		};

		UploadQiniuUtil util = new UploadQiniuUtil(mActivity, delegate);
		// 上传文件
		util.upLoadSingleFileRequest(filePath, "1");
	}

	/**
	 * Builds the profile request from the current views and pending fields, then sends it. An
	 * empty nickname stops here. Otherwise it is checked by GBK byte length: ASCII takes one byte
	 * and a Chinese character two, so "旅行者abc" is 9 bytes, while 16 Chinese characters make 32
	 * bytes and are rejected.
	 */
	protected void submitUserInfo() {
		// 提交至服务器的信息
		if (userInfo == null){
			return;
		}
		String tempNickName=tv_user_nick_name.getText().toString().trim();
		if (StringUtil.isEmpty(tempNickName)) {
			ToastTools.showToast(mActivity, "昵称不能为空");
			return;
		}
		try {
			bytes = tempNickName.getBytes("gbk");
		} catch (Exception e) {

		}
		if (bytes.length > 30) {
			ToastTools.showToast(mActivity, "昵称最多30个字符(或15个汉字)");
			return;
		} else if (StringUtil.isContainEmoji(EditUserInfoActivity.this, tv_user_nick_name.getText().toString())) {
			// A nickname with emoji is rejected only when every single char, as judged by
			// isContainEmoji, counts as emoji. One ordinary char is enough to let it through.
			char[] chars = tv_user_nick_name.getText().toString().toCharArray();
			boolean isRequestServer = false;
			for (int i = 0; i < chars.length; i++) {
				if (!StringUtil.isContainEmoji(EditUserInfoActivity.this, String.valueOf(chars[i]))) {
					isRequestServer = true;
					break;
				}
			}
			if (!isRequestServer) {
				ToastTools.showToast(mActivity, "请输入汉字、字母、数字等字符");
				return;
			}
		}
		// paramsMap is filled in step with the mode, but only the mode is sent from this method;
		// the map matches the form uploadData takes.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		UpdatePersonInfoMode mode = new UpdatePersonInfoMode();
		paramsMap.put("name", tempNickName);
		mode.name = tempNickName;
		// The birthday is skipped when the label still shows the placeholder, even if birthday was
		// set.
		if (!StringUtil.isEmpty(birthday)&&!"请填写".equals(tvBirthday.getText().toString().trim())) {// 生日
			paramsMap.put("birthday", birthday);
			mode.birthday = birthday;
		}
		if (!StringUtil.isEmpty(city1Id) && !StringUtil.isEmpty(city2Id)) {// 地址
			paramsMap.put("city", city2Id);
			mode.city = city2Id;
		}
		// The remark key is always present. It falls back to the stored signature, or an empty
		// string, when no signature came back from the editor on this screen.
		if (remark != null) {// 个人签名
			paramsMap.put("remark", remark);
			mode.remark = remark;
		}else{
			String storedRemark = userInfo.getRemark() == null ? "" : userInfo.getRemark();
			paramsMap.put("remark", storedRemark);
			mode.remark = storedRemark;
		}
		// Maps the label back to the server code, where "1" is woman and "2" is man. The
		// placeholder or any other text leaves sex out of the request.
		if ("男".equals(tvUserSex.getText().toString().trim())) {// 性别
			paramsMap.put("sex", "2"); // 1:女 2:男
			mode.sex = "2";
		} else if ("女".equals(tvUserSex.getText().toString().trim())) {
			paramsMap.put("sex", "1"); // 1:女 2:男
			mode.sex = "1";
		}

		// The spinner shown here is hidden by whichever request callback finishes.
		showProgressDialog(R.string.progress_dialog_tip_type2);
		// 上传数据
		if (TextUtils.isEmpty(selectHeader)){
			newUploadData(mode,tempNickName);
		}else{
			uploadUserPhoto(selectHeader);
		}

	}

	/**
	 * Sends the profile map as request "F00.56" through loadData. requestFinish always hides the
	 * spinner. On success the submitted nickname is saved locally and RESULT_OK is set for the
	 * caller.
	 */
	private void uploadData(HashMap<String, String> paramsMap, String tempNickName) {

		loadData("F00.56", paramsMap, new RequestAbstraceCallBack() {

			@Override
			public void requestFinish() {

				super.requestFinish();
				hideProgressDialog();
			}

			@Override
			public void requestSuccess(CommonResultBody commonResultBody) {

				if (!StringUtil.isEmpty(tempNickName)) {// 显示昵称
					if (userInfo != null){
						userInfo.setNickname(tempNickName);
						saveUserInfo(userInfo);
					}

				}
				ToastTools.showToast(mActivity, "保存成功");
				setResult(RESULT_OK);
			}

			@Override
			public void requestServerResponseFailure(Context context, ResultHeaderVo rhv, CommonResultBody cb) {

				super.requestServerResponseFailure(context, rhv, cb);
				// Server codes: "-35" shows the server's own message, "-87" and "-88" mean the
				// nickname or the signature was flagged, and "-99" means the nickname is locked.
				// For "-99", the remaining days come from the response body and show only when
				// they are greater than zero.
				if("-35".equals(rhv.getResult())){
					if(context != null && !TextUtils.isEmpty(rhv.getInfo())){
						ToastTools.showToast(context, rhv.getInfo());
					}
				} else if("-87".equals(rhv.getResult())){
					ToastTools.showToast(context, "您的昵称已经违规，请修改");
				} else if("-88".equals(rhv.getResult())){
					ToastTools.showToast(context, "您的个性签名已经违规，请修改");
				}
				else if("-99".equals(rhv.getResult())){
					UserBody body = (UserBody)cb;
					UserVo vo = body.getBody();
					if (vo != null){
						String nickDay = vo.getNicknamedays();
						if (StringUtil.string2int(nickDay) > 0){
							ToastTools.showToast(context, "还有"+vo.getNicknamedays()+"天才可以修改昵称哦~");
						}

					}
				}

			}
		});
	}

	/**
	 * Retrofit form of uploadData: it posts the mode to updatauserinfo, saves the nickname locally
	 * on success and maps the same error codes to toasts. For "-99", the day count comes from the
	 * stored user instead of the response.
	 */
	private void newUploadData(UpdatePersonInfoMode mode,String tempNickName){
		RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).updatauserinfo(RequestJsonBody.getInstance().getRequestBody(mode)))
				.subscribe(new DefaultObservers<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse response) {
						hideProgressDialog();
						if (!StringUtil.isEmpty(tempNickName)) {// 显示昵称
							if (userInfo != null){
								userInfo.setNickname(tempNickName);
								saveUserInfo(userInfo);
							}
						}
						ToastTools.showToast(mActivity, "保存成功");
						setResult(RESULT_OK);
					}

					@Override
					public int onFailure(String code, String message) {
						hideProgressDialog();
						if("-35".equals(code)){
							ToastTools.showToast(EditUserInfoActivity.this, message);
						} else if("-87".equals(code)){
							ToastTools.showToast(EditUserInfoActivity.this, "您的昵称已经违规，请修改");
						} else if("-88".equals(code)){
							ToastTools.showToast(EditUserInfoActivity.this, "您的个性签名已经违规，请修改");
						}
						else if("-99".equals(code)){
							ToastTools.showToast(EditUserInfoActivity.this, "还有"+getUserInfo().getNicknamedays()+"天才可以修改昵称哦~");
						}
						return DefaultObservers.RESULT_SELF;
					}
				});
	}

	/**
	 * Fetches request "F00.09" and merges each non-empty account, level, counter, photo and sex
	 * field into userInfo, loading the stored user first if none is held. It saves the result and
	 * then passes it to MineDataManager. Empty server values keep the stored ones; detail is
	 * copied whenever it is non-null.
	 */
	protected void loadUserDetailInfo() {

		loadData("F00.09", new HashMap<String, String>(), new RequestAbstraceCallBack() {

			@Override
			public void requestFinish() {

				super.requestFinish();
				hideProgressDialog();
			}

			@Override
			public void requestSuccess(CommonResultBody commonResultBody) {

				hideProgressDialog();
				UserBody userBody = (UserBody) commonResultBody;
				UserVo vo = userBody.getBody();
				if (vo != null) {
					if (userInfo == null) {
						userInfo = getUserInfo();
					}
					if (userInfo != null) {// 更新资料
						if (!StringUtil.isEmpty(vo.getAccount())) {
							userInfo.setAccount(vo.getAccount());
						}
						if (!StringUtil.isEmpty(vo.getIdcard())) {
							userInfo.setIdcard(vo.getIdcard());
						}
						if (!StringUtil.isEmpty(vo.getIdentifycode())) {
							userInfo.setIdentifycode(vo.getIdentifycode());
						}
						if (!StringUtil.isEmpty(vo.getLevel())) {
							userInfo.setLevel(vo.getLevel());
						}
						if (!StringUtil.isEmpty(vo.getMix())) {
							userInfo.setMix(vo.getMix());
						}
						if (!StringUtil.isEmpty(vo.getPhoto())) {
							userInfo.setPhoto(vo.getPhoto());
						}
						if (!StringUtil.isEmpty(vo.getUploadphoto())) {
							userInfo.setUploadphoto(vo.getUploadphoto());
						}
						if (!StringUtil.isEmpty(vo.getStar())) {
							userInfo.setStar(vo.getStar());
						}
						if (!StringUtil.isEmpty(vo.getCost())) {
							userInfo.setCost(vo.getCost());
						}
						if (!StringUtil.isEmpty(vo.getContactnums())) {
							userInfo.setContactnums(vo.getContactnums());
						}
						if (!StringUtil.isEmpty(vo.getFuns())) {
							userInfo.setFuns(vo.getFuns());
						}
						if (!StringUtil.isEmpty(vo.getNums())) {
							userInfo.setNums(vo.getNums());
						}
						if (!StringUtil.isEmpty(vo.getVideos())) {
							userInfo.setVideos(vo.getVideos());
						}
						if (!StringUtil.isEmpty(vo.getReceive())) {
							userInfo.setReceive(vo.getReceive());
						}

						if (!StringUtil.isEmpty(vo.getSex())) {
							userInfo.setSex(vo.getSex());
						}
						if (vo.getDetail()!=null) {
							userInfo.setDetail(vo.getDetail());
						}
						saveUserInfo(userInfo);
					}
					// Listeners are notified even when userInfo stayed null after the reload
					// attempt.
					MineDataManager.getInstance().notifyMineData(userInfo);
				}
			}

		});
	}

	/**
	 * When the stored camera preference is 2 and the camera permission is not granted, it goes
	 * straight to the settings dialog without asking. In every other case it asks for the camera
	 * permission; granting it opens the camera in the picture dialog, and denying it shows the
	 * settings dialog.
	 */
	public void checkPermissions(Activity activity) {

		// activity 需强转为 FragmentActivity
		FragmentActivity fragmentActivity = null;
		if (activity instanceof FragmentActivity) {
			fragmentActivity = (FragmentActivity) activity;
		} else {
			fragmentActivity = (FragmentActivity) activity;
		}
		final FragmentActivity finalFragmentActivity = fragmentActivity;
		if (2 == UserInfoPreUtil.getInstance(mActivity).getSpUserCamera()) {
			//检查权限
			if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) !=
					PackageManager.PERMISSION_GRANTED) {
				if (permissionUtil == null) {
					permissionUtil = new PermissionUtil(finalFragmentActivity);
				}
				permissionUtil.showSettingDialog(finalFragmentActivity);
				return;
			}

		}
		// A new PermissionUtil is made for every request; the cached one is used only on the
		// settings-dialog path.
		permissionUtil = new PermissionUtil(fragmentActivity);
		permissionUtil.requestPermissions(new String[]{Manifest.permission.CAMERA},
				new PermissionListener() {
					@Override
					public void onGranted() {

						//获取照相机权限
						pictureSelectFromDialogWrap.pickPictureFromdTake();
					}

					@Override
					public void onDenied() {

						permissionUtil.showSettingDialog(finalFragmentActivity);
						return;
					}
				});
	}

	@Override
	protected void onDestroy() {

		// 释放资源
		super.onDestroy();
		// Matches the register call in onCreate so the bus stops delivering events to a destroyed
		// screen.
		EventBus.getDefault().unregister(this);
		if (tv_user_nick_name != null) {
			tv_user_nick_name = null;
		}
		if (tvUserSex != null) {
			tvUserSex = null;
		}
		if (userSignature != null) {
			userSignature = null;
		}
	}

	@Subscribe
	public void finishEvent(ShortVideoEvent event){
		if (event == null || isFinishing()){
			return;
		}
		event.getmBackType();
		event.getVideoBitmap();
	}

	private UploadAliUtil uploadAliUtil;
	/**
	 * Callbacks for an upload through UploadAliUtil. Progress, failure and cancel are only logged;
	 * a finished upload triggers the cover update with the local path.
	 */
	IAliUploadListener upLoadListener = new IAliUploadListener() {

		@Override
		public void onUploadProgress(int videoProgress) {

			//上传进度

			LogApp.e("小视频上传：", "上传中……" + videoProgress);
		}

		@Override
		public void onUploadFinish(String ossPath, String localPath) {
			//上传完成

			updateUserInfo(localPath);
			LogApp.e("小视频上传：", "上传完毕" +localPath);
		}

		@Override
		public void onUploadFail() {

			//上传失败

			LogApp.e("小视频上传：", "上传失败");
		}

		@Override
		public void onCancel() {

			//取消上传

			LogApp.e("小视频上传：", "取消上传");
		}
	};

	/**
	 * Posts a profile update whose back type is "2", meaning video according to the inline note,
	 * along with a fixed back value. Success shows "保存成功"; failure returns RESULT_SELF without a
	 * message.
	 */
	private void updateUserInfo(String localPath){
		UpdatePersonInfoMode mode = new UpdatePersonInfoMode();
		mode.back = "http://media.example/sample-video.mp4";
		mode.backtype = "2";//1图片，2视频
		RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).updatauserinfo(RequestJsonBody.getInstance().getRequestBody(mode)))
				.subscribe(new DefaultObservers<BaseResponse<UserVo>>() {

					@Override
					public void onResponse(BaseResponse<UserVo> response) {

						UserVo vo = response.data;
						ToastTools.showToast(EditUserInfoActivity.this,"保存成功");
					}

					@Override
					public int onFailure(String code, String message) {
						return DefaultObservers.RESULT_SELF;
					}
				});
	}
}
