/*
 * Opens a time picker preset to the stored scheduler start hour and minute, using 12- or 24-hour
 * mode to match the device setting. SchedulerTimeSetListener reads this object's fields to save
 * the chosen time and update the row.
 */
package com.elmezo.tasktriage;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

class SchedulerTimeClickListener implements View.OnClickListener
{
	final NotificationSettingsFragment owner;
	final AppSettings settings;
	final SettingItemView item;

	SchedulerTimeClickListener(NotificationSettingsFragment owner,
			AppSettings settings, SettingItemView item)
	{

		this.owner = owner;
		this.settings = settings;
		this.item = item;
	}

	@Override
	public void onClick(View v)
	{

		boolean format24 = DateFormat.is24HourFormat(owner.getActivity());
		TimePickerDialog dialog = new TimePickerDialog(owner.getActivity(),
				new SchedulerTimeSetListener(this), settings.getStartHour(),
				settings.getStartMinute(), format24);
		owner.showDialog(dialog);
	}
}
