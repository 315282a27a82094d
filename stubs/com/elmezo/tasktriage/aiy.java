package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the drive API.

import com.google.android.gms.common.api.Status;

public class aiy {

	/**
	 * The drive API and its file scope, as added to the client builder (adv).
	 */
	public static final String f = "drive";
	public static final String c = "drive.file";

	/**
	 * The drive calls.
	 */
	public static final aiy h = new aiy();

	private aiy() {
	}

	/**
	 * The client's drive folder.
	 */
	public ajj a(adu client) {
		return client.root;
	}

	/**
	 * Asks for the drive to be brought up to date. The folder is local and always current, so
	 * this only reports whether the client is connected.
	 */
	public ady b(adu client) {
		return new ady(new Status(client.e()));
	}
}
