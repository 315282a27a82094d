/*
 * Sends the app-store link string from resources through a plain-text share intent. If starting
 * the chooser target throws, it shows a short error toast instead.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ShareClickListener implements View.OnClickListener
{
	final ShareItemView owner;
	final Context context;

	ShareClickListener(ShareItemView owner, Context context)
	{

		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(View v)
	{

		try
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT,
					owner.getResources().getString(R.string.google_play_url));
			// The plain-text type lets apps that accept text receive the link as message content.
			intent.setType("text/plain");
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			Toast.makeText(context,
					owner.getResources().getString(R.string.external_activity_error),
					Toast.LENGTH_SHORT).show();
		}
	}
}
