package lx.travel.live.liveRoom.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.umeng.socialize.bean.SHARE_MEDIA;
import io.rong.imlib.RongIMClient;

import java.io.File;
import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.contans.GiftContants;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.lib.zego.RecordManager;
import lx.travel.live.lib.zego.RecordService;
import lx.travel.live.liveRoom.model.request.BuyGiftRequestModel;
import lx.travel.live.liveRoom.model.request.LoadDayLiveRequestModel;
import lx.travel.live.liveRoom.model.response.BuyGiftModel;
import lx.travel.live.liveRoom.model.response.LiveDayModel;
import lx.travel.live.liveRoom.model.response.LiveRecordModel;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogPersonInfo;
import lx.travel.live.liveRoom.view.dialog.rankDialog.DialogLiveDayRankAdapter;
import lx.travel.live.liveRoom.view.userDefined.record.RecordCircularProgress;
import lx.travel.live.liveRoom.view.userDefined.record.RecordHorizontalProgress;
import lx.travel.live.model.request.RecordShareReuqetModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.dialogs.DialogRecordShare;
import lx.travel.live.pubUse.keyboard.CommonInputBar;
import lx.travel.live.pubUse.softupdate.FileUtil;
import lx.travel.live.shortvideo.util.VideoWatermarkWrap;
import lx.travel.live.ui.guide.GuidePopupWindow;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.uploadAli.IAliUploadListener;
import lx.travel.live.utils.uploadAli.UploadAliUtil;

public abstract class LiveBaseActivity extends TopBarBaseActivity implements ShareUtilCallBack, LiveConstants
        , CommonInputBar.CommonInputBarDelegate, LoadUserInfo.LoadUserCallBack, DialogPersonInfo.DialogPersionInfoCallBack, RongCloudEvent.ChatMsgListener
        , RongCloudEvent.RedPointUpdateCallBack, RongIMClient.ChatRoomActionListener, Runnable, LiveEnter.EnterWatchCallback, GiftContants, DialogLiveDayRankAdapter.LiveDayRankCallBack
{

	/**
	 * Static, so the value is shared by every instance. Any value other than 0 lets a share
	 * success call shareOperation.
	 */
	public static int STATE_LIVE = 0;

	protected View viewRecord;
	protected LinearLayout llRecord_h, llRecordUpload, llRecordExit_h, llScreenshot_h, llScreenshot_v, llRecordExit_v;
	protected RelativeLayout rlRecord_v;
	protected ImageView imgRecordStart_v, imgRecordRestart_v, imgRecordExit_v, ivClosePublish;
	protected ImageView imgRecordStart_h, imgRecordRestart_h, imgRecordExit_h;
	protected RecordHorizontalProgress horizontalProgress;
	protected RecordCircularProgress circularProgress_v, circularProgress_h;
	protected SeekBar recordSeekbar;

	private MediaProjectionManager projectionManager;
	private boolean isRecordClick;
	protected boolean isRecord;
	private String recordFile;
	private long startRecordTime, recordTime;

	private RecordService recordService;
	private Handler recordHandler;
	private int recordProgress;
	private DialogRecordShare recordShare;

	protected VideoVo mLiveVo;
	public TextView tv_rank_live_top;
	private VideoWatermarkWrap mVideoWatermarkWrap;
	protected FrameLayout layoutNormal;
	private UploadAliUtil uploadAliUtil;
	private LiveDayModel mDayRankData;
	private int mDayPreNum, mDailyNums;
	private int mIsOnBoard; //本场是否上榜
	Handler mDayRankHandler;
	/**
	 * Storage is requested first (code 102), then audio (code 103), one per call; the record panel
	 * opens only when both are already granted. isRecordClick is set before the checks, so it is
	 * true even while a request is pending.
	 */
	private void checkRecord()
	{
		isRecordClick = true;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED)
		{

			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					102);
		} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.RECORD_AUDIO},
					103);
		} else
		{

			if (isLandScape())
			{
				layoutNormal.setVisibility(View.GONE);
				viewRecord.setVisibility(View.VISIBLE);
				llRecord_h.setVisibility(View.VISIBLE);
				llScreenshot_h.setVisibility(View.VISIBLE);
				llRecordExit_h.setVisibility(View.VISIBLE);
				imgRecordRestart_h.setVisibility(View.GONE);
				imgRecordExit_h.setVisibility(View.GONE);
				llRecordUpload.setVisibility(View.GONE);
				ivClosePublish.setVisibility(View.GONE);
				horizontalProgress.setMineLine();
				circularProgress_h.setProgress(0);
				imgRecordStart_h.setImageResource(R.drawable.ic_record_start);
			} else
			{
				layoutNormal.setVisibility(View.GONE);
				viewRecord.setVisibility(View.VISIBLE);
				rlRecord_v.setVisibility(View.VISIBLE);
				llScreenshot_v.setVisibility(View.VISIBLE);
				llRecordExit_v.setVisibility(View.VISIBLE);
				imgRecordRestart_v.setVisibility(View.GONE);
				imgRecordExit_v.setVisibility(View.GONE);
				llRecordUpload.setVisibility(View.GONE);
				ivClosePublish.setVisibility(View.GONE);
				horizontalProgress.setMineLine();
				circularProgress_v.setProgress(0);
				imgRecordStart_v.setImageResource(R.drawable.ic_record_start);
			}
			// A Handler created here uses this thread's looper, so showRecordPop(0) runs 300 ms
			// after the panel is switched to the record layout.
			new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					showRecordPop(0);
				}
			}.sendEmptyMessageDelayed(0, 300);
		}
	}
	public void showGuide()
	{
		GuidePopupWindow.showGuidePopup(mActivity,
				getWindow().getDecorView(), GuidePopupWindow.FLAG_LIVE, isLandScape());
	}
	/**
	 * The time is taken before the system capture prompt opens, and the result arrives with
	 * request code 101.
	 */
	private void startRecord()
	{
		startRecordTime = System.currentTimeMillis();
		startActivityForResult(projectionManager.createScreenCaptureIntent(), 101);
	}
	/**
	 * Safe to call with no service or a stopped one. isRecord is cleared in every case.
	 */
	public void stopRecord()
	{
		if (recordService != null && recordService.isRunning())
		{
			recordService.stopRecord();
		}
		isRecord = false;
	}
	public void recordStart()
	{
		if (isLandScape())
		{
			llRecordExit_h.setVisibility(View.GONE);
			llScreenshot_h.setVisibility(View.GONE);
			imgRecordRestart_h.setVisibility(View.VISIBLE);
			imgRecordExit_h.setVisibility(View.VISIBLE);
			isRecord = true;
			imgRecordStart_h.setImageResource(R.drawable.ic_record_ing);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRecordUpload.getLayoutParams();
			params.width = screenHeight;
			llRecordUpload.setLayoutParams(params);
		}else
		{
			llRecordExit_v.setVisibility(View.GONE);
			llScreenshot_v.setVisibility(View.GONE);
			imgRecordRestart_v.setVisibility(View.VISIBLE);
			imgRecordExit_v.setVisibility(View.VISIBLE);
			isRecord = true;
			imgRecordStart_v.setImageResource(R.drawable.ic_record_ing);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRecordUpload.getLayoutParams();
			params.width = screenWidth;
			llRecordUpload.setLayoutParams(params);
		}
		// Pending message 0 is removed before a new one is sent, so only one is queued at a time.
		recordProgress = 0;
		recordHandler.removeMessages(0);
		recordHandler.sendEmptyMessage(0);
	}
	/**
	 * Steps run in this order: combine the recorded file, upload it, then on success watermark it,
	 * fetch a share URL and show the share dialog. recordShare must be created here because
	 * recordShare() later uses it.
	 */
	public void handleRecord()
	{

		recordFile = FileUtil.getRecordFileName();
		String newName = RecordManager.combineVideo(recordService.getRecordFile(), recordFile);
		// The media scan broadcast is sent only when combining returned a non-empty path.
		if (!TextUtils.isEmpty(newName))
		{
			Uri uri = Uri.fromFile(new File(newName));
			//发出广播更新数据
			Intent scannerIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
			mActivity.sendBroadcast(scannerIntent);

		}

		recordShare = new DialogRecordShare(this, null, isLandScape());
		rlRecord_v.setVisibility(View.GONE);
		llRecord_h.setVisibility(View.GONE);
		recordSeekbar.setProgress(0);
		recordSeekbar.setPadding(DeviceInfoUtil.dip2px(this, 6), 0, DeviceInfoUtil.dip2px(this, 6), 0);
		llRecordUpload.setVisibility(View.VISIBLE);
		setDragVerticalTrue();

		uploadAliUtil = new UploadAliUtil(new IAliUploadListener()
		{
			//上传进度
			@Override public void onUploadProgress(int progress)
			{

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
					}
				});

			}
			@Override
			public void onUploadFinish(String filePath, String uploadUrl)
			{

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Log.i("kiki", "------onUploadFinish----uploadUrl= " + uploadUrl);
						addWaterMark(FileUtil.getRecordPath(recordFile),
								mLiveVo.getFakeidstr());
					}
				});
			}
			// Failure and cancel both hide the record and upload panels and bring back the normal
			// layout.
			@Override
			public void onUploadFail()
			{

				ToastTools.showToast(mActivity, "上传失败，请重试");
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						viewRecord.setVisibility(View.GONE);
						rlRecord_v.setVisibility(View.GONE);
						llRecord_h.setVisibility(View.GONE);
						recordSeekbar.setProgress(0);
						llRecordUpload.setVisibility(View.GONE);
						layoutNormal.setVisibility(View.VISIBLE);
						ivClosePublish.setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void onCancel()
			{

				ToastTools.showToast(mActivity, "上传已取消");
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						viewRecord.setVisibility(View.GONE);
						rlRecord_v.setVisibility(View.GONE);
						llRecord_h.setVisibility(View.GONE);
						recordSeekbar.setProgress(0);
						llRecordUpload.setVisibility(View.GONE);
						layoutNormal.setVisibility(View.VISIBLE);
						ivClosePublish.setVisibility(View.VISIBLE);
					}
				});
			}
		});
		uploadAliUtil.uploadFile(getApplicationContext(), recordFile, FileUtil.getRecordPath(recordFile));

	}
	/**
	 * The wrapper is created lazily and reused. recordShare() and exitRecord() release it and set
	 * it to null, so the next call builds a new one. Nothing happens while the activity is
	 * finishing.
	 */
	public void addWaterMark(String videoPath, String showId)
	{
		Log.i("kiki", "-----addWaterMark----" + mVideoWatermarkWrap);
		if (mVideoWatermarkWrap == null)
		{
			mVideoWatermarkWrap = new VideoWatermarkWrap(mActivity);
		}
		if (mActivity != null && !mActivity.isFinishing())
		{
			mVideoWatermarkWrap.addVideoWaterMark02(videoPath, makingWatermark(mActivity, showId),
					String.format("ID: %s", showId), new VideoWatermarkWrap.OnAddWaterListener()
					{
						@Override
						public void compileVideoPath(String path)
						{

							// Flushed before the file's length and name are read for the share
							// request.
							lx.travel.live.utils.FileUtil.flushFile(path);
							File file = new File(path);
							Log.i("kiki", "------addWaterMark----videoPath= " + path + " size= " + file.length());
							getRecordShareUrl(file.getName(), path);
						}
						@Override
						public void compileProgress(int progress)
						{
							recordSeekbar.setProgress(progress);
						}
					});
		}
	}
	//生成水印
	private String makingWatermark(Activity mContext, String showId)
	{

		Bitmap bitmap = BitmapUtils.drawTextToLeftBottom(
				mContext, String.format("ID: %s", showId), 12, 0xffffff, 0, 0);
		BitmapUtils.saveBitmapToLocalFile(lx.travel.live.utils.FileUtil.getImagePath("watermark").toString(), bitmap, true);
		return lx.travel.live.utils.FileUtil.getImagePath("watermark").toString();
	}
	/**
	 * showid comes from Integer.valueOf, which throws NumberFormatException unless mLiveVo.getId()
	 * is a decimal integer string.
	 */
	public void getRecordShareUrl(String fileName, String path)
	{
		RecordShareReuqetModel request = new RecordShareReuqetModel();
		request.url = fileName;
		request.showid = Integer.valueOf(mLiveVo.getId());
		request.timelong = recordTime;
		RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
				.getRecordShareUrl(RequestJsonBody.getInstance().getRequestBody(request)))
				.subscribe(new DefaultObservers<BaseResponse<LiveRecordModel>>()
				{
					@Override public void onResponse(BaseResponse<LiveRecordModel> data)
					{

						recordShare(data.data.url, path);
						llRecordUpload.setVisibility(View.GONE);
						viewRecord.setVisibility(View.GONE);
						rlRecord_v.setVisibility(View.GONE);
						llRecord_h.setVisibility(View.GONE);
						recordSeekbar.setProgress(0);
						llRecordUpload.setVisibility(View.GONE);
						layoutNormal.setVisibility(View.VISIBLE);
						ivClosePublish.setVisibility(View.VISIBLE);

					}
				});
	}
	/**
	 * Share success calls shareOperation only when STATE_LIVE is not 0. A failure toast appears
	 * only for code 0.
	 */
	public void recordShare(String url, String path)
	{
		//分享录屏
		String shareTitle = mLiveVo.getNickname() + "的这段视频太赞了，快来围观！";
		recordShare.showDialog(path, url, shareTitle,
				"看遍直播，就爱悦途这个味儿!", mLiveVo.getPhoto()
		);
		recordShare.setShareCallBack(new ShareUtilCallBack()
		{
			@Override
			public void shareSuccess(SHARE_MEDIA share_media, String shareResult)
			{

				ToastTools.showToast(mActivity, "分享成功");
				if (STATE_LIVE != 0)
				{
					shareOperation(share_media, shareResult);
				}
			}
			@Override
			public void shareFailed(int code)
			{

				if (code == 0)
				{
					ToastTools.showToast(mActivity, "分享失败");
				}
			}
			@Override
			public void shareCancel()
			{

				ToastTools.showToast(mActivity, "分享取消");
			}
		});
		// Released after the dialog is shown, which ends the watermark chain started in
		// addWaterMark.
		if (mVideoWatermarkWrap != null)
		{
			mVideoWatermarkWrap.release();
			mVideoWatermarkWrap = null;
		}
	}
	private void exitRecord()
	{
		setDragVerticalTrue();
		llRecordUpload.setVisibility(View.GONE);
		layoutNormal.setVisibility(View.VISIBLE);
		viewRecord.setVisibility(View.GONE);
		ivClosePublish.setVisibility(View.VISIBLE);
		if (isLandScape())
		{
			llRecord_h.setVisibility(View.GONE);
			imgRecordStart_h.setImageResource(R.drawable.ic_record_start);
			llRecordExit_h.setVisibility(View.VISIBLE);
			llScreenshot_h.setVisibility(View.VISIBLE);
			imgRecordRestart_h.setVisibility(View.GONE);
			imgRecordExit_h.setVisibility(View.GONE);
		} else
		{
			rlRecord_v.setVisibility(View.GONE);
			imgRecordStart_v.setImageResource(R.drawable.ic_record_start);
			llRecordExit_v.setVisibility(View.VISIBLE);
			llScreenshot_v.setVisibility(View.VISIBLE);
			imgRecordRestart_v.setVisibility(View.GONE);
			imgRecordExit_v.setVisibility(View.GONE);
		}
		// -1 here, unlike the 0 set in recordStart, gives the handler a distinct value on exit
		// through the same message 0.
		recordProgress = -1;
		recordHandler.removeMessages(0);
		recordHandler.sendEmptyMessage(0);
		isRecord = false;
		if (mVideoWatermarkWrap != null)
		{
			mVideoWatermarkWrap.release();
			mVideoWatermarkWrap = null;
		}
	}


	/**
	 * The batch number joins user id, current millis, gift id and a number from
	 * getRandomNumber(1000, 9999). For example, user 42 and gift 7 give "42_1234567890123_7_5831".
	 * The request always sends index 0, nums 1 and pid 5.
	 */
	private void sendGift(String id)
	{
		BuyGiftRequestModel requestModel = new BuyGiftRequestModel();
		requestModel.showId = StringUtil.string2int(mLiveVo.getId());
		requestModel.giftId = StringUtil.string2int(id);
		requestModel.index = StringUtil.string2int("0");
		requestModel.nums = StringUtil.string2int("1");
		requestModel.giftBatchNumber = UserInfoUtil.getUserInfo(mActivity).getUserid() + "_" + System.currentTimeMillis()
				+ "_" + id + "_" + ToolUtils.getRandomNumber(1000, 9999);
		requestModel.pid = 5;

		RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).buyFreeGift(RequestJsonBody.getInstance().getRequestBody(requestModel)))
				.subscribe(new DefaultObservers<BaseResponse<BuyGiftModel>>()
				{
					@Override public void onResponse(BaseResponse<BuyGiftModel> response)
					{
						// A missing body or data leaves the stored account unchanged. Otherwise
						// only the account field is updated and saved.
						if (null == response || null == response.data)
						{
							return;
						}
						BuyGiftModel model = response.data;
						if (null != model)
						{
							if (null != userInfo)
							{
								userInfo.setAccount("" + model.account);
								UserInfoUtil.saveUserInfo(userInfo, mActivity);
							}
						}
					}
				});
	}


	//加载每日榜数据
	public void loadDayRankDate()
	{
		LoadDayLiveRequestModel request = new LoadDayLiveRequestModel();
		request.setShowid(mLiveVo.getId());
		RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).loadDayLiveRankData(RequestJsonBody.getInstance().getRequestBody(request)))
				.subscribe(new DefaultObservers<BaseResponse<LiveDayModel>>()
				{
					@Override public void onResponse(BaseResponse<LiveDayModel> data)
					{
						LogApp.e("Nora", "-------" + data);
						mDayRankData = data.data;
						mDayPreNum = data.data.getPreNums();
						mDailyNums = data.data.getNums();
						mIsOnBoard = mDayRankData.getIsOnBoard();
						if (null != mDayRankHandler)
						{
							LiveBaseActivity.this.runOnUiThread(new Runnable()
							{
								@Override public void run()
								{
									if (mDayRankData.getIsShowDailyBoard() == 1)
									{
										tv_rank_live_top.setVisibility(View.VISIBLE);
										mDayRankHandler.sendEmptyMessageDelayed(1, 5*60*1000);
										updateLiveDayRankData(data.data.getIsOnBoard(), data.data.getRanking());
									}
									else
									{
										tv_rank_live_top.setVisibility(View.GONE);
									}

								}
							});
							// Message 2 is queued after 3000 ms only on the watch screen.
							if (LiveBaseActivity.this instanceof LiveWatchActivity)
							{
								if (mDayRankHandler != null)
									mDayRankHandler.sendEmptyMessageDelayed(2, 3000);
							}
						}

					}
				});
	}


	/**
	 * The response is only logged. Nothing is read from it.
	 */
	private void loadTimeWatch()
	{
		LoadDayLiveRequestModel request = new LoadDayLiveRequestModel();
		request.setShowid(mLiveVo.getId());
		RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).liveWatchTime(RequestJsonBody.getInstance().getRequestBody(request)))
				.subscribe(new DefaultObservers<BaseResponse>()
				{
					@Override public void onResponse(BaseResponse data)
					{
						LogApp.e("Nora", "----");
					}
				});
	}


}
