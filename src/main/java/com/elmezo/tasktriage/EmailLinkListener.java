package com.elmezo.tasktriage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class EmailLinkListener implements View.OnClickListener
{
	final AboutSettingsFragment owner;

	EmailLinkListener(AboutSettingsFragment owner)
	{

		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{

		// No mail app to take the mailto link becomes a short toast instead of a crash.
		try
		{
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
					+ owner.getString(R.string.email_url)));
			owner.startActivity(intent);
		}
		catch (Exception e)
		{
			Toast.makeText(owner.getActivity(),
					owner.getString(R.string.external_activity_error),
					Toast.LENGTH_SHORT).show();
		}
	}
}
