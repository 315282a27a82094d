package com.elmezo.tasktriage;

class ActionRunnable implements Runnable
{
    final ChainedAnimationListener listener;
    ActionRunnable(ChainedAnimationListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // listener.view is read when the runnable runs, not when it was posted.
        km.a(listener.view, 0, null);
    }
}
