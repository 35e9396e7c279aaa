/*
 * Searches the local database for places around a location and shows them as map markers and as a
 * list, with a detail panel on tablet layouts. onResume restores the last search center from the
 * "prefs umkreis" preferences, or asks for the device location, and calls searchPlaces.
 * searchPlaces starts a DbPlaetzeBackgroundTask, which queries mDb off the UI thread; its
 * onPostExecute fills a SearchAdapter and hands the marker positions to mMapView. Camera changes
 * and "placesAroundLocation" broadcasts rerun the search through searchAround. locationHist,
 * useSuchkritHist and the bounds fields are shared by all of these, and onPause cancels a running
 * task and saves locationHist.
 */
package de.renmeno.camping20;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.androidmapsextensions.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.renmeno.camping20.activities.CampingPlatzActivity;
import de.renmeno.camping20.activities.PlatzIface;
import de.renmeno.camping20.activities.StellPlatzActivity;
import de.renmeno.camping20.activities.fragments.CampingPlatzFragment;
import de.renmeno.camping20.activities.fragments.StellPlatzFragment;
import de.renmeno.camping20.adapters.SearchAdapter;
import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.SectionEntry;
import de.renmeno.camping20.entries.UmkreisEntry;
import de.renmeno.camping20.entries.UseSuchkritEntry;
import de.renmeno.camping20.helper.Constants;
import de.renmeno.camping20.helper.MarkerElement;
import de.renmeno.camping20.helper.MyLocation;
import de.renmeno.camping20.helper.MyResult;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.views.MyMapView;
import de.renmeno.camping20.views.SearchPopup;
import de.renmeno.camping20.views.ShareDialog;

import java.util.ArrayList;

/**
 * Receives list clicks through SearchAdapter's listener and map events such as camera moves and
 * info window clicks through MyMapView's listener.
 */
public class UmkreisActivity extends BurgerBaseActivity implements SearchAdapter.OnSearchResultClickListener, MyMapView.MapViewListener {
    /**
     * Filled by UmkreisActivity$$ViewInjector inside ButterKnife.inject, so this field and badge,
     * toolbar and btnMapType are null until onCreate reaches that call.
     */
    RecyclerView recycler;

    CoordinatorLayout coordinatorLayout;

    private UmkreisTabBroadcastReceiver umkreisTabBroadcastReceiver;
    /**
     * Criteria flag passed to every search; a click on the UseSuchkritEntry list row flips it and
     * searches again.
     */
    private Boolean useSuchkritHist = true;
    private Boolean umkreisTabBroadcastReceiverIsRegistered = false;
    /**
     * Center of the current search. It is read by searchPlaces and the task, and written to
     * preferences in onPause.
     */
    private LatLng locationHist;
    /**
     * Set when the starting intent carried "bounds"; passed on to zoomToPlaces for the first
     * result only.
     */
    private boolean startedFromHome = false;

    private SearchAdapter mAdapter;
    private AdacDBAdapter mDb;
    private AsyncTask<Void, Void, MyResult> mTask;
    private ProgressBar mProgress;

    private MyMapView mMapView;
    private FrameLayout detailContainer;

    private ImageView mImgEmpty;
    private AnimationSet mInAnim;
    private SearchPopup mSearchPopup;

    TextView badge;

    Toolbar toolbar;

    Button btnMapType;

    private MenuItem itemMap;
    private MenuItem itemShare;
    private MenuItem itemToggle;

    /**
     * True while the list is shown in place of the map button; only changed by the toolbar toggle.
     */
    private boolean listMode = false;

    /**
     * True only until the first onResume after onCreate, which moves the camera; later resumes
     * search without moving it.
     */
    private boolean reloadList;
    /**
     * Zoom read from preferences in onResume, 14 when none is stored; used for camera moves and
     * zoomToPlaces.
     */
    private float zoomLevel;
    /**
     * Bounds from the starting intent. The first task takes them and sets this back to null, so
     * they apply to one search only.
     */
    private LatLngBounds mBounds;
    /**
     * Last visible map region that could be read; the task falls back to it when reading the
     * region throws.
     */
    private LatLngBounds lastBounds;
    /**
     * Marks the first finished search, which alone passes openEvaid to the map and may use
     * startedFromHome.
     */
    private boolean firstStart;

    /**
     * Read from the "selectedEVAID" preference in onResume; 0 when none is stored.
     */
    private int openEvaid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_umkreis);

        // Must follow setContentView, because the injector finds the views in the content just
        // set, and must precede initToolbar, which uses toolbar.
        ButterKnife.inject(this);

        initToolbar();

        // firstStart stays true until the first result has been shown.
        reloadList = true;
        firstStart = true;

        // A "bounds" extra makes the first search use those bounds instead of a camera move around
        // the location.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("bounds")) {
                mBounds = getIntent().getExtras().getParcelable("bounds");
                startedFromHome = true;
            }
        }

        initDrawer();

        mProgress = (ProgressBar) findViewById(R.id.prog_search);
        // The spinner is tinted blue for camping and with the stellplatz colour otherwise, the
        // same split used by the toolbar icons and status bar.
        if (mProgress.getIndeterminateDrawable() != null) {
            if (Preferences.isCampingSelected()) {
                mProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#4282C9"), PorterDuff.Mode.SRC_IN);
            } else {
                mProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.stellplatz), PorterDuff.Mode.SRC_IN);
            }
        }
        mProgress.setVisibility(View.GONE);
        mDb = AdacApp.getDbAdapter();

        // Phone layouts start with the map alone and the list hidden. detailContainer is only
        // looked up for other layouts, so it stays null on phones; onBackPressed checks for that.
        if (HomeActivity.isPhoneLayout()) {
            recycler.setVisibility(View.GONE);
        } else {
            detailContainer = (FrameLayout) findViewById(R.id.detailContainer);
            btnMapType.setVisibility(View.VISIBLE);
        }

        recycler.setLayoutManager(new LinearLayoutManager(this));
        umkreisTabBroadcastReceiver = new UmkreisTabBroadcastReceiver();
        mImgEmpty = (ImageView) findViewById(R.id.img_empty);

        mMapView = (MyMapView) findViewById(R.id.map_view);
        mMapView.setVisibility(View.VISIBLE);
        mMapView.setActivity(this);
        // The map view gets onCreate here and onResume, onPause and onDestroy from the matching
        // activity methods.
        mMapView.onCreate(savedInstanceState);

        mMapView.getMapObservable().subscribe(map -> {
            mMapView.initializeMap(true);
        });
        mMapView.setMapViewListener(this);

        // Only phone layouts get a SearchPopup; onPause dismisses it if it is showing.
        if (HomeActivity.isPhoneLayout()) {
            mSearchPopup = new SearchPopup(AdacApp.getContext());
        }

        mInAnim = new AnimationSet(false);
        mInAnim.setFillAfter(false);
        // The slide starts at two thirds of the list width when it runs. A 900 px wide list starts
        // 600 px to the right and moves to 0 over 400 ms while fading from 30% to full opacity.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2f / 3f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation.setDuration(400);
        animation.setInterpolator(new DecelerateInterpolator());
        AlphaAnimation alphaAnim = new AlphaAnimation(0.3f, 1.0f);
        alphaAnim.setDuration(400);
        mInAnim.addAnimation(animation);
        mInAnim.addAnimation(alphaAnim);

        setStatusBarColor();

        // Each click reads the map's current type when the map is available and switches to the
        // next one.
        btnMapType.setOnClickListener(v -> {
            mMapView.getMapObservable().subscribe(googleMap -> {
                int currentMapType = googleMap.getMapType();

                // cycle normal -> hybrid -> satellite -> normal, the label names the next type
                switch (currentMapType) {
                    case GoogleMap.MAP_TYPE_NORMAL:
                        btnMapType.setText("Satellit");
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;
                    case GoogleMap.MAP_TYPE_SATELLITE:
                        btnMapType.setText("Hybrid");
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        break;
                    case GoogleMap.MAP_TYPE_HYBRID:
                        btnMapType.setText("Standard");
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                    default:

                        break;
                }

            });
        });
    }

    /**
     * Inflates the toolbar menu and keeps references to its three items, so that detail and list
     * code can show or hide them later.
     */
    private void initToolbar() {

        //inflate menu
        toolbar.inflateMenu(R.menu.map_menu);
        itemMap = (toolbar.getMenu()).findItem(R.id.actionMap);
        itemShare = (toolbar.getMenu()).findItem(R.id.actionShare);
        itemToggle = (toolbar.getMenu()).findItem(R.id.actionToggle);

        // Map and share stay hidden until showDetailFragment opens a detail panel; the list toggle
        // is also hidden when AdacApp.isTablet is set.
        if (AdacApp.isTablet) {
            itemToggle.setVisible(false);
            itemMap.setVisible(false);
            itemShare.setVisible(false);
        } else {
            itemMap.setVisible(false);
            itemShare.setVisible(false);
        }

        if (Preferences.isCampingSelected()) {
            itemMap.setIcon(R.drawable.map_switch_blue);
            itemShare.setIcon(R.drawable.share_blue);
        } else {
            itemMap.setIcon(R.drawable.map_switch_green);
            itemShare.setIcon(R.drawable.share_green);
        }

        setToggleButton();

        //adding listeners
        toolbar.setNavigationOnClickListener(v -> UmkreisActivity.this.onBackPressed());
        // One listener dispatches all menu items by id.
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.actionToggle:
                    // Switching back to the map hides the list, shows the map type button and
                    // zooms the map back to the search location and places.
                    listMode = !listMode;
                    setToggleButton();

                    if (listMode) {
                        recycler.setVisibility(View.VISIBLE);
                        btnMapType.setVisibility(View.GONE);
                    } else {
                        recycler.setVisibility(View.GONE);
                        btnMapType.setVisibility(View.VISIBLE);
                        mMapView.showAndZoomToSelectedLocation(locationHist, false);
                        mMapView.zoomToPlaces(null, false);
                    }

                    break;

                case R.id.actionShare:
                    ShareDialog shareDialog = new ShareDialog();

                    // The detail fragment is looked up by the tag that showDetailFragment gives
                    // it; the share item is only made visible together with that fragment.
                    PlatzIface platzFrag = (PlatzIface) getSupportFragmentManager().findFragmentByTag("CampingDetailFragment");
                    Bundle extras = platzFrag.getShareExtras();
                    if (extras != null) {
                        shareDialog.setArguments(extras);
                        shareDialog.show(getSupportFragmentManager(), "");
                    }
                    break;

                case R.id.actionMap:
                    // Closes the detail panel in the same way as hideDetails and the first back
                    // press on tablets.
                    detailContainer.setVisibility(View.GONE);
                    btnMapType.setVisibility(View.VISIBLE);
                    itemMap.setVisible(false);
                    itemShare.setVisible(false);
                    break;

                default:

                    break;

            }
            return false;
        });
    }

    /**
     * The icon shows the mode a tap switches to: a map icon while the list is shown, a list icon
     * while the map is shown, blue for camping and green otherwise.
     */
    private void setToggleButton() {
        if (listMode) {
            if (Preferences.isCampingSelected()) {
                itemToggle.setIcon(R.drawable.map_switch_blue);
            } else {
                itemToggle.setIcon(R.drawable.map_switch_green);
            }
        } else {
            if (Preferences.isCampingSelected()) {
                itemToggle.setIcon(R.drawable.list_switch_blue);
            } else {
                itemToggle.setIcon(R.drawable.list_switch_green);
            }
        }
    }

    /**
     * Searches around the device location. If either location permission is missing, nothing
     * happens and no search starts.
     */
    public void myPosClicked() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            MyLocation myLocation = new MyLocation();
            myLocation.getLocation(AdacApp.getContext(), new MyLocation.LocationResult() {
                @Override
                public void gotLocation(Location location) {
                    if (location != null) {
                        locationHist = new LatLng(location.getLatitude(), location.getLongitude());
                        useSuchkritHist = true;
                        // A new device position always moves the camera and resets the criteria
                        // flag to true.
                        searchPlaces(useSuchkritHist, true);
                    } else {
                        // A null location leaves locationHist as it was and shows an error
                        // snackbar.
                        Snackbar.make(coordinatorLayout, R.string.umkreis_error_retrieving_location, Snackbar.LENGTH_SHORT).show();
                        AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".gotLocation(location == null)");
                    }

                }
            });
        }
    }

    /**
     * Only Lollipop and later can colour the status bar; older versions keep the default.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Preferences.isCampingSelected()) {
                window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
            } else {
                window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mMapView != null) {
            mMapView.onResume();
        }

        showBadgeIfNeeded();

        // The flag pairs this registration with the unregister in onPause, so the receiver is
        // registered once per resume.
        if (!umkreisTabBroadcastReceiverIsRegistered) {
            registerReceiver(umkreisTabBroadcastReceiver, new IntentFilter("de.renmeno.camping20.placesAroundLocation"));
            umkreisTabBroadcastReceiverIsRegistered = true;
        }

        if (!AdacApp.haveNetworkConnection()) {
            Snackbar.make(coordinatorLayout, getString(R.string.offline_info), Snackbar.LENGTH_LONG).show();
        }

        // Later resumes restore the stored center and search without moving the camera (changeCam
        // false).
        if (!reloadList) {
            AdacApp.LOG("not reloading list");

            SharedPreferences prefs = AdacApp.getContext().getSharedPreferences("prefs umkreis", Context.MODE_PRIVATE);

            // Float.MIN_VALUE is the default for a missing key, so a stored value equal to it
            // counts as no saved position and the device location is used instead.
            double lat = prefs.getFloat("prefs umkreis lastpos lat", Float.MIN_VALUE);
            double lng = prefs.getFloat("prefs umkreis lastpos lng", Float.MIN_VALUE);
            zoomLevel = prefs.getFloat("prefs umkreis lastpos zoom", 14f);
            openEvaid = prefs.getInt("selectedEVAID", 0);

            useSuchkritHist = true;

            Log.e("MAPINIT", "Umkreis: LAT:" + lat + " LNG:" + lng + " ZOOM:" + zoomLevel);

            if (lat != Float.MIN_VALUE && lng != Float.MIN_VALUE) {
                locationHist = new LatLng(lat, lng);
                // The search waits until the extended map is available, because the task reads the
                // map's visible region.
                mMapView.getExtendedMapAsync(googleMap -> {
                    searchPlaces(useSuchkritHist, false);
                });
            } else {
                myPosClicked();
            }

            return;
        }

        // Cleared before the search, so only this first resume after onCreate runs the
        // camera-moving branch below.
        reloadList = false;

        SharedPreferences prefs = AdacApp.getContext().getSharedPreferences("prefs umkreis", Context.MODE_PRIVATE);

        double lat = prefs.getFloat("prefs umkreis lastpos lat", Float.MIN_VALUE);
        double lng = prefs.getFloat("prefs umkreis lastpos lng", Float.MIN_VALUE);
        zoomLevel = prefs.getFloat("prefs umkreis lastpos zoom", 14f);
        openEvaid = prefs.getInt("selectedEVAID", 0);

        useSuchkritHist = true;

        Log.e("MAPINIT", "Umkreis: LAT:" + lat + " LNG:" + lng + " ZOOM:" + zoomLevel);

        if (lat != Float.MIN_VALUE && lng != Float.MIN_VALUE) {
            locationHist = new LatLng(lat, lng);
            mMapView.getExtendedMapAsync(googleMap -> {
                // changeCam true moves the camera to the stored center at zoomLevel before the
                // radius query runs.
                searchPlaces(useSuchkritHist, true);
            });
        } else {
            myPosClicked();
        }
    }

    /**
     * The badge background follows the selected mode; the badge shows only for a count above zero,
     * with the count as its text.
     */
    private void showBadgeIfNeeded() {
        if (Preferences.isCampingSelected()) {
            badge.setBackgroundResource(R.drawable.badge_camping);
        } else {
            badge.setBackgroundResource(R.drawable.badge_stell);
        }
        if (Preferences.getBadgeCount() > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText("" + Preferences.getBadgeCount());
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        if (mSearchPopup != null && mSearchPopup.isShowing()) {
            mSearchPopup.dismiss();
        }

        if (mMapView != null) {
            mMapView.onPause();
        }

        // Mirrors the registration in onResume, so broadcasts stop while the activity is paused.
        if (umkreisTabBroadcastReceiverIsRegistered) {
            unregisterReceiver(umkreisTabBroadcastReceiver);
            umkreisTabBroadcastReceiverIsRegistered = false;
        }

        // Cancelling the task stops a result from updating the views after the pause.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(true);
            AdacApp.LOG("task cancelled", Log.INFO);
        }

        // Runs before super.onPause, so the next onResume finds the center of the last search.
        saveLastPosOrClearIfNeeded();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Saves only latitude and longitude, as floats; zoom is not written here.
     */
    private void saveLastPosOrClearIfNeeded() {
        SharedPreferences.Editor editor = AdacApp.getContext().getSharedPreferences("prefs umkreis", Context.MODE_PRIVATE).edit();

        if (locationHist != null) {
            editor.putFloat("prefs umkreis lastpos lat", (float) locationHist.latitude);
            editor.putFloat("prefs umkreis lastpos lng", (float) locationHist.longitude);
        } else {
            // With no search center, all entries of "prefs umkreis" are removed, including any
            // stored zoom and selectedEVAID, so the next onResume falls back to the device
            // location and zoom 14.
            editor.clear();
        }
        editor.commit();
    }

    @Override
    public void onLowMemory() {
        Log.e("LOW", "MEMORY");

        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Used by broadcasts and camera changes. It applies the criteria as useSuchkritHist holds them.
     */
    public void searchAround(LatLng position, boolean changeCam) {
        // Stored before searching because searchPlaces and the task read locationHist, and onPause
        // persists it.
        locationHist = position;
        searchPlaces(useSuchkritHist, changeCam);
    }

    private void searchPlaces(boolean useSuchkrit, boolean changeCam) {
        // No center means no query; the call only logs an error.
        if (locationHist == null) {
            AdacApp.ERROR(getClass().getSimpleName(), "locationHist == null");
            return;
        }

        // A running earlier search is cancelled so that it cannot replace the newer result in the
        // list and on the map.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(true);
            AdacApp.LOG("task cancelled", Log.INFO);
        }

        mTask = new DbPlaetzeBackgroundTask(this, useSuchkrit, changeCam).execute();
    }

    /**
     * Runs one search. onPreExecute picks the bounds and may move the camera on the UI thread,
     * doInBackground queries the database, and onPostExecute rebuilds the list and the markers.
     */
    private final class DbPlaetzeBackgroundTask extends AsyncTask<Void, Void, MyResult> {
        private final boolean useSuchkrit;
        private LatLngBounds mapBounds;
        private boolean changeCam;

        private DbPlaetzeBackgroundTask(Activity activity, boolean useSuchkrit, boolean changeCam) {
            this.useSuchkrit = useSuchkrit;
            this.changeCam = changeCam;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setVisibility(View.VISIBLE);
            AdacApp.LOG("showing locations around: " + locationHist.latitude + ", " + locationHist.longitude);
            recycler.setAdapter(null);
            recycler.invalidate();
            mImgEmpty.setVisibility(View.INVISIBLE);

            // Intent bounds win once. They are cleared, and changeCam is forced false, so the
            // first search after a start from home queries those bounds without moving the camera.
            if (mBounds != null) {
                mapBounds = mBounds;
                mBounds = null;
                changeCam = false;
            } else {
                // Otherwise the current visible region is used and remembered; if reading it
                // throws (for example while mMap is null), the last remembered region is used, and
                // mapBounds stays null when there is none.
                try {
                    mapBounds = mMapView.mMap.getProjection().getVisibleRegion().latLngBounds;
                    lastBounds = mapBounds;
                } catch (Exception e) {
                    if (lastBounds != null) {
                        mapBounds = lastBounds;
                    }
                }
            }

            if (recycler.getVisibility() != View.VISIBLE && mSearchPopup != null) {
                if (mSearchPopup.isShowing()) {
                }
            }

            // The camera moves to locationHist at zoomLevel before the query, so the map is
            // already there when the markers arrive.
            if (changeCam) {
                mMapView.showAndZoomToSelectedLocation(locationHist, true, zoomLevel);
            }
        }

        @Override
        protected MyResult doInBackground(Void... nothing) {
            if (changeCam) {//KEINE TRENNSCHÄRFE
                Log.e("UMKREISSUCHE", "KEINE TRENNSCHÄRFE");
                ArrayList<Entry> plaetze = mDb.getPlaetzeUmkreis(locationHist, useSuchkrit);
                Log.e("Plaetze", "geladen");

                ArrayList<MarkerElement> positions = new ArrayList<>();
                try {
                    // Positions come from the loaded entries. If any entry is not an UmkreisEntry,
                    // or plaetze is null, the loop throws and a separate position query with the
                    // same arguments is used.
                    for (Entry e : plaetze) {
                        positions.add(((UmkreisEntry) e).getMarkerElement());
                    }
                } catch (Exception e) {
                    AdacApp.ERROR(getClass().getSimpleName(), UmkreisActivity.this.getClass().getSimpleName()
                            + " "
                            + getClass().getSimpleName()
                            + ":\ncouldn't create 'positions' array from 'plaetze' array! fallback to db-query");

                    positions = mDb.getPlaetzeUmkreisPositions(locationHist, useSuchkrit);
                }

                MyResult result = new MyResult(plaetze, positions);
                return result;
            } else {//TRENNSCHÄRFE
                // Reached only when changeCam is false, that is for camera moves the user made,
                // intent bounds, and later resumes.
                if (mapBounds != null) {
                    Log.e("UMKREISSUCHE", "TRENNSCHÄRFE");
                    ArrayList<Entry> plaetze = mDb.getPlaetzeUmkreisNew(locationHist, mapBounds, useSuchkrit);
                    Log.e("Plaetze", "geladen");

                    ArrayList<MarkerElement> positions = new ArrayList<>();
                    try {
                        for (Entry e : plaetze) {
                            positions.add(((UmkreisEntry) e).getMarkerElement());
                        }
                    } catch (Exception e) {
                        AdacApp.ERROR(getClass().getSimpleName(), UmkreisActivity.this.getClass().getSimpleName()
                                + " "
                                + getClass().getSimpleName()
                                + ":\ncouldn't create 'positions' array from 'plaetze' array! fallback to db-query");

                        positions = mDb.getPlaetzeUmkreisNewPositions(locationHist, mapBounds, useSuchkrit);
                    }

                    MyResult result = new MyResult(plaetze, positions);
                    return result;
                } else {//KEINE TRENNSCHÄRFE
                    Log.e("UMKREISSUCHE", "KEINE TRENNSCHÄRFE");
                    ArrayList<Entry> plaetze = mDb.getPlaetzeUmkreis(locationHist, useSuchkrit);
                    Log.e("Plaetze", "geladen");

                    ArrayList<MarkerElement> positions = new ArrayList<>();
                    try {
                        for (Entry e : plaetze) {
                            positions.add(((UmkreisEntry) e).getMarkerElement());
                        }
                    } catch (Exception e) {
                        AdacApp.ERROR(getClass().getSimpleName(), UmkreisActivity.this.getClass().getSimpleName()
                                + " "
                                + getClass().getSimpleName()
                                + ":\ncouldn't create 'positions' array from 'plaetze' array! fallback to db-query");

                        positions = mDb.getPlaetzeUmkreisPositions(locationHist, useSuchkrit);
                    }

                    MyResult result = new MyResult(plaetze, positions);
                    return result;
                }
            }
        }

        @Override
        protected void onPostExecute(MyResult result) {
            super.onPostExecute(result);
            mProgress.setVisibility(View.GONE);
            if (mSearchPopup != null) {
                if (mSearchPopup.isShowing()) {
                }
            }

            ArrayList<Entry> plaetze = result.plaetze;
            ArrayList<MarkerElement> positions = result.positions;

            // A null result list is replaced with an empty one, so the header and toggle rows can
            // still be added.
            if (plaetze == null) {
                plaetze = new ArrayList<Entry>();
            }

            // An empty result always shows the snackbar; the empty image appears only when no
            // search criteria are set.
            if (plaetze.isEmpty()) {
                Snackbar.make(coordinatorLayout, R.string.no_search_results, Snackbar.LENGTH_SHORT).show();
                if (!Preferences.isSuchkritSet())
                    mImgEmpty.setVisibility(View.VISIBLE);
            }

            // include the section entry
            plaetze.add(0, new SectionEntry("Plätze im Kartenausschnitt"));

            // include the toggle entry for the search criteria
            addUseSuchkritEntry(plaetze, useSuchkrit);

            Log.e("Plaetze", "init adapter");
            // Row layout: the section header at index 0, the results, then the criteria toggle row
            // at the end when criteria are set. Three results with criteria set give five rows:
            // header 0, results 1 to 3, toggle 4.
            mAdapter = new SearchAdapter(UmkreisActivity.this, plaetze);
            mAdapter.setOnSearchResultClickListener(UmkreisActivity.this);
            recycler.setAdapter(mAdapter);
            recycler.invalidate();
            // The slide-in is played each time a new result replaces the list.
            recycler.startAnimation(mInAnim);

            Log.e("ZOOMPLACES", "WITH ZOOMLEVEL:" + zoomLevel);

            // Only the first result tells the map which marker to open, using the evaid read from
            // preferences.
            if (firstStart) {
                mMapView.openMarkerEvaid = openEvaid;
            }

            // The fifth argument is true only for the first result of a start with intent bounds;
            // firstStart is cleared after this call.
            mMapView.zoomToPlaces(positions, true, changeCam, zoomLevel, firstStart && startedFromHome, locationHist);
            firstStart = false;
        }
    }

    /**
     * The toggle row is built with the opposite of the flag used for this search; nothing is added
     * when no criteria are set.
     */
    private void addUseSuchkritEntry(ArrayList<Entry> plaetze, boolean useSuchkrit) {
        if (!Preferences.isSuchkritSet()) {
            return;
        }

        plaetze.add(new UseSuchkritEntry(!useSuchkrit));
    }

    /**
     * Receives the "placesAroundLocation" action registered in onResume and searches around the
     * position in its extras.
     */
    private class UmkreisTabBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AdacApp.LOG(intent.getAction(), Log.INFO);

            if (intent.getAction().equals("de.renmeno.camping20.placesAroundLocation")) {
                Bundle extras = intent.getExtras();
                // Missing extras read as 0.0 and false, so a broadcast without them searches
                // around 0, 0 without moving the camera.
                double lng = extras.getDouble("extra pos lng");
                double lat = extras.getDouble("extra pos lat");
                LatLng pos = new LatLng(lat, lng);
                boolean changeCam = extras.getBoolean("extra change cam");
                AdacApp.LOG("performing 'umkreis-suche' around: " + lat + ", " + lng, Log.INFO);
                searchAround(pos, changeCam);
            } else {
                AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + " error: intent action not found");
            }
        }
    }

    /**
     * Both branches put their fragment under the tag "CampingDetailFragment", which the share and
     * favourite code look up; only the fragment class depends on the selected mode.
     */
    private void showDetailFragment(int evaid, String suchnummer) {
        if (Preferences.isCampingSelected()) {
            CampingPlatzFragment pf = CampingPlatzFragment.newInstance(evaid, suchnummer);
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.detailContainer, pf, "CampingDetailFragment");
            ft.commit();
            detailContainer.setVisibility(View.VISIBLE);
            btnMapType.setVisibility(View.GONE);
            itemMap.setVisible(true);
            itemShare.setVisible(true);
        } else {
            StellPlatzFragment spf = StellPlatzFragment.newInstance(evaid, suchnummer);
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.detailContainer, spf, "CampingDetailFragment");
            ft.commit();
            detailContainer.setVisibility(View.VISIBLE);
            btnMapType.setVisibility(View.GONE);
            itemMap.setVisible(true);
            itemShare.setVisible(true);
        }
    }

    /**
     * Dispatches a list row by type. Places open details, the toggle row flips the criteria flag
     * and searches again with a camera move, and other rows, such as the section header, only log
     * an error.
     */
    private void showDetailsForListPos(int pos, Entry entry) {
        if (entry instanceof UmkreisEntry) {
            UmkreisEntry umkreisEntry = (UmkreisEntry) entry;
            // On tablets an open detail panel is switched to the clicked place, and the map always
            // shows the place's marker; other layouts start a separate detail activity.
            if (HomeActivity.isTabletLayout()) {
                if (detailContainer.getVisibility() == View.VISIBLE) {
                    showDetailFragment(umkreisEntry.evaid, umkreisEntry.suchnummer);
                }
                mMapView.showPlaceAndMarker(umkreisEntry.evaid, umkreisEntry.suchnummer);
            } else {
                startPlatzDetails(umkreisEntry.evaid, umkreisEntry.suchnummer);
            }
        } else if (entry instanceof UseSuchkritEntry) {
            useSuchkritHist = !useSuchkritHist;//toggle
            searchPlaces(useSuchkritHist, true);
        } else {
            AdacApp.ERROR(getClass().getSimpleName(), "error: no valid entry found at pos " + pos);
        }
    }

    private void startPlatzDetails(int evaid, String suchnummer) {
        Class<?> activityClass;
        // The database decides by evaid, passed as a string, whether the camping or the stellplatz
        // activity opens; both get evaid and suchnummer as extras.
        if (AdacApp.getDbAdapter().isPlatzartCamping("" + evaid)) {
            activityClass = CampingPlatzActivity.class;
        } else activityClass = StellPlatzActivity.class;
        Intent platzIntent = new Intent(AdacApp.getContext(), activityClass);
        Bundle extras = new Bundle();
        extras.putInt("extra evaid", evaid);
        extras.putString("extra suchnummer", suchnummer);
        platzIntent.putExtras(extras);
        this.startActivity(platzIntent);
    }

    /**
     * Touches only the row views currently attached to the RecyclerView.
     */
    public void deselectAll() {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            recycler.getChildAt(i).setActivated(false);
        }
    }

    @Override
    public void onSearchResultClicked(String hint, int index, Constants.Steps step, View v) {
        // The index is the adapter position, so it counts the section header row; the entry is
        // dispatched by its type, not by the index.
        Entry entry = mAdapter.getItem(index);
        showDetailsForListPos(index, entry);
    }

    @Override
    public void onHeadButtonClicked(int index) {
    }

    @Override
    public void onFavoritClicked(boolean isFavor) {
        // On tablets an open detail fragment is refreshed with the new favourite state before the
        // snackbar shows.
        if (HomeActivity.isTabletLayout()) {
            if (detailContainer.getVisibility() == View.VISIBLE) {
                PlatzIface platzFrag = (PlatzIface) getSupportFragmentManager().findFragmentByTag("CampingDetailFragment");
                platzFrag.refresh(isFavor);
            }
        }

        if (isFavor) {
            Snackbar.make(coordinatorLayout, "Zu Favoriten hinzugefügt", Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(coordinatorLayout, "Favorit wurde entfernt", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onMapItemSelected(int evaid, LatLng pos) {
        // nothing to do here
    }

    @Override
    public void onShowAllClicked(int evaid) {
    }

    @Override
    public void onLongClicked(int evaid, String suchnummer) {
    }

    /**
     * Same split as a list click: a detail panel on tablet layouts, a detail activity otherwise.
     */
    @Override
    public void onInfoWindowClicked(int evaid, String suchnummer) {
        if (HomeActivity.isTabletLayout()) {
            showDetailFragment(evaid, suchnummer);
        } else {
            startPlatzDetails(evaid, suchnummer);
        }
    }

    /**
     * Every camera change reruns the search around the new center, with the camera flag the map
     * view passes in.
     */
    @Override
    public void onCameraChanged(LatLng latLng, boolean changeCam) {
        searchAround(latLng, changeCam);
    }

    public void hideDetails() {
        detailContainer.setVisibility(View.GONE);
        btnMapType.setVisibility(View.VISIBLE);
        itemMap.setVisible(false);
        itemShare.setVisible(false);
    }

    public void showSnackbar(String text) {
        Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG).show();
        // The adapter is told to redraw its rows after the message is shown.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // On tablets with the detail panel open, the first back press only closes the panel and
        // restores the map button; the next one goes to the default back handling.
        if (HomeActivity.isTabletLayout() && detailContainer != null && detailContainer.getVisibility() == View.VISIBLE) {
            detailContainer.setVisibility(View.GONE);
            btnMapType.setVisibility(View.VISIBLE);
            itemMap.setVisible(false);
            itemShare.setVisible(false);

        } else {
            super.onBackPressed();
        }
    }
}
