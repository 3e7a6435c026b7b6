// Stand-in for the EpMedia video editor library: EpVideo, an input video and the span and region to cut from it.
package VideoHandle;

public class EpVideo {
    final String videoPath;
    long clipStart;
    long clipEnd = -1;
    float cropWidth = -1;
    float cropHeight = -1;
    float cropX;
    float cropY;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Keeps only the span from inPoint to outPoint. */
    public EpVideo clip(long inPoint, long outPoint) {
        clipStart = inPoint;
        clipEnd = outPoint;
        return this;
    }

    /** Keeps only the region width x height at x, y of the picture, in the video's pixels. */
    public EpVideo crop(float width, float height, float x, float y) {
        cropWidth = width;
        cropHeight = height;
        cropX = x;
        cropY = y;
        return this;
    }
}
