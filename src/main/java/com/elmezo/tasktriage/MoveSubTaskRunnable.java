/*
 * Starts dragging a recurring-edit row by calling replaceSubItem on the owner fragment with the
 * dragged row and the centre of the move button. The centre is measured in the button's parent
 * coordinates and truncated to int.
 */
package com.elmezo.tasktriage;

class MoveSubTaskRunnable implements Runnable
{
	final SubTaskView subTaskView;	
	final SubTaskView draggedView;
	
	MoveSubTaskRunnable(SubTaskView subTaskView, SubTaskView draggedView)
	{
		this.subTaskView=subTaskView;
		this.draggedView=draggedView;
	}

	@Override
	public void run()
	{
        subTaskView.owner.replaceSubItem(draggedView,(int)(subTaskView.moveButton.getX()+(subTaskView.moveButton.getWidth()/2)),(int)(subTaskView.moveButton.getY()+(subTaskView.moveButton.getHeight()/2)));		
	}

}
