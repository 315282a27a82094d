package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the result of a call (Status, aje, ajf, ajk).

import com.google.android.gms.common.api.Status;

public interface aec {

	/**
	 * Whether the call succeeded.
	 */
	Status b();
}
