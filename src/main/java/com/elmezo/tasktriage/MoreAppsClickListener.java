/*
 * Opens the more-apps link from the string resources in any activity that can view it. If starting
 * that activity throws, it shows a short error toast instead.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class MoreAppsClickListener implements View.OnClickListener
{
	final MoreAppsItemView owner;
	final Context context;

	MoreAppsClickListener(MoreAppsItemView owner, Context context)
	{
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(View v)
	{

		// The catch covers the case where no installed app can handle the view intent, so the
		// click never crashes the settings screen.
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner
					.getResources().getString(R.string.more_apps_url)));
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
