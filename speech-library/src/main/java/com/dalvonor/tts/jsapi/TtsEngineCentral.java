package com.dalvonor.tts.jsapi;

import com.dalvonor.internal.utils.ElanDebug;
import com.dalvonor.tts.internal.jpsola.JSockMode;
import com.dalvonor.tts.internal.jpsola.JTtsEModeInfo;
import com.dalvonor.tts.internal.jpsola.iAbstractTTS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.speech.EngineCentral;
import javax.speech.EngineList;
import javax.speech.EngineModeDesc;
import javax.speech.synthesis.SynthesizerModeDesc;

/*******************************************************************************
 * 
 * 
 * The TTSEngineCentral is JSAPI implementation of DalvoNor that extends
 * javax.speech.EngineCentral and is the starting point for applications that
 * want to generate synthesized audio using DalvoNor.
 * 
 * This will return a list of synth engine modes specifying feature such as
 * dialogue that will match the caller's needs. Then one of these mode are used
 * by the caller to create the actual synthesizer via the
 * Central.createSynthesizer.
 * 
 * 
 * 
 */

public class TtsEngineCentral implements EngineCentral {

	/**
	 * Default tts engine name
	 */
	public static final String TTS_ENGINE_NAME = "Elan Speech"; 
	
	/**
	 * user properties folder
	 */
	public static final String USER_PROPERTIES_FOLDER = System.getProperty("user.home")+java.io.File.separator;
	
	/**
	 * Java properties folder
	 */
	public static final String JAVA_PROPERTIES_FOLDER = System.getProperty("java.home")+java.io.File.separator+"lib"+java.io.File.separator;
	
	/**
	 * properties file name
	 */
	public static final String PROPERTIES_FILE = "elanjsapi.properties";
	
	/**
	 * server ip
	 */
	private static final String SERVER_IP_KEY = "serverIP";

	/**
	 * server port
	 */
	private static final String SERVER_PORT_KEY = "serverPort";
	
	/**
	 * Default SERVER Logical name
	 */
	private static final String DEFAULT_SERVER_IP = "127.0.0.1"; 
	
	/**
	 * default server port
	 */
	private static final int DEFAULT_SERVER_PORT = 6666;
	
	/**
	 * ip address of the server
	 */
	private String serverIP = DEFAULT_SERVER_IP;
	
	/**
	 * port of the server
	 */
	private int serverPort = DEFAULT_SERVER_PORT;
	
	/**
	 * iAbstractTTS implementation of choice
	 */
	protected iAbstractTTS TTS_Engine;

	/**
	 * Member to hold all the modes the JPSOLA tts engine can handle.
	 */
	protected JTtsEModeInfo[] modes;
	
	/**
	 * Lookup order is the user home file, then the Java lib file. Only when neither loads is a
	 * default written, to the Java lib folder first and the user home second. A file that exists
	 * but fails to load may be overwritten with defaults.
	 */
	private void loadProperties() {
		    File UserPropertiesFile = new File(USER_PROPERTIES_FOLDER+PROPERTIES_FILE);
		    File JavaPropertiesFile = new File(JAVA_PROPERTIES_FOLDER+PROPERTIES_FILE);
		    
			if (loadPropertiesFile(UserPropertiesFile)) {
				ElanDebug.println("Elan JSapi properties loaded from "+UserPropertiesFile.getPath());
			} else if (loadPropertiesFile(JavaPropertiesFile)) {
				ElanDebug.println("Elan JSapi properties loaded from "+JavaPropertiesFile.getPath());
			} else if (createDefaultPropertiesFile(JavaPropertiesFile)) {
				ElanDebug.println("Default Elan JSapi properties created and stored in "+JavaPropertiesFile.getPath());
			} else if (createDefaultPropertiesFile(UserPropertiesFile)) {
				ElanDebug.println("Default Elan JSapi properties created and stored in "+UserPropertiesFile.getPath());
			} else {
			    ElanDebug.println("Unable to load or create default Elan JSapi properties.");
			}

	}
	
	  /**
	   * Returns true only when the file opens and serverPort parses as an integer. A missing file,
	   * a missing port key or a bad number returns false. The IP is assigned before the port is
	   * parsed, so a file with a bad port still leaves its IP in place.
	   */
	  private boolean loadPropertiesFile(File propFile) {
		    Properties prop = new Properties();
			// The file is closed whether it loads or not.
			try (FileInputStream InPropertiesFile = new FileInputStream(propFile)) {
				prop.load(InPropertiesFile);
				this.serverIP = (String)prop.get(SERVER_IP_KEY);
				// For example, serverPort=6666 gives 6666. A value like "abc" or a missing key
				// throws, and the whole load reports false.
				this.serverPort = Integer.parseInt((String)prop.get(SERVER_PORT_KEY));
				return true;
			} catch (Exception ex) {
				return false;
			}
	  }

	  private boolean createDefaultPropertiesFile(File propFile) {
		  
		    Properties prop = new Properties();
			FileOutputStream OutPropertiesFile;
			
			try {
				OutPropertiesFile = new FileOutputStream(propFile);

				prop.put(SERVER_IP_KEY, DEFAULT_SERVER_IP);
				prop.put(SERVER_PORT_KEY, Integer.toString(DEFAULT_SERVER_PORT));
				prop.save(OutPropertiesFile,"Java Speech API Properties File");
								
				OutPropertiesFile.close();
				return true;
			} catch (Exception ex) {
				return false;
			}

	  }


	/**
	 * The constructor loads the properties into the member data and creates
	 * the socket connection to the speech synthesis engine.
	 */
	public TtsEngineCentral() {

		// Any failure here is only printed. TTS_Engine then stays null, and the first
		// createEngineList call throws NullPointerException.
		try {
		    //Load properties from file into member data
			loadProperties();

			TTS_Engine = new JSockMode(this.serverIP, this.serverPort);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String trace = System.getProperty("trace");
		if (trace != null) {
			// Joins the tokens of the "trace" system property; the result is not used.
			StringTokenizer tokenizer = new StringTokenizer(trace);
			StringBuffer buf = new StringBuffer();
			String delim = "";
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				buf.append(delim);
				buf.append(token);
				delim = " ";
			}

		} // End if (trace != null)
	} // End of constructor

	/**
	 * createEngineList only handles a required SynthesizerModeDesc; for any
	 * other requirement, or when no mode of the engine matches, null is
	 * returned.
	 * 
	 */
	public EngineList createEngineList(EngineModeDesc require)
			throws SecurityException {
		/* Returning a null EngineList means there are no matches */

		if (require == null || !(require instanceof SynthesizerModeDesc))
			return null;

		/* The EngineList is of the form Enumeration. */
		EngineList enginelist = new EngineList();

		/*
		 * The wpsolaGetAllModeInfo method will populate the modes array with
		 * information relative to each mode.
		 */
		int nbModes = TTS_Engine.wpsolaGetNbMode();

		// A zero or negative mode count skips the loop; the list stays empty and null is returned.
		if (nbModes > 0) {
			// modes is rebuilt on every call, sized by the count, and filled in place by the
			// engine.
			modes = new JTtsEModeInfo[nbModes];
			TTS_Engine.wpsolaGetAllModeInfo(modes, nbModes);
			int i = 0;

			// The index runs from 1 to nbModes, so modes[i - 1] covers the whole array; 3 modes
			// read entries 0, 1 and 2.
			for (i = 1; i <= nbModes; i++) {
				ElanSynthModeDesc modeDesc = new ElanSynthModeDesc(modes[i - 1],
						TTS_Engine);
				if (modeDesc.match(require))
					enginelist.addElement(modeDesc);
			} /*
				 * Add the mode of the synthsizer (the voice) to the list of
				 * capables EngineModeDesc
				 */
		} /*
			 * If no mode matches the EngineModeDesc passed in parameter to
			 * createEngineList then null is returned.
			 */
		if (enginelist.isEmpty())
			return null;

		return enginelist;
	}

	/**
	 * Returns the available space for the current TTSSynth instance on disk for
	 * writing. This function always returns 32000.
	 */
	public int getFreeSpace() {
		// Fixed value, independent of any disk state.
		return 32000;
	}
}
