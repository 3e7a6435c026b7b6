/*
 * Serializable profile of the user who uploaded a music item, nested inside MusicDetailTopModel.
 */
package lx.travel.live.musicDetail.model.response;

import java.io.Serializable;

public class UploadUserModel implements Serializable {

    public int sex;
    public String photo;
    public String nickname;
    public String userid;
    public int level;

}
