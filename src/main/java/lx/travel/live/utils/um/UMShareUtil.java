/*
 * Shares content to social platforms through the share SDK, either as a titled web link or as a
 * bitmap image, and reports the outcome to a ShareUtilCallBack. Each of the four
 * QQ/QZONE/WEIXIN/WEIXIN_CIRCLE branches first checks that the matching client app is installed:
 * QQ and QZONE report shareFailed(2) when it is missing, and WEIXIN and WEIXIN_CIRCLE report
 * shareFailed(1). Every other platform is sent as a SINA share. All shares use the same
 * shareListener, which shows the inherited progress dialog while a share runs. After the first
 * SINA error the listener retries once with only a local thumbnail; any later error reports
 * shareFailed(0).
 */
package lx.travel.live.utils.um;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;

public class UMShareUtil extends UmDialog {

    private Activity mAct;
    private Bitmap shareBitmap;

    private ShareUtilCallBack shareUtilCallBack;

    private String contentUrl;
    private String title="";
    private String content="";
    private String shareImgUrl;
    /**
     * Optional; when set, startShareBitmap uses its nickname and title to build the caption for
     * platforms other than the four app-checked ones.
     */
    VideoVo videoVo;
    /**
     * Passed unchanged to shareSuccess so the caller can tell where the share came from.
     */
    private String shareSrc;
    /**
     * Guards the single SINA retry in shareListener.onError; startShare(SHARE_MEDIA) clears it
     * before each new link share.
     */
    private boolean sinaReShared;

    /**
     * Used for image shares through startShareBitmap; the link fields stay unset, and title and
     * content keep their empty defaults.
     */
    public UMShareUtil(Activity act, Bitmap shareBitmap, ShareUtilCallBack shareUtilCallBack) {
        this.mAct = act;
        this.shareBitmap = shareBitmap;
        this.shareUtilCallBack = shareUtilCallBack;
    }

    /**
     * Used for link shares through startShare; contentUrl should already carry a query string,
     * because each platform appends its tag with '&'.
     */
    public UMShareUtil(ShareUtilCallBack shareUtilCallBack, Activity act, String contentUrl, String title,
                       String content, String shareImgUrl) {
        this.shareUtilCallBack = shareUtilCallBack;
        this.mAct = act;
        this.contentUrl = contentUrl;
        this.title = title;
        this.content = content;
        this.shareImgUrl = shareImgUrl;
        if (shareImgUrl != null) {
            this.shareImgUrl = shareImgUrl.replace("0_0", "200_200");
        }
    }

    public void setVideoVo(VideoVo videoVo) {
        this.videoVo = videoVo;
    }

    public void setShareSrc(String shareSrc) {
        this.shareSrc = shareSrc;
    }

    /**
     * Click entry point for the share dialog; it behaves exactly like a fresh startShare.
     */
    public void shareDialogClick(SHARE_MEDIA platform) {
        startShare(platform);
    }



    /**
     * Starts a new link share, so the SINA retry flag is cleared here and a new share can retry
     * once again.
     */
    public void startShare(SHARE_MEDIA ShareMedia) {
        sinaReShared = false;
        UMImage image = new UMImage(mAct, shareImgUrl);//网络图片
        // The bundled default image becomes the thumbnail of the remote image.
        UMImage thumb =  new UMImage(mAct, R.drawable.default_image);
        image.setThumb(thumb);

        startShare(ShareMedia, image);
    }

    /**
     * Retry path used by shareListener after a SINA error: it sends the bundled default image
     * instead of the remote image and does not reset sinaReShared, so no further retry follows.
     */
    public void startReShare(SHARE_MEDIA ShareMedia) {
        UMImage thumb =  new UMImage(mAct, R.drawable.default_image);
        startShare(ShareMedia, thumb);
    }

    /**
     * Shares the bitmap passed to the first constructor as a PNG image; the app-installed checks
     * and failure codes match those of startShare(SHARE_MEDIA, UMImage).
     */
    public void startShareBitmap(SHARE_MEDIA platform) {
        ShareAction shareAction = new ShareAction(mAct);
        UMImage umImage = new UMImage(mAct, shareBitmap);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        umImage.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
        umImage.compressFormat = Bitmap.CompressFormat.PNG;
        if (platform == SHARE_MEDIA.QQ) {
            if (isQQClientAvailable(mAct)) {
                shareAction.setPlatform(platform)
                        .withMedia(umImage)
                        .setCallback(shareListener).share();
            } else {
                if (shareUtilCallBack != null) {
                    shareUtilCallBack.shareFailed(2);
                }
            }
        } else if (platform == SHARE_MEDIA.QZONE) {
            if (isQQClientAvailable(mAct)) {
                shareAction.setPlatform(platform)
                        .withMedia(umImage)
                        .setCallback(shareListener).share();
            } else {
                if (shareUtilCallBack != null) {
                    shareUtilCallBack.shareFailed(2);
                }
            }
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            //微信分享
            if (isWXAppInstalledAndSupported(mAct)) {
                shareAction.setPlatform(platform)
                        .withMedia(umImage)
                        .setCallback(shareListener).share();
            } else {
                if (shareUtilCallBack != null) {
                    shareUtilCallBack.shareFailed(1);
                }
            }
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            //微信朋友圈分享
            if (isWXAppInstalledAndSupported(mAct)) {
                shareAction.setPlatform(platform)
                        .withMedia(umImage)
                        .setCallback(shareListener).share();
            } else {
                if (shareUtilCallBack != null) {
                    shareUtilCallBack.shareFailed(1);
                }
            }
        } else {
            // Any other platform gets a caption; it stays empty when videoVo is not set.
            String str = "";
            if (videoVo != null) {
                // With no video title the caption holds only the nickname; otherwise the title is
                // wrapped in 【】 and inserted after the nickname.
                if (StringUtil.isEmpty(videoVo.getTitle())) {
                    str = String.format("%s正在星河直播%s，速来围观！ 看遍直播，就爱星河这个味！", videoVo.getNickname(), "");
                } else {
                    str = String.format("%s正在星河直播%s，速来围观！看遍直播，就爱星河这个味！", videoVo.getNickname(),
                            String.format("【%s】", videoVo.getTitle()));
                }
            }
            shareAction.setPlatform(platform)
                    .withMedia(umImage)
                    .withText(str)
                    .setCallback(shareListener).share();
        }
        if (shareBitmap != null && shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    /**
     * Builds the link for the chosen platform by appending a sharep tag to contentUrl, e.g.
     * "...?id=5" becomes "...?id=5&sharep=wx" for WEIXIN. The given image is used as the
     * thumbnail.
     */
    public void startShare(SHARE_MEDIA ShareMedia,UMImage thumlocal) {
        ShareAction shareAction = new ShareAction(mAct);

        if (ShareMedia == SHARE_MEDIA.QQ) {
            if (isQQClientAvailable(mAct)) {
                UMWeb umweb = new UMWeb(contentUrl+"&sharep=qq");
                umweb.setTitle(title);
                umweb.setDescription(content);
                umweb.setThumb(thumlocal);
                shareAction.setPlatform(SHARE_MEDIA.QQ).withMedia(umweb).setCallback(shareListener)
                        .share();
            } else {
                // The installed-check has already shown its own toast, so the callback only
                // receives the code.
                if (shareUtilCallBack != null) {
                    shareUtilCallBack.shareFailed(2);
                }
            }
        } else if (ShareMedia == SHARE_MEDIA.QZONE) {
            if (isQQClientAvailable(mAct)) {
                UMWeb umweb = new UMWeb(contentUrl + "&sharep=qzone");
                umweb.setTitle(title);
                umweb.setDescription(content);
                umweb.setThumb(thumlocal);
                shareAction.setPlatform(SHARE_MEDIA.QZONE).withMedia(umweb).setCallback
                        (shareListener).share();
            } else {
                if (shareUtilCallBack != null) {
                    shareUtilCallBack.shareFailed(2);
                }
            }
        } else if (ShareMedia == SHARE_MEDIA.WEIXIN) {
            //微信分享
            if (isWXAppInstalledAndSupported(mAct)) {
                UMWeb umweb = new UMWeb(contentUrl + "&sharep=wx");
                umweb.setTitle(title);
                umweb.setDescription(content);
                umweb.setThumb(thumlocal);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umweb).setCallback
                        (shareListener).share();
            } else {
                if (shareUtilCallBack != null) {
                    shareUtilCallBack.shareFailed(1);
                }
            }
        } else if (ShareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            //微信朋友圈分享
            if (isWXAppInstalledAndSupported(mAct)) {
                UMWeb umweb = new UMWeb(contentUrl + "&sharep=wxc");
                umweb.setTitle(title);
                umweb.setDescription(content);
                umweb.setThumb(thumlocal);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umweb).setCallback
                        (shareListener).share();
            } else {
                if (shareUtilCallBack != null) {
                    shareUtilCallBack.shareFailed(1);
                }
            }
        } else {
            // Any other platform is shared as SINA text: the title, a newline, the content and
            // then the tagged URL, with the image attached as media.
            shareAction.setPlatform(SHARE_MEDIA.SINA).withText(title + '\n' + content + contentUrl + "&sharep=sina")
                    .withMedia(thumlocal)
                    .setCallback (shareListener).share();
        }
    }

    /**
     * Shared by all share paths. It forwards the SDK result to shareUtilCallBack and closes the
     * progress dialog on success, cancel and final error.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showProgressDialog(mAct,R.string.progress_dialog_tip_type3);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (shareUtilCallBack != null) {
                shareUtilCallBack.shareSuccess(platform, shareSrc);
            }
            hideProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // On the first SINA error the progress dialog stays open and the share is sent again
            // with the local thumbnail. A second error, or an error on any other platform, reaches
            // the callback.
            if (platform == SHARE_MEDIA.SINA && !sinaReShared) {
                sinaReShared = true;
                startReShare(platform);
            } else {
                if (shareUtilCallBack != null)
                    shareUtilCallBack.shareFailed(0);
                hideProgressDialog();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (shareUtilCallBack != null) {
                shareUtilCallBack.shareCancel();
            }
            hideProgressDialog();
        }
    };

    /**
     * Closes the dialog when the activity pauses, since the share may hand control to another app
     * and its callback may not arrive at once.
     */
    public void onPause() {
        hideProgressDialog();
    }

    /**
     * The hosting activity must forward its onActivityResult here so the SDK can deliver results
     * from a client-app share to shareListener.
     */
    public void initActivityResultSsoHandler(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(mAct).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the WeChat API whether the app is installed and shows a toast when it is not, so
     * callers only need to report the failure code.
     */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        boolean sIsWXAppInstalledAndSupported;
        sIsWXAppInstalledAndSupported = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").isWXAppInstalled();
        if (!sIsWXAppInstalledAndSupported) {
            ToastTools.showToast(context, "您未安装微信或版本不支持");
        }
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * Scans every installed package for the QQ package name. It returns true on the first match;
     * otherwise it shows a toast and returns false, including when the package list is null.
     */
    public static boolean isQQClientAvailable(Context ctx) {
        final PackageManager packageManager = ctx.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        ToastTools.showToast(ctx, "您未安装QQ或版本不支持");
        return false;
    }

    /**
     * Same scan as isQQClientAvailable, but for the Weibo package. None of the share paths here
     * call it.
     */
    public static boolean isSinaClientAvailable(Context ctx) {
        final PackageManager packageManager = ctx.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        ToastTools.showToast(ctx,"您未安装新浪微博或版本不支持");
        return false;
    }
}
