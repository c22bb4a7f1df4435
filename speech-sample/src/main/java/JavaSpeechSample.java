/*
 * Runs a Swing window that speaks typed text with a chosen JSAPI synthesizer, playing it on the
 * sound card and saving it to a PCM file. At construction, Enumerate fills the combo box with one
 * ModeItem per available synthesizer mode. Speak runs SpeakText, which loads the selected voice
 * through LoadVoice only when it differs from the loaded one, opens the target file if none is
 * open, and queues the text. The audio listeners receive the synthesized bytes, while
 * TtsSpeakableListener logs starts and ends in the side panels and closes the file once the last
 * queued text ends.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.sound.sampled.AudioFormat;
import javax.speech.AudioException;
import javax.speech.Central;
import javax.speech.EngineErrorEvent;
import javax.speech.EngineEvent;
import javax.speech.EngineException;
import javax.speech.EngineList;
import javax.speech.synthesis.SpeakableEvent;
import javax.speech.synthesis.SpeakableListener;
import javax.speech.synthesis.Synthesizer;
import javax.speech.synthesis.SynthesizerEvent;
import javax.speech.synthesis.SynthesizerListener;
import javax.speech.synthesis.SynthesizerModeDesc;
import javax.speech.synthesis.SynthesizerProperties;
import javax.speech.synthesis.Voice;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class JavaSpeechSample extends JFrame {

	/**
	 * Each Speak recreates this file, overwriting the previous output, unless the text spoken
	 * before it has not ended yet: then its audio is added to that text's.
	 */
	private static String DEFAULT_TARGET_FILE = System.getProperty("user.home")+File.separator+"test_jsapi.pcm";

	private JComboBox voiceList;
	private JTextArea text;
	private JTextArea start;
	private JTextArea end;

	/**
	 * The mode whose synthesizer mSynth holds, compared by identity in SpeakText; null before the
	 * first load and after a failed one.
	 */
	private ModeItem mSelectedMode;

	private Synthesizer mSynth;
	private SpeakableListener mSpeakableListener;
	private SynthesizerListener mSynthesizerListener;

	/**
	 * Both listeners are created once and added to each synthesizer that LoadVoice creates.
	 */
	JSoundCardAudioListener mSoundCardListener;
	JStreamAudioListener mStreamListener;
	/**
	 * The last text spoken into the open target file, or null once its end has closed the file.
	 * Guarded by mStreamListener.
	 */
	private String mStreamText;


	public static void main(String args[]){
		JavaSpeechSample app = new JavaSpeechSample();
		app.show();
	}

	public JavaSpeechSample() {
		super("Elan Speech JSAPI Sample");
		initComponents();
		mSpeakableListener = new TtsSpeakableListener();
		mSynthesizerListener = new TtsSynthesizerListener();
		mSoundCardListener = new JSoundCardAudioListener();
		mStreamListener = new JStreamAudioListener();
		// Runs after the listeners exist and only fills voiceList; no voice is loaded until the
		// first Speak.
		Enumerate();

		System.out.println("Target file:\n   "+DEFAULT_TARGET_FILE);
	}

	public void Enumerate(){
		EngineList SynthesizerList = null;

		try {
			// A null mode descriptor asks Central for all registered synthesizers; failing to list
			// them ends the process with status 1.
			SynthesizerList = Central.availableSynthesizers(null);
		}
		catch (Exception e)  {
			System.out.println("Unable to liste available synthesizer ("+e.getMessage()+")");
			System.exit(1);
		}

		// The first item added becomes the combo box's selection, so SpeakText has a mode as soon
		// as any synthesizer is listed.
		java.util.Enumeration e = SynthesizerList.elements();
		while( e.hasMoreElements())
			voiceList.addItem(new ModeItem((SynthesizerModeDesc)e.nextElement()));

	}

	protected void LoadVoice(ModeItem newMode) {
		// The previous engine is released before a new one is created; a failure to release is
		// only printed, and loading goes on.
		if (mSynth != null) {
			try {
				mSynth.deallocate();
			} catch (EngineException exc) {
				System.err.println("DEALLOCATING - "+mSynth+"...");
				exc.printStackTrace();
				System.err.println(mSynth+" DEALLOCATED");
			}
		}
		mSelectedMode = newMode;
		try {
			mSynth = Central.createSynthesizer(mSelectedMode.getSynthesizerModeDesc());

			//Source listener

			try {
				SynthesizerProperties someSynthesizerProperties = mSynth.getSynthesizerProperties();
				Voice aVoice = someSynthesizerProperties.getVoice();
				// The cast expects the synthesizer's voice to be an ElanVoice, whose audio format
				// is what the sound card line is opened with.
				com.dalvonor.tts.jsapi.ElanVoice anElanVoice = (com.dalvonor.tts.jsapi.ElanVoice) aVoice;
				AudioFormat anAudioFormat = anElanVoice.getAudioFormat();
				mSoundCardListener.setFormat(anAudioFormat);
				mSynth.getAudioManager().addAudioListener(mSoundCardListener);
			} catch (javax.sound.sampled.LineUnavailableException ex) {
				System.err.println("UNABLE TO PLAY TEXT, ONLY FILE WILL BE AVAILABLE");
				ex.printStackTrace();
			}

			// Added whether or not playback works, so the file is still written; the speakable and
			// engine listeners are also registered before allocate, so the allocation events reach
			// mSynthesizerListener.
			mSynth.getAudioManager().addAudioListener(mStreamListener);

			//Speakable listener
			mSynth.addSpeakableListener(mSpeakableListener);
			//Listen to Synthesizer playing text
			mSynth.addEngineListener(mSynthesizerListener);

			//Run the engine
			mSynth.allocate();

		}  catch (EngineException exc) {
			exc.printStackTrace();
			// Nothing is loaded, so the next Speak loads the selected voice again.
			mSelectedMode = null;
			mSynth = null;
		}

	}




	public void SpeakText() {

		ModeItem newMode = (ModeItem)voiceList.getSelectedItem();
		// No voice is listed, so there is nothing to speak with.
		if (newMode == null)
			return;
		// ModeItem keeps Object's identity equals, so the voice reloads only when a different
		// combo item is chosen, or when mSelectedMode is null after a failed load.
		if (!newMode.equals(mSelectedMode)){
			LoadVoice(newMode);
		}

		String spoken = text.getText();
		// Holding the lock across the check, open and assignment keeps speakableEnded from seeing
		// the stream opened but mStreamText not yet set.
		synchronized (mStreamListener) {
			try {
				// This stream is closed in speakableEnded of the last text spoken into it, which
				// completes the file. A file that cannot be created is not spoken to.
				if (mStreamText == null)
					mStreamListener.open(new FileOutputStream(DEFAULT_TARGET_FILE));
				// Recording the newest text hands it the closing duty: speaking "A" opens the file
				// and records A; speaking "B" before A ends keeps the file open and records B, so
				// only B's end closes it.
				mStreamText = spoken;
			}
			catch (FileNotFoundException ex) {
				// mStreamText stays null here, so the next Speak tries to create the file again.
				ex.printStackTrace();
				return;
			}
		}

		// The null second argument gives no per-text listener; events for this text come to
		// mSpeakableListener, registered in LoadVoice.
		if (mSynth != null)
			mSynth.speakPlainText(spoken, null);
	}



	public void initComponents(){
		voiceList = new JComboBox();

		JButton buttonSpeak = new JButton("Speak");
		buttonSpeak.setMnemonic(KeyEvent.VK_S);
		buttonSpeak.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		SpeakText();
		}
		});

		// start and end get one line appended for each started or ended text.
		start = new JTextArea(5,10);
		start.setBackground(Color.blue);
		start.setForeground(Color.cyan);
		start.setBorder(BorderFactory.createRaisedBevelBorder());

		end = new JTextArea(5,10);
		end.setBackground(Color.blue);
		end.setForeground(Color.pink);
		end.setBorder(BorderFactory.createRaisedBevelBorder());

		text = new JTextArea(5,30);
		text.setBorder(BorderFactory.createRaisedBevelBorder());
		text.setLineWrap(true);

		// Combo box on top, text in the center, Speak below, and the start and end logs on the
		// sides.
		JPanel pane = new JPanel();
		pane.setBorder(BorderFactory.createEmptyBorder(30, 30, 10, 30));
		pane.setLayout(new BorderLayout());
		pane.add(voiceList, BorderLayout.NORTH);
		pane.add(text, BorderLayout.CENTER);
		pane.add(buttonSpeak, BorderLayout.SOUTH);
		pane.add(start, BorderLayout.WEST);
		pane.add(end, BorderLayout.EAST);
		getContentPane().add(pane, BorderLayout.CENTER);

		this.addWindowListener(new WindowAdapter() {
		// Closing the window ends the whole process through System.exit.
		public void windowClosing(WindowEvent e){
		System.exit(0);
		}
		});

		pack();
	}



	/** Wrap SynthesizerModeDesc so it can be shown nice in JComboBox */

	public class ModeItem {

		private SynthesizerModeDesc mode;

		public ModeItem(SynthesizerModeDesc mode) {
			this.mode = mode;
		}

		public SynthesizerModeDesc getSynthesizerModeDesc() {
			return mode;
		}

		public String toString() {
			return mode.getModeName();
		}

	}



	/** Implement Listeners */

	public class TtsSpeakableListener implements SpeakableListener {
		public void markerReached(SpeakableEvent speakableevent) {
		}
		public void speakableCancelled(SpeakableEvent speakableevent) {
			System.out.println("<< speakableCancelled >> Source = " +speakableevent.getSource());
		}
		public void speakableEnded(SpeakableEvent speakableevent) {
			// Closing here ends the file that SpeakText opened, once the last text spoken into it
			// ends. The text is told by identity, as each Speak passes its own String.
			end.append("\nspeak END");
			System.out.println("<< speakableEnded >> Source = " +speakableevent.getSource());
			synchronized (mStreamListener) {
				// A text ending while a newer one owns the file leaves the file open for that
				// newer text.
				if (speakableevent.getSource() != mStreamText)
					return;
				mStreamText = null;
				try {
					// close turns an IOException into an AudioException, printed here; mStreamText
					// is already null, so the next Speak creates a fresh file.
					mStreamListener.close();
				}
				catch (AudioException ex) {
					ex.printStackTrace();
				}
			}
		}
		public void speakablePaused(SpeakableEvent speakableevent) {
			System.out.println("<< speakablePaused >> Source = " +speakableevent.getSource());
		}
		public void speakableResumed(SpeakableEvent speakableevent) {
			System.out.println("<< speakableResumed >> Source = " +speakableevent.getSource());
		}
		public void speakableStarted(SpeakableEvent speakableevent) {
			start.append("\nspeak START");
			System.out.println("<< speakableStarted >> Source = " +speakableevent.getSource());
		}
		public void topOfQueue(SpeakableEvent speakableevent) {
			System.out.println("<< topOfQueue >> Source = " +speakableevent.getSource());
		}
		public void wordStarted(SpeakableEvent speakableevent) {
		}
	}



	public class TtsSynthesizerListener implements SynthesizerListener {
		public void engineAllocated(EngineEvent engineevent) {
			System.out.println("<< engineAllocated >>");
		}
		public void engineAllocatingResources(EngineEvent engineevent) {
			System.out.println("<< engineAllocatingResources >>");
		}
		public void engineDeallocated(EngineEvent engineevent) {
			System.out.println("<< engineDeallocated >>");
		}
		public void engineDeallocatingResources(EngineEvent engineevent) {
			System.out.println("<< engineDeallocatingResources >>");
		}
		public void engineError(EngineErrorEvent engineerrorevent) {
			System.out.println("<< engineError >>");
			// Prints the engine's own error trace to standard output, next to the other event
			// logs.
			engineerrorevent.getEngineError ().printStackTrace (System.out);
		}

		public void enginePaused(EngineEvent engineevent) {
			System.out.println("<< enginePaused >>");
		}
		public void engineResumed(EngineEvent engineevent) {
			System.out.println("<< engineResumed >>");
		}
		public void queueEmptied(SynthesizerEvent synthesizerevent) {
			System.out.println("<< queueEmptied >>");
		}
		public void queueUpdated(SynthesizerEvent synthesizerevent) {
			System.out.println("<< queueUpdated >>");
		}
	 }
}
