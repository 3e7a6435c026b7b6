/*
 * Deletes a video on the server, either after a confirm dialog or directly, and reports success
 * through VideoDeleteInterface. Both delete methods send the id as showid to LiveApi.deleteLive.
 * Only a successful response reaches the callback; on failure no callback is made.
 */
package lx.travel.live.liveRoom.utils;

import android.app.Activity;
import android.content.Context;

import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.VideoRequestModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.DialogCustom;

public class VideoDeleteWrap {
	// 回调接口
	private VideoDeleteInterface deleteInterface;

	public interface VideoDeleteInterface {
		void DeleteSucesed(VideoVo videoVo);
	}

	public VideoDeleteWrap(VideoDeleteInterface deleteInterface) {
		this.deleteInterface = deleteInterface;
	}

	/**
	 * Shows the dialog only for an Activity that is not finishing; other contexts and a null vo do
	 * nothing. The right button deletes, and the left one only closes the dialog.
	 */
	public void operaterAction(Context context, VideoVo vo) {
		if (vo == null) {
			return;
		}
		if (context instanceof Activity) {
			if (!((Activity) context).isFinishing()) {
				DialogCustom.showAlignCenterDoubleDialog(context, R.string.sure_delete, R.string.sure, R.string.cancel,
						new DialogCustom.CustomDialogDouble() {
							@Override
							public void rightButtonClicked() {
								deleteVideo(context, vo);
							}

							@Override
							public void leftButtonClicked() {
							}
						});
			}
		}
	}

	/**
	 * vo must not be null; it is passed back unchanged to the callback on success.
	 */
	public void deleteVideo(Context context, VideoVo vo) {
		VideoRequestModel model = new VideoRequestModel();
		model.showid = vo.getId();
		RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).deleteLive(RequestJsonBody.getInstance().getRequestBody(model)))
				.subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
					@Override
					public void onResponse(BaseResponse<UserVo> response) {
						if (deleteInterface != null) {
							deleteInterface.DeleteSucesed(vo);
						}
					}

					@Override
					public int onFailure(String code, String msg) {
						return RESULT_NORMAL;
					}
				});
	}
	/**
	 * Sends the same request from a bare id; the callback receives null, so receivers must accept
	 * a null VideoVo.
	 */
	public void deleteVideoFlutter(Context context, String liveId) {
		VideoRequestModel model = new VideoRequestModel();
		model.showid = liveId;
		RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).deleteLive(RequestJsonBody.getInstance().getRequestBody(model)))
				.subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
					@Override
					public void onResponse(BaseResponse<UserVo> response) {
						if (deleteInterface != null) {
							deleteInterface.DeleteSucesed(null);
						}
					}
					@Override
					public int onFailure(String code, String msg) {
						return RESULT_NORMAL;
					}
				});
	}
}
