package com.google.android.gms.drive.query;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the fields a query filter (Filters) can test.

public class SearchableField {

	/**
	 * The title, which is the file's name in the drive folder.
	 */
	public static final String TITLE = "title";

	private SearchableField() {
	}
}
