package lx.travel.live.shortvideo.model.response;

import java.io.Serializable;

/**
 * One recorded segment or one picked local video: its file, length, thumbnail and, while
 * recording, the progress bar value, speed and music position it ended at.
 */
public class ShortVideoInfoModel implements Serializable {
    private String filePath;
    private long musicPosition;
    private float progress;
    private long duration;
    private float spleed;
    private long id;
    private String thumbPath;

    public String getFilePath() {
        return filePath;
    }

    public long getMusicPosition() {
        return musicPosition;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSpleed(float spleed) {
        this.spleed = spleed;
    }

    public void setMusicPosition(long musicPosition) {
        this.musicPosition = musicPosition;
    }

    public float getProgress() {
        return progress;
    }

    public long getDuration() {
        return duration;
    }

    public float getSpleed() {
        return spleed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
