/*
 * Shows an operation bulletin as a centred image dialog and sends a tap on the image to a
 * destination chosen by the bulletin's type. The constructor inflates the layout and starts
 * loading the image at once, but the Dialog itself is only built on the first showDialog call. The
 * image cannot be tapped until loading finishes, and at that point
 * OperationBulletinCallBack.loadFinish is called. Tapping the image or the close icon dismisses
 * the dialog and drops the Dialog, so a later showDialog builds a new one around the same inflated
 * view.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.liveRoom.model.request.WatchLiveRequestModel;
import lx.travel.live.model.BannerListModel;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.ImageViewTopCrop;

public class OperationBulletinDialog implements View.OnClickListener{
    RoundImageView bulletin_img;
    ImageView close_img;
    private Dialog dialog;
    private View dialogView;
    private Activity mActivity;
    /**
     * Copied from the bulletin at construction and picks the branch taken in onClick; values
     * outside 1 to 7 only dismiss the dialog.
     */
    int type;
    String imgUrl;
    BannerListModel.OperationBean mBulletinBean;
    private OperationBulletinCallBack bulletinCall;

    /**
     * Type and URL are read before inflating because setDialogContentView starts the image load
     * with imgUrl; mBulletinBean must be non-null.
     */
    public OperationBulletinDialog(Activity mActivity, BannerListModel.OperationBean mBulletinBean, OperationBulletinCallBack bulletinCallBack) {
        this.mActivity = mActivity;
        this.mBulletinBean=mBulletinBean;
        this.bulletinCall=bulletinCallBack;
        type=mBulletinBean.getType();
        imgUrl=mBulletinBean.getUrl();
        setDialogContentView();
    }

    private void setDialoglayout() {
        WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();
        // The dialog is 80% of the screen width, with the division done first in integers, e.g.
        // 1080 px gives 1080 / 10 * 8 = 864, and 1085 px gives 864 as well.
        params.width = DeviceInfoUtil.getScreenWidth(this.mActivity) / 10 * 8;
        // This assigns rather than adds, so FLAG_DIM_BEHIND becomes the only window flag and the
        // 0.5 dim below takes effect.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5F;
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        this.dialog.getWindow().setGravity(Gravity.CENTER);
        this.dialog.getWindow().setAttributes(params);
        this.dialog.getWindow().setWindowAnimations(R.style.scale_in_out);
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    public void showDialog() {
        if (this.mActivity != null && !this.mActivity.isFinishing()) {
            // The Dialog is built lazily and rebuilt after each dialogDismiss, because dismissal
            // sets the field to null.
            if (this.dialog == null) {
                this.dialog = new Dialog(this.mActivity, R.style.Theme_update_Dialog);
                // The same dialogView is reused across rebuilt dialogs, so it is first detached
                // from its earlier parent; adding a view that still has a parent throws
                // IllegalStateException.
                if (this.dialogView.getParent() != null) {
                    ((ViewGroup) this.dialogView.getParent()).removeView(this.dialogView);
                }
                this.dialog.getWindow().setContentView(this.dialogView);
                this.setDialoglayout();
            }
            VdsAgent.showDialog(this.dialog);
        }

    }

    private void setDialogContentView() {
        this.dialogView = LayoutInflater.from(this.mActivity).inflate(R.layout.operation_bulletin_layout, null);
        bulletin_img = (RoundImageView) dialogView.findViewById(R.id.bulletin_img);
        close_img= (ImageView) dialogView.findViewById(R.id.bulletin_close);
        bulletin_img.setOnClickListener(this);
        close_img.setOnClickListener(this);
        // Taps are ignored until the image has loaded, so a dialog with no image cannot open a
        // destination.
        bulletin_img.setClickable(false);
        bulletin_img.setImageUrl(imgUrl, new ImageViewTopCrop.LoadFinishCallBack() {
            @Override
            public void loadFinish() {
               bulletin_img.setClickable(true);
                // Tells the caller the image is ready; bulletinCall must be non-null here.
                bulletinCall.loadFinish();

            }
    });
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.bulletin_img:
                // Each branch opens a destination built from the bulletin's fields; type 0 and
                // unmatched values do nothing, and every path then reaches dialogDismiss.
                switch (type){
                    case 0:
                        break;
                    case 1:
                        BannerVo bannerVo = new BannerVo();
                        bannerVo.setForwordurl(mBulletinBean.getForwordurl());
                        bannerVo.setTitle(mBulletinBean.getTitle());
                        PublicUtils.goWebViewPage(mActivity, bannerVo);
                        break;
                    case 2:
                        // fuid is converted to an int through its string form before it is passed
                        // on.
                        PublicUtils.loadDetaiData(mActivity, Integer.parseInt(String.valueOf(mBulletinBean.getFuid())));
                        break;
                    case 3:
                        PublicUtils.goUserHome(mActivity, String.valueOf(mBulletinBean.getUserid()), true, 0);
                        break;
                    case 4:
                        PublicUtils.getBannerVideoData(mActivity, String.valueOf(mBulletinBean.getUserid()));
                        break;
                    case 5:
                        VideoVo videoVo = new VideoVo();
                        videoVo.setId(mBulletinBean.getFuid());
                        videoVo.setUserid(String.valueOf(mBulletinBean.getUserid()));
                        videoVo.setUrl(mBulletinBean.getPlayBackUrl());
                        // The playback URL and video type "0" are always set; replay URL and
                        // disway are copied only when a non-empty replay URL exists.
                        videoVo.setVideotype("0");
                        if (!StringUtil.isEmpty(mBulletinBean.getReplayurl())) {
                            videoVo.setReplayurl(mBulletinBean.getReplayurl());
                            videoVo.setDisway(mBulletinBean.getDisway());
                        }
                        IntentUtils.toWatchVideo(mActivity, videoVo);
                        break;
                    case 6:
                        PublicUtils.loadVideoData(mActivity, String.valueOf(mBulletinBean.getFuid()));
                        break;
                    case 7:
                        // The request is asynchronous and its response uses only mActivity, so
                        // dismissing the dialog right after this call does not stop the
                        // navigation.
                        enterPresetLiveRoom(mBulletinBean);
                        break;
                }
                dialogDismiss();
                break;
            case R.id.bulletin_close:
                dialogDismiss();
                break;
        }

    }

    public void dialogDismiss(){
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Clearing the reference makes the next showDialog rebuild the Dialog and makes
            // isShowing return false.
            dialog = null;
        }
    }
    public boolean isShowing(){
        if(dialog==null){
            return  false;
        }
        return dialog.isShowing();
    }

    /**
     * Fetches room details using the bulletin's fuid as showid, then decides how to enter based on
     * the returned video type.
     */
    private void enterPresetLiveRoom(BannerListModel.OperationBean data) {
        WatchLiveRequestModel paramModel = new WatchLiveRequestModel();
        paramModel.showid = data.getFuid();
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                .briefShowAudience(RequestJsonBody.getInstance().getRequestBody(paramModel))).subscribe(
                new DefaultObservers<BaseResponse<VideoVo>>() {
                    @Override
                    public void onResponse(BaseResponse<VideoVo> response) {
                        VideoVo videoVo = response.data;
                        String videotype = response.data.getVideotype();
                        // An empty type ends here without feedback; types other than those checked
                        // below also do nothing.
                        if (StringUtil.isEmpty(videotype)) {
                            return;
                        }
                        // "0" opens the player with the extra true flag, "1" opens it without the
                        // flag, and "-2", "-1" or "2" show a toast saying the live room was taken
                        // down.
                        if ("0".equals(videotype)) {
                            IntentUtils.toWatchVideo(mActivity, videoVo, true);
                        } else if ("1".equals(videotype)) {
                            IntentUtils.toWatchVideo(mActivity, videoVo);
                        } else if ("-2".equals(videotype) || "-1".equals(videotype) || "2".equals(videotype)) {
                            ToastTools.showToast(mActivity, "直播间被下架");
                        }
                    }
                    @Override
                    public int onFailure(String code, String message) {
                        return RESULT_NORMAL;
                    }
                });
    }

    /**
     * Implemented by the caller to learn when the bulletin image has loaded and become tappable.
     */
    public interface  OperationBulletinCallBack {
        void loadFinish();
    }
}
