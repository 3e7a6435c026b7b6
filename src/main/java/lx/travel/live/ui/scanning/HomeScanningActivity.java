/*
 * Hosts a QR-code camera fragment and routes each decoded string to a destination. Results that
 * look like URLs are handled by substring: "live" links open a live room from their id query
 * parameter, and links with none of "live", "video" or "music" open in a web page. Any other
 * result must be two parts joined by '+', a one-letter type code and a payload, which
 * opinionJumpActivity maps to live rooms, preset rooms, short videos, user pages, topic pages or
 * the scan-login screen. The decoded string is also returned to the launching screen through
 * setResult before this screen finishes.
 */
package lx.travel.live.ui.scanning;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.discover.ui.activity.DiscoverDetailsLiveActivity;
import lx.travel.live.discover.ui.activity.DiscoverDetailsSmallVideoActivity;
import lx.travel.live.liveRoom.model.request.WatchLiveRequestModel;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.UrlUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class HomeScanningActivity extends TopBarBaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_scanning;
    }

    /**
     * Camera fragment from the zxing helper library; it carries analyzeCallback, which receives
     * every decode.
     */
    private CaptureFragment captureFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.center_title)).setText("扫一扫");
        findViewById(R.id.btn_left).setOnClickListener(this);
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace puts the scanner into the fl_my_container slot of this layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        // The result is set and finish is called first, but the routing below still runs, because
        // finish only starts closing the activity.
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            bundle.putString(CodeUtils.RESULT_STRING, result);
            resultIntent.putExtras(bundle);
            HomeScanningActivity.this.setResult(RESULT_OK, resultIntent);
            HomeScanningActivity.this.finish();
            String[] strArr;
            // The URL checks are plain substring tests on the whole string, so a link with "live"
            // anywhere in it, including its query, counts as a live link, and "live" takes
            // priority over "video" and "music".
            if (UrlUtil.isUrlPrefix(result)) {
                boolean isLiveJump = result.contains("live");
                boolean isVideoJump = result.contains("video");
                boolean isMusicJump = result.contains("music");
                if (isLiveJump) {
                    // For a query such as ?id=123&x=1 this gives "123"; with no id parameter it
                    // gives an empty string and nothing opens.
                    String showID = getValueByName(result, "id");
                    if (!StringUtil.isEmpty(showID)) {
                        getLiveMessage(showID);
                    }
                } else if (!isVideoJump && !isMusicJump) {
                    // Links containing none of the three words open in a generic web page titled
                    // with the scan label, while video and music links only close the screen.
                    PublicUtils.goAgreement(HomeScanningActivity.this, "扫一扫", result);
                }
                finish();
            }else {
                // Non-URL codes are split on a literal '+': "L+456" gives ["L","456"], "L+4+5"
                // gives three parts and shows the unrecognised toast, and "L+" gives one part
                // because split drops trailing empty strings.
                strArr = result.split("\\+");
                if (strArr.length !=2) {
                    ToastTools.showToast(HomeScanningActivity.this, "“二维码地址无法识别");
                }else {
                    opinionJumpActivity(strArr);
                }
            }

        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
            bundle.putString(CodeUtils.RESULT_STRING, "");
            resultIntent.putExtras(bundle);
            HomeScanningActivity.this.setResult(RESULT_OK, resultIntent);
            HomeScanningActivity.this.finish();
        }
    };

    /**
     *分离URL
     * */
    public static String getValueByName(String url, String name) {
        // Returns the value of the first query parameter whose key is exactly name, or an empty
        // string. With no '?', indexOf gives -1 and the whole url is treated as the query. The
        // value is not URL-decoded. For example, name "id" with "a?x=1&id=77" splits to
        // ["x=1","id=77"] and gives "77".
        String result = "";
        int index = url.indexOf("?");
        String query = url.substring(index + 1);
        String[] pairs = query.split("&");
        for (String str : pairs) {
            // Matching on name plus '=' keeps a key such as "idx" from matching "id".
            if (str.startsWith(name + "=")) {
                result = str.substring(name.length() + 1);
                break;
            }
        }
        return result;
    }

    /**
     * 跳直播间接口
     */
    public void getLiveMessage(String showid) {
        // Asks enterWatchLive for the room behind showid and opens the watch screen only when data
        // comes back. A failure hides any progress dialog and returns RESULT_NORMAL to the default
        // observer.
        WatchLiveRequestModel model = new WatchLiveRequestModel();
        model.showid = showid;
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                        .enterWatchLive(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {
                    @Override
                    public void onResponse(BaseResponse<VideoVo> response) {
                        VideoVo vo = response.data;
                        if (vo != null) {
                            IntentUtils.toWatchVideo(HomeScanningActivity.this, vo);
                        }
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        hideProgressDialog();
                        return DefaultObservers.RESULT_NORMAL;
                    }
                });
    }

    /**
     * 获取扫码结果识别跳转界面
     * */
    private void opinionJumpActivity(String[] scanningInfo) {
        if (null == scanningInfo||scanningInfo.length!=2) {
            ToastTools.showToast(this, "二维码地址无法识别");
        }
        // Both the type code and the payload must be non-empty; the first empty part shows the
        // unrecognised toast and stops here.
        for (int i = 0; i <=1 ; i++) {
            if (StringUtil.isEmpty(scanningInfo[i])) {
                ToastTools.showToast(this, "二维码地址无法识别");
                return;
            }
        }
        // The type code and payload are compared and passed on after trim, so " L " counts as L.
        // Any letter not listed below shows the unrecognised toast.
        if (scanningInfo[0].trim().equals("L")||scanningInfo[0].trim().equals("B")) {//L、B，直播
            getLiveMessage(scanningInfo[1].trim());
        } else if (scanningInfo[0].trim().equals("Y")) {//Y，预设直播间
            enterPresetLiveRoom(scanningInfo[1].trim());
        } else if (scanningInfo[0].trim().equals("V")) {//V，短视频
            getSmallVideoRoom(scanningInfo[1].trim());
        } else if (scanningInfo[0].trim().equals("P")) {//P，用户主页
            getOtherHomePager(scanningInfo[1].trim());
        } else if (scanningInfo[0].trim().equals("T")) {//T，发现话题详情
            getDiscoverDetailPager(scanningInfo[1].trim());
        }else if (scanningInfo[0].trim().equals("W")) {//W，扫码登录
            goScanningLoginActivity(scanningInfo[1].trim());
        }else {
            ToastTools.showToast(this, "二维码地址无法识别");
        }
    }

    /**
     * 发现话题详情页
     * */
    private void getDiscoverDetailPager(String IDType) {
        // The topic payload is "<topicId>.<kind>", split on a literal dot. Kind 1 opens the live
        // topic page and kind 2 the short-video topic page, so "88.2" opens the short-video topic
        // with id 88.
        String [] ids = IDType.split("\\.");
        if (ids.length != 2) {
            ToastTools.showToast(this, "二维码地址无法识别");
            return;
        }
        for (int i = 0; i < 2; i++) {
            if (StringUtil.isEmpty(ids[i])) {
                ToastTools.showToast(this, "二维码地址无法识别");
                return;
            }
            // Any kind other than "1" or "2" is rejected here, so one of the two branches below
            // always assigns mIntent.
            if (i == 1&&!"1".equals(ids[1])&&!"2".equals(ids[1])) {
                ToastTools.showToast(this, "二维码地址无法识别");
                return;
            }
        }
        Intent mIntent = null;
        if (!StringUtil.isEmpty(ids[1])&&ids[1].equals("2")) {//短视频话题
            mIntent = new Intent(mActivity, DiscoverDetailsSmallVideoActivity.class);
        }else if (!StringUtil.isEmpty(ids[1])&&ids[1].equals("1")) {//直播话题
            mIntent = new Intent(mActivity, DiscoverDetailsLiveActivity.class);
        }
        // The id part is only checked for being non-empty above; its conversion to an int is left
        // to StringUtil.string2int.
        mIntent.putExtra("topicId", StringUtil.string2int(ids[0]));
        startActivity(mIntent);
    }
    /**
     * 个人主页
     * */
    private void getOtherHomePager(String userID){

        // The payload goes as the string extra userID without any check on its form.
        Intent intent = new Intent(this, OtherUserHomePageActivity.class);//进入他人信息页
        intent.putExtra("userID", userID);
        startActivity(intent);
    }
    /**
     * 扫码登录
     * */
    private void goScanningLoginActivity(String qrString){
        Intent intent = new Intent(this, H5ScanningLoginActivity.class);//扫码登录页
        // The payload becomes the token that H5ScanningLoginActivity posts on confirm or cancel.
        intent.putExtra(H5ScanningLoginActivity.QR_STRING, qrString);
        startActivity(intent);
    }
    /**
     * 短视频跳转
     * */
    private void getSmallVideoRoom(String IDType){
        // Loading and opening the short video is left to PublicUtils.loadVideoData with the raw
        // payload.
        PublicUtils.loadVideoData(this, IDType);
    }
    /**
     * 预设直播间跳转
     * */
    private void enterPresetLiveRoom(String showid) {
        // Preset rooms are looked up through briefShowAudience, and the videotype in the reply
        // picks the action. "0" opens the watch screen with the extra true flag, "1" opens it
        // plainly, and "-2", "-1" or "2" toast that the room was taken down. A missing or any
        // other type does nothing.
        WatchLiveRequestModel model = new WatchLiveRequestModel();
        model.showid = showid;
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                        .briefShowAudience(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {
                    @Override
                    public void onResponse(BaseResponse<VideoVo> response) {
                        VideoVo vo = response.data;
                        if (vo == null)
                            return;
                        String videoType = response.data.getVideotype();
                        if (StringUtil.isEmpty(videoType))
                            return;
                        if ("0".equals(videoType)) {
                            IntentUtils.toWatchVideo(HomeScanningActivity.this, vo, true);
                        } else if ("1".equals(videoType)) {
                            IntentUtils.toWatchVideo(HomeScanningActivity.this, vo);
                        } else if ("-2".equals(videoType) || "-1".equals(videoType) || "2".equals(videoType)) {
                            ToastTools.showToast(HomeScanningActivity.this, "直播间被下架");
                            return;
                        }
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        // Failures return RESULT_NORMAL with no message, and unlike getLiveMessage
                        // this path does not hide the progress dialog.
                        return DefaultObservers.RESULT_NORMAL;
                    }
                });
    }
}
