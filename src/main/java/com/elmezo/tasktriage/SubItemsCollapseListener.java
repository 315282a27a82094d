/*
 * Attached to the top row, whose removal animation starts last, so its end means every row has
 * finished. It then removes the rows and clears animating so that expand can run again.
 */
package com.elmezo.tasktriage;

import android.view.animation.Animation;

class SubItemsCollapseListener implements Animation.AnimationListener {
	final MasterTaskView master;

	SubItemsCollapseListener(MasterTaskView master) {
		this.master = master;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		master.subItemLayout.removeAllViews();
		master.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// NOTE Do nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// NOTE Do nothing
	}
}
