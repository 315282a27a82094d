/*
 * Starts the hide animation on the outgoing floating-button icon. swapFabIcons posts it, so the
 * animation begins after the clearAnimation and visibility changes made just before it.
 */
package com.elmezo.tasktriage;

import android.view.animation.Animation;
import android.widget.ImageView;

class StartAnimationRunnable implements Runnable
{
    final TaskListFragment fragment;
    final ImageView icon;
    final Animation hideAnimation;
    StartAnimationRunnable(TaskListFragment fragment, ImageView icon, Animation hideAnimation)
    {
        this.fragment = fragment;
        this.icon = icon;
        this.hideAnimation = hideAnimation;
    }

    @Override
    public void run()
    {
        icon.startAnimation(hideAnimation);
    }
}
