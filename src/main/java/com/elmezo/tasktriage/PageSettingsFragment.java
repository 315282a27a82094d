/*
 * Top settings page. It lists one navigation row for each of the four settings pages and, after
 * the shared view setup, gives the slider view a transparent background.
 */
package com.elmezo.tasktriage;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.elmezo.tasktriage.gui.custom_views.SliderView;

public class PageSettingsFragment extends BaseSettingsFragment {
	@Override
	public void populateViews() {
		// Clearing first keeps repeated calls, such as from reset, from stacking duplicate rows.
		contentLayout.removeAllViews();
		contentLayout.addView(new NavigationItemView(this, new GeneralSettingsFragment()));
		contentLayout.addView(new NavigationItemView(this,
				new NotificationSettingsFragment()));
		contentLayout.addView(new NavigationItemView(this, new CloudSettingsFragment()));
		contentLayout.addView(new NavigationItemView(this, new AboutSettingsFragment()));
	}

	@Override
	public int getTitleResId() {
		return R.string.settings_page;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The super call comes first because it finds contentLayout and fills it; the slider is
		// looked up in the same inflated view.
		super.onViewCreated(view, savedInstanceState);

		SliderView sliderView = view.findViewById(R.id.slider_view);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			sliderView.setBackgroundColor(ThemeColors.getColor(
					android.R.color.transparent, getActivity()));
		} else {
			sliderView.setBackgroundColor(ThemeColors.getColor(
					android.R.color.transparent, getActivity()));
		}
	}
}
