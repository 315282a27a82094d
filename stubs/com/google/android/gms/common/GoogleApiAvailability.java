package com.google.android.gms.common;

// Stand-in for Google Play Services, written for this project (see README, "Stand-ins"): makes the
// dialog telling of a connection error (ConnectionResult.getErrorCode()).

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GoogleApiAvailability {

	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	/**
	 * The stand-in's only error is a drive folder that can't be made. No resolution exists, so the
	 * request code is unused.
	 */
	public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("The cloud drive's storage folder can't be made (error " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
