package com.elmezo.tasktriage;

import android.content.Context;

/**
 * Holds the one AppSettings, AppStatus and DataStore of the process. Only the first initialize
 * call does anything.
 */
public class AppController
{

	private static AppController instance = null;
	private static Context context = null;

	private AppSettings settings;
	private AppStatus status;
	private DataStore dataStore;

	private AppController(AppSettings settings, AppStatus status, DataStore dataStore)
	{
		this.settings = settings;
		this.status = status;
		this.dataStore = dataStore;
	}

	/**
	 * The context is set first, since the AppStatus constructor reads it. The data is loaded only
	 * once the instance is set, since the parsers and TaskManager call getInstance while loading.
	 * The flag tells whether an activity is starting the app; nothing here depends on it.
	 */
	public static synchronized void initialize(Context appContext, boolean fromActivity)
	{
		if (instance == null)
		{
			context = appContext;
			AppSettings settings = new AppSettings();
			AppStatus status = new AppStatus();
			DataStore dataStore = new DataStore();
			instance = new AppController(settings, status, dataStore);
			dataStore.load();
		}
	}

	public static AppController getInstance()
	{
		return instance;
	}

	public static Context getContext()
	{
		return context;
	}

	public AppSettings getSettings()
	{
		return settings;
	}

	public AppStatus getStatus()
	{
		return status;
	}

	public DataStore getDataStore()
	{
		return dataStore;
	}
}
