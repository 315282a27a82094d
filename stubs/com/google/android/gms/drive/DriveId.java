package com.google.android.gms.drive;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// names one file of the drive folder.

import java.io.File;

public class DriveId {

	private final File file;

	public DriveId(File file) {
		this.file = file;
	}

	/**
	 * The file this id names.
	 */
	public DriveFile asDriveFile() {
		return new DriveFile(file);
	}
}
