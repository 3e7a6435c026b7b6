/*
 * Incoming IM packet with the same header fields as Request, filled field by field through the
 * setters; besides the body, only the operation can be read back.
 */
package lx.travel.live.im.model;

/**
 * 返回消息（与请求同样的包结构）
 */
public class Response {
    private int packageLength;
    private short headerLength;
    private short protocolVersion;
    private int operation;
    private int sequenceId;
    private byte[] data;

    public void setPackageLength(int packageLength) {
        this.packageLength = packageLength;
    }

    public void setHeaderLength(short headerLength) {
        this.headerLength = headerLength;
    }

    public void setProtocolVersion(short protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * 消息体字符串（与请求一样用平台默认编码）
     */
    public String getDataStr() {
        // Decodes with the platform default charset, so it matches only bodies encoded the same
        // way, and it throws if setData was never called.
        return new String(data);
    }
}
