package com.elmezo.tasktriage;

import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Holds user preferences. Setters that change sort order or a whole time pair reschedule all
 * alarms; single-field setters only store.
 */
public class AppSettings
{

	private int sortOrder, startHour, startMinute, dueHour, dueMinute;
	/**
	 * Boxed, so it can be null, which no other flag can be. resetDefaults leaves it untouched, so
	 * a new instance starts with null.
	 */
	private Boolean alarmOverride;
	private boolean notificationsEnabled, soundEnabled, vibrateEnabled, badgeEnabled,
		    repeatEnabled, snoozeEnabled, confirmEnabled, reminderEnabled, weekendEnabled,
			autoSaveEnabled;
	private Uri ringtoneUri;
	
	public AppSettings()
	{
		resetDefaults();
	}

    public int getSortOrder()
    {
        return this.sortOrder;
    }

    /**
     * Reschedules alarms. setSortOrderValue stores the same field without rescheduling.
     */
    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
        AlarmScheduler.getInstance().scheduleAll();
    }

    /**
     * Both fields are set before scheduleAll runs, so the scheduler sees the new pair. Hour and
     * minute are not range-checked.
     */
    public void setDueTime(int hour, int minute)
    {
        this.dueHour = hour;
        this.dueMinute = minute;
        AlarmScheduler.getInstance().scheduleAll();
    }

    public void setRingtoneUri(Uri ringtone)
    {
        this.ringtoneUri = ringtone;
    }

    public void setAlarmOverride(Boolean override)
    {
        this.alarmOverride = override;
    }

    public void setAutoSaveEnabled(boolean b)
    {
        this.autoSaveEnabled = b;
    }

    public int getDueHour()
    {
        return this.dueHour;
    }

    public void setBadgeEnabled(boolean b)
    {
       this.badgeEnabled = b;
    }

    public void setSortOrderValue(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    /**
     * Same pattern as setDueTime. setStartHour and setStartMinute store without rescheduling.
     */
    public void setStartTime(int hour, int minute)
    {
        this.startHour = hour;
        this.startMinute = minute;
        AlarmScheduler.getInstance().scheduleAll();
    }

    public int getDueMinute()
    {
        return this.dueMinute;
    }

    public void setVibrateEnabled(boolean b)
    {
        this.vibrateEnabled = b;
    }

    public void setDueHour(int dueHour)
    {
        this.dueHour = dueHour;
    }

    public int getStartHour()
    {
        return this.startHour;
    }

    public void setSnoozeEnabled(boolean b)
    {
        this.snoozeEnabled = b;
    }

    public void setDueMinute(int dueMinute)
    {
        this.dueMinute = dueMinute;
    }

    public int getStartMinute()
    {
        return this.startMinute;
    }

    public void setReminderEnabled(boolean b)
    {
        this.reminderEnabled = b;
    }

    public void setStartHour(int startHour)
    {
        this.startHour = startHour;
    }

    public Uri getRingtoneUri()
    {
        return this.ringtoneUri;
    }

    public void setWeekendEnabled(boolean b)
    {
        this.weekendEnabled = b;
    }

    public void setStartMinute(int startMinute)
    {
        this.startMinute = startMinute;
    }

    public Boolean getAlarmOverride()
    {
        return this.alarmOverride;
    }

    public void setConfirmEnabled(boolean b)
    {
        this.confirmEnabled = b;
    }

    public boolean isAutoSaveEnabled()
    {
        return this.autoSaveEnabled;
    }

    public void setRepeatEnabled(boolean b)
    {
        this.repeatEnabled = b;
    }

    public boolean isBadgeEnabled()
    {
        return this.badgeEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled)
    {
        this.soundEnabled = soundEnabled;
    }

    public boolean isVibrateEnabled()
    {
        return this.vibrateEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled)
    {
        this.notificationsEnabled = notificationsEnabled;
    }

    public boolean isSnoozeEnabled()
    {
        return this.snoozeEnabled;
    }

    public boolean isReminderEnabled()
    {
        return this.reminderEnabled;
    }

    public boolean isWeekendEnabled()
    {
        return weekendEnabled;
    }

    public boolean isConfirmEnabled()
    {
        return this.confirmEnabled;
    }

    public boolean isRepeatEnabled()
    {
        return this.repeatEnabled;
    }

    public boolean isSoundEnabled()
    {
        return this.soundEnabled;
    }

    public boolean isNotificationsEnabled()
    {
        return this.notificationsEnabled;
    }

    /**
     * Defaults are start 8:00, due 18:00 and sort order 3, with every flag on. This does not call
     * scheduleAll.
     */
    public void resetDefaults()
    {
        notificationsEnabled = true;
		soundEnabled = true;
		vibrateEnabled = true;
		badgeEnabled = true;
		// Default notification sound from RingtoneManager. It can be null on devices without one.
		ringtoneUri =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		repeatEnabled = true;
		snoozeEnabled = true;
		confirmEnabled = true;
		startHour = 8;
		startMinute = 0;
		reminderEnabled = true;
		weekendEnabled = true;
		dueHour = 18;
		dueMinute = 0;
		autoSaveEnabled = true;
		sortOrder = 3;
    }
}
