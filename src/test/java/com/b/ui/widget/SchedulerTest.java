/*
 * Schedules a one-shot and a repeating callback through Scheduler's static methods, waits on a
 * latch for three repeats, then cancels the repeating one and checks no count moves afterwards.
 * The second test clears the static worker to cancel with nothing running and restores it in
 * finally for later tests.
 */
package com.b.ui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * Timed callbacks: a one-shot fires once, a repeating one fires until cancelled.
 */
class SchedulerTest {

	@Test
	void aOneShotFiresOnceAndARepeatingOneUntilCancelled() throws Exception {
		AtomicInteger once = new AtomicInteger();
		CountDownLatch repeats = new CountDownLatch(3);
		AtomicInteger ids = new AtomicInteger();
		AtomicInteger fired = new AtomicInteger();
		// The second argument is the id handed back to the callback, as the repeating one's 7
		// shows.
		Scheduler.schedule(id -> once.incrementAndGet(), 1, 10, false);
		IntCallback repeating = id -> {
			ids.set(id);
			fired.incrementAndGet();
			repeats.countDown();
		};
		Scheduler.schedule(repeating, 7, 10, true);
		assertTrue(repeats.await(5, TimeUnit.SECONDS));
		// Cancel takes the same callback object and id used to schedule it; the count is taken 30
		// ms later and must not change over the next 60 ms.
		Scheduler.cancel(repeating, 7);
		Thread.sleep(30);
		int afterCancel = fired.get();
		Thread.sleep(60);
		assertEquals(1, once.get());
		assertEquals(7, ids.get());
		assertEquals(afterCancel, fired.get());
	}

	@Test
	void cancellingBeforeAnythingWasScheduledDoesNothing() {
		SchedulerThread worker = Scheduler.worker;
		Scheduler.worker = null;
		try {
			Scheduler.cancel(id -> { }, 1);
		} finally {
			Scheduler.worker = worker;
		}
	}
}
