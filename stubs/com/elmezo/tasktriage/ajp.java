package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// one file's metadata, read when the query ran.

import com.google.android.gms.drive.DriveId;

import java.io.File;
import java.util.Date;

public class ajp {

	private final File file;
	private final Date modified;

	ajp(File file) {
		this.file = file;
		this.modified = new Date(file.lastModified());
	}

	public DriveId a() {
		return new DriveId(file);
	}

	/**
	 * The file's modified date.
	 */
	public Date b() {
		return modified;
	}
}
