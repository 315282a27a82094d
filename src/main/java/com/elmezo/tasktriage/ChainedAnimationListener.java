/*
 * Animation listener that passes start, repeat and end events to an optional wrapped listener.
 * When built with that listener, it also clears the view's hardware layer after the animation
 * ends.
 */
package com.elmezo.tasktriage;

import android.view.View;
import android.view.animation.Animation;

class ChainedAnimationListener implements Animation.AnimationListener {
    View view;
    private Animation.AnimationListener listener;
    private boolean hasEndListener;

    public ChainedAnimationListener(View view, Animation anim) {
        // With a null view or animation every field keeps its default, so each callback does
        // nothing.
        if (view == null || anim == null) {
            return;
        }

        this.view = view;
    }

    public ChainedAnimationListener(View view, Animation anim, Animation.AnimationListener listener) {
        if (view == null || anim == null) {
            return;
        }

        this.listener = listener;
        this.view = view;
        this.hasEndListener = true;
    }

    public void onAnimationEnd(Animation animation) {
        // hasEndListener is set only by the three-argument constructor, so the two-argument form
        // never touches the layer type.
        if (view != null && hasEndListener) {
            // Attached views, and all views on low-end devices, are cleared later by a posted
            // ClearLayerTypeRunnable. Other detached views are cleared at once.
            if (view.isAttachedToWindow() || DeviceUtils.isLowEnd()) {
                view.post(new ClearLayerTypeRunnable(this));
            } else {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }

        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }

    public void onAnimationRepeat(Animation animation) {
        if (listener != null) {
            listener.onAnimationRepeat(animation);
        }
    }

    public void onAnimationStart(Animation animation) {
        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }
}
