/*
 * Checks that JLocker keeps a woken waiter blocked until Unlock, and that debug stack traces print
 * only at or above the minimum level. Both tests touch shared state, the lock's monitor and
 * System.err with a static level, and the second puts both back in a finally block.
 */
package com.dalvonor.internal.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The lock, and the levels of the debug output. */
public class UtilsTest {

    @Test
    public void aWaiterWokenWhileTheLockIsHeldWaitsOn() throws Exception {
        final JLocker locker = new JLocker();
        locker.Lock();
        final CountDownLatch locked = new CountDownLatch(1);
        Thread waiter = new Thread(() -> {
            locker.Lock();
            locked.countDown();
        });
        waiter.start();
        // Polls until the waiter is blocked inside Lock, so the notifyAll below reaches a thread
        // that is really waiting.
        while (waiter.getState() != Thread.State.WAITING)
            Thread.sleep(10);
        // a wake-up that is no Unlock, as a spurious one is
        synchronized (locker) {
            locker.notifyAll();
        }
        // No count within 300 ms means the woken waiter checked again and kept waiting.
        assertFalse(locked.await(300, TimeUnit.MILLISECONDS));
        locker.Unlock();
        // Only Unlock lets it through.
        assertTrue(locked.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aStackTraceBelowTheMinimumLevelIsNotPrinted() {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            ElanDebug.setMinLevel(2);
            ElanDebug.printStackTrace(new Exception("below the minimum"), 1);
            ElanDebug.printStackTrace(new Exception("at the minimum"), 2);
        } finally {
            System.setErr(err);
            ElanDebug.setMinLevel(0);
        }
        assertFalse(printed.toString().contains("below the minimum"));
        assertTrue(printed.toString().contains("at the minimum"));
    }
}
