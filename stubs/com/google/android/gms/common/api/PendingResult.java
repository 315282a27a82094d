package com.google.android.gms.common.api;

// Stand-in for Google Play Services, written for this project (see README, "Stand-ins"): a
// pending result. The stand-in computes every result when the call is made, so this only holds
// it.

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {

	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/**
	 * Waits for the result; it is already there.
	 */
	public R await() {
		return result;
	}

	/**
	 * Hands the result to the callback on the main thread.
	 */
	public void setResultCallback(final ResolvingResultCallbacks<R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.deliver(result);
			}
		});
	}
}
