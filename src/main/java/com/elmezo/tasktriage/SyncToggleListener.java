package com.elmezo.tasktriage;

import android.widget.CompoundButton;

class SyncToggleListener implements CompoundButton.OnCheckedChangeListener {
	final CloudSettingsFragment fragment;
	final AppSettings account;

	SyncToggleListener(CloudSettingsFragment fragment, AppSettings account) {
		this.fragment = fragment;
		this.account = account;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Writes the setting on every toggle. Nothing is re-read or redrawn afterwards.
		account.setBackgroundSyncEnabled(isChecked);
	}
}
