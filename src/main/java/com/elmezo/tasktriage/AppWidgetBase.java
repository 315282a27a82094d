package com.elmezo.tasktriage;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.elmezo.tasktriage.external.widgets.WidgetCount;
import com.elmezo.tasktriage.external.widgets.WidgetSingle;
import com.elmezo.tasktriage.external.widgets.list_widget.WidgetList;

//@ Base of the home screen widgets, initializes the app before a provider works
public abstract class AppWidgetBase extends AppWidgetProvider {

    /**
     * Asks every widget of the three providers to update.
     */
    public static void updateWidgets(Context context) {
        AppWidgetBase[] providers = {new WidgetCount(), new WidgetSingle(), new WidgetList()};
        for (AppWidgetBase provider : providers) {
            provider.sendUpdateBroadcast(context);
        }
    }

    /**
     * Sends an update to every widget id of this provider.
     */
    protected void sendUpdateBroadcast(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        Intent intent = new Intent(context, getClass());
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        context.sendBroadcast(intent);
    }

    /**
     * An intent naming another provider is left alone: the update broadcasts carry that
     * provider's widget ids, and such a broadcast can reach every receiver of the action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component != null && !component.getClassName().equals(getClass().getName())) {
            return;
        }
        // make sure the controller is initialized
        if (context != null) {
            AppController.initialize(context.getApplicationContext(), false);
        }
        super.onReceive(context, intent);
    }

}
