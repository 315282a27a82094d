package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// builds a query of the drive folder (ajj). A file matches when it passes every filter.

import java.util.ArrayList;

public class apu {

	private final ArrayList<aps> filters = new ArrayList<aps>();

	public apu a(aps filter) {
		filters.add(filter);
		return this;
	}

	/**
	 * The query built.
	 */
	public apu a() {
		return this;
	}

	boolean matches(String title) {
		for (aps filter : filters) {
			if (!filter.matches(title)) {
				return false;
			}
		}

		return true;
	}
}
