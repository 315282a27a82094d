package com.elmezo.tasktriage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;

/**
 * Opens the app's store page and stops further rating prompts.
 */
public class RateYesListener implements DialogInterface.OnClickListener {

	final Context context;
	final BaseDrawerActivity activity;

	public RateYesListener(Context context, BaseDrawerActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppController.getInstance().getStatus().setDismissed(true);
		// No app able to open the store link becomes a short toast instead of a crash.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
			                                  Uri.parse("market://details?id=" + context.getPackageName())));
		}
		catch (Exception e) {
			Toast.makeText(context, context.getString(R.string.external_activity_error),
			               Toast.LENGTH_SHORT).show();
		}
	}
}
