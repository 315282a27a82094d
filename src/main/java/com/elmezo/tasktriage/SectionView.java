/*
 * Titled settings group that inflates a heading and an inner items layout. addItem appends rows to
 * the inner layout in the order it is called.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SectionView extends LinearLayout
{

	private LinearLayout itemsLayout;

	public SectionView(Context context, int titleResId)
	{

		super(context);
		inflate(context, R.layout.settings_master_item, this);
		TextView view = findViewById(R.id.text_view);
		view.setText(titleResId);
		// Rows go into this inner layout, not directly into the section, which keeps them apart
		// from the heading view.
		itemsLayout = findViewById(R.id.items_layout);
	}

	public void addItem(SettingItemView item)
	{

		itemsLayout.addView(item);
	}
}
