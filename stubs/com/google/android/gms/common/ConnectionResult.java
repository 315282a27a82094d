package com.google.android.gms.common;

// Stand-in for Google Play Services, written for this project (see README, "Stand-ins"): the
// outcome of a failed client connection. The stand-in's client fails only when its drive folder
// can't be made, which nothing the user does can resolve.

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Whether a resolution can be started; never, for the stand-in's only failure.
	 */
	public boolean hasResolution() {
		return false;
	}

	/**
	 * Starts the resolution; with none to start, this always throws.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("no resolution for error " + errorCode);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
