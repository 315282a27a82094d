package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the metadata a query found.

import java.util.Iterator;
import java.util.List;

public class ajq implements Iterable<ajp> {

	private final List<ajp> items;

	ajq(List<ajp> items) {
		this.items = items;
	}

	@Override
	public Iterator<ajp> iterator() {
		return items.iterator();
	}

	/**
	 * Releases the buffer, which is empty afterwards.
	 */
	public void a() {
		items.clear();
	}
}
