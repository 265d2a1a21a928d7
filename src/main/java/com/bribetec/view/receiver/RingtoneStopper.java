/*
 * Background thread that waits three seconds, then stops the receiver's ringtone if it is still
 * playing.
 */
package com.bribetec.view.receiver;

class RingtoneStopper extends Thread {
	final MyReceiver receiver;

	RingtoneStopper(MyReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
		try {
			Thread.sleep(3000);
			if (receiver.ringtone.isPlaying()) {
				receiver.ringtone.stop();
			}
		} catch (Exception e) {
		}
	}
}
