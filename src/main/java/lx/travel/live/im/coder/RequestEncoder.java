/*
 * Serializes each outbound Request into a 16-byte big-endian header followed by its body. The
 * header holds total length, header length, version, operation and sequence id. The length fields
 * are written exactly as the Request reports them, so they must agree with what
 * ResponseDecoder-style parsers on the other end expect.
 */
package lx.travel.live.im.coder;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import lx.travel.live.im.model.Request;

/**
 * 请求消息编码器
 * <p>
 * Request: 包长度+消息头长度+协议版本+操作类型+序列号+消息体
 */
public class RequestEncoder extends MessageToByteEncoder<Request> {
    @Override
    protected void encode(ChannelHandlerContext channelHandlerContext, Request request, ByteBuf out) throws Exception {
        out.writeInt(request.getPackageLength());// 总包长
        out.writeShort(request.getHeaderLength());// 消息头长度
        out.writeShort(request.getProtocolVersion());//short占2字节、协议版本号
        out.writeInt(request.getOperation());//数据包类型、Int占4个字节
        out.writeInt(request.getSequenceId());//序列、Int占4个字节
        // The body is written only when its length is positive, so an empty body produces just the
        // 16 header bytes.
        if (request.getDataLength() > 0) {
            out.writeBytes(request.getData());//数据、byte[]
        }
    }
}
