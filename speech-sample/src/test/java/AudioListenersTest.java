/*
 * Tests the sample's two audio listeners. JSoundCardAudioListener opens a SourceDataLine for PCM,
 * writes the requested slice to it, and for A-law or μ-law closes that line and plays nothing.
 * JStreamAudioListener copies the requested bytes into the stream it was opened with, closes that
 * stream on close, and reports a stream's IOException as an AudioException with the same message.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.speech.AudioException;

import org.junit.Test;

/** The sample's two audio listeners. The sound card is the stand-in device of stubs/alsa. */
public class AudioListenersTest {

    private static List<SourceDataLine> openLines() {
        List<SourceDataLine> lines = new ArrayList<SourceDataLine>();
        for (Mixer.Info info : AudioSystem.getMixerInfo())
            for (Line line : AudioSystem.getMixer(info).getSourceLines())
                lines.add((SourceDataLine) line);
        return lines;
    }

    @Test
    public void soundCardPlaysPcmAndDropsALawAndMuLaw() throws Exception {
        JSoundCardAudioListener listener = new JSoundCardAudioListener();
        // Signed 16-bit mono PCM, little-endian: 2 bytes per frame.
        AudioFormat pcm = new AudioFormat(22050, 16, 1, true, false);
        listener.setFormat(pcm);
        List<SourceDataLine> lines = openLines();
        assertEquals(1, lines.size());
        SourceDataLine line = lines.get(0);
        assertTrue(line.getFormat().matches(pcm));
        listener.write(new byte[1000], 100, 600);
        line.drain();
        // 600 bytes from offset 100 make 300 frames of 2 bytes, so only the requested slice was
        // played.
        assertEquals(300, line.getLongFramePosition());

        listener.setFormat(new AudioFormat(AudioFormat.Encoding.ALAW, 8000, 8, 1, 1, 8000, false));
        // Switching to A-law closes the PCM line and opens no other.
        assertFalse(line.isOpen());
        assertTrue(openLines().isEmpty());
        // Writing with no open line must not throw.
        listener.write(new byte[1000], 0, 1000);
        listener.setFormat(new AudioFormat(AudioFormat.Encoding.ULAW, 8000, 8, 1, 1, 8000, false));
        assertTrue(openLines().isEmpty());
        listener.write(new byte[1000], 0, 1000);
    }

    @Test
    public void streamGetsExactlyTheBytesAndIsClosed() throws Exception {
        final boolean[] closed = new boolean[1];
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            public void close() {
                // Records the call, since closing a ByteArrayOutputStream has no visible effect.
                closed[0] = true;
            }
        };
        JStreamAudioListener listener = new JStreamAudioListener();
        listener.open(out);
        listener.write(new byte[] {1, 2, 3, 4, 5}, 1, 3);
        listener.write(new byte[] {6}, 0, 1);
        // Offset 1, length 3 gives 2, 3, 4, then the single 6.
        assertArrayEquals(new byte[] {2, 3, 4, 6}, out.toByteArray());
        listener.close();
        assertTrue(closed[0]);

        // The same listener is reopened on a stream whose every byte write fails.
        listener.open(new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });
        try {
            listener.write(new byte[1], 0, 1);
            fail();
        } catch (AudioException expected) {
            // The AudioException keeps the message of the IOException.
            assertEquals("disk full", expected.getMessage());
        }
    }
}
