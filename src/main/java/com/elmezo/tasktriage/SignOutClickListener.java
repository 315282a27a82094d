/*
 * Starts sign-out through the drawer activity, handing it a runnable that rebuilds the cloud
 * settings page.
 */
package com.elmezo.tasktriage;

import android.view.View;

class SignOutClickListener implements View.OnClickListener {
	final CloudSettingsFragment fragment;

	SignOutClickListener(CloudSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getDrawerActivity().signOut(new SignedOutRunnable(this));
	}
}
