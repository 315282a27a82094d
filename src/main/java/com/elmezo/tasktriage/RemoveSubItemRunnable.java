/*
 * Deletes the sub-task from the fragment's task and its row from the layout, keeping both in step.
 */
package com.elmezo.tasktriage;

class RemoveSubItemRunnable implements Runnable
{
	final RemoveSubItemListener listener;
	
	RemoveSubItemRunnable(RemoveSubItemListener listener)
	{
		this.listener=listener;
	}

	@Override
	public void run()
	{
		listener.owner.task.removeSubtask(listener.subItem.getSubTask());
		listener.owner.subItemsLayout.removeView(listener.subItem);
	}
	
}
