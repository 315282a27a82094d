package com.google.android.gms.drive.query;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// a query of the drive folder (DriveFolder.queryChildren). A file matches when it passes every
// filter.

import java.util.ArrayList;

public class Query {

	public static class Builder {

		private final ArrayList<Filter> filters = new ArrayList<Filter>();

		public Builder addFilter(Filter filter) {
			filters.add(filter);
			return this;
		}

		public Query build() {
			return new Query(filters);
		}
	}

	private final ArrayList<Filter> filters;

	Query(ArrayList<Filter> filters) {
		this.filters = filters;
	}

	public boolean matches(String title) {
		for (Filter filter : filters) {
			if (!filter.matches(title)) {
				return false;
			}
		}

		return true;
	}
}
