/*
 * Holds one scheduled IntCallback with its id and interval. The first run becomes due one interval
 * after the object is constructed.
 */
package com.b.ui.widget;

class TimedCallback {
    public TimedCallback(IntCallback c, int id, long interval, boolean repeats) {
	this.callback = c;
	this.id = id;
	this.interval = interval;
	this.repeating = repeats;
	this.nextTime = System.currentTimeMillis() + interval;
	this.fired = false;
    }

    public void fireIfDue() {
	if( System.currentTimeMillis() >= nextTime ) {
	    callback.run( id );
	    // The next due time counts from the end of the run, so the run's own duration delays it.
	    nextTime = System.currentTimeMillis() + interval;
	    boolean b = repeating;
	    // When the mode is 0, fired becomes true only for a callback that does not repeat.
	    if( ImageLoader.mode == 0 ) {
		b = !b;
	    }
	    fired = b;
	}
    }

    int id;
    IntCallback callback;
    long startTime;
    long interval;
    long nextTime;
    boolean repeating;
    boolean fired;
}
