/*
 * Carries the list of followed users' shows, plus a flag telling whether the user follows anybody.
 * The outer class is read-only. Each FocusVideoBean has setters for every field, so entries can be
 * built or changed by hand. Reading the list together with isContactUser lets a caller tell
 * "follows nobody" apart from "follows people, none listed".
 */
package lx.travel.live.model.focus;

import java.util.List;

/**
 * 关注的人正在直播的列表. isContactUser is 1 when the user follows anybody, 0 when not.
 */
public class FocusVideoModel {
    /**
     * Stays null until it is filled, so a caller should check it before iterating.
     */
    private List<FocusVideoBean> list;
    private int isContactUser;

    public List<FocusVideoBean> getList() {
        return list;
    }

    public int getIsContactUser() {
        return isContactUser;
    }

    /**
     * One live show: status 1 is live; isPasswd 1 means the room needs a password.
     */
    public static class FocusVideoBean {
        private int showid;
        private int userid;
        private String nickname;
        private String photo;
        private int status;
        private int isPasswd;
        /**
         * disway and replayurl are carried through unchanged; nothing in this class interprets
         * them.
         */
        private int disway;
        private String replayurl;

        public int getShowid() {
            return showid;
        }

        public void setShowid(int showid) {
            this.showid = showid;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsPasswd() {
            return isPasswd;
        }

        public void setIsPasswd(int isPasswd) {
            this.isPasswd = isPasswd;
        }

        public int getDisway() {
            return disway;
        }

        public void setDisway(int disway) {
            this.disway = disway;
        }

        public String getReplayurl() {
            return replayurl;
        }

        public void setReplayurl(String replayurl) {
            this.replayurl = replayurl;
        }
    }
}
