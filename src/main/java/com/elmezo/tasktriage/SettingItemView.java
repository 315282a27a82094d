/*
 * Settings row with a title, an optional message line and a checkbox. The two-argument constructor
 * hides the checkbox for click-only rows. The three-argument one sets the checkbox to the given
 * state and makes a tap on the row flip it. The message line stays hidden until setMsg supplies
 * text.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingItemView extends LinearLayout
{

	private TextView titleView;
	private TextView msgView;
	/**
	 * Package-private so ToggleOnClickListener can read and flip it directly.
	 */
	CheckBox checkBox;

	public SettingItemView(Context context, int titleResId)
	{

		super(context);
		inflate(context, R.layout.settings_sub_item, this);
		titleView = findViewById(R.id.title_view);
		titleView.setText(titleResId);
		msgView = findViewById(R.id.msg_view);
		msgView.setVisibility(View.GONE);
		checkBox = findViewById(R.id.check_box);
		checkBox.setVisibility(View.GONE);
	}

	public SettingItemView(Context context, int titleResId, boolean isChecked)
	{

		super(context);
		inflate(context, R.layout.settings_sub_item, this);
		titleView = findViewById(R.id.title_view);
		titleView.setText(titleResId);
		msgView = findViewById(R.id.msg_view);
		msgView.setVisibility(View.GONE);
		checkBox = findViewById(R.id.check_box);
		// The checkbox is set before any change listener exists, so the initial state triggers no
		// settings write.
		checkBox.setChecked(isChecked);
		this.setOnClickListener(new ToggleOnClickListener(this));
	}

	@Override
	public void setEnabled(boolean enabled)
	{

		// The enabled state is passed to each child as well, so the title, message and checkbox
		// all grey out along with the row.
		super.setEnabled(enabled);
		titleView.setEnabled(enabled);
		msgView.setEnabled(enabled);
		checkBox.setEnabled(enabled);
	}

	public void setMsg(String msg)
	{

		msgView.setText(msg);
		msgView.setVisibility(View.VISIBLE);
	}

	/**
	 * The listener sits on the checkbox, so it fires both for taps on the box and for row taps
	 * that ToggleOnClickListener turns into setChecked calls.
	 */
	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener)
	{

		checkBox.setOnCheckedChangeListener(listener);
	}
}
