package com.elmezo.tasktriage;

import com.elmezo.tasktriage.gui.custom_views.crossable_text_view.CrossableTextView;

/**
 * Redraws the view about 60 times a second; each draw moves the strike line one step. The view's
 * onDraw removes this callback when the line is done.
 */
public class StrikeStep implements Runnable {
	final CrossableTextView view;

	public StrikeStep(CrossableTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.invalidate();
		// A detached view is never drawn again, so it would never stop the loop.
		if (view.isAttachedToWindow()) {
			CrossableTextView.getAnimationHandler(view).postDelayed(this, 16);
		}
	}
}
