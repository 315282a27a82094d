/*
 * Shows one task at a time and completes it in two steps. The done button broadcasts
 * complete_clicked, which clears showingTask and sends an update broadcast carrying that flag, so
 * onUpdate draws the confirm view. yes_clicked marks the first open subtask or the task itself
 * done, saves, optionally starts a sync and redraws the task view. no_clicked returns to the task
 * view. Any other action reads the flag back from the intent before the inherited handling runs.
 */
package com.elmezo.tasktriage.external.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.elmezo.tasktriage.AppController;
import com.elmezo.tasktriage.AppWidgetBase;
import com.elmezo.tasktriage.DataFile;
import com.elmezo.tasktriage.R;
import com.elmezo.tasktriage.Task;
import com.elmezo.tasktriage.TaskManager;
import com.elmezo.tasktriage.ThemeColors;
import com.elmezo.tasktriage.external.DriveSyncService;
import com.elmezo.tasktriage.gui.BaseDrawerActivity;

//@ Display a single task at a time for completion
public class WidgetSingle extends AppWidgetBase {

    /**
     * Selects the task view (true) or the confirm view (false) in onUpdate.
     */
    private boolean showingTask = true;

    @Override
    protected void sendUpdateBroadcast(Context context) {
        // designated update broadcast
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        Intent intent = new Intent(context, getClass());
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Carries the current view choice, which onReceive's final branch reads back from this
        // broadcast.
        intent.putExtra("showingTask", showingTask);
        ComponentName provider = new ComponentName(context, getClass());
        // Addresses every placed instance of this provider, not just the one that was tapped.
        int[] widgetIds = widgetManager.getAppWidgetIds(provider);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(context != null) {
            // make sure the controller is initialized
            if(context.getApplicationContext() == null) {
                // Falls back to the given context when it has no application context.
                AppController.initialize(context, false);
            } else {
                AppController.initialize(context.getApplicationContext(), false);
            }
            String action = intent.getAction();
            // ask for confirmation
            if (action.equals("complete_clicked")) {
                // Switches to the confirm view; the broadcast redraws every widget with this flag.
                showingTask = false;
                sendUpdateBroadcast(context);
            }
            // task has been completed
            else if (action.equals("yes_clicked")) {
                // complete the first open subtask, or the task itself
                Task task = findNextTask();
                // The task is looked up again here, so it can be null if everything was finished
                // after the confirm view appeared.
                Task subtask = null;
                if(task == null){
                    // Finished elsewhere after the confirm view showed: nothing is left to complete.
                } else if(task.hasSubtasks()){
                    // With subtasks A done and B open, only B is marked done and the parent stays
                    // open. If every subtask is already done, nothing is marked.
                    subtask = findFirstOpenSubtask(task);
                    if(subtask != null){
                        subtask.setDone(true);
                    }
                } else {
                    task.setDone(true);
                }
                AppController controller = AppController.getInstance();
                // if enabled in settings, move the subtask to the end and demote a finished task
                if(controller.getSettings().isMoveCompletedEnabled()){
                    if(subtask != null){
                        // Moves the subtask to the last index; with 3 subtasks, that is index 2.
                        task.moveSubtask(subtask, task.getSubtaskCount() - 1);
                    }
                    // findNextTask only returns open tasks, so this holds only when the task
                    // itself was set done above, which means a task without subtasks.
                    if(task != null && task.isDone()){
                        TaskManager.getInstance().demoteTask(task);
                    }
                }
                // save to storage
                controller.getDataStore().save(DataFile.TASKS);
                // sync cloud if enabled
                if(controller.getSettings().getCloudSyncSignedIn() != null
                        && controller.getSettings().getCloudSyncSignedIn()){
                    // Completion from the widget always requests a forced sync.
                    context.startService(DriveSyncService.createIntent(context, true));
                }
                // update widgets
                showingTask = true;
                // Redraws directly instead of broadcasting, because showingTask was just set back
                // to true.
                updateWidgets(context);
            }
            // task was not completed yet
            else if (action.equals("no_clicked")) {
                showingTask = true;
                sendUpdateBroadcast(context);
            }
            // pull boolean value from intent
            else {
                // This also covers the update broadcast from sendUpdateBroadcast; a missing extra
                // defaults to the task view.
                showingTask = intent.getBooleanExtra("showingTask", true);
            }
        }
        // continue with default handling
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager widgetManager, int[] widgetIds) {
        if(context != null) {
            // build the views for every widget
            for (int widgetId : widgetIds) {
                Intent intent = new Intent(context, BaseDrawerActivity.class);
                // This intent is bound to the layout tap and is also passed to showTaskView for
                // the add button.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_single);
                rv.setOnClickPendingIntent(R.id.linear_layout, pendingIntent);
                // showingTask must already be restored by onReceive, or the wrong view is drawn.
                if (showingTask) {
                    showTaskView(context, rv, pendingIntent);
                } else {
                    showConfirmView(context, rv);
                }
                // push updates to widgets
                widgetManager.updateAppWidget(widgetId, rv);
            }
        }
    }

    private void showConfirmView(Context context, RemoteViews rv){
        // Each button fires its own action back to this provider, and onReceive switches on that
        // action.
        bindButtonAction(context, rv, R.id.ok_button, "yes_clicked");
        bindButtonAction(context, rv, R.id.cancel_button, "no_clicked");
        rv.setViewVisibility(R.id.done_button, View.GONE);
        rv.setViewVisibility(R.id.ok_button, View.VISIBLE);
        rv.setViewVisibility(R.id.cancel_button, View.VISIBLE);
        rv.setTextViewText(R.id.text_view, context.getString(R.string.widget_single_confirm));
    }

    private void showTaskView(Context context, RemoteViews rv, PendingIntent placeholderIntent){
        bindButtonAction(context, rv, R.id.done_button, "complete_clicked");
        // The add button opens the same activity as a tap on the layout.
        rv.setOnClickPendingIntent(R.id.add_button, placeholderIntent);
        rv.setViewVisibility(R.id.ok_button, View.GONE);
        rv.setViewVisibility(R.id.cancel_button, View.GONE);
        // get first uncompleted task
        Task nextTask = findNextTask();
        // Without an open task, the else branch shows the empty message, the completed color and
        // only the add button.
        if(nextTask != null) {
            rv.setTextColor(R.id.text_view, ThemeColors.getColor(R.color.text, context));
            // subtasks get priority
            if(nextTask.hasSubtasks()){
                Task firstOpenSubtask = findFirstOpenSubtask(nextTask);
                // If no subtask is open, the text is not set in this pass.
                if(firstOpenSubtask != null){
                    rv.setTextViewText(R.id.text_view, String.valueOf(firstOpenSubtask.getTitle()));
                }
            } else {
                rv.setTextViewText(R.id.text_view, String.valueOf(nextTask.getTitle()));
            }
            rv.setViewVisibility(R.id.add_button, View.GONE);
            rv.setViewVisibility(R.id.done_button, View.VISIBLE);
            // The background follows the parent task even when one of its subtasks is shown.
            if(nextTask.isImportant() || nextTask.isDueOrOverdue(true)){
                rv.setInt(R.id.linear_layout, "setBackgroundResource", R.color.priority);
            } else {
                rv.setInt(R.id.linear_layout, "setBackgroundResource", R.color.item);
            }
        } else {
            rv.setTextColor(R.id.text_view, ThemeColors.getColor(R.color.completed_text, context));
            rv.setTextViewText(R.id.text_view, context.getString(R.string.widget_single_empty));
            rv.setViewVisibility(R.id.done_button, View.GONE);
            rv.setInt(R.id.linear_layout, "setBackgroundResource", R.color.completed);
            rv.setViewVisibility(R.id.add_button, View.VISIBLE);
        }
    }

    /**
     * Binds the view to a broadcast of the action to this provider, which onReceive handles.
     */
    private void bindButtonAction(Context context, RemoteViews rv, int viewId, String action){
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        // Intents that differ only by action still get separate PendingIntents, so request code 0
        // can be shared across the buttons.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(viewId, pendingIntent);
    }

    private Task findNextTask(){
        Task nextTask = null;
        TaskManager taskManager = TaskManager.getInstance();
        int size = taskManager.getTopIndex();
        for(int i = 0; i < size; i++){
            Task task = taskManager.getTask(i);
            if(task.isDone()) {
                continue;
            }
            // A compareTo above 0 means the current pick sorts after task, so the loop keeps the
            // smallest open task by Task's ordering. Ties keep the earlier index.
            if(nextTask == null || nextTask.compareTo(task) > 0){
                nextTask = task;
            }
        }
        return nextTask;
    }

    private Task findFirstOpenSubtask(Task task){
        Task firstOpenSubtask = null;
        // Scans in index order and stops at the first subtask that is not done.
        for(int i = 0; i < task.getSubtaskCount(); i++){
            Task subtask = task.getSubtask(i);
            if(!subtask.isDone()){
                firstOpenSubtask = subtask;
                break;
            }
        }
        return firstOpenSubtask;
    }

}
