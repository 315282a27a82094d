/*
 * Attached by RecurringMasterItemView.collapse to the removal animation of the top sub-item row,
 * which starts last; when that animation ends it removes every sub-item row from the card.
 */
package com.elmezo.tasktriage;

import android.view.animation.Animation;

class CollapseEndListener
implements Animation.AnimationListener {
	final RecurringMasterItemView item;
	
	CollapseEndListener(RecurringMasterItemView item) {
		this.item = item;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.item.subItemLayout.removeAllViews();
		// Clearing the flag lets collapse run again.
		this.item.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
	
}
