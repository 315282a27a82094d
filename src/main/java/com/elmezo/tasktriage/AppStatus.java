/*
 * Tracks per-install bookkeeping: the last-seen and installed app versions, a count of remaining
 * prompt attempts, times of the last check, reminder and scheduler runs, and which hints have been
 * shown. The constructor reads the installed version name from the package manager and uses it for
 * both the last-seen and installed versions, so the major and minor change checks report false
 * until setLastSeenVersion supplies another value, and commitVersion makes the two equal again.
 * isCheckedToday, isSchedulerShownToday, tryShowHint and consumeAttempt answer a question and also
 * write state, so two calls in a row can give different answers.
 */
package com.elmezo.tasktriage;

import android.content.Context;

import com.elmezo.tasktriage.gui.custom_views.overlay.OverlayView;

import java.util.Calendar;
import java.util.HashMap;

public class AppStatus
{

	/**
	 * pendingVersion starts as a no-argument AppVersion and baseVersion as the shared
	 * DEFAULT_VERSION instance; of these, only lastSeenVersion and pendingVersion have setters
	 * here.
	 */
	private AppVersion lastSeenVersion,
			installedVersion,
			baseVersion,
			pendingVersion;
	private int remainingAttempts;
	/**
	 * Epoch milliseconds; lastCheckTime is not set in the constructor, so it starts at 0 like the
	 * other two.
	 */
	private long lastCheckTime,
			lastReminderTime,
			lastSchedulerTime;
	private boolean hasPrompted,
			dismissed;
	/**
	 * Raw map from HintKind to Boolean, sized to the number of hint kinds; a missing key counts as
	 * not shown.
	 */
	private HashMap hintFlags;

	/**
	 * One static instance shared by every AppStatus as its baseVersion; getBaseVersion hands out
	 * that same object.
	 */
	private static final AppVersion DEFAULT_VERSION = new AppVersion(2, 0);

	public AppStatus()
	{
		Context context = AppController.getContext();

		this.pendingVersion = new AppVersion();
		this.baseVersion = DEFAULT_VERSION;

		String versionName = "";

		try
		{
			// Any exception from the package lookup or from building an AppVersion out of the name
			// lands in the catch, which falls back to no-argument versions for both fields.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			this.lastSeenVersion = new AppVersion(versionName);
			this.installedVersion = new AppVersion(versionName);
		}
		catch (Exception e)
		{
			this.lastSeenVersion = new AppVersion();
			this.installedVersion = new AppVersion();
		}

		this.remainingAttempts = 5;
		this.lastSchedulerTime = 0;
		this.lastReminderTime = 0;
		this.hasPrompted = false;
		this.dismissed = false;
		this.hintFlags = new HashMap(HintKind.values().length);
	}

	public void setRemainingAttempts(int attempts)
	{
		this.remainingAttempts = attempts;
	}

    public void setLastCheckTime(long time)
	{
		this.lastCheckTime = time;
	}

	public void setLastSeenVersion(AppVersion version)
	{
		this.lastSeenVersion = version;
	}

	public void setHintFlag(HintKind kind, boolean shown)
	{
		this.hintFlags.put(kind, shown);
	}

	public void setDismissed(boolean dismissed)
	{
		this.dismissed = dismissed;
	}

	// True if the last check happened today; otherwise records the current time as the last check.
	public boolean isCheckedToday()
	{
		Calendar lastCheck = Calendar.getInstance();
		lastCheck.setTimeInMillis(this.lastCheckTime);
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		boolean isRecent = true;
		// Stale only when the last check lies before today's midnight and the clock has passed it.
		// With lastCheckTime still 0, the epoch instant precedes midnight, so the first call
		// returns false and stamps the current time; a second call the same day then sees a time
		// after midnight and returns true. A lastCheckTime in the future also counts as recent.
		if (lastCheck.before(today) && Calendar.getInstance().after(today))
		{
			isRecent = false;
		}

		if (!isRecent)
		{
			// Stamping here means this object answers false at most once per calendar day, unless
			// setLastCheckTime moves the time back.
			this.lastCheckTime = System.currentTimeMillis();
		}

		return isRecent;
	}

	public boolean isHintShown(HintKind kind)
	{
		Boolean shown = (Boolean)hintFlags.get(kind);
		return shown != null && shown.booleanValue();
	}

	public void setLastReminderTime(long time)
	{
		this.lastReminderTime = time;
	}

	public void setPendingVersion(AppVersion version)
	{
		this.pendingVersion = version;
	}

	public boolean hasMajorVersionChanged()
	{
		return lastSeenVersion.getMajor() != installedVersion.getMajor();
	}

	public boolean tryShowHint(HintKind kind)
	{
		boolean result;
		// A granted hint is marked shown at once, so each kind is granted at most once unless
		// setHintFlag clears it; while OverlayView.highlightsShown is true every request is
		// refused.
		if (isHintShown(kind) || OverlayView.highlightsShown)
			result = false;
		else
			result = true;

		if (result)
			hintFlags.put(kind, true);

		return result;
	}

	public void setLastSchedulerTime(long time)
	{
		this.lastSchedulerTime = time;
	}

	public boolean hasMinorVersionChanged()
	{
		return ((lastSeenVersion.getMinor() != installedVersion.getMinor()));
	}

	// Marks the prompt as seen and uses up one attempt; true only when nothing holds the prompt back.
	public boolean consumeAttempt()
	{
		boolean blocked;
		boolean wasPrompted = this.hasPrompted;
		// Any remaining attempt blocks, so a call returns true only when dismissed is false,
		// hasPrompted was false and remainingAttempts is already 0 or less. With the constructor's
		// 5 attempts, the first call is blocked by the count, sets hasPrompted and leaves 4; later
		// calls are blocked by hasPrompted, since this class has no way to clear it.
		blocked = dismissed || wasPrompted || this.remainingAttempts > 0;
		this.hasPrompted = true;
		if (this.remainingAttempts > 0)
		{
			this.remainingAttempts--;
		}
		return !blocked;
	}

	public void commitVersion()
	{
		// Assigns the same object, so both fields then reference one AppVersion and both
		// version-change checks return false.
		lastSeenVersion = installedVersion;
	} 

	public AppVersion getLastSeenVersion()
	{
		return lastSeenVersion;
	}

	public long getLastCheckTime()
	{
		return this.lastCheckTime;
	}

	public long getLastReminderTime()
	{
		return this.lastReminderTime;
	}
	
	public long getLastSchedulerTime()
	{
		return this.lastSchedulerTime;
	}
	
	public AppVersion getBaseVersion()
	{
		return baseVersion;
	}

	public int getRemainingAttempts()
	{
		return remainingAttempts;
	}

	public boolean isDismissed()
	{
		return this.dismissed;
	}

	// True if the scheduler notification was shown today; otherwise records the current time as
	// its last showing.
	public boolean isSchedulerShownToday()
	{
		Calendar lastScheduler = Calendar.getInstance();
		lastScheduler.setTimeInMillis(this.lastSchedulerTime);
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		boolean isRecent = true;
		// Same midnight test as isCheckedToday, applied to lastSchedulerTime: its starting value
		// of 0 makes the first call return false and stamp the current time.
		if (lastScheduler.before(today) && Calendar.getInstance().after(today))
		{
			isRecent = false;
		}

		if (!isRecent)
		{
			this.lastSchedulerTime = System.currentTimeMillis();
		}

		return isRecent;
	}
	
}
