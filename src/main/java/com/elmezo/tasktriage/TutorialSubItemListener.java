/*
 * Listens to the last subtask row's add animation from expand(). At its end it may highlight the
 * first row with the subtask tutorial hint, and it always clears the master's animating flag.
 */
package com.elmezo.tasktriage;

import android.view.animation.Animation;

import java.util.ArrayList;

class TutorialSubItemListener implements Animation.AnimationListener {
	final MasterTaskView master;

	TutorialSubItemListener(MasterTaskView master) {
		this.master = master;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// tryShowHint decides whether the hint appears at all. By this point every row has been
		// added, so child 0 exists.
		if (AppController.getInstance().getStatus().tryShowHint(HintKind.LIST_SUB)) {
			ArrayList<Highlight> highlights = new ArrayList<>();
			highlights.add(new Highlight(master.subItemLayout.getChildAt(0), true,
					R.string.tutorial_list_sub));
			master.fragment.showHighlights(highlights);
		}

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
