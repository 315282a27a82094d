package com.elmezo.tasktriage;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.DriveId;
import com.elmezo.tasktriage.gui.BaseDrawerActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Pulls or pushes the four .dat files against the remote copies. Every sync step runs while
 * holding syncLock.
 */
public class DriveSyncHelper {

	/**
	 * This is static, so syncs and runSynchronized callers are serialized across all instances,
	 * not just within one helper.
	 */
	private static final Object syncLock = new Object();

	/**
	 * Lets other classes queue work behind any sync already in progress.
	 */
	public void runSynchronized(Runnable runnable) {
		synchronized (syncLock) {
			runnable.run();
		}
	}

	/**
	 * Returns true only when remote data was pulled into local files. Does nothing and returns
	 * false unless googleClient.e() holds and the alarm override is exactly true; null counts as
	 * off.
	 */
	public boolean sync(final Context context, final aju listener,
			final adu googleClient, boolean showResults) {
		synchronized (syncLock) {
			ajj filesApi;
			boolean syncShown = false;

			if (googleClient.e()
					&& AppController.getInstance().getSettings()
							.getAlarmOverride() != null
					&& AppController.getInstance().getSettings()
							.getAlarmOverride().booleanValue()) {
				if (showResults) {
					aiy.h.b(googleClient).a();
				}

				filesApi = aiy.h.a(googleClient);

				if (filesApi != null) {
					ady addListener = 
							listener != null ?
							filesApi
							.b(googleClient, listener)
							: null;

					// With a listener, the status from b must report success before any file is
					// touched. Without a listener, addListener is null and the check is skipped.
					if (addListener == null || ((Status) addListener.a()).f()) {
						DriveId syncId = findLatestFileId(googleClient,
								filesApi, "sync.dat");
						// If a remote sync.dat exists, the date compare decides the direction. If
						// not, every file is looked up by name and pushed.
						if (syncId != null) {
							syncShown = syncFromDrive(context,
									googleClient, filesApi, syncId);
						} else {
							collectAndMerge(context, googleClient,
									filesApi);
						}
					}

					// Runs whether or not the sync itself ran.
					if (listener != null) {
						filesApi.a(googleClient, listener);
					}
				}
			}

			return syncShown;
		}
	}

	/**
	 * Unreadable remote sync data pushes local data. Missing local sync data pulls remote data.
	 * Otherwise compareSyncDates decides: -1 pushes, 1 pulls and 0 does nothing.
	 */
	private boolean syncFromDrive(Context context, adu googleClient,
			ajj filesApi, DriveId syncId) {
		boolean syncShown;
		ajh syncFile;
		aje contentsResult;
		JSONObject syncData;

		syncShown = false;

		syncFile = syncId.a();
		/* 268435456: open read-only */
		contentsResult = (aje) syncFile.a(googleClient,
				268435456, null).a();

		if (contentsResult.b().f()) {
			syncData = SyncDates.parseContents(contentsResult
					.c());

			if (syncData == null) {
				mergeRemote(context, googleClient,
						filesApi, null);
			} else {
				JSONObject mySync;

				mySync = SyncDates.loadSyncData();

				if (mySync == null) {
					applyRemoteChanges(context, googleClient, filesApi);
					syncShown = true;
				} else {
					int compare;

					compare = SyncDates.compareSyncDates(mySync, syncData);

					if (compare == -1) {
						mergeRemote(context, googleClient,
								filesApi, null);
					} else if (compare == 1) {
						applyRemoteChanges(context, googleClient,
								filesApi);
						syncShown = true;
					}
				}
			}
		}

		return syncShown;
	}

	/**
	 * Several remote files can share a name, so the one with the latest b() date wins and ties
	 * keep the first one seen. A failed query or no match gives null.
	 */
	private DriveId findLatestFileId(adu googleClient,
			ajj filesApi, String filename) {
		ajf query_result;
		DriveId result =null;


		query_result = (ajf) filesApi.a(
				googleClient, new apu()
				.a(aps.a(apv.a,
						filename)).a()).a();

		if (query_result.b().f()) {
			ajq buffer = query_result
					.c();
			ajp latest = null;
			/* keep the most recently modified match */
			for (ajp metadata : (Iterable<ajp>) buffer) {
				if (latest == null
						|| metadata.b().after(
								latest.b())) {
					latest = metadata;
				}
			}

			if (latest != null) {
				result = latest.a();
			}

			buffer.a();
		}

		return result;
	}

	/**
	 * Remote files overwrite the local ones before the store is reloaded, so the reload sees them.
	 * A remote file that isn't found leaves its local copy untouched.
	 */
	private void applyRemoteChanges(Context context, adu googleClient,
			ajj filesApi) {
		DataStore store;
		boolean changed;
		ajh syncFile;
		ajh generalFile;
		ajh tasksFile;
		ajh recurringFile;

		syncFile = resolveFile(googleClient, filesApi, null, "sync.dat");
		generalFile = resolveFile(googleClient, filesApi, null, "general.dat");
		tasksFile = resolveFile(googleClient, filesApi, null, "tasks.dat");
		recurringFile = resolveFile(googleClient, filesApi, null, "recurring_tasks.dat");

		importFile(context, googleClient, generalFile, "general.dat");
		importFile(context, googleClient, tasksFile, "tasks.dat");
		importFile(context, googleClient, recurringFile, "recurring_tasks.dat");

		// The remote syncDate is copied locally only after the data files are in place.
		SyncDates.applySyncDate(googleClient, syncFile);

		store = AppController.getInstance().getDataStore();
		store.loadWithoutSettings();

		changed = TaskManager.getInstance().updateAll();

		// Tasks are saved only if updateAll changed them. General data is always saved.
		if (changed) {
			store.save(DataFile.TASKS);
		}
		store.save(DataFile.GENERAL);

		showSyncedToast(context);
	}

	/**
	 * m holds results from collectAndMerge. Names missing from it, or a null m, fall back to a
	 * fresh name lookup.
	 */
	private ajh resolveFile(adu googleClient,
			ajj filesApi, HashMap m, String filename) {
		ajh result;

		if (m != null && m.containsKey(filename)) {
			result = (ajh) m.get(filename);
		} else {
			DriveId latest;

			latest = findLatestFileId(googleClient, filesApi, filename);
			result = latest != null ? latest.a() : null;
		}

		return result;
	}

	/**
	 * Sync runs off the main thread, so the toast is posted to the main looper, and only while the
	 * drawer activity is running.
	 */
	private void showSyncedToast(Context context) {
		if (BaseDrawerActivity.isRunning()) {
			new Handler(context.getMainLooper())
					.post(new SyncedToastRunnable(this, context));
		}
	}

	/**
	 * A null file, a failed open or unparsable content leaves the local file as it was.
	 */
	private void importFile(Context context, adu googleClient, ajh file, String filename) {
		if (file != null) {
			aje contentsResult;

			/* 268435456: open read-only */
			contentsResult = (aje) file.a(googleClient,
					268435456, null).a();

			if (contentsResult.b().f()) {
				JSONObject data;

				data = JsonStorage
						.readJsonStream(contentsResult.c());

				if (data != null) {
					JsonStorage.writeJsonFile(context, filename, data);
				}
			}
		}
	}

	/**
	 * All four requests are issued before any result is waited on with a(). Only successful
	 * results enter the map; the rest are retried in mergeRemote.
	 */
	private void collectAndMerge(Context context, adu googleClient,
			ajj filesApi) {
		ady syncResult;
		ady generalResult;
		ady tasksResult;
		ady recurringResult;
		ajk syncMeta;
		ajk generalMeta;
		ajk tasksMeta;
		ajk recurringMeta;
		HashMap m;

		syncResult = queryFileByName(googleClient, filesApi,
				"sync.dat");
		generalResult = queryFileByName(googleClient, filesApi,
				"general.dat");
		tasksResult = queryFileByName(googleClient, filesApi,
				"tasks.dat");
		recurringResult = queryFileByName(googleClient, filesApi,
				"recurring_tasks.dat");

		syncMeta = (ajk) syncResult.a();
		generalMeta = (ajk) generalResult.a();
		tasksMeta = (ajk) tasksResult.a();
		recurringMeta = (ajk) recurringResult.a();

		m = new HashMap();
		if (syncMeta.b().f()) {
			m.put("sync.dat", syncMeta.a());
		}

		if (generalMeta.b().f()) {
			m.put("general.dat", generalMeta.a());
		}

		if (tasksMeta.b().f()) {
			m.put("tasks.dat", tasksMeta.a());
		}

		if (recurringMeta.b().f()) {
			m.put("recurring_tasks.dat", recurringMeta.a());
		}

		mergeRemote(context, googleClient, filesApi, m);
	}

	private ady queryFileByName(adu googleClient,
			ajj filesApi, String filename) {
		return filesApi.a(googleClient, new ajt()
				.b(filename).a("text/plain").a(), null);
	}

	/**
	 * Data files are written first and the sync date is stamped last, so the remote syncDate only
	 * moves after the data it describes.
	 */
	private void mergeRemote(Context context, adu googleClient,
			ajj filesApi, HashMap m) {
		ajh syncFile;
		ajh generalFile;
		ajh tasksFile;
		ajh recurringFile;

		syncFile = resolveFile(googleClient, filesApi, m, "sync.dat");
		generalFile = resolveFile(googleClient, filesApi, m,
				"general.dat");
		tasksFile = resolveFile(googleClient, filesApi, m,
				"tasks.dat");
		recurringFile = resolveFile(googleClient, filesApi, m,
				"recurring_tasks.dat");

		if (syncFile == null) {
			ajk syncResult;

			syncResult = (ajk) queryFileByName(googleClient, filesApi,
					"sync.dat").a();

			if (syncResult.b().f()) {
				syncFile = syncResult.a();
			}
		}

		if (generalFile == null) {
			ajk generalResult;

			generalResult = (ajk) queryFileByName(googleClient, filesApi,
					"general.dat").a();

			if (generalResult.b().f()) {
				generalFile = generalResult.a();
			}
		}

		if (tasksFile == null) {
			ajk tasksResult;
			tasksResult = (ajk) queryFileByName(googleClient, filesApi,
					"tasks.dat").a();
			if (tasksResult.b().f()) {
				tasksFile = tasksResult.a();
			}
		}

		if (recurringFile == null) {
			ajk recurringResult;
			recurringResult = (ajk) queryFileByName(googleClient, filesApi,
					"recurring_tasks.dat").a();
			if (recurringResult.b().f()) {
				recurringFile = recurringResult.a();
			}
		}

		uploadFile(context, googleClient, generalFile,
				"general.dat");
		uploadFile(context, googleClient, tasksFile,
				"tasks.dat");
		uploadFile(context, googleClient, recurringFile,
				"recurring_tasks.dat");

		SyncDates.stampSyncDate(googleClient, syncFile);
	}

	/**
	 * A missing or unreadable local file leaves the remote copy as it was.
	 */
	private void uploadFile(Context context, adu googleClient, ajh file,
			String filename) {
		if (file != null) {
			/* 536870912: open write-only */
			aje contentsResult = (aje) file.a(
					googleClient, 536870912, null).a();

			if (contentsResult.b().f()) {
				JSONObject data = JsonStorage.readJsonFile(context, filename);

				if (data != null) {
					JsonStorage.writeJsonStream(googleClient,
							contentsResult.c(), data);
				}
			}
		}
	}
}
