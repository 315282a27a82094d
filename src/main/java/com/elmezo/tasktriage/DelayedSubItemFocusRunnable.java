/*
 * Posted by DelayedSubItemFocusListener after its delay; calls focusTextField on that listener's
 * edit-screen sub-task row.
 */
package com.elmezo.tasktriage;

class DelayedSubItemFocusRunnable implements Runnable
{
	final DelayedSubItemFocusListener listener;	
	
	DelayedSubItemFocusRunnable(DelayedSubItemFocusListener listener)
	{
		this.listener=listener;
	}

	@Override
	public void run()
	{
		listener.subItem.focusTextField();
	}

}
