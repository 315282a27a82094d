package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// query filters (apu).

public class aps {

	private final String field;
	private final String value;

	private aps(String field, String value) {
		this.field = field;
		this.value = value;
	}

	/**
	 * Matches files whose field equals value. The folder keeps only titles (apv.a), so a filter
	 * on any other field matches nothing.
	 */
	public static aps a(String field, String value) {
		return new aps(field, value);
	}

	boolean matches(String title) {
		return apv.a.equals(field) && value.equals(title);
	}
}
