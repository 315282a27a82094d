package com.elmezo.tasktriage;

import android.content.Context;

import com.elmezo.tasktriage.gui.custom_views.overlay.OverlayView;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Holds version info, rating-prompt attempts, check/sync/refresh timestamps and per-hint shown
 * flags. lastCheckTime is left at 0 by the constructor.
 */
public class AppStatus
{

	private AppVersion currentVersion,
			storedVersion,
			baseVersion,
			pendingVersion;
	private int remainingAttempts;
	private long lastCheckTime,
			lastSyncTime,
			lastRefreshTime;
	private boolean hasPrompted,
			dismissed;
	/**
	 * Raw map from HintKind to Boolean. A missing key reads as "not shown".
	 */
	private HashMap hintFlags;

	private static final AppVersion DEFAULT_VERSION = new AppVersion(2, 0);

	public AppStatus()
	{
		Context context = AppController.getContext();

		this.pendingVersion = new AppVersion();
		// baseVersion stays at DEFAULT_VERSION (2.0), since no setter in this class changes it.
		this.baseVersion = DEFAULT_VERSION;

		String versionName = "";

		// Any failure, whether in the package lookup or in parsing versionName, falls back to
		// no-arg versions for both fields.
		try
		{
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			this.currentVersion = new AppVersion(versionName);
			this.storedVersion = new AppVersion(versionName);
		}
		catch (Exception e)
		{
			this.currentVersion = new AppVersion();
			this.storedVersion = new AppVersion();
		}

		this.remainingAttempts = 5;
		this.lastRefreshTime = 0;
		this.lastSyncTime = 0;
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

	public void setCurrentVersion(AppVersion version)
	{
		this.currentVersion = version;
	}

	public void setHintFlag(HintKind kind, boolean flag)
	{
		this.hintFlags.put(kind, flag);
	}

	public void setDismissed(boolean flag)
	{
		this.dismissed = flag;
	}

	// True if the last check happened today; otherwise records the current time as the last check.
	public boolean isCheckedToday()
	{
		long lastCheckTime = this.lastCheckTime;	

		Calendar lastCheck = Calendar.getInstance();
		lastCheck.setTimeInMillis(lastCheckTime);
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		boolean isRecent = true;
		// A time of 0 falls before midnight, so the first call returns false and stamps the time.
		// A stored time later than now counts as recent.
		if (lastCheck.before(today) && Calendar.getInstance().after(today))
		{
			isRecent = false;
		}

		if (!isRecent)
		{
			this.lastCheckTime = System.currentTimeMillis();
		}

		return isRecent;
	}

	public boolean isHintShown(HintKind kind)
	{
		Boolean flag = (Boolean)hintFlags.get(kind);
		return flag != null && flag.booleanValue();
	}

	public void setLastSyncTime(long time)
	{
		this.lastSyncTime = time;
	}

	public void setPendingVersion(AppVersion version)
	{
		this.pendingVersion = version;
	}

	public boolean hasMajorVersionChanged()
	{
		return currentVersion.getMajor() != storedVersion.getMajor();
	}

	public boolean tryShowHint(HintKind kind)
	{
		boolean result;
		// A hint is marked shown only when it is returned as showable. An open overlay blocks it
		// without using it up.
		if (isHintShown(kind) || OverlayView.highlightsShown)
			result = false;
		else
			result = true;

		if (result)
			hintFlags.put(kind, true);

		return result;
	}

	public void setLastRefreshTime(long time)
	{
		this.lastRefreshTime = time;
	}

	public boolean hasStoredVersionChanged()
	{
		// Only minor numbers are compared, so 2.1 against 3.1 gives false.
		return ((currentVersion.getMinor() != storedVersion.getMinor()));
	}

	// Marks the prompt as seen and uses up one attempt; true only when nothing holds the prompt back.
	public boolean consumeAttempt()
	{
		boolean blocked;
		boolean wasPrompted = this.hasPrompted;
		// hasPrompted is set on every call and never cleared here. So only the first call on an
		// instance can return true, and only when attempts are already 0 or less and not
		// dismissed.
		blocked = dismissed || wasPrompted || this.remainingAttempts > 0;
		this.hasPrompted = true;
		// This never takes the count below 0, but a negative value set through the setter is kept.
		if (this.remainingAttempts > 0)
		{
			this.remainingAttempts--;
		}
		return !blocked;
	}

	public void commitVersion()
	{
		// After this both fields refer to the same object, so both change checks return false.
		currentVersion = storedVersion;
	} 

	public AppVersion getCurrentVersion()
	{
		return currentVersion;
	}

	public long getLastCheckTime()
	{
		return this.lastCheckTime;
	}

	public long getLastSyncTime()
	{
		return this.lastSyncTime;
	}
	
	public long getLastRefreshTime()
	{
		return this.lastRefreshTime;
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

	// True if the last refresh happened today; otherwise records the current time as the last refresh.
	public boolean isRefreshedToday()
	{
		long lastRefreshTime = this.lastRefreshTime;	

		Calendar lastCheck = Calendar.getInstance();
		lastCheck.setTimeInMillis(lastRefreshTime);
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		boolean isRecent = true;
		if (lastCheck.before(today) && Calendar.getInstance().after(today))
		{
			isRecent = false;
		}

		if (!isRecent)
		{
			this.lastRefreshTime = System.currentTimeMillis();
		}

		return isRecent;
	}
	
}
