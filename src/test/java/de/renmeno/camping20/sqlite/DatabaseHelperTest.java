/*
 * Checks the install of the places database file. A fresh install produces a file with user
 * version 12 that answers name searches. A file with any other version counts as absent and is
 * installed again.
 */
package de.renmeno.camping20.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private int installedVersion() {
        // Reads the version straight from the file, independently of the adapter.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("adac.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        int version = db.getVersion();
        db.close();
        return version;
    }

    @Test
    public void freshInstallJoinsTheAssetPartsAndAddsSearchTablesAndVersion() throws Exception {
        AdacDBAdapter db = new AdacDBAdapter(ctx);
        assertFalse(db.dbExists());
        db.createDatabaseIfNotExists();
        assertTrue(db.dbExists());
        assertEquals(12, installedVersion());
        db.open();
        assertEquals(1, db.searchName("Seeufer", false).size());
        db.close();
    }

    @Test
    public void fileWithAnotherVersionIsDroppedAndInstalledAgain() throws Exception {
        new AdacDBAdapter(ctx).createDatabaseIfNotExists();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(ctx.getDatabasePath("adac.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.setVersion(11);
        old.close();

        AdacDBAdapter db = new AdacDBAdapter(ctx);
        // A version other than 12 makes dbExists report false, and the install that follows
        // replaces the file.
        assertFalse(db.dbExists());
        db.createDatabaseIfNotExists();
        assertEquals(12, installedVersion());
    }
}
