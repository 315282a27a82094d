/*
 * Keeps the app's reminder, sync and list-handling preferences in memory as plain fields, starting
 * from the values resetDefaults assigns in the constructor. Only setSyncFrequency, setDueTime and
 * setStartTime reach AlarmScheduler, and each writes its fields before calling scheduleAll so the
 * scheduler reads the new values. The per-field twins such as setDueHour, setStartMinute and
 * setSyncFrequencyValue leave scheduling to the caller. No setter checks the range of what it
 * stores.
 */
package com.elmezo.tasktriage;

import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Holds user preferences. Setters that change the sync frequency or a whole time pair reschedule
 * all alarms; single-field setters only store.
 */
public class AppSettings
{

	/**
	 * Times are kept as separate hour and minute ints and syncFrequency as a bare count, all
	 * stored exactly as the setters receive them.
	 */
	private int syncFrequency, startHour, startMinute, dueHour, dueMinute;
	/**
	 * Boxed, so it can be null: neither the constructor nor resetDefaults assigns it, so
	 * getCloudSyncSignedIn returns null until setCloudSyncSignedIn is called, and a caller that
	 * unboxes it must handle that case.
	 */
	private Boolean cloudSyncSignedIn;
	private boolean removeSubsEnabled, organizeLaterEnabled, moveCompletedEnabled, dueHasPriorityEnabled,
		    vibrateEnabled, lightEnabled, schedulerEnabled, dueDateReminderEnabled, priorityReminderEnabled,
			backgroundSyncEnabled;
	/**
	 * resetDefaults sets this to the system default notification sound; setRingtoneUri stores
	 * whatever it is given.
	 */
	private Uri ringtoneUri;
	
	public AppSettings()
	{
		// Fills every field except cloudSyncSignedIn, and because resetDefaults does not call
		// scheduleAll, creating an instance never touches AlarmScheduler.
		resetDefaults();
	}

    public int getSyncFrequency()
    {
        return this.syncFrequency;
    }

    /**
     * Reschedules alarms. setSyncFrequencyValue stores the same field without rescheduling.
     */
    public void setSyncFrequency(int syncFrequency)
    {
        this.syncFrequency = syncFrequency;
        // Runs after the assignment so the rescheduled alarms use the new frequency.
        AlarmScheduler.getInstance().scheduleAll();
    }

    public void setDueTime(int hour, int minute)
    {
        // Both fields are written before scheduleAll, so the alarms are built from a matching hour
        // and minute rather than a half-updated pair.
        this.dueHour = hour;
        this.dueMinute = minute;
        AlarmScheduler.getInstance().scheduleAll();
    }

    public void setRingtoneUri(Uri ringtone)
    {
        this.ringtoneUri = ringtone;
    }

    public void setCloudSyncSignedIn(Boolean signedIn)
    {
        this.cloudSyncSignedIn = signedIn;
    }

    public void setBackgroundSyncEnabled(boolean enabled)
    {
        this.backgroundSyncEnabled = enabled;
    }

    public int getDueHour()
    {
        return this.dueHour;
    }

    public void setDueHasPriorityEnabled(boolean enabled)
    {
       this.dueHasPriorityEnabled = enabled;
    }

    public void setSyncFrequencyValue(int syncFrequency)
    {
        // Stores the same field as setSyncFrequency without the scheduleAll call, so alarms keep
        // their old timing until something else reschedules them.
        this.syncFrequency = syncFrequency;
    }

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

    public void setMoveCompletedEnabled(boolean enabled)
    {
        this.moveCompletedEnabled = enabled;
    }

    public void setDueHour(int dueHour)
    {
        // Stores only the hour and does not rebuild alarms; a caller that needs the alarms to
        // follow must use setDueTime or call AlarmScheduler.getInstance().scheduleAll() itself.
        this.dueHour = dueHour;
    }

    public int getStartHour()
    {
        return this.startHour;
    }

    public void setLightEnabled(boolean enabled)
    {
        this.lightEnabled = enabled;
    }

    public void setDueMinute(int dueMinute)
    {
        this.dueMinute = dueMinute;
    }

    public int getStartMinute()
    {
        return this.startMinute;
    }

    public void setDueDateReminderEnabled(boolean enabled)
    {
        this.dueDateReminderEnabled = enabled;
    }

    /**
     * Like setDueHour, this stores without rescheduling; setStartTime is the form that also
     * rebuilds alarms.
     */
    public void setStartHour(int startHour)
    {
        this.startHour = startHour;
    }

    public Uri getRingtoneUri()
    {
        return this.ringtoneUri;
    }

    public void setPriorityReminderEnabled(boolean enabled)
    {
        this.priorityReminderEnabled = enabled;
    }

    public void setStartMinute(int startMinute)
    {
        this.startMinute = startMinute;
    }

    public Boolean getCloudSyncSignedIn()
    {
        return this.cloudSyncSignedIn;
    }

    public void setSchedulerEnabled(boolean enabled)
    {
        this.schedulerEnabled = enabled;
    }

    public boolean isBackgroundSyncEnabled()
    {
        return this.backgroundSyncEnabled;
    }

    public void setVibrateEnabled(boolean enabled)
    {
        this.vibrateEnabled = enabled;
    }

    public boolean isDueHasPriorityEnabled()
    {
        return this.dueHasPriorityEnabled;
    }

    public void setOrganizeLaterEnabled(boolean organizeLaterEnabled)
    {
        this.organizeLaterEnabled = organizeLaterEnabled;
    }

    public boolean isMoveCompletedEnabled()
    {
        return this.moveCompletedEnabled;
    }

    public void setRemoveSubsEnabled(boolean removeSubsEnabled)
    {
        this.removeSubsEnabled = removeSubsEnabled;
    }

    public boolean isLightEnabled()
    {
        return this.lightEnabled;
    }

    public boolean isDueDateReminderEnabled()
    {
        return this.dueDateReminderEnabled;
    }

    public boolean isPriorityReminderEnabled()
    {
        return priorityReminderEnabled;
    }

    public boolean isSchedulerEnabled()
    {
        return this.schedulerEnabled;
    }

    public boolean isVibrateEnabled()
    {
        return this.vibrateEnabled;
    }

    public boolean isOrganizeLaterEnabled()
    {
        return this.organizeLaterEnabled;
    }

    public boolean isRemoveSubsEnabled()
    {
        return this.removeSubsEnabled;
    }

    /**
     * Defaults are start 8:00, due 18:00 and a sync every 3 hours, with every flag on. This does
     * not call scheduleAll.
     */
    public void resetDefaults()
    {
        removeSubsEnabled = true;
		organizeLaterEnabled = true;
		moveCompletedEnabled = true;
		dueHasPriorityEnabled = true;
		// The URI is asked from the platform each time defaults are reset, so it reflects the
		// device's notification sound setting at that moment.
		ringtoneUri =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		vibrateEnabled = true;
		lightEnabled = true;
		schedulerEnabled = true;
		startHour = 8;
		startMinute = 0;
		dueDateReminderEnabled = true;
		priorityReminderEnabled = true;
		dueHour = 18;
		dueMinute = 0;
		backgroundSyncEnabled = true;
		syncFrequency = 3;
    }
}
