/*
 * Mutable event payload: the poster fills whichever fields its type needs through the setters and
 * posts it, and receivers read them back. Fields never set keep Java defaults, 0 for the ints and
 * null for userVo and videoId, so a 0 position or page can also mean unset.
 */
package lx.travel.live.event;

import lx.travel.live.model.user_vo.UserVo;

/**
 * Posted to refresh lists after a follow, publish or delete; type tells the receivers what changed.
 */
public class PublishEvent {
    /**
     * Stays 0 when setType is never called, so 0 is what an unset event reports to receivers.
     */
    private int type;
    private int position;
    private int flag;
    private UserVo userVo;
    private int currentPage;
    private String focusStatus;
    private int parentFlushIndex;
    private int flushIndex;
    private String videoId;

    public void setType(int type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public UserVo getUserVo() {
        return userVo;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setFocusStatus(String focusStatus) {
        this.focusStatus = focusStatus;
    }

    public void setParentFlushIndex(int parentFlushIndex) {
        this.parentFlushIndex = parentFlushIndex;
    }

    public void setFlushIndex(int flushIndex) {
        this.flushIndex = flushIndex;
    }

    public int getParentFlushIndex() {
        return parentFlushIndex;
    }

    public int getFlushIndex() {
        return flushIndex;
    }

    public int getFlag() {
        return flag;
    }

    public int getPosition() {
        return position;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Stores the reference as given, so receivers see any later change made to that same UserVo.
     */
    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
