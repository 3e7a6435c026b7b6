package lx.travel.live.model;

public class ActiveDetailModel {
    private String body;

    public String getBody() {
        return body;
    }
}
