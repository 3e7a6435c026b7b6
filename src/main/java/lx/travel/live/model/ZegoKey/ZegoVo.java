/*
 * Holds the zegokey string, exposed through a getter and setter named ZegoAppKey.
 */
package lx.travel.live.model.ZegoKey;

public class ZegoVo {

    String zegokey;

    public String getZegoAppKey() {
        return zegokey;
    }

    public void setZegoAppKey(String zegokey) {
        this.zegokey = zegokey;
    }
}
