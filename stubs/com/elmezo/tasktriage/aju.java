package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// a listener for changes in the drive.

import com.google.android.gms.drive.events.ChangeEvent;

public interface aju {

	void a(ChangeEvent event);
}
