package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// a result callback, told of success or failure.

import android.app.Activity;

import com.google.android.gms.common.api.Status;

public abstract class aeb {

	/**
	 * The activity and request code would start a failure's resolution. The stand-in's statuses
	 * have none, so both are unused.
	 */
	public aeb(Activity activity, int resolveRequest) {
	}

	/**
	 * Failure.
	 */
	public abstract void b(Status status);

	/**
	 * Success.
	 */
	public abstract void b(aec result);

	final void deliver(aec result) {
		if (result.b().f()) {
			b(result);
		} else {
			b(result.b());
		}
	}
}
