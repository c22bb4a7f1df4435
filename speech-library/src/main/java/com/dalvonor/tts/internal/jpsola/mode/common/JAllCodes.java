package com.dalvonor.tts.internal.jpsola.mode.common;

/**
 * JAllCodes contains the constants used by the WPSOLA command classes.
 */
public class JAllCodes
{

    /**
     * Error codes. These are returned by IO engines after a query.
     */
    public static final int WPSOLA_ERROR = 0; /* error on operation */
    /**
     * WPSOLA_ERROR and WPSOLA_CLOSED are both 0, and WPSOLA_OK and WPSOLA_INITIALISING are both 1.
     * A returned int cannot be told apart by value alone; the caller must know whether it asked
     * for a result or a status.
     */
    public static final int WPSOLA_OK = 1; /* operation performed successfully */
    public static final int WPSOLA_NOTASK = -3;
    public static final int WPSOLA_IO_ERROR = -4;
    public static final int WPSOLA_CLOSED = 0; /* Visuvox is not running */
    public static final int WPSOLA_INITIALISING = 1; /* Visuvox is getting command line argument */
    /**
     * The status values 2, 4 and 8 are each a single distinct bit.
     */
    public static final int WPSOLA_READY = 2; /* Visuvox is ready to be used */
    public static final int WPSOLA_PROCESSING = 4; /* Visuvox is getting data to speak */
    public static final int WPSOLA_AUDIO = 8; /* Visuvox is sending audio stream */

    public static final int IAD_OK = 1;
    /**
     * IA driver has successfully started and then a WPSOLA module was registered. At this point, the WPSOLA server connected
     * to the driver can get setup flags.
     */
    public static final int IAD_STARTED = 2; // driver has been started linked to an
    // opened WPSOLA module
    /**
     * WPSOLA module is registered as the target to which synthesized speech will be sent
     */
    public static final int IAD_CLAIMED = 4;

    // constants regarding visuvox

    // functions

    public static final int WP_OPEN = 0;
    public static final int WP_CLOSE = 1;
    public static final int WP_SAYTEXT = 2;
    public static final int WP_GETSPEED = 4;
    public static final int WP_SETSPEED = 5;
    public static final int WP_GETPITCH = 6;
    public static final int WP_SETPITCH = 7;
    public static final int WP_GETVOLUME = 8;
    public static final int WP_SETVOLUME = 9;
    /**
     * WP_PAUSE and WP_RESUME are not sent by JStubTTS; pause and resume go out as WP_WAKEUP with a
     * status byte.
     */
    public static final int WP_PAUSE = 10;
    public static final int WP_RESUME = 11;
    public static final int WP_STOP = 12;
    public static final int WP_GETSTATUS = 18;
    public static final int WP_WAKEUP = 19;
    public static final int WP_REGISTER = 20;
    public static final int FN_SCUBE_GETNBMODE = 21; // renvoyer le nb de modes
    public static final int FN_SCUBE_GETMODEINFO = 22; // renvoyer le nom en fonction
    // du numéro
    public static final int WM_COPYDATA = 0x004A;
    public static final int WM_USER = 0x0400;
    public static final int WM_NSATTRIBCHANGED = (WM_USER + 106);
    public static final int WM_IADD_FREESPACE = (WM_USER + 115);
    public static final int WM_IADD_BOOKMARK = (WM_USER + 116);
    public static final int WM_IAD_GET_STATUS = (WM_USER + 117);
    public static final int WM_IADD_FREE_STATUS = (WM_USER + 119);
    public static final int WM_SENDIFCAN = (WM_USER + 130);
    public static final int WM_START_TXT_BUFF = (WM_USER + 131);
    public static final int WM_EOF_TXT_BUFF = (WM_USER + 132);
    public static final int WM_FN_ACK = (WM_USER + 135);

    public static final int SYC_HNM_QUANT_TAB = 81;
    public static final int SYC_HNM_SIG = 82;
    public static final int SYC_SIL = 43;
    public static final int SYC_HNM_CTRL = 83;
    public static final int SYC_HNM_SIL = 84;
    /*******************************************************************************
     * Leading codes of chunk data sets
     ******************************************************************************/
    public static final int CDS_IAD_DATASET = 1;
    public static final int CDS_IAD_PHON = 2;
    public static final int CDS_IAD_BOOKMARK = 3;
    public static final int CDS_IAD_PHON_EXT = 4;
    public static final int CDS_IAD_PHO_PROSO = 5;
    public static final int CDS_IAD_SYC_ITEM = 6;

}
