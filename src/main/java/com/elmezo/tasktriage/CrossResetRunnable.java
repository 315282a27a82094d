package com.elmezo.tasktriage;

import com.elmezo.tasktriage.gui.custom_views.crossable_text_view.CrossableTextView;

/**
 * Puts the strike line at its end state without animation: full for a crossed view, none
 * otherwise.
 */
public class CrossResetRunnable implements Runnable {
	final CrossableTextView view;

	public CrossResetRunnable(CrossableTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		CrossableTextView.getAnimationHandler(view).removeCallbacks(CrossableTextView.getAnimator(view));
		// Past any width, so the line spans the view even when this runs before the first layout.
		CrossableTextView.setStrikeX(view, CrossableTextView.isCrossed(view) ? Integer.MAX_VALUE : 0);
		view.invalidate();
	}
}
