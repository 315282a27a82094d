package com.google.android.gms.drive;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the metadata of a file to create (DriveFolder.createFile). The folder keeps only the title, as
// the name.

public class MetadataChangeSet {

	public static class Builder {

		private String title;

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Sets the MIME type, which the folder doesn't keep.
		 */
		public Builder setMimeType(String mimeType) {
			return this;
		}

		public MetadataChangeSet build() {
			return new MetadataChangeSet(title);
		}
	}

	final String title;

	MetadataChangeSet(String title) {
		this.title = title;
	}
}
