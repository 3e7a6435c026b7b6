package lx.travel.live.ui.smallvideo.checkvideomodel;

public class CheckVideoNoPassReasonModel {
    private String className;
    private String reason;

    public String getClassName() {
        return className;
    }

    public String getReason() {
        return reason;
    }
}
