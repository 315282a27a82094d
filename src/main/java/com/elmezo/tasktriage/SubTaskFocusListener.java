/*
 * Focuses a recurring-edit row's text and shows the keyboard as soon as its add animation ends,
 * with no Handler and no extra delay.
 */
package com.elmezo.tasktriage;

import android.view.animation.Animation;

class SubTaskFocusListener implements Animation.AnimationListener
{
	final SubTaskView subTaskView;
	
	SubTaskFocusListener(SubTaskView subTaskView)
	{
		this.subTaskView=subTaskView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		subTaskView.focusText();	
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
