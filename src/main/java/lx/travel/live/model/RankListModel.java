package lx.travel.live.model;

public class RankListModel {
    private String body;

    public String getBody() {
        return body;
    }
}
