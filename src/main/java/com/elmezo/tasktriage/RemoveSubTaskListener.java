/*
 * When a recurring-edit row's removal animation ends, posts a RemoveSubTaskRunnable. The note and
 * its row are therefore removed in a later message, after this callback returns.
 */
package com.elmezo.tasktriage;

import android.os.Handler;
import android.view.animation.Animation;

class RemoveSubTaskListener implements Animation.AnimationListener
{
	final EditRecurringFragment owner;
	final SubTaskView subTaskView;
	
	RemoveSubTaskListener(EditRecurringFragment owner, SubTaskView subTaskView)
	{
		this.owner=owner;
		this.subTaskView=subTaskView;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		new Handler().post(new RemoveSubTaskRunnable(this));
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
