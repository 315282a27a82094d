/*
 * Builds the notification settings screen from AppSettings in three sections: general (sound,
 * vibrate, light), scheduler, and reminders. Checkbox rows write changes back through small
 * listener classes. The two time rows open pickers, and the picker callbacks use formatTime to
 * refresh the row text. The sound row is kept in a field so its label can change when a result
 * with request code 0 reaches onActivityResult.
 */
package com.elmezo.tasktriage;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationSettingsFragment extends BaseSettingsFragment
{

	/**
	 * Kept as a field because onActivityResult has to update this row after the screen is built.
	 * It is assigned in buildGeneralSection, so updateSoundLabel cannot run before that.
	 */
	private SettingItemView soundItem;

	@Override
	public int getTitleResId()
	{

		return R.string.settings_notifications;
	}

	@Override
	public void populateViews()
	{

		AppSettings settings = AppController.getInstance().getSettings();

		contentLayout.removeAllViews();
		contentLayout.addView(buildGeneralSection(settings));
		contentLayout.addView(buildSchedulerSection(settings));
		contentLayout.addView(buildReminderSection(settings));
	}

	/**
	 * Takes the current date from Calendar, overwrites the hour and minute, and formats the result
	 * in the locale's short time style. For example, hour 7 and minute 5 give "7:05 AM" in a US
	 * locale and "07:05" in a 24-hour locale.
	 */
	String formatTime(int hourOfDay, int minute)
	{

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		return DateFormat.getTimeInstance(DateFormat.SHORT).format(
				new Date(calendar.getTimeInMillis()));
	}

	private SectionView buildGeneralSection(AppSettings settings)
	{

		SectionView view = new SectionView(getActivity(),
				R.string.settings_notifications_general);

		// The two-argument constructor hides the checkbox, so this row only responds to clicks.
		soundItem = new SettingItemView(getActivity(),
				R.string.settings_notifications_general_sound);
		soundItem.setOnClickListener(new SoundClickListener(this, settings));
		// This must come after soundItem is assigned, because updateSoundLabel writes into that
		// field.
		updateSoundLabel(settings.getRingtoneUri());
		view.addItem(soundItem);

		SettingItemView item = new SettingItemView(getActivity(),
				R.string.settings_notifications_general_vibrate,
				settings.isVibrateEnabled());
		item.setOnCheckedChangeListener(new VibrateListener(this, settings));
		view.addItem(item);

		item = new SettingItemView(getActivity(),
				R.string.settings_notifications_general_light,
				settings.isLightEnabled());
		item.setOnCheckedChangeListener(new LightListener(this, settings));
		view.addItem(item);

		return view;
	}

	private SectionView buildSchedulerSection(AppSettings settings)
	{

		SectionView view = new SectionView(getActivity(),
				R.string.settings_notifications_scheduler);

		SettingItemView item = new SettingItemView(getActivity(),
				R.string.settings_notifications_scheduler_enabled,
				settings.isSchedulerEnabled());
		item.setOnCheckedChangeListener(new SchedulerEnabledListener(this,
				settings));
		view.addItem(item);

		// A click-only row. Its text is set here from the stored start time and later by
		// SchedulerTimeSetListener.
		item = new SettingItemView(getActivity(),
				R.string.settings_notifications_scheduler_time);
		item.setOnClickListener(new SchedulerTimeClickListener(this, settings,
				item));
		item.setMsg(formatTime(settings.getStartHour(),
				settings.getStartMinute()));
		view.addItem(item);

		return view;
	}

	private SectionView buildReminderSection(AppSettings settings)
	{

		SectionView view = new SectionView(getActivity(),
				R.string.settings_notifications_reminder);

		SettingItemView item = new SettingItemView(getActivity(),
				R.string.settings_notifications_reminder_priority,
				settings.isPriorityReminderEnabled());
		item.setOnCheckedChangeListener(new ReminderPriorityListener(this,
				settings));
		view.addItem(item);

		item = new SettingItemView(getActivity(),
				R.string.settings_notifications_reminder_due_date,
				settings.isDueDateReminderEnabled());
		item.setOnCheckedChangeListener(new ReminderDueListener(this, settings));
		view.addItem(item);

		item = new SettingItemView(getActivity(),
				R.string.settings_notifications_reminder_time);
		item.setOnClickListener(new ReminderTimeClickListener(this, settings,
				item));
		item.setMsg(formatTime(settings.getDueHour(), settings.getDueMinute()));
		view.addItem(item);

		return view;
	}

	private void updateSoundLabel(Uri soundUri)
	{

		// A null URI means silent, so the label keeps the silent string. Otherwise RingtoneManager
		// looks up the ringtone's title.
		String label = getString(R.string.settings_notifications_general_sound_silent);

		if (soundUri != null)
		{
			Ringtone ringtone = RingtoneManager.getRingtone(getActivity(),
					soundUri);
			label = ringtone.getTitle(getActivity());
		}

		soundItem.setMsg(label);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);

		// Any other result code, such as a cancelled picker, leaves both the label and the stored
		// setting unchanged.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case 0:
					// The ringtone picker returns null for this extra when silent is chosen. That
					// null is shown as silent and stored as is.
					Uri soundUri = data
							.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
					updateSoundLabel(soundUri);
					AppController.getInstance().getSettings()
							.setRingtoneUri(soundUri);
					break;
			}
		}
	}
}
