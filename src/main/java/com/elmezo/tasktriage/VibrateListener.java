/*
 * Writes the vibrate toggle into AppSettings each time its checkbox changes state, whether the box
 * itself or its row was tapped.
 */
package com.elmezo.tasktriage;

import android.widget.CompoundButton;

class VibrateListener implements CompoundButton.OnCheckedChangeListener
{
	final NotificationSettingsFragment owner;
	final AppSettings settings;

	VibrateListener(NotificationSettingsFragment owner, AppSettings settings)
	{

		this.owner = owner;
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{

		settings.setVibrateEnabled(isChecked);
	}
}
