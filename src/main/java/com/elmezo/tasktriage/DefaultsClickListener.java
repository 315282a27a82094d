/*
 * Click handler for the reset-defaults row: each click constructs a ResetDefaultsDialog bound to
 * the settings fragment passed in.
 */
package com.elmezo.tasktriage;

import android.view.View;

class DefaultsClickListener implements View.OnClickListener
{
	final GeneralSettingsFragment owner;
	final GeneralSettingsFragment fragment;

	DefaultsClickListener(GeneralSettingsFragment owner,
			GeneralSettingsFragment fragment)
	{

		this.owner = owner;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{

		new ResetDefaultsDialog(fragment);
	}
}
