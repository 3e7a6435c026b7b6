package lx.travel.live.model.topic_vo;

public class TopicVo {
    private String word;
    private String type;
    private boolean labelid;

    public String getWord() {
        return word;
    }

    public String getType() {
        return type;
    }

    public boolean getLabelid() {
        return labelid;
    }
}
