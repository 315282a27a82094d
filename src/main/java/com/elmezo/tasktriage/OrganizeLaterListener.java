/*
 * Writes the organize-later toggle into AppSettings each time its checkbox changes state, whether
 * the box itself or its row was tapped.
 */
package com.elmezo.tasktriage;

import android.widget.CompoundButton;

class OrganizeLaterListener implements CompoundButton.OnCheckedChangeListener
{
	final GeneralSettingsFragment owner;
	final AppSettings settings;

	OrganizeLaterListener(GeneralSettingsFragment owner, AppSettings settings)
	{

		this.owner = owner;
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{

		settings.setOrganizeLaterEnabled(isChecked);
	}
}
