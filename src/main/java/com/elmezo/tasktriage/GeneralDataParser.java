/*
 * Restores the application status from a tag-structured data file. parseValue receives each value
 * with its tag path as a stack and pops it from the top: first the "data" root, then a key naming
 * which AppStatus field to set. A tutorial entry has one more path element, the hint name, which
 * applyTutorial pops. Maps and end of file need no handling here.
 */
package com.elmezo.tasktriage;

import android.content.Context;

import java.util.HashMap;
import java.util.Stack;

/**
 * Parser for the general data
 */
public class GeneralDataParser extends DataFileParser {

    //Defined keywords in the data file
    private static final String DATA_VERSION = "data_version";
    private static final String APP_VERSION = "app_version";
    private static final String LAST_BUILT = "last_built";
    private static final String SCHEDULER_NOTIFICATION = "last_scheduler_notification";
    private static final String REMINDER_NOTIFICATION = "last_reminder_notification";
    private static final String APP_RATED = "app_rated";
    private static final String TUTORIALS = "tutorials";

    public GeneralDataParser(Context context, String path, byte[] key, int version) {
        super(context, path, key, version);
    }

    @Override
    protected void parseValue(Stack path, String value) {
        AppStatus status = AppController.getInstance().getStatus();
        // Each pop takes the next path element; a value not under "data" is ignored.
        String pathType = (String)path.pop();
        if(pathType.equals("data")) {
            String valueType = (String)path.pop();
            if(valueType.equals(DATA_VERSION)) {
                status.setPendingVersion(new AppVersion(value));
            } else if(valueType.equals(APP_VERSION)) {
                status.setLastSeenVersion(new AppVersion(value));
            } else if(valueType.equals(LAST_BUILT)) {
                // Long.parseLong throws NumberFormatException on non-numeric text, and nothing
                // here catches it.
                status.setLastCheckTime(Long.parseLong(value));
            } else if(valueType.equals(SCHEDULER_NOTIFICATION)) {
                status.setLastSchedulerTime(Long.parseLong(value));
            } else if(valueType.equals(REMINDER_NOTIFICATION)) {
                status.setLastReminderTime(Long.parseLong(value));
            } else if(valueType.equals(APP_RATED)) {
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // text gives false.
                status.setDismissed(Boolean.parseBoolean(value));
            } else if(valueType.equals(TUTORIALS)) {
                // A tutorials value with no hint name left in the path is skipped, so
                // applyTutorial always has a name to pop.
                if(!path.isEmpty()) {
                    applyTutorial(path, value, status);
                }
            }
        }
    }

    @Override
    protected void parseMap(Stack path, HashMap table) {
    }

    /**
     * Given the tutorial flag, get the name of the hint type and set the flag
     * @param path The tag path
     * @param value The tag value
     * @param status The application status object
     */
    private void applyTutorial(Stack path, String value, AppStatus status) {
        // HintKind.valueOf throws IllegalArgumentException for a name outside the enum.
        String extractedName = (String)path.pop();
        status.setHintFlag(HintKind.valueOf(extractedName), Boolean.valueOf(value));
    }

    @Override
    protected void onEnd() {
    }

}
