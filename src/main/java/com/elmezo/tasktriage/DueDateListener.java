/*
 * Date picker callback for a subtask row. It turns the picked year, month and day into epoch
 * milliseconds, stores them as the subtask's due date and then redraws the row through
 * updateViews.
 */
package com.elmezo.tasktriage;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DueDateListener implements DatePickerDialog.OnDateSetListener
{
    final EditTaskSubTaskView subItem;
    DueDateListener(EditTaskSubTaskView subItem)
    {
        this.subItem = subItem;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        Calendar calendar = Calendar.getInstance();
        // Starting from the epoch, not the current moment, takes the time-of-day fields from the
        // epoch in the default time zone, so picking the same date twice gives the same millis.
        // monthOfYear is 0-based, as Calendar.MONTH expects.
        calendar.setTimeInMillis(0);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        subItem.subTask.setDueDate(calendar.getTimeInMillis());
        subItem.updateViews();
    }
}
