/*
 * Outgoing IM packet whose header fields are all fixed in the constructor: header length 16 bytes,
 * version 1, and the next value of a process-wide sequence counter.
 */
package lx.travel.live.im.model;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求消息
 * <p>
 * Request: 包长度+消息头长度+协议版本+操作类型+序列号+消息体
 */
public class Request {
    /*消息头长度*/
    private static final short HEADER_LENGTH = 4 + 2 + 2 + 4 + 4;
    /*协议版本*/
    private static final short PROTOCOL_VERSION = 1;
    /*序列号，每个请求加一*/
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private int packageLength;
    private short headerLength;
    private short protocolVersion;
    private int operation;
    private int sequenceId;
    private byte[] data;

    public Request(int operation, byte[] data) {
        this.operation = operation;
        this.data = data;
        this.headerLength = HEADER_LENGTH;
        this.protocolVersion = PROTOCOL_VERSION;
        // The package length counts the header too: a 10-byte body gives 16 + 10 = 26; a null body
        // throws here.
        this.packageLength = HEADER_LENGTH + data.length;
        // The counter is shared by every Request, so ids stay unique across threads; the first
        // request gets 1, and the value wraps to negative after Integer.MAX_VALUE.
        this.sequenceId = SEQUENCE.incrementAndGet();
    }

    public int getPackageLength() {
        return packageLength;
    }

    public short getHeaderLength() {
        return headerLength;
    }

    public short getProtocolVersion() {
        return protocolVersion;
    }

    public int getOperation() {
        return operation;
    }

    public int getSequenceId() {
        return sequenceId;
    }

    public int getDataLength() {
        return data.length;
    }

    public byte[] getData() {
        return data;
    }
}
