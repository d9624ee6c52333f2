package com.ibm.websphere.personalization.workmanager;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A one-shot alarm: it tells its listener once when its time is up, and goes
 * again only when reset. A cancelled alarm can't be reset.
 */
public class Alarm {

    private ScheduledExecutorService timer;
    private AlarmListener listener;
    private ScheduledFuture pending;
    private boolean cancelled = false;

    /**
     * The countdown starts right here in the constructor.
     */
    Alarm(ScheduledExecutorService timer, AlarmListener listener, int delay) {
        this.timer = timer;
        this.listener = listener;
        reset(delay);
    }

    /**
     * Sets the alarm to go off once, the given milliseconds from now.
     * @throws IllegalStateException if the alarm was cancelled
     */
    public synchronized void reset(int delay) {
        if (cancelled) {
            throw new IllegalStateException("alarm cancelled");
        }
        if (pending != null) {
            // Without interrupting a listener already running, so only the latest countdown is
            // still pending.
            pending.cancel(false);
        }
        // The listener runs on the timer's thread without this lock held, so fired may call reset
        // to set the alarm again.
        pending = timer.schedule(new Runnable() {
            public void run() {
                listener.fired(Alarm.this);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops the alarm for good.
     */
    public synchronized void cancel() {
        // Set first, so any later reset throws.
        cancelled = true;
        if (pending != null) {
            pending.cancel(false);
        }
    }
}
