// Stand-in for the EpMedia video editor library: EpVideo, an input video and the span to cut from it.
package VideoHandle;

public class EpVideo {
    final String videoPath;
    long clipStart;
    long clipEnd = -1;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Keeps only the span from inPoint to outPoint. */
    public EpVideo clip(long inPoint, long outPoint) {
        clipStart = inPoint;
        clipEnd = outPoint;
        return this;
    }
}
