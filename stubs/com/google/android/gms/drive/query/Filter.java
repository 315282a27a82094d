package com.google.android.gms.drive.query;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// a query filter (Filters).

public class Filter {

	private final String field;
	private final String value;

	Filter(String field, String value) {
		this.field = field;
		this.value = value;
	}

	/**
	 * The folder keeps only titles (SearchableField.TITLE), so a filter on any other field matches
	 * nothing.
	 */
	boolean matches(String title) {
		return SearchableField.TITLE.equals(field) && value.equals(title);
	}
}
