/*
 * Read-only holder of a music category's name, id and icon address. It is Serializable, so it can
 * be put into an Intent or Bundle.
 */
package lx.travel.live.shortvideo.model.response;

import java.io.Serializable;

/**
 * A music class (category) in the music picker.
 */
public class MusicTypeModel implements Serializable {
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
