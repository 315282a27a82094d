package com.elmezo.tasktriage;

import android.content.Context;
import android.widget.LinearLayout;

public class ShareItemView extends LinearLayout
{
	public ShareItemView(Context context)
	{

		super(context);
		inflate(context, R.layout.settings_share_item, this);
		LinearLayout linearLayout = findViewById(R.id.linear_layout);
		// Only the inner layout takes clicks, not this view itself.
		linearLayout.setOnClickListener(new ShareClickListener(this, context));
	}
}
