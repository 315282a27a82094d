package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// one file in the drive folder.

import com.google.android.gms.common.api.Status;

import java.io.File;

public class ajh {

	private final File file;

	public ajh(File file) {
		this.file = file;
	}

	/**
	 * Opens the contents in mode (ajg.MODE_READ_ONLY or ajg.MODE_WRITE_ONLY). Fails while the
	 * client isn't connected or when the file is missing. The files are local, so no progress is
	 * told to listener.
	 */
	public ady a(adu client, int mode, Object listener) {
		boolean ok = client.e() && file.isFile();

		return new ady(new aje(new Status(ok), ok ? new ajg(file, mode) : null));
	}
}
