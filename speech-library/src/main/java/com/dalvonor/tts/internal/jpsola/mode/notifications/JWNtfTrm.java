/*
 * Holds one received notification frame: handlers switch on msg, then on dwData for copy-data
 * frames, reading cbData bytes from data.
 */
package com.dalvonor.tts.internal.jpsola.mode.notifications;

public class JWNtfTrm {
    public int dwsize;
    public int msg;
    public int wParam;
    public int lParam;
    public int dwDatagramTag;

    public int dwDatagramReplyTo;
    public int dwFlags;
    public int dwData;
    public int cbData;
    public byte[] data;
}
