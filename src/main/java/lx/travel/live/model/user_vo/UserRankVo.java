/*
 * Ranking page payload: a detail list for paging, a separate ranking list, and one user's profile
 * fields with a star balance; only starbalance and ranking have setters.
 */
package lx.travel.live.model.user_vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.utils.network.paging.vo.CommonResultList;

public class UserRankVo extends CommonResultList implements Serializable{
    
    private ArrayList<UserVo> detail;//成员集合 [ {}]

    private String userid;//个人信息中的 用户id
    private String photo;//个人信息中的 头像
    private String sex;//个人信息中的 sex  0 未定义 1 男 2女
    private String level;//个人信息中的 level  user用户 //leader主持人
    private String nickname;//个人信息中的 nickname 用户昵称
    private String starbalance;//个人信息中的 总星币
    private ArrayList<UserVo> ranking;//排行 集合 [ {}]

    public ArrayList<UserVo> getDetail() {
        return detail;
    }

    /**
     * Paging works on detail, not ranking, so the paging layer never sees the ranking list.
     */
    @Override
    public List getDataList() {
        return detail;
    }

    public String getUserid() {
        return userid;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSex() {
        return sex;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStarbalance() {
        return starbalance;
    }

    /**
     * Overwrites the balance string as given, with no format or null check.
     */
    public void setStarbalance(String starbalance) {
        this.starbalance = starbalance;
    }

    public ArrayList<UserVo> getRanking() {
        return ranking;
    }

    /**
     * Stores the given list reference as it is; passing null clears the ranking.
     */
    public void setRanking(ArrayList<UserVo> ranking) {
        this.ranking = ranking;
    }
}
