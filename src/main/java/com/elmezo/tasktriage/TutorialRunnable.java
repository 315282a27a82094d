/*
 * Shows one list tutorial hint per run, trying them in order: swipe on a plain task row, then the
 * expand button of a task with subtasks, then dragging when at least two task rows are visible.
 * Each hint is shown only if its row exists and AppStatus.tryShowHint accepts it, and the method
 * returns after the first hint shown.
 */
package com.elmezo.tasktriage;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

class TutorialRunnable implements Runnable
{
    final TaskListFragment fragment;
    final AppStatus status;

    TutorialRunnable(TaskListFragment fragment, AppStatus appStatus)
    {
        this.fragment = fragment;
        status = appStatus;
    }

    @Override
    public void run()
    {
        View normalItem = fragment.findPlainItemView();
        if (normalItem != null && status.tryShowHint(HintKind.LIST_SWIPE))
        {
            // Passes true unless the highlighted row is the first child.
            boolean above = fragment.itemsLayout.indexOfChild(normalItem) > 0;
            ArrayList<Highlight> list = new ArrayList<>();
            list.add(new Highlight(normalItem, above, R.string.tutorial_list_swipe));
            fragment.showHighlights(list);
            return;
        }

        View masterItem = fragment.findMasterItemView();
        if (masterItem != null && status.tryShowHint(HintKind.LIST_MASTER))
        {
            boolean above = fragment.itemsLayout.indexOfChild(masterItem) > 0;
            ImageView expandButton = ((MasterTaskView)masterItem).getExpandButton();
            ArrayList<Highlight> list = new ArrayList<>();
            list.add(new Highlight(expandButton, above, R.string.tutorial_list_master));
            fragment.showHighlights(list);
            return;
        }

        if (fragment.hasMultipleVisibleTasks() && status.tryShowHint(HintKind.LIST_DRAG))
        {
            // Picks the second visible child of any kind, dividers included, even though
            // hasMultipleVisibleTasks counted only task rows.
            int seen = 0;
            for (int i = 0; i < fragment.itemsLayout.getChildCount(); ++i)
            {
                if (fragment.itemsLayout.getChildAt(i).getVisibility() != View.VISIBLE)
                    continue;

                if (seen++ == 1)
                {
                    ArrayList<Highlight> list = new ArrayList<>();
                    list.add(new Highlight(fragment.itemsLayout.getChildAt(i), true, R.string.tutorial_list_drag));
                    fragment.showHighlights(list);
                    return;
                }
            }
        }
    }
}
