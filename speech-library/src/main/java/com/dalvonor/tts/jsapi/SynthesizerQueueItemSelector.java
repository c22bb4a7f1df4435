/*
 * Matches a queue item by its source: equals is true only for a SynthesizerQueueItem whose
 * getSource() equals the object given here. A null source throws NullPointerException when
 * compared with an item.
 */
package com.dalvonor.tts.jsapi;

import javax.speech.synthesis.SynthesizerQueueItem;

public class SynthesizerQueueItemSelector
{

    public SynthesizerQueueItemSelector(Object obj)
    {
        source = obj;
    }

    public boolean equals(Object obj)
    {
        if(obj instanceof SynthesizerQueueItem)
            return source.equals(((SynthesizerQueueItem)obj).getSource());
        else
            return false;
    }

    private Object source;

}
