/*
 * Checks a byte-swapping input that reads shorts low byte first, and spied streams whose static
 * counters total the bits moved, output and input apart.
 */
package com.dalvonor.internal.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** The byte-swapped reads, and the bits that the spied streams count. */
public class StreamsTest {

    @Test
    public void aLittleEndianShortKeepsItsSign() throws Exception {
        JSwapDataInStream in = new JSwapDataInStream(
                new ByteArrayInputStream(new byte[] {(byte) 0xFF, (byte) 0xFF, 0x02, 0x01}), true);
        // FF FF reads as -1, so the result keeps readShort's sign; 02 01 gives 0x0102.
        assertEquals(-1, in.readShort());
        assertEquals(0x0102, in.readShort());
    }

    @Test
    public void writesAreCountedAsOutputAndReadsAsInputByTheBytesMoved() throws Exception {
        // The counters are static and shared, so they are cleared first.
        JStreamIOSpy.reset();
        JSpiedDataOutStream out = new JSpiedDataOutStream(new ByteArrayOutputStream());
        out.writeFloat(1f);
        out.write(65);
        out.writeBytes("abc");
        // Float 32, one byte 8, three string bytes 24: 64 in all.
        assertEquals(32 + 8 + 24, JStreamIOSpy.getOut());
        assertEquals(0, JStreamIOSpy.getIn());

        new JSpiedDataInStream(new ByteArrayInputStream("abcd".getBytes("US-ASCII"))).readFully(new byte[4]);
        assertEquals(32, JStreamIOSpy.getIn());
    }
}
