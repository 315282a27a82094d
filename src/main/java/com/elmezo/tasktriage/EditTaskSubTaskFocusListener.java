/*
 * Attached to a new subtask row's add animation only when focus was requested. Once that animation
 * ends it focuses the row's title field and asks for the keyboard; the start and repeat callbacks
 * do nothing.
 */
package com.elmezo.tasktriage;

import android.view.animation.Animation;

class EditTaskSubTaskFocusListener implements Animation.AnimationListener
{
    final EditTaskSubTaskView view;
    EditTaskSubTaskFocusListener(EditTaskSubTaskView view)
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
