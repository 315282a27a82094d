package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the result of a query in the drive folder (ajj).

import com.google.android.gms.common.api.Status;

public class ajf implements aec {

	private final Status status;
	private final ajq buffer;

	ajf(Status status, ajq buffer) {
		this.status = status;
		this.buffer = buffer;
	}

	@Override
	public Status b() {
		return status;
	}

	/**
	 * The matching files' metadata.
	 */
	public ajq c() {
		return buffer;
	}
}
