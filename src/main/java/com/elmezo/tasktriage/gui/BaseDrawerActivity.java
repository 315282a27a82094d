package com.elmezo.tasktriage.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.elmezo.tasktriage.R;
import com.elmezo.tasktriage.AppController;
import com.elmezo.tasktriage.AppStatus;
import com.elmezo.tasktriage.DataFile;
import com.elmezo.tasktriage.CloudSyncManager;
import com.elmezo.tasktriage.AlarmScheduler;
import com.elmezo.tasktriage.AppWidgetBase;
import com.elmezo.tasktriage.DrawerAdapter;
import com.elmezo.tasktriage.BackToHomeTask;
import com.elmezo.tasktriage.EndTransitionTask;
import com.elmezo.tasktriage.RateYesListener;
import com.elmezo.tasktriage.RateNoListener;
import com.elmezo.tasktriage.ResetCurrentPageTask;
import com.elmezo.tasktriage.BaseListFragment;
import com.elmezo.tasktriage.DrawerItem;
import com.elmezo.tasktriage.AllListFragment;
import com.elmezo.tasktriage.LaterListFragment;
import com.elmezo.tasktriage.RecurringTasksPage;
import com.elmezo.tasktriage.TodayListFragment;
import com.elmezo.tasktriage.TomorrowListFragment;
import com.elmezo.tasktriage.PageSettingsFragment;
import com.elmezo.tasktriage.TaskManager;
import com.elmezo.tasktriage.external.DriveSyncService;
import com.elmezo.tasktriage.gui.custom_views.overlay.OverlayView;
import com.elmezo.tasktriage.ActionBarHolder;
import com.elmezo.tasktriage.DrawerToggle;
import com.elmezo.tasktriage.BaseActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Hosts the drawer pages. A page opened with navigateTo stacks over the drawer page and locks the
 * drawer until it is popped.
 */
public class BaseDrawerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True between onStart and onStop.
     */
    private static boolean sActive = false; // Determines if this UI is currently running.

    private DrawerLayout drawerLayout;      // The layout that holds the content.
    private DrawerToggle drawerToggle;      // The action bar event handler.
    /**
     * Index 0 opens no page; indices 1 to 6 must match the cases in onClick.
     */
    private ArrayList drawerItems;          // The navigation drawer menu items.
    private ListView drawerList;            // The navigation drawer.

    /**
     * Holds only dialogs shown through showAlert.
     */
    private Stack dialogStack;              // The currently showing dialogs.
    private OverlayView overlayView;        // The view that pops up during drag actions.
    /**
     * Non-empty while a page pushed by navigateTo is showing; the drawer stays locked for that
     * time.
     */
    private Stack fragmentHistory;          // The stack of fragments to return to.
    private BaseListFragment currentFragment; // The currently showing fragment.
    /**
     * navigateTo, replaceFragment and popFragment set this; only setInTransition and onCreate
     * clear it.
     */
    private boolean inTransition;           // Determines if a fragment change is in progress; touches are ignored meanwhile.

    /**
     * Fragment changes and the history stack are changed only while holding this.
     */
    private final Object lock = new Object();

    public static ArrayList getDrawerItems(BaseDrawerActivity act) {
        return act.drawerItems;
    }

    public static BaseListFragment getCurrentFragment(BaseDrawerActivity act) {
        return act.currentFragment;
    }

    /**
     * Notification shown when a new version is installed.
     */
    private void showNewVersionDialog(String announcement) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.new_version_title);
        builder.setMessage(announcement);
        builder.setPositiveButton(R.string.new_version_button, null);
        showAlert(builder.create());
    }

    /**
     * Sets whether a fragment change is in progress.
     * @param act The activity to update.
     * @param value The new state.
     * @return The new state.
     */
    public static boolean setInTransition(BaseDrawerActivity act, boolean value) {
        // Returns the value so a caller can use the call inline.
        act.inTransition = value;
        return value;
    }

    /**
     * Enables or disables the drawer.
     * @param value true if a fragment other than the first is currently shown; otherwise, false.
     */
    private void setDrawerLocked(final boolean value) {
        // True while a pushed page is showing, so the drawer cannot be opened over it.
        if (value) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
        }
        else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    /**
     * Determines if this UI is running.
     * @return true if running; otherwise, false.
     */
    public static boolean isRunning() {
        return sActive;
    }

    /**
     * Dismisses all active dialogs.
     */
    private void dismissDialogs() {
        Dialog dialog;

        // The stack is always emptied, but only dialogs still showing are dismissed.
        while (!dialogStack.isEmpty()) {
            dialog = (Dialog) dialogStack.pop();

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Updates the title to match the current page.
     */
    private void updateTitle() {
        setTitle(currentFragment.getPageTitle());
        invalidateOptionsMenu();
        // EndTransitionTask runs 250 ms later on this thread's looper.
        new Handler().postDelayed(new EndTransitionTask(this), 250);
    }

    /**
     * Resets the UI; closes the drawer, hides the keyboard, dismisses all dialogs, and hides the overlay.
     */
    private void resetUi() {
        closeDrawer();
        hideKeyboard();
        dismissDialogs();
        overlayView.clearSnapshot();
        overlayView.dismiss();
    }

    /**
     * Hides the keyboard.
     */
    private void hideKeyboard() {
        // If no fragment exists yet, or its view has not been created, the keyboard is left as it
        // is.
        if (currentFragment != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = currentFragment.getView();

            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Set up and show the dialog.
        builder.setTitle(R.string.rate_title);
        builder.setMessage(R.string.rate_msg);
        builder.setPositiveButton(R.string.rate_yes,
                                  new RateYesListener(this, this));
        builder.setNeutralButton(R.string.rate_later, null);
        builder.setNegativeButton(R.string.rate_no,
                                  new RateNoListener(this));

        showAlert(builder.create());
    }

    /**
     * Performs checks on when the app starts.
     */
    private void runStartupChecks() {
        AppController ctrl = AppController.getInstance(); // Settings handler.
        AppStatus status = ctrl.getStatus();              // Session status.
        TaskManager tm = TaskManager.getInstance();       // Handles the data.
        boolean saveAll = false;                          // Determines if all data should be saved.

        // Determine if the tasks need to be saved.
        if (tm.fixBoundaries()) {
            saveAll = true;
        }

        // updateAll runs even when fixBoundaries has already asked for a save. If either returns
        // true, all tasks are saved.
        if (tm.updateAll()) {
            saveAll = true;
        }

        // Show the rate dialog.
        if (status.consumeAttempt()) {
            showRateDialog();
        }

        // Show the "what's new" dialog if needed.
        if (status.hasMajorVersionChanged()) {
            String announcement = getString(R.string.version_major_announcements);

            if (!announcement.isEmpty()) {
                showNewVersionDialog(announcement);
            }

            // Marked as shown even when the announcement string is empty, so it is not offered
            // again. A major update takes precedence over a minor one.
            status.commitVersion();
        }
        else if (status.hasMinorVersionChanged()) {
            String announcement = getString(R.string.version_minor_announcements);

            if (!announcement.isEmpty()) {
                showNewVersionDialog(announcement);
            }

            status.commitVersion();
        }

        // Runs on every start, whether or not tasks were saved. updateAll above has already
        // recorded today's check.
        ctrl.getDataStore().save(DataFile.GENERAL);

        // Save the tasks if needed.
        if (saveAll) {
            // The tasks file is saved before ResetCurrentPageTask is posted; that task runs after the
            // current message.
            ctrl.getDataStore().save(DataFile.TASKS);

            // Continue once the current message has been handled.
            new Handler().post(new ResetCurrentPageTask(this));
        }
    }

    /**
     * Shows a dialog.
     * @param dialog Dialog to show.
     */
    public void showAlert(Dialog dialog) {
        dialog.show();
        // Pushed after show(), so dismissDialogs only ever sees dialogs that were shown.
        dialogStack.push(dialog);
    }

    /**
     * Shows a view in the overlay.
     * @param view View to show in the overlay.
     */
    public void showOverlay(View view) {
        overlayView.captureView(view);
    }

    /**
     * Adds a fragment to replace the current one.
     * @param item The fragment to show.
     */
    public void navigateTo(BaseListFragment item) {
        // Set before taking the lock, so touches are swallowed even while this call waits for it.
        inTransition = true;

        synchronized (lock) {
            resetUi();

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction(); // The transaction for adding the fragment.

            // Enter slides in from the right. The two zeros leave exit and pop-enter without
            // animation. Pop-exit slides back out to the right.
            fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_in_from_right, 0,
                                                    0, R.animator.fragment_slide_out_to_right);

            fragmentTransaction.add(R.id.content_frame, item);
            // The back stack entry lets popBackStack in popFragment undo this add.
            fragmentTransaction.addToBackStack(null);

            // commit returns a back stack id of 0 or more when addToBackStack was called,
            // otherwise a negative value. History and the drawer lock change only when an entry
            // was made.
            if (fragmentTransaction.commit() >= 0) {
                if (currentFragment != null) {
                    fragmentHistory.push(currentFragment);
                    // The page below shows no menu until it is current again.
                    currentFragment.setMenuVisibility(false);
                }

                currentFragment = item;
                setDrawerLocked(true);
            }

            updateTitle();
        }
    }

    /**
     * Starts sign-in with the sync manager, which runs the action once connected.
     */
    public void signIn(Runnable runnable) {
        CloudSyncManager.getInstance().signIn(this, runnable);
    }

    /**
     * Adds the menu items to the overlay.
     * @param items Items to add to the overlay.
     */
    public void setOverlayItems(ArrayList items) {
        overlayView.showHighlights(items);
    }

    /**
     * Sets the fragment to show.
     * @param item The fragment to show.
     */
    protected void replaceFragment(BaseListFragment item) {
        inTransition = true;

        synchronized (lock) {
            // Does nothing while a pushed page is showing; the title is not updated either. This
            // replace adds no back stack entry.
            if (fragmentHistory.isEmpty()) {
                resetUi();

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction(); // The transaction for replacing the fragment.

                // The first page appears without animation.
                if (currentFragment != null) {
                    fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_in_from_left,
                                                            R.animator.fragment_slide_out_to_left);
                }

                fragmentTransaction.replace(R.id.content_frame, item);
                fragmentTransaction.commit();
                currentFragment = item;
                updateTitle();
            }
        }
    }

    /**
     * Signs out with the sync manager, which runs the action once signed out.
     */
    public void signOut(Runnable runnable) {
        CloudSyncManager.getInstance().signOut(this, runnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean returnValue = true;

        // During a transition every touch is consumed and goes nowhere.
        if (!inTransition) {
            // The location of the overlay.
            int[] location = new int[2];
            // Offsets the event by the overlay's screen position, so the overlay and the fragment
            // get overlay-relative coordinates.
            overlayView.getLocationOnScreen(location);

            // The x and y location relative to the overlay.
            float x = event.getX() - location[0];
            float y = event.getY() - location[1];

            // While the overlay is showing, events never reach super; only MOVE and UP are acted
            // on.
            if (!overlayView.hasSnapshot()) {
                // The overlay is dismissed, so process the event as normal.
                overlayView.setTouchPosition(x, y, false);
                returnValue = super.dispatchTouchEvent(event);
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The overlay is visible and the event is moving, so update the overlay and notify the fragment.
                overlayView.setTouchPosition(x, y, true);
                currentFragment.onDragMove(x, y);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                // The user has finished dragging, so hide the screenshot and notify the fragment.
                overlayView.clearSnapshot();
                currentFragment.onDragEnd(x, y);
            }
        }

        return returnValue;
    }

    /**
     * Closes the menu, if open.
     * @return true if the drawer was open; otherwise, false.
     */
    public boolean closeDrawer() {
        boolean value;

        // Close the drawer if it's open.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            value = true;
        }
        else {
            value = false;
        }

        return value;
    }

    /**
     * Dismisses all dialogs and resets the current fragment.
     */
    public void resetCurrentFragment() {
        dismissDialogs();
        currentFragment.reset();
    }

    /**
     * Goes to the previous fragment.
     */
    public void popFragment() {
        inTransition = true;

        synchronized (lock) {
            resetUi();
            getFragmentManager().popBackStack();

            if (fragmentHistory.isEmpty()) {
                // Position 1 is the Today page. From there, or with no drawer list, back closes
                // the activity; from any other drawer page it goes home first.
                if ((drawerList == null) ||
                    (drawerList.getCheckedItemPosition() == 1))
                {
                    // Close the activity.
                    finish();
                }
                else {
                    // There are no more fragments to show,
                    // so go back to the main page.
                    new Handler().post(new BackToHomeTask(this));
                }
            }
            else {
                // Returns to the page that was showing before the last navigateTo.
                currentFragment = (BaseListFragment) fragmentHistory.pop();
                currentFragment.setMenuVisibility(true);
            }

            // Enable the drawer if needed.
            if (fragmentHistory.isEmpty()) {
                // Checked after the pop, so the drawer unlocks once the last pushed page is gone.
                setDrawerLocked(false);
            }

            // Acts on the fragment that is current after the pop.
            resetCurrentFragment();
            updateTitle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sync manager gets the first chance to handle the result; super sees only results it
        // declines.
        if (!CloudSyncManager.getInstance().handleSignInResult(requestCode, resultCode, this)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked view must be one of drawerItems. Any other view gives -1 and, like index 0,
        // is ignored.
        int position = drawerItems.indexOf(view); // The position of the DrawerItem.

        // Do not switch to a page that's already showing.
        if ((position > 0) && (position != drawerList.getCheckedItemPosition())) {
            // Set the new page.
            switch (position) {
                case 1:
                    // Today
                    replaceFragment(new TodayListFragment());
                    break;

                case 2:
                    // Tomorrow
                    replaceFragment(new TomorrowListFragment());
                    break;

                case 3:
                    // Later
                    replaceFragment(new LaterListFragment());
                    break;

                case 4:
                    // All
                    replaceFragment(new AllListFragment());
                    break;

                case 5:
                    // Recurring Tasks
                    replaceFragment(new RecurringTasksPage());
                    break;

                case 6:
                    // Settings
                    replaceFragment(new PageSettingsFragment());
                    break;
            }

            drawerList.setItemChecked(position, true);
            closeDrawer();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);

        // Initialize the app.
        AppController.initialize(this.getApplicationContext(), true);
        AlarmScheduler.getInstance().scheduleAll();

        // Get the action bar.
        ActionBarHolder actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Set up the layout.
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new DrawerToggle(this,
                                        drawerLayout,
                                        R.string.drawer_open,
                                        R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // Set up the drawer items.
        drawerItems = new ArrayList();
        // Order fixes the positions used by onClick and popFragment; this first item opens no
        // page.
        drawerItems.add(new DrawerItem(this));
        drawerItems.add(new DrawerItem(this, R.string.today_list_page));
        drawerItems.add(new DrawerItem(this, R.string.tomorrow_list_page));
        drawerItems.add(new DrawerItem(this, R.string.later_list_page));
        drawerItems.add(new DrawerItem(this, R.string.all_list_page, R.drawable.ic_view_list_24dp));
        drawerItems.add(new DrawerItem(this, R.string.recurring_task_page, R.drawable.ic_event_24dp));
        drawerItems.add(new DrawerItem(this, R.string.settings_page, R.drawable.ic_settings_24dp));

        // Set up the drawer.
        drawerList = findViewById(R.id.left_drawer);

        if (drawerList != null) {
            drawerList.setAdapter(new DrawerAdapter(this,
                                                    this,
                                                    -1,
                                                    drawerItems,
                                                    this));
        }

        // Get the overlay view and set up the stacks.
        overlayView = findViewById(R.id.overlay_view);
        // These must exist before the first page opens below, because replaceFragment and resetUi
        // use them. The ListView starts with no checked item, so position 1 passes the check in
        // onClick and Today is shown.
        fragmentHistory = new Stack();
        inTransition = false;
        dialogStack = new Stack();

        // Set the first page.
        onClick((View) drawerItems.get(1));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean returnValue = true; // The return value.

        // Back closes the drawer first. Only if the drawer was closed is the overlay's dismiss
        // result tried. Only if neither applied, and the fragment did not handle the key, does the
        // page pop.
        if (!((keyCode == KeyEvent.KEYCODE_BACK) &&
              (closeDrawer() || overlayView.dismiss())) &&
            !currentFragment.onKeyBack(keyCode)) {
            // Other keys left unhandled by the fragment go to super.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                popFragment();
            }
            else {
                returnValue = super.onKeyUp(keyCode, event);
            }
        }

        return returnValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true; // The return value.

        // The up icon acts as back only while a pushed page is showing. Otherwise the drawer
        // toggle, then the fragment, then super get the item.
        if ((item.getItemId() == android.R.id.home) &&
            !fragmentHistory.isEmpty()) {
            // A fragment is being displayed and the user clicked the up icon, so trigger a back event.
            if (!currentFragment.onKeyBack(KeyEvent.KEYCODE_BACK)) {
                popFragment();
            }
        }
        else if (!drawerToggle.onOptionsItemSelected(item) &&
                 !currentFragment.onOptionsItemSelected(item)) {
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    @Override
    protected void onPause() {
        // Dialogs are dismissed before the activity pauses.
        dismissDialogs();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set before the startup checks run.
        sActive = true;

        // Ensure the app is ready to be used.
        AppController.initialize(this.getApplicationContext(), true);
        runStartupChecks();

        // Start the sync manager.
        CloudSyncManager.getInstance().connect(this);
    }

    @Override
    protected void onStop() {
        sActive = false;
        CloudSyncManager.getInstance().detachActivity();
        // Widgets are refreshed on every stop, so they reflect changes made here.
        AppWidgetBase.updateWidgets(this);

        // Save the data.
        AppController controller = AppController.getInstance(); // General data handler.
        controller.getDataStore().saveAll();

        // The setting is a Boolean that may be null, and null counts as off. The null check comes
        // first so unboxing cannot throw.
        if ((controller.getSettings().getCloudSyncSignedIn() != null) && controller.getSettings().getCloudSyncSignedIn()) {
            startService(DriveSyncService.createIntent(this, true));
        }

        super.onStop();
    }
}
