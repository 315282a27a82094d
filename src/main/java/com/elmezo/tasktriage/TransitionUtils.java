/*
 * Works with framework Transition objects passed around as Object: it merges leaving, entering and
 * shared-element transitions into one set, chooses which views each leaf transition targets, and
 * excludes hidden views. The target helpers walk view trees to collect visible views or transition
 * names. addTargets then pushes a view list down into every leaf transition that has no targets of
 * its own, and removeTargets takes back exactly such a list. A nonExistentView is appended to each
 * computed target list before it is applied. The schedule methods do the targeting at once and
 * hand the rest to pre-draw listeners registered on the container.
 */
package com.elmezo.tasktriage;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for working with framework Transitions.
 */
@SuppressWarnings("unchecked")
class TransitionUtils
{
    /**
     * When only one of leaving or entering exists, or when allowOverlap is set, everything plays in
     * one parallel set. Otherwise entering and leaving run in sequence, with the shared-element
     * transition alongside them. The result is never null, but it may be an empty set.
     */
    public static Object mergeTransitions(Object leavingTransition,
            Object enteringTransition, Object sharedElementTransition, boolean allowOverlap) {
        boolean overlap = true;
        // With only one of the two present there is nothing to order, so they are simply combined.
        if (leavingTransition == null || enteringTransition == null) {
            // Straight up adding transitions
            overlap = true;
        } else {
            // We have two transitions that either play in parallel or in sequence
            overlap = allowOverlap;
        }
        Object mergedTransition;
        // A TransitionSet runs its children together by default, so all given transitions start at
        // once here; all-null input yields an empty set.
        if (overlap) {
            TransitionSet set = new TransitionSet();
            if (leavingTransition != null) {
                set.addTransition((Transition) leavingTransition);
            }
            if (enteringTransition != null) {
                set.addTransition((Transition) enteringTransition);
            }
            if (sharedElementTransition != null) {
                set.addTransition((Transition) sharedElementTransition);
            }
            mergedTransition = set;
        } else {
            // Play in sequence
            Transition staggered = null;
            if (enteringTransition != null && leavingTransition != null) {
                // Leaving is added first, so under sequential ordering it finishes before entering
                // starts.
                staggered = new TransitionSet()
                        .addTransition((Transition) leavingTransition)
                        .addTransition((Transition) enteringTransition)
                        .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
            } else if (enteringTransition != null) {
                staggered = (Transition) enteringTransition;
            } else if (leavingTransition != null) {
                staggered = (Transition) leavingTransition;
            }
            // The shared-element transition runs alongside the whole sequence, inside an outer set
            // with the default simultaneous ordering.
            if (sharedElementTransition != null) {
                TransitionSet set = new TransitionSet();
                if (staggered != null) {
                    set.addTransition(staggered);
                }
                set.addTransition((Transition) sharedElementTransition);
                mergedTransition = set;
            } else {
                mergedTransition = staggered;
            }
        }
        return mergedTransition;
    }

    /**
     * Expects transition to be a TransitionSet. sharedElementTargets is refilled with the named
     * views. The list from getTargets() is cleared and filled with every named view and its
     * descendants. Then nonExistentView is appended and addTargets hands the list to child
     * transitions that have no targets of their own.
     */
    public static void setSharedTargets(Object transition, View nonExistentView,
            Map namedViews, ArrayList sharedElementTargets) {
        TransitionSet set = (TransitionSet) transition;
        sharedElementTargets.clear();
        sharedElementTargets.addAll(namedViews.values());
        List<View> views = set.getTargets();
        views.clear();
        int count = sharedElementTargets.size();
        for (int i = 0; i < count; i++) {
            View view = (View) sharedElementTargets.get(i);
            addTargetsRecursive(views, view);
        }
        sharedElementTargets.add(nonExistentView);
        addTargets(set, sharedElementTargets);
    }

    /**
     * Appends view and all its descendants to targets, breadth first: the loop runs over the
     * growing list, and each ViewGroup it reaches appends its children. Only the first numTargets
     * entries, those present before this call, are checked for duplicates; if view itself is among
     * them, the whole subtree is skipped.
     */
    private static void addTargetsRecursive(List targets, View view) {
        int numTargets = targets.size();
        if (containsInRange(targets, view, numTargets)) {
            // The view is already in the list
            return;
        }
        targets.add(view);
        for (int i = numTargets; i < targets.size(); i++) {
            view = (View) targets.get(i);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                final int count = viewGroup.getChildCount();
                for (int j = 0; j < count; j++) {
                    View child = viewGroup.getChildAt(j);
                    if (!containsInRange(targets, child, numTargets)) {
                        targets.add(child);
                    }
                }
            }
        }
    }

    /**
     * Identity check (==) over indexes 0 to end - 1 only, not equals.
     */
    private static boolean containsInRange(List list, View view, int end) {
        for (int i = 0; i < end; i++) {
            if (list.get(i) == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recurses through nested sets. A leaf transition receives every view in views only when it
     * has no id, name, type or view targets, so transitions with their own targets keep them.
     */
    public static void addTargets(Object transitionObject, ArrayList views) {
        Transition transition = (Transition) transitionObject;
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                Transition child = set.getTransitionAt(i);
                addTargets(child, views);
            }
        } else if (!hasSimpleTarget(transition)) {
            List<View> targets = transition.getTargets();
            if (isNullOrEmpty(targets)) {
                int numViews = views.size();
                for (int i = 0; i < numViews; i++) {
                    transition.addTarget((View) views.get(i));
                }
            }
        }
    }

    /**
     * True when the transition targets by id, transition name or class, which keeps it out of
     * view-based retargeting.
     */
    private static boolean hasSimpleTarget(Transition transition) {
        return !isNullOrEmpty(transition.getTargetIds()) ||
                !isNullOrEmpty(transition.getTargetNames()) ||
                !isNullOrEmpty(transition.getTargetTypes());
    }

    private static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * The bounds are measured once, at this call, in screen coordinates; later layout changes do
     * not move the epicenter.
     */
    public static void setEpicenter(Object transitionObject, View view) {
        Transition transition = (Transition) transitionObject;
        Rect epicenter = getViewBounds(view);
        transition.setEpicenterCallback(new EpicenterRectCallback(epicenter));
    }

    public static void beginDelayedTransition(ViewGroup sceneRoot, Object transitionObject) {
        TransitionManager.beginDelayedTransition(sceneRoot, (Transition) transitionObject);
    }

    /**
     * Adds the visible views of the tree rooted in {@code view} to {@code views}, taking a
     * transition group as a single view.
     *
     * @param views The list of views to add the views of the tree to.
     * @param view The base of the tree to add all visible views to.
     */
    static void collectTargetViews(ArrayList<View> views, View view) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // A transition group is added as a single target, and its children are not
                // visited.
                if (viewGroup.isTransitionGroup()) {
                    views.add(viewGroup);
                } else {
                    final int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = viewGroup.getChildAt(i);
                        collectTargetViews(views, child);
                    }
                }
            } else {
                views.add(view);
            }
        }
    }

    /**
     * Adds the visible views under root to targets, then removes the shared named views. If
     * nothing is left, it returns null so the transition can be dropped; otherwise nonExistentView
     * is appended after that emptiness check and the list is applied with addTargets. A null
     * transition returns null and leaves targets untouched.
     */
    public static Object filterEnterTargets(Object transition, View root,
            ArrayList targets, Map namedViews, View nonExistentView) {
        if (transition != null) {
            // Collect the visible views under the given view, minus the named ones
            collectTargetViews(targets, root);
            if (namedViews != null) {
                targets.removeAll(namedViews.values());
            }
            if (targets.isEmpty()) {
                transition = null;
            } else {
                targets.add(nonExistentView);
                addTargets(transition, targets);
            }
        }
        return transition;
    }

    /**
     * Sets an epicenter callback backed by the given provider.
     *
     * @param transition The Transition to set the epicenter on.
     * @param provider The provider for the epicenter.
     */
    private static void setEpicenterCallback(Transition transition, EpicenterProvider provider) {
        if (transition != null) {
            transition.setEpicenterCallback(new EpicenterAdapter(provider));
        }
    }

    /**
     * The view's rectangle in screen coordinates: left and top come from getLocationOnScreen, and
     * right and bottom add the width and height.
     */
    static Rect getViewBounds(View view) {
        Rect epicenter = new Rect();
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        epicenter.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
        return epicenter;
    }

    /**
     * Prepares the exit transition and the entering transition's targets now, and leaves the
     * remaining work to an ExitPreDrawListener that runs before the container's next draw. When
     * exit and enter are both null, nothing is set up and no listener is added.
     */
    public static void scheduleExitTransition(
            Object exitTransition, Object enterTransition, Object sharedElementTransition,
            View container,
            SharedElementSource sharedElementSource,
            View nonSharedElementContainer,
            EpicenterProvider epicenterProvider,
            Map exitingNames,
            ArrayList sharedElementTargets, ArrayList exitingTargets,
            Map enteringNames,
            Map renamedViews,
            ArrayList hiddenViews) {
        final Transition exit = (Transition) exitTransition;
        final Transition shared = (Transition) sharedElementTransition;
        final Transition enter = (Transition) enterTransition;
        // Excludes the exiting targets from exit only when there is a shared-element transition,
        // because excludeTargets does nothing when its second argument is null.
        TransitionUtils.excludeTargets(exit, shared, exitingTargets, true);
        if (exit != null || enter != null) {
            if (exit != null) {
                exit.addTarget(nonSharedElementContainer);

            }
            if (enter != null) {
                // enter must be a TransitionSet here. hiddenViews serves as the output list and
                // ends up holding the entering named views plus nonSharedElementContainer.
                TransitionUtils.setSharedTargets(enter, nonSharedElementContainer, enteringNames, hiddenViews);

                // Those views are then excluded from exit and from the shared transition; the
                // second argument is enter, which is non-null here, so both exclusions run
                // whenever exit or shared exists.
                excludeTargets(exit, enter,hiddenViews,true);
                excludeTargets(shared, enter,hiddenViews,true);

            }
            final ExitPreDrawListener listener = new ExitPreDrawListener(container, exit,
                    nonSharedElementContainer, sharedElementSource, exitingNames, renamedViews,
                    sharedElementTargets,
                    shared);
            container.getViewTreeObserver().addOnPreDrawListener(listener);
            // exit may be null here, which setEpicenterCallback ignores.
            setEpicenterCallback(exit, epicenterProvider);
        }
    }

    /**
     * Null stays null; otherwise the copy from Transition.clone() is returned.
     */
    public static Object cloneTransition(Object transition) {
        if (transition != null) {
            transition = ((Transition) transition).clone();
        }
        return transition;
    }

    /**
     * Excludes or re-includes hiddenViews on enter and exit, according to exclude. Both calls pass
     * shared as the test argument, so nothing changes when there is no shared-element transition.
     */
    public static void excludeChildren(Object enterTransition, Object exitTransition,
            Object sharedElementTransition, ArrayList hiddenViews, boolean exclude) {
        final Transition enter = (Transition) enterTransition;
        final Transition exit = (Transition) exitTransition;
        final Transition shared = (Transition) sharedElementTransition;
        TransitionUtils.excludeTargets(enter,shared,hiddenViews, exclude);
        TransitionUtils.excludeTargets(exit,shared, hiddenViews, exclude);
    }

    /**
     * Does nothing when either transition is null. other is only tested, never changed.
     */
    static void excludeTargets(Transition transition, Transition other,ArrayList hiddenViews, boolean exclude)
    {
        if (transition != null) {
            final int viewCount = other == null ? 0 : hiddenViews.size();
            for (int i = 0; i < viewCount; i++) {  View view = (View) hiddenViews.get(i); transition.excludeTarget(view, exclude); }
        }
    }

    /**
     * Mirror of addTargets. A leaf without id, name or type targets loses the views only when its
     * view targets match views as a set of the same size: targets a, b with views b, a are
     * removed, while a, b, c are left untouched. Removal runs from the last view to the first.
     */
    public static void removeTargets(Object transitionObject, ArrayList views) {
        Transition transition = (Transition) transitionObject;
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                Transition child = set.getTransitionAt(i);
                removeTargets(child, views);
            }
        } else if (!hasSimpleTarget(transition)) {
            List<View> targets = transition.getTargets();
            if (targets != null && targets.size() == views.size() &&
                    targets.containsAll(views)) {
                // We have targets and they match the views exactly that we want to remove.
                for (int i = views.size() - 1; i >= 0; i--) {
                    transition.removeTarget((View) views.get(i));
                }
            }
        }
    }

    /**
     * Records every visible view that has a transition name, depth first, with each parent before
     * its children; a later view with the same name replaces an earlier one in names. An invisible
     * view's whole subtree is skipped.
     */
    public static void mapTransitionNames(Map names, View view)
    {
        if (view.getVisibility() != View.VISIBLE) { return; }
        String name = view.getTransitionName();
        if (name != null) {
            names.put(name, view);
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            final int count = viewGroup.getChildCount();
            for (int j = 0; j < count; j++) {
                View child = viewGroup.getChildAt(j);mapTransitionNames (names, child);
            }
        }
    }

    /**
     * Wraps a single transition in a new TransitionSet; null stays null.
     */
    public static Object wrapInSet (Object transitionObject) {Transition transition = (Transition) transitionObject; TransitionSet transitionSet = (transition != null) ? new TransitionSet() : null; if (transitionSet != null) { transitionSet.addTransition(transition); }  return transitionSet; }
    public static String getTransitionName(View view) {  return view.getTransitionName();}
    public static void excludeTarget(Object transition, View sharedElement, boolean shouldExclude) {  ((Transition) transition).excludeTarget(sharedElement, shouldExclude);}

    /**
     * Does nothing when transitionSetObject is null; otherwise everything is handed to an
     * EnterPreDrawListener on the container, which acts before the next draw. Each transition
     * argument is cast here, so it must be a Transition or null.
     */
    public static void scheduleEnterTransition(View container, View nonSharedElementContainer,
            Object enterTransition,
            ArrayList enteringViews,
            Object exitTransition,
            ArrayList exitingViews,
            Object sharedElementTransition,
            ArrayList sharedElementTargets,
            Object transitionSetObject,
            ArrayList hiddenViews,

            Map ignoredViews
    ) {
        final Transition enter = (Transition) enterTransition;
        final Transition exit = (Transition) exitTransition;
        final Transition shared = (Transition) sharedElementTransition;
        final Transition transitionSet = (Transition) transitionSetObject;

        if (transitionSet != null) {
            final EnterPreDrawListener listener = new EnterPreDrawListener(container, enter,
                    enteringViews, exit, exitingViews, shared, sharedElementTargets,
                    ignoredViews,hiddenViews, transitionSet, nonSharedElementContainer);
            container.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

}
