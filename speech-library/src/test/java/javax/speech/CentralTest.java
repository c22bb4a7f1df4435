/*
 * Tests this library's javax.speech classes directly: how EngineList orders modes, equality and
 * hashing of EngineModeDesc, the type check in Central.registerEngineCentral, and how Central
 * behaves when no server answers. That last test points user.home and java.home at temporary
 * folders, then checks the result lists and files and that no file is left open. The helpers mode
 * and names build descriptors and read a list's order back as one string.
 */
package javax.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;

public class CentralTest {

    private static EngineModeDesc mode(String name, Locale locale) {
        // The engine name and running flag are null, so descriptors differ only by mode name and
        // locale.
        return new EngineModeDesc(null, name, locale, null);
    }

    private static String names(EngineList list) {
        // Concatenates the mode names in list order, so an order reads as a string such as
        // "beacd".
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

        // Entries that match US (b, e) move to the front in their old order, and the rest (a, c,
        // d) follow in theirs.
        list.orderByMatch(new EngineModeDesc(Locale.US));
        assertEquals("beacd", names(list));

        // No entry matches GERMANY, so the order is left unchanged.
        list.orderByMatch(new EngineModeDesc(Locale.GERMANY));
        assertEquals("beacd", names(list));
    }

    @Test
    public void equalDescriptorsAreOneInAHashSet() {
        Set<EngineModeDesc> set = new HashSet<EngineModeDesc>();
        set.add(mode("a", Locale.US));
        // This differs only in its running flag (TRUE against null); the set keeps one only if
        // equals holds and both hash codes agree.
        set.add(new EngineModeDesc(null, "a", Locale.US, Boolean.TRUE));
        assertEquals(1, set.size());
    }

    @Test
    public void registerEngineCentralRefusesAClassThatIsNoEngineCentral() {
        try {
            // String loads but does not implement EngineCentral, so registration throws an
            // EngineException naming that reason.
            Central.registerEngineCentral("java.lang.String");
            fail("a String was registered as an EngineCentral");
        } catch (EngineException expected) {
            assertTrue(expected.getMessage().contains("does not implement EngineCentral"));
        }
    }

    private static void write(File file, String text) throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    /** The files under these folders that this process holds open. */
    private static List<String> openFiles(File... folders) throws IOException {
        // Reads /proc/self/fd, which exists on Linux only; each entry is a symbolic link to a file
        // this process holds open.
        List<String> open = new ArrayList<String>();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                String target = Files.readSymbolicLink(fd.toPath()).toString();
                for (File folder : folders)
                    if (target.startsWith(folder.getCanonicalPath()))
                        open.add(target);
            } catch (IOException gone) {
                // the listing's own descriptor
            }
        }
        return open;
    }

    @Test
    public void availableSynthesizersIsEmptyWhenNoServerAnswers() throws Exception {
        // No speech.properties exists, so a default one is written to the Java lib folder and read
        // back. The user's elanjsapi.properties has no port, so the lib folder's is used: a port
        // where nothing listens.
        File home = Files.createTempDirectory("home").toFile();
        File javaHome = Files.createTempDirectory("java").toFile();
        File lib = new File(javaHome, "lib");
        lib.mkdir();
        // Binding port 0 gets a free port; closing the socket leaves a port where nothing listens.
        ServerSocket closed = new ServerSocket(0);
        int deadPort = closed.getLocalPort();
        closed.close();
        write(new File(home, "elanjsapi.properties"), "serverIP=127.0.0.1\nserverPort=none\n");
        write(new File(lib, "elanjsapi.properties"), "serverIP=127.0.0.1\nserverPort=" + deadPort + "\n");
        String userHome = System.getProperty("user.home");
        String javaHomeBefore = System.getProperty("java.home");
        // These properties are process-wide, which is why the finally block restores them for
        // later tests in the same JVM.
        System.setProperty("user.home", home.getPath());
        System.setProperty("java.home", javaHome.getPath());
        try {
            // A null descriptor asks for every synthesizer; the answer is an empty list, not null.
            EngineList list = Central.availableSynthesizers(null);
            assertNotNull(list);
            assertTrue(list.isEmpty());
            assertEquals(null, Central.createSynthesizer(null));
            assertTrue(new File(lib, "speech.properties").exists());
            // Reading and writing the properties files must leave none of them open.
            assertEquals(Arrays.asList(), openFiles(home, javaHome));

            // A locale without a language is given the default language.
            EngineModeDesc noLanguage = mode(null, new Locale("", "US"));
            Central.createSynthesizer(noLanguage);
            // The descriptor passed in is changed in place: its locale now carries the default
            // language, while the call's own result is not used.
            assertEquals(new Locale(Locale.getDefault().getLanguage(), "US"), noLanguage.getLocale());
        } finally {
            System.setProperty("user.home", userHome);
            System.setProperty("java.home", javaHomeBefore);
        }
    }
}
