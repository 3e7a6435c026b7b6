package lx.travel.live.ui.smallvideo.checkvideomodel;

import java.util.List;

/**
 * One class of reasons a checked video can be refused for, with its reasons.
 */
public class CheckVideoNoPassReasonModel {
    private String className;
    private List<ReasonBean> reason;

    public String getClassName() {
        return className;
    }

    public List<ReasonBean> getReason() {
        return reason;
    }

    public static class ReasonBean {
        private String reasonDesc;

        public String getReasonDesc() {
            return reasonDesc;
        }
    }
}
