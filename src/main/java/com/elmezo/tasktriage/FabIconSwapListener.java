/*
 * Second half of TaskListFragment.swapFabIcons: when the hide animation on the outgoing icon ends,
 * that icon is removed from layout, and the incoming icon is shown and starts its show animation.
 */
package com.elmezo.tasktriage;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class FabIconSwapListener implements Animation.AnimationListener
{
    final TaskListFragment fragment;
    final ImageView fromIcon, toIcon;
    final Animation showAnimation;
    FabIconSwapListener(TaskListFragment fragment, ImageView from, ImageView to, Animation show)
    {
        this.fragment = fragment;
        fromIcon = from;
        toIcon = to;
        showAnimation = show;
    }

    @Override
    public void onAnimationStart(Animation animation) { }
    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // GONE rather than INVISIBLE, so only one icon takes space in the button at a time.
        fromIcon.setVisibility(View.GONE);
        toIcon.setVisibility(View.VISIBLE);
        toIcon.startAnimation(showAnimation);
    }
}
