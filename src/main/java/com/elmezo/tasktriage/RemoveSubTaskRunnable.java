/*
 * Removes the row's note buffer from the recurring fragment's task through removeNote, then
 * detaches the row view.
 */
package com.elmezo.tasktriage;

class RemoveSubTaskRunnable implements Runnable
{
	final RemoveSubTaskListener listener;
	
	RemoveSubTaskRunnable(RemoveSubTaskListener listener)
	{
		this.listener=listener;
	}

	@Override
	public void run()
	{
		listener.owner.task.removeNote(listener.subTaskView.getSubTask());
		listener.owner.subItemsLayout.removeView(listener.subTaskView);
	}
	
}
