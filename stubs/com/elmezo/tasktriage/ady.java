package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// a pending result. The stand-in computes every result when the call is made, so this only holds
// it.

import android.os.Handler;
import android.os.Looper;

public class ady {

	private final aec result;

	ady(aec result) {
		this.result = result;
	}

	/**
	 * Waits for the result; it is already there.
	 */
	public aec a() {
		return result;
	}

	/**
	 * Hands the result to the callback on the main thread.
	 */
	public void a(final aeb callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.deliver(result);
			}
		});
	}
}
