package lx.travel.live.model.small_video;

public class SmallVideoTopicModel {
    private int videoFollow;
    private String type;
    private String topicId;
    private boolean title;

    public int getVideoFollow() {
        return videoFollow;
    }

    public String getType() {
        return type;
    }

    public String getTopicId() {
        return topicId;
    }

    public boolean getTitle() {
        return title;
    }
}
