package com.dalvonor.tts.internal.jpsola.mode.notifications;

public class JCdsIadPhon {
	
	public static final int MAXCHAR_PHONEME = 2;
	public static final int MAX_IPA_PAR_PHO = 2;
	/**
	 * the tts phone structure CDS_IAD_PHON
	 * 
	 * @see JAsynchSNP
	 */

	//A ASCII code associated to the phoneme (location in its alphabet)
	char[]  phon; 

	//duration of the phoneme
	short duree; 
	
	//IPA number of the phoneme
	 short[]  ipapho;
	 
	 //Unicode code of the phoneme
	 char phon_suivant[];
	 
	 //Partial support of the Unicode "alphabet" reduced to a short
	 short phon_partiel;
	 
	 /**
	  * Each array gets MAXCHAR_PHONEME (2) entries. duree starts at 0 by default and phon_partiel
	  * is set to 0.
	  */
	 public JCdsIadPhon()
	 {
	 	 phon=new char[MAXCHAR_PHONEME];
	 	 ipapho=new short[MAXCHAR_PHONEME];
	 	 phon_suivant=new char[MAXCHAR_PHONEME];
	 	 phon_partiel=0;
	 }
}
