/*
 * Audience page response: a public list of UserVo entries, plus nums and opt4 as private Strings
 * behind accessors, on top of the inherited list fields.
 */
package lx.travel.live.liveRoom.model.response;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.user_vo.UserVo;

public class AudienceListResponseModel extends BaseListModel {
    /**
     * This field is public and has no accessors, unlike nums and opt4, and it is null until
     * assigned.
     */
    public List<UserVo> list;
    private String nums;
    private String opt4;

    public String getOpt4() {
        return opt4;
    }

    public void setOpt4(String opt4) {
        this.opt4 = opt4;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }
}
