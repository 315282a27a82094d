/*
 * Auto-scroll ticker for a drag: each run does one scroll step and posts itself again 16 ms later,
 * so it repeats until the handler's callbacks for it are removed.
 */
package com.elmezo.tasktriage;

class ScrollTickRunnable implements Runnable
{
    final TaskListFragment fragment;
    ScrollTickRunnable(TaskListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.autoScrollStep();
        fragment.handler.postDelayed(this, 16);
    }
}
