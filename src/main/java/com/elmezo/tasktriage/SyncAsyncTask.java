package com.elmezo.tasktriage;

import android.os.AsyncTask;

import com.google.android.gms.drive.events.ChangeListener;

class SyncAsyncTask extends AsyncTask<Void, Void, Boolean> {

	final CloudSyncManager owner;
	final ChangeListener listener;
	final boolean showResult;

	SyncAsyncTask(CloudSyncManager owner, ChangeListener listener,
			boolean showResult) {
		super();
		this.owner = owner;
		this.listener = listener;
		this.showResult = showResult;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Runs off the main thread and may block on syncLock.
		return owner.syncHelper.sync(AppController.getContext(), listener,
				owner.client, showResult);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Runs back on the main thread. The UI refresh is needed only when remote data was pulled,
		// but disconnectIfDetached runs either way.
		if (result) {
			if (owner.activity != null) {
				owner.activity.resetCurrentFragment();
			}
			AppWidgetBase.updateWidgets(AppController.getContext());
		}
		owner.disconnectIfDetached();
	}
}
