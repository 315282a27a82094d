/*
 * Drives the expand button's icon during the rotation started by expand(). The less icon appears
 * as the rotation starts, and at the end the animation is cleared so the button rests on that
 * icon.
 */
package com.elmezo.tasktriage;

import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {
	final MasterTaskView master;

	CollapseAnimationListener(MasterTaskView master) {
		this.master = master;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		master.expandButton.clearAnimation();
		master.expandButton.setImageResource(R.drawable.ic_expand_less_24dp);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// NOTE Do nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		master.expandButton.setImageResource(R.drawable.ic_expand_more_24dp);
	}
}
