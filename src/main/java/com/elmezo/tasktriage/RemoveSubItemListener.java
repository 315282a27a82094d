package com.elmezo.tasktriage;

import android.os.Handler;
import android.view.animation.Animation;

class RemoveSubItemListener implements Animation.AnimationListener
{
	final EditTaskFragment owner;
	final SubTaskView2 subItem;
	
	RemoveSubItemListener(EditTaskFragment owner, SubTaskView2 subItem)
	{
		this.owner=owner;
		this.subItem=subItem;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Posting lets onAnimationEnd return before the row is detached.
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
