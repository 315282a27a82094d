/*
 * Row that inflates the share layout and sends clicks on its inner layout to ShareClickListener.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.widget.LinearLayout;

public class ShareItemView extends LinearLayout
{
	public ShareItemView(Context context)
	{

		super(context);
		inflate(context, R.layout.settings_share_item, this);
		findViewById(R.id.linear_layout).setOnClickListener(new ShareClickListener(this, context));
	}
}
