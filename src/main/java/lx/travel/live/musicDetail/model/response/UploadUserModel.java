package lx.travel.live.musicDetail.model.response;

public class UploadUserModel {

    public int sex;
    public String photo;
    public String nickname;
    public String userid;
    public int level;

}
