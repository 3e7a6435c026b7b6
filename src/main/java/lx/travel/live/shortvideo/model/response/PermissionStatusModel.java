/*
 * Holds a user's live and short-video permission flags and the two convention-agreement states,
 * and folds the two permission strings into one combined code.
 */
package lx.travel.live.shortvideo.model.response;

public class PermissionStatusModel {

    private String liveAuthor;//是否允许做直播
    private String videoAuthor;//是否允许发短视频
    private Integer preShowid;
    private int liveConvention;   //直播是否已同意公约 0、否 ； 1、 是
    private int videoConvenion;  //短视频是否已同意公约 0、否 ； 1、 是

    public Integer getPreShowid() {
        return preShowid;
    }

    public void setPreShowid(Integer preShowid) {
        this.preShowid = preShowid;
    }

    public String getVideoAuthor() {
        return videoAuthor;
    }

    public void setVideoAuthor(String videoAuthor) {
        this.videoAuthor = videoAuthor;
    }

    public String getLiveAuthor() {
        return liveAuthor;
    }

    public void setLiveAuthor(String liveAuthor) {
        this.liveAuthor = liveAuthor;
    }

    /**
     * If videoAuthor is "0", the result is "1" whatever liveAuthor is. If videoAuthor is "1", a
     * liveAuthor of "0", "1", "3" or "2" gives "2", "3", "4" or "5". Any other pair, including
     * nulls, gives an empty string; equals is called on the literals, so null fields do not throw.
     */
    public String getVideoAndLiveAuthor() {
        if ("0".equals(videoAuthor)) {
            return "1";
        } else if ("1".equals(videoAuthor) && "0".equals(liveAuthor)) {
            return "2";
        } else if ("1".equals(videoAuthor) && "1".equals(liveAuthor)) {
            return "3";
        } else if ("1".equals(videoAuthor) && "3".equals(liveAuthor)) {
            return "4";
        } else if ("1".equals(videoAuthor) && "2".equals(liveAuthor)) {
            return "5";
        }
        return "";
    }

    public int getLiveConvention() {
        return liveConvention;
    }

    public void setLiveConvention(int liveConvention) {
        this.liveConvention = liveConvention;
    }

    public int getVideoConvenion() {
        return videoConvenion;
    }

    public void setVideoConvenion(int videoConvenion) {
        this.videoConvenion = videoConvenion;
    }

    /**
     * Only the two permission strings are printed; preShowid and the convention flags are left
     * out.
     */
    @Override
    public String toString() {
        return "PermissionStatusModel{" +
                "videoAuthor='" + videoAuthor + '\'' +
                ", liveAuthor='" + liveAuthor + '\'' +
                '}';
    }
}
