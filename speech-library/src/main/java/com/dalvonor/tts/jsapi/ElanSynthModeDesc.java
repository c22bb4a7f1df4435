package com.dalvonor.tts.jsapi;

import com.dalvonor.tts.internal.jpsola.JTtsEModeInfo;
import com.dalvonor.tts.internal.jpsola.iAbstractTTS;

import java.util.Locale;

import javax.sound.sampled.AudioFormat;
import javax.speech.Engine;
import javax.speech.EngineCreate;
import javax.speech.EngineException;
import javax.speech.synthesis.SynthesizerModeDesc;

/**
 *	A subclass of the SynthesizerModeDesc class and holds additional audio format specific information
 *	It's also used to create a specific ELAN's TTS Engine.
 */

public class ElanSynthModeDesc extends SynthesizerModeDesc implements EngineCreate {
    
    protected iAbstractTTS loc_tts_Engine;
    protected long gModeID;
    protected String cmd ;		// Command Line to launch the synth with this specific voice
    protected int LanguageID;
    protected short wGender;
    protected int SamplesPerSec;
    protected int BaseSpeed;
    protected int BasePitch;
    protected int FormatTag;
    protected int defRate;
    protected int defPitch;
    protected SynthesizerImpl loc_synthesizerimpl;

    public  ElanSynthModeDesc() {
    }

/**
 * Builds the mode description from the ELAN's specific mode info.
 * @param pModeInfo the ELAN's specific mode info
 */
    public ElanSynthModeDesc(JTtsEModeInfo pModeInfo, iAbstractTTS aTts_Engine) {
        // SamplesPerSec and FormatTag must be set before the voice is added below, because
        // getAudioFormat reads them.
        loc_tts_Engine = aTts_Engine;
        cmd = pModeInfo.cmd;
        LanguageID = pModeInfo.LanguageID;
        wGender = (short)pModeInfo.wGender;
        SamplesPerSec = pModeInfo.SamplesPerSec;
        BaseSpeed = pModeInfo.BaseSpeed;
        BasePitch = pModeInfo.BasePitch;
        FormatTag = pModeInfo.FormatTag;
        setModeName(pModeInfo.szModeName);
        setEngineName(pModeInfo.szProductName);
        setRunning(Boolean.valueOf(false)); // by default the mode is not running
        // An unknown language id still yields a locale, xx_XX, and a warning on stderr.
        setLocale(LCID2Locale(pModeInfo.LanguageID));
        
        // A single voice is added for this mode, with the mode's audio format
        addVoice( new ElanVoice( pModeInfo.szModeName, wGender, pModeInfo.wAge, pModeInfo.szStyle, this.getAudioFormat() ));
    }

    /**
     * Replaces the launch command taken from the mode info.
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public Engine createEngine()
        throws IllegalArgumentException, EngineException, SecurityException {

        // Every call builds a new synthesizer on the same engine; the field keeps only the latest
        // one.
        loc_synthesizerimpl = new SynthesizerImpl(this, loc_tts_Engine);

        return loc_synthesizerimpl;
    }

    public String toString() {
        return getModeName();
    }

/**
 *
 * This is used to find the Locale corresponding to this Tts Synth.
 * It's important to differentiate EnglishUK from EnglishUS
 *
 * @param LCID the language id that is to be converted in Java Locale
 * @return a Locale corresponding to this LanguageID, or xx_XX if the id is unknown
 */
    static public Locale LCID2Locale(int LCID) {
        // Never null on return: every branch, including default, assigns a locale.
        Locale LogicLocale = null;

        switch(LCID) {
            // language, country
            case 1031:
                LogicLocale = new Locale(Locale.GERMAN.getLanguage(),Locale.GERMANY.getCountry()); break;
            case 1033:
                LogicLocale = new Locale(Locale.ENGLISH.getLanguage(),Locale.US.getCountry()); break;
            // 2057 and 1033 share the language and differ only by country, which keeps UK and US
            // voices apart.
            case 2057:
                LogicLocale = new Locale(Locale.ENGLISH.getLanguage(),Locale.UK.getCountry()); break;
            case 8202:
                LogicLocale = new Locale("es","VE"); break; // spanish, venezuela
            case 1034:
                LogicLocale = new Locale("es","ES"); break; // spain
            case 1036:
                LogicLocale = new Locale(Locale.FRENCH.getLanguage(),Locale.FRANCE.getCountry()); break;
            case 1040:
                LogicLocale = new Locale(Locale.ITALIAN.getLanguage(),Locale.ITALY.getCountry()); break;
            case 1043:
                LogicLocale = new Locale("nl","NL"); break; // holland
            case 1045:
                LogicLocale = new Locale("pl","PL"); break; // polish
            case 1046:
                LogicLocale = new Locale("pt","BR"); break; // brasil
            case 1049:
                LogicLocale = new Locale("ru","RU"); break; // russia
            case 5121:
                LogicLocale = new Locale("ar","SA"); break; // arabic, saudi arabia
            default:
                // drop a warning
                LogicLocale = new Locale("xx","XX"); // unknown
                System.err.println("API UPDATE REQUIRED: " + LCID +" language locale undefined!!!" );
        }

        return LogicLocale;
    }

/**
 * It converts the internal ELAN's WAVEFORMAT information into a JAVA Audio System AudioFormat
 * @return the Java AudioFormat corresponding to the ELAN's TTS mode parameters
 */
    public AudioFormat getAudioFormat() {
        AudioFormat.Encoding lEncoding = getEncoding();
        AudioFormat lAudioFormat = null;

        if ( lEncoding == AudioFormat.Encoding.PCM_SIGNED ||
             lEncoding == AudioFormat.Encoding.PCM_UNSIGNED) {
            // Signed or unsigned PCM is 16-bit mono little-endian. The frame is 2 bytes at the
            // sample rate, e.g. 22050 Hz gives 44100 bytes per second.
            lAudioFormat = new AudioFormat(  this.SamplesPerSec,
                16,
                1,
                lEncoding == AudioFormat.Encoding.PCM_SIGNED,
                /*little endian*/false
            );
        } else {
            // A-law and mu-law modes are described as 8-bit mono, one byte a frame at the sample
            // rate.
            lAudioFormat = new AudioFormat(  lEncoding, this.SamplesPerSec,
                8, 1, 1, this.SamplesPerSec, /*little endian*/false);
        }

        return lAudioFormat;
    }

/**
 *
 * @return the Java AudioFormat.Encoding matching the format tag (PCM_SIGNED if unknown)
 */
    protected AudioFormat.Encoding getEncoding() {
        // Unknown format tags fall back to signed PCM, the same as tag 1.
        switch(this.FormatTag) {
            case 6: // A-law
                return AudioFormat.Encoding.ALAW;
            case 7: // mu-law
                return AudioFormat.Encoding.ULAW;
            case 1: // PCM
                return AudioFormat.Encoding.PCM_SIGNED;
            default :
                return AudioFormat.Encoding.PCM_SIGNED;
        }
    }
 
}
