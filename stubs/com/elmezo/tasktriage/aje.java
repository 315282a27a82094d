package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the result of opening a drive file (ajh).

import com.google.android.gms.common.api.Status;

public class aje implements aec {

	private final Status status;
	private final ajg contents;

	aje(Status status, ajg contents) {
		this.status = status;
		this.contents = contents;
	}

	@Override
	public Status b() {
		return status;
	}

	/**
	 * The opened contents; null when the open failed.
	 */
	public ajg c() {
		return contents;
	}
}
