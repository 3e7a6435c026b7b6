/*
 * Drives ResponseDecoder through Netty's EmbeddedChannel with frames built by RequestEncoder or by
 * hand. The checks are that a partial frame waits for the rest, and that a bad length is refused
 * without spoiling the frame after it. Every frame has a 16-byte header before its body.
 */
package lx.travel.live.im.coder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.CorruptedFrameException;

import lx.travel.live.im.model.Request;
import lx.travel.live.im.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseDecoderTest {

    /** A frame written by RequestEncoder that arrives in two reads is decoded once, when complete. */
    @Test
    public void frameSplitAcrossReadsWaitsForTheRest() {
        EmbeddedChannel encoder = new EmbeddedChannel(new RequestEncoder());
        encoder.writeOutbound(new Request(5, "hello".getBytes()));
        ByteBuf frame = encoder.readOutbound();
        EmbeddedChannel decoder = new EmbeddedChannel(new ResponseDecoder());

        // The frame is 16 header bytes plus 5 body bytes, 21 in all. This first write sends 18 and
        // leaves 3. The retained slice keeps the frame's memory alive after the decoder releases
        // the slice. It also moves the frame's read index on, so the second write sends only the
        // remaining 3 bytes.
        decoder.writeInbound(frame.readRetainedSlice(18));
        assertNull(decoder.readInbound());
        decoder.writeInbound(frame);
        Response response = decoder.readInbound();
        assertEquals(5, response.getOperation());
        assertEquals("hello", response.getDataStr());
    }

    /** A package length below the 16-byte header is refused and the buffered bytes are dropped. */
    @Test
    public void lengthBelowHeaderIsRefused() {
        EmbeddedChannel decoder = new EmbeddedChannel(new ResponseDecoder());
        ByteBuf bad = Unpooled.buffer();
        bad.writeInt(8).writeShort(16).writeShort(1).writeInt(5).writeInt(1).writeBytes("rest".getBytes());
        try {
            decoder.writeInbound(bad);
            fail("no CorruptedFrameException");
        } catch (CorruptedFrameException expected) {
        }
        // After the refusal nothing has been emitted. The whole frame below decodes only if the
        // bytes of the bad one were discarded.
        assertNull(decoder.readInbound());
        // the next whole frame decodes from a clean start
        EmbeddedChannel encoder = new EmbeddedChannel(new RequestEncoder());
        encoder.writeOutbound(new Request(3, new byte[0]));
        decoder.writeInbound(encoder.<ByteBuf>readOutbound());
        assertEquals(3, decoder.<Response>readInbound().getOperation());
    }
}
