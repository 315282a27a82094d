/*
 * When an edit-screen sub-task row's animation ends, posts a DelayedSubItemFocusRunnable to run
 * after delay milliseconds. EditTaskFragment.onViewCreated picks that delay so the focus arrives
 * after the rows below have finished animating in.
 */
package com.elmezo.tasktriage;

import android.os.Handler;
import android.view.animation.Animation;

class DelayedSubItemFocusListener implements Animation.AnimationListener
{
	final EditTaskFragment owner;
	final EditTaskSubTaskView subItem;
	final int delay;
	
	DelayedSubItemFocusListener(EditTaskFragment owner, EditTaskSubTaskView subItem, int delay)
	{
		this.owner=owner;
		this.subItem=subItem;
		this.delay=delay;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		new Handler().postDelayed(new DelayedSubItemFocusRunnable(this),delay);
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
