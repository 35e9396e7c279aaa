/*
 * Runs the start screen around a map of all places of the selected kind. onCreate wires the kind
 * list, the buttons and the map; once the map is ready, a background task loads the places and
 * zooms the map to them, and switching the kind repeats that load. Map events either zoom into a
 * cluster or open UmkreisActivity, whose start values travel through shared preferences or through
 * a broadcast held in mPendingBroadcast until onStop. A fresh start picks one launch dialog, and
 * onResume, once per instance, looks up the place the device stands at so it can be watched with a
 * geofence.
 */
package de.renmeno.camping20;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import de.renmeno.camping20.activities.CampingPlatzActivity;
import de.renmeno.camping20.activities.StellPlatzActivity;
import de.renmeno.camping20.adapters.StartAdapter;
import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.UmkreisEntry;
import de.renmeno.camping20.geofencing.GeofencingManager;
import de.renmeno.camping20.helper.Constants;
import de.renmeno.camping20.helper.ManagedAsyncTask;
import de.renmeno.camping20.helper.MarkerElement;
import de.renmeno.camping20.helper.MyLocation;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.prefssync.AppdataPreferencesSyncer;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.sqlite.Platz;
import de.renmeno.camping20.views.MyMapView;
import de.renmeno.camping20.voting.VotingHelper;

import java.util.ArrayList;

/**
 * Start screen: the switch between camping places and motorhome pitches, the map with all places
 * of the selected kind, the ways into search, photo places and motorhome service, the drawer menu
 * and the tabs. It also shows what a launch brings along (a push message, or a visited place to
 * rate) and, on other starts, the onboarding or the app-rating prompt.
 */
public class HomeActivity extends BurgerBaseActivity implements MyMapView.MapViewListener {

    /**
     * Request code passed to requestPermissions in onCreate for both location permissions
     * together.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    /**
     * Account and syncer of the favourites' Drive sync; FavoritenActivity sets both up.
     */
    public static GoogleAccountCredential mCredential;
    public static AppdataPreferencesSyncer mSyncer;

    /**
     * Package-private; its mMap is read for the camera zoom and the visible bounds when a marker
     * is clicked.
     */
    MyMapView mMapView;
    private Toolbar toolbar;
    private StartAdapter mStartAdapter;
    /**
     * The most recently started places load, kept so that loadPlaces can cancel it when a newer
     * load starts.
     */
    private ManagedAsyncTask<Void, Void, ArrayList<MarkerElement>> mTask;
    /**
     * Suche and Umkreis listen for their broadcasts only while they are resumed. A broadcast for
     * the screen Home opens is therefore kept here and sent in onStop, which comes after that
     * screen's onResume.
     */
    private Intent mPendingBroadcast;
    /** The device's place is looked for once per Home, as soon as the location may be used. */
    private boolean mLookedForPlace;

    /**
     * Both layout checks read the same AdacApp.isTablet flag, so exactly one of them is true.
     */
    public static boolean isPhoneLayout() {
        return !AdacApp.isTablet;
    }

    public static boolean isTabletLayout() {
        return AdacApp.isTablet;
    }

    /**
     * Syncs the favourites now, once FavoritenActivity has set up the syncer.
     */
    public static void forceSync() {
        if (mSyncer != null) {
            mSyncer.sync();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initDrawer();

        // mDrawerLayout and mDrawerList come from the base class and are only usable after
        // initDrawer has run above.
        findViewById(R.id.btnMenu).setOnClickListener(v -> mDrawerLayout.openDrawer(mDrawerList));

        // The list has two rows: row 0 is camping places and row 1 is motorhome pitches, and the
        // click handler below depends on that order.
        mStartAdapter = new StartAdapter(this, new String[]{getString(R.string.home_camping), getString(R.string.home_stellplatz)});
        ListView listPlatzart = (ListView) findViewById(R.id.list_platzart);
        listPlatzart.setAdapter(mStartAdapter);
        listPlatzart.setOnItemClickListener((parent, view, position, id) ->
                switchPlatzart(position == 0 ? AdacApp.Platzart.CAMPING_PLATZ : AdacApp.Platzart.STELL_PLATZ));

        findViewById(R.id.btnSuche).setOnClickListener(v -> startActivity(new Intent(this, SucheActivity.class)));
        findViewById(R.id.btnWomo).setOnClickListener(v -> startActivity(new Intent(this, WoMoActivity.class)));
        // Photo places reuse the search screen; the intent is queued here so SucheActivity
        // receives it after it resumes.
        findViewById(R.id.btnFotos).setOnClickListener(v -> {
            startActivity(new Intent(this, SucheActivity.class));
            mPendingBroadcast = new Intent(Constants.ACTION_PLACES_WITH_PICTURES);
        });

        mMapView = (MyMapView) findViewById(R.id.map_view);
        mMapView.onCreate(savedInstanceState);
        mMapView.setActivity(this);
        mMapView.setMapViewListener(this);
        // With false, marker clicks come to onMapItemSelected.
        mMapView.getMapObservable().subscribe(map -> {
            // Markers can only be drawn once the map object exists, so the first loadPlaces call
            // waits for this callback.
            mMapView.initializeMap(false);
            loadPlaces();
        });

        setColors();

        // Both permissions are asked for if either one is missing; after a grant, the place lookup
        // in onResume can run on a later resume.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }

        // The bundle is non-null only when the activity is recreated, for example after a
        // rotation, so the launch dialog is not shown a second time.
        if (savedInstanceState == null) {
            showLaunchDialogs(getIntent().getExtras());
        }
    }

    /**
     * One dialog per start: what the launch brought, else the onboarding on the first start, else
     * the app-rating prompt once enough days of use have passed.
     */
    private void showLaunchDialogs(Bundle extras) {
        // A launch carrying a "data" bundle with observed set to true takes priority over
        // everything else and asks for a rating of that visit.
        if (extras != null && extras.getBundle("data") != null && extras.getBundle("data").getBoolean("observed")) {
            Bundle data = extras.getBundle("data");
            showVotingDialog(data.getInt("evaid"), data.getString("suchnummer"), data.getString("name"));
        } else if (extras != null && (extras.getString("title") != null || extras.getString("messagetext") != null)) {
            new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setTitle(extras.getString("title"))
                    .setMessage(extras.getString("messagetext"))
                    .setPositiveButton(R.string.home_ok, null)
                    .show();
        } else if (!Preferences.isOnboardingShown(this)) {
            new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setTitle(R.string.home_onboarding_title)
                    .setMessage(R.string.home_onboarding_text)
                    .setPositiveButton(R.string.home_onboarding_start, null)
                    .show();
            // The flag is set as soon as the dialog is shown, so the next start moves on to the
            // later branches.
            Preferences.setOnboardingShown(this);
        } else if (!Preferences.wasVotingDialogShown(this)
                && Preferences.getDaysOfUse(this) >= Preferences.showBewertungsDialogAfter(this)) {
            showBewertenDialog();
        } else {
            Bundle later = Preferences.getAskLaterVoting();
            // A visit postponed with Later comes back once its stored tstamp is at least
            // TIME_ASK_LATER_VOTING_DIALOG milliseconds old.
            if (later != null && System.currentTimeMillis() - later.getLong("tstamp") >= Constants.TIME_ASK_LATER_VOTING_DIALOG) {
                showVotingDialog(later.getInt("evaid"), later.getString("suchnummer"), later.getString("name"));
            }
        }
    }

    /**
     * Asks whether the visited place shall be rated; each button reaches handleVotingClick.
     */
    private void showVotingDialog(int evaid, String suchnummer, String name) {
        AdacDBAdapter db = AdacApp.getDbAdapter();
        // The evaid is turned into a String for the kind lookup, and the matching table is then
        // searched by suchnummer.
        boolean isCamping = db.isPlatzartCamping("" + evaid);
        Platz platz = isCamping ? db.getCampingPlatz(suchnummer) : db.getStellPlatz(suchnummer);

        View view = getLayoutInflater().inflate(R.layout.popup_voting_visit, null);
        ((TextView) view.findViewById(R.id.txtVotingQuestion)).setText(getString(R.string.home_voting_question, name));
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle(R.string.home_voting_title)
                .setView(view)
                .setCancelable(false)
                .create();
        // All four buttons get the same kind of listener; handleVotingClick tells them apart by
        // the id of the view that was clicked.
        for (int id : new int[]{R.id.btnVotingNow, R.id.btnVotingLater, R.id.btnVotingOther, R.id.btnVotingNever}) {
            view.findViewById(id).setOnClickListener(new VotingDialogClickListener(this, dialog, isCamping, evaid, name, platz));
        }
        dialog.show();
    }

    public void handleVotingClick(AlertDialog dialog, Boolean isCamping, int evaid, String name, Platz platz, View view) {
        dialog.dismiss();
        // Any button clears a postponed visit; Later then stores a new one with a fresh timestamp.
        Preferences.delAskLaterVoting();
        switch (view.getId()) {
            case R.id.btnVotingNow:
                AdacApp.from(this).firebaseTrack(Constants.ADJUST_EVENT_BEWERTUNG_BEWERTEN);
                // The static flag is set before voteOrLogin runs, so it records whether the place
                // being rated is a pitch.
                AdacApp.isaktPlatzStell = !isCamping;
                VotingHelper.voteOrLogin(this, evaid, name, true);
                break;
            case R.id.btnVotingLater:
                AdacApp.from(this).firebaseTrack(Constants.ADJUST_EVENT_BEWERTUNG_ASK_LATER);
                Bundle parameters = new Bundle();
                // The suchnummer is read from the loaded Platz, not from the launch bundle, so
                // platz must have been found for this button.
                parameters.putString("suchnummer", platz.getValue(Platz.COL_SUCHNUMMER));
                parameters.putInt("evaid", evaid);
                parameters.putString("name", name);
                parameters.putLong("tstamp", System.currentTimeMillis());
                Preferences.setAskLaterVoting(parameters);
                break;
            case R.id.btnVotingOther:
                // The map around the visited place, to pick the place that was really visited.
                AdacApp.from(this).firebaseTrack(Constants.ADJUST_EVENT_BEWERTUNG_ANDERER_PLATZ);
                LatLng pos = new LatLng(Double.valueOf(platz.getValue(Platz.COL_BREITE)), Double.valueOf(platz.getValue(Platz.COL_LAENGE)));
                // Zoom 12 around the place; evaid 0 means no marker is preselected, so openUmkreis
                // adds no bounds.
                openUmkreis(pos, 12, 0);
                break;
            case R.id.btnVotingNever:
                AdacApp.from(this).firebaseTrack(Constants.ADJUST_EVENT_BEWERTUNG_DONT_ASK);
                if (isCamping) {
                    AdacApp.getDbAdapter().blacklistCamping(evaid);
                } else {
                    AdacApp.getDbAdapter().blacklistStell(evaid);
                }
                break;
        }
    }

    /**
     * Stores the centre, zoom and selected place that UmkreisActivity starts with, and opens it.
     */
    private void openUmkreis(LatLng pos, float zoom, int selectedEvaid) {
        SharedPreferences.Editor editor = AdacApp.getContext().getSharedPreferences(Constants.PREFS_UMKREIS, Context.MODE_PRIVATE).edit();
        // The coordinates are stored as floats, which keep roughly seven significant digits of
        // each double.
        editor.putFloat(Constants.PREFS_UMKREIS_LASTPOS_LAT, (float) pos.latitude);
        editor.putFloat(Constants.PREFS_UMKREIS_LASTPOS_LNG, (float) pos.longitude);
        editor.putFloat(Constants.PREFS_UMKREIS_LASTPOS_ZOOM, zoom);
        editor.putInt("selectedEVAID", selectedEvaid);
        // commit writes synchronously, so the values are stored before startActivity below.
        editor.commit();

        Intent intent = new Intent(this, UmkreisActivity.class);
        // CLEAR_TOP closes any screens above an existing UmkreisActivity instead of stacking a
        // second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (selectedEvaid != 0) {
            // The bounds are sent only for a clicked marker, and come from the map's current
            // visible region.
            intent.putExtra("bounds", mMapView.mMap.getProjection().getVisibleRegion().latLngBounds);
        }
        startActivity(intent);
    }

    private void switchPlatzart(AdacApp.Platzart platzart) {
        // Leaves early when the requested kind is already selected: camping selected and row 0
        // clicked gives true == true, and nothing is redone.
        if ((platzart == AdacApp.Platzart.CAMPING_PLATZ) == Preferences.isCampingSelected()) {
            return;
        }
        Preferences.setPlatzart(platzart);
        // The stored search path belongs to the other kind.
        Preferences.clearSearchHist();
        sendBroadcast(new Intent(Constants.ACTION_PLACETYPE_CHANGED));

        // The adapter, drawer, toolbar colour and map are all redone because each of them depends
        // on the selected kind.
        mStartAdapter.notifyDataSetChanged();
        initDrawer();
        setColors();
        loadPlaces();
    }

    private void setColors() {
        // Camping uses this fixed colour, and pitches use the colour resource.
        toolbar.setBackgroundColor(Preferences.isCampingSelected() ? Color.parseColor("#4282C9") : getResources().getColor(R.color.stellplatz));
    }

    private void loadPlaces() {
        // A load that has not finished is cancelled; AsyncTask then skips its onPostExecute, so an
        // older result cannot zoom the map after the kind has changed.
        if (mTask != null && mTask.getStatus() != android.os.AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
        }
        mTask = new DbPlaetzeBackgroundTask(this).execute();
    }

    /**
     * All places of the selected kind, for the map.
     */
    private final class DbPlaetzeBackgroundTask extends ManagedAsyncTask<Void, Void, ArrayList<MarkerElement>> {

        private DbPlaetzeBackgroundTask(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected ArrayList<MarkerElement> doInBackground(Void... params) {
            // Runs off the main thread because it is a database query over all places.
            return AdacApp.getDbAdapter().getPlaetzePositions(Constants.ALL, Constants.ALL, Constants.ALL, false);
        }

        @Override
        protected void onPostExecute(ArrayList<MarkerElement> positions) {
            super.onPostExecute(positions);
            // Skipped by ManagedAsyncTask if the activity has already been destroyed.
            mMapView.zoomToPlaces(positions, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view has to receive the activity's lifecycle calls; onPause and onDestroy
        // forward them before calling super.
        mMapView.onResume();
        observeNearbyPlace();
    }

    /**
     * The place that the device is at is observed with a geofence, so that leaving it later
     * brings up the prompt to rate the stay.
     */
    private void observeNearbyPlace() {
        // The flag is set before the asynchronous lookup, so a null location or a far-away place
        // does not trigger another lookup on the next resume.
        if (mLookedForPlace || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLookedForPlace = true;
        new MyLocation().getLocation(this, new MyLocation.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                if (location == null) {
                    return;
                }
                ArrayList<Entry> places = AdacApp.getDbAdapter().getPlaetzeUmkreis(new LatLng(location.getLatitude(), location.getLongitude()), false);
                if (places.isEmpty()) {
                    return;
                }
                // The first entry of the result is taken as the nearest place.
                UmkreisEntry nearest = (UmkreisEntry) places.get(0);
                // The distance is scaled by 1000 to compare it with the radius in metres: 0.15
                // becomes 150. Places that are already observed are skipped as well.
                if (nearest.getDistance() * 1000 > GeofencingManager.GEOFENCE_RADIUS_IN_METERS || Preferences.isGeofenceObserved(nearest.evaid)) {
                    return;
                }
                // The place is stored first, then clearGeofences runs before the single
                // addGeofence, keyed by the evaid as a string, and addGeofences comes last.
                Preferences.setGeofencePlace(nearest.suchnummer, nearest.evaid, nearest.name);
                GeofencingManager manager = new GeofencingManager(HomeActivity.this);
                manager.clearGeofences();
                manager.addGeofence(nearest.getMarkerElement().pos, "" + nearest.evaid);
                manager.addGeofences();
            }
        });
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPendingBroadcast != null) {
            // Cleared after sending, so each queued broadcast is sent only once.
            sendBroadcast(mPendingBroadcast);
            mPendingBroadcast = null;
        }
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * A place opens with the places around it and its marker selected; a cluster (evaid -1) is
     * zoomed into.
     */
    @Override
    public void onMapItemSelected(int evaid, LatLng pos) {
        float zoom = mMapView.mMap.getCameraPosition().zoom;
        // -1 marks a cluster; each click zooms two levels deeper around it, for example from 10 to
        // 12.
        if (evaid == -1) {
            mMapView.showAndZoomToSelectedLocation(pos, false, zoom + 2);
        } else {
            openUmkreis(pos, zoom, evaid);
        }
    }

    @Override
    public void onInfoWindowClicked(int evaid, String suchnummer) {
        // The detail screen is chosen by the kind of the place, which is looked up from its evaid.
        Class<?> cls = AdacApp.getDbAdapter().isPlatzartCamping("" + evaid) ? CampingPlatzActivity.class : StellPlatzActivity.class;
        Intent intent = new Intent(this, cls);
        intent.putExtra(Constants.EXTRA_EVA_ID, evaid);
        intent.putExtra(Constants.EXTRA_SUCHNUMMER, suchnummer);
        startActivity(intent);
    }

    /**
     * A long click (wasUserAction true) shows the places around that point.
     */
    @Override
    public void onCameraChanged(LatLng newpos, boolean wasUserAction) {
        // Camera moves that were not a user action, such as zoomToPlaces, are ignored.
        if (!wasUserAction) {
            return;
        }
        Intent intent = new Intent(this, UmkreisActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // UmkreisActivity receives this position in the broadcast sent from onStop, once it has
        // resumed.
        mPendingBroadcast = new Intent(Constants.ACTION_PLACES_AROUND_LOCATION);
        mPendingBroadcast.putExtra(Constants.EXTRA_POS_LAT, newpos.latitude);
        mPendingBroadcast.putExtra(Constants.EXTRA_POS_LNG, newpos.longitude);
        mPendingBroadcast.putExtra(Constants.CHANGE_CAM, true);
    }
}
