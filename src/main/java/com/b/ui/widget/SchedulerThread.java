/*
 * Keeps timed callbacks in a shared Vector that schedule and cancel change under this thread's
 * lock. Meanwhile run sleeps until the nearest callback is due, then fires them.
 */
package com.b.ui.widget;

import java.util.Vector;

/**
 * The worker thread of the Scheduler: holds the timed callbacks and fires
 * each one when it is due, dropping those that fired once or were cancelled.
 */
class SchedulerThread extends Thread {
    private final Vector callbacks = new Vector();

    SchedulerThread() {
        // A daemon thread does not keep the JVM running once the other threads end.
        setDaemon(true);
    }

    public synchronized void schedule(IntCallback c, int id, long interval, boolean repeats) {
        callbacks.addElement(new TimedCallback(c, id, interval, repeats));
        // Wakes run so it recomputes its wait with the new callback counted.
        notify();
    }

    public synchronized void cancel(IntCallback c, int id) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            TimedCallback t = (TimedCallback) callbacks.elementAt(i);
            if (t.callback == c && t.id == id)
                callbacks.removeElementAt(i);
        }
    }

    public void run() {
        for (;;) {
            TimedCallback[] due;
            synchronized (this) {
                try {
                    long wait = 0;
                    long now = System.currentTimeMillis();
                    for (int i = 0; i < callbacks.size(); i++) {
                        long left = ((TimedCallback) callbacks.elementAt(i)).nextTime - now;
                        // wait(0) means wait until notified, so an overdue callback (left of -5,
                        // say) gets 1 ms instead; with no callbacks wait stays 0 and the thread
                        // sleeps until schedule notifies it.
                        if (wait == 0 || left < wait) wait = Math.max(1, left);
                    }
                    wait(wait);
                } catch (InterruptedException e) {
                    return;
                }
                due = new TimedCallback[callbacks.size()];
                // Copied under the lock and fired outside it, so schedule and cancel calls from
                // other threads are not blocked while callbacks run.
                callbacks.copyInto(due);
            }
            for (int i = 0; i < due.length; i++) {
                due[i].fireIfDue();
                if (due[i].fired)
                    synchronized (this) { callbacks.removeElement(due[i]); }
            }
        }
    }
}
