/*
 * Runs once on the container's next pre-draw. It first frees the exit transition from the
 * non-shared container. It then collects every view under the source's view that has a transition
 * name and keeps only the names that are keys of exitingNames. It copies those into the caller's
 * renamedViews and uses them as the shared transition's targets.
 */
package com.elmezo.tasktriage;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs once, before the container's next draw: frees the exit transition from its placeholder
 * target and points the shared transition at the source's views named in exitingNames.
 */
class ExitPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final View container;
    final Transition exit;
    final View nonSharedElementContainer;
    final SharedElementSource source;
    final Map exitingNames;
    final Map renamedViews;
    final ArrayList sharedElementTargets;
    final Transition shared;

    ExitPreDrawListener(View container, Transition exit, View nonSharedElementContainer,
            SharedElementSource source, Map exitingNames, Map renamedViews,
            ArrayList sharedElementTargets, Transition shared) {
        this.container = container;
        this.exit = exit;
        this.nonSharedElementContainer = nonSharedElementContainer;
        this.source = source;
        this.exitingNames = exitingNames;
        this.renamedViews = renamedViews;
        this.sharedElementTargets = sharedElementTargets;
        this.shared = shared;
    }

    @Override
    public boolean onPreDraw() {
        // Unregistering first keeps this from repeating on every later frame.
        container.getViewTreeObserver().removeOnPreDrawListener(this);
        if (exit != null) {
            exit.removeTarget(nonSharedElementContainer);
        }
        View view = source.getView();
        // When the source has no view yet or there is no shared transition, renamedViews and the
        // shared targets stay untouched.
        if (view != null && shared != null) {
            Map namedViews = new HashMap();
            TransitionUtils.mapTransitionNames(namedViews, view);
            // retainAll on the key set removes entries from the map itself. For example, names a,
            // b and c under the view, with exitingNames keys b and d, leave only b.
            namedViews.keySet().retainAll(exitingNames.keySet());
            // renamedViews is shared with the caller, so the kept name-to-view pairs become
            // visible there.
            renamedViews.putAll(namedViews);
            TransitionUtils.setSharedTargets(shared, nonSharedElementContainer, namedViews, sharedElementTargets);
        }
        return true;
    }
}
