/*
 * Wraps the ratings SQLite database for reads and imports keyed by object ID. open() gets a
 * read-write handle from the helper, every query method uses that handle, and close() releases
 * both the handle and the helper, so open() must precede queries and be repeated after close().
 * Durchschnittsbewertung holds the averages per object, DurchschnittsbewertungDetails holds one
 * row per general criterion, and Einzelbewertung holds the individual ratings. Most query failures
 * are logged and turned into empty results.
 */
package de.renmeno.camping20.voting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import de.renmeno.camping20.AdacApp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class VotingDBAdapter {
	private final Context mContext;
	private SQLiteDatabase mDb;
	/**
	 * Set to null by close(); the null checks in dbExists, createDatabaseIfNotExists and open
	 * recreate it.
	 */
	private VotingDatabaseHelper mDbHelper;

	public VotingDBAdapter(Context ctx) {
		this.mContext = ctx;
		mDbHelper = new VotingDatabaseHelper(mContext);
	}

	/**
	 * Prüft ob Datenbank exisitert
	 * 
	 * @return true if db exists and is not empty, else false
	 */
	public boolean dbExists() {
		if (mDbHelper == null)
			mDbHelper = new VotingDatabaseHelper(mContext);
		// True only when the database file opens and its Einzelbewertung table has at least one
		// row.
		return mDbHelper != null && mDbHelper.dbExists();
	}

	/**
	 * Legt den DatabaseHelper an, falls noch keiner existiert.
	 */
	public void createDatabaseIfNotExists() throws SQLiteException,
			FileNotFoundException, IOException {
		if (mDbHelper == null)
			mDbHelper = new VotingDatabaseHelper(mContext);
	}

	/**
	 * Öffnet Datenbank, falls nicht bereits verbunden.
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		if (mDb != null) {
			if (mDb.isOpen())
				return;
		}
		if (mDbHelper == null)
			mDbHelper = new VotingDatabaseHelper(mContext);

		try {
			// A failure here is only logged; the handle below is fetched regardless.
			mDbHelper.openDatabase();
		} catch (SQLException Ex) {
			AdacApp.ERROR(getClass().getSimpleName(), Ex.toString());
		}

		// getDatabase opens a new read-write handle without creating the file, so it throws if the
		// file is missing.
		mDb = mDbHelper.getDatabase();

	}

	// Datenbank schließen
	public void close() {
		// The helper is closed before the handle, and both are set to null so that the next open()
		// starts fresh.
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
		if (mDb != null) {
			if (mDb.isOpen()) {
				mDb.close();
			}
			mDb = null;
		}
	}

	/**
	 * Only logs column 2 of the first matching row; nothing is returned.
	 */
	public void getBewertung(String ObjektID) {
		Cursor cur;
		try {
			String sql = "SELECT * FROM Einzelbewertung WHERE ObjektId=?;";
			cur = mDb.rawQuery(sql, new String[] { ObjektID });
		} catch (Exception ex) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName()
					+ ex.toString());
			return;
		}
		cur.moveToFirst();// positioniert auf den ersten Eintrag der DB
		if (!cur.isAfterLast()) {
			Log.i("VOTING DB", "ObjectName:" + cur.getString(2));
		}
		cur.close();
	}

	/**
	 * Returns an untouched BewertungVO when the query fails or no row exists for the object.
	 */
	public BewertungVO getDurchschnittsBewertung(String OBJEKTID) {
		BewertungVO bvo = new BewertungVO();
		Cursor cur;
		try {
			String sql = "SELECT * FROM Durchschnittsbewertung WHERE ObjektId=?;";
			cur = mDb.rawQuery(sql, new String[] { OBJEKTID });
		} catch (Exception ex) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName()
					+ ex.toString());
			return bvo;
		}
		cur.moveToFirst();// positioniert auf den ersten Eintrag der DB
		if (!cur.isAfterLast()) {
			// ID ,ObjektId, AnzahlBewertungen ,Bewertung
			bvo.setAnzahlBewertungen(cur.getInt(2));
			bvo.setDurchschnittsBewertung(cur.getDouble(3));
		}
		cur.close();
		return bvo;
	}

	public ArrayList<EinzelBewertungVO> getEinzelBewertung(String OBJEKTID) {
		ArrayList<EinzelBewertungVO> list = new ArrayList<EinzelBewertungVO>();
		Cursor cur;
		try {
			// Sorted by DatumAnlage, newest first.
			String sql = "SELECT * FROM Einzelbewertung WHERE ObjektId=?"
					+ " ORDER BY DatumAnlage DESC;";
			cur = mDb.rawQuery(sql, new String[] { OBJEKTID });
		} catch (Exception ex) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName()
					+ ex.toString());
			return list;
		}
		cur.moveToFirst();// positioniert auf den ersten Eintrag der DB
		while (!cur.isAfterLast()) {
			EinzelBewertungVO evo = new EinzelBewertungVO();
			// Columns are read by position (3 for the rating, 6 for the XML), so the table's
			// column order must not change.
			evo.setBewertung(cur.getDouble(3));
			evo.setXML(cur.getString(6));
			// nur freigegebene Bewertungen übernehmen
			if (evo.Freigabe.equals("true"))
			{
				list.add(evo);
			}
			// Positioniert auf nächsten Eintrag
			cur.moveToNext();

		}
		cur.close();
		return list;
	}

	/**
	 * Removes every row for the object from all three tables. Each statement runs on its own, so
	 * if one fails, the earlier deletes stay done and the error is only logged.
	 */
	public void deleteBewertungen(String OBJEKTID) {
		try {
			String sql = "DELETE FROM Durchschnittsbewertung WHERE ObjektId=?;";
			mDb.execSQL(sql, new Object[] { OBJEKTID });
			String sql2 = "DELETE FROM DurchschnittsbewertungDetails WHERE ObjektId=?;";
			mDb.execSQL(sql2, new Object[] { OBJEKTID });
			String sql3 = "DELETE FROM Einzelbewertung WHERE ObjektId=?;";
			mDb.execSQL(sql3, new Object[] { OBJEKTID });
		} catch (Exception e) {
			Log.e("Error", "Error gecatched bei i==0");
		}
	}

	/**
	 * i selects the mode: 0 means evo carries the object's averages, which replace all stored data
	 * for that object; any other value means evo is one individual rating. Mode 0 also deletes the
	 * object's Einzelbewertung rows, so the averages entry must be imported before the individual
	 * ones, or those are wiped.
	 */
	public void insertOrUpdateEinzelBewertung(EinzelBewertungVO evo, int i) {
		if (i == 0) {
			// durchschnittsbewertung importieren
			String sql;
			try {
				sql = "DELETE FROM Durchschnittsbewertung WHERE ObjektId=?;";
				mDb.execSQL(sql, new Object[] { evo.ObjektID });
				String sql2 = "DELETE FROM DurchschnittsbewertungDetails WHERE ObjektId=?;";
				mDb.execSQL(sql2, new Object[] { evo.ObjektID });
				String sql3 = "DELETE FROM Einzelbewertung WHERE ObjektId=?;";
				mDb.execSQL(sql3, new Object[] { evo.ObjektID });
				// Each criterion of the general rating becomes one details row with a count of 1
				// and that criterion's value.
				Iterator<BewertungElementVO> itBezVO = evo.getBdVO()
						.getAllgBewertung().iterator();
				BewertungElementVO bewertungsElementVO = null;
				while (itBezVO.hasNext()) {
					bewertungsElementVO = (BewertungElementVO) itBezVO.next();
					// ein Detail-Eintrag je Kriterium der Allgemeinbewertung
					ContentValues values = new ContentValues();
					values.put("ObjektId", evo.ObjektID);
					values.put("AllgemeineKriterienId",
							bewertungsElementVO.getID());
					values.put("AnzahlBewertungen", 1);
					values.put("Bewertung", bewertungsElementVO.getWert());
					mDb.insert("DurchschnittsbewertungDetails",
							null, values);
				}
				// Hier kommt die Durchschnittsbewertung
				ContentValues values = new ContentValues();
				// One average row with the overall count and rating is added after the details.
				values.put("ObjektId", evo.ObjektID);
				values.put("AnzahlBewertungen", evo.getAnzahlBewertungen());
				values.put("Bewertung", evo.getBewertung());

				mDb.insert("Durchschnittsbewertung", null, values);
			} catch (Exception e) {
				Log.e("Error", "Error gecatched bei i==0");
			}
		} else {
			// einzelbewertung importieren
			if (evo.Freigabe.equals("true"))
			{
				// insert data
				insertData(evo);

				// Approved ratings are always inserted as new rows through insertData; other
				// ratings are only logged.
				Log.i("VOTING DB", "EINZELBEWERTUNG EINGEFÜGT");
			} else {
				Log.i("VOTING DB", "EINZELBEWERTUNG ÜBERSPRUNGEN");
			}
		}
	}

	/**
	 * True when at least one Einzelbewertung row has this Id.
	 */
	private boolean bewertungExists(String ID) {
		Cursor cur;
		String sql = "SELECT * FROM Einzelbewertung WHERE Id=?;";
		cur = mDb.rawQuery(sql, new String[] { ID });
		if (cur.getCount() > 0)// Es exisitert #anzahl entries für die sql
								// anfrage

		{
			cur.close();
			return true;
		} else {
			cur.close();
			return false;
		}
	}

	public void insertData(EinzelBewertungVO evo) {
		ContentValues values = new ContentValues();

		// The ID is stored as text. insert returns the new row id, or -1 on failure, and that
		// value is only logged.
		values.put("Id", "" + evo.ID);
		values.put("ObjektId", evo.ObjektID);
		values.put("Bewertung", evo.Bewertung);
		values.put("xmlBewertung", evo.XML);
		values.put("DatumAnlage", evo.Datum);
		long dbId = mDb.insert("Einzelbewertung", null, values);
		Log.i("SQL", "INSERT ID : " + dbId + " DATUM:" + evo.Datum);
	}

	public void updateData(EinzelBewertungVO nvo) {

		ContentValues values = new ContentValues();

		values.put("Bewertung", nvo.Bewertung);
		values.put("xmlBewertung", nvo.XML);

		// Finds the row by Id and changes only Bewertung and xmlBewertung, so ObjektId and
		// DatumAnlage keep their values; the count of changed rows is logged.
		int anzahl = mDb.update("Einzelbewertung", values,
				"Id=?", new String[] { "" + nvo.ID });
		Log.i("SQL", "UPDATED : " + anzahl);
	}
	
	/**
	 * Builds a BewertungDefinitionVO from the object's detail rows, reading the criterion id from
	 * column 2 and the value from column 4. An empty definition is returned when the query fails.
	 */
	public BewertungDefinitionVO getDurchschnittBewertung(String OBJEKTID) {
		BewertungDefinitionVO bdvo = new BewertungDefinitionVO();

		Cursor cur = null;
		try {
			String sql = "SELECT * FROM DurchschnittsbewertungDetails WHERE ObjektId=?;";
			cur = mDb.rawQuery(sql, new String[] { OBJEKTID });
		} catch (Exception ex) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName()
					+ ex.toString());
			return bdvo;
		}
		cur.moveToFirst();// positioniert auf den ersten Eintrag der DB
		while (!cur.isAfterLast()) {
			BewertungElementVO value = new BewertungElementVO();
			value.setNameWithKriterienId(cur.getString(2));
			value.setWert(cur.getFloat(4));
			bdvo.addAllgemeineBewertung(value);
			cur.moveToNext();

		}
		cur.close();
		return bdvo;
	}

}
