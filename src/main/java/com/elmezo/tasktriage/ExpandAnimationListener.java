/*
 * Drives the expand button's icon during the rotation started by collapse(). The more icon appears
 * as the rotation starts, and at the end the animation is cleared and the same icon is set,
 * leaving the button unrotated.
 */
package com.elmezo.tasktriage;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {
	final MasterTaskView master;

	ExpandAnimationListener(MasterTaskView master) {
		this.master = master;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		master.expandButton.clearAnimation();
		master.expandButton.setImageResource(R.drawable.ic_expand_more_24dp);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// NOTE Do nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		master.expandButton.setImageResource(R.drawable.ic_expand_less_24dp);
	}
}
