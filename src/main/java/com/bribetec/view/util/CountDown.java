/*
 * Abstract countdown driven by an Android Handler. start records a deadline on the elapsedRealtime
 * clock and posts a message; CountDownHandler answers it by calling onTick and rescheduling until
 * the deadline passes and onFinish runs. deadline, cancelled and countDownInterval are shared with
 * the handler, which reads them while holding this object's lock, matching the synchronized start
 * and cancel.
 */
package com.bribetec.view.util;

import android.os.Handler;
import android.os.SystemClock;

public abstract class CountDown {
    private final long millisInFuture;
	final long countDownInterval;

	long deadline;
	boolean cancelled = false;
	/**
	 * Created with the constructing thread's Looper, so that thread must have one, and every
	 * onTick and onFinish runs on it.
	 */
	private Handler handler = new CountDownHandler(this);

	public CountDown(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public final synchronized void cancel() {
		cancelled = true;
		handler.removeMessages(1);
	}

	public final synchronized CountDown start() {
		cancelled = false;
		// A zero or negative duration finishes at once, synchronously inside start, with no tick.
		if (millisInFuture <= 0) {
			onFinish();
		} else {
			deadline = SystemClock.elapsedRealtime() + millisInFuture;
			handler.sendMessage(handler.obtainMessage(1));
		}
		return this;
	}

	public abstract void onFinish();

	public abstract void onTick(long millisUntilFinished);

}
