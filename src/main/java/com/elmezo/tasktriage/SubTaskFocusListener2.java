package com.elmezo.tasktriage;

import android.view.animation.Animation;

/**
 * Gives the title field focus and opens the keyboard once the row's add animation has finished.
 */
class SubTaskFocusListener2 implements Animation.AnimationListener
{
    final SubTaskView2 view;
    SubTaskFocusListener2(SubTaskView2 view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) { }
    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        view.focusTextField();
    }
}
