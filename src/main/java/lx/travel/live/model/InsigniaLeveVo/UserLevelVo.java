/*
 * Serializable holder for a user's level and two further strings, nums and less, all exposed
 * through getters only.
 */
package lx.travel.live.model.InsigniaLeveVo;

import java.io.Serializable;

public class UserLevelVo implements Serializable {

    private String level;
    private String nums;
    private String less;

    public String getLevel() {
        return level;
    }

    public String getNums() {
        return nums;
    }

    public String getLess() {
        return less;
    }
}
