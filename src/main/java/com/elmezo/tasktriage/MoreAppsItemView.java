/*
 * Row that inflates the more-apps layout and sends clicks on its inner layout to
 * MoreAppsClickListener.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.widget.LinearLayout;

public class MoreAppsItemView extends LinearLayout
{
	public MoreAppsItemView(Context context)
	{

		super(context);
		inflate(context, R.layout.settings_elmezo_item, this);
		findViewById(R.id.linear_layout)
				.setOnClickListener(new MoreAppsClickListener(this, context));
	}
}
