/*
 * Keeps a prebuilt SQLite file from the app's assets in the app's database folder, then reads and
 * writes its offline audio table. createDataBase copies the asset only when no file exists yet,
 * and uses the open helper just to make the folder and an empty file. Each data method opens its
 * own read-write handle with openDatabase, runs one query and closes it again through
 * closeDataBase in a finally block, so no connection stays open between calls. Rows map to and
 * from OfflineRecords using the column names in DatabaseConstants.
 */
package com.Garnerio.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.Garnerio.app.responseModels.OfflineRecords;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    public static final String DATABASE_NAME = "garnerio.db";
    public static final int DATABASE_VERSION = 1;
    /**
     * The folder SQLiteOpenHelper uses for DATABASE_NAME, so the copied file and the file the
     * helper creates are the same file.
     */
    public final String DATABASE_PATH;
    /**
     * Direct handle opened by openDatabase on the copied file. It is separate from the connection
     * SQLiteOpenHelper manages and stays null until openDatabase first finds the file.
     */
    private SQLiteDatabase myDataBase;
    private Context context;

    // Constructors
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // The parent folder of the helper's own database file plus a slash, so DATABASE_PATH +
        // DATABASE_NAME rebuilds that file's full path.
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
    }

    /**
     * No tables are created here; the schema arrives with the asset file that createDataBase
     * copies over the empty database.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    // Creates a empty database on the system and rewrites it with your own database.
    public void createDataBase() throws IOException {
        // An existing file is kept as is, so the asset is copied again only after db_delete has
        // removed the file.
        if (checkDataBase()) {
            Log.v(TAG, "db exists");
        } else {
            //By calling this method and empty database will be created
            //into the desired location.
            getReadableDatabase();
            try {
                // The helper's connection is closed before the file is overwritten, so it does not
                // keep a handle on the empty database being replaced.
                close();
                copyDataBase();
            } catch (IOException e) {
                // A failed copy is turned into an Error, which callers catching IOException do not
                // catch.
                throw new Error("Error copying database");
            }
        }
    }

    private boolean checkDataBase() throws IOException {
        boolean exists = true;
        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            File file = new File(myPath);
            // Only the presence of the file is checked, not whether its contents are a valid
            // database.
            exists = file.exists();
        } catch (SQLiteException e) {
            System.out.println("delete database file.");
            exists = false;
        }
        return exists;
    }

    private void copyDataBase() throws IOException {
        //Open the target db file as the output stream and the bundled asset as the input stream
        OutputStream myOutput = new FileOutputStream(DATABASE_PATH + DATABASE_NAME);
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // Copies 1024 bytes per pass until read reports no more data; a 2500-byte asset is written
        // as 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myInput.close();
        myOutput.flush();
        myOutput.close();
    }

    /**
     * Removing the file makes the next createDataBase call see no database and copy the asset
     * again.
     */
    public void db_delete() {
        File file = new File(DATABASE_PATH + DATABASE_NAME);
        if (file.exists()) {
            file.delete();
            System.out.println("delete database file.");
        }
    }

    public void openDatabase() throws SQLException {
        File file = new File(DATABASE_PATH + DATABASE_NAME);
        // With no file, or a directory at that path, nothing is opened and myDataBase keeps its
        // previous value.
        if (file.exists() && !file.isDirectory()) {
            myDataBase = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME,
                    null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
    }

    public synchronized void closeDataBase() throws SQLException {
        if (myDataBase != null) {
            myDataBase.close();
        }
        // Also closes any connection the helper itself opened, so both handles are released after
        // each data method.
        super.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION above the installed version deletes the whole file, dropping
        // stored rows, rather than migrating the table.
        if (newVersion > oldVersion) {
            Log.v("Database Upgrade", "Database version higher than old.");
            db_delete();
        }
    }

    public void deleteData(String TableName) {
        // Removes every row of the named table through the direct handle, so openDatabase must
        // have opened it first; the name is pasted into the SQL unchanged.
        myDataBase.execSQL("DELETE FROM  " + TableName);
    }

    public void addToOffline(int audioId, String audioName, String recordName, String audioLink, String audioDesc, String inAppPlans, String audioTime) {
        openDatabase();
        String query = "insert into " + DatabaseConstants.OfflineAudios +
                "(" + DatabaseConstants.audioId + "," + DatabaseConstants.audioName + "," + DatabaseConstants.recordName + "," + DatabaseConstants.audioLink + "," + DatabaseConstants.audioDesc + "," + DatabaseConstants.inAppPlans + "," + DatabaseConstants.audioTime + ") values(?,?,?,?,?,?,?)";
        // The id is bound as its decimal string, for example 42 becomes "42", and the seven values
        // fill the placeholders in column order.
        Object[] bindArgs = new Object[]{String.valueOf(audioId), audioName, recordName, audioLink, audioDesc, inAppPlans, audioTime};
        myDataBase.beginTransaction();
        Log.i(TAG, "addToOffline: " + query);
        try {
            myDataBase.execSQL(query, bindArgs);
            myDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            // a failed insert is rolled back when the transaction ends below
            Log.e(TAG, "addToOffline: ", e);
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; the handle is then
            // closed whether or not the insert succeeded.
            if (myDataBase != null && myDataBase.inTransaction()) {
                myDataBase.endTransaction();
            }
            closeDataBase();
        }

    }

    public boolean isDownloaded(String recordName) {
        boolean isRecordExist = false;
        openDatabase();
        // Select All Query
        String selectQuery = "select * from " + DatabaseConstants.OfflineAudios;
        Cursor cursor = null;
        try {
            // Every row is read and compared in Java instead of filtering with a WHERE clause.
            cursor = myDataBase.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String mRecordName = cursor.getString(cursor.getColumnIndex(DatabaseConstants.recordName));
                        // The match ignores case, so "Track.mp3" finds a stored "track.MP3"; a
                        // null argument throws here, is logged below and yields false.
                        if (recordName.equalsIgnoreCase(mRecordName)) {
                            isRecordExist = true;
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, "isDownloaded: ", e);
        } finally {
            if (cursor != null) cursor.close();
            closeDataBase();
        }
        return isRecordExist;
    }

    public ArrayList<OfflineRecords> getOfflineDownloads() {
        ArrayList<OfflineRecords> recordsArrayList = new ArrayList<>();
        openDatabase();
        // Select All Query
        String selectQuery = "select * From " +
                DatabaseConstants.OfflineAudios;
        Cursor cursor = null;
        try {
            cursor = myDataBase.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        OfflineRecords records = new OfflineRecords();
                        // Builds one OfflineRecords per row, in the order the query returns them;
                        // an empty table gives an empty list, and an error stops filling it at the
                        // failing row.
                        int audioId = cursor.getInt(cursor.getColumnIndex(DatabaseConstants.audioId));
                        records.setAudioId(audioId);
                        records.setAudioName(cursor.getString(cursor.getColumnIndex(DatabaseConstants.audioName)));
                        String recordName = cursor.getString(cursor.getColumnIndex(DatabaseConstants.recordName));
                        records.setRecordName(recordName);
                        records.setAudioLink(cursor.getString(cursor.getColumnIndex(DatabaseConstants.audioLink)));
                        records.setAudioDesc(cursor.getString(cursor.getColumnIndex(DatabaseConstants.audioDesc)));
                        records.setInAppPlans(cursor.getString(cursor.getColumnIndex(DatabaseConstants.inAppPlans)));
                        records.setAudioTime(cursor.getString(cursor.getColumnIndex(DatabaseConstants.audioTime)));
                        recordsArrayList.add(records);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, "getOfflineDownloads: ", e);
        } finally {
            if (cursor != null) cursor.close();
            closeDataBase();
        }
        return recordsArrayList;

    }

    public OfflineRecords getDownloadedRecord(String recordName) {
        OfflineRecords record = null;
        openDatabase();
        // Select All Query
        String selectQuery = "select * from " + DatabaseConstants.OfflineAudios;
        Cursor cursor = null;
        try {
            cursor = myDataBase.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String mRecordName = cursor.getString(cursor.getColumnIndex(DatabaseConstants.recordName));
                        // The loop does not stop at a match, so when several rows share the name
                        // ignoring case, the last one read is returned; no match returns null.
                        if (recordName.equalsIgnoreCase(mRecordName)) {
                            record = new OfflineRecords();
                            record.setAudioId(cursor.getInt(cursor.getColumnIndex(DatabaseConstants.audioId)));
                            record.setAudioName(cursor.getString(cursor.getColumnIndex(DatabaseConstants.audioName)));
                            record.setRecordName(cursor.getString(cursor.getColumnIndex(DatabaseConstants.recordName)));
                            record.setAudioLink(cursor.getString(cursor.getColumnIndex(DatabaseConstants.audioLink)));
                            record.setAudioDesc(cursor.getString(cursor.getColumnIndex(DatabaseConstants.audioDesc)));
                            record.setInAppPlans(cursor.getString(cursor.getColumnIndex(DatabaseConstants.inAppPlans)));
                            record.setAudioTime(cursor.getString(cursor.getColumnIndex(DatabaseConstants.audioTime)));
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, "getDownloadedRecord: ", e);
        } finally {
            if (cursor != null) cursor.close();
            closeDataBase();
        }
        return record;

    }
}
