/*
 * Fills the About settings page with a share row, an info row and an email row whose link is
 * handled by EmailLinkListener.
 */
package com.elmezo.tasktriage;

public class AboutSettingsFragment extends BaseSettingsFragment {
	@Override
	public void populateViews() {
		contentLayout.removeAllViews();
		contentLayout.addView(new ShareItemView(getActivity()));
		contentLayout.addView(new AboutInfoItemView(getActivity()));
		contentLayout.addView(new NavigationItemView(getActivity(), R.string.email,
				R.string.email_url, new EmailLinkListener(this)));
	}

	@Override
	public int getTitleResId() {
		return R.string.settings_about;
	}
}
