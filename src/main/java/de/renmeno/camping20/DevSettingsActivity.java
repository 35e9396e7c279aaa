/*
 * Developer screen whose buttons each call one private test action. The actions register, count
 * and remove geofences through a single GeofencingManager; post a sample review notification; set
 * or remove mock locations; dump or overwrite the favourites preferences; and check the stored
 * drive account. The only shared state is geofencingManager and the preference files read and
 * written. insertMockPrefs and getPrefsFile use the same favourites file, so a write from one can
 * be checked with the other.
 */
package de.renmeno.camping20;

import android.accounts.Account;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.renmeno.camping20.entries.GeofencingEntry;
import de.renmeno.camping20.geofencing.GeofencingManager;
import de.renmeno.camping20.helper.AccountHelper;
import de.renmeno.camping20.helper.MyLocation;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.prefssync.Utils;
import de.renmeno.camping20.push.NotificationHelper;

import java.util.HashMap;

public class DevSettingsActivity extends AppCompatActivity {
    /**
     * Created once in onCreate, so the add, show and delete buttons all act on the same manager
     * instance.
     */
    private GeofencingManager geofencingManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dev_settings);

        geofencingManager = new GeofencingManager(this);

        Button btnAdd = findViewById(R.id.newGeo);
        btnAdd.setOnClickListener(v1 -> addGeoFence());

        Button btnShow = findViewById(R.id.showGeo);
        btnShow.setOnClickListener(v -> showGeoFence());

        Button btnDel = findViewById(R.id.delGeo);
        btnDel.setOnClickListener(v -> delGeoFence());

        Button btnThrow = findViewById(R.id.throwNotification);
        btnThrow.setOnClickListener(v -> throwNotification());

        Button btnInsert = findViewById(R.id.insertTestdata);
        btnInsert.setOnClickListener(v -> simulateGeofenceLeft());


        Button m1 = findViewById(R.id.mockLocationKai);
        // Each mock button passes its own fixed coordinates to setMockLocation, while the remove
        // button works on a new MyLocation instance.
        m1.setOnClickListener(view -> setMockLocation(52.387414, 12.590407));

        Button m2 = findViewById(R.id.mockLocationOther);
        m2.setOnClickListener(view -> setMockLocation(52.42, 13.0));

        Button m3 = findViewById(R.id.mockLocationThalia);
        m3.setOnClickListener(view -> setMockLocation(52.4909777, 13.3887606));


        Button btnRemoveMock = findViewById(R.id.removeMockLocation);
        btnRemoveMock.setOnClickListener(view -> new MyLocation().removeMockLocation(DevSettingsActivity.this));

        Button mock = findViewById(R.id.prefs1);
        mock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPrefsFile();
            }
        });

        Button prefs2 = findViewById(R.id.prefs2);
        prefs2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insertMockPrefs();
            }
        });


        Button prefs3 = findViewById(R.id.prefs3);
        prefs3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDrive();
            }
        });
    }



    /**
     * The sample JSON maps ids to values that are themselves JSON-encoded strings. Gson therefore
     * yields a map of string values rather than nested maps, and that map is handed with the
     * favourites file to Utils.replaceValues.
     */
    private void insertMockPrefs() {
        SharedPreferences settings = getSharedPreferences("prefs favoriten new", MODE_PRIVATE);
        String data = "{\"25374\":\"{\\\"evaid\\\":25374,\\\"isCamping\\\":true,\\\"isStell\\\":false}\",\"34568\":\"{\\\"evaid\\\":34568,\\\"isCamping\\\":true,\\\"isStell\\\":false}\",\"34564641\":\"{\\\"evaid\\\":34564641,\\\"isCamping\\\":true,\\\"isStell\\\":false}\"}";


        Gson gson = new GsonBuilder().create();
        HashMap<String, Object> jsonReader = gson.fromJson(data,
                new TypeToken<HashMap<String, Object>>() {
                }.getType());

        Utils.replaceValues(settings, jsonReader);
    }




    /**
     * Serialises every entry of the favourites file through getAll into one JSON string and writes
     * it to the log.
     */
    private void getPrefsFile() {
        SharedPreferences settings = getSharedPreferences("prefs favoriten new", MODE_PRIVATE);
        Gson gson = new GsonBuilder().create();
        String prefsString = gson.toJson(settings.getAll());
        Log.e("PREFS", "PREFS:" + prefsString);
    }


    /**
     * Passes the same point to both mock-location calls on a single MyLocation instance.
     */
    private void setMockLocation(double latitude, double longitude) {
        MyLocation myLocation = new MyLocation();
        myLocation.setMockLocation(this, latitude, longitude);
        myLocation.setMockLocationFuse(this, latitude, longitude);
    }


    /**
     * Builds the same bundle keys as throwNotification from the stored observed place. entry is
     * dereferenced without a null check, so this relies on getObservedPlaceIgnoreId returning an
     * entry.
     */
    private void simulateGeofenceLeft() {
        GeofencingEntry entry = Preferences.getObservedPlaceIgnoreId();

        Bundle data = new Bundle();
        data.putInt("evaid", entry.evaid);
        data.putString("suchnummer", entry.suchnummer);
        data.putString("name", entry.name);
        data.putBoolean("observed", true);

        NotificationHelper helper = new NotificationHelper(this);
        helper.sendNotification("Camping 20", "Es scheint als hätten Sie kürzlich den Platz \"" + entry.name + "\" besucht. Hat Ihnen der Aufenthalt gefallen? Wir würden uns über Ihre Bewertung des Platzes sehr freuen.", data);
    }

    /**
     * Calls addGeofence with a fixed coordinate and a fixed id string before calling addGeofences
     * on the same manager.
     */
    private void addGeoFence() {
        LatLng latLng = new LatLng(12.0, 12.0);
        geofencingManager.addGeofence(latLng, "201709");
        geofencingManager.addGeofences();
    }

    private void showGeoFence() {
        // Shows the number of entries that getGeofences returns in a long toast.
        int cnt = geofencingManager.getGeofences().size();
        Toast.makeText(DevSettingsActivity.this, "Geofences:" + cnt, Toast.LENGTH_LONG).show();
    }

    private void delGeoFence() {
        geofencingManager.removeAllGeofences();
    }

    /**
     * Same notification as simulateGeofenceLeft, but built from a throwaway entry with fixed test
     * values, so no stored place is needed.
     */
    private void throwNotification() {
        GeofencingEntry entry = new GeofencingEntry(0.0, "", 12345767, "Testuser", "",
                "Testuser", "", "", new LatLng(0, 0),
                true, "");

        Bundle data = new Bundle();
        data.putInt("evaid", entry.evaid);
        data.putString("suchnummer", entry.suchnummer);
        data.putString("name", entry.name);
        data.putBoolean("observed", true);

        NotificationHelper helper = new NotificationHelper(this);
        helper.sendNotification("Camping 20", "Es scheint als hätten Sie kürzlich den Platz \"" + entry.name + "\" besucht. Hat Ihnen der Aufenthalt gefallen? Wir würden uns über Ihre Bewertung des Platzes sehr freuen.", data);
    }

    private void currentActive() {
        SharedPreferences settings = getSharedPreferences("prefs drive", MODE_PRIVATE);
        String account = settings.getString("prefs drive account name", "");

        if (!account.equals("")) {
            if (AccountHelper.isAccountActive(account, getApplicationContext())) {
                show("Account " + account + " is Active");
            } else {
                show("Account " + account + " is not Active");
            }
        } else {
            show("There is no Account");
        }
    }


    private void getActive() {
        Account active = AccountHelper.getActiveAccount(getApplicationContext());
        if (active != null) {
            show("Active account: " + active.name);
        } else {
            show("There is no active account");
        }


    }

    /**
     * Does nothing when no account name is stored or the stored account is still active. Otherwise
     * it resets the drive settings and, if another account is active, stores that account and
     * turns drive use on and asking off.
     */
    private void initDrive() {
        SharedPreferences settings = getSharedPreferences("prefs drive", MODE_PRIVATE);
        String accountName = settings.getString("prefs drive account name", "");

        if (!accountName.equals("")) {
            if (AccountHelper.isAccountActive(accountName, getApplicationContext())) {
                //Current Account is still valid...  go on
            } else {
                //Current Account is not valid... reset
                Preferences.resetGoogleDrive();

                // Looked up after the reset. When no account is active, nothing is written, and
                // the file keeps whatever the reset left.
                Account account = AccountHelper.getActiveAccount(getApplicationContext());

                if (account != null) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("prefs drive account name", account.name);
                    editor.putBoolean("prefs drive use drive", true);
                    editor.putBoolean("prefs drive use ask", false);
                    // commit writes the three values synchronously before the method returns.
                    editor.commit();
                }
            }
        }
    }

    private void show(String msg) {
        Toast.makeText(DevSettingsActivity.this, msg, Toast.LENGTH_SHORT).show();
    }
}
