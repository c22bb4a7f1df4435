/*
 * Points the settings at a port where nothing listens, so the sample lists no voice, then checks
 * that pressing Speak creates no output file.
 */
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The sample when no speech server answers, so that no voice is listed. Needs a display. */
public class NoVoiceTest {

    @Test
    public void speakWithNoVoiceListedDoesNothing() throws Exception {
        // Binding port 0 and closing the socket leaves a free port with no listener.
        ServerSocket closed = new ServerSocket(0);
        int deadPort = closed.getLocalPort();
        closed.close();
        File home = new File(System.getProperty("user.home"));
        FileWriter settings = new FileWriter(new File(home, "elanjsapi.properties"));
        settings.write("serverIP=127.0.0.1\nserverPort=" + deadPort + "\n");
        settings.close();
        File target = new File(home, "test_jsapi.pcm");
        // Deleted first so the check below reflects only this run.
        target.delete();

        final JavaSpeechSample[] app = new JavaSpeechSample[1];
        SwingUtilities.invokeAndWait(() -> app[0] = new JavaSpeechSample());
        // Speak with nothing listed must return without creating the file.
        SwingUtilities.invokeAndWait(() -> app[0].SpeakText());
        assertFalse(target.exists());
        SwingUtilities.invokeAndWait(() -> app[0].dispose());
    }
}
