/*
 * Plays synthesized audio on the sound card through a Java Sound line. setFormat must come first:
 * it closes any line left from an earlier format and opens one for the new format, which write
 * then feeds. While no line is open, as after an A-law or mu-law format, write discards the audio.
 */
import com.dalvonor.tts.jsapi.ElanAudioListener;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.speech.AudioException;

public class JSoundCardAudioListener implements ElanAudioListener{


	public JSoundCardAudioListener() {
	}

	private SourceDataLine mLine = null;


	public void setFormat(AudioFormat format) throws LineUnavailableException
	{
		if (mLine != null && mLine.isOpen()) {
			mLine.close();
			mLine = null;
		}
		if (format.getEncoding().equals(AudioFormat.Encoding.ALAW) ||
				format.getEncoding().equals(AudioFormat.Encoding.ULAW))
			System.out.println("ERROR: ULAW and ALAW format are not suported,\n soundcard will be disabled.");
		else {
			DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
			mLine = (SourceDataLine) AudioSystem.getLine(info);
			mLine.open(format);
		}
	}

	public int getFreeSpace() {
		return 0x00FFFFFF;
	}



	public void write(byte[] signal, int off, int len) throws AudioException {
		if (mLine != null && mLine.isOpen()) {
			// Starting before each write lets the first chunk after open begin playback, and the
			// write blocks until all len bytes are handed to the line.
			mLine.start();
			mLine.write(signal, off, len);
		}
	}

	protected void finalize() {
		if (mLine != null && mLine.isOpen()) {
			mLine.close();
			mLine = null;
		}
	}



}
