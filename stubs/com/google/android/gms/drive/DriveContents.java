package com.google.android.gms.drive;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the opened contents of a drive file. Written contents go to a temporary file that replaces the
// drive file on commit, so the file can be open for reading meanwhile.

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {

	private final File file;
	private final int mode;
	private File written;

	DriveContents(File file, int mode) {
		this.file = file;
		this.mode = mode;
	}

	public InputStream getInputStream() throws IOException {
		if (mode != DriveFile.MODE_READ_ONLY) {
			throw new IOException("not opened for reading: " + file);
		}
		return new FileInputStream(file);
	}

	public OutputStream getOutputStream() throws IOException {
		if (mode != DriveFile.MODE_WRITE_ONLY) {
			throw new IOException("not opened for writing: " + file);
		}
		written = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
		return new FileOutputStream(written);
	}

	/**
	 * Replaces the drive file with what was written, which also moves its modified date. The
	 * folder keeps no other metadata, so changes isn't used. A failed commit throws.
	 */
	public void commit(GoogleApiClient client, MetadataChangeSet changes) throws IOException {
		if (written == null || !written.renameTo(file)) {
			throw new IOException("nothing written to commit to " + file);
		}
		written = null;
	}
}
