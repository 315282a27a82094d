package com.google.android.gms.common.api;

// Stand-in for Google Play Services, written for this project (see README, "Stand-ins"): a result
// callback, told of success or failure.

import android.app.Activity;

public abstract class ResolvingResultCallbacks<R extends Result> {

	/**
	 * The activity and request code would start a failure's resolution. The stand-in's statuses
	 * have none, so both are unused.
	 */
	public ResolvingResultCallbacks(Activity activity, int requestCode) {
	}

	public abstract void onUnresolvableFailure(Status status);

	public abstract void onSuccess(R result);

	final void deliver(R result) {
		if (result.getStatus().isSuccess()) {
			onSuccess(result);
		} else {
			onUnresolvableFailure(result.getStatus());
		}
	}
}
