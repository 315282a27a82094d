package com.elmezo.tasktriage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A settings page whose rows are built into contentLayout by populateViews.
 */
public abstract class BaseSettingsFragment extends BaseListFragment {
	protected LinearLayout contentLayout;

	@Override
	protected int getLayoutResource() {
		return R.layout.settings_layout;
	}

	@Override
	protected int getTitleResource() {
		return getTitleResId();
	}

	public abstract int getTitleResId();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		contentLayout = (LinearLayout) view.findViewById(R.id.linear_layout);

		// Called only after contentLayout is found, since subclasses add their rows to it.
		populateViews();
	}
}
