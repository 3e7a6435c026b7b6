package lx.travel.live.model.small_video;

import java.io.Serializable;

/**
 * The user's like on a short video: status 1 liked, 0 not.
 */
public class SmallVideoLoveModel implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }
}
