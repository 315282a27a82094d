package com.elmezo.tasktriage;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;
import com.elmezo.tasktriage.gui.custom_views.overlay.OverlayView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Shared test plumbing: drops the process-wide singletons (Robolectric keeps static state between
 * tests), starts the real activity, and lets the main looper run.
 */
final class TestSupport {
    private TestSupport() {
    }

    /**
     * Forgets every singleton, as a new process would. The data files stay. Syncs run on the
     * calling thread, so none from an earlier start is still writing when the next one loads.
     */
    static void newProcess() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        setStatic(AppController.class, "instance", null);
        setStatic(AppController.class, "context", null);
        setStatic(TaskManager.class, "instance", null);
        setStatic(AlarmScheduler.class, "instance", null);
        setStatic(CloudSyncManager.class, "instance", null);
        setStatic(BaseDrawerActivity.class, "sActive", false);
        OverlayView.highlightsShown = false;
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A task with the given title and sub-tasks, not yet in the manager. */
    static Task newTask(String title, String... subTitles) {
        Task task = new Task();
        task.setTitle(title);
        for (String subTitle : subTitles) {
            task.addSubtask(newTask(subTitle));
        }
        return task;
    }

    /** A routine with the given title and a fresh id, added to the manager. */
    static TaskDraft newRoutine(String title) {
        TaskDraft routine = new TaskDraft();
        routine.setRoutineId(TaskManager.getInstance().newRoutineId());
        routine.setTitle(title);
        TaskManager.getInstance().addRoutine(routine);
        return routine;
    }

    /** The one alarm set to start the given service, or null when there is none. */
    static ScheduledAlarm alarmFor(Class<?> service) {
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (alarm.operation != null && service.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                if (found != null) {
                    throw new AssertionError("more than one alarm for " + service.getSimpleName());
                }
                found = alarm;
            }
        }
        return found;
    }

    static ActivityController<BaseDrawerActivity> start() {
        ActivityController<BaseDrawerActivity> controller =
                Robolectric.buildActivity(BaseDrawerActivity.class).setup().visible();
        idle(300);
        return controller;
    }

    /** Runs the main looper for the given time (animations, the 250 ms title task, posts). */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Clicks a button of the newest alert dialog and lets what it posts run. */
    static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(300);
    }

    /** Marks every tutorial as seen, so no overlay takes the taps or the back key. */
    static void noHints() {
        for (HintKind kind : HintKind.values()) {
            AppController.getInstance().getStatus().setHintFlag(kind, true);
        }
    }

    static BaseListFragment currentPage(BaseDrawerActivity activity) {
        return (BaseListFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void pressBack(BaseDrawerActivity activity) {
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(300);
    }

    static void openDrawerPage(BaseDrawerActivity activity, int position) {
        activity.onClick((android.view.View) BaseDrawerActivity.getDrawerItems(activity).get(position));
        idle(300);
    }
}
