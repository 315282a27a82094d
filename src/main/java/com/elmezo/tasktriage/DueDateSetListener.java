/*
 * Takes the date chosen in the due-date picker that EditTaskFragment opens and stores it on the
 * fragment's task as epoch milliseconds. It then redraws the label through updateDueDate.
 */
package com.elmezo.tasktriage;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DueDateSetListener implements DatePickerDialog.OnDateSetListener
{
	final EditTaskFragment fragment;
	
	DueDateSetListener(EditTaskFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth)
	{
		Calendar cal;
		
		cal=Calendar.getInstance();
		// Resetting to the epoch instant first means no time-of-day fields from the current moment
		// carry into the stored value.
		cal.setTimeInMillis(0);
		cal.set(Calendar.YEAR,year);
		cal.set(Calendar.MONTH,monthOfYear);
		cal.set(Calendar.DAY_OF_MONTH,dayOfMonth);
		
		fragment.task.setDueDate(cal.getTimeInMillis());
		fragment.updateDueDate();
	}
	
}
