package lx.travel.live.model.topic_vo;

/**
 * A recommended topic: type "1" opens the live detail and "2" the short-video detail of topic
 * labelid.
 */
public class TopicVo {
    private String word;
    private String type;
    private String labelid;

    public String getWord() {
        return word;
    }

    public String getType() {
        return type;
    }

    public String getLabelid() {
        return labelid;
    }
}
