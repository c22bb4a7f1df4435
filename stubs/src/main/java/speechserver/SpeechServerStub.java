/*
 * Stand-in for the speech server that the library talks to over TCP (the real server is another
 * program that can't be had here). It speaks the library's socket protocol: little-endian command
 * frames on the command connection, and audio and events on a notification connection that it
 * opens back to the client. The synthesis itself is handed to Debian's espeak-ng.
 */
package speechserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SpeechServerStub {

    /** Function codes of the command frames. */
    static final int WP_OPEN = 0, WP_CLOSE = 1, WP_SAYTEXT = 2, WP_GETPITCH = 6, WP_SETPITCH = 7,
            WP_REGISTER = 20, FN_SCUBE_GETNBMODE = 21, FN_SCUBE_GETMODEINFO = 22;
    /** Messages of the notification frames. */
    static final int WM_COPYDATA = 74, WM_EOF_TXT_BUFF = 1156, WM_FN_ACK = 1159;

    static final int SAMPLE_RATE = 22050;
    static final int AUDIO_CHUNK = 4096;

    /** The voices: mode name, language id (LCID), espeak-ng voice, which is also the open command. */
    static final String[][] VOICES = {
        {"English (US)", "1033", "en-us"},
        {"French (France)", "1036", "fr-fr"},
    };

    private final ServerSocket listener;

    public SpeechServerStub(int port) throws IOException {
        listener = new ServerSocket(port);
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    /** Serves each connection on a thread of its own, until close. */
    public void start() {
        Thread acceptor = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket connection = listener.accept();
                    Thread session = new Thread(() -> new Session(connection).run());
                    session.setDaemon(true);
                    session.start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void close() throws IOException {
        listener.close();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6666;
        SpeechServerStub server = new SpeechServerStub(port);
        server.start();
        System.out.println("Speech server stand-in listening on port " + server.getPort());
        Thread.currentThread().join();
    }

    /** One command connection, with the notification connection and the settings it opened. */
    static class Session {
        private final Socket command;
        private Socket notification;
        private String voice = VOICES[0][2];
        private int pitch = 50;

        Session(Socket command) {
            this.command = command;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(command.getInputStream());
                OutputStream out = command.getOutputStream();
                while (true) {
                    byte[] sizeBytes = new byte[4];
                    in.readFully(sizeBytes);
                    int frameSize = le(sizeBytes).getInt();
                    byte[] rest = new byte[frameSize - 4];
                    in.readFully(rest);
                    if (!serve(le(rest), out))
                        break;
                }
            } catch (EOFException end) {
                // the client closed the connection
            } catch (IOException | InterruptedException ex) {
                System.err.println("Speech server stand-in: " + ex);
            } finally {
                closeQuietly(notification);
                closeQuietly(command);
            }
        }

        /** Serves one frame (its size already read); false ends the session. */
        private boolean serve(ByteBuffer frame, OutputStream out) throws IOException, InterruptedException {
            // dwDataOffset, iFnCode, dwHsyn, dwp1, u_cl, i1, i2, h1, h2, DataSize[0..3], then the data
            int fnCode = frame.getInt(4);
            int p1 = frame.getInt(12);
            int i1 = frame.getInt(20);
            frame.position(52);
            switch (fnCode) {
                case FN_SCUBE_GETNBMODE:
                    writeInt(out, VOICES.length);
                    break;
                case FN_SCUBE_GETMODEINFO:
                    out.write(new byte[36]);
                    for (int i = 0; i < Math.min(p1, VOICES.length); i++)
                        out.write(modeInfo(VOICES[i]));
                    out.flush();
                    break;
                case WP_REGISTER:
                    writeInt(out, 1);
                    notification = new Socket(command.getInetAddress(), p1);
                    notification.setTcpNoDelay(true);
                    break;
                case WP_OPEN:
                    // int 268, the command NUL-padded to 256 bytes, int language id, short gender, short padding
                    byte[] cmd = new byte[256];
                    frame.getInt();
                    frame.get(cmd);
                    voice = voiceFor(cString(cmd, StandardCharsets.UTF_8));
                    writeInt(out, 1);
                    // The client waits for the ack only once it has read the reply and accepted the
                    // notification connection; an earlier ack would be lost.
                    Thread.sleep(500);
                    sendNotification(WM_FN_ACK, 0, new byte[0]);
                    break;
                case WP_SAYTEXT:
                    byte[] text = new byte[frame.remaining()];
                    frame.get(text);
                    writeInt(out, 1);
                    speak(cString(text, StandardCharsets.ISO_8859_1));
                    break;
                case WP_SETPITCH:
                    pitch = i1;
                    writeInt(out, pitch);
                    break;
                case WP_GETPITCH:
                    writeInt(out, pitch);
                    break;
                case WP_CLOSE:
                    return false;
                default:
                    writeInt(out, 1);
            }
            return true;
        }

        /** Sends the audio of the text in WM_COPYDATA frames, each answered by the client, then WM_EOF_TXT_BUFF. */
        private void speak(String text) throws IOException, InterruptedException {
            byte[] pcm = synthesize(text);
            DataInputStream answers = new DataInputStream(notification.getInputStream());
            for (int off = 0; off < pcm.length; off += AUDIO_CHUNK) {
                sendNotification(WM_COPYDATA, 1, Arrays.copyOfRange(pcm, off, Math.min(pcm.length, off + AUDIO_CHUNK)));
                answers.readInt();
            }
            sendNotification(WM_EOF_TXT_BUFF, 0, new byte[0]);
        }

        /** 16-bit mono little-endian PCM at 22050 Hz, from espeak-ng's WAV output. */
        private byte[] synthesize(String text) throws IOException, InterruptedException {
            Process espeak = new ProcessBuilder("espeak-ng", "--stdout", "--stdin", "-b", "1",
                    "-v", voice, "-p", Integer.toString(Math.max(0, Math.min(99, pitch))))
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            OutputStream toEspeak = espeak.getOutputStream();
            toEspeak.write(text.getBytes(StandardCharsets.UTF_8));
            toEspeak.close();
            byte[] wav = readAll(espeak.getInputStream());
            espeak.waitFor();
            // RIFF header, then chunks: the samples follow the "data" chunk's id and size
            int pos = 12;
            while (pos + 8 <= wav.length) {
                String id = new String(wav, pos, 4, StandardCharsets.US_ASCII);
                if (id.equals("data"))
                    return Arrays.copyOfRange(wav, pos + 8, wav.length);
                pos += 8 + le(Arrays.copyOfRange(wav, pos + 4, pos + 8)).getInt();
            }
            return new byte[0];
        }

        /** A notification frame, in the layout of JWPsolaInputStream.readNotification. */
        private void sendNotification(int msg, int dwData, byte[] data) throws IOException {
            ByteBuffer frame = ByteBuffer.allocate(40 + data.length).order(ByteOrder.LITTLE_ENDIAN);
            // dwsize, dwData, cbData, msg, wParam, lParam, dwFlags, dwDatagramTag, dwDatagramReplyTo
            frame.putInt(40 + data.length).putInt(dwData).putInt(data.length).putInt(msg)
                    .putInt(0).putInt(0).putInt(0).putInt(0).putInt(0);
            frame.put(data).putInt(0);
            OutputStream out = notification.getOutputStream();
            out.write(frame.array());
            out.flush();
        }
    }

    /** A mode record, in the layout of JWPsolaInputStream.readTtsEModeInfo. */
    static byte[] modeInfo(String[] voice) {
        ByteBuffer record = ByteBuffer.allocate(16 + 262 * 2 * 3 + 16 + 2 + 64 * 2 + 262 * 2 * 2 + 6 + 7 * 4 + 40)
                .order(ByteOrder.LITTLE_ENDIAN);
        record.put(new byte[16]);                       // gEngineID
        record.put(utf16("speech server stand-in", 262)); // szMfgName
        record.put(utf16("espeak-ng", 262));            // szProductName
        record.put(new byte[16]);                       // gModeID
        record.put(utf16(voice[0], 262));               // szModeName
        record.putShort(Short.parseShort(voice[1]));    // LanguageID
        record.put(utf16("", 64));                      // szDialect
        record.put(utf16(voice[2], 262));               // szSpeaker
        record.put(utf16("normal", 262));               // szStyle
        record.putShort((short) 2);                     // wGender: male
        record.putShort((short) 30);                    // wAge: adult
        record.putShort((short) 0);                     // padding
        record.putInt(0).putInt(0).putInt(0);           // dwFeatures, dwInterfaces, dwEngineFeatures
        record.putInt(SAMPLE_RATE).putInt(175).putInt(50); // SamplesPerSec, BaseSpeed, BasePitch
        record.putInt(1);                               // FormatTag: PCM
        byte[] cmd = new byte[40];                      // NUL-terminated command
        byte[] name = voice[2].getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(name, 0, cmd, 0, name.length);
        record.put(cmd);
        return record.array();
    }

    static String voiceFor(String cmd) {
        for (String[] voice : VOICES)
            if (voice[2].equals(cmd))
                return voice[2];
        return VOICES[0][2];
    }

    static byte[] utf16(String text, int chars) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_16LE), chars * 2);
    }

    static String cString(byte[] bytes, java.nio.charset.Charset charset) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0)
            end++;
        return new String(bytes, 0, end, charset);
    }

    static ByteBuffer le(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    static void writeInt(OutputStream out, int value) throws IOException {
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
        out.flush();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            all.write(buffer, 0, n);
        return all.toByteArray();
    }

    static void closeQuietly(Socket socket) {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
