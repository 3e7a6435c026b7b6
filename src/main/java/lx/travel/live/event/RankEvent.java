/*
 * Holds type, billboard and fuid, set by the constructor and left public and mutable.
 */
package lx.travel.live.event;

/**
 *排行榜变化事件
 */
public class RankEvent {
    public int type;
    public int billboard;
    public String fuid;

    public RankEvent(int type, int billboard, String fuid) {
        this.type = type;
        this.billboard = billboard;
        this.fuid = fuid;
    }
}
