package com.elmezo.tasktriage;

import com.elmezo.tasktriage.gui.custom_views.crossable_text_view.CrossableTextView;

/**
 * Starts the strike line growing (crossed) or shrinking from the full width (uncrossed).
 */
public class CrossSetRunnable implements Runnable {
	final CrossableTextView view;
	final boolean crossed;

	public CrossSetRunnable(CrossableTextView view, boolean crossed) {
		this.view = view;
		this.crossed = crossed;
	}

	@Override
	public void run() {
		// The line takes about 12 draws to cross the view.
		int speed = Math.max(1, view.getWidth() / 12);
		if (crossed) {
			CrossableTextView.setStrikeSpeed(view, speed);
		} else {
			CrossableTextView.setStrikeX(view, view.getWidth());
			CrossableTextView.setStrikeSpeed(view, -speed);
		}

		Runnable animator = CrossableTextView.getAnimator(view);
		CrossableTextView.getAnimationHandler(view).removeCallbacks(animator);
		CrossableTextView.getAnimationHandler(view).post(animator);
	}
}
