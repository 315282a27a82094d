package com.google.android.gms.drive;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the drive API and its file scope, as added to the client builder, and the drive calls.

public class Drive {

	public static final String API = "drive";
	public static final String SCOPE_FILE = "drive.file";

	public static final DriveApi DriveApi = new DriveApi();

	private Drive() {
	}
}
