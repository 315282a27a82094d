/*
 * Follows the expand-button rotation that RecurringMasterItemView.expand starts: the expand-more
 * icon shows during the turn, and at the end the rotation is cleared so the button rests unrotated
 * showing the expand-less icon.
 */
package com.elmezo.tasktriage;

import android.view.animation.Animation;

class CollapseRotationListener
implements Animation.AnimationListener {
	final RecurringMasterItemView item;
	
	CollapseRotationListener(RecurringMasterItemView item) {
		this.item = item;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.item.expandButton.clearAnimation();
		this.item.expandButton.setImageResource(R.drawable.ic_expand_less_24dp);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this.item.expandButton.setImageResource(R.drawable.ic_expand_more_24dp);
	}
	
}
