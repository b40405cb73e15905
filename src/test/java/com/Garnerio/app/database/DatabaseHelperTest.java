/*
 * Tests DatabaseHelper directly under Robolectric. createDataBase makes the database file and does
 * not replace it later, addToOffline rows are looked up by record name, and a version upgrade
 * deletes the file. deleteData is called between openDatabase and closeDataBase. addToOffline, the
 * lookups and getOfflineDownloads are called without them.
 */
package com.Garnerio.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Garnerio.app.responseModels.OfflineRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    @Test
    public void copiesTheBundledDatabaseOnceAndKeepsItsRows() throws Exception {
        DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        File file = RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.DATABASE_NAME);
        // No file exists until createDataBase makes it, and the new database starts with no
        // offline rows.
        assertFalse(file.exists());
        databaseHelper.createDataBase();
        assertTrue(file.exists());
        assertTrue(databaseHelper.getOfflineDownloads().isEmpty());

        databaseHelper.addToOffline(7, "Morning Calm", "morning-calm", "/a.wav", "Slow breathing.", "inappaudio7", "08:15");
        // A later createDataBase, even through a new helper, keeps the existing file, so the added
        // row is still there.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
        OfflineRecords stored = databaseHelper.getOfflineDownloads().get(0);
        assertEquals("morning-calm", stored.getRecordName());
        assertEquals("/a.wav", stored.getAudioLink());
        assertEquals("08:15", stored.getAudioTime());
    }

    @Test
    public void findsARecordNameInAnyCaseTheLastMatchWinning() throws Exception {
        DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        databaseHelper.createDataBase();
        databaseHelper.addToOffline(1, "First", "Ocean-Waves", "/1.wav", null, null, null);
        databaseHelper.addToOffline(2, "Second", "ocean-waves", "/2.wav", null, null, null);
        // Lookups ignore case but need the whole record name: "ocean" matches nothing. Both rows
        // are kept, and getDownloadedRecord gives the later one, Second.
        assertTrue(databaseHelper.isDownloaded("OCEAN-WAVES"));
        assertFalse(databaseHelper.isDownloaded("ocean"));
        assertEquals("Second", databaseHelper.getDownloadedRecord("OCEAN-waves").getAudioName());
        assertNull(databaseHelper.getDownloadedRecord("ocean"));
        assertEquals(2, databaseHelper.getOfflineDownloads().size());

        databaseHelper.openDatabase();
        databaseHelper.deleteData(DatabaseConstants.OfflineAudios);
        databaseHelper.closeDataBase();
        assertTrue(databaseHelper.getOfflineDownloads().isEmpty());
    }

    @Test
    public void upgradingDeletesTheFileForAFreshCopy() throws Exception {
        DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        databaseHelper.createDataBase();
        databaseHelper.addToOffline(1, "First", "ocean-waves", "/1.wav", null, null, null);
        // Called with a null database: from version 1 to 1 the data stays, and from 1 to 2 the
        // file is deleted.
        databaseHelper.onUpgrade(null, 1, 1);
        assertTrue(databaseHelper.isDownloaded("ocean-waves"));
        databaseHelper.onUpgrade(null, 1, 2);
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.DATABASE_NAME).exists());
        databaseHelper.createDataBase();
        // The new file made after the upgrade has none of the old rows.
        assertFalse(databaseHelper.isDownloaded("ocean-waves"));
    }
}
