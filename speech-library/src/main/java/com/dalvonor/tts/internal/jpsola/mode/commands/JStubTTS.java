package com.dalvonor.tts.internal.jpsola.mode.commands;

import com.dalvonor.audio.JAudioIOSpy;
import com.dalvonor.internal.io.JStreamIOSpy;
import com.dalvonor.internal.utils.ElanDebug;
import com.dalvonor.tts.internal.jpsola.JAbstractMode;
import com.dalvonor.tts.internal.jpsola.mode.common.JAllCodes;

import java.io.UnsupportedEncodingException;
import java.util.SortedMap;

/**
 * Class JStubTTS is a general stub TTS. It builds the command frames sent to the TTS server.
 */
public abstract class JStubTTS extends JAbstractTTS
{

    /**
     * Replaced on every successful open; wpsolaSayText encodes text with whatever this holds.
     */
    protected String mCurrentEncoding = "ISO-8859-2";
    protected String mCurrentEncodingTag = "";
    protected JWCmdTrm WPTrm;
    protected JWptStub WptStub = new JWptStub();
    SortedMap ch;
    /**
     * Timeout handed to NotifyProcessor.waitForAck while opening.
     */
    protected final static long MAX_TIME_TO_GET_ACK = 3000L;

    public JStubTTS(JAbstractMode the_Parent)
    {
        super(the_Parent);
    }

    /**
     * Opens the connection to the server application for speech synthesis and selects the text encoding for the
     * language.
     * 
     * @param speaker_cmd
     *        command of the speaker to launch
     * @param language
     *        Code of the language (LCId)
     * @param gender
     *        gender of the speaker
     * @return the result of the open command, or JAllCodes.WPSOLA_ERROR on failure
     */

    public int wpsolaOpen(String speaker_cmd, int language, short gender)
    {
        int retvalue = JAllCodes.WPSOLA_ERROR;
        if (OPENED)
        {
            // If an open session cannot be closed, returns WPSOLA_ERROR and the session stays open.
            if (wpsolaClose() != JAllCodes.WPSOLA_OK) return retvalue;
        }
        ElanDebug.println("\tJSockTTS::wpsolaOpen()");
        WPTrm = new JWCmdTrm();
        // Returns WPSOLA_ERROR when the connection cannot be set up; no open frame is sent.
        if (!initConnection()) return JAllCodes.WPSOLA_ERROR;
        JStreamIOSpy.reset();
        JWopenParam openParam = new JWopenParam(speaker_cmd, language, gender);
        retvalue = sendOpen(openParam, 0);
        // Started only after the open frame is sent, then waited on for the acknowledgement.
        NotifyProcessor.init();
        if (!NotifyProcessor.waitForAck(MAX_TIME_TO_GET_ACK)) retvalue = JAllCodes.WPSOLA_ERROR;
        // Only a send result of WPSOLA_OK with its acknowledgement marks the session open;
        // otherwise the connection is closed again, and the encoding is left unchanged.
        OPENED = retvalue == JAllCodes.WPSOLA_OK;
        if (!OPENED) closeConnection();
        if (OPENED)
        {
            switch (language)
            {
                case 1045 : // Polish
                    mCurrentEncoding = "ISO-8859-2";
                    mCurrentEncodingTag = "";
                    break;
                case 1049 : // Russian
                    mCurrentEncoding = "Cp1251";
                    mCurrentEncodingTag = "";
                    break;
                case 5121 : // Arabic
                    mCurrentEncoding = "Cp1256";
                    // This tag is put in front of every text sent while this language is open.
                    mCurrentEncodingTag = "\\alpha{CP1256} ";
                    break;
                default :
                    mCurrentEncoding = "ISO-8859-1";
                    mCurrentEncodingTag = "";
            }
        }
        return retvalue;
    }

    public int wpsolaGetVolume()
    {
        if (!OPENED) return JAllCodes.WPSOLA_NOTASK;
        ElanDebug.println("\tJSockTTS::wpsolaGetVolume()");
        WPTrm.becomeGetVolumeQuery();
        return send();
    }

    /**
     * Closes the server application for speech synthesis.
     * 
     * @return JAllCodes.WPSOLA_OK on success, JAllCodes.WPSOLA_ERROR or the failed send result otherwise,
     *         JAllCodes.WPSOLA_NOTASK if not opened
     */
    public int wpsolaClose()
    {
        if (!OPENED) return JAllCodes.WPSOLA_NOTASK;
        ElanDebug.println("\tJSockTTS::wpsolaClose()");
        // The notify processor is closed before the close frame goes out.
        NotifyProcessor.close();
        int retValue;
        WPTrm = new JWCmdTrm();
        WPTrm.iFnCode = JAllCodes.WP_CLOSE;
        // On a failed close frame the connection is kept and OPENED stays true.
        if ((retValue = send(false, false)) != JAllCodes.WPSOLA_OK) return retValue;
        try
        {
            // One-second pause before the connection is closed; an interruption is only printed,
            // and closing goes on.
            Thread.sleep(1000);
        } catch (java.lang.InterruptedException e)
        {
            e.printStackTrace();
        }
        // OPENED stays true only when closeConnection reports failure.
        OPENED = !closeConnection();
        if (!OPENED) return JAllCodes.WPSOLA_OK;
        return JAllCodes.WPSOLA_ERROR;
    }

    /**
     * Gets the status of the server application for speech synthesis.
     * 
     * @return the result of the status query, or JAllCodes.WPSOLA_NOTASK if not opened
     */
    public int wpsolaGetStatus()
    {
        if (!OPENED) return JAllCodes.WPSOLA_NOTASK;
        ElanDebug.println("\tJSockTTS::wpsolaGetStatus()");
        WPTrm.becomeGetStatusQuery();
        return send();
    }

    public int wpsolaGetSpeed()
    {
        if (!OPENED) return JAllCodes.WPSOLA_NOTASK;
        ElanDebug.println("\tJSockTTS::wpsolaGetSpeed()");
        WPTrm.becomeGetSpeedQuery();
        return send();
    }

    /**
     * Pauses the speech output of the linked server application.
     * 
     * @return the result of the query, or JAllCodes.WPSOLA_NOTASK if not opened
     */
    public int wpsolaPause()
    {
        if (!OPENED) return JAllCodes.WPSOLA_NOTASK;
        ElanDebug.println("\tJSockTTS::wpsolaPause()");
        // Pause is sent as a WP_WAKEUP frame with status 1 in the top byte of i1, not as WP_PAUSE.
        mStatus = 1;
        WPTrm.becomeWakeUpQuery(mStatus);
        return send();
    }

    /**
     * Resumes the speech output of the linked server application.
     * 
     * @return the result of the query, or JAllCodes.WPSOLA_NOTASK if not opened
     */
    public int wpsolaResume()
    {
        if (!OPENED) return JAllCodes.WPSOLA_NOTASK;
        ElanDebug.println("\tJSockTTS::wpsolaResume()");
        // Resume is the same WP_WAKEUP frame with status 7.
        mStatus = 7;
        WPTrm.becomeWakeUpQuery(mStatus);
        return send();
    }

    public int wpsolaGetPitch()
    {
        if (!OPENED) return JAllCodes.WPSOLA_NOTASK;

        ElanDebug.println("\tJSockTTS::wpsolaGetPitch()");
        WPTrm = new JWCmdTrm();
        WPTrm.iFnCode = JAllCodes.WP_GETPITCH;
        return send();
    }

    /**
     * Sends a text to the linked server application for speech synthesis.
     * 
     * @param TextToSay
     *        text to be said
     * @return the result of the send, or JAllCodes.WPSOLA_NOTASK if not opened
     */
    public int wpsolaSayText(String TextToSay)
    {
        if (!OPENED) return JAllCodes.WPSOLA_NOTASK;
        ElanDebug.println("\tJSockTTS::wpsolaSayText(String TextToSay)");
        WPTrm = new JWCmdTrm();
        WPTrm.iFnCode = JAllCodes.WP_SAYTEXT;
        WPTrm.Data1 = new byte[1][];
        String bytesSended = "";
        String WithTag = mCurrentEncodingTag + TextToSay;
        try
        {
            WPTrm.Data1[0] = WithTag.getBytes(mCurrentEncoding);
            for (int i = 0; i < WPTrm.Data1[0].length; i++)
            {
                // Logs bytes as unsigned values, so byte -30 is shown as 226.
                if (WPTrm.Data1[0][i] < 0)
                {
                    bytesSended += (WPTrm.Data1[0][i] + 256) + " ";
                }
                else
                {
                    bytesSended += WPTrm.Data1[0][i] + " ";
                }
            }
            ElanDebug.println(WithTag);
            ElanDebug.println(bytesSended);
        } catch (UnsupportedEncodingException e)
        {
            ElanDebug.println("Encoding " + mCurrentEncoding + " Unsupported");
            e.printStackTrace();
            // This fallback uses the platform default charset and sends the text without the
            // encoding tag.
            WPTrm.Data1[0] = TextToSay.getBytes();
        }
        // Sizes count the bytes sent, encoding tag included, and one extra for the end of string;
        // for "abc", i1 is 4, DataSize[0] is 5 and dwTrmSize goes from 60 to 65.
        WPTrm.i1 = WPTrm.Data1[0].length + 1;
        WPTrm.dwTrmSize += WPTrm.i1 + 1; // le plus un, c'est pour le caractere de fin de chaine
        WPTrm.DataSize[0] = WPTrm.i1 + 1;
        JStreamIOSpy.reset();
        JAudioIOSpy.reset();

        // Saying text waits for the first and the last audio; close sends with neither wait.
        return send(true, true);
    }

    public int wpsolaSetPitch(int value)
    {
        if (!OPENED) return JAllCodes.WPSOLA_NOTASK;
        ElanDebug.println("\tJSockTTS::wpsolaSetPitch(int value)");
        WPTrm.becomeSetPitchQuery(value);
        // The send result is dropped; any opened session gets WPSOLA_OK.
        send();
        return JAllCodes.WPSOLA_OK;
    }

    public int wpsolaSetSpeed(int value)
    {
        if (!OPENED) return JAllCodes.WPSOLA_NOTASK;
        ElanDebug.println("\tJSockTTS::wpsolaSetSpeed(int value)");
        WPTrm.becomeSetSpeedQuery(value);
        send();
        return JAllCodes.WPSOLA_OK;
    }

    public int wpsolaSetVolume(int value)
    {
        if (!OPENED) return JAllCodes.WPSOLA_NOTASK;
        ElanDebug.println("\tJSockTTS::wpsolaSetVolume(int value)");
        WPTrm.becomeSetVolumeQuery(value);
        send();
        return JAllCodes.WPSOLA_OK;
    }

    /**
     * Stops the speech synthesis for the linked server application.
     * 
     * @return JAllCodes.WPSOLA_OK, or JAllCodes.WPSOLA_NOTASK if not opened
     */
    public int wpsolaStop()
    {
        if (!OPENED) return JAllCodes.WPSOLA_NOTASK;
        ElanDebug.println("\tJSockTTS::wpsolaStop()");
        // The parent's event destination is told before the stop frame is built and sent.
        Parent.getEventDest().OnEvent(JAllCodes.WP_STOP, null);
        WPTrm.becomeStopQuery();
        send();
        return JAllCodes.WPSOLA_OK;
    }

    public int wpsolaWakeUp()
    {
        if (!OPENED) return JAllCodes.WPSOLA_NOTASK;
        ElanDebug.println("\tJSockTTS::wpsolaWakeUp()");
        WPTrm.becomeWakeUpQuery();
        return send();
    }

    protected abstract int sendOpen(JWopenParam openParam, int iPrevLangID);

    protected abstract int send();

    protected abstract int send(boolean WaitForFirstAudio, boolean WaitForEndAudio);

}
