/*
 * Fills an event queue to 80 of a 100-event buffer, calls LogMonitor's fired once by hand with a
 * dormant alarm, and looks for the monitor's class name in what it writes to System.err. The
 * buffer size and System.err are shared by the whole JVM, so both are put back in finally.
 */
package com.ibm.wcp.analysis.event;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.wcp.analysis.util.MultiAccessQueue;
import com.ibm.websphere.personalization.workmanager.Alarm;
import com.ibm.websphere.personalization.workmanager.ThreadFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class LogMonitorTest {

    @Test
    void warnsWhenTheEventQueuePassesTheWarningLevel() throws Exception {
        LogSettings settings = LogSettings.getInstance();
        // LogSettings is a singleton, so the old size is kept and restored after the test.
        int size = settings.getBufferSize();
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        settings.setBufferSize(100);
        try {
            MultiAccessQueue queue = new MultiAccessQueue();
            // An accessor that never reads keeps all 80 events held in the queue.
            queue.addAccessor();
            for (int i = 0; i < 80; i++) {
                queue.enqueue("event " + i);
            }
            // The alarm has a no-op listener and a long delay; it only has to be passed to fired,
            // and it is cancelled straight afterwards.
            Alarm alarm = new ThreadFactory("test").createAlarm(a -> { }, null, 600000);
            // System.err is switched only now, so that only the monitor's output is captured;
            // autoflush keeps each println in the buffer at once.
            System.setErr(new PrintStream(out, true));
            new LogMonitor(new Hashtable(), queue).fired(alarm);
            alarm.cancel();
        } finally {
            System.setErr(err);
            settings.setBufferSize(size);
        }
        // 80 of 100 is past the warning level of 75%
        assertTrue(out.toString().contains(LogMonitor.class.getName()), out.toString());
    }
}
