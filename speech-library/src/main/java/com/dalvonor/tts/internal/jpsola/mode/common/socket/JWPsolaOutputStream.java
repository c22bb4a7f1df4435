package com.dalvonor.tts.internal.jpsola.mode.common.socket;

import com.dalvonor.internal.io.JSwapDataOutStream;
import com.dalvonor.tts.internal.jpsola.mode.commands.JWCmdTrm;

import java.io.IOException;
import java.io.OutputStream;

public class JWPsolaOutputStream extends JSwapDataOutStream {
	
	protected static final int WPSOLA_ERROR = 0;
	 protected static final int WPSOLA_OK = 1;

	/**
	 * Constructor
	 * 
	 * @param stream The opened OutputStream to associate
	 * @param swapFlag true if endian translation must be done
	 */
	public JWPsolaOutputStream(OutputStream stream, boolean swapFlag) {
		super(stream,swapFlag);
	}
      
	public int writeWCmdTrm(JWCmdTrm trame) throws IOException {
		return writeWCmdTrm(trame, false);
	}

	 /* Write a JWCmdTrm frame to the stream and returns WPSOLA_OK
	          @param trame : the frame to send
	   */
	 public int writeWCmdTrm(JWCmdTrm trame, boolean full) throws IOException {
		// Changes trame in place: each call with DataSize[0] non-zero lowers dwTrmSize by 4 again,
		// so resending the same object shrinks it further. The write order below is the wire
		// layout.
		byte[] fill = new byte[2];
		fill[0] = 0;
		
		if (trame.DataSize[0] != 0) {
			trame.dwTrmSize -= 4;
		}
		try {
			writeInt(trame.dwTrmSize);
			writeInt(trame.dwDataOffset);
			writeInt(trame.iFnCode);
			writeInt(trame.dwHsyn);
			writeInt(trame.dwp1);
			writeUnion(trame.u_cl);
			writeInt(trame.i1);
			writeInt(trame.i2);
			writeInt(trame.h1);
			writeInt(trame.h2);
			writeInt(trame.DataSize[0]);
			writeInt(trame.DataSize[1]);
			writeInt(trame.DataSize[2]);
			writeInt(trame.DataSize[3]);
			// With no data, an int 0 fills the data slot. With data and full set, i1 - 1 bytes of
			// Data1[0] follow, then two zero bytes. With data and full unset, the caller writes
			// the body, as sendWopenParam does.
			if (trame.DataSize[0] == 0) {
				writeInt( 0);
			}
			else if (full) {
				write(trame.Data1[0], 0, trame.i1 - 1);
				write( fill, 0, 2);
			}
		} catch (IOException e) {
			System.err
					.println("                I/O error in sending WPTRM : "
							+ e.getMessage());
			throw e;
		}
		return WPSOLA_OK;
	}

}
