/*
 * Bridges Flutter and native Android screens through platform channels registered on a given
 * BinaryMessenger. A single shared instance owns one event channel, one method channel and one
 * basic message channel. The method channel's handler maps each call name to a native action:
 * starting an activity, sending a local broadcast, running a request, asking for camera permission
 * or sharing. Calls that are answered later park their MethodChannel.Result on the application as
 * pendingFlutterResult, so other native code can reply after the handler returns. Every action
 * uses whatever activity the application reports as current at that moment.
 */
package lx.travel.live.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.flutter.Log;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.net.URLEncoder;
import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.HomeApi;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.mine.ui.activity.EditFeedBackActivity;
import lx.travel.live.pubUse.dialogs.DialogPictureSelectFrom;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.newMedia.LiveRoomInfoBean;
import lx.travel.live.ui.newMedia.WxPayBean;
import lx.travel.live.ui.newMedia.live.NewMediaLiveRoomActivity;
import lx.travel.live.ui.newMedia.pdf.PdfBean;
import lx.travel.live.ui.newMedia.pdf.PdfViewActivity;
import lx.travel.live.ui.newMedia.publish.LivePublishMediaActivity;
import lx.travel.live.ui.newMedia.record.FileInfoBean;
import lx.travel.live.ui.newMedia.record.NewMediaRecord1Activity;
import lx.travel.live.ui.newMedia.record.NewMediaRecordActivity;
import lx.travel.live.utils.network.DefaultObserversFlutter;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.flutter.util.LogUtil;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.uploadQiniu.UploadQiniuUtil;
import lx.travel.live.utils.uploadQiniu.UploadUtilQiniuDelegate;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;

public class FlutterChannelManager {
    /**
     * Created eagerly when the class loads, and the constructor is private, so callers reach the
     * channels only through this field.
     */
    public static FlutterChannelManager instance = new FlutterChannelManager();
    private BasicMessageChannel  basciChannel;
    /**
     * Channel names must match the strings used on the Dart side exactly, or messages on that
     * channel find no handler.
     */
    private final String BasicChannelName = "BasicChannelNameVal";

    private MethodChannel methodChannel;
    private final String MethodChannelName = "MethodChannelNameVal";

    private EventChannel eventChannel;
    private final String EventChannelName = "EventChannelNameVal";
    /**
     * Rebuilt for the current activity by each permission request, so a request keeps working with
     * the activity that was current when it started.
     */
    private PermissionUtil permissionUtil;
    /**
     * Set by the selectPicture call and cleared once a picture has been picked; checkPermissions
     * calls pickPictureFromdTake on it after the camera permission is granted.
     */
    public DialogPictureSelectFrom pictureSelectFromDialogWrap;

    private FlutterChannelManager() {
    }

    /**
     * Builds the event channel only on the first call; later calls keep the first messenger.
     * EventChannel takes a method codec, which is why StandardMethodCodec is passed here.
     */
    public void initEventChannel(BinaryMessenger binaryMessenger) {
        if (null == eventChannel) {
            eventChannel = new EventChannel(binaryMessenger, EventChannelName, StandardMethodCodec.INSTANCE);

            eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
                @Override
                public void onListen(Object arguments, EventChannel.EventSink events) {//此方法有一个 EventSink 参数，通过此对象可以动态调用 Flutter 侧的方法，进而更新 Flutter  侧的 UI
                }

                @Override
                public void onCancel(Object arguments) {
                }
            });
        }
    }

    /**
     * Asks the package manager whether any installed activity resolves a VIEW intent for the
     * alipays scheme; a null resolution means no app can open it.
     */
    public boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public void initMethodChannel(BinaryMessenger binaryMessenger) {
        methodChannel = null;
        if (null == methodChannel) {
            methodChannel = new MethodChannel(binaryMessenger, MethodChannelName);
            methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    // When the current activity is a MainActivity, every incoming call sets its
                    // isAli to 2; recordLive and replayLive then change it to 1.
                    MainActivity activity = null;
                    if (ThisApplication.getInstance().currentActivity() != null && ThisApplication.getInstance().currentActivity() instanceof MainActivity) {
                        activity = (MainActivity) ThisApplication.getInstance().currentActivity();
                        activity.isAli = 2;
                    }

                    // Any call name not matched below is answered with notImplemented, so the Dart
                    // side gets a MissingPluginException.
                    switch (call.method) {

                        case "wxPay":


                            // Kept on the application so the answer can be sent after this handler
                            // returns. A later call that stores pendingFlutterResult overwrites it, so only the
                            // newest pending call can be answered through it.
                            ThisApplication.getInstance().pendingFlutterResult = result;
                            // Gson serialises the argument map to JSON and parses that JSON into
                            // the bean. Keys that match bean fields are filled, and other keys are
                            // dropped.
                            WxPayBean bean = new Gson().fromJson(new Gson().toJson(call.arguments), WxPayBean.class);
                            // The same action string is used by GoHomeTabBarMethod and
                            // GoOtherTabBarMethod, so receivers tell the requests apart by the
                            // extra keys ("pay" here, "Top" there).
                            Intent intent = new Intent("flutter.channel.message");
                            intent.putExtra("pay", "wxPay");
                            intent.putExtra("wxPayBean", bean);
                            // LocalBroadcastManager delivers only to receivers registered in this
                            // process.
                            LocalBroadcastManager.getInstance(ThisApplication.getInstance()).sendBroadcast(intent);
                            break;
                        // Posts the call arguments to submit. On success it either replies with an
                        // empty string when no app handles alipays, or saves certifyId and leaves
                        // the app to open the returned url. In that second case the result stays
                        // in pendingFlutterResult for later code to answer.
                        case "aliAttestation":
                            ThisApplication.getInstance().pendingFlutterResult = result;
                            // The arguments are cast to a raw Map, so Flutter must send a map; any
                            // other non-null type throws ClassCastException here.
                            RetrofitUtil.hull(RetrofitUtil.createService("https://api-host.example/", HomeApi.class).submit((Map) call.arguments))
                                    .subscribe(new DefaultObserversFlutter<BaseResponse<Map<String, String>>>() {
                                        @Override
                                        public void onResponse(BaseResponse<Map<String, String>> data) {
                                            if (!checkAliPayInstalled(ThisApplication.getInstance().currentActivity())) {
                                                Toast.makeText(ThisApplication.getInstance().currentActivity(), "因未检测到您的支付宝，所以无法为您进行实名认证。", Toast.LENGTH_SHORT).show();
                                                // Replying with an empty string completes the Dart
                                                // future even though no verification was started.
                                                ThisApplication.getInstance().pendingFlutterResult.success("");
                                                return;
                                            }
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            // Stored under the key "certifyId" in the Flutter
                                            // preferences before the app is left.
                                            PreferencesUtils.putFlutterString("certifyId", (data.data.get("certifyId")));
                                            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(data.data.get("url"))));
                                            ThisApplication.getInstance().currentActivity().startActivity(intent);
                                        }

                                        @Override
                                        public int onFailure(BaseResponse<Map<String, String>> data) {
                                            // Both failure overloads reply with an empty string so
                                            // the Dart side is not left waiting. The string
                                            // overload also shows the server message as a toast.
                                            ThisApplication.getInstance().pendingFlutterResult.success("");
                                            return super.onFailure(data);
                                        }

                                        @Override
                                        public int onFailure(String code, String msg) {
                                            ThisApplication.getInstance().pendingFlutterResult.success("");
                                            Toast.makeText(ThisApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                            return super.onFailure(code, msg);
                                        }
                                    });
                            break;
                        // Parses the arguments into LiveRoomInfoBean, then gates on the camera
                        // permission before opening the live room. The current activity must be a
                        // FragmentActivity, or the cast throws ClassCastException.
                        case "playLive":
                            Log.e("FlutterChannel", new Gson().toJson(call.arguments));
                            ThisApplication.getInstance().pendingFlutterResult = result;
                            LiveRoomInfoBean liveRoomInfo = new Gson().fromJson(new Gson().toJson(call.arguments), LiveRoomInfoBean.class);
                            permissionUtil = new PermissionUtil((FragmentActivity) ThisApplication.getInstance().currentActivity());
                            // Shows the settings dialog instead of a permission request only when
                            // the stored camera value equals 2 and the camera permission is not
                            // granted.
                            if (UserInfoPreUtil.getInstance(ThisApplication.getInstance().currentActivity()).getSpUserCamera() == 2 && ContextCompat.checkSelfPermission(
                                    ThisApplication.getInstance().currentActivity(),
                                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                permissionUtil.showSettingDialog((FragmentActivity) ThisApplication.getInstance().currentActivity());
                                // This return leaves onMethodCall itself, not just the switch, so
                                // the room is not opened in this case.
                                return;
                            }
                            String[] camra = new String[]{
                                    Manifest.permission.CAMERA
                            };
                            permissionUtil.requestPermissions(camra, new PermissionListener() {
                                @Override
                                public void onGranted() {
                                    NewMediaLiveRoomActivity.start(ThisApplication.getInstance().currentActivity(), liveRoomInfo);
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                            break;
                        // Opens the record screen with the parsed FileInfoBean after resetting
                        // isAli to 1. The result is left in pendingFlutterResult for that screen's
                        // flow.
                        case "recordLive":
                            if (activity != null) activity.isAli = 1;
                            ThisApplication.getInstance().pendingFlutterResult = result;

                            FileInfoBean recordInfo = new Gson().fromJson(new Gson().toJson(call.arguments), FileInfoBean.class);
                            NewMediaRecord1Activity.start(ThisApplication.getInstance().currentActivity(), recordInfo);
                            break;
                        // Same as recordLive, but it opens NewMediaRecordActivity instead.
                        case "replayLive":
                            if (activity != null) activity.isAli = 1;
                            ThisApplication.getInstance().pendingFlutterResult = result;
                            FileInfoBean replayInfo = new Gson().fromJson(new Gson().toJson(call.arguments), FileInfoBean.class);
                            NewMediaRecordActivity.start(ThisApplication.getInstance().currentActivity(), replayInfo);
                            break;
                        // Flow: the dialog lets the user pick or take a photo, then a token
                        // request runs, then the uploader sends the file. The reply is the
                        // uploaded url, error "1002" on a failed upload, or error "1003" on a
                        // failed token request.
                        case "selectPicture":
                            ThisApplication.getInstance().pendingFlutterResult = result;
                            // The delegate answers the captured result directly, not pendingFlutterResult.
                            // Upload failure replies with error code "1002".
                            final UploadQiniuUtil uploadQiniuUtil = new UploadQiniuUtil(ThisApplication.getInstance().currentActivity(), new UploadUtilQiniuDelegate() {
                                @Override
                                public void uploadPhotoSuccess(String url) {
                                    result.success(url);
                                }

                                @Override
                                public void uploadFailed() {
                                    LogUtil.e("1002", "上传失败");
                                    result.error("1002", "上传失败", "");
                                }

                                @Override
                                public void uploadPhotoProgress(double progress) {
                                    //正在上传
                                    ThisApplication.getInstance().pendingFlutterResult = null;
                                }
                            }, "true");
                            // The listener reads pictureSelectFromDialogWrap through the field, so
                            // it relies on the field still holding this dialog when a photo is
                            // taken.
                            pictureSelectFromDialogWrap = new DialogPictureSelectFrom(ThisApplication.getInstance().currentActivity(), new DialogPictureSelectFrom.PictureSelectLinsten() {
                                @Override
                                public void toVIP() {

                                }

                                @Override
                                public void checkPermission() {

                                    permissionUtil = new PermissionUtil((FragmentActivity) ThisApplication.getInstance().currentActivity());
                                    String[] statePermissions = new String[]{
                                            Manifest.permission.CAMERA
                                    };
                                    permissionUtil.requestPermissions(statePermissions, new PermissionListener() {
                                        @Override
                                        public void onGranted() {
                                            pictureSelectFromDialogWrap.pickPictureFromdTake();
                                        }

                                        @Override
                                        public void onDenied() {

                                        }
                                    });
                                }

                                @Override
                                public void pickPictureFinish(final String path) {

                                    // This call is answered through the captured result. Clearing
                                    // pendingFlutterResult means nothing else answers it.
                                    ThisApplication.getInstance().pendingFlutterResult = null;

                                    // The token response must carry "domain" and "token" entries;
                                    // both are passed straight to uploadFlutter together with the
                                    // picked path.
                                    RetrofitUtil.hull(RetrofitUtil.createService("https://api-host.example/", HomeApi.class).qiniuToken())
                                            .subscribe(new DefaultObserversFlutter<BaseResponse<Map<String, String>>>() {
                                                @Override
                                                public void onResponse(BaseResponse<Map<String, String>> data) {
                                                    uploadQiniuUtil.uploadFlutter(path, data.data.get("domain"), data.data.get("token"));
                                                }

                                                @Override
                                                public int onFailure(String code, String msg) {
                                                    LogUtil.e(code, msg);
                                                    result.error("1003", "七牛失败", "");
                                                    return super.onFailure(code, msg);
                                                }
                                            });
                                    // Clearing the field does not stop the upload, which still
                                    // holds its own uploadQiniuUtil and result.
                                    pictureSelectFromDialogWrap = null;
                                }
                            });
                            // The string passed to showDialog is the dialog title; the two setters
                            // after it switch off the video album and the cover-picture option.
                            pictureSelectFromDialogWrap.showDialog("选择证件照");
                            pictureSelectFromDialogWrap.setShowVideoAlbum(false);
                            pictureSelectFromDialogWrap.setCoverPic(false);
                            break;
                        // Broadcasts "Top" = "openTop" on the shared action, and
                        // GoOtherTabBarMethod sends "closeTop". Neither call sends a reply.
                        case "GoHomeTabBarMethod":
                            Intent openTopIntent = new Intent("flutter.channel.message");
                            openTopIntent.putExtra("Top", "openTop");
                            LocalBroadcastManager.getInstance(ThisApplication.getInstance()).sendBroadcast(openTopIntent);
                            break;
                        case "GoOtherTabBarMethod":
                            Intent closeTopIntent = new Intent("flutter.channel.message");
                            closeTopIntent.putExtra("Top", "closeTop");
                            LocalBroadcastManager.getInstance(ThisApplication.getInstance()).sendBroadcast(closeTopIntent);
                            break;
                        case "openService":
                            // Opens a private conversation with RongIMHelper.OFFICE_ID and replies
                            // "1" right away, without waiting for the screen.
                            RongIM.getInstance().startConversation(ThisApplication.getInstance().currentActivity(), Conversation.ConversationType.PRIVATE, RongIMHelper.OFFICE_ID, "官方客服");
                            result.success("1");
                            break;
                        case "openFeedBack":
                            EditFeedBackActivity.start(ThisApplication.getInstance().currentActivity());
                            result.success("1");
                            break;
                        // Replies "1" only after the camera permission is granted and
                        // LivePublishMediaActivity has been started with the examId. If the
                        // argument has no "examId", toString throws NullPointerException when the
                        // permission is granted.
                        case "toLanXiongLive":
                            permissionUtil = new PermissionUtil((FragmentActivity) ThisApplication.getInstance().currentActivity());
                            String[] permiss = new String[]{
                                    Manifest.permission.CAMERA
                            };
                            permissionUtil.requestPermissions(permiss, new PermissionListener() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(ThisApplication.getInstance().currentActivity(), LivePublishMediaActivity.class);
                                    intent.putExtra("examId", call.argument("examId").toString());
                                    ThisApplication.getInstance().currentActivity().startActivity(intent);
                                    result.success("1");
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                            break;
                        // Maps the "type" argument to a share platform. Type "1" shares only when
                        // WEIXIN is installed, and type "4" only when SINA is installed. The final
                        // "1" reply is sent as soon as the share is started, so the outcome
                        // reaches the user only through the toasts in umShareListener.
                        case "shareAction":
                            Log.e("FlutterChannel", call.arguments.toString());
                            Activity shareActivity = ThisApplication.getInstance().currentActivity();
                            UMShareAPI mShareAPI = com.umeng.socialize.UMShareAPI.get(shareActivity);
                            // Matched as a string, so an int 0 from Dart gives "0". A double 0.0
                            // gives "0.0" and falls to the default branch, which shares nothing.
                            switch (call.argument("type").toString()) {
                                case "0":
                                    share(call, SHARE_MEDIA.WEIXIN);
                                    break;
                                case "1":
                                    if (mShareAPI.isInstall(shareActivity, SHARE_MEDIA.WEIXIN)) {
                                        share(call, SHARE_MEDIA.WEIXIN_CIRCLE);
                                    }
                                    break;
                                case "2":
                                    mShareAPI.isInstall(shareActivity, SHARE_MEDIA.QQ);
                                    share(call, SHARE_MEDIA.QQ);
                                    break;
                                case "3":
                                    mShareAPI.isInstall(shareActivity, SHARE_MEDIA.QQ);
                                    share(call, SHARE_MEDIA.QZONE);
                                    break;
                                case "4":
                                    if (!mShareAPI.isInstall(shareActivity, SHARE_MEDIA.SINA)) {
                                        return;
                                    }
                                    share(call, SHARE_MEDIA.SINA);
                                    break;
                                default:
                                    break;

                            }


                            result.success("1");

                            break;
                        // Parses the arguments into PdfBean, opens the viewer and replies "1"
                        // without waiting for it.
                        case "showPDF":
                            Log.e("FlutterChannel", new Gson().toJson(call.arguments));
                            PdfBean pdfBean = new Gson().fromJson(new Gson().toJson(call.arguments), PdfBean.class);
                            PdfViewActivity.start(ThisApplication.getInstance().currentActivity(), pdfBean);
                            result.success("1");
                            break;
                        default:
                            result.notImplemented();
                    }
                }
            });
        }
    }

    /**
     * Builds a web share from the "url", "title", "imageUrl" and "desc" arguments. "url" and
     * "imageUrl" must be present, since toString on a missing argument throws
     * NullPointerException. "title" and "desc" are read through the generic argument method, so a
     * non-string value fails with ClassCastException when it is passed on.
     */
    public void share(MethodCall call, SHARE_MEDIA umShareMedia) {
        UMWeb web = new UMWeb(call.argument("url").toString());
        web.setTitle(call.argument("title"));//标题
        web.setThumb(getShareImg(call.argument("imageUrl").toString()));
        web.setDescription(call.argument("desc"));//描述
        new ShareAction(ThisApplication.getInstance().currentActivity()).setPlatform(umShareMedia).setCallback(umShareListener)
                .withMedia(web).withText(call.argument("desc"))
                .share();
    }

    /**
     * Uses the launcher icon when the url is empty, and otherwise the remote image at that url.
     * share never passes null here, because it calls toString first.
     */
    private UMImage getShareImg(String url) {
        UMImage umImage;
        if (url.isEmpty()) {
            umImage = new UMImage(ThisApplication.getInstance().currentActivity(), R.mipmap.ic_launcher);
        } else {
            umImage = new UMImage(ThisApplication.getInstance().currentActivity(), url);
        }
        return umImage;
    }

    /**
     * Each callback looks up the current activity when it fires, which may differ from the
     * activity that started the share.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(ThisApplication.getInstance().currentActivity(), ThisApplication.getInstance().currentActivity().getString(R.string.share_success), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(ThisApplication.getInstance().currentActivity(), ThisApplication.getInstance().currentActivity().getString(R.string.share_failure), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(ThisApplication.getInstance().currentActivity(), ThisApplication.getInstance().currentActivity().getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();

        }


    };
    /**
     * Builds the basic channel only on the first call; later calls keep the first messenger.
     */
    public void initBasicMessageChannel(BinaryMessenger binaryMessenger) {
        if (null == basciChannel) {
            basciChannel = new BasicMessageChannel<Object>(binaryMessenger, BasicChannelName, StandardMessageCodec.INSTANCE);
            basciChannel.setMessageHandler(new BasicMessageChannel.MessageHandler() {
                @Override
                public void onMessage(Object message, BasicMessageChannel.Reply reply) {//此方法有两个参数，其中 reply 用于给 Flutter 返回数据。
                }
            });
        }
    }

    public void checkPermissions(Activity activity) {
        if (activity instanceof FragmentActivity) activity = (Activity) activity;
        permissionUtil = new PermissionUtil((FragmentActivity) activity);
        if (UserInfoPreUtil.getInstance(activity).getSpUserCamera() == 2 && ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionUtil.showSettingDialog((FragmentActivity) activity);
            return;
        }
        String[] statePermissions = new String[]{
                Manifest.permission.CAMERA
        };
        permissionUtil.requestPermissions(statePermissions, new PermissionListener() {
            @Override
            public void onGranted() {
                pictureSelectFromDialogWrap.pickPictureFromdTake();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * initBasicMessageChannel must run first; before that basciChannel is null and this call
     * throws NullPointerException.
     */
    public void sendBasicMessage(Object msg, BasicMessageChannel.Reply reply) {//方法有两个参数，其中 reply 用于接收 Flutter 返回的数据。
        basciChannel.send(msg, reply);
    }
}
