/*
 * Holds one engine mode as read from the server into its public fields, and derives from them the
 * audio format of the signal and the character set used for the mode's text.
 */
package com.dalvonor.tts.internal.jpsola;

import javax.sound.sampled.AudioFormat;

public class JTtsEModeInfo {

	public byte[] gEngineID; /* GUID */
	public byte[] gModeID; /* GUID */
	public String szProductName;
	public String szModeName;
	public String szSpeaker;
	public String szStyle;
	public int LanguageID;
	public int dwFeatures;
	public int dwInterfaces;
	public int dwEngineFeatures;
	public int SamplesPerSec;
	public int FormatTag;
	public int BaseSpeed;
	public int BasePitch;
	public int wAge;
	public int wGender;
	public String szDialect;
	public String szMfgName;
	public String cmd;
	public boolean mbigEndian;

	/**
	 * JSockTTS passes the opposite of its swap flag here, so the byte order follows what the
	 * server negotiation found.
	 */
	public JTtsEModeInfo( boolean bigEndian ) {
		mbigEndian = bigEndian;
	}

	public String toString() {
		return this.szModeName;
	}

	/**
	 * PCM gives 16-bit mono samples at SamplesPerSec; other encodings give one 8-bit byte per
	 * frame, so a FormatTag of 7 at 8000 gives mu-law at 8000 frames of one byte each.
	 */
	public AudioFormat getAudioFormat() {
		AudioFormat.Encoding Encod = this.getEncoding();
		if ( Encod == AudioFormat.Encoding.PCM_SIGNED || Encod == AudioFormat.Encoding.PCM_UNSIGNED ) {
			return new AudioFormat( this.SamplesPerSec, 16, 1, Encod == AudioFormat.Encoding.PCM_SIGNED,
							 mbigEndian );
		} else
			return new AudioFormat( Encod, this.SamplesPerSec, 8, 1, 1, this.SamplesPerSec, mbigEndian );
	}

	/**
	 * A FormatTag other than 1, 6 or 7 falls back to signed PCM rather than failing.
	 */
	public AudioFormat.Encoding getEncoding() {
		switch ( FormatTag ) {
			case 1 :
				return AudioFormat.Encoding.PCM_SIGNED;
			case 7 :
				return AudioFormat.Encoding.ULAW;
			case 6 :
				return AudioFormat.Encoding.ALAW;
		}
		return AudioFormat.Encoding.PCM_SIGNED;
	}

	/**
	 * Picks the charset by LanguageID; a language not listed gets ISO-8859-1.
	 */
	public String getStringEncoding() {
		switch ( this.LanguageID ) {
			case 0x1401 :
				return "Cp1256";
			case 0x415 :
				return "ISO-8859-2";
			case 0x419 :
				return "Cp1251";
		}
		return "ISO-8859-1";
	}

}
