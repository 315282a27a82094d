/*
 * Row click handler that flips its SettingItemView's checkbox. setChecked then fires the checkbox
 * listener, which saves the new value.
 */
package com.elmezo.tasktriage;

import android.view.View;

class ToggleOnClickListener implements View.OnClickListener
{
	final SettingItemView item;

	ToggleOnClickListener(SettingItemView item)
	{

		this.item = item;
	}

	@Override
	public void onClick(View view)
	{

		item.checkBox.setChecked(!item.checkBox.isChecked());
	}
}
