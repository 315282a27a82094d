/*
 * One-shot listener for a subtask crossed by a right fling. It marks the subtask done and, when
 * enabled, moves it and its row to the parent's last slot. The master updates its strike only
 * after this, once the subtask is marked done.
 */
package com.elmezo.tasktriage;

class SubCrossListener implements CrossListener {
	final ListSubTaskView subView;

	SubCrossListener(ListSubTaskView subView) {
		this.subView = subView;
	}

	@Override
	public void onCrossChanged(boolean crossed) {
		if (crossed) {
			subView.crossableTextView.setCrossListener(null);
			subView.task.setDone(true);

			if (AppController.getInstance().getSettings().isMoveCompletedEnabled()) {
				Task parentTask = subView.master.getTask();
				parentTask.moveSubtask(subView.task, parentTask.getSubtaskCount() - 1);
				subView.master.moveSubTask(subView.task);
			}

			subView.master.toggleCompletion();
			subView.refresh();
		}
	}
}
