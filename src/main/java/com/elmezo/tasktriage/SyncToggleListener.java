/*
 * Writes the sync switch's new state to AppSettings on every change; the page itself is not
 * rebuilt.
 */
package com.elmezo.tasktriage;

import android.widget.CompoundButton;

class SyncToggleListener implements CompoundButton.OnCheckedChangeListener {
	final CloudSettingsFragment fragment;
	final AppSettings settings;

	SyncToggleListener(CloudSettingsFragment fragment, AppSettings settings) {
		this.fragment = fragment;
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		settings.setBackgroundSyncEnabled(isChecked);
	}
}
