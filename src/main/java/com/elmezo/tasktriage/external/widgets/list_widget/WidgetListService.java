/*
 * Builds a WidgetListFactory from the application context and the bind intent, which from
 * WidgetList carries the widget ID in its extras.
 */
package com.elmezo.tasktriage.external.widgets.list_widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.elmezo.tasktriage.WidgetListFactory;

public class WidgetListService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetListFactory(this.getApplicationContext(), intent);
    }
}
