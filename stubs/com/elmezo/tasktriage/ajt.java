package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// builds the metadata of a file to create (ajj). The folder keeps only the title, as the name.

public class ajt {

	String title;

	public ajt b(String title) {
		this.title = title;
		return this;
	}

	/**
	 * Sets the MIME type, which the folder doesn't keep.
	 */
	public ajt a(String mimeType) {
		return this;
	}

	/**
	 * The metadata built.
	 */
	public ajt a() {
		return this;
	}
}
