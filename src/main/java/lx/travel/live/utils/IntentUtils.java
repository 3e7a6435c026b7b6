/*
 * Static helpers that open app screens by building an explicit Intent, putting extras under string
 * keys and starting it from a Context, Activity or Fragment. The live-video overloads pass their
 * arguments straight to the LiveEnter singleton instead of building an Intent here. Each extra key
 * is a contract with the target screen, which must read the same key. Some keys are shared by
 * several methods, such as "short_video_info", "short_video_intent_info" and
 * "select_music_from_flag". Methods that use startActivityForResult deliver the outcome to the
 * caller's onActivityResult under the given request code. The class keeps no state; USER_ITEM_FLAG
 * is its only field.
 */
package lx.travel.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import lx.travel.live.discover.ui.activity.DiscoverDetailsLiveActivity;
import lx.travel.live.discover.ui.activity.DiscoverDetailsSmallVideoActivity;
import lx.travel.live.liveRoom.ui.LiveTopicActvity;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.mine.ui.activity.EditUserItemActivity;
import lx.travel.live.mine.ui.activity.config.ChangeDoMainActivity;
import lx.travel.live.mine.ui.activity.config.ConfigActivity;
import lx.travel.live.mine.ui.activity.config.EditUserPageVideoCoverActivity;
import lx.travel.live.mine.ui.activity.config.EditUserPagerVideoCoverForSBActivity;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.musicDetail.ui.MusicDetailActivity;
import lx.travel.live.shortvideo.model.response.MusicTypeModel;
import lx.travel.live.shortvideo.model.response.ShortVideoInfoModel;
import lx.travel.live.shortvideo.model.response.ShortVideoIntentModel;
import lx.travel.live.shortvideo.ui.activity.CutVideoActivity;
import lx.travel.live.shortvideo.ui.activity.EditShortVideoActivity;
import lx.travel.live.shortvideo.ui.activity.MusicCommonActivity;
import lx.travel.live.shortvideo.ui.activity.OpenShortVideoActivity;
import lx.travel.live.shortvideo.ui.activity.SelectMusicActivity;
import lx.travel.live.shortvideo.ui.activity.SelectVideoActivity;
import lx.travel.live.shortvideo.ui.activity.SelectVideoCoverPicActivity;
import lx.travel.live.shortvideo.ui.activity.SeniorActivity;
import lx.travel.live.shortvideo.ui.activity.ShortVideoRecordActivity;
import lx.travel.live.shortvideo.ui.activity.SpecialEffectsActivity;
import lx.travel.live.ui.active.ActiveDetailActivity;
import lx.travel.live.ui.active.ActiveDetailPreviewActivity;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.rank.activity.RankSecondLevelActivity;
import lx.travel.live.ui.search.SearchNewActivity;
import lx.travel.live.ui.smallvideo.PlaySmallVideoActivity;

public class IntentUtils {
    /**
     * Extra key under which toEditUserItemActivity stores fromFlag; the edit screen must read this
     * same constant.
     */
    public static final String USER_ITEM_FLAG = "user_item_flag";

    /**
     * Description: 观看直播 开启片
     *
     * @param activity
     * @param from_flag
     * @param videoVo
     */
    public static void toWatchVideo(Activity activity, String from_flag, VideoVo videoVo) {
        // No Intent is built here; the activity, from_flag and videoVo go unchanged to LiveEnter,
        // which decides how the video is entered.
        LiveEnter.getInstance().enterVideo(activity, from_flag, videoVo);
    }

    /**
     * Description: 观看直播
     */
    public static void toWatchVideo(Activity activity, VideoVo videoVo) {
        LiveEnter.getInstance().enterVideo(activity, videoVo);
    }

    /**
     * Description: 观看直播
     */
    public static void toWatchVideo(Activity activity, VideoVo videoVo, boolean isStartLiveMainActvity) {
        // Same delegation as the other overloads, with isStartLiveMainActvity passed through
        // unchanged.
        LiveEnter.getInstance().enterVideo(activity, videoVo, isStartLiveMainActvity);
    }

    /**
     * Description: 活动详情
     *
     * @param context
     * @param staue
     * @param activityid
     */
    public static void toActiveDetailActivity(Context context, String staue, String activityid) {
        // The status string picks the screen: "1" opens ActiveDetailActivity and "0" opens
        // ActiveDetailPreviewActivity. Any other value, null included, shows a toast and opens
        // nothing. Calling equals on the literal keeps a null status from throwing.
        if ("1".equals(staue)) { // 活动已经开始
            Intent intent = new Intent(context, ActiveDetailActivity.class);
            intent.putExtra("activityid", activityid);
            context.startActivity(intent);
        } else if ("0".equals(staue)) { // 活动未开始
            Intent intent = new Intent(context, ActiveDetailPreviewActivity.class);
            intent.putExtra("activityid", activityid);
            context.startActivity(intent);
        } else {
            ToastTools.showToast(context, "活动信息有误");
        }
    }

    /**
     * Description: 活动详情
     *
     * @param activity
     * @param fragment
     * @param staue
     * @param flag
     * @param position
     * @param requestCode
     */
    public static void toActiveDetailActivity(Activity activity, Fragment fragment, String staue, String flag, int position, int requestCode) {
        // Same status branching as the Context overload, but the flag argument is stored under
        // "activityid" and the position goes along as "active_position".
        if ("1".equals(staue)) { // 活动已经开始
            Intent intent = new Intent(activity, ActiveDetailActivity.class);
            intent.putExtra("activityid", flag);
            intent.putExtra("active_position", position);
            // Starting from the fragment rather than the activity sends the result to the
            // fragment's onActivityResult under requestCode.
            fragment.startActivityForResult(intent, requestCode);
        } else if ("0".equals(staue)) { // 活动未开始
            Intent intent = new Intent(activity, ActiveDetailPreviewActivity.class);
            intent.putExtra("activityid", flag);
            intent.putExtra("active_position", position);
            fragment.startActivityForResult(intent, requestCode);
        } else {
            // The toast uses the activity, because the fragment only serves as the launcher for
            // results.
            ToastTools.showToast(activity, "活动信息有误");
        }
    }

    // 跳转到编辑基本信息页
    public static void toEditUserItemActivity(Activity activity, int reqeustCode, int fromFlag, String name, String remark) {
        Intent intent = new Intent(activity, EditUserItemActivity.class);
        // fromFlag goes under USER_ITEM_FLAG, while name and remark use literal keys.
        intent.putExtra(USER_ITEM_FLAG, fromFlag);
        intent.putExtra("remark", remark);
        intent.putExtra("name", name);
        // The result comes back to this activity's onActivityResult under reqeustCode.
        activity.startActivityForResult(intent, reqeustCode);
    }

    /**
     * Description: 进入设置页面
     *
     * @param context
     * @param payTip
     */
    public static void toConfigActivity(Context context, String payTip) {
        Intent intent = new Intent(context, ConfigActivity.class);
        intent.putExtra("tip", payTip);
        context.startActivity(intent);
    }

    /**
     * Does nothing when crownUserVo is null, so a caller gets no feedback for a missing user. The
     * UserVo travels as an extra, so it has to be a type putExtra accepts.
     */
    public static void toRankSecondLevelActivity(Context context, int rank_type, UserVo crownUserVo) {
        if (crownUserVo == null)
            return;
        Intent intent = new Intent(context, RankSecondLevelActivity.class);
        intent.putExtra("rank_type", rank_type);
        intent.putExtra("crown_user_vo", crownUserVo);
        context.startActivity(intent);
    }

    /**
     * Description: 进入主界面
     */
    public static void toMainActivity(Context context, String flag) {
        Intent intent = new Intent(context, MainActivity.class);
        // The caller's flag reaches MainActivity under "to_main_flag".
        intent.putExtra("to_main_flag", flag);
        context.startActivity(intent);
    }

    /**
     * Description: 跳转到搜索
     */
    public static void toSearchActivity(Activity activity) {
        // The request code is fixed at 6, so the caller's onActivityResult has to check for 6 to
        // pick up the search result.
        activity.startActivityForResult(new Intent(activity, SearchNewActivity.class) , 6);
    }

    /**
     * Description: 跳转切换ip
     */
    public static void toChangeIpActivity(Context context) {
        Intent intent = new Intent(context, ChangeDoMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Description: 跳转到录制短视频界面
     *
     * @param context
     * @param activityid
     */
    public static void toShortVideoRecordActivity(Context context, String activityid) {
        Intent intent = new Intent(context, ShortVideoRecordActivity.class);
        // Only the activity id goes along here; the other overload sends a whole
        // ShortVideoIntentModel under "short_video_intent_info" instead.
        intent.putExtra("activityid", activityid);
        context.startActivity(intent);
    }


    /**
     * Description: 跳转到录制短视频界面
     *
     * @param context
     * @param shortVideoIntentModel
     */
    public static void toShortVideoRecordActivity(Context context, ShortVideoIntentModel shortVideoIntentModel) {
        Intent intent = new Intent(context, ShortVideoRecordActivity.class);
        // The same key is used by toOpenShortVideoActivity, so both screens read the model the
        // same way.
        intent.putExtra("short_video_intent_info", shortVideoIntentModel);
        context.startActivity(intent);
    }

    public static void toSelectVideoActivity(Context context) {
        Intent intent = new Intent(context, SelectVideoActivity.class);
        context.startActivity(intent);
    }

    public static void toEditShortVideoActivity(Context context, int position) {
        Intent intent = new Intent(context, EditShortVideoActivity.class);
        // The position goes along as "short_video_location" for the edit screen to look up.
        intent.putExtra("short_video_location", position);
        context.startActivity(intent);
    }

    public static void toCutVideoActivity(Context context, ShortVideoInfoModel shortVideoInfoModel) {
        Intent intent = new Intent(context, CutVideoActivity.class);
        // "short_video_info" is shared with the two cover methods below, so all three targets read
        // the model under one key.
        intent.putExtra("short_video_info", shortVideoInfoModel);
        context.startActivity(intent);
    }


    public static void toCutVideoCoverActivity(Context context, ShortVideoInfoModel shortVideInfoModel) {
        // The target is EditUserPageVideoCoverActivity; no cut screen is involved.
        Intent intent = new Intent(context, EditUserPageVideoCoverActivity.class);
        intent.putExtra("short_video_info", shortVideInfoModel);

        context.startActivity(intent);
    }


    public static void toEditUserPagerVideoCoverForSBActivity(Context context, ShortVideoInfoModel shortVideInfoModel) {
        Intent intent = new Intent(context, EditUserPagerVideoCoverForSBActivity.class);
        intent.putExtra("short_video_info", shortVideInfoModel);

        context.startActivity(intent);
    }


    /**
     * Description: 选择音乐
     *
     * @param context
     * @param fromFlag
     */
    public static void toSelectMusicActivity(Activity context, int fromFlag) {
        Intent intent = new Intent(context, SelectMusicActivity.class);
        // "select_music_from_flag" is also used by both toMusicDetailActivity overloads.
        intent.putExtra("select_music_from_flag", fromFlag);
        context.startActivity(intent);
    }

    /**
     * Description: 跳转选择封面
     *
     * @param context
     * @param selectShortVideoCover
     */
    public static void toSelectVideoCoverPicActivity(Activity context, String selectShortVideoCover) {
        Intent intent = new Intent(context, SelectVideoCoverPicActivity.class);
        intent.putExtra("select_short_video_cover", selectShortVideoCover);
        context.startActivity(intent);
    }

    /**
     * Description: 特殊效果
     *
     * @param context
     */
    public static void toSpecialEffectsActivity(Context context) {
        Intent intent = new Intent(context, SpecialEffectsActivity.class);
        context.startActivity(intent);
    }


    public static void toLiveTopicActvity(Activity context, int topicType, int requestCode) {
        Intent intent = new Intent(context, LiveTopicActvity.class);
        intent.putExtra("select_topic_flag", topicType);
        // topicType goes along as "select_topic_flag", and the chosen topic comes back through
        // requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    public static void toSeniorActivity(Context context, long videoDuration) {
        Intent intent = new Intent(context, SeniorActivity.class);
        // The videoDuration value is stored under the key "select_cover_pic_time".
        intent.putExtra("select_cover_pic_time", videoDuration);
        context.startActivity(intent);
    }


    public static void toDiscoverDetailLiveActivity(Context context, int topicId) {
        Intent intent = new Intent(context, DiscoverDetailsLiveActivity.class);
        // topicId is passed as an int extra, the same key and type used by
        // toDiscoverDetailSmallVideoActivty.
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }


    public static void toDiscoverDetailSmallVideoActivty(Context context, int topicId) {
        Intent intent = new Intent(context, DiscoverDetailsSmallVideoActivity.class);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }


    public static void toMusicDetailActivity(Context context, int fromFlag, MusicModel musicModel) {
        // The screen opens only when the music id is non-null; otherwise the call does nothing.
        if (musicModel.id != null) {
            Intent intent = new Intent(context, MusicDetailActivity.class);

            intent.putExtra("musicModel", musicModel);
            intent.putExtra("select_music_from_flag", fromFlag);
            context.startActivity(intent);
        }
    }

    public static void toMusicDetailActivity(Context context, int fromFlag, MainSmallVideoModel musicModel) {
        // Both the embedded MusicModel and its id must be non-null before anything happens.
        if (musicModel.getMusicModel() != null) {

            if (musicModel.getMusicModel().id != null) {
                // When called from PlaySmallVideoActivity, releaseMeiShe runs on that activity
                // before the music screen starts.
                if(context instanceof  PlaySmallVideoActivity){
                    ((PlaySmallVideoActivity) context).releaseMeiShe();
                }
                Intent intent = new Intent(context, MusicDetailActivity.class);
                intent.putExtra("musicModel", musicModel.getMusicModel());
                // Compared with the MusicModel overload, this one also passes the small video's id
                // as "videoID".
                intent.putExtra("videoID", musicModel.getId());
                intent.putExtra("select_music_from_flag", fromFlag);

                context.startActivity(intent);
            }

        }
    }

    public static void toOpenShortVideoActivity(Context context) {
        // Opens the screen with no extras; the overload below adds a ShortVideoIntentModel.
        Intent intent = new Intent(context, OpenShortVideoActivity.class);
        context.startActivity(intent);
    }


    public static void toOpenShortVideoActivity(Context context, ShortVideoIntentModel shortVideoIntentModel) {
        Intent intent = new Intent(context, OpenShortVideoActivity.class);
        intent.putExtra("short_video_intent_info", shortVideoIntentModel);
        context.startActivity(intent);
    }


    public static void toMusicCommonActivity(Context context, MusicTypeModel musicTypeModel) {
        Intent intent = new Intent(context, MusicCommonActivity.class);
        // The music type model goes along as "music_type_model".
        intent.putExtra("music_type_model", musicTypeModel);
        context.startActivity(intent);
    }


}
