package com.google.android.gms.drive;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the drive folder, holding one file per title. Every call but removing a change listener fails
// while the client isn't connected.

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.events.ChangeListener;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DriveFolder {

	/**
	 * The result of creating a file in the folder.
	 */
	public static class DriveFileResult implements Result {

		private final Status status;
		private final DriveFile file;

		DriveFileResult(Status status, DriveFile file) {
			this.status = status;
			this.file = file;
		}

		/**
		 * The created (or reused) file; null when creating failed.
		 */
		public DriveFile getDriveFile() {
			return file;
		}

		@Override
		public Status getStatus() {
			return status;
		}
	}

	private final File dir;
	private final Set<ChangeListener> listeners = new CopyOnWriteArraySet<ChangeListener>();

	public DriveFolder(File dir) {
		this.dir = dir;
	}

	/**
	 * The metadata of the files that match the query.
	 */
	public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client,
			Query query) {
		ArrayList<Metadata> found = new ArrayList<Metadata>();
		File[] files = client.isConnected() ? dir.listFiles() : null;

		if (files != null) {
			for (File file : files) {
				if (file.isFile() && query.matches(file.getName())) {
					found.add(new Metadata(file));
				}
			}
		}

		return new PendingResult<DriveApi.MetadataBufferResult>(new DriveApi.MetadataBufferResult(
				new Status(files != null), new MetadataBuffer(found)));
	}

	/**
	 * Creates the file with the title in changes; a file with that title already there is reused.
	 * The code gives no first contents (null), so a new file starts empty.
	 */
	public PendingResult<DriveFileResult> createFile(GoogleApiClient client,
			MetadataChangeSet changes, DriveContents contents) {
		File file = new File(dir, changes.title);
		boolean ok;

		try {
			ok = client.isConnected() && (file.isFile() || file.createNewFile());
		} catch (IOException e) {
			e.printStackTrace();
			ok = false;
		}

		return new PendingResult<DriveFileResult>(
				new DriveFileResult(new Status(ok), ok ? new DriveFile(file) : null));
	}

	/**
	 * Adds a change listener. It is kept, but the folder changes only through the app's own writes,
	 * which send no change events.
	 */
	public PendingResult<Status> addChangeListener(GoogleApiClient client, ChangeListener listener) {
		boolean ok = client.isConnected();

		if (ok) {
			listeners.add(listener);
		}

		return new PendingResult<Status>(new Status(ok));
	}

	/**
	 * Removes a change listener; fails if it wasn't added.
	 */
	public PendingResult<Status> removeChangeListener(GoogleApiClient client,
			ChangeListener listener) {
		return new PendingResult<Status>(new Status(listeners.remove(listener)));
	}
}
