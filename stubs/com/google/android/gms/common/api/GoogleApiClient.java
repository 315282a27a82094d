package com.google.android.gms.common.api;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the API client. It connects without any account; its drive is the folder "drive" under the app's
// files dir.

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.drive.DriveFolder;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GoogleApiClient {

	/**
	 * Connection callbacks, called on the main thread.
	 */
	public interface ConnectionCallbacks {

		/**
		 * Connected. The stand-in passes no hint.
		 */
		void onConnected(Bundle connectionHint);

		/**
		 * Connection suspended. The stand-in's local folder never suspends, so this isn't called.
		 */
		void onConnectionSuspended(int cause);
	}

	/**
	 * Told, on the main thread, when the client fails to connect.
	 */
	public interface OnConnectionFailedListener {

		void onConnectionFailed(ConnectionResult result);
	}

	/**
	 * Builds the client.
	 */
	public static class Builder {

		private final GoogleApiClient client;

		public Builder(Context context) {
			client = new GoogleApiClient(context);
		}

		/**
		 * Adds an API (Drive.API). The client serves its drive folder whatever is added.
		 */
		public Builder addApi(String api) {
			return this;
		}

		/**
		 * Adds a scope (Drive.SCOPE_FILE), which the drive folder doesn't need.
		 */
		public Builder addScope(String scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			client.registerConnectionCallbacks(callback);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.registerConnectionFailedListener(listener);
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	/**
	 * The only connection error: the drive folder can't be made.
	 */
	private static final int FOLDER_ERROR = 1;

	private final File dir;
	private final DriveFolder root;
	private final Set<ConnectionCallbacks> callbacks = new CopyOnWriteArraySet<ConnectionCallbacks>();
	private final Set<OnConnectionFailedListener> failedListeners =
			new CopyOnWriteArraySet<OnConnectionFailedListener>();
	private volatile boolean connected;
	private volatile boolean connecting;

	GoogleApiClient(Context context) {
		dir = new File(context.getFilesDir(), "drive");
		root = new DriveFolder(dir);
	}

	/**
	 * The drive folder (DriveApi.getRootFolder).
	 */
	public DriveFolder getDriveFolder() {
		return root;
	}

	/**
	 * Callbacks and listeners are held in sets, so adding one again changes nothing.
	 */
	public void registerConnectionCallbacks(ConnectionCallbacks callback) {
		callbacks.add(callback);
	}

	public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
		failedListeners.add(listener);
	}

	public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
		callbacks.remove(callback);
	}

	public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
		failedListeners.remove(listener);
	}

	/**
	 * Connects unless connected or connecting. Callers may be on a worker thread, so the outcome
	 * and the callbacks are posted to the main thread.
	 */
	public void connect() {
		synchronized (this) {
			if (connected || connecting) {
				return;
			}
			connecting = true;
		}

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				finishConnect();
			}
		});
	}

	/**
	 * A disconnect meanwhile cancels the connect.
	 */
	private void finishConnect() {
		boolean made;

		synchronized (this) {
			if (!connecting) {
				return;
			}
			connecting = false;
			made = dir.isDirectory() || dir.mkdirs();
			connected = made;
		}

		if (made) {
			for (ConnectionCallbacks callback : callbacks) {
				callback.onConnected(null);
			}
		} else {
			ConnectionResult result = new ConnectionResult(FOLDER_ERROR);

			for (OnConnectionFailedListener listener : failedListeners) {
				listener.onConnectionFailed(result);
			}
		}
	}

	/**
	 * Disconnects; registered callbacks stay.
	 */
	public synchronized void disconnect() {
		connected = false;
		connecting = false;
	}

	/**
	 * Clears the signed-in account. There is none, so this is a disconnect that doesn't reconnect.
	 */
	public PendingResult<Status> clearDefaultAccountAndReconnect() {
		disconnect();
		return new PendingResult<Status>(new Status(true));
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}
}
