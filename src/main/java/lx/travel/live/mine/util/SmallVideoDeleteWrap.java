/*
 * Confirms and then deletes a video. delete first checks the model and the screen and shows a
 * two-button dialog, and only the right button reaches deleteVideo. deleteVideo posts the video id
 * as a JSON body and, on success, passes the same model back to the listener given at
 * construction. A failure shows a fixed toast instead, and a null listener makes a successful
 * delete silent.
 */
package lx.travel.live.mine.util;

import android.app.Activity;
import android.content.Context;

import lx.travel.live.R;
import lx.travel.live.api.VideoApi;
import lx.travel.live.model.request.VideoCommentRequestModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.DialogCustom;

/**
 * Deletes one of my short videos through VideoApi.deleteVideo after a confirm dialog, and reports
 * only success through SmallVideoDeleteInteface.
 */
public class SmallVideoDeleteWrap {

    private SmallVideoDeleteInteface deleteInterface;

    public interface SmallVideoDeleteInteface {
        void deleteSucesed(MainSmallVideoModel videoModel);
    }

    public SmallVideoDeleteWrap(SmallVideoDeleteInteface deleteInterface) {
        this.deleteInterface = deleteInterface;
    }

    public void delete(final Context context, final MainSmallVideoModel vo) {
        // A null video returns at once, with no dialog and no request.
        if (vo == null) {
            return;
        }
        // A non-Activity context, or an Activity that is already finishing, gets no dialog and
        // therefore no delete, because a dialog needs a live Activity window.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            DialogCustom.showAlignCenterDoubleDialog(context, R.string.sure_delete, R.string.sure, R.string.cancel,
                    new DialogCustom.CustomDialogDouble() {
                        @Override
                        public void rightButtonClicked() {
                            deleteVideo(context, vo);
                        }

                        // Cancel does nothing further, so no request is sent.
                        @Override
                        public void leftButtonClicked() {
                        }
                    });
        }
    }

    private void deleteVideo(final Context context, final MainSmallVideoModel vo) {
        VideoCommentRequestModel model = new VideoCommentRequestModel();
        model.setVideoId((long) vo.getId());
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class)
                .deleteVideo(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        // The null check is needed because the constructor accepts any listener,
                        // including null.
                        if (deleteInterface != null) {
                            deleteInterface.deleteSucesed(vo);
                        }
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        // The toast text is fixed, so the server's code and msg are not shown to
                        // the user.
                        ToastTools.showToast(context, "删除失败，请稍后重试");
                        return RESULT_NORMAL;
                    }
                });
    }
}
