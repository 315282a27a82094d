package com.elmezo.tasktriage;

import android.animation.ObjectAnimator;
import android.widget.ProgressBar;

/**
 * Moves the bar from its current progress to target.
 */
public class ProgressAnimator {
	public ProgressAnimator(ProgressBar progressBar, int target) {
		ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress",
				progressBar.getProgress(), target);
		animator.setDuration(300);
		animator.start();
	}
}
