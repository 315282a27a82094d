package com.google.android.gms.common.api;

// Stand-in for Google Play Services, written for this project (see README, "Stand-ins"): the
// result of a call (Status, DriveApi.DriveContentsResult, DriveApi.MetadataBufferResult,
// DriveFolder.DriveFileResult).

public interface Result {

	/**
	 * Whether the call succeeded.
	 */
	Status getStatus();
}
