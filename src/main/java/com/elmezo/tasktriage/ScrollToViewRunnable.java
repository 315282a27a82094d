/*
 * Smoothly scrolls the fragment's scroll view so the given row's top edge is at the top. It is
 * posted, so the row's position comes from a finished layout.
 */
package com.elmezo.tasktriage;

import android.view.View;

class ScrollToViewRunnable implements Runnable
{
    final TaskListFragment fragment;
    final View view;
    ScrollToViewRunnable(TaskListFragment fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run()
    {
        fragment.scrollView.smoothScrollTo(0, view.getTop());
    }
}
