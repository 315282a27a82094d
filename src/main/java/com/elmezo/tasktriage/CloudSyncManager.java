/*
 * Connects a Google API client with Drive file scope to the app's settings and screens. connect
 * and signIn open the connection. onConnected records the sign-in, saves all data and starts a
 * sync. signOut clears the default account. DriveSyncHelper does the actual syncing, either on a
 * background SyncAsyncTask (syncIfEnabled) or on the calling thread (forceSync). The activity
 * field holds the attached screen used for dialogs, resolutions and refreshes. Once detachActivity
 * nulls it, disconnectIfDetached drops the connection. Registering, unregistering and
 * disconnecting run under the helper's shared lock, so none of them happens while a sync holds it.
 */
package com.elmezo.tasktriage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.events.ChangeEvent;
import com.google.android.gms.drive.events.ChangeListener;
import com.elmezo.tasktriage.gui.BaseDrawerActivity;

public class CloudSyncManager implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, ChangeListener {

	private static CloudSyncManager instance;

	public static CloudSyncManager getInstance() {
		if (instance == null) {
			instance = new CloudSyncManager();
		}

		return instance;
	}

	GoogleApiClient client;
	DriveSyncHelper syncHelper;
	BaseDrawerActivity activity;
	private ProgressDialog progressDialog;
	private Runnable pendingAction;

	/**
	 * The client is built once with this object as its connection and failure callbacks. signIn
	 * registers them again because sign-out removes them.
	 */
	public CloudSyncManager() {
		syncHelper = new DriveSyncHelper();
		client = new GoogleApiClient.Builder(AppController.getContext())
				.addApi(Drive.API)
				.addScope(Drive.SCOPE_FILE)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
	}

	final void disconnectIfDetached() {
		syncHelper.runSynchronized(new DisconnectIfDetachedRunnable(this));
	}

	/**
	 * signIn is the only method that sets pendingAction, and it sets it together with the dialog.
	 * So the completion runs only when a signIn dialog is open and the connection succeeds. An
	 * exception from the completion or from dismiss is printed, and both fields are still cleared.
	 */
	private void dismissProgress(boolean needAction) {
		if (progressDialog != null) {
			try {
				if (needAction) {
					pendingAction.run();
				}

				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
			pendingAction = null;
		}
	}

	/**
	 * Signing out also drops the local syncDate, so it reads as 0 on the next compare. Any remote
	 * stamp above 0 then makes the next sync pull remote data.
	 */
	private void updateSyncSettings(boolean sync) {
		AppController.getInstance().getSettings().setCloudSyncSignedIn(sync);

		if (!sync) {
			SyncDates.clearSyncDate();
		}

		AppController.getInstance().getDataStore()
				.save(DataFile.SETTINGS);
	}

	// Connection Callbacks
	@Override
	public void onConnectionSuspended(int result) {
		dismissProgress(false);
	}

	@Override
	public void onConnected(Bundle args) {
		// The sign-in flag is saved first. Then all data is written to local files, so the sync
		// that follows starts from current data. The dialog closes last, which runs the sign-in
		// completion.
		updateSyncSettings(true);
		AppController.getInstance().getDataStore().saveAll();
		syncIfEnabled(true);

		dismissProgress(true);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		boolean needFinish;

		needFinish = true;

		if (activity != null) {
			if (result.hasResolution()) {
				try {
					// Request code 1 is the one handleSignInResult accepts. The dialog stays open
					// while the resolution screen is shown.
					result.startResolutionForResult(activity, 1);
					needFinish = false;
				} catch (IntentSender.SendIntentException e) {
					e.printStackTrace();
				}
			} else {
				activity.showAlert(GoogleApiAvailability.getInstance()
						.getErrorDialog(activity, result.getErrorCode(), -1));
			}
		}

		if (needFinish) {
			dismissProgress(false);
		}
	}

	// Change Listener
	@Override
	public void onChange(ChangeEvent event) {
		// Drive calls this only while the listener is added, which is during a sync. Local data is
		// saved and a sync follows without showing results.
		AppController.getInstance().getDataStore().saveAll();
		syncIfEnabled(false);
	}

	public void connect(BaseDrawerActivity activity) {
		this.activity = activity;

		// Unlike syncIfEnabled, a null signed-in setting counts as enabled here, so a user who never
		// made a choice still connects.
		if ((AppController.getInstance().getSettings().getCloudSyncSignedIn() == null ||
				AppController.getInstance().getSettings().getCloudSyncSignedIn())
				&& !client.isConnecting()) {
			// When already connected, the sync starts now. Otherwise onConnected starts it once
			// the connection is made.
			if (client.isConnected()) {
				syncIfEnabled(false);
			} else {
				client.connect();
			}
		}
	}

	public void signIn(BaseDrawerActivity activity, Runnable onSignInComplete) {
		this.activity = activity;

		// While connected or connecting, this call does nothing: no dialog appears and
		// onSignInComplete never runs.
		if (!client.isConnected() && !client.isConnecting()) {

			progressDialog = ProgressDialog
					.show(activity,
							activity.getString(R.string.settings_cloud_progress_signing_in),
							activity.getString(R.string.settings_cloud_progress_msg));
			pendingAction = onSignInComplete;
			syncHelper.runSynchronized(new RegisterCallbacksRunnable(this, this));
		}
	}

	public void syncIfEnabled(boolean showResults) {
		if (AppController.getInstance().getSettings().getCloudSyncSignedIn() != null &&
				AppController.getInstance().getSettings().getCloudSyncSignedIn()) {
			if (!client.isConnected()) {
				client.connect();
			} else {
				new SyncAsyncTask(this, this,
						showResults).execute();
			}
		}
	}

	public boolean handleSignInResult(final int requestCode,
			int resultCode, BaseDrawerActivity activity) {
		boolean handled = true;
		this.activity = activity;

		// OK retries the connection. A cancel records the user as signed out and closes the dialog
		// without running the completion.
		if (requestCode == 1) {
			if (resultCode == BaseDrawerActivity.RESULT_OK) {
				client.connect();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				updateSyncSettings(false);
				client.disconnect();
				dismissProgress(false);
			}
		} else {
			handled = false;
		}

		return handled;
	}

	public void detachActivity() {
		activity = null;
	}

	public void signOut(BaseDrawerActivity activity, Runnable onSignOutComplete) {
		this.activity = activity;
		if (activity != null) {
			updateSyncSettings(false);

			// Without a connection, no dialog is shown and the completion runs at once.
			if (client.isConnected()) {
				final ProgressDialog progressDialog = ProgressDialog
						.show(activity,
								activity.getString(R.string.settings_cloud_progress_signing_out),
								activity.getString(R.string.settings_cloud_progress_msg));

				syncHelper.runSynchronized(new SignOutRunnable(this, this,
						onSignOutComplete, activity, progressDialog));
			} else if (onSignOutComplete != null) {
				onSignOutComplete.run();
			}
		}
	}

	/**
	 * Unlike syncIfEnabled, the sync runs on the calling thread and blocks on Drive results, so
	 * call this off the main thread.
	 */
	public void forceSync(boolean showResults) {
		if (AppController.getInstance().getSettings().getCloudSyncSignedIn() != null &&
				AppController.getInstance().getSettings().getCloudSyncSignedIn()) {
			if (!client.isConnected()) {
				client.connect();
			} else {
				if (syncHelper.sync(AppController.getContext(), this,
								client, showResults)) {
					AppWidgetBase.updateWidgets(AppController.getContext());
					if (activity != null) {
						// resetCurrentFragment works on views, so it is posted to the activity's
						// main looper.
						new Handler(activity.getMainLooper())
								.post(new RefreshActivityRunnable(this));
					}
				}
				disconnectIfDetached();
			}
		}
	}
}
