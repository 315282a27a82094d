/*
 * Opens the system notification-sound picker from the notifications settings page, starting on the
 * sound already stored in settings.
 */
package com.elmezo.tasktriage;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;

class SoundClickListener implements View.OnClickListener
{
	final NotificationSettingsFragment owner;
	final AppSettings settings;

	SoundClickListener(NotificationSettingsFragment owner, AppSettings settings)
	{

		this.owner = owner;
		this.settings = settings;
	}

	/**
	 * Opens the system picker on the stored sound; the pick comes back to the page's
	 * onActivityResult under request code 0.
	 */
	@Override
	public void onClick(View v)
	{

		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
				RingtoneManager.TYPE_NOTIFICATION);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
				owner.getString(R.string.settings_notifications_general_sound));
		// Both a silent entry and a default entry are offered; the default entry stands for the
		// system's default notification sound.
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
				settings.getRingtoneUri());
		// Starting it from the fragment, not the activity, sends the result back to that fragment.
		owner.startActivityForResult(intent, 0);
	}
}
