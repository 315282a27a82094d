/*
 * Writes the due-date priority toggle into AppSettings each time its checkbox changes state,
 * whether the box itself or its row was tapped.
 */
package com.elmezo.tasktriage;

import android.widget.CompoundButton;

class DuePriorityListener implements CompoundButton.OnCheckedChangeListener
{
	final GeneralSettingsFragment owner;
	final AppSettings settings;

	DuePriorityListener(GeneralSettingsFragment owner, AppSettings settings)
	{

		this.owner = owner;
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{

		settings.setDueHasPriorityEnabled(isChecked);
	}
}
