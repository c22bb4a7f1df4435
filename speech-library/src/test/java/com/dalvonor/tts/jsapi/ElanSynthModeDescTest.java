/*
 * Fills a mode record by hand and checks how a mode description converts it: the test expects
 * language id 8202 to give the locale es-VE, format tag 7 to give mu-law with one byte per frame,
 * and the 8000 samples per second to become the frame rate.
 */
package com.dalvonor.tts.jsapi;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import javax.sound.sampled.AudioFormat;

import com.dalvonor.tts.internal.jpsola.JTtsEModeInfo;

import org.junit.Test;

/** A server's mode record as a mode description: its locale and its audio format. */
public class ElanSynthModeDescTest {

    @Test
    public void aSpanishMuLawModeHasItsLocaleAndFrameRate() {
        JTtsEModeInfo info = new JTtsEModeInfo(false);
        info.szModeName = "Spanish (Venezuela)";
        info.LanguageID = 8202;
        info.SamplesPerSec = 8000;
        info.FormatTag = 7;
        ElanSynthModeDesc mode = new ElanSynthModeDesc(info, null);
        assertEquals(new Locale("es", "VE"), mode.getLocale());
        AudioFormat format = mode.getAudioFormat();
        assertEquals(AudioFormat.Encoding.ULAW, format.getEncoding());
        assertEquals(1, format.getFrameSize());
        assertEquals(8000f, format.getFrameRate(), 0f);
    }
}
