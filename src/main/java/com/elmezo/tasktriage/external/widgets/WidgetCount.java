/*
 * Draws every placed count widget from the task list. For each widget id it builds a RemoteViews
 * whose tap opens BaseDrawerActivity and shows the number of unfinished tasks. A positive count
 * picks the priority or item background depending on hasPriorityTask, while zero hides the number
 * and shows a check view on the completed color. Both helpers scan TaskManager's tasks from index
 * 0 up to getTopIndex.
 */
package com.elmezo.tasktriage.external.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.elmezo.tasktriage.AppWidgetBase;
import com.elmezo.tasktriage.R;
import com.elmezo.tasktriage.Task;
import com.elmezo.tasktriage.TaskManager;
import com.elmezo.tasktriage.gui.BaseDrawerActivity;

//@ Display unfinished task counts with appropriate background color
public class WidgetCount extends AppWidgetBase {

    @Override
    public void onUpdate(Context context, AppWidgetManager widgetManager, int[] widgetIds) {
        // A null context skips the whole update, leaving every widget as it was.
        if(context != null) {
            // assign layout and PendingIntent to widgets
            for (int widgetId : widgetIds) {
                Intent intent = new Intent(context, BaseDrawerActivity.class);
                // Every widget shares the same request code 0 with no flags, so each tap opens the
                // same activity.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_count);
                rv.setOnClickPendingIntent(R.id.linear_layout, pendingIntent);
                // update task count
                int count = countOpenTasks();
                // The text is set even when the count is zero, but that branch hides the view.
                rv.setTextViewText(R.id.text_view, String.valueOf(count));
                // For example, 3 open tasks with one of them overdue give the priority background
                // and a visible 3, while 0 open tasks show only the check on the completed color.
                if (count > 0) {
                    // color depends on if there is a high priority task to complete
                    rv.setViewVisibility(R.id.check_view, View.GONE);
                    if (hasPriorityTask()) {
                        rv.setInt(R.id.card_view, "setBackgroundResource", R.color.priority);
                    } else {
                        rv.setInt(R.id.card_view, "setBackgroundResource", R.color.item);
                    }
                    rv.setViewVisibility(R.id.text_view, View.VISIBLE);
                } else {
                    // no tasks to complete
                    rv.setViewVisibility(R.id.text_view, View.GONE);
                    rv.setInt(R.id.card_view, "setBackgroundResource", R.color.completed);
                    rv.setViewVisibility(R.id.check_view, View.VISIBLE);
                }
                // push updates to widgets
                widgetManager.updateAppWidget(widgetId, rv);
            }
        }
    }

    // true if an open task is important or overdue
    private boolean hasPriorityTask(){
        boolean hasPriorityTask = false;
        TaskManager taskManager = TaskManager.getInstance();
        int size = taskManager.getTopIndex();
        for(int i = 0; i < size; i++){
            Task task = taskManager.getTask(i);
            // Done tasks never qualify, even when they are important. An open task qualifies if it
            // is important or if isDueOrOverdue(true) holds.
            if(!task.isDone() && (task.isImportant() || task.isDueOrOverdue(true))){
                hasPriorityTask = true;
                break;
            }
        }
        return hasPriorityTask;
    }

    /**
     * Counts top-level entries below getTopIndex that are not done; subtasks are never visited.
     */
    private int countOpenTasks(){
        int count = 0;
        TaskManager taskManager = TaskManager.getInstance();
        int size = taskManager.getTopIndex();
        for(int i = 0; i < size; i++) {
            if (!taskManager.getTask(i).isDone()) {
                count++;
            }
        }
        return count;
    }

}
