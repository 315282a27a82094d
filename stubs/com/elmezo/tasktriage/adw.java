package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// connection callbacks of the API client (adu), called on the main thread.

import android.os.Bundle;

public interface adw {

	/**
	 * Connected. The stand-in passes no hint.
	 */
	void a(Bundle connectionHint);

	/**
	 * Connection suspended. The stand-in's local folder never suspends, so this isn't called.
	 */
	void a(int cause);
}
