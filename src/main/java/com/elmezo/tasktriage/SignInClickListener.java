/*
 * Starts sign-in through the drawer activity, handing it a runnable that rebuilds the cloud
 * settings page.
 */
package com.elmezo.tasktriage;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
	final CloudSettingsFragment fragment;

	SignInClickListener(CloudSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getDrawerActivity().signIn(new SignInRunnable(this));
	}
}
