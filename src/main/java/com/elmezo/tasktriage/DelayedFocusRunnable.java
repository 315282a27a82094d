/*
 * Posted by DelayedFocusListener once its delay passes; it moves focus into that listener's row
 * text.
 */
package com.elmezo.tasktriage;

class DelayedFocusRunnable implements Runnable
{
	final DelayedFocusListener listener;	
	
	DelayedFocusRunnable(DelayedFocusListener listener)
	{
		this.listener=listener;
	}

	@Override
	public void run()
	{
		listener.subTaskView.focusText();
	}

}
