/*
 * Keeps four local JSON files (general, tasks, recurring tasks and the sync.dat stamps) in step
 * with files of the same names in the Drive root folder. sync chooses a direction. When there is
 * no remote sync.dat, it creates all four remote files and uploads local data. Otherwise it
 * compares the local and remote sync data, then uploads, pulls or does nothing. A pull writes the
 * remote contents into the local files, reloads the data store, updates the tasks and saves. Every
 * Drive call blocks on await(), so sync must run off the main thread.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.events.ChangeListener;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.elmezo.tasktriage.gui.BaseDrawerActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class DriveSyncHelper {

	/**
	 * The lock is static, so every DriveSyncHelper shares it. CloudSyncManager routes its client
	 * registering and disconnecting through runSynchronized on this same lock.
	 */
	private static final Object syncLock = new Object();

	public void runSynchronized(Runnable runnable) {
		synchronized (syncLock) {
			runnable.run();
		}
	}

	/**
	 * Returns true only when remote data was pulled into local files. Does nothing and returns
	 * false unless googleClient.isConnected() holds and cloud sync is signed in (exactly true);
	 * null counts as off.
	 */
	public boolean sync(final Context context, final ChangeListener listener,
			final GoogleApiClient googleClient, boolean showResults) {
		synchronized (syncLock) {
			DriveFolder rootFolder;
			boolean pulled = false;

			if (googleClient.isConnected()
					&& AppController.getInstance().getSettings()
							.getCloudSyncSignedIn() != null
					&& AppController.getInstance().getSettings()
							.getCloudSyncSignedIn().booleanValue()) {
				if (showResults) {
					// Only a sync that shows results first asks Drive to sync with the server, and
					// it waits for that to finish; other syncs skip this request.
					Drive.DriveApi.requestSync(googleClient).await();
				}

				rootFolder = Drive.DriveApi.getRootFolder(googleClient);

				if (rootFolder != null) {
					// The listener is added only for this sync and is removed below whether or not
					// any file work took place.
					PendingResult<Status> addListener = 
							listener != null ?
							rootFolder
							.addChangeListener(googleClient, listener)
							: null;

					// With a listener, the status from addChangeListener must report success before
					// any file is touched. Without a listener, addListener is null and the check is skipped.
					if (addListener == null || addListener.await().isSuccess()) {
						DriveId syncId = findLatestFileId(googleClient,
								rootFolder, "sync.dat");
						if (syncId != null) {
							pulled = syncFromDrive(context,
									googleClient, rootFolder, syncId);
						} else {
							// When no remote sync.dat exists, this counts as a first sync and
							// local data is pushed up.
							createAndUploadAll(context, googleClient,
									rootFolder);
						}
					}

					if (listener != null) {
						rootFolder.removeChangeListener(googleClient, listener);
					}
				}
			}

			return pulled;
		}
	}

	private boolean syncFromDrive(Context context, GoogleApiClient googleClient,
			DriveFolder rootFolder, DriveId syncId) {
		boolean pulled;
		DriveFile syncFile;
		DriveApi.DriveContentsResult contentsResult;
		JSONObject remoteSync;

		pulled = false;

		syncFile = syncId.asDriveFile();
		contentsResult = syncFile.open(googleClient,
				DriveFile.MODE_READ_ONLY, null).await();

		if (contentsResult.getStatus().isSuccess()) {
			remoteSync = SyncDates.parseContents(contentsResult
					.getDriveContents());

			// When the remote sync.dat opens but cannot be parsed, the remote side is overwritten
			// with local data.
			if (remoteSync == null) {
				uploadAll(context, googleClient,
						rootFolder, null);
			} else {
				JSONObject localSync;

				localSync = SyncDates.loadSyncData();

				// When there is no local sync.dat, remote data wins.
				if (localSync == null) {
					applyRemoteChanges(context, googleClient, rootFolder);
					pulled = true;
				} else {
					int compare;

					compare = SyncDates.compareSyncDates(localSync, remoteSync);

					// A result of -1 means a local save came after the remote stamp, so local data
					// goes up. A result of 1 means the remote stamp is newer, so remote data comes
					// down. A result of 0 does nothing. For example, local syncDate 100, saveDate
					// 150 and remote syncDate 100 give -1 and an upload. A failed open leaves
					// pulled false.
					if (compare == -1) {
						uploadAll(context, googleClient,
								rootFolder, null);
					} else if (compare == 1) {
						applyRemoteChanges(context, googleClient,
								rootFolder);
						pulled = true;
					}
				}
			}
		}

		return pulled;
	}

	/**
	 * Several remote files can share a name, so the one with the latest modified date wins and ties
	 * keep the first one seen. A failed query or no match gives null.
	 */
	private DriveId findLatestFileId(GoogleApiClient googleClient,
			DriveFolder rootFolder, String filename) {
		DriveApi.MetadataBufferResult queryResult;
		DriveId result =null;


		queryResult = rootFolder.queryChildren(
				googleClient, new Query.Builder()
				.addFilter(Filters.eq(SearchableField.TITLE,
						filename)).build()).await();

		if (queryResult.getStatus().isSuccess()) {
			MetadataBuffer buffer = queryResult
					.getMetadataBuffer();
			Metadata latest = null;
			/* keep the most recently modified match */
			for (Metadata metadata : buffer) {
				// The comparison is strict, so a later match with an equal date does not replace
				// the first.
				if (latest == null
						|| metadata.getModifiedDate().after(
								latest.getModifiedDate())) {
					latest = metadata;
				}
			}

			if (latest != null) {
				result = latest.getDriveId();
			}

			// The metadata buffer must be released once its entries have been read.
			buffer.release();
		}

		return result;
	}

	private void applyRemoteChanges(Context context, GoogleApiClient googleClient,
			DriveFolder rootFolder) {
		DataStore store;
		boolean changed;
		DriveFile syncFile;
		DriveFile generalFile;
		DriveFile tasksFile;
		DriveFile recurringFile;

		// All four files are found by name before any import. A file that is not found is null,
		// and importFile and applySyncDate skip it.
		syncFile = resolveFile(googleClient, rootFolder, null, "sync.dat");
		generalFile = resolveFile(googleClient, rootFolder, null, "general.dat");
		tasksFile = resolveFile(googleClient, rootFolder, null, "tasks.dat");
		recurringFile = resolveFile(googleClient, rootFolder, null, "recurring_tasks.dat");

		importFile(context, googleClient, generalFile, "general.dat");
		importFile(context, googleClient, tasksFile, "tasks.dat");
		importFile(context, googleClient, recurringFile, "recurring_tasks.dat");

		// The remote stamp is copied to local only after the data files are written, so the local
		// sync.dat then matches the remote one.
		SyncDates.applySyncDate(googleClient, syncFile);

		store = AppController.getInstance().getDataStore();
		// Settings are not synced; only the general, tasks and recurring files are reloaded.
		store.loadWithoutSettings();

		// The tasks file is saved only when updateAll reports a change, but the general file is
		// saved every time.
		changed = TaskManager.getInstance().updateAll();

		if (changed) {
			store.save(DataFile.TASKS);
		}
		store.save(DataFile.GENERAL);

		showSyncedToast(context);
	}

	/**
	 * createdFiles holds results from createAndUploadAll. Names missing from it, or a null
	 * createdFiles, fall back to a fresh name lookup.
	 */
	private DriveFile resolveFile(GoogleApiClient googleClient,
			DriveFolder rootFolder, HashMap createdFiles, String filename) {
		DriveFile result;

		if (createdFiles != null && createdFiles.containsKey(filename)) {
			// The map is raw, so the value needs a cast; createAndUploadAll stores only DriveFile
			// values in it.
			result = (DriveFile) createdFiles.get(filename);
		} else {
			DriveId latest;

			latest = findLatestFileId(googleClient, rootFolder, filename);
			result = latest != null ? latest.asDriveFile() : null;
		}

		return result;
	}

	private void showSyncedToast(Context context) {
		// The toast appears only while the drawer activity runs. It is posted to the main looper
		// because sync runs on a background thread.
		if (BaseDrawerActivity.isRunning()) {
			new Handler(context.getMainLooper())
					.post(new SyncedToastRunnable(this, context));
		}
	}

	private void importFile(Context context, GoogleApiClient googleClient, DriveFile file, String filename) {
		if (file != null) {
			DriveApi.DriveContentsResult contentsResult;

			contentsResult = file.open(googleClient,
					DriveFile.MODE_READ_ONLY, null).await();

			// A failed open or unparsable contents leave the local file untouched.
			if (contentsResult.getStatus().isSuccess()) {
				JSONObject data;

				data = JsonStorage
						.readJsonStream(contentsResult.getDriveContents());

				if (data != null) {
					JsonStorage.writeJsonFile(context, filename, data);
				}
			}
		}
	}

	/**
	 * All four requests are issued before any result is waited on with await(). Only successful
	 * results enter the map; the rest are retried in uploadAll.
	 */
	private void createAndUploadAll(Context context, GoogleApiClient googleClient,
			DriveFolder rootFolder) {
		PendingResult<DriveFolder.DriveFileResult> syncResult;
		PendingResult<DriveFolder.DriveFileResult> generalResult;
		PendingResult<DriveFolder.DriveFileResult> tasksResult;
		PendingResult<DriveFolder.DriveFileResult> recurringResult;
		DriveFolder.DriveFileResult syncCreated;
		DriveFolder.DriveFileResult generalCreated;
		DriveFolder.DriveFileResult tasksCreated;
		DriveFolder.DriveFileResult recurringCreated;
		HashMap createdFiles;

		syncResult = createFile(googleClient, rootFolder,
				"sync.dat");
		generalResult = createFile(googleClient, rootFolder,
				"general.dat");
		tasksResult = createFile(googleClient, rootFolder,
				"tasks.dat");
		recurringResult = createFile(googleClient, rootFolder,
				"recurring_tasks.dat");

		// All four creations were started above, so they can proceed together. They are awaited
		// here in a fixed order.
		syncCreated = syncResult.await();
		generalCreated = generalResult.await();
		tasksCreated = tasksResult.await();
		recurringCreated = recurringResult.await();

		createdFiles = new HashMap();
		if (syncCreated.getStatus().isSuccess()) {
			createdFiles.put("sync.dat", syncCreated.getDriveFile());
		}

		if (generalCreated.getStatus().isSuccess()) {
			createdFiles.put("general.dat", generalCreated.getDriveFile());
		}

		if (tasksCreated.getStatus().isSuccess()) {
			createdFiles.put("tasks.dat", tasksCreated.getDriveFile());
		}

		if (recurringCreated.getStatus().isSuccess()) {
			createdFiles.put("recurring_tasks.dat", recurringCreated.getDriveFile());
		}

		uploadAll(context, googleClient, rootFolder, createdFiles);
	}

	private PendingResult<DriveFolder.DriveFileResult> createFile(GoogleApiClient googleClient,
			DriveFolder rootFolder, String filename) {
		// Drive allows several files with the same title, so findLatestFileId picks among them.
		// With null contents the new file starts empty.
		return rootFolder.createFile(googleClient, new MetadataChangeSet.Builder()
				.setTitle(filename).setMimeType("text/plain").build(), null);
	}

	private void uploadAll(Context context, GoogleApiClient googleClient,
			DriveFolder rootFolder, HashMap createdFiles) {
		DriveFile syncFile;
		DriveFile generalFile;
		DriveFile tasksFile;
		DriveFile recurringFile;

		syncFile = resolveFile(googleClient, rootFolder, createdFiles, "sync.dat");
		generalFile = resolveFile(googleClient, rootFolder, createdFiles,
				"general.dat");
		tasksFile = resolveFile(googleClient, rootFolder, createdFiles,
				"tasks.dat");
		recurringFile = resolveFile(googleClient, rootFolder, createdFiles,
				"recurring_tasks.dat");

		// Each missing file is created alone and awaited. A failed creation leaves it null, and
		// the upload or stamp for that name is skipped.
		if (syncFile == null) {
			DriveFolder.DriveFileResult syncResult;

			syncResult = createFile(googleClient, rootFolder,
					"sync.dat").await();

			if (syncResult.getStatus().isSuccess()) {
				syncFile = syncResult.getDriveFile();
			}
		}

		if (generalFile == null) {
			DriveFolder.DriveFileResult generalResult;

			generalResult = createFile(googleClient, rootFolder,
					"general.dat").await();

			if (generalResult.getStatus().isSuccess()) {
				generalFile = generalResult.getDriveFile();
			}
		}

		if (tasksFile == null) {
			DriveFolder.DriveFileResult tasksResult;
			tasksResult = createFile(googleClient, rootFolder,
					"tasks.dat").await();
			if (tasksResult.getStatus().isSuccess()) {
				tasksFile = tasksResult.getDriveFile();
			}
		}

		if (recurringFile == null) {
			DriveFolder.DriveFileResult recurringResult;
			recurringResult = createFile(googleClient, rootFolder,
					"recurring_tasks.dat").await();
			if (recurringResult.getStatus().isSuccess()) {
				recurringFile = recurringResult.getDriveFile();
			}
		}

		// The data files go up before sync.dat is stamped, so the remote stamp is written only
		// after the data.
		uploadFile(context, googleClient, generalFile,
				"general.dat");
		uploadFile(context, googleClient, tasksFile,
				"tasks.dat");
		uploadFile(context, googleClient, recurringFile,
				"recurring_tasks.dat");

		SyncDates.stampSyncDate(googleClient, syncFile);
	}

	private void uploadFile(Context context, GoogleApiClient googleClient, DriveFile file,
			String filename) {
		if (file != null) {
			DriveApi.DriveContentsResult contentsResult = file.open(
					googleClient, DriveFile.MODE_WRITE_ONLY, null).await();

			if (contentsResult.getStatus().isSuccess()) {
				JSONObject data = JsonStorage.readJsonFile(context, filename);

				// When the local file is missing or unreadable, nothing is written to the remote
				// file.
				if (data != null) {
					JsonStorage.writeJsonStream(googleClient,
							contentsResult.getDriveContents(), data);
				}
			}
		}
	}
}
