package javax.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.Locale;

import org.junit.Test;

public class CentralTest {

    private static EngineModeDesc mode(String name, Locale locale) {
        return new EngineModeDesc(null, name, locale, null);
    }

    private static String names(EngineList list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++)
            sb.append(((EngineModeDesc) list.elementAt(i)).getModeName());
        return sb.toString();
    }

    @Test
    public void orderByMatchPutsMatchingEntriesFirstAndKeepsBothOrders() {
        EngineList list = new EngineList();
        list.addElement(mode("a", Locale.FRANCE));
        list.addElement(mode("b", Locale.US));
        list.addElement(mode("c", Locale.FRANCE));
        list.addElement(mode("d", Locale.UK));
        list.addElement(mode("e", Locale.US));

        list.orderByMatch(new EngineModeDesc(Locale.US));
        assertEquals("beacd", names(list));

        list.orderByMatch(new EngineModeDesc(Locale.GERMANY));
        assertEquals("beacd", names(list));
    }

    @Test
    public void registerEngineCentralRefusesAClassThatIsNoEngineCentral() {
        try {
            Central.registerEngineCentral("java.lang.String");
            fail("a String was registered as an EngineCentral");
        } catch (EngineException expected) {
            assertTrue(expected.getMessage().contains("does not implement EngineCentral"));
        }
    }

    @Test
    public void availableSynthesizersIsEmptyWhenNoServerAnswers() throws Exception {
        // The registered TtsEngineCentral points at a port where nothing listens.
        ServerSocket closed = new ServerSocket(0);
        int deadPort = closed.getLocalPort();
        closed.close();
        FileWriter writer = new FileWriter(new File(System.getProperty("user.home"), "elanjsapi.properties"));
        writer.write("serverIP=127.0.0.1\nserverPort=" + deadPort + "\n");
        writer.close();

        EngineList list = Central.availableSynthesizers(null);
        assertNotNull(list);
        assertTrue(list.isEmpty());
        assertEquals(null, Central.createSynthesizer(null));
    }
}
