package lx.travel.live.model.small_video;

import java.io.Serializable;

/**
 * One short video in SmallVideoListModel; nothing reads its fields.
 */
public class SmallVideoVo implements Serializable {
}
