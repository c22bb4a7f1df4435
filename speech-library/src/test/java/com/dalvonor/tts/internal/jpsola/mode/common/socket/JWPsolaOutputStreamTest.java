/*
 * Checks that JWPsolaOutputStream writes exactly as many bytes as a frame's dwTrmSize announces,
 * for a query frame written short and a text frame written full.
 */
package com.dalvonor.tts.internal.jpsola.mode.common.socket;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import com.dalvonor.tts.internal.jpsola.mode.commands.JWCmdTrm;

import org.junit.Test;

public class JWPsolaOutputStreamTest {

    private static int written(JWCmdTrm frame, boolean full) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new JWPsolaOutputStream(bytes, true).writeWCmdTrm(frame, full);
        return bytes.size();
    }

    @Test
    public void aFrameIsAsLongAsItsAnnouncedSize() throws Exception {
        JWCmdTrm command = new JWCmdTrm();
        command.becomeSetPitchQuery(60);
        assertEquals(command.dwTrmSize, written(command, false));

        // sized as JStubTTS.wpsolaSayText sizes its frame
        JWCmdTrm text = new JWCmdTrm();
        // i1 is 4 here, so five is added to the size and to DataSize[0] while Data1 holds three
        // bytes; the written length must cover the announced size, not just the data given.
        text.i1 = "abc".length() + 1;
        text.dwTrmSize += text.i1 + 1;
        text.DataSize[0] = text.i1 + 1;
        text.Data1 = new byte[][] {"abc".getBytes("ISO-8859-1")};
        int length = written(text, true);
        assertEquals(text.dwTrmSize, length);
    }
}
