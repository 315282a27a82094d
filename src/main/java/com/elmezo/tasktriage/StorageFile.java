package com.elmezo.tasktriage;

import com.google.android.gms.drive.MetadataChangeSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Contents that JsonStorage reads as a stream, or writes and then commits to an ExportTarget: an
 * opened drive file (DriveContents).
 */
public interface StorageFile {

	InputStream openInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;

	/**
	 * Makes what was written the file's contents. JsonStorage passes no metadata changes (null).
	 */
	void commit(ExportTarget target, MetadataChangeSet changes) throws IOException;
}
