/*
 * Read-only location result of four string fields. No setters are declared, so the getters return
 * null unless something writes the private fields directly.
 */
package lx.travel.live.model.lbs_vo;

public class UploadLBSVo {

    private String city1;
    private String city2;
    private String level;
    private String mix;

    public String getCity1() {
        return city1;
    }

    public String getCity2() {
        return city2;
    }

    public String getLevel() {
        return level;
    }

    public String getMix() {
        return mix;
    }
}
