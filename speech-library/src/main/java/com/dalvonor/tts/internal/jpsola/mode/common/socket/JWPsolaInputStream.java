/*
 * Reads the speech server's binary replies from a socket stream, with byte order handled by the
 * swapping base stream. readTtsEModeInfo fills a mode description from one fixed-layout record,
 * and readNotification decodes one notification frame into a JWNtfTrm, plus a JSycItem for sync
 * items. Both read field by field in the server's order, so changing that order misaligns every
 * later field. Standard-frame payloads go through readBytes.
 */
package com.dalvonor.tts.internal.jpsola.mode.common.socket;

import com.dalvonor.internal.io.ClosedException;
import com.dalvonor.internal.io.JSwapDataInStream;
import com.dalvonor.internal.utils.ElanDebug;
import com.dalvonor.tts.internal.jpsola.JTtsEModeInfo;
import com.dalvonor.tts.internal.jpsola.mode.common.JAllCodes;
import com.dalvonor.tts.internal.jpsola.mode.notifications.JSycItem;
import com.dalvonor.tts.internal.jpsola.mode.notifications.JWNtfTrm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JWPsolaInputStream extends JSwapDataInStream {
	
	/**
	 * Return codes shared with the socket classes; WPSOLA_ERROR and WPSOLA_CLOSED are both 0.
	 */
	public static final int WPSOLA_ERROR = 0;
	public static final int WPSOLA_OK = 1;
	public static final int WPSOLA_NOTASK = -3;

	public static final int WPSOLA_CLOSED = 0;
	
	public JWPsolaInputStream(InputStream stream, boolean swapFlag) {
		super(stream, swapFlag);
	}
	
	public int readTtsEModeInfo(JTtsEModeInfo mode) {
		byte cmd[], padding[];
		int indx;
		
		try {
			// Fresh arrays are allocated on each call, replacing any earlier ones in mode.
			mode.gEngineID = new byte[16];
			mode.gModeID = new byte[16];
			cmd = new byte[40];
			
			// The two padding bytes after wAge are read and dropped to reach the next int field.
			padding = new byte[2];

			// gEngineID
			readFully(mode.gEngineID);
			// szMfgName
			mode.szMfgName = readString(262);
			// szProductName
			mode.szProductName = readString(262);
			// gModeID
			readFully(mode.gModeID);
			// szModeName
			mode.szModeName = readString(262);
			// LanguageID
			mode.LanguageID = readShort();
			// szDialect
			mode.szDialect = readString(64);
			// szSpeaker
			mode.szSpeaker = readString(262);
			// szStyle
			mode.szStyle = readString(262);
			// wGender
			mode.wGender = readShort();
			// wAge
			mode.wAge = readShort();
			// padding
			readFully(padding);
			// dwFeatures;
			mode.dwFeatures = readInt();
			// dwInterfaces
			mode.dwInterfaces = readInt();
			// dwEngineFeatures
			mode.dwEngineFeatures = readInt();
			// SamplesPerSec
			mode.SamplesPerSec = readInt();
			// BaseSpeed
			mode.BaseSpeed = readInt();
			// BasePitch
			mode.BasePitch = readInt();
			// FormatTag
			mode.FormatTag = readInt();
			// zero-terminated command string
			readFully(cmd);
			// The 40 bytes must contain a zero byte; the text before the first one becomes
			// mode.cmd, so a zero at index 5 gives a 5-character cmd.
			String buff = new String(cmd);
			 indx =buff.indexOf('\0');
			mode.cmd = buff.substring(0, indx);

		} catch (IOException e) {
			System.err
					.println("                Error in receiving the acknowledgement");
			// Any I/O failure is logged and reported as WPSOLA_ERROR instead of thrown.
			return WPSOLA_ERROR;
		}
		return WPSOLA_OK;
	}

	/**
	 * Returns WPSOLA_CLOSED without reading if the stream is already closed, and when it is closed
	 * while reading.
	 */
	public int readNotification(JWNtfTrm NtfTrm, JSycItem SycItem) 
		throws IOException 
	{
		try {
			if (isclosed()) {
				return WPSOLA_CLOSED;
			}
			// Every frame starts with dwsize and dwData, and dwData picks which of two layouts
			// follows.
			NtfTrm.dwsize = readInt();
			NtfTrm.dwData = readInt();
			// A sync item: a positive lg is followed by lg data bytes; otherwise a single int
			// follows.
			if(NtfTrm.dwData==JAllCodes.CDS_IAD_SYC_ITEM)
			{
				SycItem.cls = readShort();
				SycItem.lg = readShort();
				NtfTrm.msg = readInt();
				if(SycItem.lg>0)
				{
					SycItem.data = new byte[SycItem.lg];
					readFully(SycItem.data,0,SycItem.lg);
				}
				else
				{
					SycItem.intData = readInt();
				}
			}
			else
			{
				// Standard frame: seven ints, then cbData payload bytes when cbData is positive.
				NtfTrm.cbData = readInt();
				NtfTrm.msg = readInt();
				NtfTrm.wParam = readInt();
				NtfTrm.lParam = readInt();
				NtfTrm.dwFlags = readInt();
				NtfTrm.dwDatagramTag = readInt();
				NtfTrm.dwDatagramReplyTo = readInt();
				if(NtfTrm.cbData>0)
				{
					NtfTrm.data = readBytes(NtfTrm.cbData);
				}
				// A trailing int closes each standard frame; it is read and dropped so the next
				// call starts at a frame boundary.
				readInt();
			}
		} catch (IOException IO_e) {
			ElanDebug.println("Error in receiving  a SpeechNotifyTrm ");
			// A read that fails because this stream was closed, on another thread, ends quietly.
			if (IO_e instanceof ClosedException || isclosed()) {
				return WPSOLA_CLOSED;
			} else {
				throw(IO_e);
			}
		}
		return WPSOLA_OK;
	}

	private byte[] readBytes(int size) throws IOException {
		// Reads in chunks of at most 8192 bytes: size 20000 reads 8192, 8192, then 3616; size 0
		// skips the loop and returns an empty array.
		byte[] chunk = new byte[Math.min(size, 8192)];
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
		int remaining = size;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			readFully(chunk, 0, n);
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}
}
