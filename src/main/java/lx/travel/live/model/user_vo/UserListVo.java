/*
 * User list page payload: a detail list of UserVo for the paging layer plus one user's profile
 * fields, all plain strings read through getters with no setters.
 */
package lx.travel.live.model.user_vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.utils.network.paging.vo.CommonResultList;

public class UserListVo extends CommonResultList implements Serializable{
    
    private ArrayList<UserVo> detail;//成员集合 [ {}]
    
    private String userid;//个人信息中的 用户id
    private String photo;//个人信息中的 头像
    private String sex;//个人信息中的 sex  0 未定义 1 男 2女
    private String level;//个人信息中的 level  user用户 //leader主持人
    private String nickname;//个人信息中的 nickname 用户昵称


    public ArrayList<UserVo> getDetail() {
        return detail;
    }

    /**
     * Paging hook; it returns the detail list itself as a raw List, so callers lose the UserVo
     * element type.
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

    /**
     * Returns the code string exactly as stored, with no parsing or mapping to a gender value
     * here.
     */
    public String getSex() {
        return sex;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }
}
