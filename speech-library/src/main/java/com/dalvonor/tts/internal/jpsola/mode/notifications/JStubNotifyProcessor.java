package com.dalvonor.tts.internal.jpsola.mode.notifications;

import com.dalvonor.audio.JAudioIOSpy;
import com.dalvonor.internal.io.JStreamIOSpy;
import com.dalvonor.internal.utils.ElanDebug;
import com.dalvonor.tts.internal.jpsola.iWPsolaAudioDest;
import com.dalvonor.tts.internal.jpsola.iWPsolaEventDest;
import com.dalvonor.tts.internal.jpsola.mode.commands.JAbstractTTS;

import java.io.IOException;

/**
 * Base for notification processors. Each TreatNotify call decodes one received frame. Subclasses
 * supply the transport through Receive and the two send methods.
 */
public abstract class JStubNotifyProcessor  extends JAbstractNotifyProcessor 
{
    protected  JWNtfTrm NtfTrm;
    protected JSycItem SycItem;

    /**
     * Set again by WM_EOF_TXT_BUFF, so event WM_START_TXT_BUFF comes before the first standard data
     * buffer of each text buffer.
     */
    protected boolean isFirstSignalBuffer = true;

    public JStubNotifyProcessor(iWPsolaEventDest aEventDest, iWPsolaAudioDest aAudioDest, JAbstractTTS aCommandChannel) {

        super(aEventDest, aAudioDest, aCommandChannel);

        ElanDebug.println("\tJStubNotifyProcessor::JStubNotifyProcessor(iAudioDest a_AudioDest)");
    }

    protected abstract int send(byte[] aBuffer, int aSize) throws IOException;

    protected abstract int send(int aMessage) throws IOException;

    /**
     * Returns WPSOLA_OK when the message was handled, and WPSOLA_ERROR when receiving or replying
     * fails or the message is unknown.
     */
    protected int TreatNotify() {
        ElanDebug.println("\tJStubNotifyProcessor::TreatNotify()");

        try {
            // A receive failure is passed to the event destination as event WPSOLA_IO_ERROR with the
            // exception.
            if (Receive()==WPSOLA_CLOSED) return WPSOLA_ERROR;
        } catch (Exception ex) {
            System.err.println("I/O error when receiving data : " + ex.getMessage());
            mEventDest.OnEvent(WPSOLA_IO_ERROR,ex);
            return WPSOLA_ERROR;
        }

        ElanDebug.println("\tNotifyThread recv:" + NtfTrm.msg);

        switch(NtfTrm.msg) {
            case WM_COPYDATA:
            {
                ElanDebug.println("\tMessage Data Received(74)");
                return TreatCopyData();
            }

            case WM_IADD_FREESPACE:
                ElanDebug.println("\tMessage WM_IADD_FREESPACE Received");
                break;
            case WM_IAD_GET_STATUS:
                ElanDebug.println("\tMessage WM_IAD_GET_STATUS Received");
                break;

            // Re-arms the first-buffer flag so the next standard data buffer raises event
            // WM_START_TXT_BUFF again.
            case WM_EOF_TXT_BUFF: // end of text buffer
            {
                JStreamIOSpy.save();
                JAudioIOSpy.save();
                isFirstSignalBuffer=true;
            }
            // falls through: the message is also forwarded as an event
            case WM_NSATTRIBCHANGED:
            case WM_IADD_BOOKMARK:
            {
                ElanDebug.println("\tMessage WM_EOF_TXT_BUFF|WM_NSATTRIBCHANGED|WM_IADD_BOOKMARK received");
                mEventDest.OnEvent(NtfTrm.msg,NtfTrm);
            }
            break;

            case WM_FN_ACK:
            {
                ElanDebug.println("\tMessage WM_FN_ACK Received");
                ackReceived();
            }
            break;

            case WM_IADD_FREE_STATUS:
                ElanDebug.println("\tMessage FreeStatus Received(1043)");

                try {
                    // Replies with the current free status value.
                    send(getFreeStatus());
                } catch (IOException ex) {
                    System.err.println("\tI/O error when sending FreeSpace : " + ex.getMessage());
                    return WPSOLA_ERROR;
                }
                break;
                
            case WM_SENDIFCAN:
            {
                ElanDebug.println("\tMessage WM_SENDIFCAN Received");

                // The reply with status 0 is sent only when dwFlags is 0.
                if (NtfTrm.dwFlags==0) {
                    try {
                        send(0);
                    } catch (IOException ex) {
                        System.err.println("\tI/O error when sending SendifCan : " + ex.getMessage());
                        return WPSOLA_ERROR;
                    }
                }
            }
            break;

            default:
            {
                ElanDebug.println("/\n/\n/\n/\n/\n" + NtfTrm.msg + "/\n/\n/\n/\n/\n");
                // Unknown messages return WPSOLA_ERROR even though the frame was consumed.
                return WPSOLA_ERROR;
            }
        }

        return WPSOLA_OK;
    }

    /**
     * Dispatches on dwData. Log-only and unknown kinds still return WPSOLA_OK; only a failed reply
     * returns WPSOLA_ERROR.
     */
    private int TreatCopyData()
    {
        try {
            switch(NtfTrm.dwData) {
                case CDS_IAD_DATASET: // Standard Data
                	ElanDebug.println("    !!! STD DATA !!!");
                    if (isFirstSignalBuffer) {
                        mEventDest.OnEvent(WM_START_TXT_BUFF, NtfTrm);
                        isFirstSignalBuffer=false;
                    }
                    // The flag was cleared just above, so signalReceived does not raise
                    // WM_START_TXT_BUFF a second time for this buffer.
                    signalReceived(NtfTrm.data, 0, NtfTrm.cbData);
                    // As with WM_SENDIFCAN, the reply 0 is sent only when dwFlags is 0.
                    if (NtfTrm.dwFlags==0)
                    {
                        send(0);
                    }
                break;
                
                case CDS_IAD_PHON:
                	ElanDebug.println("    !!! IAD PHON !!!");
                break;
                
                case CDS_IAD_BOOKMARK:
                	ElanDebug.println("    !!! IAD BOOKMARK !!!");
                    // Forwarded with the dwData value, CDS_IAD_BOOKMARK, as the event id.
                    mEventDest.OnEvent(NtfTrm.dwData,NtfTrm);
                break;
                
                case CDS_IAD_PHON_EXT:
                	ElanDebug.println("    !!! IAD PHON EXT !!!");
                break;
                case CDS_IAD_PHO_PROSO:
                	ElanDebug.println("    !!! IAD PHO PROSO!!!");
                break;
                case CDS_IAD_SYC_ITEM:
                    ElanDebug.println("    !!! SYC ITEM !!!");
                    TreatSycItem();
                break;
                default :
                {
                	ElanDebug.println("\n\n\nUnknown DATA received : " + NtfTrm.dwData + "\n\n\n");
                }
            }

            return WPSOLA_OK;
        } catch (IOException ex) {
            System.err.println("    Error when receiveing AudioData : " + ex.getMessage());
            return WPSOLA_ERROR;
        }
    }

    private void TreatSycItem()
    {
        switch(SycItem.cls) {

            case SYC_HNM_QUANT_TAB:
            {
                int status = 1;

                JStreamIOSpy.save();

                if (status <= 0) {
                    ElanDebug.println("Erreur d'initialisation du synthé HNM");
                }

                break;
            }

            default : {
            	ElanDebug.println("\n\n\nUnknown SYC_ITEM received : " + SycItem.cls + "\n\n\n");
            break;
        }
        }
    }

    /**
     * Raises WM_START_TXT_BUFF once per text buffer, then hands the bytes to the audio destination
     * with offset and size unchanged.
     */
    protected void signalReceived(byte[] data, int offset, int size) {
        
        if (isFirstSignalBuffer) {
            mEventDest.OnEvent(WM_START_TXT_BUFF, NtfTrm);
            isFirstSignalBuffer=false;
        } 
        mAudioDest.OnSignal(data, offset, size);
    }

}
