package lx.travel.live.model.imToken_vo;

/**
 * Account message sent to a user's devices over IM: type "1" password changed, "2" account
 * cancelled, "3" account blocked, "4" nothing to do. data carries the reason and the device count.
 */
public class ImDeviceVo {
    private String type;
    private DataBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String reason;
        private String countDevice;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getCountDevice() {
            return countDevice;
        }

        public void setCountDevice(String countDevice) {
            this.countDevice = countDevice;
        }
    }
}
