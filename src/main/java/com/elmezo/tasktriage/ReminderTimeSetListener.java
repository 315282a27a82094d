/*
 * Callback for the due-reminder time picker. It stores the chosen hour and minute through the
 * parent's settings and shows them, formatted, on the parent's row.
 */
package com.elmezo.tasktriage;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class ReminderTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final ReminderTimeClickListener parent;

	ReminderTimeSetListener(ReminderTimeClickListener parent)
	{

		this.parent = parent;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{

		// The time is applied only while the picker view is still shown. Callbacks that arrive
		// after it has left the screen change nothing.
		if (view.isShown())
		{
			parent.settings.setDueTime(hourOfDay, minute);
			parent.item.setMsg(parent.owner.formatTime(hourOfDay, minute));
		}
	}
}
