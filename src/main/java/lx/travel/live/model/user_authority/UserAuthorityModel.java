package lx.travel.live.model.user_authority;

/**
 * 开播权限: whether the user may go live, and the last show's title, cover and topic.
 */
public class UserAuthorityModel {
    private String lastTitle;
    private String lastUrl;
    private String isForbidden;
    private String noSowing;
    private String legalTime;
    private String topicTitle;

    public String getLastTitle() {
        return lastTitle;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public String getIsForbidden() {
        return isForbidden;
    }

    public String getNoSowing() {
        return noSowing;
    }

    public String getLegalTime() {
        return legalTime;
    }

    public String getTopicTitle() {
        return topicTitle;
    }
}
