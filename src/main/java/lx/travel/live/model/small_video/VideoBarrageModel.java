package lx.travel.live.model.small_video;

import java.io.Serializable;

/**
 * One barrage line in VideoBarrageListModel; nothing reads its fields.
 */
public class VideoBarrageModel implements Serializable {
}
