package com.elmezo.tasktriage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row with the app name over its version name; it takes no clicks.
 */
public class AboutInfoItemView extends LinearLayout
{
	public AboutInfoItemView(Context context)
	{

		super(context);
		inflate(context, R.layout.settings_clickable_item, this);
		TextView view = findViewById(R.id.title_view);
		view.setText(R.string.app_name);
		view = findViewById(R.id.msg_view);

		try
		{
			view.setText(context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Our own package is always installed.
		}
	}
}
