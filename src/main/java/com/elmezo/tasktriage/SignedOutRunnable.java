/*
 * Rebuilds the cloud settings page when run, so the first row follows the stored sign-in flag
 * again.
 */
package com.elmezo.tasktriage;

class SignedOutRunnable implements Runnable {
	final SignOutClickListener clickListener;

	SignedOutRunnable(SignOutClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.fragment.populateViews();
	}
}
