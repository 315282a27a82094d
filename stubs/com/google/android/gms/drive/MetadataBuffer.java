package com.google.android.gms.drive;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the metadata a query found.

import java.util.Iterator;
import java.util.List;

public class MetadataBuffer implements Iterable<Metadata> {

	private final List<Metadata> items;

	MetadataBuffer(List<Metadata> items) {
		this.items = items;
	}

	@Override
	public Iterator<Metadata> iterator() {
		return items.iterator();
	}

	/**
	 * Releases the buffer, which is empty afterwards.
	 */
	public void release() {
		items.clear();
	}
}
