/*
 * Opens a list dialog of 24 choices from 1 to 24 hours, formatted by the fragment. The pick goes
 * to SyncFrequencyDialogListener, which reads the settings and row kept here.
 */
package com.elmezo.tasktriage;

import android.app.AlertDialog;
import android.view.View;

class SyncFrequencyClickListener implements View.OnClickListener {
	final CloudSettingsFragment fragment;
	final AppSettings settings;
	final SettingItemView frequencyItem;


	SyncFrequencyClickListener(CloudSettingsFragment fragment, AppSettings settings,
			SettingItemView frequencyItem) {
		this.fragment = fragment;
		this.settings = settings;
		this.frequencyItem = frequencyItem;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

		builder.setTitle(R.string.settings_cloud_background_sync_frequency);

		String[] hours = new String[24];

		// Entry i shows i + 1 hours, so index 0 is 1 hour and index 23 is 24 hours.
		for (int i = 0; i < 24; i++) {
			hours[i] = fragment.formatHours(i + 1);
		}

		builder.setItems(hours, new SyncFrequencyDialogListener(this));
		fragment.showDialog(builder.create());
	}
}
