package com.elmezo.tasktriage;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Container for data across multiple files protected under a single password
 */
public class LockerStore {

    /**
     * Hard coded password to access the locker file
     */
    private static final String SECRET = "LOCKER_PASSWORD_PLACEHOLDER";

    //file names (inside the locker)
    private static final String GENERAL_FILE_NAME = "General.dat";
    /**
     * These names are registered with LockerFile and also used to look up each path and key, so
     * the same constant must be used in both places.
     */
    private static final String TASKS_FILE_NAME = "Tasks.dat";
    private static final String ROUTINE_FILE_NAME = "Recurring Tasks.dat";
    private static final String SETTINGS_FILE_NAME = "Settings.dat";
    private static final String LOCKER_FILE_NAME = "Locker.dat";

    //the keys for each type of data stored in the locker
    private static final DataFileType[] DATA_FILE_TYPES = DataFileType.values();

    /**
     * Passed to LockerFile and to every parser alike.
     */
    private static final int VERSION = 5;

    /**
     * Map of data parsers, keyed by Data File Type (which tells the app which type of parser to apply)
     */
    private HashMap stores;

    /**
     * Was it initialized
     */
    private boolean initialized = false;

    /**
     * If the locker file exists, loads its data and then deletes all the app's files
     * @return Whether the locker file was found
     */
    public static boolean clearLegacyFiles() {
        Context context = AppController.getContext();

        // The listing is taken before the locker is opened, and the delete loop below works from
        // it.
        String[] files = context.fileList();
        boolean found = false;
        for(String file : files) {
            if(file.equals(LOCKER_FILE_NAME)) {
                //Make sure locker works
                LockerStore locker = new LockerStore();
                // Loading must finish before the files are deleted, since the parsers read their
                // data from them.
                locker.initialize();

                //Remove all old date files
                for(String file2 : files) {
                    // Deletes every listed file in the app's private file directory, not only the
                    // locker's files.
                    context.deleteFile(file2);
                }
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Set up the locker and load the data from its files.
     */
    public void initialize() {
        // Repeat calls do nothing once initialization has completed; the flag is set only after
        // every parser has run.
        if(!initialized) {
            Context context = AppController.getContext();

            //Register files in the correct order
            ArrayList fileNames = new ArrayList();
            fileNames.add(GENERAL_FILE_NAME);
            fileNames.add(TASKS_FILE_NAME);
            fileNames.add(ROUTINE_FILE_NAME);
            fileNames.add(SETTINGS_FILE_NAME);

            //open locker
            LockerFile lockerFile = new LockerFile(context, LOCKER_FILE_NAME, fileNames, SECRET, VERSION);
            stores = new HashMap(DATA_FILE_TYPES.length);
            stores.put(DataFileType.GENERAL, new GeneralDataParser(context, lockerFile.getPath(GENERAL_FILE_NAME), lockerFile.getKey(GENERAL_FILE_NAME), VERSION));
            stores.put(DataFileType.TASKS, new TasksParser(context, lockerFile.getPath(TASKS_FILE_NAME), lockerFile.getKey(TASKS_FILE_NAME), VERSION));
            stores.put(DataFileType.RECURRING_TASKS, new RecurringTasksParser(context, lockerFile.getPath(ROUTINE_FILE_NAME), lockerFile.getKey(ROUTINE_FILE_NAME), VERSION));
            stores.put(DataFileType.SETTINGS, new SettingsParser(context, lockerFile.getPath(SETTINGS_FILE_NAME), lockerFile.getKey(SETTINGS_FILE_NAME), VERSION));

            //Populate data from files
            ArrayList files = new ArrayList(stores.values());
            //Restore data
            for(Object object : files) {
                // HashMap iteration order is unspecified, so the parsers run in no fixed order and
                // must not depend on one another.
                DataFileParser parser = (DataFileParser)object;
                parser.parse();
            }
            initialized = true;
        }
    }

}
