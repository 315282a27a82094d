package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the fields a query filter (aps) can test.

public class apv {

	/**
	 * The title, which is the file's name in the drive folder.
	 */
	public static final String a = "title";

	private apv() {
	}
}
