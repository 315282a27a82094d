/*
 * Auto-scroll loop for sub-task dragging: each run calls autoScroll once, then reposts itself 16
 * ms later (1000/60 in integer division) until EditTaskFragment removes its callbacks.
 */
package com.elmezo.tasktriage;

class EditTaskAutoScrollRunnable implements Runnable
{
	final EditTaskFragment fragment;
	
	EditTaskAutoScrollRunnable(EditTaskFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public void run()
	{
		fragment.autoScroll();
		fragment.handler.postDelayed(this,1000/60);
	}
	
}
