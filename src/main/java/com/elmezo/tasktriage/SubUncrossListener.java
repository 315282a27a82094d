/*
 * One-shot listener for an uncrossed subtask. It marks the subtask not done and, when enabled,
 * reinserts it sorted in the parent and moves its row. Only then does it ask the master to update
 * its strike.
 */
package com.elmezo.tasktriage;

class SubUncrossListener implements CrossListener {
	final ListSubTaskView subView;

	SubUncrossListener(ListSubTaskView subView) {
		this.subView = subView;
	}

	@Override
	public void onCrossChanged(boolean crossed) {
		if (!crossed) {
			subView.crossableTextView.setCrossListener(null);
			subView.task.setDone(false);

			if (AppController.getInstance().getSettings().isMoveCompletedEnabled()) {
				subView.master.getTask().insertSubtaskSorted(subView.task, true);
				subView.master.moveSubTask(subView.task);
			}

			subView.master.toggleCompletion();
			subView.refresh();
		}
	}
}
