/*
 * Stores and reads app state in Android SharedPreferences through static methods, each opening its
 * file by name on every call and writing with commit(), which saves synchronously before
 * returning. Most counters and flags live in the file "prefs"; the camping/Stellplatz mode, search
 * criteria, search history, Drive settings, onboarding, geofencing and deferred voting each use
 * their own file. Methods with a Context parameter use it directly; those without one reach their
 * file through AdacApp.getContext(). Several results depend on call order: incAppStarts creates
 * the device id and first-start time on its first run, and getBadgeCount and getSuchkritCount read
 * whichever criteria file matches the mode that setPlatzart stored.
 */
package de.renmeno.camping20.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.entries.GeofencingEntry;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

public class Preferences {

    // -----------------------------------
    // app starts management
    // -----------------------------------

    public static int getAppStarts(Context context) {
        SharedPreferences sh = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        // Returns 0 until incAppStarts has run once, and incAppStarts relies on that 0 to detect
        // the first launch.
        return sh.getInt("prefs starts", 0);
    }

    public static void incAppStarts(Context context) {
        int got = getAppStarts(context);

        // On the first counted start the stored count is still 0, so a fresh device id and the
        // first-start time are written before the counter moves to 1; getDaysOfUse then measures
        // from this launch.
        if (got == 0) {
            saveDeviceId(context);  // save new, unique device ID
            saveFirstStart(context);
        }

        got++;

        SharedPreferences.Editor ed;
        SharedPreferences sh;
        sh = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        ed = sh.edit();
        ed.putInt("prefs starts", got);
        // commit() writes synchronously, so a getAppStarts right after this call already sees the
        // new count.
        ed.commit();
    }

    // -----------------------------------
    // bewertung management
    // -----------------------------------

    public static int showBewertungsDialogAfter(Context context) {
        SharedPreferences sh = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        // Falls back to 10 when setBewertungsDialogAfter has never been called; the value is only
        // stored and returned here, with no day arithmetic.
        return sh.getInt("prefs days bewertung", 10);
    }

    public static void setBewertungsDialogAfter(Context context, int days) {
        SharedPreferences.Editor ed;
        SharedPreferences sh;
        sh = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        ed = sh.edit();
        ed.putInt("prefs days bewertung",days);
        ed.commit();
    }

    // -----------------------------------
    // device id management
    // -----------------------------------

    public static String saveDeviceId(Context context) {
        // Each call makes a new random UUID and overwrites any stored id, so calling it again
        // changes the device id; getDeviceId only calls it when none is stored.
        String id = UUID.randomUUID().toString();

        SharedPreferences.Editor ed;
        SharedPreferences sh;
        sh = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        ed = sh.edit();
        ed.putString("prefs deviceid",id);
        ed.commit();

        return id;
    }

    public static String getDeviceId(Context context) {
        SharedPreferences sh = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);

        String id = sh.getString("prefs deviceid","");

        // An empty string is the default for a missing key, so the first read generates and saves
        // an id, and later reads return that same value.
        if ( id.equals("") ) {
            id = saveDeviceId(context);
        }

        return id;
    }

    // -----------------------------------
    // push token send
    // -----------------------------------

    public static void setPushTokenSend(Context context) {
        SharedPreferences.Editor ed;
        SharedPreferences sh;
        sh = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        ed = sh.edit();

        // Only ever set to true here; nothing in this class sets it back, and isPushTokenSend
        // reports false until this runs.
        ed.putBoolean("prefs push token send",true);
        ed.commit();
    }

    public static boolean isPushTokenSend(Context context) {
        SharedPreferences sh = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        return sh.getBoolean("prefs push token send",false);
    }

    // -----------------------------------
    // voting dialog
    // -----------------------------------

    public static void setVotingDialogShown(Context context) {
        SharedPreferences.Editor ed;
        SharedPreferences sh;
        sh = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        ed = sh.edit();

        ed.putBoolean("prefs voting dialog shown",true);
        ed.commit();
    }

    public static boolean wasVotingDialogShown(Context context) {
        SharedPreferences sh = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        return sh.getBoolean("prefs voting dialog shown",false);
    }

    // -----------------------------------
    // first start / days of use
    // -----------------------------------

    public static void saveFirstStart(Context context) {
        SharedPreferences.Editor ed;
        SharedPreferences sh;
        sh = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        ed = sh.edit();
        // Wall-clock milliseconds, written by incAppStarts on the first start; calling this again
        // moves the reference point used by getDaysOfUse.
        ed.putLong("prefs first start",System.currentTimeMillis());
        ed.commit();
    }

    public static long getFirstStart(Context context) {
        SharedPreferences sh = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);

        // Without a stored value the current time is returned, so getDaysOfUse yields 0 before the
        // first start has been saved.
        return sh.getLong("prefs first start",System.currentTimeMillis());
    }

    public static int getDaysOfUse(Context context) {
        // 24*60*60*1000 = 86,400,000 fits in an int, so the product does not overflow before it is
        // widened to long.
        final long milisPerDay = 24*60*60*1000;

        long first = getFirstStart(context);
        long now = System.currentTimeMillis();

        // Long division drops the remainder: 36 hours (129,600,000 ms) gives 1 day, 23 hours gives
        // 0.
        long diff = (long)((now-first)/milisPerDay);

        return (int)diff;
    }

    // -----------------------------------
    // searches count
    // -----------------------------------

    public static int getSearchesCount(Context context) {
        SharedPreferences sh = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        return sh.getInt("prefs searches", 0);
    }

    public static void incSearches(Context context) {
        int got = getSearchesCount(context);
        // With nothing stored the count starts at 0, so the first call saves 1.
        got++;

        SharedPreferences.Editor ed;
        SharedPreferences sh;
        sh = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        ed = sh.edit();
        ed.putInt("prefs searches", got);
        ed.commit();
    }

    // -----------------------------------
    // places shown
    // -----------------------------------

    public static int getPlacesShown(Context context) {
        SharedPreferences sh = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        return sh.getInt("prefs places shown", 0);
    }

    public static void incPlacesShown(Context context) {
        int got = getPlacesShown(context);
        got++;

        SharedPreferences.Editor ed;
        SharedPreferences sh;
        sh = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        ed = sh.edit();
        ed.putInt("prefs places shown", got);
        ed.commit();
    }

    // -----------------------------------
    // 'platzart' management
    // -----------------------------------

    public static void setPlatzart(AdacApp.Platzart pt) {
        // The mode lives in its own file as a single boolean: true for CAMPING_PLATZ, false for
        // STELL_PLATZ.
        SharedPreferences pr = AdacApp.getContext().getSharedPreferences("prefs platzart", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pr.edit();

        switch (pt) {
            case CAMPING_PLATZ:
                ed.putBoolean("prefs platzart camping",true);
                break;

            case STELL_PLATZ:
                ed.putBoolean("prefs platzart camping",false);
                break;

            // Any other enum value is logged and stored as camping.
            default:
                AdacApp.ERROR("AdacApp","C.setPlatzart() -> invalid 'Platzart', defaulting to CAMPING_PLATZ");
                ed.putBoolean("prefs platzart camping",true);
                break;
        }

        ed.commit();
    }

    public static boolean isCampingSelected() {
        SharedPreferences pr = AdacApp.getContext().getSharedPreferences("prefs platzart", Context.MODE_PRIVATE);

        // True when nothing was stored, so camping is the default mode; isStellSelected,
        // getBadgeCount, getSuchkritCount and the status bar color all follow this value.
        return pr.getBoolean("prefs platzart camping",true);
    }

    public static int getBadgeCount() {
        int count;

        SharedPreferences pr = null;

        // The criteria file depends on the current mode: "prefs suchkrit" for camping, "prefs
        // suchkritstell" otherwise.
        if ( isCampingSelected() ) {
            pr = AdacApp.getContext().getSharedPreferences("prefs suchkrit", Context.MODE_PRIVATE);
        } else {
            pr = AdacApp.getContext().getSharedPreferences("prefs suchkritstell", Context.MODE_PRIVATE);
        }

        // Starts from the raw number of stored keys and subtracts keys not counted as separate
        // criteria. Example: 6 keys including reisezeit, its 'ignore empty' key and preisvergleich
        // gives 6-2-1-2 = 1.
        count = pr.getAll().size();

        if ( pr.contains("prefs suchkrit reisezeit") )
        {
            count = count-2;  // the travel time criterion is stored in two entries

            // This key is subtracted only when the reisezeit key is also present.
            if ( pr.contains("prefs suchkrit ignore empty") ) {
                count = count-1;  // don't count the internal 'ignore empty' entry
            }
        }

        // Either of the two bewertung 'ignore empty' keys takes off exactly one, even when both
        // are present.
        if ( pr.contains("prefs suchkrit ignore empty bewertung") || pr.contains("prefs suchkrit ignore empty bewertung c") ) {
            count = count-1;  // don't count the internal 'ignore empty' entry
        }

        if ( pr.contains("prefs suchkrit preisvergleich") )
        {
            count = count-2;  // the price comparison criterion is stored in two entries

            if ( pr.contains("prefs suchkrit preisvergleich ignore empty") ) {
                count = count-1;  // don't count the internal 'ignore empty' entry
            }
        }

        // Every call also sets the 'use suchkrit hist' flag in the search-history file;
        // clearSearchHist wipes it again.
        SharedPreferences.Editor ed = AdacApp.getContext().getSharedPreferences("prefs suche", Context.MODE_PRIVATE).edit();
        ed.putBoolean("prefs suche use suchkrit hist", true);
        ed.commit();

        return count;
    }

    public static boolean isStellSelected() {
        return !isCampingSelected();
    }

    public static int getSuchkritCount() {
        int count = 0;

        if ( isCampingSelected() ) {
            SharedPreferences pr = AdacApp.getContext().getSharedPreferences("prefs suchkrit", Context.MODE_PRIVATE);
            Map<String, ?> all = pr.getAll();
            // Unlike getBadgeCount this is the raw key count with no subtractions, so internal
            // helper keys alone are enough to make isSuchkritSet true.
            count = all.size();
        } else {
            SharedPreferences pr = AdacApp.getContext().getSharedPreferences("prefs suchkritstell", Context.MODE_PRIVATE);
            Map<String, ?> all = pr.getAll();
            count = all.size();
        }

        return count;
    }

    public static boolean isSuchkritSet() {
        return getSuchkritCount() != 0;
    }

    public static void clearSearchcrits() {
        AdacApp.LOG("Resetting search criteria!", Log.INFO);
    }

    public static void clearSearchHist() {
        AdacApp.LOG("Resetting search history!", Log.INFO);

        // Clears every key in "prefs suche", including the flag that getBadgeCount sets.
        AdacApp.getContext().getSharedPreferences("prefs suche", Context.MODE_PRIVATE).edit().clear().commit();
    }

    // -----------------------------------
    // google drive
    // -----------------------------------

    public static void resetGoogleDrive() {
        // disconnect from any account
        HomeActivity.mCredential = null;

        // reset preferences
        SharedPreferences.Editor ed = AdacApp.getContext().getSharedPreferences("prefs drive", Context.MODE_PRIVATE).edit();

        // Only the account name and the use flag are removed; the 'use ask' flag written by
        // setDriveAccount keeps its value.
        ed.remove("prefs drive account name");
        ed.remove("prefs drive use drive");

        ed.commit();
    }

    public static void setDriveAccount(String accountName) {
        SharedPreferences.Editor ed = AdacApp.getContext().getSharedPreferences("prefs drive", Context.MODE_PRIVATE).edit();

        // All three keys go into one commit, so the account, the use flag and a false 'use ask'
        // flag are saved together.
        ed.putString("prefs drive account name",accountName);
        ed.putBoolean("prefs drive use drive",true);
        ed.putBoolean("prefs drive use ask",false);

        ed.commit();
    }

    public static String getDriveAccount() {
        SharedPreferences pr = AdacApp.getContext().getSharedPreferences("prefs drive", Context.MODE_PRIVATE);

        // An empty string means no account was set or resetGoogleDrive removed it.
        return pr.getString("prefs drive account name","");
    }

    // -----------------------------------
    // push token
    // -----------------------------------

    public static String getPushToken(Context context) {
        SharedPreferences sh = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);

        // Returns null rather than an empty string when no token was saved; this key text must
        // stay identical to the one in savePushToken or saved tokens are no longer found.
        String v = sh.getString("prefs puch token",null);

        return v;
    }

    public static void savePushToken(Context context, String token) {
        SharedPreferences.Editor ed;
        SharedPreferences sh;
        sh = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        ed = sh.edit();

        ed.putString("prefs puch token",token);

        ed.commit();
    }

    // -----------------------------------
    // onboarding
    // -----------------------------------

    public static boolean isOnboardingShown(Context context) {
        // Kept in its own file "prefs onboarding", apart from the counters in "prefs".
        SharedPreferences sh = context.getSharedPreferences("prefs onboarding",Context.MODE_PRIVATE);
        return sh.getBoolean("prefs onboarding shown",false);
    }

    public static void setOnboardingShown(Context context) {
        SharedPreferences.Editor ed;
        SharedPreferences sh;
        sh = context.getSharedPreferences("prefs onboarding", Context.MODE_PRIVATE);
        ed = sh.edit();

        ed.putBoolean("prefs onboarding shown",true);

        ed.commit();
    }

    // ------------------------------
    // geofencing
    // ------------------------------

    public static void setGeofencePlace(String suchnummer, int evaid, String name) {
        // Only one place is observed at a time: each call overwrites the previous suchnummer,
        // evaid, name and time stamp.
        SharedPreferences.Editor editor = AdacApp.getContext().getSharedPreferences("prefs geofencing", Context.MODE_PRIVATE).edit();

        editor.putString("suchnummer",suchnummer);
        editor.putInt("evaid",evaid);
        editor.putString("name",name);
        // Wall-clock time of registration; getObservedPlace and getObservedPlaceIgnoreId compute
        // the elapsed time from it.
        editor.putLong("tstamp",new Date().getTime());

        editor.commit();
    }

    public static boolean isGeofenceObserved(int evaid) {
        SharedPreferences pr = AdacApp.getContext().getSharedPreferences("prefs geofencing", Context.MODE_PRIVATE);

        // The contains check is needed because getInt falls back to 0: with nothing stored, asking
        // for evaid 0 would otherwise return true.
        return pr.contains("evaid") && pr.getInt("evaid", 0) == evaid;
    }

    public static void clearObservedGeofences() {
        SharedPreferences.Editor editor = AdacApp.getContext().getSharedPreferences("prefs geofencing", Context.MODE_PRIVATE).edit();

        // Removes every key in the geofencing file, so both getters return null afterwards.
        editor.clear();

        editor.commit();
    }

    public static GeofencingEntry getObservedPlace(int evaid) {
        SharedPreferences pr = AdacApp.getContext().getSharedPreferences("prefs geofencing", Context.MODE_PRIVATE);

        if (pr.contains("evaid") && pr.getInt("evaid", 0) == evaid) {
            String suchnummer = pr.getString("suchnummer", "");
            String name = pr.getString("name", "");
            long tstamp = pr.getLong("tstamp", 0);

            // Elapsed milliseconds since setGeofencePlace stored the place, capped at Integer.MAX_VALUE.
            int diff = (int)Math.min(new Date().getTime()-tstamp, Integer.MAX_VALUE);

            // Only evaid, suchnummer and name come from storage; the other constructor arguments
            // are fixed, including a position of (0, 0).
            GeofencingEntry ge = new GeofencingEntry(0, "", evaid, suchnummer, "", name, "", "", new LatLng(0, 0), true, "");
            ge.diff = diff;

            return ge;
        }

        // Null when nothing is stored or the stored place has a different evaid.
        return null;
    }

    public static GeofencingEntry getObservedPlaceIgnoreId() {
        SharedPreferences pr = AdacApp.getContext().getSharedPreferences("prefs geofencing", Context.MODE_PRIVATE);

        // Returns the stored place whatever its evaid, or null when none is stored.
        if (pr.contains("evaid") ) {
            String suchnummer = pr.getString("suchnummer", "");
            String name = pr.getString("name", "");
            int evaid = pr.getInt("evaid",0);
            long tstamp = pr.getLong("tstamp", 0);

            // Same cap as in getObservedPlace: after 2,147,483,647 ms (about 24.9 days) diff stays
            // at Integer.MAX_VALUE.
            int diff = (int)Math.min(new Date().getTime()-tstamp, Integer.MAX_VALUE);

            GeofencingEntry ge = new GeofencingEntry(0, "", evaid, suchnummer, "", name, "", "", new LatLng(0, 0), true, "");
            ge.diff = diff;

            return ge;
        }

        return null;
    }

    // ------------------------------
    // ask later visited voting
    // ------------------------------

    public static void setAskLaterVoting(Bundle parameters) {
        SharedPreferences.Editor editor = AdacApp.getContext().getSharedPreferences("prefs ask later voting", Context.MODE_PRIVATE).edit();

        // Bundle.getString gives null for a missing key and putString with null removes the key,
        // so without a suchnummer getAskLaterVoting later returns null.
        editor.putString("suchnummer", parameters.getString("suchnummer"));
        editor.putInt("evaid", parameters.getInt("evaid"));
        editor.putString("name", parameters.getString("name"));
        editor.putLong("tstamp", parameters.getLong("tstamp"));

        editor.commit();
    }

    public static Bundle getAskLaterVoting() {
        SharedPreferences pr = AdacApp.getContext().getSharedPreferences("prefs ask later voting", Context.MODE_PRIVATE);

        Bundle parameters = null;

        // Presence depends on suchnummer alone; a missing evaid, name or tstamp then reads as 0 or
        // an empty string.
        if (pr.contains("suchnummer") ) {
            parameters = new Bundle();

            parameters.putString("suchnummer", pr.getString("suchnummer", ""));
            parameters.putInt("evaid", pr.getInt("evaid",0));
            parameters.putString("name", pr.getString("name", ""));
            parameters.putLong("tstamp", pr.getLong("tstamp", 0));

        }

        return parameters;
    }

    public static void delAskLaterVoting() {
        SharedPreferences.Editor editor = AdacApp.getContext().getSharedPreferences("prefs ask later voting", Context.MODE_PRIVATE).edit();

        // Clears the whole file, so getAskLaterVoting returns null afterwards.
        editor.clear();

        editor.commit();
    }
}
