/*
 * Banner list payload in which detail holds the BannerVo items. Both getBanner and getDataList
 * return detail, so the list used for paging is the banner list. The user list, ruleurl and
 * homeurl travel alongside it and are read only through their getters.
 */
package lx.travel.live.model.banner;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.network.paging.vo.CommonResultList;

public class BannerListVo extends CommonResultList {

    private ArrayList<BannerVo> detail;
    private ArrayList<UserVo> user;
    private String ruleurl;

    private String homeurl;

    public String getRuleurl() {
        return ruleurl;
    }

    public ArrayList<BannerVo> getBanner() {
        return detail;
    }

    @Override
    public List getDataList() {
        return detail;
    }

    public ArrayList<UserVo> getUser() {
        return user;
    }

    public String getHomeurl() {
        return homeurl;
    }
}
