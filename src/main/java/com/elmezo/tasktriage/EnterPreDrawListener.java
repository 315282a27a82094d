/*
 * Defers all target setup to the container's next pre-draw pass. The constructor only stores
 * references, so onPreDraw reads the lists and map as they are at that moment. Any entries added
 * after construction but before the draw are still used. Each transition that is null is skipped,
 * except in the final exclusion call, which receives all three transitions as they are.
 */
package com.elmezo.tasktriage;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;

/**
 * Runs once, before the container's next draw: gives the enter, exit and shared transitions
 * their target lists, and keeps the ignored and hidden views out of them.
 */
class EnterPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final View container;
    final Transition enter;
    final ArrayList enteringViews;
    final Transition exit;
    final ArrayList exitingViews;
    final Transition shared;
    final ArrayList sharedElementTargets;
    final Map ignoredViews;
    final ArrayList hiddenViews;
    final Transition transitionSet;
    final View nonSharedElementContainer;

    EnterPreDrawListener(View container, Transition enter, ArrayList enteringViews,
            Transition exit, ArrayList exitingViews, Transition shared,
            ArrayList sharedElementTargets, Map ignoredViews, ArrayList hiddenViews,
            Transition transitionSet, View nonSharedElementContainer) {
        this.container = container;
        this.enter = enter;
        this.enteringViews = enteringViews;
        this.exit = exit;
        this.exitingViews = exitingViews;
        this.shared = shared;
        this.sharedElementTargets = sharedElementTargets;
        this.ignoredViews = ignoredViews;
        this.hiddenViews = hiddenViews;
        this.transitionSet = transitionSet;
        this.nonSharedElementContainer = nonSharedElementContainer;
    }

    @Override
    public boolean onPreDraw() {
        // Unregistering first makes this run once; left registered, it would add targets again
        // before every frame.
        container.getViewTreeObserver().removeOnPreDrawListener(this);
        if (enter != null) {
            // The non-shared container is dropped as a target before the entering views are added,
            // so the enter transition works on those views rather than on the container.
            enter.removeTarget(nonSharedElementContainer);
            TransitionUtils.addTargets(enter, enteringViews);
        }
        if (exit != null) {
            TransitionUtils.addTargets(exit, exitingViews);
        }
        if (shared != null) {
            TransitionUtils.addTargets(shared, sharedElementTargets);
        }
        // Only the values of ignoredViews are used; each is excluded from the whole transitionSet,
        // not from a single transition.
        for (Object view : ignoredViews.values()) {
            transitionSet.excludeTarget((View) view, true);
        }
        TransitionUtils.excludeChildren(enter, exit, shared, hiddenViews, true);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
