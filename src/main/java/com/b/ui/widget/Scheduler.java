package com.b.ui.widget;

/**
 * A scheduler manages callbacks that are fired after a particular
 * interval of time has passed.  The callbacks are handed to a single
 * worker thread that is started on first use.
 */
public class Scheduler {
    /**
     * Schedule a new timer callback.  The callback fires after waiting the
     * given amount of time.  If repeats is set to true, the callback will
     * continue to fire after the given interval.
     *
     * @param c the callback to invoke
     * @param id the id that identifies the context in which the callback
     *	is fired
     * @param interval the interval from now after which the callback fires
     * @param repeats whether the call fires only once, or fire continually
     *	until cancelled explicitly
     */
    public static void schedule(IntCallback c, int id, long interval, boolean repeats) {
	if( ImageLoader.mode == 0 ) {
	    if( worker == null ) {
		worker = new SchedulerThread();
		worker.start();
	    }
	}
	worker.schedule(c, id, interval, repeats);
    }

    /**
     * Cancel the timed callback with the given callback and id.
     *
     * @param c the callback that was registered
     * @param id the id that was assigned when the callback was registered
     */
    public static void cancel(IntCallback c, int id) {
	if( worker != null ) {
	    worker.cancel(c, id);
	}
    }

    static SchedulerThread worker;
}
