package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the opened contents of a drive file. Written contents go to a temporary file that replaces the
// drive file on commit, so the file can be open for reading meanwhile.

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ajg implements StorageFile {

	static final int MODE_READ_ONLY = 268435456;
	static final int MODE_WRITE_ONLY = 536870912;

	private final File file;
	private final int mode;
	private File written;

	ajg(File file, int mode) {
		this.file = file;
		this.mode = mode;
	}

	@Override
	public InputStream openInputStream() throws IOException {
		if (mode != MODE_READ_ONLY) {
			throw new IOException("not opened for reading: " + file);
		}
		return new FileInputStream(file);
	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		if (mode != MODE_WRITE_ONLY) {
			throw new IOException("not opened for writing: " + file);
		}
		written = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
		return new FileOutputStream(written);
	}

	/**
	 * Replaces the drive file with what was written, which also moves its modified date. The
	 * folder keeps no other metadata, so changes isn't used.
	 */
	@Override
	public void commit(ExportTarget target, ajt changes) throws IOException {
		if (written == null || !written.renameTo(file)) {
			throw new IOException("nothing written to commit to " + file);
		}
		written = null;
	}
}
