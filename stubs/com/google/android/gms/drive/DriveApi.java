package com.google.android.gms.drive;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the drive calls (Drive.DriveApi) and the results of opening a file and of a query.

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class DriveApi {

	/**
	 * The result of opening a drive file (DriveFile.open).
	 */
	public static class DriveContentsResult implements Result {

		private final Status status;
		private final DriveContents contents;

		DriveContentsResult(Status status, DriveContents contents) {
			this.status = status;
			this.contents = contents;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		/**
		 * The opened contents; null when the open failed.
		 */
		public DriveContents getDriveContents() {
			return contents;
		}
	}

	/**
	 * The result of a query in the drive folder (DriveFolder.queryChildren).
	 */
	public static class MetadataBufferResult implements Result {

		private final Status status;
		private final MetadataBuffer buffer;

		MetadataBufferResult(Status status, MetadataBuffer buffer) {
			this.status = status;
			this.buffer = buffer;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		/**
		 * The matching files' metadata.
		 */
		public MetadataBuffer getMetadataBuffer() {
			return buffer;
		}
	}

	DriveApi() {
	}

	/**
	 * The client's drive folder.
	 */
	public DriveFolder getRootFolder(GoogleApiClient client) {
		return client.getDriveFolder();
	}

	/**
	 * Asks for the drive to be brought up to date. The folder is local and always current, so
	 * this only reports whether the client is connected.
	 */
	public PendingResult<Status> requestSync(GoogleApiClient client) {
		return new PendingResult<Status>(new Status(client.isConnected()));
	}
}
