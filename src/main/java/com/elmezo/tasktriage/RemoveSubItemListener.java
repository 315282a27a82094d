/*
 * When an edit-screen sub-task row's removal animation ends, posts a RemoveSubItemRunnable. The
 * removal therefore runs in a later message, after this callback has returned.
 */
package com.elmezo.tasktriage;

import android.os.Handler;
import android.view.animation.Animation;

class RemoveSubItemListener implements Animation.AnimationListener
{
	final EditTaskFragment owner;
	final EditTaskSubTaskView subItem;
	
	RemoveSubItemListener(EditTaskFragment owner, EditTaskSubTaskView subItem)
	{
		this.owner=owner;
		this.subItem=subItem;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		new Handler().post(new RemoveSubItemRunnable(this));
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
