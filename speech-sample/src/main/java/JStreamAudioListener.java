/*
 * Writes synthesized audio bytes to the output stream given to open, turning each IOException from
 * write or close into an AudioException that keeps only the message.
 */
import com.dalvonor.tts.jsapi.ElanAudioListener;

import java.io.IOException;
import java.io.OutputStream;

import javax.speech.AudioException;

public class JStreamAudioListener implements ElanAudioListener {


	protected OutputStream mOutput;

	public JStreamAudioListener() {
	}

	public int getFreeSpace() {
		return 0x00FFFFFF;
	}

	public void write(byte[] signal, int off, int len) throws AudioException {
		try {
			mOutput.write(signal, off, len);
		} catch (IOException ex) {
			throw new AudioException(ex.getMessage());
		}
	}

	/**
	 * Only stores the stream: write and close need it set first, and the caller decides when close
	 * runs.
	 */
	public void open(OutputStream stream) {
		mOutput = stream;
	}

	public void close() throws AudioException{
		try {
			mOutput.close();
		} catch (IOException ex) {
			throw new AudioException(ex.getMessage());
		}
	}

}
