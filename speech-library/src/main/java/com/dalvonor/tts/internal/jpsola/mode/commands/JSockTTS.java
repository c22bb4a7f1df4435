package com.dalvonor.tts.internal.jpsola.mode.commands;

import com.dalvonor.internal.utils.ElanDebug;
import com.dalvonor.internal.utils.str;
import com.dalvonor.tts.internal.jpsola.JAbstractMode;
import com.dalvonor.tts.internal.jpsola.JTtsEModeInfo;
import com.dalvonor.tts.internal.jpsola.mode.common.socket.JPsolaSocket;
import com.dalvonor.tts.internal.jpsola.mode.notifications.JSockAsyncSNP;

import java.io.IOException;

/**
 * Uses one TCP command socket for the session and opens a new socket for each mode enumeration.
 */
public class JSockTTS extends JStubTTS {

	private boolean needSwap;
	private String serverIP;
	private int commandPort;
	private boolean EnumSocketOpened = false;
	/** The Tcp Socket for sending commands to PSOLA */
	public JPsolaSocket CommandSock;

	private JPsolaSocket EnumSocket;

	public JSockTTS( JAbstractMode the_Parent, String aServerIP, int aPort ) throws IOException {
		super( the_Parent );

		// Starts with swapping on. wpsolaGetNbMode flips it if the reply count comes back
		// negative.
		this.setSwap( true );
		serverIP = aServerIP;
		commandPort = aPort;
		this.mStatus = 0x7;
	}

	public int wpsolaGetNbMode() {
		try {
			// Opens a separate socket on the command port and closes it before returning, so
			// CommandSock is left untouched.
			EnumSocket = new JPsolaSocket( serverIP, commandPort, this.needSwap );
			EnumSocket.initConnection();
			WPTrm = new JWCmdTrm();
			WPTrm.iFnCode = JAbstractTTS.FN_SCUBE_GETNBMODE;
			int modeCount = EnumSocket.sendWCmdTrm( WPTrm, true, false );
			// A negative count means the byte order is wrong: retry with the other one
			if ( modeCount < 0 ) {
				// setSwap also updates EnumSocket, CommandSock and the notifier, so the retry
				// reads with the new byte order.
				this.setSwap( !this.needSwap );
				modeCount = EnumSocket.sendWCmdTrm( WPTrm, true, false );
			}
			System.out.println( "NB MODES : " + str.from( modeCount ) );
			EnumSocket.close();
			return modeCount;
		} catch ( Exception e ) {
			// Any failure, including a failed connection, returns -1, which initConnection treats
			// as failure. The enumeration socket is closed first.
			closeEnumSocket();
			return -1;
		}
	}

	protected int send() {
		return this.send( true, false );
	}

	/**
	 * An IOException returns WPSOLA_ERROR.
	 */
	protected int sendOpen( JWopenParam param, int code ) {
		try {
			return CommandSock.sendWopenParam( param, code );
		} catch ( IOException e ) {
			return WPSOLA_ERROR;
		}
	}

	protected boolean initConnection() {
		try {
			// The notifier must exist before register, which sends its listen port.
			this.NotifyProcessor = new JSockAsyncSNP( this.Parent.getEventDest(), this.Parent.getAudioDest(), this,
							 serverIP, this.needSwap );
			this.CommandSock = new JPsolaSocket( serverIP, commandPort, this.needSwap );
			this.CommandSock.initConnection();
			// Enumeration also settles the byte order before registering.
			int nb_modes = this.wpsolaGetNbMode();
			ElanDebug.println( "     NbModes = " + nb_modes );
			// A mode count of zero or less skips registration, closes the command socket and the
			// notifier again, and returns false.
			if ( nb_modes > 0 ) {
				this.register();
				return true;
			} else {
				ElanDebug.println( "\tinitConnection failed <-- nb mode<0" );
				this.closeConnection();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return false;
	}

	protected boolean closeConnection() {
		try {
			// The first exception skips the remaining steps, so the notifier stays open if closing
			// the command socket fails.
			this.CommandSock.close();
			this.NotifyProcessor.close();
			return true;
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return false;
	}

	protected int register() throws IOException {
		WPTrm = new JWCmdTrm();
		WPTrm.iFnCode = WP_REGISTER;
		// Sends the notifier's listen port in dwp1. The result of send is ignored.
		WPTrm.dwp1 = ( (JSockAsyncSNP) this.NotifyProcessor ).getListenPort();
		this.send();
		return WPSOLA_OK;
	}

	/**
	 * Updates every socket that already exists. Sockets created later take needSwap in their
	 * constructor.
	 */
	public void setSwap( boolean value ) {
		this.needSwap = value;
		if ( this.CommandSock != null )
			this.CommandSock.setSwap( this.needSwap );
		if ( NotifyProcessor != null )
			( (JSockAsyncSNP) this.NotifyProcessor ).setSwap( this.needSwap );
		if ( this.EnumSocket != null )
			this.EnumSocket.setSwap( this.needSwap );
		ElanDebug.println( "\tSwap was set to " + this.needSwap );
	}

	public int wpsolaGetModeInfo( int index, JTtsEModeInfo modeInfo ) {
		try {
			EnumSocket = new JPsolaSocket( serverIP, commandPort, this.needSwap );
			EnumSocket.initConnection();
			EnumSocketOpened = true;
			WPTrm = new JWCmdTrm();
			WPTrm.iFnCode = FN_SCUBE_GETMODEINFO;
			WPTrm.dwp1 = index;
			EnumSocket.sendWCmdTrm( WPTrm, false, false );
			// Skips a fixed 36 bytes of the reply before the mode record.
			EnumSocket.skipBytes( 36 );
			int retvalue = EnumSocket.readTtsEModeInfo( modeInfo );
			EnumSocket.close();
			return retvalue;
		} catch ( IOException x ) {
			closeEnumSocket();
			return WPSOLA_ERROR;
		}
	}

	/**
	 * Runs WPTrm as it stands, so callers must fill it in first. An IOException returns
	 * WPSOLA_ERROR.
	 */
	protected int send( boolean wait, boolean full ) {
		try {
			return CommandSock.sendWCmdTrm( WPTrm, wait, full );
		} catch ( IOException e ) {
			return WPSOLA_ERROR;
		}
	}

	/**
	 * The enumeration socket, if one was made, is closed; then the base class closes an open
	 * session.
	 */
	protected void finalize() throws Throwable {
		try {
			if ( EnumSocket != null )
				EnumSocket.close();
		} catch ( IOException e ) {
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public int wpsolaGetAllModeInfo( JTtsEModeInfo allModeInfo[], int modeCount ) {
		try {
			EnumSocket = new JPsolaSocket( serverIP, commandPort, this.needSwap );
			EnumSocket.initConnection();
			EnumSocketOpened = true;
			int retvalue = 1;
			WPTrm = new JWCmdTrm();
			WPTrm.iFnCode = FN_SCUBE_GETMODEINFO;
			// Here dwp1 carries the mode count, whereas wpsolaGetModeInfo puts a single index
			// there.
			WPTrm.dwp1 = modeCount;
			EnumSocket.sendWCmdTrm( WPTrm, false, false );
			EnumSocket.skipBytes( 36 );
			// Reads modeCount records in order. Each entry's byte order is the opposite of
			// needSwap, and only the last read's result is returned.
			for ( int i = 0; i < modeCount; i++ ) {
				allModeInfo[i] = new JTtsEModeInfo( !this.needSwap );
				retvalue = EnumSocket.readTtsEModeInfo( allModeInfo[i] );
			}
			EnumSocket.close();
			return retvalue;
		} catch ( IOException x ) {
			closeEnumSocket();
			return WPSOLA_ERROR;
		}
	}

	/**
	 * Closes the enumeration socket after a failed exchange. A socket that never connected has no
	 * streams, and closing it fails; there is nothing to close then.
	 */
	private void closeEnumSocket() {
		try {
			EnumSocket.close();
		} catch ( Exception e ) {
			// nothing to close
		}
	}

}
