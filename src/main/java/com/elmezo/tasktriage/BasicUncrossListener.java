/*
 * One-shot counterpart for a left fling. Once the title is uncrossed, it marks the task not done.
 * When completed tasks are moved, it re-sorts the task into place and passes the old and new index
 * to the fragment.
 */
package com.elmezo.tasktriage;

class BasicUncrossListener implements CrossListener {
	final BasicTaskView basicView;

	BasicUncrossListener(BasicTaskView basicView) {
		this.basicView = basicView;
	}

	@Override
	public void onCrossChanged(boolean crossed) {
		if (!crossed) {
			basicView.crossableTextView.setCrossListener(null);
			basicView.task.setDone(false);

			if (AppController.getInstance().getSettings().isMoveCompletedEnabled()) {
				TaskManager manager = TaskManager.getInstance();
				int fromIndex = manager.indexOfTask(basicView.task);
				manager.sortTaskIntoPlace(basicView.task);
				int toIndex = manager.indexOfTask(basicView.task);
				basicView.fragment.moveTask(basicView.task, fromIndex, toIndex);
			}

			basicView.refresh();
		}
	}
}
