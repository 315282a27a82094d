package com.google.android.gms.drive.query;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// makes query filters (Query.Builder.addFilter).

public class Filters {

	private Filters() {
	}

	/**
	 * Matches files whose field equals value.
	 */
	public static Filter eq(String field, String value) {
		return new Filter(field, value);
	}
}
