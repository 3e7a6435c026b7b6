/*
 * Holds the constants shared by the live room code: stream states, room modes, stream modes,
 * beauty and filter defaults, display directions, operation codes and recording limits. Classes
 * that implement this interface can use them without qualification.
 */
package lx.travel.live.liveRoom.utils;

public interface LiveConstants {
    int STATE_PUSH = 0;
    int STATE_WATCH_REALTIME = 1;
    int STATE_WATCH_RECORD = 2;

    int ROOM_MODE_PUBLIC = 0;
    int ROOM_PRIVATE_PWD = 1;
    int ROOM_PRIVATE_TICKET = 2;

    int STREAM_MODE_SINGLE = 1;
    int STREAM_MODE_MULTI = 2;

    //礼物类型
    int LOTTERY_BIG_GIFT_POSTION = 9;

    /**
     * Evaluates to 0.11f, since both operands are float.
     */
    float   connectViewMagPrecent = 11f / 100f;

    String LIVE_STATE_STR = "live_state";
    String USER_VOD = "UserVo";

    String VIDEO_VOD = "ChannelVo";

    int BEAUTY_OFF = 0;
    int BEAUTY_LEVEL = 7;
    float WHITEN_FACTOR = 0.6f;

    float POLISH_FACTOR = 4f;


    float POLISH_STEP = 4f;
    int DISPLAY_WAY_V = 0;
    int DISPLAY_WAY_H = 1;
    int FILTER_LEVEL = 0;
    float SHARPEN_FACTOR = 0.0f;

    /**
     * Operation codes are strings, unlike the int codes above.
     */
    String OPERATION_PARISE = "1";
    String OPERATION_SHARE = "2";
    //录制视频
    /**
     * 最大录制时长
     */
    int RECORD_MAX_TIME = 30;
    /**
     * 最小录制时长
     */
    int RECORD_MIN_TIME = 5;

    /**
     * 上传进度监听周期
     */
    int RECORD_UPDATE_TIMES = 5;

    int POINT_LIKE_NUMBER = 400;
}
