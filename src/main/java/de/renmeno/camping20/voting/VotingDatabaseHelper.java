package de.renmeno.camping20.voting;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import de.renmeno.camping20.AdacApp;

/**
 * Kapselt DatenbankConnection
 *
 */
class VotingDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The constructor always replaces this with the app's files directory. Because the field is
     * static, all instances share that path.
     */
    private static String DB_PATH = Environment.getExternalStorageDirectory().toString() + "/";
    private static final String DB_NAME = "CampingBewertungen.sqlite";

    private final Context mContext;
    private static final int DB_VERSION = 1;

    /**
     * Shared by all helpers and closed by close(). It is only ever reassigned in openDatabase.
     */
    private static SQLiteDatabase mDb;

    VotingDatabaseHelper(Context context) {
        // onCreate and onUpgrade are empty and files are opened by path, so DB_VERSION is never
        // applied. The file must already contain the tables.
        super(context, DB_NAME, null, DB_VERSION);

        mContext = context;

        DB_PATH = mContext.getFilesDir() + "/";

        init();
    }

    private void init() {
        // Opens and closes an existing, non-empty file once. The version value is discarded.
        boolean exists = dbExists();
        if (exists) {
            SQLiteDatabase db = getDatabase();
            db.getVersion();

            db.close();
        }
    }

    /**
     * Prüft, ob die Datenbank existiert und Einträge enthält
     */
    public boolean dbExists() {
        SQLiteDatabase checkDB = null;
        boolean exists = false;
        String myPath = DB_PATH + DB_NAME;

        try {
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            if (checkDB != null)
                exists = !isEmpty(checkDB);
        } catch (SQLiteException e) {
            AdacApp.ERROR(getClass().getSimpleName(), e.toString());
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return exists;

    }

    /**
     * @param db
     * @return TRUE if DB is Empty or on error, else FALSE
     */
    private boolean isEmpty(SQLiteDatabase db) {
        Cursor c;
        try {
            // Any exception, such as a missing table, counts as empty.
            c = db.query(true, "Einzelbewertung", new String[]{"rowid"}, null, null, null, null, null, null);
        } catch (Exception e) {
            return true;
        }

        if (c.getCount() == 0) {

            Log.i("VOTING DB", "is empty");
            c.close();
            return true;
        } else {
            Log.i("VOTING DB", "not empty");
            c.close();
            return false;
        }
    }

    public SQLiteDatabase getDatabase() {
        // Read-write without create, so this throws if the file is missing. The caller must
        // close the handle.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        return db;
    }

    /**
     * Öffnet die SQLLite Datenbank erneut, falls sie geschlossen wurde
     *
     * @throws SQLException Wenn Öffnen der DB schief geht
     */
    public void openDatabase() throws SQLException {
        // Only reopens a handle that was set earlier and closed. If mDb is null, nothing happens.
        if (mDb != null && !mDb.isOpen()) {
            mDb = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    @Override
    public synchronized void close() {
        if (mDb != null) {
            mDb.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Not Used here
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Not Used here
    }
}
