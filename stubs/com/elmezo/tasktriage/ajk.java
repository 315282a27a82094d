package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the result of creating a file in the drive folder (ajj).

import com.google.android.gms.common.api.Status;

public class ajk implements aec {

	private final Status status;
	private final ajh file;

	ajk(Status status, ajh file) {
		this.status = status;
		this.file = file;
	}

	/**
	 * The created (or reused) file; null when creating failed.
	 */
	public ajh a() {
		return file;
	}

	@Override
	public Status b() {
		return status;
	}
}
