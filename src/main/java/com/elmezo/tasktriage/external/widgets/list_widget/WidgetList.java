package com.elmezo.tasktriage.external.widgets.list_widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.elmezo.tasktriage.R;
import com.elmezo.tasktriage.AppWidgetBase;
import com.elmezo.tasktriage.Task;
import com.elmezo.tasktriage.TaskManager;
import com.elmezo.tasktriage.gui.BaseDrawerActivity;

/**
 * Home screen widget that lists tasks. The card colour shows state: priority when an open task is
 * important, due or overdue; item for other open tasks; completed when nothing is open.
 */
public class WidgetList extends AppWidgetBase {
    /**
     * Determines if any tasks are incomplete.
     * @return true if there are any incomplete tasks; otherwise, false.
     */
    private boolean hasIncompleteTasks() {
        TaskManager taskManager = TaskManager.getInstance(); // Task handler.
        Task task;                                        // The actual task.
        int totalTasks = taskManager.getTopIndex();          // The total number of tasks.
        boolean returnValue = false;                      // The return value.

        // Stops at the first open task. With no tasks (getTopIndex() of 0) the loop never runs and
        // the result is false.
        for (int i = 0; i < totalTasks; i++) {
            task = taskManager.getTask(i);

            if (!task.isDone()) {
                returnValue = true;
                break;
            }
        }

        return returnValue;
    }

    /**
     * Determines if any tasks have a priority status.
     * @return true if there are any important, due, or overdue tasks; otherwise, false.
     */
    private boolean hasPriorityTasks() {
        TaskManager taskManager = TaskManager.getInstance(); // Task handler.
        Task task;                                        // The actual task.
        int totalTasks = taskManager.getTopIndex();          // The total number of tasks.
        boolean returnValue = false;                      // The return value.

        for (int i = 0; i < totalTasks; i++) {
            task = taskManager.getTask(i);

            // Finished tasks never count, even if they are important or past due.
            if (!task.isDone() && (task.isImportant() || task.isDueOrOverdue(true))) {
                returnValue = true;
                break;
            }
        }

        return returnValue;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // With a null context no widget is updated.
        if (context != null) {
            final int N = appWidgetIds.length;                                                   // The number of widgets.
            PendingIntent clickIntent;                                                           // Intent for the main view and item clicks.
            Intent serviceIntent;                                                                // Intent for the remote view factory.
            RemoteViews remoteViews;                                                             // The widget.
            int widgetId;                                                                        // The widget ID.

            for (int i = 0; i < N; i++) {
                widgetId = appWidgetIds[i];
                // One intent serves both the card and the list rows. Every widget uses request
                // code 0, so the system hands back equal PendingIntents for all of them.
                clickIntent = PendingIntent.getActivity(context, 0, new Intent(context, BaseDrawerActivity.class), 0);

                // Set up the widget.
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_list);
                remoteViews.setOnClickPendingIntent(R.id.linear_layout, clickIntent);
                // List rows cannot carry their own PendingIntent, so clicks on them go through
                // this template.
                remoteViews.setPendingIntentTemplate(R.id.items_layout, clickIntent);

                // Set up remote adapter for the task items.
                serviceIntent = new Intent(context, WidgetListService.class);
                serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // Intent equality ignores extras. Putting the intent's own URI in its data makes
                // each widget ID's intent distinct, so each widget gets its own factory.
                serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                remoteViews.setRemoteAdapter(R.id.items_layout, serviceIntent);

                // The check view and the list are mutually exclusive; the check view shows only
                // when no task is open.
                if (hasIncompleteTasks()) {
                    // There are tasks, so show them.
                    remoteViews.setViewVisibility(R.id.check_view, View.GONE);

                    // Set the background color if there are
                    // important, due, or overdue tasks.
                    if (hasPriorityTasks()) {
                        remoteViews.setInt(R.id.card_view,
                                           "setBackgroundResource",
                                           R.color.priority);
                    }
                    else {
                        remoteViews.setInt(R.id.card_view,
                                           "setBackgroundResource",
                                           R.color.item);
                    }

                    remoteViews.setViewVisibility(R.id.items_layout, View.VISIBLE);
                }
                else {
                    // There are no tasks, so show the empty message.
                    remoteViews.setViewVisibility(R.id.items_layout, View.GONE);
                    remoteViews.setInt(R.id.card_view,
                                       "setBackgroundResource",
                                       R.color.completed);
                    remoteViews.setViewVisibility(R.id.check_view, View.VISIBLE);
                }

                // The whole ID array is passed, so with 3 widgets each list is told to reload 3
                // times.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.items_layout);
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        }
    }
}
