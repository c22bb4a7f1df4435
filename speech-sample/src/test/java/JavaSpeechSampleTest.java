/*
 * Drives the sample's Swing window on the event thread against a local speech server whose port is
 * written to elanjsapi.properties under user.home. The combo of voices and the text areas are
 * found by BorderLayout position. Each Speak writes audio to test_jsapi.pcm and adds a "speak END"
 * line to the east area, which awaitEnds polls. Checks that each voice gives long, loud and
 * different audio, that two quick presses give both texts in full, and that nothing starts when
 * the file cannot be created.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import speechserver.SpeechServerStub;

/** The sample's job, run as a user does: type a text, choose each voice, Speak. Needs a display. */
public class JavaSpeechSampleTest {

    /** Waits up to 20 s for the given number of ends to show. */
    private static void awaitEnds(JTextArea end, int count) throws InterruptedException {
        // count NUL chars each become "\nspeak END"; count 2 gives "\nspeak END\nspeak END". The
        // whole text is compared, so an extra end fails as well.
        String ended = new String(new char[count]).replace("\0", "\nspeak END");
        long deadline = System.currentTimeMillis() + 20000;
        while (!end.getText().equals(ended) && System.currentTimeMillis() < deadline)
            Thread.sleep(100);
        assertEquals(ended, end.getText());
    }

    @Test
    public void speaksTheTypedTextInEachVoiceToTheFile() throws Exception {
        // Port 0 binds any free port, which getPort then reports.
        SpeechServerStub server = new SpeechServerStub(0);
        server.start();
        File home = new File(System.getProperty("user.home"));
        // This file under user.home is where Central finds the server address, as CentralTest
        // relies on.
        FileWriter settings = new FileWriter(new File(home, "elanjsapi.properties"));
        settings.write("serverIP=127.0.0.1\nserverPort=" + server.getPort() + "\n");
        settings.close();
        File target = new File(home, "test_jsapi.pcm");

        final JavaSpeechSample[] app = new JavaSpeechSample[1];
        SwingUtilities.invokeAndWait(() -> app[0] = new JavaSpeechSample());
        // The content pane's first child holds the layout: the voices at NORTH, the text at
        // CENTER, starts at WEST and ends at EAST.
        Container pane = (Container) app[0].getContentPane().getComponent(0);
        BorderLayout layout = (BorderLayout) pane.getLayout();
        JComboBox voices = (JComboBox) layout.getLayoutComponent(BorderLayout.NORTH);
        JTextArea text = (JTextArea) layout.getLayoutComponent(BorderLayout.CENTER);
        JTextArea end = (JTextArea) layout.getLayoutComponent(BorderLayout.EAST);
        assertEquals(2, voices.getItemCount());
        assertEquals("English (US)", voices.getItemAt(0).toString());
        assertEquals("French (France)", voices.getItemAt(1).toString());
        SwingUtilities.invokeAndWait(() -> text.setText("Good morning, this is a test."));

        byte[][] pcm = new byte[2][];
        for (int voice = 0; voice < 2; voice++) {
            // Deleted first so the file holds only this voice's audio.
            target.delete();
            final int index = voice;
            SwingUtilities.invokeAndWait(() -> {
                voices.setSelectedIndex(index);
                app[0].SpeakText();
            });
            // Ends pile up in the east area, so voice 0 waits for 1 and voice 1 for 2.
            awaitEnds(end, voice + 1);

            pcm[voice] = Files.readAllBytes(target.toPath());
            int peak = 0;
            for (int i = 0; i + 1 < pcm[voice].length; i += 2)
                peak = Math.max(peak, Math.abs((short) ((pcm[voice][i] & 0xFF) | (pcm[voice][i + 1] << 8))));
            assertTrue(pcm[voice].length > 22050);
            // A peak above 1000 rules out silence.
            assertTrue(peak > 1000);
        }
        assertFalse(Arrays.equals(pcm[0], pcm[1]));

        // Speak pressed again before the text ends: the file gets both, each whole.
        target.delete();
        // Both presses run in one event-thread task, so the second comes before the first text can
        // end.
        SwingUtilities.invokeAndWait(() -> {
            app[0].SpeakText();
            app[0].SpeakText();
        });
        awaitEnds(end, 4);
        byte[] twice = Files.readAllBytes(target.toPath());
        // The voice is still index 1, so the file must be exactly two of its recordings; the
        // second half is compared byte for byte.
        assertEquals(2 * pcm[1].length, twice.length);
        assertArrayEquals(pcm[1], Arrays.copyOfRange(twice, pcm[1].length, twice.length));

        // A file that cannot be created is not spoken to.
        target.delete();
        // A folder at the target path makes the file impossible to create.
        target.mkdir();
        JTextArea start = (JTextArea) layout.getLayoutComponent(BorderLayout.WEST);
        String started = start.getText();
        SwingUtilities.invokeAndWait(() -> app[0].SpeakText());
        Thread.sleep(1500);
        // Deleted before the assertion so the empty folder is not left behind even if the check
        // fails.
        target.delete();
        // The start area is unchanged after 1.5 s, so no speaking began.
        assertEquals(started, start.getText());
        SwingUtilities.invokeAndWait(() -> app[0].dispose());
        server.close();
    }
}
