/*
 * Client side of a command channel to a speech server over TCP. initConnection opens the socket
 * and wraps it in swap-aware data streams. The send methods write command frames and read back an
 * int acknowledge, and close shuts the streams and socket. The streams and socket are set only in
 * initConnection, so every other call needs it to have succeeded first.
 */
package com.dalvonor.tts.internal.jpsola.mode.common.socket;

import com.dalvonor.internal.io.JAbstractSwapSensitive;
import com.dalvonor.tts.internal.jpsola.JTtsEModeInfo;
import com.dalvonor.tts.internal.jpsola.mode.commands.JWCmdTrm;
import com.dalvonor.tts.internal.jpsola.mode.commands.JWopenParam;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class JPsolaSocket extends JAbstractSwapSensitive {
	
	private String serverIP;
	private int port;
	
	/**
	 * Result codes returned by the send and read methods; WPSOLA_ERROR is also what sendWopenParam
	 * returns when its acknowledge can't be read.
	 */
	protected static final int WPSOLA_ERROR = 0;
	protected static final int WPSOLA_OK = 1;
	protected static final int WPSOLA_NOTASK = -3;

	/**
	 * State codes: apart from WPSOLA_CLOSED, each is a single distinct bit (1, 2, 4, 8).
	 */
	protected static final int WPSOLA_CLOSED = 0;
	protected static final int WPSOLA_INITIALISING = 1;
	protected static final int WPSOLA_READY = 2;
	protected static final int WPSOLA_PROCESSING = 4;
	protected static final int WPSOLA_AUDIO = 8;
	
	private JWPsolaOutputStream mOutput;
	private JWPsolaInputStream mInput;
	private Socket CommSocket;

	public JPsolaSocket(String aServerIP, int aCommandPort, boolean swap_flag) {
		super(swap_flag);
		serverIP = aServerIP;
		port = aCommandPort;
	}

	public int initConnection() throws UnknownHostException, IOException {
		try {
			CommSocket = new Socket(serverIP, port);
			// Leaves Nagle's algorithm on, so small writes may be coalesced before sending.
			CommSocket.setTcpNoDelay(false);

			// Both streams take the current needSwap, so multi-byte values are swapped the same
			// way in each direction.
			mOutput = new JWPsolaOutputStream(CommSocket.getOutputStream(),
					needSwap);
			mInput = new JWPsolaInputStream(CommSocket.getInputStream(),
					needSwap);
		} catch (UnknownHostException e) {
			System.err
					.println("                Don't know about host "
							+ serverIP);
			throw e;
		} catch (IOException e) {
			System.err
					.println("                I/O error when trying to connect to "
							+ serverIP + " : " + e.getMessage());
			throw e;
		}
		return WPSOLA_OK;
	}

	public int close() throws IOException {
		// Streams are closed before the socket; if closing a stream throws, the socket close is
		// skipped and the exception propagates.
		try {
			mOutput.close();
			mInput.close();
		}
		catch (IOException e) {
			System.err
					.println("                I/O error in waiting for server to close : "
							+ e.getMessage());
			throw e;
		}
		try {
			CommSocket.close();
		} catch (IOException e) {
			System.err
					.println("                I/O error in waiting for server to close : "
							+ e.getMessage());
			throw e;
		}
		return WPSOLA_OK;
	}

	public int sendWCmdTrm(JWCmdTrm trame) throws IOException {
		// Shorthand that waits for the acknowledge and sends only the frame header, without Data1
		// bytes.
		return sendWCmdTrm(trame, true, false);
	}

	/**
	 * Send a JWCmdTrm frame to the server and returns the acknowledged integer
	 * if wait is true, 1 otherwise.
	 * 
	 * @param trame the frame to send
	 */

	public int sendWCmdTrm(JWCmdTrm trame, boolean wait, boolean full)
			throws IOException {
		// The acknowledge int is read only when wait is true; otherwise WPSOLA_OK is returned
		// without reading anything.
		try {
			mOutput.writeWCmdTrm(trame, full);
			if (wait) {
				// Get the acknowledge
				return mInput.readInt();
			}
		} catch (IOException e) {
			System.err.println("                I/O error in sending WPTRM : "
					+ e.getMessage());
			throw e;
		}
		return WPSOLA_OK;
	}

	/**
	 * Send the open parameters to the server and returns the acknowledged
	 * integer.
	 */
	public int sendWopenParam(JWopenParam openparam, int fncode)
			throws IOException {
		int retvalue = WPSOLA_ERROR;

		JWCmdTrm trame = new JWCmdTrm();
		// dwTrmSize grows by dwsize and DataSize[0] carries it; with DataSize[0] nonzero,
		// writeWCmdTrm deducts 4 from dwTrmSize and, with full false, writes nothing after the
		// header, leaving the body to the writes below.
		trame.dwTrmSize += openparam.dwsize;
		trame.iFnCode = fncode;
		trame.DataSize[0] = openparam.dwsize;

		// Send the JWCmdTrm part
		mOutput.writeWCmdTrm(trame, false);
		// ...then send the cmd of the JWopenParam
		try {
			mOutput.writeInt(openparam.dwsize);
			// The cmd area is always 256 bytes: with filledsize 10, 10 cmd bytes and 246 fill
			// bytes go out, so filledsize must be at most 256 and fill at least 256 - filledsize
			// long.
			mOutput.write(openparam.cmd, 0, openparam.filledsize);
			// pad the command text up to 256 bytes
			mOutput.write(openparam.fill, 0, 256
					- openparam.filledsize);
			mOutput.writeInt(openparam.dwLanguageID);
			mOutput.writeShort(openparam.wGender);
			mOutput.writeShort(openparam.wPadding);
		} catch (IOException e) {
			System.err.println("                Error in sending");
			System.exit(1);
		}
		// Get the acknowledge
		try {
			// A failed acknowledge read is only logged, and retvalue stays WPSOLA_ERROR.
			retvalue = mInput.readInt();
		} catch (IOException ex) {
			System.err
					.println("                Error in receiving the acknowledgement");
		}
		return retvalue;
	}

	
	public void skipBytes(int byteCount) throws IOException {
		// Throws a bare IOException when the skipped count differs from byteCount, for example 60
		// skipped of 100 asked.
		if(mInput.skipBytes(byteCount)!=byteCount)
			throw(new IOException());
	}
	
	public int readTtsEModeInfo(JTtsEModeInfo mode) throws IOException {
		 // Returns WPSOLA_OK or WPSOLA_ERROR from the input stream's fixed-layout read.
		 return mInput.readTtsEModeInfo(mode);
	}
	
	/**
	 * Pushes needSwap onto whichever streams exist; before initConnection both are null and
	 * nothing happens, and streams created later take needSwap directly.
	 */
	protected void transmitSwap(){
		if(mOutput!=null)
			mOutput.setSwap(needSwap);
		if(mInput!=null)
			mInput.setSwap(needSwap);
	}
}
