package com.dalvonor.tts.internal.jpsola.mode.notifications;

import com.dalvonor.internal.utils.ElanDebug;
import com.dalvonor.tts.internal.jpsola.iWPsolaAudioDest;
import com.dalvonor.tts.internal.jpsola.iWPsolaEventDest;
import com.dalvonor.tts.internal.jpsola.mode.commands.JAbstractTTS;
import com.dalvonor.tts.internal.jpsola.mode.common.socket.JWPsolaInputStream;
import com.dalvonor.tts.internal.jpsola.mode.common.socket.JWPsolaOutputStream;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Here the client listens and the server connects in. The port from getListenPort must reach the
 * server before init is called, since init blocks in accept.
 */
public class JSockAsyncSNP extends JAsynchSNP {
	
	private String serverIP;
	private int port = 0;
	
	/**
	 * Do we need Swap the socket stream data
	 */
	private boolean needSwap;
	/**
	 * The output notification stream <BR>
	 */
	private JWPsolaOutputStream outNtfStream;
	/**
	 * The input notification stream
	 */
	private JWPsolaInputStream inNtfStream;
	/**
	 * The socket used by the notification stream
	 */
	private Socket NotifSocket;
	/**
	 * The connection-oriented socket to create.
	 */
	private ServerSocket ServerListener;
	
	/**
	 * Constructor of the plugged SockSNP: creates a new SockSNP with the
	 * specified event and audio destination.
	 * 
	 * @param aEventDest an object that implements the iWPsolaEventDest
	 *        interface
	 * @param aAudioDest an object that implements the iWPsolaAudioDest
	 *        interface
	 * @param aCommandChannel the command channel
	 * @param aServerIP the address of the speech server
	 * @param swap_flag true if the stream data must be byte swapped
	 * @see iWPsolaAudioDest
	 * @see iWPsolaEventDest
	 * @see JWNtfTrm
	 * @see JSycItem
	 */
	
	public JSockAsyncSNP(iWPsolaEventDest aEventDest, iWPsolaAudioDest aAudioDest,JAbstractTTS aCommandChannel, String aServerIP, boolean swap_flag) throws IOException {
		super(aEventDest, aAudioDest,aCommandChannel);
		ElanDebug.println("\t\tJSockAsyncSNP::JSockAsyncSNP()");
		// No streams exist yet, so this only stores the flag; init reads needSwap when building
		// the streams.
		setSwap(swap_flag);
		serverIP = aServerIP;
		try {
			// Create the server socket listening on any free port
			ServerListener = new ServerSocket(0);
		} catch (IOException e) {
			System.err.println("\t\tUnable to create a serverSocket.");
			throw (e);
		}
	}

	/**
	 * Closes the notification inStream
	 * 
	 * @see #inNtfStream
	 */
	public int close() {
		// Order is: close the listening socket, close the input stream, stop the thread, close the
		// socket. Any exception, including a NullPointerException when init never connected,
		// returns WPSOLA_ERROR and skips the remaining steps.
		try {
			ElanDebug.println("\t\tJSockAsyncSNP::close()");
			ServerListener.close();
			inNtfStream.close();
			// get the thread to suicide
			stop();
			// close the socket
			NotifSocket.close();
		} catch (Exception e) {
			return WPSOLA_ERROR;
		}
		return WPSOLA_OK;
	}

	public int getListenPort() {
		ElanDebug.println("\t\tJSockAsyncSNP::getListenPort()");
		return ServerListener.getLocalPort();
	}

	/**
	 * The notification thread starts only after both streams exist, because Receive reads
	 * inNtfStream.
	 */
	public int init() {
		ElanDebug.println("\t\tJSockAsyncSNP::init()");
		try {
			// This method waits
			// until this socket is connected with a client
			ElanDebug.print("\t\tWaiting for server connection...");
			// Blocks with no timeout until one connection arrives; only that first connection is
			// used.
			NotifSocket = ServerListener.accept();
			// Unlike the command socket, small notification replies go out without Nagle delay.
			NotifSocket.setTcpNoDelay(true); // Set TCP_NODELAY value to true
			ElanDebug.println("connected!");
			outNtfStream = new JWPsolaOutputStream(NotifSocket.getOutputStream(), needSwap);
			inNtfStream = new JWPsolaInputStream(NotifSocket.getInputStream(), needSwap);
		} catch (IOException e) {
			System.err.println("\t\tI/O error in waiting for server to connect : "+ e.getMessage());
			return WPSOLA_ERROR;
		}
		// Starts the notification thread
		start();
		return WPSOLA_OK;
	}

	/**
	 * Set the swap flag option to byte swap between Little Endian and Big
	 * Endian platforms
	 */
	public void setSwap(boolean value) {
		ElanDebug.println("\t\tJSockAsyncSNP::setSwap(boolean value)");
		this.needSwap = value;
		if (outNtfStream != null)
			outNtfStream.setSwap(needSwap);
		if (inNtfStream != null)
			inNtfStream.setSwap(needSwap);
	}

	/**
	 * Polymorphic method called from the dedicated notification reception
	 * thread.
	 * 
	 * @see JAsynchSNP.JNotifyThread#run
	 */
	public int Receive() throws IOException {
		// New NtfTrm and SycItem objects on each call, so anyone still holding the previous ones
		// keeps their values.
		ElanDebug.println("\t\tJSockAsyncSNP::Receive()");
		NtfTrm = new JWNtfTrm();
		SycItem = new JSycItem();
		return inNtfStream.readNotification(NtfTrm,SycItem);
	}

	protected int send(int value) throws IOException {
		ElanDebug.println("\t\tJSockAsyncSNP::send(int value)");
		// No flush here, unlike send(byte[], int).
		outNtfStream.writeInt(value);
		return WPSOLA_OK;
	}

	protected int send(byte[] data, int size) throws IOException {
		ElanDebug.println(" JSockAsyncSNP::send(byte[] data,int size)");
		// size must not exceed data.length. The flush pushes the bytes out at once.
		outNtfStream.write(data, 0, size);
		outNtfStream.flush();
		return WPSOLA_OK;
	}

}
