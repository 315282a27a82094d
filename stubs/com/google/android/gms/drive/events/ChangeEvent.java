package com.google.android.gms.drive.events;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"): a
// change in the drive, as told to a ChangeListener. The stand-in's drive folder changes only
// through the app's own writes, which send no change events, so none is ever made.

public class ChangeEvent {
}
