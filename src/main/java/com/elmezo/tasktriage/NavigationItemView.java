/*
 * Clickable settings row with two modes. The first constructor shows a title and message and uses
 * a listener from the caller. The second shows only the target fragment's title and, on click,
 * asks the owning fragment to navigate to that target.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NavigationItemView extends LinearLayout implements
		View.OnClickListener
{

	private BaseSettingsFragment target;
	/**
	 * Set only by the second constructor. The first registers the caller's listener rather than
	 * this view, so onClick runs only in the second mode.
	 */
	private BaseSettingsFragment fragment;

	public NavigationItemView(Context context, int titleResId, int msgResId,
			View.OnClickListener listener)
	{

		super(context);
		inflate(context, R.layout.settings_clickable_item, this);
		TextView view = findViewById(R.id.title_view);
		view.setText(titleResId);
		view = findViewById(R.id.msg_view);
		view.setText(msgResId);
		this.setOnClickListener(listener);
	}

	public NavigationItemView(BaseSettingsFragment fragment,
			BaseSettingsFragment target)
	{

		super(fragment.getActivity());
		inflate(fragment.getActivity(), R.layout.settings_clickable_item, this);
		this.fragment = fragment;
		this.target = target;
		TextView view = findViewById(R.id.title_view);
		view.setText(target.getTitleResId());
		view = findViewById(R.id.msg_view);
		// In navigation mode the message line is hidden, so the row shows just the target's title.
		view.setVisibility(View.GONE);
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{

		fragment.navigateTo(target);
	}
}
