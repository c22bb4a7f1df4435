package com.dalvonor.tts.internal.jpsola.mode.commands;

import java.io.UnsupportedEncodingException;

public class JWopenParam
{
    public int dwsize;
    public byte[] cmd;
    public int filledsize;
    public byte[] fill;
    public int dwLanguageID;
    public short wGender;
    public short wPadding;

    public JWopenParam(String pcmd, int language, short gender)
    {
        dwsize = 268;
        try
        {
            cmd = pcmd.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            System.err.println("Error in sending");
            System.exit(1);
        }
        filledsize = cmd.length;
        // Sized by the command's UTF-8 byte count: "speak" leaves 251 fill bytes. At 256 bytes fill
        // is empty and fill[0] throws; more than 256 makes the size negative.
        fill = new byte[256 - filledsize];
        fill[0] = 0;
        dwLanguageID = language;
        wGender = gender;
        wPadding = 0;
    }

}
