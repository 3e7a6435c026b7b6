package lx.travel.live.mine.model.response;

/**
 * A user in the private-letter list, as the server knows it now; status -2 means the account was
 * cancelled.
 */
public class MineLetterModel {
    private String userid;
    private String nickname;
    private String photo;
    private int status;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public int getStatus() {
        return status;
    }
}
