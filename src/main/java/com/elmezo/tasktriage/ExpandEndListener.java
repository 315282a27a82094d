package com.elmezo.tasktriage;

import android.view.animation.Animation;

class ExpandEndListener
implements Animation.AnimationListener {
	final RecurringMasterItemView item;
	
	ExpandEndListener(RecurringMasterItemView item) {
		this.item = item;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Set only on the last note's animation; clearing it lets collapse run.
		this.item.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
	
}
