package com.google.android.gms.drive;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// one file in the drive folder.

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;

public class DriveFile {

	public static final int MODE_READ_ONLY = 268435456;
	public static final int MODE_WRITE_ONLY = 536870912;

	private final File file;

	DriveFile(File file) {
		this.file = file;
	}

	/**
	 * Opens the contents in mode (MODE_READ_ONLY or MODE_WRITE_ONLY). Fails while the client isn't
	 * connected or when the file is missing. The files are local, so no progress is told to
	 * listener.
	 */
	public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
			Object listener) {
		boolean ok = client.isConnected() && file.isFile();

		return new PendingResult<DriveApi.DriveContentsResult>(new DriveApi.DriveContentsResult(
				new Status(ok), ok ? new DriveContents(file, mode) : null));
	}
}
