package com.selrorix.wodou;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The tests' wait for the work of other threads: the main looper runs until a condition holds. */
public final class MainLooper {
	private MainLooper() {
	}

	/** Runs the main looper's due messages until done holds or timeoutMillis have passed. */
	public static void idleUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
		idleUntil(done, timeoutMillis, Duration.ZERO);
	}

	/** The same, moving the looper's clock on by step each round, for messages posted with a delay. */
	public static void idleUntil(BooleanSupplier done, long timeoutMillis, Duration step) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(step);
			Thread.sleep(5);
		}
	}
}
