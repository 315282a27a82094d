/*
 * Runnable that returns the view held by the given ChainedAnimationListener to
 * View.LAYER_TYPE_NONE, dropping any layer set for an animation.
 */
package com.elmezo.tasktriage;

import android.view.View;

class ClearLayerTypeRunnable implements Runnable
{
    final ChainedAnimationListener listener;
    ClearLayerTypeRunnable(ChainedAnimationListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
