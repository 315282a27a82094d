/*
 * Base for the settings pages. It supplies the shared settings layout, looks up its linear layout
 * once the view exists, and then asks the subclass to fill it; reset refills it the same way.
 */
package com.elmezo.tasktriage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseSettingsFragment extends BaseListFragment {
	/**
	 * Stays null until onViewCreated looks it up, and every populateViews shown writes into it, so
	 * populating must wait until the view exists.
	 */
	protected LinearLayout contentLayout;

	@Override
	protected int getLayoutResId() {
		return R.layout.settings_layout;
	}

	public abstract int getTitleResId();

	public abstract void populateViews();

	@Override
	public void reset() {
		populateViews();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		contentLayout = view.findViewById(R.id.linear_layout);

		populateViews();
	}
}
