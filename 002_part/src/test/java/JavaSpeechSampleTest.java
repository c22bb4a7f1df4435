import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import speechserver.SpeechServerStub;

/** The sample's job, run as a user does: choose a voice, type a text, press Speak. Needs a display. */
public class JavaSpeechSampleTest {

    @Test
    public void speakWritesTheTypedTextsSpeechToTheFile() throws Exception {
        SpeechServerStub server = new SpeechServerStub(0);
        server.start();
        File home = new File(System.getProperty("user.home"));
        FileWriter settings = new FileWriter(new File(home, "elanjsapi.properties"));
        settings.write("serverIP=127.0.0.1\nserverPort=" + server.getPort() + "\n");
        settings.close();
        File target = new File(home, "test_jsapi.pcm");
        target.delete();

        final JavaSpeechSample[] app = new JavaSpeechSample[1];
        SwingUtilities.invokeAndWait(() -> app[0] = new JavaSpeechSample());
        Container pane = (Container) app[0].getContentPane().getComponent(0);
        BorderLayout layout = (BorderLayout) pane.getLayout();
        JComboBox voices = (JComboBox) layout.getLayoutComponent(BorderLayout.NORTH);
        JTextArea text = (JTextArea) layout.getLayoutComponent(BorderLayout.CENTER);
        JTextArea end = (JTextArea) layout.getLayoutComponent(BorderLayout.EAST);
        JButton speak = (JButton) layout.getLayoutComponent(BorderLayout.SOUTH);
        assertEquals(2, voices.getItemCount());

        SwingUtilities.invokeAndWait(() -> {
            voices.setSelectedIndex(1);
            text.setText("Bonjour, ceci est un essai.");
            speak.doClick();
        });
        long deadline = System.currentTimeMillis() + 20000;
        while (!end.getText().contains("speak END") && System.currentTimeMillis() < deadline)
            Thread.sleep(100);
        assertTrue(end.getText().contains("speak END"));

        byte[] pcm = Files.readAllBytes(target.toPath());
        int peak = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2)
            peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8))));
        assertTrue(pcm.length > 22050);
        assertTrue(peak > 1000);
        SwingUtilities.invokeAndWait(() -> app[0].dispose());
        server.close();
    }
}
