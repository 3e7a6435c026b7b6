package lx.travel.live.shortvideo.model.response;

import lx.travel.live.model.small_video.SmallVideoLoveModel;

/**
 * The like state returned by a like or unlike; the player stores it on the video as is.
 */
public class VideoLoveModel extends SmallVideoLoveModel {
}
