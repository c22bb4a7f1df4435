/*
 * Models one command frame for the server as public fields that callers fill directly. Each
 * become...Query method first calls clear, then sets the function code and, for setters and
 * wake-up, the argument in i1. JStubTTS calls one of these on its current frame and then sends it.
 */
package com.dalvonor.tts.internal.jpsola.mode.commands;

import com.dalvonor.tts.internal.jpsola.mode.common.JAllCodes;

/**
 * Command frame sent to the WPSOLA server.
 */
public class JWCmdTrm
{
    public int dwTrmSize;
    public int dwDataOffset;
    public int iFnCode;
    public int dwHsyn;
    public int dwp1;
    public int u_cl;
    public int i1;
    public int i2;
    public int h1;
    public int h2;
    public int DataSize[] = new int[4];
    public byte Data1[][];

    public JWCmdTrm()
    {
        clear();

    }

    /**
     * Resets only dwHsyn, the header size and the four data sizes; iFnCode, i1 and the other
     * fields keep their previous values.
     */
    protected void clear()
    {

        dwHsyn = 0;
        // 60 is the base frame size; wpsolaSayText adds the text byte count on top of it.
        dwTrmSize = 60;
        DataSize[0] = 0;
        DataSize[1] = 0;
        DataSize[2] = 0;
        DataSize[3] = 0;

    }

    /**
     * Ignores both arguments and leaves the function code unchanged.
     */
    public int becomeOpenQuery(JWopenParam theOpenParam, int iPrevLangID)
    {
        clear();
        return JAllCodes.WPSOLA_OK;
    }

    public int becomeStopQuery()
    {
        clear();
        iFnCode = JAllCodes.WP_STOP;
        return JAllCodes.WPSOLA_OK;
    }

    public int becomeWakeUpQuery()
    {
        return becomeWakeUpQuery(0);
    }

    public int becomeWakeUpQuery(int curStatus)
    {
        clear();
        iFnCode = JAllCodes.WP_WAKEUP;
        // Puts the status in the top byte: pause status 1 gives 0x01000000, and resume status 7
        // gives 0x07000000.
        i1 = curStatus << 24;
        return JAllCodes.WPSOLA_OK;
    }

    public int becomeGetStatusQuery()
    {
        clear();
        iFnCode = JAllCodes.WP_GETSTATUS;
        return JAllCodes.WPSOLA_OK;
    }

    public int becomeGetSpeedQuery()
    {
        clear();
        iFnCode = JAllCodes.WP_GETSPEED;
        return JAllCodes.WPSOLA_OK;
    }

    public int becomeSetSpeedQuery(int requiredSpeed)
    {
        clear();
        iFnCode = JAllCodes.WP_SETSPEED;
        i1 = requiredSpeed;
        return JAllCodes.WPSOLA_OK;
    }

    public int becomeGetPitchQuery()
    {
        clear();
        iFnCode = JAllCodes.WP_GETPITCH;
        return JAllCodes.WPSOLA_OK;
    }

    public int becomeSetPitchQuery(int requiredPitch)
    {
        clear();
        iFnCode = JAllCodes.WP_SETPITCH;
        i1 = requiredPitch;
        return JAllCodes.WPSOLA_OK;
    }

    public int becomeGetVolumeQuery()
    {
        clear();
        iFnCode = JAllCodes.WP_GETVOLUME;
        return JAllCodes.WPSOLA_OK;
    }

    public int becomeSetVolumeQuery(int requiredVolume)
    {
        clear();
        iFnCode = JAllCodes.WP_SETVOLUME;
        i1 = requiredVolume;
        return JAllCodes.WPSOLA_OK;
    }

}
