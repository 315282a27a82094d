/*
 * Builds the cloud settings page: one row that signs in or out depending on the stored sign-in
 * flag, then a background sync section. The section's toggle and frequency row write straight to
 * AppSettings through their listeners. The sign-in and sign-out callbacks call populateViews
 * again, which clears and rebuilds the whole page.
 */
package com.elmezo.tasktriage;

public class CloudSettingsFragment extends BaseSettingsFragment {
	private SectionView buildBackgroundSyncSection(AppSettings settings) {
		SectionView section = new SectionView(getActivity(),
				R.string.settings_cloud_background_sync);

		SettingItemView syncItem = new SettingItemView(getActivity(),
				R.string.settings_cloud_background_sync_enabled,
				settings.isBackgroundSyncEnabled());

		syncItem.setOnCheckedChangeListener(new SyncToggleListener(this, settings));
		section.addItem(syncItem);

		SettingItemView frequencyItem = new SettingItemView(getActivity(),
				R.string.settings_cloud_background_sync_frequency);

		frequencyItem.setOnClickListener(
				new SyncFrequencyClickListener(this, settings, frequencyItem));
		// The sync interval in hours is read through getSyncFrequency and written by
		// SyncFrequencyDialogListener through setSyncFrequency.
		frequencyItem.setMsg(formatHours(settings.getSyncFrequency()));
		section.addItem(frequencyItem);

		return section;
	}

	/**
	 * Adds the singular or plural unit string: 1 gives "1 " plus the hour string, 5 gives "5 "
	 * plus the hours string, and 0 also takes the plural form.
	 */
	final String formatHours(int hours) {
		return hours + " " + ((hours == 1)
				? getString(R.string.settings_cloud_background_sync_hour)
				: getString(R.string.settings_cloud_background_sync_hours));
	}

	@Override
	public void populateViews() {
		contentLayout.removeAllViews();

		AppSettings settings = AppController.getInstance().getSettings();

		// The flag is a nullable Boolean, and null counts as signed out.
		if (settings.getCloudSyncSignedIn() != null && settings.getCloudSyncSignedIn()) {
			contentLayout.addView(new NavigationItemView(getActivity(),
					R.string.settings_cloud_sync, R.string.settings_cloud_sign_out,
					new SignOutClickListener(this)));
		} else {
			contentLayout.addView(new NavigationItemView(getActivity(),
					R.string.settings_cloud_sync, R.string.settings_cloud_sign_in,
					new SignInClickListener(this)));
		}

		contentLayout.addView(buildBackgroundSyncSection(settings));
	}

	@Override
	public int getTitleResId() {
		return R.string.settings_cloud_sync;
	}
}
