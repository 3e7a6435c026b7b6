package lx.travel.live.mine.model.request;

/**
 * 获取用户信息请求: fuid the user asked for; id and hostid the live show and its host when asked
 * from a live room
 */
public class UserInfoRequestModel {
    private String fuid;
    private String id;
    private String hostid;

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHostid(String hostid) {
        this.hostid = hostid;
    }
}
