/*
 * Reports a file's first video stream rotation with 1 and 3 swapped and 0 and 2 kept, and gives 0
 * when there is no file info or no video stream; a stream reporting 1 yields 3.
 */
package lx.travel.live.shortvideo.util;

import com.meicam.sdk.NvsAVFileInfo;

public class VideoRotationUtil {

    public static int getRotation(NvsAVFileInfo aVFileInfo) {
        int rotation = 3;
        if (aVFileInfo != null && aVFileInfo.getVideoStreamCount() > 0) {
            //获取视频旋转信息
            rotation = aVFileInfo.getVideoStreamRotation(0);
            //获取视频旋转信息，如果是竖直的则0或2，水平则1或者3，需要我们进行调整
            if (rotation == 1) {
                rotation = 3;
            } else if (rotation == 3) {
                rotation = 1;
            }
        } else {
            rotation = 0;
        }
        return rotation;
    }

}
