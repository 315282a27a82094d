/*
 * Rebuilds the cloud settings page so its first row follows the stored sign-in flag.
 */
package com.elmezo.tasktriage;

class SignInRunnable implements Runnable {
	final SignInClickListener clickListener;

	SignInRunnable(SignInClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.fragment.populateViews();
	}
}
