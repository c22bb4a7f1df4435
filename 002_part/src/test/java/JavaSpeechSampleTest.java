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

    @Test
    public void speaksTheTypedTextInEachVoiceToTheFile() throws Exception {
        SpeechServerStub server = new SpeechServerStub(0);
        server.start();
        File home = new File(System.getProperty("user.home"));
        FileWriter settings = new FileWriter(new File(home, "elanjsapi.properties"));
        settings.write("serverIP=127.0.0.1\nserverPort=" + server.getPort() + "\n");
        settings.close();
        File target = new File(home, "test_jsapi.pcm");

        final JavaSpeechSample[] app = new JavaSpeechSample[1];
        SwingUtilities.invokeAndWait(() -> app[0] = new JavaSpeechSample());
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
            target.delete();
            final int index = voice;
            SwingUtilities.invokeAndWait(() -> {
                voices.setSelectedIndex(index);
                app[0].SpeakText();
            });
            String ended = new String(new char[voice + 1]).replace("\0", "\nspeak END");
            long deadline = System.currentTimeMillis() + 20000;
            while (!end.getText().equals(ended) && System.currentTimeMillis() < deadline)
                Thread.sleep(100);
            assertEquals(ended, end.getText());

            pcm[voice] = Files.readAllBytes(target.toPath());
            int peak = 0;
            for (int i = 0; i + 1 < pcm[voice].length; i += 2)
                peak = Math.max(peak, Math.abs((short) ((pcm[voice][i] & 0xFF) | (pcm[voice][i + 1] << 8))));
            assertTrue(pcm[voice].length > 22050);
            assertTrue(peak > 1000);
        }
        assertFalse(Arrays.equals(pcm[0], pcm[1]));
        SwingUtilities.invokeAndWait(() -> app[0].dispose());
        server.close();
    }
}
