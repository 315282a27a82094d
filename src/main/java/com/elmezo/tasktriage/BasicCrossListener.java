/*
 * One-shot listener for a basic task crossed by a right fling. Once the strike is on, it marks the
 * task done. When completed tasks are to be moved, it demotes the task and passes the old and new
 * index to the list fragment.
 */
package com.elmezo.tasktriage;

class BasicCrossListener implements CrossListener {
	final BasicTaskView basicView;

	BasicCrossListener(BasicTaskView basicView) {
		this.basicView = basicView;
	}

	@Override
	public void onCrossChanged(boolean crossed) {
		if (crossed) {
			basicView.crossableTextView.setCrossListener(null);
			basicView.task.setDone(true);

			if (AppController.getInstance().getSettings().isMoveCompletedEnabled()) {
				TaskManager manager = TaskManager.getInstance();
				int fromIndex = manager.indexOfTask(basicView.task);
				manager.demoteTask(basicView.task);
				int toIndex = manager.indexOfTask(basicView.task);
				basicView.fragment.moveTask(basicView.task, fromIndex, toIndex);
			}

			basicView.refresh();
		}
	}
}
