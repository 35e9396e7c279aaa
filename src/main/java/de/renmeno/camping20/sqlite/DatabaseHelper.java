/*
 * Builds the app's SQLite database from numbered asset parts on first use, then opens it read-only
 * for queries. The constructor compares the file's stored user version with DB_VERSION and deletes
 * the file if they differ. createDatabaseIfNotExists then checks whether both main tables hold
 * rows; if not, it joins the asset parts into the database file, builds full-text search tables,
 * adds a blacklist column and stamps the version. openDatabase keeps one read-only handle in a
 * static field shared by all instances, and close releases it along with the helper's own handle.
 * Callers are expected to use the constructor, then createDatabaseIfNotExists, then openDatabase.
 */
package de.renmeno.camping20.sqlite;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import de.renmeno.camping20.AdacApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Extends SQLiteOpenHelper mainly for its database path and file creation; the schema comes from
 * the copied asset, not from onCreate or onUpgrade, which only log.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so one handle is shared by every DatabaseHelper instance; openDatabase fills it
     * lazily and close closes it.
     */
    private static  SQLiteDatabase mDb = null;

    // is this a new method to get database from db file, or determine old method just to support backward compatibility
    private static final boolean newMethod = true;


    // for old method
    private static String DB_PATH = Environment.getDataDirectory() + "/data/de.renmeno.camping20/databases/";
    /**
     * Asset subfolder that copyDatabase lists and reads; the numbered database parts are expected
     * directly inside it.
     */
    private static final String DB_ASSETS_FOLDER = "databases";
    /**
     * Used both as the helper's database name and as the text each asset part name must contain,
     * e.g. adac.sqlite.00.
     */
    private static final String DB_NAME = "adac.sqlite";
    /**
     * Written into the copied file's user_version after setup; init deletes any existing file
     * whose stored version differs, so raising this number forces a fresh copy on the next start.
     */
    private static final int DB_VERSION = 12;

    /**
     * Supplies the asset manager and the database path; held for the helper's lifetime.
     */
    private final Context mContext;

    /* Constructor */
    DatabaseHelper(Context context)
    {
        // The null factory selects the default cursor factory; DB_VERSION is also what
        // initializeAdditionalData stamps into the file.
        super(context, DB_NAME, null, DB_VERSION);
        this.mContext = context;

        // Runs during construction, before any caller can open the shared handle, so an outdated
        // file is gone by the time createDatabaseIfNotExists checks for it.
        init();
    }

    private void init()
    {
        // newMethod is a constant true, so this branch is always taken.
        if (newMethod) {
            // dbExists reports true only when the file opens and both camping and stell contain
            // rows; a missing or empty file skips the version check entirely.
            if (dbExists()) {
                SQLiteDatabase db = getDatabase(SQLiteDatabase.OPEN_READONLY);
                // Reads SQLite's user_version header, which initializeAdditionalData set after the
                // last copy; e.g. a file stamped 11 against DB_VERSION 12 is deleted.
                int version = db.getVersion();
                // Closed before deletion so this method holds no handle on the file being removed.
                db.close();

                if (version != DB_VERSION) {     // old database exists
                    AdacApp.LOG("database outdated, deleting", Log.INFO);

                    // delete database file
                    File dbFile = mContext.getDatabasePath(DB_NAME);
                    // If deletion fails the old file stays, and later dbExists calls still see it
                    // as present, so createDatabaseIfNotExists does not copy over it.
                    boolean result = dbFile.delete();
                    if (!result) AdacApp.LOG("Unable to delete database", Log.WARN);
                    else AdacApp.LOG("database successfully deleted", Log.INFO);
                } else {
                    AdacApp.LOG("database up to date", Log.INFO);
                }
            }
        }
    }

    /**
     * Called by the base class when getDatabasePath creates a new empty file; that file is then
     * overwritten by copyDatabase, so nothing is built here.
     */
    @Override
    public void onCreate (SQLiteDatabase db) {
        // not used currently
        AdacApp.LOG(this.getClass().getSimpleName() + ".onCreate()", Log.INFO);
    }

    /**
     * Only logs; version changes are handled by init deleting the file and
     * createDatabaseIfNotExists copying it again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // not used currently
        AdacApp.LOG(this.getClass().getSimpleName() + ".onUpgrade()", Log.INFO);
    }

    /**
     * Returns true only when the file can be opened and isEmpty finds rows in both tables; an
     * absent file, an unopenable file or a missing table all give false.
     */
    public boolean dbExists() {
        SQLiteDatabase dbTest = null;
        boolean checkDb = false;
        try {
            // The two flags use distinct bits, so adding them equals OR-ing them: 0x10 + 0x01
            // gives 0x11, read-only without localized collators.
            dbTest = getDatabase(SQLiteDatabase.NO_LOCALIZED_COLLATORS + SQLiteDatabase.OPEN_READONLY);
            if (dbTest != null) {
                checkDb = !isEmpty(dbTest);
            }
        } catch (SQLiteException e) {
            // Opening a path that does not exist throws an SQLiteException subclass, which lands
            // here and leaves checkDb false.
            AdacApp.ERROR(this.getClass().getSimpleName(), e.toString());
            // checkDb will be false
        }
        // On the exception path openDatabase never returned, so dbTest is still null and nothing
        // needs closing.
        if (dbTest != null) {
              dbTest.close();
        }
        return checkDb;
    }

    /**
     * Treats the database as empty unless both camping and stell return at least one distinct
     * suchnummer; for instance 500 camping rows and 0 stell rows still give true.
     */
    private boolean isEmpty(SQLiteDatabase checkDb){
        boolean empty = true;
        Cursor c = null;
        try {
            // A distinct query on one column is enough to test for rows; if the table is missing
            // the query throws and the catch leaves empty as true.
            c = checkDb.query(true, "camping", new String[]{"suchnummer"}, null, null, null, null, null, null);
            if (c.getCount() == 0) {
                c.close();
            } else {
                c.close();
                // stell is queried only when camping already has rows, since one empty table is
                // enough to answer true.
                c = checkDb.query(true, "stell", new String[]{"suchnummer"}, null, null, null, null, null, null);
                if (c.getCount() == 0) {
                    c.close();
                } else {
                    empty = false;
                    c.close();
                }
            }
        } catch (Exception e) {
            // c is null when the first query threw, or refers to the already closed first cursor
            // when the second query threw.
            if (c!=null) {
                c.close();
            }
        }
        return empty;
    }

    /**
     * Meant to run after construction and before openDatabase; when dbExists is false it
     * overwrites the helper's file with the asset parts, then adds the derived tables and the
     * version stamp.
     */
    public void createDatabaseIfNotExists() throws SQLiteException, FileNotFoundException, IOException {
        if(!dbExists()){
            // getDatabasePath has SQLiteOpenHelper create the databases directory and file first,
            // so the FileOutputStream in copyDatabase has an existing folder to write into.
            copyDatabase(getDatabasePath());

            // Must follow the copy, because it alters and reads tables that exist only once the
            // asset contents are in place.
            initializeAdditionalData();
        }
    }

    /**
     * Opens the copied file read-write, adds the search tables and the blacklist column, then sets
     * user_version so init accepts the file on later starts.
     */
    private void initializeAdditionalData() {
        SQLiteDatabase DBHelper = getDatabase(SQLiteDatabase.OPEN_READWRITE);

        createVirtualTables(DBHelper);

        createBlacklistField(DBHelper);

        // This is the value init later compares with DB_VERSION to decide whether to delete the
        // file.
        DBHelper.setVersion(DB_VERSION);

        DBHelper.close();
    }

    /**
     * For a new file, getWritableDatabase creates it and calls onCreate, so the returned path
     * names a real file that copyDatabase then overwrites.
     */
    private String getDatabasePath() {
        SQLiteDatabase db = super.getWritableDatabase();
        String str = db.getPath();
        db.close();
        return str;
    }

    /**
     * Adds demo entries by cloning existing rows: each call copies the row whose suchnummer
     * matches the last argument and substitutes the given identifiers, names and coordinates.
     */
    public void insertTestData(SQLiteDatabase db) {
        // Arguments are spliced into SQL as text, so string values carry their own single quotes,
        // e.g. "'DEMO'", while numeric ones such as "5623" are bare.
        InsertTestStell(db, "5623", "'DEMO'", "'50.000004'", "'7.000004'", "'DEMO'", "'demo'", "'RW700'");
        InsertTestStell(db, "56263453", "'TEST1'", "'50.000002'", "'7.000002'", "'Test Stell'", "'test stell'", "'BD242'");
        InsertTestStell(db, "5652323", "'THALIA'", "'52.4909777'", "'13.3887606'", "'Thalia'", "'thalia'", "'BD242'");

        // Same cloning for camping rows, each based on an existing camping entry named by the last
        // argument.
        InsertTestCamping(db, "98237325", "'ADAC1'", "'48.133768'", "'11.528704'", "'ADAC Zentrale'", "'adac zentrale'", "'SB240'");
        InsertTestCamping(db, "9987325", "'ADAC2'", "'48.24681998314674'", "'11.376889944076538'", "'ADAC alternativ'", "'adac alternativ'", "'SB240'");
        InsertTestCamping(db, "123234985", "'TEST2'", "'50.000002'", "'7.000002'", "'Test Camping'", "'test camping'", "'BD250'");
        InsertTestCamping(db, "125432", "'TEST3'", "'50.000003'", "'7.000003'", "'Probe'", "'probe'", "'RW600'");
    }

    /**
     * Builds one INSERT ... SELECT that copies every listed column from a stell row, replacing
     * only the identifiers, the name pair and the coordinates with the passed literals; if no
     * stell row matches sourceSuNr, nothing is inserted.
     */
    private void InsertTestStell(SQLiteDatabase db, String suchnummer, String evaid, String breite, String laenge, String szNameStell, String szNameWing, String sourceSuNr) {
        db.execSQL("INSERT INTO stell(suchnummer,evaid,land,landNormal,plz,ort,ortNormal,beiOrt,zusatzRegion,zusatzSee,zusatzInsel,region,regionNormal,strasse," +
                "name,nameNormal,tags,tagsNormal," +
                "tel,email,website,platzwartName, platzwartTel,betriebszeit,betriebszeitEmpty,anfahrt," +
                "caravans,nachtsGeschl,nachtsBewacht,womoMax,reservierung," +
                "aufenthaltDauer,zufahrt," +
                "beschrPlatz,beschrEntsorgung," +
                "besonderheiten,besichtigung,tipp," +
                "ceeStrom,schukoSteckdosen," +
                "rollstuhlSanitaer,vglPreis,preise,detailsPreis,spezial," +
                "offenesGewaesser," +
                "freizeit,sehenswertes,rollstuhlgerecht," +
                "angeboteKur,angeboteWellness,angeboteWintersport,angeboteBootssport,angeboteKajak,angeboteAngler,fahrradVerleih,ebikeVerleih,waschmaschine,trockner,spielplatz,angeboteReiter," +
                "lage, ruhe, sauberkeitSanitaer,aufenthaltsart, profilGelaende,profilParzelle,profilWasser,profilStrom,profilBetreuung,profilGastro,profilGesamt,profilEntsorgung,profilService,auszBest," +
                "breite,laenge,dickschiffe,stellplatzart,anzahlStellplaetze,untergrund,beleuchtung," +
                "frischwasser,kombiWasseranschluesse,abwasser,wohnmobilFaekal,ausgussKassettentoiletten," +
                "wlan,internetEcke,wc,waschbecken,dusche,rollstuhlSanitaer," +
                "broetchen,kiosk,imbissKm,gaststaetteKm,lebensmittelKm,gasflaschenversorgung,freibad,hallenbad,erlebnisbad,bootsverleih,minigolf,boule,loipe,skilift,skibus," +
                "open1, open2, open3, open4, open5, close1, close2, close3, close4, close5,hunde) " +
                "SELECT " + evaid + "," + suchnummer + "," +
                "land,landNormal,plz,ort,ortNormal,beiOrt,zusatzRegion,zusatzSee,zusatzInsel,region,regionNormal,strasse," +
                "" + szNameStell + "," + szNameWing + "," +
                "tags,tagsNormal," +
                "tel,email,website,platzwartName, platzwartTel,betriebszeit,betriebszeitEmpty,anfahrt," +
                "caravans,nachtsGeschl,nachtsBewacht,womoMax,reservierung," +
                "aufenthaltDauer,zufahrt," +
                "beschrPlatz,beschrEntsorgung," +
                "besonderheiten,besichtigung,tipp," +
                "ceeStrom,schukoSteckdosen," +
                "rollstuhlSanitaer,vglPreis,preise,detailsPreis,spezial," +
                "offenesGewaesser," +
                "freizeit,sehenswertes,rollstuhlgerecht," +
                "angeboteKur,angeboteWellness,angeboteWintersport,angeboteBootssport,angeboteKajak,angeboteAngler,fahrradVerleih,ebikeVerleih,waschmaschine,trockner,spielplatz,angeboteReiter," +
                "lage, ruhe, sauberkeitSanitaer,aufenthaltsart, profilGelaende,profilParzelle,profilWasser,profilStrom,profilBetreuung,profilGastro,profilGesamt,profilEntsorgung,profilService,auszBest," +
                "" + breite + "," + laenge + "," +
                "dickschiffe,stellplatzart,anzahlStellplaetze,untergrund,beleuchtung," +
                "frischwasser,kombiWasseranschluesse,abwasser,wohnmobilFaekal,ausgussKassettentoiletten," +
                "wlan,internetEcke,wc,waschbecken,dusche,rollstuhlSanitaer," +
                "broetchen,kiosk,imbissKm,gaststaetteKm,lebensmittelKm,gasflaschenversorgung,freibad,hallenbad,erlebnisbad,bootsverleih,minigolf,boule,loipe,skilift,skibus," +
                "open1, open2, open3, open4, open5, close1, close2, close3, close4, close5,hunde " +
                "FROM stell WHERE suchnummer=" + sourceSuNr);
    }

    /**
     * Same technique for camping: one INSERT ... SELECT over the listed columns, with identifiers,
     * both names and coordinates replaced by the passed literals and all other values taken from
     * the row whose suchnummer equals sourceSuNr.
     */
    private void InsertTestCamping(SQLiteDatabase db, String suchnummer, String evaid, String breite, String laenge, String szName, String szNameWing, String sourceSuNr) {
        db.execSQL("INSERT INTO camping(suchnummer,evaid,anzahlBilder,region,regionNormal,plz,land,landNormal,ort,ortNormal,beiOrt,zusatzRegion,zusatzSee,zusatzInsel,zusatzFluss," +
                "name,nameNormal,strasse," +
                "beschrPlatz,beschrStrand,zufahrt,besonderheiten,tipp,tags,tagsNormal," +
                "broetchen,lebensmittel,lebensmittelMonate,lebensmittelKm,kiosk,kioskMonate,supermarkt,supermarktMonate,supermarktKm,freizeit,freizeitMonate,freizeitKm," +
                "imbiss,imbissMonate,imbissKm,gaststaette,gaststaetteMonate,gaststaetteKm,ceeStrom,parzellen,schukoSteckdosen,separaterPkw,separaterPkwMonate,betriebsZeit,betriebszeitEmpty,tel,fax,mittagsruhe,freibad," +
                "freibad_beheizt,hallenbad," +
                "offenesGewaesser,preise,vglPreis,nebenkosten,detailsRabatt,rabattHauptsaison,detailsPreis,spezial,email,website,mietDetails," +
                "mobilheimAnzahl,mobilheimPersonen,bungalowAnzahl,bungalowPersonen,huetteAnzahl,huettePersonen,caravanAnzahl,caravanPersonen,zeltAnzahl,zeltPersonen,ferienwohnungAnzahl,ferienwohnungPersonen," +
                "deeplink" +
                 ", breite, laenge, gesamtflaeche, anzahlDauerStellplaetze, anzahlMobilheime, anzahlBungalows, anzahlHuetten, anzahlCaravans, anzahlZelte, anzahlWohnungen, anzahlStellplaetze, stellplatzAussen," +
                "profilSanQuan, profilSanQual,profilPlatzStell, profilPlatzOeffentl, profilVersEinkauf, profilVersEssen, profilFreizeitEinrichtungen,profilFreizeitAnimation, profilBadenNatur, profilBadenKunst, auszBest, profilGesamt, " +
                "lage, ruhe, " +
                "kinderspielplatz,abenteuerspielplatz, indoorspielplatz, wasserspielplatz, zielgrKinderU6, zielgrKinderU12, tennisplatz,bogenschiessen, beachvolleyball, mehrzwecksportfeld, minigolf, " +
                "ebikeverleih, fahrradverleih, reitstall, reitkurse,ponyreiten, angeboteReiter, golfplatz, " +
                "kurmoeglichkeit, angeboteKur, " +
                "sauna, whirlpool,fitnessraum, gasflaschen, beautyabteilung, angeboteWellness, " +
                "unterhaltungKinder, animationSport, unterhaltung,gasanschluesse, eigeneSanitaereinheiten, kombiWasseranschluesse, fernsehanschluesse, internetKabel, wlan, aufenthaltsraum, disko, kochenueberdacht," +
                "rezeptionDeutsch, rezeptionEnglisch," +
                "angeboteWintersport, " +
                "planschbecken, wasserrutsche, bootsSlip, bootsKran, bootsSteg, bootsVerleih, angeboteKajak,angeboteBootssport, angeboteAngler, segelkurse, windsurfingkurse, tauchkurse, " +
                "angeboteNaturisten, strand, " +
                "mietSanitaerkabinen,  dusche, einzelwaschkabine, wc, stehWC, ausgussKassettentoiletten, kinderSanitaer,babywickelraum, rollstuhlSanitaer, " +
                "geschirr, waesche, waschmaschine, trockner, hundedusche, skitrockenraum, skilift,loipe, skibus, waschbecken," +
                "mobilheimRabatt, mobilheimWC, mobilheimKochen, mobilheimTV, mobilheimHund, mobilheimAC," +
                "bungalowRabatt, bungalowWC, bungalowKochen, bungalowTV, bungalowHund, bungalowAC," +
                "huetteRabatt, huetteWC,huetteKochen, huetteTV, huetteHund, huetteAC, " +
                "caravanRabatt, caravanWC, caravanKochen, caravanTV, caravanHund,caravanAC," +
                "zeltRabatt, zeltEC, zeltKochen, zeltTV, zeltHunde, zeltAC," +
                "ferienwohnungRabatt, ferienwohnungWC,ferienwohnungKochen, ferienwohnungTV, ferienwohnungHund, ferienwohnungAC, " +
                "profilSanQuan, profilSanQual,profilPlatzStell, profilPlatzOeffentl, profilVersEinkauf, profilVersEssen, profilFreizeitEinrichtungen,profilFreizeitAnimation, profilBadenNatur, profilBadenKunst," +
                " auszBest, profilGesamt, autobahnNah, open1, open2,open3, close1, close2, close3, boden, bepflanzung, hunde, wohnmobilFaekal, abwasser, zielgrWomo, zielgrZelt," +
                "vollerService, hoehe, angeboteUeberwinterer, tipp2015, hinweis, vergleichsPreis ) " +

                "SELECT " + evaid +"," + suchnummer +"," +
                "anzahlBilder,region,regionNormal,plz,land,landNormal,ort,ortNormal,beiOrt,zusatzRegion,zusatzSee,zusatzInsel,zusatzFluss," +
                "" + szName + "," + szNameWing + "," +
                "strasse," +
                "beschrPlatz,beschrStrand,zufahrt,besonderheiten,tipp,tags,tagsNormal," +
                "broetchen,lebensmittel,lebensmittelMonate,lebensmittelKm,kiosk,kioskMonate,supermarkt,supermarktMonate,supermarktKm,freizeit,freizeitMonate,freizeitKm," +
                "imbiss,imbissMonate,imbissKm,gaststaette,gaststaetteMonate,gaststaetteKm,ceeStrom,parzellen,schukoSteckdosen,separaterPkw,separaterPkwMonate,betriebsZeit,betriebszeitEmpty,tel,fax,mittagsruhe,freibad," +
                "freibad_beheizt,hallenbad," +
                "offenesGewaesser,preise,vglPreis,nebenkosten,detailsRabatt,rabattHauptsaison,detailsPreis,spezial,email,website,mietDetails," +
                "mobilheimAnzahl,mobilheimPersonen,bungalowAnzahl,bungalowPersonen,huetteAnzahl,huettePersonen,caravanAnzahl,caravanPersonen,zeltAnzahl,zeltPersonen,ferienwohnungAnzahl,ferienwohnungPersonen," +
                "deeplink, " +
                "" + breite + ", " + laenge + ", gesamtflaeche, anzahlDauerStellplaetze, anzahlMobilheime, anzahlBungalows, anzahlHuetten, anzahlCaravans, anzahlZelte, anzahlWohnungen, anzahlStellplaetze, stellplatzAussen," +
                "profilSanQuan, profilSanQual,profilPlatzStell, profilPlatzOeffentl, profilVersEinkauf, profilVersEssen, profilFreizeitEinrichtungen,profilFreizeitAnimation, profilBadenNatur, profilBadenKunst, auszBest, profilGesamt, " +
                "lage, ruhe, " +
                "kinderspielplatz,abenteuerspielplatz, indoorspielplatz, wasserspielplatz, zielgrKinderU6, zielgrKinderU12, tennisplatz,bogenschiessen, beachvolleyball, mehrzwecksportfeld, minigolf, " +
                "ebikeverleih, fahrradverleih, reitstall, reitkurse,ponyreiten, angeboteReiter, golfplatz, " +
                "kurmoeglichkeit, angeboteKur, " +
                "sauna, whirlpool,fitnessraum, gasflaschen, beautyabteilung, angeboteWellness, " +
                "unterhaltungKinder, animationSport, unterhaltung,gasanschluesse, eigeneSanitaereinheiten, kombiWasseranschluesse, fernsehanschluesse, internetKabel, wlan, aufenthaltsraum, disko, kochenueberdacht," +
                "rezeptionDeutsch, rezeptionEnglisch," +
                "angeboteWintersport, " +
                "planschbecken, wasserrutsche, bootsSlip, bootsKran, bootsSteg, bootsVerleih, angeboteKajak,angeboteBootssport, angeboteAngler, segelkurse, windsurfingkurse, tauchkurse, " +
                "angeboteNaturisten, strand, " +
                "mietSanitaerkabinen,  dusche, einzelwaschkabine, wc, stehWC, ausgussKassettentoiletten, kinderSanitaer,babywickelraum, rollstuhlSanitaer, " +
                "geschirr, waesche, waschmaschine, trockner, hundedusche, skitrockenraum, skilift,loipe, skibus, waschbecken," +
                "mobilheimRabatt, mobilheimWC, mobilheimKochen, mobilheimTV, mobilheimHund, mobilheimAC," +
                "bungalowRabatt, bungalowWC, bungalowKochen, bungalowTV, bungalowHund, bungalowAC," +
                "huetteRabatt, huetteWC,huetteKochen, huetteTV, huetteHund, huetteAC, " +
                "caravanRabatt, caravanWC, caravanKochen, caravanTV, caravanHund,caravanAC," +
                "zeltRabatt, zeltEC, zeltKochen, zeltTV, zeltHunde, zeltAC," +
                "ferienwohnungRabatt, ferienwohnungWC,ferienwohnungKochen, ferienwohnungTV, ferienwohnungHund, ferienwohnungAC, " +
                "profilSanQuan, profilSanQual,profilPlatzStell, profilPlatzOeffentl, profilVersEinkauf, profilVersEssen, profilFreizeitEinrichtungen,profilFreizeitAnimation, profilBadenNatur, profilBadenKunst, " +
                "auszBest, profilGesamt, autobahnNah, open1, open2,open3, close1, close2, close3, boden, bepflanzung, hunde, wohnmobilFaekal, abwasser, zielgrWomo, zielgrZelt," +
                "vollerService, hoehe, angeboteUeberwinterer, tipp2015, hinweis, vergleichsPreis " +
                "FROM camping WHERE suchnummer=" + sourceSuNr + " ");
    }



    /**
     * Adds an integer blacklist flag to both tables; DEFAULT '0' gives every copied row the value
     * 0 at once. A second run on the same file would fail because the column already exists, so it
     * is called only after a fresh copy.
     */
    private void createBlacklistField(SQLiteDatabase db) {
        // ATTENTION: You cannot add a PRIMARY KEY column with ALTER TABLE, must be manually recreated
        // ATTENTION: You cannot add a NOT NULL column with a NULL default value
        // add fields to both tables
        db.execSQL("ALTER TABLE `camping` ADD `blacklist` INT NOT NULL DEFAULT '0';");
        db.execSQL("ALTER TABLE `stell` ADD `blacklist` INT NOT NULL DEFAULT '0';");
    }

    /**
     * Creates FTS4 virtual tables in four widths for each base table (full, place, region,
     * country), each filled once from camping or stell by INSERT ... SELECT, including _id.
     */
    public void createVirtualTables(SQLiteDatabase db) {
        // The INSERT names no target columns, so the SELECT must list the same columns in the same
        // order as this CREATE; adding a column means changing both statements. CREATE without IF
        // NOT EXISTS also throws if the table is already there.
        db.execSQL("CREATE VIRTUAL TABLE campingsearch USING fts4(_id, regionNormal, region, landNormal, land, ortNormal, ort, plz, nameNormal, name, tagsNormal, tags, suchnummer)");
        db.execSQL("INSERT INTO campingsearch SELECT _id, regionNormal, region, landNormal, land, ortNormal, ort, plz, nameNormal, name, tagsNormal, tags, suchnummer FROM camping");
        db.execSQL("CREATE VIRTUAL TABLE stellsearch USING fts4(_id, regionNormal, region, landNormal, land, ortNormal, ort, plz, nameNormal, name, tagsNormal, tags, suchnummer)");
        db.execSQL("INSERT INTO stellsearch SELECT _id, regionNormal, region, landNormal, land, ortNormal, ort, plz, nameNormal, name, tagsNormal, tags, suchnummer FROM stell");
        db.execSQL("CREATE VIRTUAL TABLE campingsearchort USING fts4(_id, regionNormal, region, landNormal, land, ortNormal, ort, plz, tagsNormal, tags)");
        db.execSQL("INSERT INTO campingsearchort SELECT _id, regionNormal, region, landNormal, land, ortNormal, ort, plz, tagsNormal, tags FROM camping");
        db.execSQL("CREATE VIRTUAL TABLE stellsearchort USING fts4(_id, regionNormal, region, landNormal, land, ortNormal, ort, plz, tagsNormal, tags)");
        db.execSQL("INSERT INTO stellsearchort SELECT _id, regionNormal, region, landNormal, land, ortNormal, ort, plz, tagsNormal, tags FROM stell");
        db.execSQL("CREATE VIRTUAL TABLE campingsearchregion USING fts4(_id, landNormal, land, regionNormal, region)");
        db.execSQL("INSERT INTO campingsearchregion SELECT _id, landNormal, land, regionNormal, region FROM camping");
        db.execSQL("CREATE VIRTUAL TABLE stellsearchregion USING fts4(_id, landNormal, land, regionNormal, region)");
        db.execSQL("INSERT INTO stellsearchregion SELECT _id, landNormal, land, regionNormal, region FROM stell");
        db.execSQL("CREATE VIRTUAL TABLE campingsearchland USING fts4(_id, landNormal, land)");
        db.execSQL("INSERT INTO campingsearchland SELECT _id, landNormal, land FROM camping");
        db.execSQL("CREATE VIRTUAL TABLE stellsearchland USING fts4(_id, landNormal, land)");
        db.execSQL("INSERT INTO stellsearchland SELECT _id, landNormal, land FROM stell");
    }

    /**
     * Opens the file at the path SQLiteOpenHelper uses, bypassing the helper's open logic so no
     * onCreate or onUpgrade callback runs; the mode flags are passed through unchanged.
     */
    public SQLiteDatabase getDatabase(int mode)
    {
        return SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null, mode);
    }

    /**
     * Same as getDatabase but uses the fixed DB_PATH string instead of the context's database
     * path.
     */
    public SQLiteDatabase getDatabaseOld(int mode)
    {
        return SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, mode);
    }


    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copyDatabase(String databasePath) throws FileNotFoundException, IOException {
        Log.e("DATABASE", "COPY");
        AssetManager myAssets = mContext.getAssets();

        // Opening truncates any existing file; the finally block closes the stream on every path,
        // including when listing or reading throws.
        OutputStream myOutput = new FileOutputStream(databasePath);
        try {

        String files[] = myAssets.list(DB_ASSETS_FOLDER);
        List<String> listAssetsFiles = new ArrayList<>(Arrays.asList(files));
        // log and drop unrelated files
        for (int i = listAssetsFiles.size()-1; i >= 0; i--) {
            // Walking from the end means each remove(i) only shifts entries already visited. Any
            // name containing DB_NAME is kept, so every kept name counts toward the number of
            // parts expected below.
            if (!listAssetsFiles.get(i).contains(DB_NAME)) {
                AdacApp.LOG("database UN-related file in asset folder: '" + listAssetsFiles.get(i) + "'", Log.INFO);
                listAssetsFiles.remove(i);
            }
        }
        files = listAssetsFiles.toArray(new String[listAssetsFiles.size()]);
        // Sorting is required by binarySearch below; zero-padded names also sort in part order,
        // e.g. .00, .01, .10.
        Arrays.sort(files);
        AdacApp.LOG(files.length + " database related files in asset folder '" + DB_ASSETS_FOLDER + "':");
        AdacApp.LOG(listAssetsFiles.toString());
        String filePathInApk;

        int len;
        // Each read's actual length len is written, so a short final chunk of a part is copied
        // exactly.
        byte[] buffer = new byte[1024];
        // the database is split into numbered parts (adac.sqlite.00, .01, ...) that are appended in order
        for (int i=0; i < files.length; i++) {
            // Builds the expected name of part i, e.g. i = 2 gives adac.sqlite.02; the fixed
            // locale keeps the digits ASCII on any device. Parts are appended by this index, not
            // by listing order.
            filePathInApk = String.format(Locale.GERMAN, DB_NAME + ".%02d", i);
            // A gap in numbering, or an extra kept name that raises files.length past the last
            // part, makes a generated name absent and throws Error, which is not an IOException
            // and so is outside the declared exceptions.
            if (Arrays.binarySearch(files, filePathInApk) < 0) throw new Error("File not found in assets: " + DB_ASSETS_FOLDER + "/" + filePathInApk);

             // Every part is written to the end of the same output stream, so the finished file is
             // the byte-wise joining of parts 00 to n-1.
             InputStream mInput = myAssets.open(DB_ASSETS_FOLDER + "/" + filePathInApk);
            //transfer bytes from the inputfile to the outputfile
            while ((len = mInput.read(buffer)) != -1) myOutput.write(buffer, 0, len);

            mInput.close();
        }

        //Close the streams
        myOutput.flush();
        } finally {
        // Closing also flushes; it runs even when a part is missing or a read fails, leaving
        // whatever was written so far in the file.
        myOutput.close();
        }
    }

    /**
     * Reuses the shared static handle while it is open and otherwise opens a new read-only one;
     * the open throws if createDatabaseIfNotExists has not produced the file.
     */
    public void openDatabase() throws SQLException {
        if ((mDb == null) || !mDb.isOpen()) {
            mDb = getDatabase(SQLiteDatabase.OPEN_READONLY);
        }
    }

    /**
     * Synchronized like the base method; it first closes the shared static handle, which affects
     * every instance that uses it, then the handle SQLiteOpenHelper may hold.
     */
    @Override
    public synchronized void close() {
        // mDb is not reset to null, so openDatabase relies on isOpen() to notice the closed handle
        // and reopen it.
        if (mDb != null)
            mDb.close();

        super.close();

    }
}
