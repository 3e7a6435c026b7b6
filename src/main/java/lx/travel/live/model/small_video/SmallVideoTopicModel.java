/*
 * Read-only view of a short video's topic: a string id, a title, a type string and the int
 * videoFollow, all filled from outside. It implements Serializable like the video types around it.
 */
package lx.travel.live.model.small_video;

import java.io.Serializable;

/**
 * The topic a short video belongs to.
 */
public class SmallVideoTopicModel implements Serializable {
    private int videoFollow;
    private String type;
    private String topicId;
    private String title;

    public int getVideoFollow() {
        return videoFollow;
    }

    public String getType() {
        return type;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }
}
