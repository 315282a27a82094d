package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// told, on the main thread, when the API client (adu) fails to connect.

import com.google.android.gms.common.ConnectionResult;

public interface adx {

	void a(ConnectionResult result);
}
