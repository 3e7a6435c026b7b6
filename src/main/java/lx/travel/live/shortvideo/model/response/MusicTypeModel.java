package lx.travel.live.shortvideo.model.response;

public class MusicTypeModel {
    private String className;
    private String id;
    private String iconUrl;

    public String getClassName() {
        return className;
    }

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
