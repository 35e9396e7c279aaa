package de.renmeno.camping20.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.EntryComparator;
import de.renmeno.camping20.entries.LandRegionOrtEntry;
import de.renmeno.camping20.entries.NameVorschlagEntry;
import de.renmeno.camping20.entries.OrtEntry;
import de.renmeno.camping20.entries.PreviewEntry;
import de.renmeno.camping20.entries.QueryEntry;
import de.renmeno.camping20.entries.QueryOrtEntry;
import de.renmeno.camping20.entries.UmkreisEntry;
import de.renmeno.camping20.entries.WomoEntry;
import de.renmeno.camping20.helper.Constants;
import de.renmeno.camping20.helper.FavoriteHelper;
import de.renmeno.camping20.helper.ImageFromAPK;
import de.renmeno.camping20.helper.MarkerElement;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.helper.WomoMarkerElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the place database (tables camping, stell, womo and the search tables that DatabaseHelper
 * builds). Call open() before any query. Lists leave out the places marked by blacklistCamping /
 * blacklistStell; the camping or the stell table is chosen by Preferences.isCampingSelected().
 */
public class AdacDBAdapter {
    private final Context mContext;
    private SQLiteDatabase mDb;
    private DatabaseHelper mDbHelper;

    /** getPlaetzeUmkreis lists the places within this distance. */
    private static final double UMKREIS_KM = 50;

    /** Thumbnails by suchnummer; a null value means the archive holds no picture for the place. */
    private static final HashMap<String, Bitmap> sPreviews = new HashMap<>();

    /** The boolean search criteria: key in "prefs suchkrit" (camping) -> condition on the camping table. */
    private static final Map<String, String> CAMPING_CRITERIA = new LinkedHashMap<>();
    /** The boolean search criteria: key in "prefs suchkritstell" -> condition on the stell table. */
    private static final Map<String, String> STELL_CRITERIA = new LinkedHashMap<>();

    static {
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_PROFIL_TIPP, "tipp2015 = 1");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_PROFIL_BEST, "auszBest = 1");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_PROFIL_AUSSTATTUNG, "auszPlus = 1");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_CAMPCARD_CAMPING, "(detailsPreis <> '' OR spezial <> '')");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_CAMPCARD_MIETE, "mietDetails <> ''");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_KINDERFREUNDLICH, "(zielgrKinderU6 > 0 OR zielgrKinderU12 > 0)");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_MIET,
                "anzahlMobilheime + anzahlBungalows + anzahlHuetten + anzahlCaravans + anzahlZelte + anzahlWohnungen > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_SERVICE, "vollerService > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_ABWASSERTANKS, "abwasser > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_ABWASSER, "kombiWasseranschluesse > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_UEBERNACHTUNG, "stellplatzAussen > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_STRAND, "strand > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_WLAN, "wlan > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_RUHIG, "ruhe > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_SCHOEN, "lage > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_SCHWIMMBAD, "(freibad <> '' OR hallenbad <> '' OR freibad_beheizt > 0)");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_FKK, "angeboteNaturisten > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_MIETBAD, "mietSanitaerkabinen > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_AUTOBAHNNAH, "autobahnNah > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_WICKELRAUM, "babywickelraum > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_SANIROLL, "rollstuhlSanitaer > 1");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_SANIEING, "rollstuhlSanitaer > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_LADEN, "lebensmittel > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_GASTSTAETTE, "gaststaette > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_KINDERSPIELPLATZ, "kinderspielplatz > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_ABENTEUERSPIELPLATZ, "abenteuerspielplatz > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_INDOORSPIELPLATZ, "indoorspielplatz > 0");
        CAMPING_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_WASSERSPIELPLATZ, "wasserspielplatz > 0");

        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_PROFIL_COMFORT, "auszBest = 1");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_CAMPCARD_STELL, "(detailsPreis <> '' OR spezial <> '')");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_DICKSCHIFFE, "dickschiffe > 0");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_STROMANSCHLUSS, "ceeStrom <> ''");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_SANITAER, "(wc > 0 OR dusche > 0 OR zugangSanitaer <> '')");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_STELL_SCHWIMMBAD, "(freibad <> 0 OR hallenbad <> 0 OR erlebnisbad <> 0)");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_WC, "wc > 0");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_DUSCHE, "dusche > 0");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_SERVICE, "vestation > 0");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_BADEGEWAESSER, "strandOffenesGewaesser <> ''");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_CARAVANS, "caravans > 0");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_WLAN, "wlan > 0");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_RUHIG, "ruhe > 0");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_SCHOEN, "lage > 0");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_LADEN2, "lebensmittelKm <> 0");
        STELL_CRITERIA.put(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_GASTSTAETTE2, "gaststaetteKm <> 0");
    }

    public AdacDBAdapter(Context ctx) {
        this.mContext = ctx;
        mDbHelper = new DatabaseHelper(mContext);
    }

    /**
     * @return true if the database is installed and holds camping and stell places
     */
    public boolean dbExists() {
        if (mDbHelper == null)
            mDbHelper = new DatabaseHelper(mContext);
        return mDbHelper.dbExists();
    }

    /**
     * Installs the database from the asset parts unless it is already there.
     */
    public void createDatabaseIfNotExists() throws SQLiteException, FileNotFoundException, IOException {
        if (mDbHelper == null)
            mDbHelper = new DatabaseHelper(mContext);
        mDbHelper.createDatabaseIfNotExists();
    }

    /**
     * Opens the database read-write (blacklisting writes to it), unless it is open already.
     */
    public void open() throws SQLException {
        if (mDb != null && mDb.isOpen())
            return;
        if (mDbHelper == null)
            mDbHelper = new DatabaseHelper(mContext);
        mDb = mDbHelper.getDatabase(SQLiteDatabase.OPEN_READWRITE);
    }

    public void close() {
        if (mDbHelper != null) {
            mDbHelper.close();
            mDbHelper = null;
        }
        if (mDb != null) {
            if (mDb.isOpen())
                mDb.close();
            mDb = null;
        }
    }

    // ---------------------------------------------------------------- single places

    /**
     * @param table "camping" or "stell"
     * @return the evaid of the place with this suchnummer, or null if the table has none
     */
    public Integer getEvaID(String suchnummer, String table) {
        if (!Constants.TABLE_CAMPING.equals(table) && !Constants.TABLE_STELL.equals(table))
            return null;
        Cursor c = mDb.rawQuery("SELECT evaid FROM " + table + " WHERE suchnummer = ?", new String[]{suchnummer});
        try {
            return c.moveToFirst() ? c.getInt(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * @return true if the evaid belongs to a camping place, false for a pitch (or an unknown evaid)
     */
    public boolean isPlatzartCamping(String evaid) {
        Cursor c = mDb.rawQuery("SELECT 1 FROM camping WHERE evaid = ?", new String[]{evaid});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public CampingPlatz getCampingPlatz(String suchnummer) {
        CampingPlatz platz = new CampingPlatz();
        fill(platz, Constants.TABLE_CAMPING, CampingPlatz.allCols(), suchnummer);
        return platz;
    }

    public StellPlatz getStellPlatz(String suchnummer) {
        StellPlatz platz = new StellPlatz();
        fill(platz, Constants.TABLE_STELL, StellPlatz.allCols(), suchnummer);
        return platz;
    }

    /**
     * Stores every column under the name the class gives it (the projection), so the spelling of the
     * table's own column names does not matter; a NULL is stored as "".
     */
    private void fill(Platz platz, String table, String[] cols, String suchnummer) {
        Cursor c = mDb.query(table, cols, "suchnummer = ?", new String[]{suchnummer}, null, null, null);
        try {
            if (c.moveToFirst()) {
                for (int i = 0; i < cols.length; i++) {
                    String value = c.getString(i);
                    platz.addValue(cols[i], value == null ? "" : value);
                }
            }
        } finally {
            c.close();
        }
    }

    public void blacklistCamping(int evaid) {
        blacklist(Constants.TABLE_CAMPING, evaid);
    }

    public void blacklistStell(int evaid) {
        blacklist(Constants.TABLE_STELL, evaid);
    }

    private void blacklist(String table, int evaid) {
        ContentValues values = new ContentValues();
        values.put("blacklist", 1);
        mDb.update(table, values, "evaid = ?", new String[]{Integer.toString(evaid)});
    }

    /**
     * The first picture of the place from the photo archive, or null if it has none. Results are kept,
     * as the lists ask for each row's picture several times.
     */
    public static Bitmap getPreviewImage(String suchnummer) {
        synchronized (sPreviews) {
            if (sPreviews.containsKey(suchnummer))
                return sPreviews.get(suchnummer);
        }
        Bitmap bitmap = null;
        try {
            InputStream in = ImageFromAPK.getAPKZIPFile(AdacApp.getContext()).getInputStream(suchnummer + "_1.jpg");
            if (in != null) {
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            AdacApp.ERROR(AdacDBAdapter.class.getSimpleName(), e.toString());
        }
        synchronized (sPreviews) {
            sPreviews.put(suchnummer, bitmap);
        }
        return bitmap;
    }

    // ---------------------------------------------------------------- browse: Land -> Region -> Ort -> Plaetze

    public ArrayList<Entry> getLaender() {
        ArrayList<Entry> list = new ArrayList<>();
        Cursor c = mDb.rawQuery("SELECT DISTINCT land FROM " + table() + " WHERE blacklist = 0 AND land <> ''", null);
        try {
            while (c.moveToNext()) {
                String land = c.getString(0);
                list.add(new LandRegionOrtEntry(land, land, land, flag(land)));
            }
        } finally {
            c.close();
        }
        Collections.sort(list, new EntryComparator());
        return list;
    }

    public ArrayList<Entry> getRegionen(String land) {
        ArrayList<Entry> list = new ArrayList<>();
        Cursor c = mDb.rawQuery("SELECT DISTINCT region FROM " + table() + " WHERE blacklist = 0 AND region <> '' AND land = ?",
                new String[]{land});
        try {
            while (c.moveToNext()) {
                String region = c.getString(0);
                list.add(new LandRegionOrtEntry(region, land, region));
            }
        } finally {
            c.close();
        }
        Collections.sort(list, new EntryComparator());
        return list;
    }

    /**
     * @param region null, "" or "_all_" for every town of the country
     */
    public ArrayList<Entry> getOrte(String land, String region) {
        ArrayList<String> args = new ArrayList<>();
        String where = area(land, region, null, args);
        ArrayList<Entry> list = new ArrayList<>();
        Cursor c = mDb.rawQuery("SELECT DISTINCT ort, beiOrt, land FROM " + table() + " WHERE blacklist = 0 AND ort <> ''" + where,
                args.toArray(new String[0]));
        try {
            while (c.moveToNext()) {
                list.add(new OrtEntry(c.getString(0), c.getString(2), c.getString(0), c.getString(1)));
            }
        } finally {
            c.close();
        }
        Collections.sort(list, new EntryComparator());
        return list;
    }

    /**
     * The places of a country, region and town; "_all_", "" or null leave that level open.
     */
    public ArrayList<Entry> getPlaetze(String land, String region, String ort, boolean useSuchkrit) {
        ArrayList<String> args = new ArrayList<>();
        String where = area(land, region, ort, args);
        return previews(rows(isCamping(), where, args, useSuchkrit), true);
    }

    public ArrayList<MarkerElement> getPlaetzePositions(String land, String region, String ort, boolean useSuchkrit) {
        return markers(getPlaetze(land, region, ort, useSuchkrit));
    }

    private static String area(String land, String region, String ort, List<String> args) {
        StringBuilder where = new StringBuilder();
        if (!isAll(land)) {
            where.append(" AND land = ?");
            args.add(land);
        }
        if (!isAll(region)) {
            where.append(" AND region = ?");
            args.add(region);
        }
        if (!isAll(ort)) {
            where.append(" AND ort = ?");
            args.add(ort);
        }
        return where.toString();
    }

    private static boolean isAll(String value) {
        return value == null || value.isEmpty() || Constants.ALL.equals(value);
    }

    // ---------------------------------------------------------------- free-text search (FTS tables of DatabaseHelper)

    /**
     * Places whose name, town, postcode, region, country, tags or suchnummer start with the words of
     * the text, as suggestions.
     */
    public ArrayList<Entry> searchVorschlaege(String text, boolean useSuchkrit) {
        ArrayList<String> args = new ArrayList<>();
        String where = match("search", null, text, args);
        ArrayList<Entry> list = new ArrayList<>();
        if (where == null)
            return list;
        for (Row r : rows(isCamping(), where, args, useSuchkrit)) {
            list.add(new NameVorschlagEntry(r.name, r.land, r.evaid, r.suchnummer, r.camping, r.address(), r.name, r.pos(),
                    r.ort, r.region, r.plz, r.beiOrt));
        }
        Collections.sort(list, new EntryComparator());
        return list;
    }

    /**
     * Towns whose name or postcode starts with the words of the text.
     */
    public ArrayList<Entry> searchOrtVorschlaege(String text, boolean useSuchkrit) {
        return suggestions("searchort", new String[]{"ortNormal", "plz"}, text, useSuchkrit,
                "SELECT ort, MIN(plz), land, MAX(beiOrt) FROM " + table() + " WHERE blacklist = 0 AND ort <> ''", " GROUP BY land, ort",
                c -> new QueryOrtEntry(c.getString(0), c.getString(2), c.getString(0), c.getString(1), Constants.Steps.ORTE, c.getString(3)));
    }

    /**
     * Regions whose name starts with the words of the text.
     */
    public ArrayList<Entry> searchRegionVorschlaege(String text, boolean useSuchkrit) {
        return suggestions("searchregion", new String[]{"regionNormal"}, text, useSuchkrit,
                "SELECT DISTINCT region, land FROM " + table() + " WHERE blacklist = 0 AND region <> ''", "",
                c -> new QueryEntry(c.getString(0), c.getString(1), c.getString(0), Constants.Steps.REGIONEN));
    }

    /**
     * Countries whose name starts with the words of the text; getGroup() is the country.
     */
    public ArrayList<Entry> searchLaenderVorschlaege(String text, boolean useSuchkrit) {
        return suggestions("searchland", new String[]{"landNormal"}, text, useSuchkrit,
                "SELECT DISTINCT land FROM " + table() + " WHERE blacklist = 0 AND land <> ''", "",
                c -> new LandRegionOrtEntry(c.getString(0), c.getString(0), c.getString(0), flag(c.getString(0))));
    }

    /** Makes one suggestion from the current row. */
    private interface RowEntry {
        Entry of(Cursor c);
    }

    /**
     * The sorted suggestions of the query select + the text's match + the search criteria + tail,
     * one entry per row.
     */
    private ArrayList<Entry> suggestions(String fts, String[] columns, String text, boolean useSuchkrit,
                                         String select, String tail, RowEntry entry) {
        ArrayList<String> args = new ArrayList<>();
        String where = match(fts, columns, text, args);
        ArrayList<Entry> list = new ArrayList<>();
        if (where == null)
            return list;
        where += suchkrit(isCamping(), useSuchkrit, args);
        Cursor c = mDb.rawQuery(select + where + tail, args.toArray(new String[0]));
        try {
            while (c.moveToNext()) {
                list.add(entry.of(c));
            }
        } finally {
            c.close();
        }
        Collections.sort(list, new EntryComparator());
        return list;
    }

    /** The places of the regions whose name starts with the words of the text. */
    public ArrayList<Entry> searchRegions(String text, boolean useSuchkrit) {
        return searchPlaces("searchregion", new String[]{"regionNormal"}, text, useSuchkrit, true);
    }

    /** The places of the towns whose name or postcode starts with the words of the text. */
    public ArrayList<Entry> searchOrtAndPlz(String text, boolean useSuchkrit) {
        return searchPlaces("searchort", new String[]{"ortNormal", "plz"}, text, useSuchkrit, true);
    }

    /** All places that searchVorschlaege suggests for the text. */
    public ArrayList<Entry> searchName(String text, boolean useSuchkrit) {
        return searchPlaces("search", null, text, useSuchkrit, false);
    }

    private ArrayList<Entry> searchPlaces(String fts, String[] columns, String text, boolean useSuchkrit, boolean groupByOrt) {
        ArrayList<String> args = new ArrayList<>();
        String where = match(fts, columns, text, args);
        if (where == null)
            return new ArrayList<>();
        return previews(rows(isCamping(), where, args, useSuchkrit), groupByOrt);
    }

    /**
     * The places of one chosen town (ORT), region (REGION) or name (NAME); BILDER with "1" lists the
     * places with photo ads.
     */
    public ArrayList<Entry> showResultsForSelection(Constants.SearchSelection selection, String text, boolean useSuchkrit) {
        String column;
        switch (selection) {
            case ORT:
                column = "ort";
                break;
            case REGION:
                column = "region";
                break;
            case NAME:
                column = "name";
                break;
            default:
                column = "fotoplatz";
                break;
        }
        ArrayList<String> args = new ArrayList<>();
        args.add(text);
        return previews(rows(isCamping(), " AND " + column + " = ?", args, useSuchkrit), selection != Constants.SearchSelection.BILDER
                && selection != Constants.SearchSelection.NAME);
    }

    public ArrayList<MarkerElement> showPositionsForSearch(Constants.SearchSelection selection, String text) {
        return markers(showResultsForSelection(selection, text, false));
    }

    /**
     * The condition "the row's _id is among the matches of the FTS table camping&lt;fts&gt; or
     * stell&lt;fts&gt;" for each word of the text: every word must match, as a prefix, one of the
     * columns (any column when columns is null). The text is compared in the form of the *Normal
     * columns.
     *
     * @return null when the text has no word
     */
    private String match(String fts, String[] columns, String text, List<String> args) {
        String table = table() + fts;
        StringBuilder where = new StringBuilder();
        for (String word : normalize(text == null ? "" : text).split("[^a-z0-9]+")) {
            if (word.isEmpty())
                continue;
            StringBuilder expr = new StringBuilder();
            if (columns == null) {
                expr.append(word).append('*');
            } else {
                for (String column : columns) {
                    if (expr.length() > 0)
                        expr.append(" OR ");
                    expr.append(column).append(':').append(word).append('*');
                }
            }
            where.append(" AND _id IN (SELECT _id FROM ").append(table).append(" WHERE ").append(table).append(" MATCH ?)");
            args.add(expr.toString());
        }
        return where.length() == 0 ? null : where.toString();
    }

    /** Lower case, umlauts spelled out and accents dropped, as the *Normal columns hold the names. */
    private static String normalize(String text) {
        String s = text.toLowerCase(Locale.GERMAN).replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss");
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    // ---------------------------------------------------------------- around a position

    /** The places within UMKREIS_KM of the position, nearest first. */
    public ArrayList<Entry> getPlaetzeUmkreis(LatLng pos, boolean useSuchkrit) {
        return umkreis(pos, null, useSuchkrit);
    }

    public ArrayList<MarkerElement> getPlaetzeUmkreisPositions(LatLng pos, boolean useSuchkrit) {
        return markers(getPlaetzeUmkreis(pos, useSuchkrit));
    }

    /** The places inside the bounds, nearest to the position first. */
    public ArrayList<Entry> getPlaetzeUmkreisNew(LatLng pos, LatLngBounds bounds, boolean useSuchkrit) {
        return umkreis(pos, bounds, useSuchkrit);
    }

    public ArrayList<MarkerElement> getPlaetzeUmkreisNewPositions(LatLng pos, LatLngBounds bounds, boolean useSuchkrit) {
        return markers(getPlaetzeUmkreisNew(pos, bounds, useSuchkrit));
    }

    /**
     * Without bounds: the places within UMKREIS_KM of pos. With bounds: the places inside them. Either
     * way as UmkreisEntry with the distance to pos in km, nearest first.
     */
    private ArrayList<Entry> umkreis(LatLng pos, LatLngBounds bounds, boolean useSuchkrit) {
        double south, north, west, east;
        if (bounds == null) {
            double dLat = UMKREIS_KM / 111.0;
            double dLng = UMKREIS_KM / (111.0 * Math.max(0.01, Math.cos(Math.toRadians(pos.latitude))));
            south = pos.latitude - dLat;
            north = pos.latitude + dLat;
            west = pos.longitude - dLng;
            east = pos.longitude + dLng;
        } else {
            south = bounds.southwest.latitude;
            north = bounds.northeast.latitude;
            west = bounds.southwest.longitude;
            east = bounds.northeast.longitude;
        }
        ArrayList<String> args = new ArrayList<>();
        args.add(Double.toString(south));
        args.add(Double.toString(north));
        args.add(Double.toString(west));
        args.add(Double.toString(east));
        // bounds that cross the 180th meridian have west > east
        String where = " AND breite BETWEEN ? AND ? AND " + (west <= east ? "laenge BETWEEN ? AND ?" : "(laenge >= ? OR laenge <= ?)");

        ArrayList<Entry> list = new ArrayList<>();
        float[] meters = new float[1];
        for (Row r : rows(isCamping(), where, args, useSuchkrit)) {
            Location.distanceBetween(pos.latitude, pos.longitude, r.lat, r.lng, meters);
            double km = meters[0] / 1000.0;
            if (bounds == null && km > UMKREIS_KM)
                continue;
            list.add(new UmkreisEntry(km, r.land, r.evaid, r.suchnummer, r.address(), r.name, r.open, r.price, r.pos(),
                    r.camping, r.beiOrt));
        }
        Collections.sort(list, new EntryComparator(EntryComparator.SORT_BY_DISTANCE));
        return list;
    }

    // ---------------------------------------------------------------- favourites

    /**
     * The favourites of "prefs favoriten new", camping places and pitches alike: in the user's own
     * order once one is stored, otherwise by country and name (getGroup() is the country).
     */
    public ArrayList<Entry> getFavoriten() {
        Map<String, ?> all = mContext.getSharedPreferences(Constants.PREFS_FAVORITEN, Context.MODE_PRIVATE).getAll();
        ArrayList<String> evaids = new ArrayList<>();
        for (String key : all.keySet()) {
            if (key.matches("-?\\d+"))
                evaids.add(key);
        }
        final ArrayList<Row> rows = new ArrayList<>();
        if (!evaids.isEmpty()) {
            StringBuilder in = new StringBuilder(" AND evaid IN (");
            for (int i = 0; i < evaids.size(); i++)
                in.append(i == 0 ? "?" : ", ?");
            in.append(')');
            rows.addAll(rows(true, in.toString(), evaids, false, false));
            rows.addAll(rows(false, in.toString(), evaids, false, false));
        }

        final FavoriteHelper favorites = new FavoriteHelper(mContext);
        final Collator collator = collator();
        if (favorites.favoritesSorted()) {
            Collections.sort(rows, (a, b) -> {
                int c = Integer.compare(favorites.getFavoritePosition(a.evaid), favorites.getFavoritePosition(b.evaid));
                return c != 0 ? c : collator.compare(a.name, b.name);
            });
        } else {
            Collections.sort(rows, (a, b) -> {
                int c = collator.compare(a.land, b.land);
                return c != 0 ? c : collator.compare(a.name, b.name);
            });
        }
        ArrayList<Entry> list = new ArrayList<>();
        for (Row r : rows)
            list.add(r.preview(r.land));
        return list;
    }

    public ArrayList<MarkerElement> getFavoritenPositions() {
        return markers(getFavoriten());
    }

    // ---------------------------------------------------------------- motorhome service partners (table womo)

    /**
     * All partners; with a known device position (AdacApp.currentPos) nearest first with their
     * distance in km, otherwise by name with the distance -1.
     */
    public ArrayList<Entry> getWomos() {
        return womos("", null);
    }

    public ArrayList<MarkerElement> getWomosPositions() {
        ArrayList<MarkerElement> markers = new ArrayList<>();
        for (Entry e : getWomos()) {
            WomoEntry w = (WomoEntry) e;
            markers.add(new WomoMarkerElement(w.name, w.strasse, w.pos, w.evaid, w.ort, false));
        }
        return markers;
    }

    /**
     * @return a list holding the partner with this evaid, empty if there is none
     */
    public ArrayList<Entry> getWomo(int evaid) {
        return womos(" WHERE evaid = ?", new String[]{Integer.toString(evaid)});
    }

    private ArrayList<Entry> womos(String where, String[] args) {
        Location here = AdacApp.currentPos;
        ArrayList<Entry> list = new ArrayList<>();
        float[] meters = new float[1];
        Cursor c = mDb.rawQuery("SELECT name, strasse, plz, ort, tel, email, website, breite, laenge, evaid FROM womo" + where, args);
        try {
            while (c.moveToNext()) {
                double lat = c.getDouble(7), lng = c.getDouble(8);
                double range = -1;
                if (here != null) {
                    Location.distanceBetween(here.getLatitude(), here.getLongitude(), lat, lng, meters);
                    range = meters[0] / 1000.0;
                }
                list.add(new WomoEntry(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), new LatLng(lat, lng), c.getInt(9), range));
            }
        } finally {
            c.close();
        }
        final Collator collator = collator();
        Collections.sort(list, (a, b) -> here != null ? Double.compare(a.getDistance(), b.getDistance())
                : collator.compare(((WomoEntry) a).name, ((WomoEntry) b).name));
        return list;
    }

    // ---------------------------------------------------------------- search criteria

    /**
     * The conditions (" AND ...", with their args) of the search criteria that SuchkriterienActivity
     * stored in "prefs suchkrit" (camping) or "prefs suchkritstell" (stell). An "ignore empty" choice
     * lets the places without a value (no season, no price, no rating) pass that criterion.
     */
    private String suchkrit(boolean camping, boolean useSuchkrit, List<String> args) {
        if (!useSuchkrit)
            return "";
        SharedPreferences p = mContext.getSharedPreferences(camping ? Constants.PREFS_SUCHKRIT : Constants.PREFS_SUCHKRIT_STELL,
                Context.MODE_PRIVATE);
        StringBuilder where = new StringBuilder();

        // travel time: it must lie within one season open1..close1, open2..close2, ... (MM-dd)
        String von = p.getString(Constants.PREFS_SUCHKRIT_ZEIT_VON, "");
        String bis = p.getString(Constants.PREFS_SUCHKRIT_ZEIT_BIS, "");
        if (p.getBoolean(Constants.PREFS_SUCHKRIT_REISEZEIT, false) && von.length() >= 10 && bis.length() >= 10) {
            String v = von.substring(5, 10), b = bis.substring(5, 10);
            int years = Integer.parseInt(bis.substring(0, 4)) - Integer.parseInt(von.substring(0, 4));
            if (years > 1 || (years == 1 && b.compareTo(v) >= 0)) {
                v = "01-01";
                b = "12-31";
            }
            StringBuilder seasons = new StringBuilder();
            for (int i = 1; i <= (camping ? 3 : 5); i++) {
                String o = "open" + i, c = "close" + i;
                if (seasons.length() > 0)
                    seasons.append(" OR ");
                if (v.compareTo(b) <= 0) {
                    seasons.append("(" + o + " <> '' AND ((" + o + " <= " + c + " AND " + o + " <= ? AND ? <= " + c + ") OR ("
                            + o + " > " + c + " AND (? >= " + o + " OR ? <= " + c + "))))");
                    args.add(v);
                    args.add(b);
                    args.add(v);
                    args.add(b);
                } else {
                    // only a season over the new year, or one over the whole year, holds it
                    seasons.append("(" + o + " <> '' AND ((" + o + " > " + c + " AND ? >= " + o + " AND ? <= " + c + ") OR ("
                            + o + " = '01-01' AND " + c + " = '12-31')))");
                    args.add(v);
                    args.add(b);
                }
            }
            where.append(" AND (");
            if (p.getBoolean(Constants.PREFS_SUCHKRIT_ZEIT_IGNORE_EMPTY, false))
                where.append("betriebszeitEmpty = 1 OR ");
            where.append(seasons).append(')');
        }

        // comparison price (vglPreis "24,50")
        if (p.getBoolean(Constants.PREFS_SUCHKRIT_VERGLEICHSPREIS, false)) {
            where.append(" AND (");
            if (p.getBoolean(Constants.PREFS_SUCHKRIT_VERGLEICHSPREIS_IGNORE_EMPTY, false))
                where.append("vglPreis = '' OR ");
            where.append("(vglPreis <> '' AND CAST(REPLACE(vglPreis, ',', '.') AS REAL) BETWEEN CAST(? AS REAL) AND CAST(? AS REAL)))");
            args.add(Float.toString(p.getFloat(Constants.PREFS_SUCHKRIT_PREIS_VON, 0)));
            args.add(Float.toString(p.getFloat(Constants.PREFS_SUCHKRIT_PREIS_BIS, Float.MAX_VALUE)));
        }

        // rating (profilGesamt "4,5"; "0" = none)
        float rating = p.getFloat(camping ? Constants.PREFS_SUCHKRIT_PROFIL_RATING : Constants.PREFS_SUCHKRIT_PROFIL_RATING_STELL,
                Constants.PREFS_SUCHKRIT_PROFIL_RATING_DEFAULT);
        if (rating > 0) {
            String gesamt = "CAST(REPLACE(profilGesamt, ',', '.') AS REAL)";
            where.append(" AND (");
            if (p.getBoolean(camping ? Constants.PREFS_SUCHKRIT_ZEIT_IGNORE_EMPTY_BEWERTUNGC : Constants.PREFS_SUCHKRIT_ZEIT_IGNORE_EMPTY_BEWERTUNG, false))
                where.append(gesamt).append(" <= 0 OR ");
            where.append(gesamt).append(" >= CAST(? AS REAL))");
            args.add(Float.toString(rating));
        }

        for (Map.Entry<String, String> criterion : (camping ? CAMPING_CRITERIA : STELL_CRITERIA).entrySet()) {
            if (p.getBoolean(criterion.getKey(), false))
                where.append(" AND ").append(criterion.getValue());
        }

        // dogs: 2 = allowed, 0 = not allowed, 1 (or no key) = no choice; hunde -1 means unknown
        int hunde = p.getInt(camping ? Constants.PREFS_SUCHKRIT_AUSSTATTUNG_HUNDENEU : Constants.PREFS_SUCHKRIT_AUSSTATTUNG_HUNDENEU2, 1);
        if (hunde == 2)
            where.append(" AND hunde > 0");
        else if (hunde == 0)
            where.append(" AND hunde = 0");

        return where.toString();
    }

    // ---------------------------------------------------------------- rows and entries

    /** The columns of a place that its list rows and markers show. */
    private static final class Row {
        int evaid, foto;
        String suchnummer, name, plz, ort, beiOrt, land, region, open, price;
        double lat, lng;
        boolean camping;

        LatLng pos() {
            return new LatLng(lat, lng);
        }

        String address() {
            return (plz + " " + ort).trim();
        }

        PreviewEntry preview(String group) {
            return new PreviewEntry(name, group, evaid, suchnummer, camping, address(), name, open, price, pos(), beiOrt);
        }
    }

    private ArrayList<Row> rows(boolean camping, String where, List<String> args, boolean useSuchkrit) {
        return rows(camping, where, args, useSuchkrit, true);
    }

    /**
     * @param where conditions on the table, each as " AND ...", with args for their ?s
     */
    private ArrayList<Row> rows(boolean camping, String where, List<String> args, boolean useSuchkrit, boolean withoutBlacklisted) {
        ArrayList<String> allArgs = new ArrayList<>(args);
        String sql = "SELECT evaid, suchnummer, name, plz, ort, beiOrt, land, region, breite, laenge, betriebszeit, vglPreis, fotoplatz FROM "
                + (camping ? Constants.TABLE_CAMPING : Constants.TABLE_STELL) + " WHERE " + (withoutBlacklisted ? "blacklist = 0" : "1")
                + where + suchkrit(camping, useSuchkrit, allArgs);
        ArrayList<Row> rows = new ArrayList<>();
        Cursor c = mDb.rawQuery(sql, allArgs.toArray(new String[0]));
        try {
            while (c.moveToNext()) {
                Row r = new Row();
                r.evaid = c.getInt(0);
                r.suchnummer = c.getString(1);
                r.name = c.getString(2);
                r.plz = c.getString(3);
                r.ort = c.getString(4);
                r.beiOrt = c.getString(5);
                r.land = c.getString(6);
                r.region = c.getString(7);
                r.lat = c.getDouble(8);
                r.lng = c.getDouble(9);
                r.open = c.getString(10);
                r.price = c.getString(11);
                r.foto = c.getInt(12);
                r.camping = camping;
                rows.add(r);
            }
        } finally {
            c.close();
        }
        return rows;
    }

    /**
     * PreviewEntry rows grouped by town (or by country), within a group the places with photo ads
     * first, then by postcode and name.
     */
    private static ArrayList<Entry> previews(ArrayList<Row> rows, final boolean byOrt) {
        final Collator collator = collator();
        Collections.sort(rows, (a, b) -> {
            int c = byOrt ? collator.compare(a.ort, b.ort) : collator.compare(a.land, b.land);
            if (c == 0)
                c = Integer.compare(b.foto, a.foto);
            if (c == 0)
                c = a.plz.compareTo(b.plz);
            return c != 0 ? c : collator.compare(a.name, b.name);
        });
        ArrayList<Entry> list = new ArrayList<>();
        for (Row r : rows)
            list.add(r.preview(byOrt ? r.ort : r.land));
        return list;
    }

    private static ArrayList<MarkerElement> markers(ArrayList<Entry> entries) {
        ArrayList<MarkerElement> markers = new ArrayList<>();
        for (Entry e : entries) {
            if (e instanceof PreviewEntry)
                markers.add(((PreviewEntry) e).getMarkerElement());
            else if (e instanceof UmkreisEntry)
                markers.add(((UmkreisEntry) e).getMarkerElement());
        }
        return markers;
    }

    private static boolean isCamping() {
        return Preferences.isCampingSelected();
    }

    private static String table() {
        return isCamping() ? Constants.TABLE_CAMPING : Constants.TABLE_STELL;
    }

    private static Collator collator() {
        Collator collator = Collator.getInstance(Locale.GERMAN);
        collator.setStrength(Collator.PRIMARY);
        return collator;
    }

    /** The drawable flag_&lt;land&gt; ("Österreich" -> flag_oesterreich), or null if there is none. */
    private Integer flag(String land) {
        String name = "flag_" + land.toLowerCase(Locale.GERMAN).replace(" ", "")
                .replace("ä", "ae").replace("ö", "oe").replace("ü", "ue");
        int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        return id == 0 ? null : id;
    }
}
