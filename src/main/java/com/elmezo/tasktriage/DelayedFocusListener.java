/*
 * Waits for a sub-task row's animation to end, then posts a DelayedFocusRunnable that runs after
 * delay milliseconds. That runnable gives the row's text field focus and the soft keyboard through
 * SubTaskView.focusText. The start and repeat callbacks do nothing.
 */
package com.elmezo.tasktriage;

import android.os.Handler;
import android.view.animation.Animation;

class DelayedFocusListener implements Animation.AnimationListener
{
	final EditRecurringFragment owner;
	final SubTaskView subTaskView;
	final int delay;
	
	DelayedFocusListener(EditRecurringFragment owner, SubTaskView subTaskView, int delay)
	{
		this.owner=owner;
		this.subTaskView=subTaskView;
		this.delay=delay;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		new Handler().postDelayed(new DelayedFocusRunnable(this),delay);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		
	}

}
