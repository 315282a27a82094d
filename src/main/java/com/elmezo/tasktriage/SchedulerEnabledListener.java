/*
 * Writes the scheduler on/off toggle into AppSettings each time its checkbox changes state,
 * whether the box itself or its row was tapped.
 */
package com.elmezo.tasktriage;

import android.widget.CompoundButton;

class SchedulerEnabledListener implements CompoundButton.OnCheckedChangeListener
{
	final NotificationSettingsFragment owner;
	final AppSettings settings;

	SchedulerEnabledListener(NotificationSettingsFragment owner,
			AppSettings settings)
	{

		this.owner = owner;
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{

		settings.setSchedulerEnabled(isChecked);
	}
}
