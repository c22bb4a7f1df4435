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
     * Set again by message 1156, so event 1155 comes before the first standard data buffer of each
     * text buffer.
     */
    protected boolean isFirstSignalBuffer = true;

    public JStubNotifyProcessor(iWPsolaEventDest aEventDest, iWPsolaAudioDest aAudioDest, JAbstractTTS aCommandChannel) {

        super(aEventDest, aAudioDest, aCommandChannel);

        ElanDebug.println("\tJStubNotifyProcessor::JStubNotifyProcessor(iAudioDest a_AudioDest)");
    }

    protected abstract int send(byte[] aBuffer, int aSize) throws IOException;

    protected abstract int send(int aMessage) throws IOException;

    /**
     * Returns 1 when the message was handled, and 0 when receiving or replying fails or the
     * message is unknown.
     */
    protected int TreatNotify() {
        ElanDebug.println("\tJStubNotifyProcessor::TreatNotify()");

        try {
            // A receive failure is passed to the event destination as event -4 with the exception.
            if (Receive()==0) return 0;
        } catch (Exception ex) {
            System.err.println("I/O error when receiving data : " + ex.getMessage());
            mEventDest.OnEvent(-4,ex);
            return 0;
        }

        ElanDebug.println("\tNotifyThread recv:" + NtfTrm.msg);

        switch(NtfTrm.msg) {
            case 74: // WM_COPYDATA
            {
                ElanDebug.println("\tMessage Data Received(74)");
                return TreatCopyData();
            }

            case 1139: // WM_IADD_FREESPACE
                ElanDebug.println("\tMessage WM_IADD_FREESPACE Received");
                break;
            case 1141: // WM_IAD_GET_STATUS
                ElanDebug.println("\tMessage WM_IAD_GET_STATUS Received");
                break;

            // Re-arms the first-buffer flag so the next standard data buffer raises event 1155
            // again.
            case 1156: // end of text buffer
            {
                JStreamIOSpy.save();
                JAudioIOSpy.save();
                isFirstSignalBuffer=true;
            }
            // falls through: the message is also forwarded as an event
            case 1130:
            case 1140:
            {
                ElanDebug.println("\tMessage WM_EOF_TXT_BUFF|WM_NSATTRIBCHANGED|WM_IADD_BOOKMARK received");
                mEventDest.OnEvent(NtfTrm.msg,NtfTrm);
            }
            break;

            case 1159: // WM_FN_ACK
            {
                ElanDebug.println("\tMessage WM_FN_ACK Received");
                ackReceived();
            }
            break;

            case 1143:
                ElanDebug.println("\tMessage FreeStatus Received(1043)");

                try {
                    // Replies with the current free status value.
                    send(getFreeStatus());
                } catch (IOException ex) {
                    System.err.println("\tI/O error when sending FreeSpace : " + ex.getMessage());
                    return 0;
                }
                break;
                
            case 1154: // WM_SENDIFCAN
            {
                ElanDebug.println("\tMessage WM_SENDIFCAN Received");

                // The reply with status 0 is sent only when dwFlags is 0.
                if (NtfTrm.dwFlags==0) {
                    int aStatus = 0;
                    try {
                        send(aStatus);
                    } catch (IOException ex) {
                        System.err.println("\tI/O error when sending SendifCan : " + ex.getMessage());
                        return 0;
                    }
                }
            }
            break;

            default:
            {
                ElanDebug.println("/\n/\n/\n/\n/\n" + NtfTrm.msg + "/\n/\n/\n/\n/\n");
                // Unknown messages return 0 even though the frame was consumed.
                return 0;
            }
        }

        return 1;
    }

    /**
     * Dispatches on dwData. Log-only and unknown kinds still return 1; only a failed reply returns
     * 0.
     */
    private int TreatCopyData()
    {
        try {
            switch(NtfTrm.dwData) {
                case 1: // Standard Data
                	ElanDebug.println("    !!! STD DATA !!!");
                    if (isFirstSignalBuffer) {
                        mEventDest.OnEvent(1155, NtfTrm);
                        isFirstSignalBuffer=false;
                    }
                    // The flag was cleared just above, so signalReceived does not raise 1155 a
                    // second time for this buffer.
                    signalReceived(NtfTrm.data, 0, NtfTrm.cbData);
                    // As with message 1154, the reply 0 is sent only when dwFlags is 0.
                    if (NtfTrm.dwFlags==0)
                    {
                        send(0);
                    }
                break;
                
                case 2: 
                	ElanDebug.println("    !!! IAD PHON !!!");
                break;
                
                case 3: 
                	ElanDebug.println("    !!! IAD BOOKMARK !!!");
                    // Forwarded with the dwData value, 3, as the event id.
                    mEventDest.OnEvent(NtfTrm.dwData,NtfTrm);
                break;
                
                case 4: 
                	ElanDebug.println("    !!! IAD PHON EXT !!!");
                break;
                case 5: 
                	ElanDebug.println("    !!! IAD PHO PROSO!!!");
                break;
                case 6:
                    ElanDebug.println("    !!! SYC ITEM !!!");
                    TreatSycItem();
                break;
                default :
                {
                	ElanDebug.println("\n\n\nUnknown DATA received : " + NtfTrm.dwData + "\n\n\n");
                }
            }

            return 1;
        } catch (IOException ex) {
            System.err.println("    Error when receiveing AudioData : " + ex.getMessage());
            return 0;
        }
    }

    private void TreatSycItem()
    {
        switch(SycItem.cls) {

            case 81:
            {
                byte[] Signal = new byte[1];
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
     * Raises 1155 once per text buffer, then hands the bytes to the audio destination with offset
     * and size unchanged.
     */
    protected void signalReceived(byte[] data, int offset, int size) {
        
        if (isFirstSignalBuffer) {
            mEventDest.OnEvent(1155, NtfTrm);
            isFirstSignalBuffer=false;
        } 
        mAudioDest.OnSignal(data, offset, size);
    }

}
