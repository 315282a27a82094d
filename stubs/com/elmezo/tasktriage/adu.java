package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the API client. It connects without any account; its drive is the folder "drive" under the app's
// files dir.

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class adu implements ExportTarget {

	/**
	 * The only connection error: the drive folder can't be made.
	 */
	private static final int FOLDER_ERROR = 1;

	private final File dir;
	final ajj root;
	private final Set<adw> callbacks = new CopyOnWriteArraySet<adw>();
	private final Set<adx> failedListeners = new CopyOnWriteArraySet<adx>();
	private volatile boolean connected;
	private volatile boolean connecting;

	adu(Context context) {
		dir = new File(context.getFilesDir(), "drive");
		root = new ajj(dir);
	}

	/**
	 * Callbacks and listeners are held in sets, so adding one again changes nothing.
	 */
	public void a(adw callback) {
		callbacks.add(callback);
	}

	public void a(adx listener) {
		failedListeners.add(listener);
	}

	public void b(adw callback) {
		callbacks.remove(callback);
	}

	public void b(adx listener) {
		failedListeners.remove(listener);
	}

	/**
	 * Connects unless connected or connecting. Callers may be on a worker thread, so the outcome
	 * and the callbacks are posted to the main thread.
	 */
	public void b() {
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
			for (adw callback : callbacks) {
				callback.a((Bundle) null);
			}
		} else {
			ConnectionResult result = new ConnectionResult(FOLDER_ERROR);

			for (adx listener : failedListeners) {
				listener.a(result);
			}
		}
	}

	/**
	 * Disconnects; registered callbacks stay.
	 */
	public synchronized void c() {
		connected = false;
		connecting = false;
	}

	/**
	 * Clears the signed-in account. There is none, so this is a disconnect that doesn't reconnect.
	 */
	public ady d() {
		c();
		return new ady(new Status(true));
	}

	public boolean e() {
		return connected;
	}

	public boolean f() {
		return connecting;
	}
}
