/*
 * Reads and writes the timestamps in sync.dat that decide which way a sync goes. The local
 * sync.dat holds syncDate, the last time both sides agreed, and saveDate, the last local save
 * stamped by stampSaveDate. The remote sync.dat carries syncDate. compareSyncDates turns these
 * into pull (1), push (-1) or nothing (0). stampSyncDate writes one new stamp to both sides after
 * an upload. applySyncDate copies the remote stamp to local after a pull. clearSyncDate forgets
 * the local stamp on sign-out. A missing or non-numeric key counts as 0.
 */
package com.elmezo.tasktriage;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncDates {

    public static int compareSyncDates(JSONObject local, JSONObject remote) {
        long saveDate;
        long localSync;
        long remoteSync;
        int result;

        localSync = getLongOrZero(local, "syncDate");
        saveDate = getLongOrZero(local, "saveDate");
        remoteSync = getLongOrZero(remote, "syncDate");

        // The remote stamp is checked first. With local syncDate 100, saveDate 300 and remote
        // syncDate 200, the result is 1 (pull) regardless of the later local save.
        if (remoteSync > localSync) {
            result = 1;
        } else if (saveDate > remoteSync) {
            result = -1;
        } else {
            result = 0;
        }

        return result;
    }

    private static long getLongOrZero(JSONObject json, String key) {
        long result = 0L;

        // isNull is true both for an absent key and for a JSON null. A value getLong cannot
        // convert is printed and left as 0.
        if (!json.isNull(key)) {
            try {
                result = json.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static JSONObject loadSyncData() {
        return JsonStorage.readJsonFile(AppController.getContext(), "sync.dat");
    }

    public static JSONObject parseContents(DriveContents contents) {
        return JsonStorage.readJsonStream(contents);
    }

    public static void applySyncDate(GoogleApiClient googleClient, DriveFile syncFile) {
        if (syncFile != null) {
            DriveApi.DriveContentsResult contentsResult;

            contentsResult = syncFile.open(googleClient,
                    DriveFile.MODE_READ_ONLY, null).await();

            if (contentsResult.getStatus().isSuccess()) {
                JSONObject remoteSync = parseContents(contentsResult.getDriveContents());

                if (remoteSync == null) {
                    stampSyncDate(googleClient, syncFile);
                } else {
                    try {
                        long stamp;
                        JSONObject localData;

                        // getLong throws when the remote file has no numeric syncDate. The catch
                        // then writes a new stamp to both sides instead.
                        stamp = remoteSync.getLong("syncDate");
                        localData = loadSyncData();

                        if (localData == null) {
                            localData = new JSONObject();
                        }

                        localData.put("syncDate", stamp);
                        // Removing saveDate keeps the next compare from treating the pulled data
                        // as an unsynced local save and pushing it straight back.
                        localData.remove("saveDate");

                        JsonStorage.writeJsonFile(AppController.getContext(), "sync.dat", localData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        stampSyncDate(googleClient, syncFile);
                    }
                }
            }
        }
    }

    public static void clearSyncDate() {
        JSONObject syncData = loadSyncData();

        if (syncData != null) {
            // remove returns the old value, so the file is rewritten only when a syncDate was
            // actually there.
            if (syncData.remove("syncDate") != null) {
                JsonStorage.writeJsonFile(AppController.getContext(), "sync.dat", syncData);
            }
        }
    }

    public static void stampSyncDate(GoogleApiClient googleClient, DriveFile syncFile) {
        if (syncFile != null) {
            PendingResult<DriveApi.DriveContentsResult> reader;
            PendingResult<DriveApi.DriveContentsResult> writer;
            DriveApi.DriveContentsResult readResult;
            DriveApi.DriveContentsResult writeResult;

            // Both opens are issued before either is awaited. The read side supplies the current
            // remote contents, so remote keys other than syncDate are kept.
            reader = syncFile.open(googleClient, DriveFile.MODE_READ_ONLY, null);
            writer = syncFile.open(googleClient, DriveFile.MODE_WRITE_ONLY, null);

            readResult = reader.await();
            writeResult = writer.await();

            if (readResult.getStatus().isSuccess() && writeResult.getStatus().isSuccess()) {
                long stamp;
                DriveContents writeContents;
                DriveContents readContents;
                JSONObject localData;
                JSONObject remoteData;
                boolean success;

                // Both sides get the same stamp, so compareSyncDates returns 0 until a new local
                // save or a newer remote stamp appears.
                stamp = System.currentTimeMillis();

                writeContents = writeResult.getDriveContents();
                readContents = readResult.getDriveContents();
                localData = loadSyncData();

                if (localData == null) {
                    localData = new JSONObject();
                }

                try {
                    localData.put("syncDate", stamp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                remoteData = parseContents(readContents);

                if (remoteData == null) {
                    remoteData = new JSONObject();
                }

                try {
                    remoteData.put("syncDate", stamp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                success = JsonStorage.writeJsonStream(googleClient, writeContents, remoteData);

                // The local file is written only after the remote write succeeds, so a failed
                // write leaves the old local stamp in place.
                if (success) {
                    JsonStorage.writeJsonFile(AppController.getContext(), "sync.dat", localData);
                }
            }
        }
    }

    public static void stampSaveDate() {
        JSONObject data = loadSyncData();

        if (data == null) {
            data = new JSONObject();
        }

        try {
            // Only saveDate changes here; any syncDate already in the file is kept.
            data.put("saveDate", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonStorage.writeJsonFile(AppController.getContext(), "sync.dat", data);
    }
}
