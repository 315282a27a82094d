package com.google.android.gms.common.api;

// Stand-in for Google Play Services, written for this project (see README, "Stand-ins"): whether
// a client or drive call succeeded.

public class Status implements Result {

	private final boolean success;

	public Status(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * A status is its own result.
	 */
	@Override
	public Status getStatus() {
		return this;
	}
}
