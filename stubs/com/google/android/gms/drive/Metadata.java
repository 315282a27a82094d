package com.google.android.gms.drive;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// one file's metadata, read when the query ran.

import java.io.File;
import java.util.Date;

public class Metadata {

	private final File file;
	private final Date modified;

	Metadata(File file) {
		this.file = file;
		this.modified = new Date(file.lastModified());
	}

	public DriveId getDriveId() {
		return new DriveId(file);
	}

	public Date getModifiedDate() {
		return modified;
	}
}
