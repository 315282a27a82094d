/*
 * Supplies the rows of a home-screen list widget from the task list. Each time the widget host
 * asks for fresh data, onDataSetChanged copies the open tasks that sit before the manager's top
 * index into the private tasks list. getCount, getViewAt and getItemId then all read that snapshot
 * until the next refresh, and onDestroy empties it.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;

//@ Rows of the list widget: one per open Today task
public class WidgetListFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    /**
     * Snapshot rebuilt by onDataSetChanged. The positions the host passes to getViewAt and
     * getItemId index into this list, not into TaskManager.
     */
    private final ArrayList<Task> tasks = new ArrayList<Task>();

    public WidgetListFactory(Context context, Intent intent) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    /**
     * Collects the open tasks above the top sentinel, in list order.
     */
    @Override
    public void onDataSetChanged() {
        // Loads the controller and its data before TaskManager is read, since the widget can ask
        // for rows with no activity running. Once the controller exists a repeat call changes
        // nothing, as AppCoreTest checks.
        AppController.initialize(context, false);
        tasks.clear();
        TaskManager taskManager = TaskManager.getInstance();
        // Example: with top index 3 and the task at index 1 marked done, the widget shows the
        // tasks at indexes 0 and 2.
        int size = taskManager.getTopIndex();
        for (int i = 0; i < size; i++) {
            Task task = taskManager.getTask(i);
            if (!task.isDone()) {
                tasks.add(task);
            }
        }
    }

    @Override
    public void onDestroy() {
        tasks.clear();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);
        rv.setTextViewText(R.id.text_view, String.valueOf(tasks.get(position).getTitle()));
        // fills the click template set by WidgetList
        rv.setOnClickFillInIntent(R.id.text_view, new Intent());
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The ids are positions and hasStableIds is false, so after a refresh the host rebinds
        // rows by position instead of matching them to tasks.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
