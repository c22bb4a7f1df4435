/*
 * Plays the server side of the socket protocol by hand on a ServerSocket bound to a free local
 * port. The client call under test runs in another thread through inBackground, while the test
 * thread accepts its connections, reads whole frames with readFrame, answers with reply and
 * asserts the result within a timeout. closedByClient then checks that each connection of a failed
 * exchange was dropped; Unconnected captures a frame instead of sending it.
 */
package com.dalvonor.tts.internal.jpsola.mode.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import com.dalvonor.tts.internal.jpsola.JSockMode;
import com.dalvonor.tts.internal.jpsola.JTtsEModeInfo;
import com.dalvonor.tts.internal.jpsola.mode.common.socket.JWPsolaOutputStream;

import org.junit.Test;

/**
 * The command side against a server scripted here, frame by frame: what is sent, and that every
 * connection of a failed exchange is closed again.
 */
public class JSockTTSTest {

    /** A frame's fields after its size: fnCode at 4, dwp1 at 12; an open's command at 56. */
    private static ByteBuffer readFrame(Socket connection) throws IOException {
        DataInputStream in = new DataInputStream(connection.getInputStream());
        byte[] size = new byte[4];
        in.readFully(size);
        // The size counts its own four bytes, so a size of 60 leaves 56 to read; readFully blocks
        // until all arrive.
        byte[] rest = new byte[ByteBuffer.wrap(size).order(ByteOrder.LITTLE_ENDIAN).getInt() - 4];
        in.readFully(rest);
        return ByteBuffer.wrap(rest).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void reply(Socket connection, int value) throws IOException {
        connection.getOutputStream().write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
    }

    /** Whether the client closes the connection within 5 s. */
    private static boolean closedByClient(Socket connection) throws IOException {
        connection.setSoTimeout(5000);
        try {
            // read returns -1 only at end of stream, once the client has closed; the 5 s timeout
            // counts as still open.
            while (connection.getInputStream().read() >= 0)
                ;
            return true;
        } catch (SocketTimeoutException stillOpen) {
            return false;
        }
    }

    private static FutureTask<Integer> inBackground(Callable<Integer> call) {
        FutureTask<Integer> task = new FutureTask<Integer>(call);
        new Thread(task).start();
        return task;
    }

    /** Answers the call's one frame with the bytes given and nothing more; tells whether the client then closes. */
    private static boolean closedAfter(ServerSocket server, byte[] answer, int expected, Callable<Integer> call)
            throws Exception {
        FutureTask<Integer> client = inBackground(call);
        try (Socket connection = server.accept()) {
            readFrame(connection);
            connection.getOutputStream().write(answer);
            // Ending the stream after the answer makes the client take it as all there is.
            connection.shutdownOutput();
            assertEquals(expected, (int) client.get(5, TimeUnit.SECONDS));
            return closedByClient(connection);
        }
    }

    @Test
    public void aFailedEnumerationClosesItsSocket() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            JSockMode engine = new JSockMode("127.0.0.1", server.getLocalPort());
            // Each call opens a connection of its own: an empty answer must make the mode count
            // -1, ten zero bytes must make both mode queries WPSOLA_ERROR.
            assertTrue(closedAfter(server, new byte[0], -1, () -> engine.wpsolaGetNbMode()));
            assertTrue(closedAfter(server, new byte[10], JAbstractTTS.WPSOLA_ERROR,
                    () -> engine.wpsolaGetModeInfo(0, new JTtsEModeInfo(false))));
            assertTrue(closedAfter(server, new byte[10], JAbstractTTS.WPSOLA_ERROR,
                    () -> engine.wpsolaGetAllModeInfo(new JTtsEModeInfo[1], 1)));
        }
    }

    @Test
    public void anEngineWithNoModeClosesItsConnection() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            JSockMode engine = new JSockMode("127.0.0.1", server.getLocalPort());
            FutureTask<Integer> open = inBackground(() -> engine.wpsolaOpen("en-us", 1033, (short) 2));
            // The test takes the first connection as the command one and the second as the one
            // carrying the enumeration.
            try (Socket command = server.accept(); Socket enumeration = server.accept()) {
                readFrame(enumeration);
                // A count of zero modes must end the open with 0 and drop the command connection.
                reply(enumeration, 0);
                assertEquals(0, (int) open.get(5, TimeUnit.SECONDS));
                assertTrue(closedByClient(command));
            }
        }
    }

    @Test
    public void aRefusedOpenClosesItsConnectionsAndTheNotifiersPort() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            JSockMode engine = new JSockMode("127.0.0.1", server.getLocalPort());
            // The é is two bytes in UTF-8, so a name written in a single-byte encoding would not
            // compare equal.
            String voice = "voix-\u00e9";
            FutureTask<Integer> open = inBackground(() -> engine.wpsolaOpen(voice, 1036, (short) 2));
            try (Socket command = server.accept(); Socket enumeration = server.accept()) {
                readFrame(enumeration);
                reply(enumeration, 1);
                // The int at offset 12 of the first command frame is taken as the port the client
                // listens on for the notification connection made below.
                int notifierPort = readFrame(command).getInt(12);
                reply(command, 1);
                try (Socket notification = new Socket("127.0.0.1", notifierPort)) {
                    ByteBuffer openFrame = readFrame(command);
                    // The name fills a 256-byte block from offset 56 and ends at its first zero
                    // byte.
                    byte[] block = Arrays.copyOfRange(openFrame.array(), 56, 56 + 256);
                    int end = 0;
                    while (block[end] != 0)
                        end++;
                    assertEquals(voice, new String(block, 0, end, "UTF-8"));
                    // refused, and never acknowledged
                    reply(command, 0);
                    assertEquals(0, (int) open.get(10, TimeUnit.SECONDS));
                    // A refused open must drop both the command connection and the notification
                    // one the test opened.
                    assertTrue(closedByClient(command));
                    assertTrue(closedByClient(notification));
                }
                try {
                    new Socket("127.0.0.1", notifierPort).close();
                    fail("the notifier still listens");
                } catch (ConnectException expected) {
                }
            }
        }
    }

    /** Keeps the frames instead of sending them. */
    static class Unconnected extends JSockTTS {
        JWCmdTrm sent;
        boolean connectionClosed;

        Unconnected() throws IOException {
            super(null, "127.0.0.1", 0);
        }

        protected int send(boolean wait, boolean full) {
            // Keeps the frame in WPTrm at the time of the call and reports WPSOLA_OK, so the
            // caller carries on as if accepted.
            sent = WPTrm;
            return WPSOLA_OK;
        }

        protected boolean closeConnection() {
            connectionClosed = true;
            return true;
        }
    }

    @Test
    public void aTaggedTextIsSentWhole() throws Exception {
        Unconnected tts = new Unconnected();
        // The test sets the open flag, the encoding and its tag directly, skipping any exchange
        // with a server.
        tts.OPENED = true;
        tts.mCurrentEncoding = "Cp1256";
        tts.mCurrentEncodingTag = "\\alpha{CP1256} ";
        tts.wpsolaSayText("abc");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new JWPsolaOutputStream(bytes, true).writeWCmdTrm(tts.sent, true);
        byte[] frame = bytes.toByteArray();
        // The written length must equal the announced size; the tag's 15 characters and abc make
        // 18, so the frame is 56 + 18 + 2 = 76 bytes.
        assertEquals(tts.sent.dwTrmSize, frame.length);
        // 14 ints of header, the text, then two zero bytes
        assertEquals("\\alpha{CP1256} abc", new String(frame, 56, frame.length - 58, "Cp1256"));
    }

    @Test
    public void finalizingAnOpenEngineThatNeverEnumeratedClosesItsSession() throws Throwable {
        Unconnected tts = new Unconnected();
        tts.OPENED = true;
        // Called directly, since when the collector would run cannot be controlled; an open engine
        // must close its connection even with no enumeration done.
        tts.finalize();
        assertTrue(tts.connectionClosed);
    }
}
