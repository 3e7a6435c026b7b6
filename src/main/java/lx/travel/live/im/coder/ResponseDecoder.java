/*
 * Turns the inbound byte stream back into Response objects, using the same 16-byte header layout
 * the encoder writes, where the total length counts header plus body. A frame split across reads
 * stays buffered until it is complete. A declared length shorter than the header fails the frame.
 */
package lx.travel.live.im.coder;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;

import java.util.List;

import lx.travel.live.im.model.Response;

/**
 * 返回解码数据
 */
public class ResponseDecoder extends ByteToMessageDecoder {
    /**
     * 4+2+2+4+4 = 16 bytes of fixed header; fewer readable bytes than this means nothing is parsed
     * yet.
     */
    private static final int BASE_LENTH = 4 + 2 + 2 + 4 + 4;//基础长度

    @Override
    protected void decode(ChannelHandlerContext channelHandlerContext, ByteBuf in, List<Object> list) throws Exception {
        // 当前可读的数据大于或等于基础长度
        if (in.readableBytes() >= BASE_LENTH) {
            // 标记读取位置，数据不完整时可恢复
            in.markReaderIndex();
            // 总包长
            int totalPackageLength = in.readInt();
            // 消息头长度
            short headerLength = in.readShort();
            // 协议版本
            short protocolVersion = in.readShort();
            // 数据包类型（操作类型）
            int operate = in.readInt();
            // 序列号
            int sequenceId = in.readInt();
            // 命令内容长度 = 总包长-基础长度
            final int SURPLUS_PACKAGE_LENGTH = totalPackageLength - BASE_LENTH;
            // 总包长小于基础长度时数据包无效
            if (SURPLUS_PACKAGE_LENGTH < 0) {
                // Discarding every readable byte before throwing keeps the next read from parsing
                // the same bad header again.
                in.skipBytes(in.readableBytes());
                throw new CorruptedFrameException("invalid package length: " + totalPackageLength);
            }
            // 如果可读的字节数小于剩下的内容包长则重置索引（不处理）
            if (in.readableBytes() < SURPLUS_PACKAGE_LENGTH) {
                // Example: a total length of 40 needs 24 body bytes; with only 10 readable, the
                // index rewinds to the mark so all 16 header bytes are reread once more data
                // arrives.
                in.resetReaderIndex();
                return;
            }
            // 返回命令内容
            byte[] data = new byte[SURPLUS_PACKAGE_LENGTH];
            in.readBytes(data);
            Response response = new Response();
            response.setPackageLength(totalPackageLength);//总长度
            response.setHeaderLength(headerLength);//消息头长度
            response.setProtocolVersion(protocolVersion);//协议版本
            response.setOperation(operate);//数据包类型
            response.setSequenceId(sequenceId);//序列号
            response.setData(data);
            // One frame per call; Netty's ByteToMessageDecoder calls decode again for any bytes
            // left after this frame.
            list.add(response);
        }
    }
}
