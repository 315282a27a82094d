package com.google.android.gms.drive.events;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// a listener for changes in the drive.

public interface ChangeListener {

	void onChange(ChangeEvent event);
}
