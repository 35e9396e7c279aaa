/*
 * Application subclass that keeps process-wide static state: the application context captured in
 * onCreate, two lazily created database adapters, and public flags. The static accessors
 * getDbAdapter, getVDbAdapter and haveNetworkConnection all read mContext, so they depend on
 * onCreate having already run in the process. The firebaseTrack overloads send analytics events
 * only when a stored preference allows it.
 */
package de.renmeno.camping20;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;

import com.facebook.stetho.Stetho;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.renmeno.camping20.helper.Constants;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.voting.VotingDBAdapter;

public class AdacApp extends Application implements Constants {

    public static final boolean IS_DEBUG = false;

    public static final boolean SHOW_LOG = false;

    public static final boolean SHOW_DEV_MENU = false;

    public static final boolean GEOFENCING_TEST = false;

    private FirebaseAnalytics firebaseAnalytics;

    public static boolean isTablet = false;
    public static boolean isaktPlatzStell = false;

    /**
     * Stays null until onCreate assigns it; getContext returns this field as it stands.
     */
    private static Context mContext;

    public static Location currentPos;
    private static AdacDBAdapter mDbAdapter;
    private static VotingDBAdapter vDbAdapter;

    public static String currentTrackingData = "";

    public enum Platzart {
        CAMPING_PLATZ,
        STELL_PLATZ
    }

    public static boolean startet = false;

    public static boolean shouldShowGPSToast = true;
    /**
     * The adapter is built once per process from getContext(), then reused; a call made before
     * onCreate would hand the constructor a null context.
     */
    public static @NonNull
    AdacDBAdapter getDbAdapter() {
        if (mDbAdapter == null) {
            mDbAdapter = new AdacDBAdapter(AdacApp.getContext());
        }
        // open() runs on every call; a failure is passed to ERROR and then rethrown.
        try {
            mDbAdapter.open();
        } catch (Exception e) {
            ERROR(HomeActivity.class.getSimpleName(),e.getMessage());
            throw new IllegalStateException("Could not open database", e);
        }
        return mDbAdapter;
    }

    /**
     * Casts the application context, so it throws ClassCastException if the running Application
     * class is not AdacApp.
     */
    public static AdacApp from(@NonNull Context context) {
        return (AdacApp) context.getApplicationContext();
    }

    /**
     * Follows the same pattern as getDbAdapter, with its own cached instance: created once, opened
     * on every call, and open failures wrapped in IllegalStateException.
     */
    public static @NonNull
    VotingDBAdapter getVDbAdapter() {
        if (vDbAdapter == null) {
            vDbAdapter = new VotingDBAdapter(AdacApp.getContext());
        }
        try {
            vDbAdapter.open();
        } catch (Exception e) {

            ERROR(HomeActivity.class.getSimpleName(),e.getMessage());
            throw new IllegalStateException("Could not open voting database", e);

        }
        return vDbAdapter;
    }

    /**
     * Reports a connection only for networks whose type name matches WIFI or MOBILE, ignoring
     * case; for example, a device connected only through a network of another type gets false.
     */
    public static boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    haveConnectedMobile = true;
                }
            }
        }
        return haveConnectedWifi || haveConnectedMobile;

    }

    @Override
    public void onCreate() {

        super.onCreate();

        Stetho.initializeWithDefaults(this);

        // Set before Preferences.incAppStarts and the adapter accessors can run, since those paths
        // rely on the stored context.
        mContext = AdacApp.this;
        startet = true;

        Preferences.incAppStarts(this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // No detections or penalties are added to the builder, so this installs an empty VM policy
        // that replaces any set earlier.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext because it runs before onCreate, so classes from
        // secondary dex files are loadable when onCreate runs.
        MultiDex.install(this);
    }

    /**
     * The preference defaults to true, so events are logged unless "prefs data send" has been
     * stored as false.
     */
    public void firebaseTrack( @NonNull String key) {
        boolean send_pref = getSharedPreferences("prefs data", MODE_PRIVATE).getBoolean("prefs data send", true);
        if (send_pref) {
            firebaseAnalytics.logEvent(key, null);
        }
    }

    /**
     * Uses the same preference gate as the one-argument overload and passes the bundle to logEvent
     * unchanged.
     */
    public void firebaseTrack(@NonNull String key, Bundle values) {
        boolean send_pref = getSharedPreferences("prefs data", MODE_PRIVATE).getBoolean("prefs data send", true);
        if (send_pref) {
            firebaseAnalytics.logEvent(key, values);
        }
    }

    public static void LOG(String msg) {
    }

    public static void LOG(String msg, int level) {
    }

    public static void ERROR(String TAG, String msg) {
    }
}
