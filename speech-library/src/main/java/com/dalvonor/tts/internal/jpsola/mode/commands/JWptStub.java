/*
 * Holds a frame reference with empty methods; addData always returns 0.
 */
package com.dalvonor.tts.internal.jpsola.mode.commands;

public class JWptStub
{

    protected JWCmdTrm Trame;

    public void clear()
    {
        ;
    }

    public void getWPTrm()
    {
        ;
    }

    private int addData()
    {
        return 0;
    }

}
