/*
 * Delivers a CountDown's ticks. Each message checks the cancel flag and the time left, then either
 * finishes, waits out a final partial interval without ticking, or ticks and schedules the next
 * message.
 */
package com.bribetec.view.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class CountDownHandler extends Handler {
	final CountDown timer;

	CountDownHandler(CountDown timer) {
		this.timer = timer;
	}

	@Override
	public void handleMessage(Message msg) {

		synchronized (timer) {

			if (timer.cancelled) {
				return;
			}

			final long millisLeft = timer.deadline
					- SystemClock.elapsedRealtime();

			if (millisLeft <= 0) {
				timer.onFinish();

			} else if (millisLeft < timer.countDownInterval) {
				// no tick, just delay until done
				sendMessageDelayed(obtainMessage(1), millisLeft);
			} else {
				long lastTickStart = SystemClock.elapsedRealtime();
				timer.onTick(millisLeft);

				// Subtracts the time spent in onTick from the interval; if onTick overran, whole
				// intervals are added until the delay is zero or more, so missed ticks are
				// skipped. With an interval of 1000 and onTick taking 2300 ms, the delay goes
				// -1300, -300, then 700.
				long delay = lastTickStart + timer.countDownInterval
						- SystemClock.elapsedRealtime();

				while (delay < 0)
					delay += timer.countDownInterval;

				sendMessageDelayed(obtainMessage(1), delay);
			}
		}
	}
}
