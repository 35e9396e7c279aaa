/*
 * Runs the place search screen. The user either walks a country, region, town and place hierarchy
 * read from the local database through AdacDBAdapter, or types text and gets grouped suggestions
 * and result lists. Everything shows in a RecyclerView that sits beside the map or is toggled with
 * it. Every database read runs in one of the inner AsyncTasks: the show* methods cancel whatever
 * task mTask holds before starting the next, and each task's onPostExecute sets the step in
 * current and refills the SearchAdapter. That step and the hist* fields record where the user is;
 * onPause writes them to the "prefs suche" preferences and onResume reads them back and replays
 * the step. Adapter clicks, map callbacks, the back icon and two broadcasts all act on this shared
 * state, and tablet layouts show place details in an embedded fragment instead of a new activity.
 */
package de.renmeno.camping20;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.KeyListener;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.androidmapsextensions.GoogleMap;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;

import de.renmeno.camping20.activities.CampingPlatzActivity;
import de.renmeno.camping20.activities.PlatzIface;
import de.renmeno.camping20.activities.StellPlatzActivity;
import de.renmeno.camping20.activities.fragments.CampingPlatzFragment;
import de.renmeno.camping20.activities.fragments.StellPlatzFragment;
import de.renmeno.camping20.adapters.SearchAdapter;
import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.LandRegionOrtEntry;
import de.renmeno.camping20.entries.NameVorschlagEntry;
import de.renmeno.camping20.entries.OverviewEntry;
import de.renmeno.camping20.entries.PreviewEntry;
import de.renmeno.camping20.entries.QueryEntry;
import de.renmeno.camping20.entries.SectionEntry;
import de.renmeno.camping20.entries.ShowAllEntry;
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
import java.util.Locale;

/**
 * Receives row clicks from SearchAdapter (onSearchResultClicked, onShowAllClicked,
 * onHeadButtonClicked, onFavoritClicked) and marker and info-window events from MyMapView, so both
 * the list and the map drive the same navigation state.
 */
@SuppressWarnings("Convert2streamapi")
public class SucheActivity extends BurgerBaseActivity
        implements SearchAdapter.OnSearchResultClickListener, MyMapView.MapViewListener {

    /**
     * None of these views is assigned in this class; onCreate reads them right after
     * ButterKnife.inject(this), so they must be bound by that call before anything else touches
     * them.
     */
    RecyclerView mList;
    Button mBackIcon, mCancel;
    LinearLayout mSearchBar;
    SearchView mSearchView;
    TextView mTitle, badge;
    ImageView menuIcon;
    CoordinatorLayout coordinatorLayout;
    AppBarLayout mAppBarLayout;

    /**
     * Assigned only in the non-phone branch of onCreate, so on the phone layout they stay null;
     * the code here reaches them from tablet-only buttons or behind HomeActivity.isTabletLayout()
     * checks.
     */
    private FrameLayout detailContainer;
    private LinearLayout layoutBtn;

    /**
     * The path the user has taken. Empty strings mean nothing is chosen at that level and "_all_"
     * means the all-entries row was picked. histSelection holds the text of the last picked row,
     * and histSearchText holds the last typed query. All are written in onPause and read back in
     * onResume.
     */
    private String histLand = "", histRegion = "", histOrt = "", histSearchText = "", histSelection = "";
    /**
     * The adapter position of the last clicked row; it is saved and restored with the other
     * history fields and defaults to -1 when nothing was saved.
     */
    private int histPos;

    private SearchPopup mSearchPopup;
    /**
     * The single background task this screen tracks. Every starter first cancels it if its status
     * is RUNNING, and the back icon refuses to act while it runs, so two list loads never compete
     * for the adapter.
     */
    private AsyncTask<Void, Void, ?> mTask;
    private SearchAdapter mAdapter;
    /**
     * Fetched from AdacApp in handleIntent, in onResume when still null and, as a fallback, inside
     * the suggestion task; every task reads it from its worker thread.
     */
    private AdacDBAdapter mDb;
    /**
     * Built in onCreate; BackButtonListener ignores clicks while this set has started and not yet
     * ended.
     */
    private AnimationSet mInAnim;
    private LinearLayoutManager layoutManager;

    private MyMapView mMapView;
    private Toolbar toolbar;
    private Button btnMap, btnShare;

    /**
     * Set only in a task's onPostExecute, in handleIntent and in the search-field click and back
     * handlers. A null value is not saved on pause.
     */
    private Constants.Steps current;

    /**
     * Set by handleIntent for a search intent so that the next onResume returns before restoring
     * the saved step, which would otherwise replace the query that was just put into the search
     * view; onResume clears it again.
     */
    private boolean startetFromIntent = false;
    /**
     * Photo-places mode. When it is restored as true, onResume skips the saved history and loads
     * the BILDER selection, and the back handler on a results screen leaves this mode for the
     * country list.
     */
    private boolean showPhotoPlaetze = false;
    /**
     * Whether the stored search criteria filter the lists; a tap on the UseSuchkritEntry row flips
     * it and reloads, while picking a town, region or country turns it back on.
     */
    private boolean histUseSuchkrit = true;
    /**
     * True only while setWholeSearchBarVisible(true) is in effect; the search view's close
     * listener and onBackPressed clear the query and return to the countries only in that state.
     */
    private boolean canCancel = false;
    private boolean handleIntent = false;

    private KeyListener mKeyListener = null;

    private SucheTabBroadcastReceiver sucheTabBroadcastReceiver;
    /**
     * Guards registration so onResume registers the receiver once and onPause unregisters it once;
     * the receiver is registered for two filters, and a single unregisterReceiver call removes
     * both.
     */
    private Boolean sucheTabBroadcastReceiverIsRegistered = false;

    /**
     * True when the places list was opened from a country row of the text suggestions; the back
     * handler then returns to those suggestions instead of to the town list.
     */
    private boolean wasUnifiedSearch = false;

    private boolean reloadList = false;

    /**
     * The kind of search behind the current results: NAME after fullSearch, ORT or REGION after
     * picking a suggestion row. detailedSearch prefers it over the kind it would derive from
     * histSelection. It is not written to preferences.
     */
    private Constants.SearchSelection currentSearchSelection;

    /**
     * Per-section expansion flags for the suggestion list: while a flag is false, reloadErgs shows
     * only the first 10 rows of that section followed by a ShowAllEntry.
     */
    private boolean showAllPlaces = false, showAllOrte = false, showAllRegionen = false;

    /**
     * Full section sizes passed to the OverviewEntry at the top of the suggestion list; each one
     * counts the whole section, not just the rows shown.
     */
    private int placesCount = 0, orteCount = 0, regionenCount = 0, laenderCount;

    /**
     * The last suggestion results, copied over from DbSearchVorschlaegeBackgroundTask, so that
     * reloadErgs can expand a section after a "show all" tap without querying the database again.
     */
    private ArrayList<Entry> tempOrte = new ArrayList<>();
    private ArrayList<Entry> tempRegionen = new ArrayList<>();
    private ArrayList<Entry> tempLaender = new ArrayList<>();
    private ArrayList<Entry> tempPlaetze = new ArrayList<>();

    private RelativeLayout mMapToggle;
    private Button mTogList;
    Button btnMapType;
    private ProgressBar mProgress;

    /**
     * Phone layout only: true shows the list, false hides it and leaves the map in view.
     */
    private boolean listMode = true;

    private GoogleApiClient mClient;

    /**
     * Builds the screen in a fixed order: inflate and bind views, set up the phone or tablet
     * controls, start the map, wire the back and cancel buttons, build the slide-in animation,
     * tint the progress spinner, attach the list layout manager, and color the status bar. Only
     * then are the search view listeners installed and the launching intent handled, because
     * handleIntent calls mSearchView.setQuery and relies on those listeners already being
     * attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suche);
        ButterKnife.inject(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initDrawer();

        reloadList = true;

        Log.e("ONRESUME", "ONCREATE CALLED");

        // Phone: one button switches between list and map, so only the toggle row and a
        // SearchPopup are set up here.
        if (HomeActivity.isPhoneLayout()) {
            mMapToggle = (RelativeLayout) findViewById(R.id.radio_grp_list_map);
            initRadioButtons();
            mSearchPopup = new SearchPopup(AdacApp.getContext());
        } else {

            btnMapType.setVisibility(View.VISIBLE);

            mMapToggle = (RelativeLayout) findViewById(R.id.radio_grp_list_map);
            mMapToggle.setVisibility(View.VISIBLE);
            mTogList = (Button) findViewById(R.id.tog_list);
            mTogList.setVisibility(View.GONE);

            detailContainer = (FrameLayout) findViewById(R.id.detailContainer);
            layoutBtn = (LinearLayout) findViewById(R.id.layoutBtn);

            btnMap = (Button) findViewById(R.id.btnMap);
            btnShare = (Button) findViewById(R.id.btnShare);

            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDialog sd = new ShareDialog();
                    // Both detail fragment kinds are added under the tag "CampingDetailFragment"
                    // in showDetailFragment, so this one lookup finds either one through
                    // PlatzIface; no dialog opens when it returns null extras.
                    Bundle b = ((PlatzIface) getSupportFragmentManager().findFragmentByTag("CampingDetailFragment")).getShareExtras();
                    if (b != null) {
                        sd.setArguments(b);
                        sd.show(getSupportFragmentManager(), "");
                    }
                }
            });

            // Camping uses the blue drawables and every other place type the green ones; the same
            // choice recurs throughout the class.
            if (Preferences.isCampingSelected()) {
                btnMap.setBackgroundResource(R.drawable.map_switch_blue);
                btnShare.setBackgroundResource(R.drawable.share_blue);
            } else {
                btnMap.setBackgroundResource(R.drawable.map_switch_green);
                btnShare.setBackgroundResource(R.drawable.share_green);
            }

            // Closes the detail panel and its button row and brings back the map-type button, so
            // the map becomes the visible pane again.
            btnMap.setOnClickListener(v -> {
                detailContainer.setVisibility(View.GONE);
                btnMapType.setVisibility(View.VISIBLE);
                layoutBtn.setVisibility(View.GONE);
            });
        }

        menuIcon.setVisibility(View.GONE);
        sucheTabBroadcastReceiver = new SucheTabBroadcastReceiver();
        mMapView = (MyMapView) findViewById(R.id.map_view);
        mMapView.setVisibility(View.VISIBLE);
        // The MapView lifecycle is forwarded by hand here and in onResume, onPause and onDestroy;
        // skipping one of these calls leaves the map inert or leaking.
        mMapView.onCreate(savedInstanceState);
        mMapView.setActivity(this);
        mMapView.setMapViewListener(this);

        // The map is initialized only after the observable emits, because the map object is not
        // ready when the view is created.
        mMapView.getMapObservable()
                .subscribe(aBoolean -> {
                    mMapView.initializeMap(true);
                });

        mList.setVisibility(View.VISIBLE);

        mBackIcon.setOnClickListener(new BackButtonListener());
        mBackIcon.setVisibility(View.VISIBLE);
        // The back icon is always made visible here; onBackPressed delegates to it whenever it is
        // visible.
        if (Preferences.isCampingSelected()) {
            mBackIcon.setBackgroundResource(R.drawable.btnbackblue);
        } else {
            mBackIcon.setBackgroundResource(R.drawable.btnbackgreen);
        }

        // Cancel clears the query without submitting, drops the keyboard and canCancel, and
        // reloads the country list as the starting screen.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.setQuery("", false);
                setWholeSearchBarVisible(false);
                showLaender();
            }
        });

        mInAnim = new AnimationSet(false);
        mInAnim.setFillAfter(false);
        // Slides in from an x offset of two thirds of mList's width, as measured when this line
        // runs, to 0 while fading from 0.3 to full alpha; both parts take 400 ms, and the
        // DecelerateInterpolator applies to the slide only.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, mList.getWidth() * 2 / 3, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        translateAnimation.setDuration(400);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(400);
        mInAnim.addAnimation(translateAnimation);
        mInAnim.addAnimation(alphaAnimation);

        mProgress = (ProgressBar) findViewById(R.id.prog_search);
        // The spinner takes the place-type color, the literal for camping and the stellplatz color
        // resource otherwise; the tint is skipped when there is no indeterminate drawable.
        if (mProgress.getIndeterminateDrawable() != null) {
            if (Preferences.isCampingSelected()) {
                mProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#4282C9"), PorterDuff.Mode.SRC_IN);
            } else {
                mProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.stellplatz), PorterDuff.Mode.SRC_IN);
            }
        }

        layoutManager = new LinearLayoutManager(this);
        mList.setLayoutManager(layoutManager);

        setStatusBarColor();
        initSearchView();
        // Must run after initSearchView: for a search intent it sets the query, whose change event
        // needs the query listener already attached.
        handleIntent(getIntent());

        // Cycles the map type on each click: hybrid to satellite, satellite to normal, normal to
        // hybrid. The label is set to the type the next click will select; for example, after
        // switching to satellite it reads "Standard". Any other map type matches no case and stays
        // as it is.
        btnMapType.setOnClickListener(v -> {
            mMapView.getMapObservable()
                    .subscribe(aBoolean -> {
                        switch (aBoolean.getMapType()) {
                            case GoogleMap.MAP_TYPE_HYBRID:
                                btnMapType.setText("Standard");
                                aBoolean.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                break;
                            case GoogleMap.MAP_TYPE_SATELLITE:
                                btnMapType.setText("Hybrid");
                                aBoolean.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                break;
                            case GoogleMap.MAP_TYPE_NORMAL:
                                btnMapType.setText("Satellit");
                                aBoolean.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                break;
                        }

                    });
        });
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Connects the SearchView to the system searchable configuration, so a submitted search can
     * come back through handleIntent, and installs the click, close, submit, text-change and focus
     * listeners that drive the SEARCH step.
     */
    private void initSearchView() {
        SearchManager sm = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView.setSearchableInfo(sm.getSearchableInfo(getComponentName()));

        // Makes the keyboard's action key a search key, which submits through onQueryTextSubmit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mSearchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
        mSearchView.setIconified(false);
        // Tapping the field stops any list load in progress, opens the search bar with the
        // keyboard and switches to the SEARCH step, so that text shorter than two characters falls
        // back to the country list.
        mSearchView.setOnClickListener(v -> {
            if (mTask != null && mTask.getStatus() == Status.RUNNING) {
                mTask.cancel(true);
                mProgress.setVisibility(View.INVISIBLE);
                AdacApp.LOG("task cancelled", Log.INFO);
            }
            setWholeSearchBarVisible(true);
            current = Constants.Steps.SEARCH;
        });

        // Returning true tells the SearchView that the close event is handled, so it does not
        // apply its default close behavior; the query is cleared and the countries loaded only
        // while canCancel is set.
        mSearchView.setOnCloseListener(() -> {
            Log.e("ONRESUME", "ONCLOSE CANCANCEL:" + String.valueOf(canCancel));
            if (canCancel) {
                mSearchView.setQuery("", false);
                setWholeSearchBarVisible(false);
                Log.e("ONRESUME", "ONCLOSE SHOWLAENDER");
                showLaender();
            }
            return true;
        });

        mSearchView.setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Log.e("ONRESUME", "SEARCHVIEW SUBMIT");

                // The exact text "***campcard" is not searched: it removes the stored "prefs
                // campcard name" entry from the "prefs" preferences, using a synchronous commit,
                // and confirms this with a dialog.
                if (s.equals("***campcard")) {
                    SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                    SharedPreferences.Editor spe = prefs.edit();
                    spe.remove("prefs campcard name");
                    spe.commit();

                    AlertDialog.Builder builder = new AlertDialog.Builder(SucheActivity.this, R.style.AlertDialogCustom);

                    builder.setMessage("Campcard Registrierung wurde zurück gesetzt");
                    builder.setTitle("Hinweis");
                    builder.setPositiveButton("OK", null);
                    builder.setCancelable(true);

                    AlertDialog campcardAlert = builder.create();
                    campcardAlert.show();

                    return true;
                }

                // The exact text "***pushtest" subscribes to the Firebase Messaging topic "Test"
                // and shows one dialog on success and another on failure; no search runs.
                if (s.equals("***pushtest")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("Test").addOnSuccessListener(aVoid -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SucheActivity.this, R.style.AlertDialogCustom);

                        builder.setMessage("Erfolgreich zum Topic Test angemeldet");
                        builder.setTitle("Hinweis");
                        builder.setPositiveButton("OK", null);
                        builder.setCancelable(true);

                        AlertDialog pushtestAlertSuccess = builder.create();
                        pushtestAlertSuccess.show();
                    }).addOnFailureListener(e -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SucheActivity.this, R.style.AlertDialogCustom);

                        builder.setMessage("Anmeldung zum Topic Test fehlgeschlagen");
                        builder.setTitle("Hinweis");
                        builder.setPositiveButton("OK", null);
                        builder.setCancelable(true);

                        AlertDialog pushTestAlertError = builder.create();
                        pushTestAlertError.show();
                    });


                    return true;
                }

                // Any other submitted text starts the full name search, and the keyboard is closed
                // so the results are not covered.
                fullSearch();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("ONRESUME", "SEARCHVIEW TEXTCHANGE:" + mSearchView.getQuery().toString().trim() + " newText:" + newText);
                // Works on the view's trimmed query rather than newText. For example, "Ro" (2
                // characters) loads suggestions, while "R" loads the country list, but only in the
                // SEARCH step; outside that step short text changes nothing. Returning false
                // leaves the SearchView's own handling in place.
                String query = mSearchView.getQuery().toString().trim();

                if (query.length() >= 2) {
                    searchVorschlaege(query);
                } else if (query.length() < 2 && current == Constants.Steps.SEARCH) {
                    showLaender();
                }
                return false;
            }
        });

        mSearchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> Log.e("ONRESUME", "SEARCHVIEW FOCUS:" + String.valueOf(hasFocus)));

        // Phone only: stops the landscape keyboard from taking the full screen. From Jelly Bean on
        // the flag is added to the existing options and keeps the search action set above; on
        // older versions it replaces all options.
        if (HomeActivity.isPhoneLayout()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int options = mSearchView.getImeOptions();
                mSearchView.setImeOptions(options | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            } else {
                mSearchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            }
        }
    }

    /**
     * Moves the camera to the device position while keeping the current zoom, bearing and tilt. It
     * does nothing unless both fine and coarse location permissions are already granted, and it
     * does not request them. mMapView.mMap must be set by the time the location arrives.
     */
    @SuppressWarnings("MissingPermission")
    @SuppressLint("MissingPermission")
    public void myPosClicked() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            MyLocation loc = new MyLocation();
            loc.getLocation(AdacApp.getContext(), new MyLocation.LocationResult() {
                @Override
                public void gotLocation(Location location) {
                    if (location != null) {
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(mMapView.mMap.getCameraPosition().zoom).bearing(mMapView.mMap.getCameraPosition().bearing).tilt(mMapView.mMap.getCameraPosition().tilt).build();

                        mMapView.mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else {
                        Snackbar.make(coordinatorLayout, R.string.umkreis_error_retrieving_location, Snackbar.LENGTH_SHORT).show();
                        AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".gotLocation(location == null)");
                    }
                }
            });
        }
    }

    /**
     * Updating the stored intent first means later getIntent() calls see this search and not the
     * one that first started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Handles only ACTION_SEARCH and ignores other actions. current is set to SEARCH before
     * setQuery, so the resulting text change loads suggestions for a query of two or more
     * characters instead of being ignored. startetFromIntent then keeps the next onResume from
     * overwriting this query with the saved history.
     */
    private void handleIntent(Intent intent) {
        Log.e("ONRESUME", "HANDLE INTENT");
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            mDb = AdacApp.getDbAdapter();
            Log.e("ONRESUME", "HANDLE INTENT SEARCH:" + intent.getStringExtra(SearchManager.QUERY));
            final String query = intent.getStringExtra(SearchManager.QUERY);
            startetFromIntent = true;
            current = Constants.Steps.SEARCH;
            mSearchView.setQuery(query, false);
        }
    }

    /**
     * Status bar coloring needs Lollipop; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set for
     * setStatusBarColor to have any effect. Earlier versions keep the default bar.
     */
    private void setStatusBarColor() {
        Log.e("STATUSBAR", "SETCOLOR 1");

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

    /**
     * The toggle shows the mode a tap will switch to: a map icon while the list is showing and a
     * list icon while the map is showing, in blue for camping and green otherwise.
     */
    private void setSwitchButton() {
        if (listMode) {
            if (Preferences.isCampingSelected()) {
                mTogList.setBackgroundResource(R.drawable.map_switch_blue);
            } else {
                mTogList.setBackgroundResource(R.drawable.map_switch_green);
            }
        } else {
            if (Preferences.isCampingSelected()) {
                mTogList.setBackgroundResource(R.drawable.list_switch_blue);
            } else {
                mTogList.setBackgroundResource(R.drawable.list_switch_green);
            }
        }
    }

    /**
     * Phone only. Each tap flips listMode, refreshes the icon and swaps which pane is visible;
     * switching to the map shows the map-type button and calls zoomToPlaces with null positions
     * and false.
     */
    private void initRadioButtons() {
        mTogList = (Button) findViewById(R.id.tog_list);

        setSwitchButton();

        mTogList.setOnClickListener(v -> {
            listMode = !listMode;
            setSwitchButton();

            if (listMode) {
                mList.setVisibility(View.VISIBLE);
                btnMapType.setVisibility(View.GONE);
            } else {
                mList.setVisibility(View.GONE);
                btnMapType.setVisibility(View.VISIBLE);
                if (mMapView != null) {
                    mMapView.zoomToPlaces(null, false);
                }
            }
        });

    }

    /**
     * Colors the badge for the place type and shows the count from Preferences as text, for
     * example 3 as "3"; a count of 0 or below hides it.
     */
    private void showBadgeIfNeeded() {
        if (Preferences.isCampingSelected()) {
            badge.setBackgroundResource(R.drawable.badge_camping);
        } else {
            badge.setBackgroundResource(R.drawable.badge_stell);
        }
        int badgeCount = Preferences.getBadgeCount();

        if (badgeCount > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText("" + badgeCount);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the database and receivers, refreshes the badge and offline notice, resumes the
     * map, and then rebuilds the list. A pending search intent wins and returns early; photo mode
     * loads the photo places; otherwise the saved history is read and the saved step replayed, so
     * the user comes back to the same level of the hierarchy or the same search.
     */
    public void onResume() {
        super.onResume();
        Log.e("ONRESUME", "ONRESUME CALLED");

        if (mDb == null) {
            mDb = AdacApp.getDbAdapter();
        }

        // Both actions share one receiver instance; the flag keeps a second onResume without an
        // onPause from registering it twice.
        if (!sucheTabBroadcastReceiverIsRegistered) {
            registerReceiver(sucheTabBroadcastReceiver, new IntentFilter("de.renmeno.camping20.showPlacesWithPictures"));
            registerReceiver(sucheTabBroadcastReceiver, new IntentFilter("de.renmeno.camping20.placeTypeChanged"));
            sucheTabBroadcastReceiverIsRegistered = true;
        }

        showBadgeIfNeeded();

        // Only a notice: the lists come from the local database, so the screen still works when
        // offline.
        if (!AdacApp.haveNetworkConnection()) {
            Snackbar.make(coordinatorLayout, getString(R.string.offline_info), Snackbar.LENGTH_LONG).show();
        }

        reloadList = true;
        if (!reloadList) {
            AdacApp.LOG("not reloading list");
            return;
        }
        reloadList = false;
        if (mMapView != null) {
            mMapView.onResume();
        }

        // The query set by handleIntent has already started its own load, so restoring the saved
        // step here would replace it.
        if (startetFromIntent) {
            startetFromIntent = false;
            return;
        }

        SharedPreferences prefs = getSharedPreferences("prefs suche", MODE_PRIVATE);
        showPhotoPlaetze = prefs.getBoolean("prefs suche show fotoplaetze", false);

        // Photo mode clears the country, region and town choice and asks for the BILDER selection
        // with the query "1", which the task titles "Ergebnisse", without filter criteria and
        // without the filter toggle row.
        if (showPhotoPlaetze) {
            histLand = "";
            histRegion = "";
            histOrt = "";
            Log.e("SHOW", "FOTO TRUE");
            AdacApp app = AdacApp.from(this);
            app.firebaseTrack("view_premium");
            showResultForSelection(Constants.SearchSelection.BILDER, "1", false, false);
        } else {
            if (!showPhotoPlaetze) {
                histLand = prefs.getString("prefs suche hist land", "");
                histRegion = prefs.getString("prefs suche hist region", "");
                histOrt = prefs.getString("prefs suche hist ort", "");
                histSearchText = prefs.getString("prefs suche hist text", "");
                histSelection = prefs.getString("prefs suche hist selection", "");
                histUseSuchkrit = prefs.getBoolean("prefs suche use suchkrit hist", false);
                histPos = prefs.getInt("prefs suche hist pos", -1);
                wasUnifiedSearch = prefs.getBoolean("prefs suche was unified", false);
                // The step is stored under its enum name and defaults to LAENDER when nothing is
                // saved; Steps.valueOf throws if the stored name matches no constant.
                current = Constants.Steps.valueOf(prefs.getString("prefs suche hist current", Constants.Steps.LAENDER.toString()));

                Log.e("ONRESUME", "histland:" + histLand);
                Log.e("ONRESUME", "histregion:" + histRegion);
                Log.e("ONRESUME", "histort:" + histOrt);
                Log.e("ONRESUME", "histsearchtext:" + histSearchText);
                Log.e("ONRESUME", "histselection:" + histSelection);
                Log.e("ONRESUME", "histpos:" + histPos);
                Log.e("ONRESUME", "histusesuchkrit:" + String.valueOf(histUseSuchkrit));
                Log.e("ONRESUME", "wasunifiedSearch:" + String.valueOf(wasUnifiedSearch));
                Log.e("ONRESUME", "current:" + current.toString());

                // Replays the saved step: LAENDER reloads the countries, REGIONEN the regions of
                // histLand, ORTE the towns, PLAETZE the places of histOrt with the saved filter
                // flag. SEARCH puts the saved text back into the view and reloads suggestions, and
                // SEARCH_RESULTS reruns the last results query.
                switch (current) {
                    case LAENDER:
                        Log.e("ONRESUME", "showLaender");
                        showLaender();
                        break;
                    case REGIONEN:
                        Log.e("ONRESUME", "showRegionen");
                        showRegionen(histLand);
                        break;
                    case ORTE:
                        Log.e("ONRESUME", "showOrte");
                        // An empty histRegion means the region level was skipped or never chosen,
                        // and showOrte gets null for it.
                        if (histRegion.equals("")) {
                            showOrte(null);
                        } else {
                            showOrte(histRegion);
                        }
                        break;
                    case PLAETZE:
                        Log.e("ONRESUME", "showPlätze");
                        showPlaetze(histOrt, histUseSuchkrit);
                        break;
                    case SEARCH:
                        if (HomeActivity.isTabletLayout()) {
                            if (mMapView != null) mMapView.zoomToAll();
                        }
                        mList.setVisibility(View.VISIBLE);
                        Log.e("ONRESUME", "SEARCH");
                        System.out.println("search: histSearchText = '" + histSearchText + "'");

                        setWholeSearchBarVisible(true);
                        // searchVorschlaege ignores empty text, so with no saved query only the
                        // search bar is opened and the list is left as it is.
                        mSearchView.setQuery(histSearchText, false);
                        searchVorschlaege(histSearchText);
                        break;
                    case SEARCH_RESULTS:
                        if (HomeActivity.isTabletLayout()) {
                            if (mMapView != null) mMapView.zoomToAll();
                        }

                        Log.e("ONRESUME", "SEARCH_RESULTS");
                        detailedSearch();
                        break;
                    default:
                        Log.e("ONRESUME", "ERROR");
                        AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".onResume(): no match for 'current' in switch statement");
                        break;
                }
            }
        }
    }

    /**
     * Hides the keyboard, unregisters the receiver, closes the popup, cancels a running task and
     * pauses the map before saving the navigation state. A cancelled task never delivers its
     * result, so the list is rebuilt by onResume from the saved state. commit() writes
     * synchronously, so the state is stored before this method returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);

        if (sucheTabBroadcastReceiverIsRegistered) {
            unregisterReceiver(sucheTabBroadcastReceiver);
            sucheTabBroadcastReceiverIsRegistered = false;
        }
        if (mSearchPopup != null && mSearchPopup.isShowing()) {
            mSearchPopup.dismiss();
        }
        if (mTask != null && mTask.getStatus() == Status.RUNNING) {
            mTask.cancel(true);
            mProgress.setVisibility(View.INVISIBLE);
            AdacApp.LOG("task cancelled", Log.INFO);
        }
        if (mMapView != null) {
            mMapView.onPause();
        }

        SharedPreferences prefs = getSharedPreferences("prefs suche", MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();

        spe.putString("prefs suche hist land", histLand);
        spe.putString("prefs suche hist region", histRegion);
        spe.putString("prefs suche hist ort", histOrt);
        spe.putString("prefs suche hist text", histSearchText);
        if (current != null) { spe.putString("prefs suche hist current", current.toString()); }
        spe.putString("prefs suche hist selection", histSelection);
        spe.putInt("prefs suche hist pos", histPos);
        spe.putBoolean("prefs suche show fotoplaetze", showPhotoPlaetze);
        spe.putBoolean("prefs suche use suchkrit hist", histUseSuchkrit);
        spe.putBoolean("prefs suche was unified", wasUnifiedSearch);

        spe.commit();
    }

    /**
     * The map view is torn down before the activity's own destroy.
     */
    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Shows or hides the search bar row and sets the keyboard, focus and canCancel state to match
     * through setWholeSearchBarVisible.
     */
    private void setSearchInputVisible(boolean visible) {
        if (visible) {
            mSearchBar.setVisibility(View.VISIBLE);
            setWholeSearchBarVisible(true);
        } else {
            mSearchBar.setVisibility(View.GONE);
            setWholeSearchBarVisible(false);
        }
    }

    /**
     * Opening hides the title, sets canCancel, forces the keyboard up and focuses the field.
     * Closing clears canCancel and hides the keyboard but does not bring the title back; the tasks
     * make it visible again when they need it.
     */
    protected void setWholeSearchBarVisible(boolean visible) {
        AdacApp.LOG("setWholeSearchBarVisible(" + visible + ")");
        if (visible) {
            mTitle.setVisibility(View.GONE);
            canCancel = true;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            mSearchView.requestFocus();
        } else {
            canCancel = false;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }
    }

    /**
     * Loads the country list and hides the title. A running task is cancelled with interruption;
     * AsyncTask then skips its onPostExecute, so a stale result can never replace the new list.
     */
    private void showLaender() {
        mTitle.setVisibility(View.GONE);
        if (mTask != null && mTask.getStatus() == Status.RUNNING) {
            mTask.cancel(true);
            mProgress.setVisibility(View.INVISIBLE);
            AdacApp.LOG("task cancelled", Log.INFO);
        }
        mTask = new DbLaenderBackgroundTask(this).execute();
    }

    /**
     * A null country falls back to the country list. Otherwise the chosen country is sent as a
     * "select_country" analytics event and its regions are loaded.
     */
    private void showRegionen(String land) {
        mTitle.setVisibility(View.VISIBLE);
        if (land == null) {
            showLaender();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("land", land);

        AdacApp app = AdacApp.from(this);
        app.firebaseTrack("select_country", bundle);
        if (mTask != null && mTask.getStatus() == Status.RUNNING) {
            mTask.cancel(true);
            mProgress.setVisibility(View.INVISIBLE);
            AdacApp.LOG("task cancelled", Log.INFO);
        }
        mTask = new DbRegionenBackgroundTask(this, land).execute();
    }

    /**
     * Without a country there is nothing to list, so an empty histLand falls back to the
     * countries. The region is handed on as given: callers pass null when the country has no
     * usable regions and "_all_" for the all-regions row.
     */
    private void showOrte(String region) {
        if (histLand.equals("")) {
            showLaender();
        } else {
            Bundle bundle = new Bundle();
            AdacApp app = AdacApp.from(this);
            app.firebaseTrack("select_country", bundle);

            if (mTask != null && mTask.getStatus() == Status.RUNNING) {
                mTask.cancel(true);
                mProgress.setVisibility(View.INVISIBLE);
                AdacApp.LOG("task cancelled", Log.INFO);
            }
            mTask = new DbOrteBackgroundTask(this, region).execute();
        }
    }

    /**
     * Like showOrte, this needs histLand; ort is a town name or "_all_", and useSuchkrit decides
     * whether the stored criteria filter the places.
     */
    private void showPlaetze(String ort, boolean useSuchkrit) {
        if (histLand.equals("")) {
            showLaender();
        } else {
            Bundle bundle = new Bundle();
            AdacApp app = AdacApp.from(this);
            app.firebaseTrack("select_country", bundle);

            if (mTask != null && mTask.getStatus() == Status.RUNNING) {
                mTask.cancel(true);
                mProgress.setVisibility(View.INVISIBLE);
                AdacApp.LOG("task cancelled", Log.INFO);
            }

            mTask = new DbPlaetzeBackgroundTask(this, ort, useSuchkrit).execute();
        }
    }

    /**
     * Adds the toggle row only when search criteria exist. The row is built with the negation of
     * the current flag, the state a tap on it switches to; showDetailsForListPos flips
     * histUseSuchkrit and reloads.
     */
    private void addUseSuchkritEntry(ArrayList<Entry> list, boolean useSuchkrit) {
        if (!Preferences.isSuchkritSet()) return;

        list.add(new UseSuchkritEntry(!useSuchkrit));
    }

    /**
     * The short form also appends the filter toggle row to the results.
     */
    private void showResultForSelection(Constants.SearchSelection selection, String query, boolean useSuchkrit) {
        showResultForSelection(selection, query, useSuchkrit, true);
    }

    /**
     * showUseSuchkrit = false leaves out the filter toggle row, as the photo-places mode does; the
     * running task is cancelled before the new one starts.
     */
    private void showResultForSelection(Constants.SearchSelection selection, String query, boolean useSuchkrit, boolean showUseSuchkrit) {
        AdacApp.LOG("showResultForSelection( selection=" + selection + ", text=" + query + ", useSuchkrit=" + useSuchkrit + " )", Log.INFO);
        if (mTask != null && mTask.getStatus() == Status.RUNNING) {
            mTask.cancel(true);
            AdacApp.LOG("task cancelled", Log.INFO);
        }
        if (showUseSuchkrit) {
            Log.e("append", "true");
        } else {
            Log.e("append", "false");
        }
        mTask = new DbSelectionResultBackgroundTask(this, selection, query, useSuchkrit, showUseSuchkrit).execute();
    }

    /**
     * Counts the search in Preferences and runs a name search for the trimmed field text. Clearing
     * histSelection marks the results as a free-text search, so detailedSearch later repeats the
     * text query instead of a selection.
     */
    private void fullSearch() {
        Preferences.incSearches(this);
        histSearchText = mSearchView.getQuery().toString().trim();
        histSelection = "";
        histUseSuchkrit = true;
        currentSearchSelection = Constants.SearchSelection.NAME;
        showResultForQuery(Constants.SearchSelection.NAME, histSearchText, histUseSuchkrit);
    }

    /**
     * Cancels any running task and starts a text query of the given kind; the results replace the
     * list, and current becomes SEARCH_RESULTS when the task ends.
     */
    private void showResultForQuery(Constants.SearchSelection selection, String query, boolean useSuchkrit) {
        AdacApp.LOG("showResultForQuery( selection=" + selection + ", text=" + query + ", useSuchkrit=" + useSuchkrit + " )", Log.INFO);
        if (mTask != null && mTask.getStatus() == Status.RUNNING) {
            mTask.cancel(true);
            AdacApp.LOG("task cancelled", Log.INFO);
        }
        mTask = new DbQueryResultBackgroundTask(this, selection, query, useSuchkrit).execute();
    }

    /**
     * Inserts a SectionEntry before each run of equal groups, so entries of one group must already
     * be adjacent; a group that appears again later gets a second header. For example, groups [A,
     * A, B] give header positions (0, A) and (2, B). Inserting at 2 and then at 0 yields
     * [A-header, A, A, B-header, B].
     */
    private void addSections(ArrayList<Entry> list) {
        ArrayList<Pair<Integer, String>> sectionPos = new ArrayList<>();

        String tmpSection = "-1";

        for (int i = 0; i < list.size(); i++) {
            Entry entry = list.get(i);
            if (!tmpSection.equals(entry.getGroup())) {
                tmpSection = entry.getGroup();
                sectionPos.add(new Pair<>(i, tmpSection));
            }
        }

        // we loop from the end of the list to insert our dividers here because
        // inserting the dividers will change the indices of all fields with
        // a position after insertion point
        for (int i = sectionPos.size() - 1; i >= 0; i--) {
            Pair<Integer, String> posGroup = sectionPos.get(i);
            list.add(posGroup.first, new SectionEntry(posGroup.second));
        }
    }

    /**
     * Every entry must be a NameVorschlagEntry, or the cast throws. For each of country, town and
     * region it records a value whenever it differs from the previous entry's, which removes only
     * consecutive repeats. It then appends a Orte, Regionen and Länder section after the original
     * entries, each listing its values in reverse order. For example, (Deutschland, Bonn, NRW)
     * followed by (Deutschland, Köln, NRW) appends Orte with Köln and Bonn, Regionen with NRW, and
     * Länder with Deutschland.
     */
    private void addOrteRegionenLaender(ArrayList<Entry> list) {
        ArrayList<String> tmpSection = new ArrayList<>();
        ArrayList<String> tmpOrte = new ArrayList<>();
        ArrayList<String> tmpPlz = new ArrayList<>();
        ArrayList<String> tmpGroupOrte = new ArrayList<>();
        ArrayList<String> tmpRegion = new ArrayList<>();
        ArrayList<String> tmpGroupRegion = new ArrayList<>();

        String tmpLand = "-1", tmpOrt = "-1", tmpRegio = "-1";

        for (int i = 0; i < list.size(); i++) {
            NameVorschlagEntry entry = (NameVorschlagEntry) list.get(i);
            if (!tmpLand.equals(entry.getGroup())) {
                tmpLand = entry.getGroup();
                tmpSection.add(entry.getGroup());
            }

            // A town is kept together with its postal code and country, so the QueryEntry can use
            // country plus town as its key.
            if (!tmpOrt.equals(entry.ort)) {
                tmpOrt = entry.ort;
                tmpOrte.add(entry.ort);
                tmpPlz.add(entry.plz);
                tmpGroupOrte.add(entry.getGroup());
            }

            if (!tmpRegio.equals(entry.region)) {
                tmpRegio = entry.region;
                tmpRegion.add(entry.region);
                tmpGroupRegion.add(entry.getGroup());
            }

        }

        if (tmpOrte.size() > 0) {
            list.add(new SectionEntry("Orte"));
        }
        for (int i = tmpOrte.size() - 1; i >= 0; i--) {
            list.add(new QueryEntry(tmpGroupOrte.get(i) + tmpOrte.get(i), tmpGroupOrte.get(i), tmpOrte.get(i), tmpPlz.get(i), Constants.Steps.ORTE));
        }

        if (tmpRegion.size() > 0) {
            list.add(new SectionEntry("Regionen"));
        }
        for (int i = tmpRegion.size() - 1; i >= 0; i--) {
            list.add(new QueryEntry(tmpGroupRegion.get(i) + tmpRegion.get(i), tmpGroupRegion.get(i), tmpRegion.get(i), Constants.Steps.REGIONEN));
        }

        if (tmpSection.size() > 0) {
            list.add(new SectionEntry("Länder"));
        }
        for (int i = tmpSection.size() - 1; i >= 0; i--) {
            list.add(new LandRegionOrtEntry(tmpSection.get(i), tmpSection.get(i), tmpSection.get(i), Integer.valueOf(countryToResourceId(tmpSection.get(i)))));
        }
    }

    /**
     * Builds a drawable name from the country name: lowercased with the German locale, spaces
     * removed, umlauts written as two letters. For example, "Dänemark" becomes "flag_daenemark".
     * getIdentifier returns 0 when no drawable has that name, so a country without a flag gets id
     * 0.
     */
    private int countryToResourceId(String countryName) {
        String name = "flag_" + countryName.toLowerCase(Locale.GERMAN)
                .replaceAll(" ", "")
                .replaceAll("ä", "ae")
                .replaceAll("ö", "oe")
                .replaceAll("ü", "ue")
                .replaceAll("\u009F", "ue") //unicode
                .replaceAll("\u008A", "ae") //unicode
                .replaceAll("\u009A", "oe"); //unicode
        Log.i("Flagge", "Flagge:" + name);
        return AdacApp.getContext().getResources().getIdentifier(name, "drawable", AdacApp.getContext().getPackageName());
    }

    /**
     * Stores the field's current trimmed text as the query to restore, not the argument, and then
     * loads suggestions for the argument. Null or empty text starts nothing and leaves the list as
     * it is.
     */
    private void searchVorschlaege(String query) {

        histSearchText = mSearchView.getQuery().toString().trim();
        if (query != null && !query.equals("")) {
            if (mTask != null && mTask.getStatus() == Status.RUNNING) {
                mTask.cancel(true);
                mProgress.setVisibility(View.INVISIBLE);
                AdacApp.LOG("task cancelled", Log.INFO);
            }

            mTask = new DbSearchVorschlaegeBackgroundTask(this, query).execute();
        }

    }

    /**
     * Same as searchVorschlaege, except that the query stored for restoring is the argument itself
     * rather than the field's text.
     */
    private void searchVorschlaegeForText(String query) {
        histSearchText = query;
        if (query != null && !query.equals("")) {
            if (mTask != null && mTask.getStatus() == Status.RUNNING) {
                mTask.cancel(true);
                mProgress.setVisibility(View.INVISIBLE);
                AdacApp.LOG("task cancelled", Log.INFO);
            }
            mTask = new DbSearchVorschlaegeBackgroundTask(this, query).execute();
        }

    }

    /**
     * Both branches put the new fragment under the same tag, so the share button and
     * onFavoritClicked find it whatever the place type. replace() drops any earlier detail
     * fragment, and the panel with its buttons is shown while the map-type button is hidden.
     */
    private void showDetailFragment(int evaid, String suchnummer) {
        if (Preferences.isCampingSelected()) {
            CampingPlatzFragment cpf = CampingPlatzFragment.newInstance(evaid, suchnummer);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction t = fm.beginTransaction();
            t.replace(R.id.detailContainer, cpf, "CampingDetailFragment");
            t.commit();
            detailContainer.setVisibility(View.VISIBLE);
            btnMapType.setVisibility(View.GONE);
            layoutBtn.setVisibility(View.VISIBLE);
            mBackIcon.setVisibility(View.VISIBLE);
        } else {
            StellPlatzFragment spf = StellPlatzFragment.newInstance(evaid, suchnummer);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction t = fm.beginTransaction();
            t.replace(R.id.detailContainer, spf, "CampingDetailFragment");
            t.commit();
            detailContainer.setVisibility(View.VISIBLE);
            btnMapType.setVisibility(View.GONE);
            layoutBtn.setVisibility(View.VISIBLE);
            mBackIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts on the clicked row by its type. Place rows open details: on tablets the map marker is
     * focused, and the detail fragment is swapped only if the panel is already open; on phones a
     * details activity starts. The filter toggle row flips histUseSuchkrit and reloads the current
     * places or results. Any other row type is only logged.
     */
    private void showDetailsForListPos(int pos, Entry item) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);

        if (item instanceof PreviewEntry) {
            PreviewEntry prEntry = (PreviewEntry) item;

            if (HomeActivity.isTabletLayout()) {
                mMapView.showPlaceAndMarker(prEntry.evaid, prEntry.suchnummer);
                if (detailContainer.getVisibility() == View.VISIBLE) {
                    showDetailFragment(prEntry.evaid, prEntry.suchnummer);
                }
            } else {
                // On phones, a place picked from a preview list is also reported as a text
                // "search" analytics event carrying the last query.
                Bundle bundle = new Bundle();
                bundle.putString("auswahl", "text");
                bundle.putString("inhalt", histSearchText);
                AdacApp app = AdacApp.from(this);
                app.firebaseTrack("search", bundle);
                startPlatzDetails(prEntry.evaid, prEntry.suchnummer);
            }

        } else if (item instanceof NameVorschlagEntry) {
            NameVorschlagEntry prEntry = (NameVorschlagEntry) item;

            if (HomeActivity.isTabletLayout()) {
                mMapView.showPlaceAndMarker(prEntry.evaid, prEntry.suchnummer);
                if (detailContainer.getVisibility() == View.VISIBLE) {
                    showDetailFragment(prEntry.evaid, prEntry.suchnummer);
                }
            } else {
                startPlatzDetails(prEntry.evaid, prEntry.suchnummer);
            }
        } else if (item instanceof UseSuchkritEntry) {
            AdacApp.LOG("current == " + current, Log.INFO);
            histUseSuchkrit = !histUseSuchkrit;
            // Only the PLAETZE and SEARCH_RESULTS steps have a list to reload; in any other step
            // the flag is flipped and the change only logged.
            if (current == Constants.Steps.PLAETZE) {
                AdacApp.LOG("showPlaetze( " + histOrt + ", " + histUseSuchkrit + " )", Log.INFO);
                showPlaetze(histOrt, histUseSuchkrit);
            } else if (current == Constants.Steps.SEARCH_RESULTS) {
                detailedSearch();
            } else {
                AdacApp.LOG("reloading search: current = " + current, Log.INFO);
            }
        } else {
            AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + " error: valid entry found at pos " + pos);
        }
    }

    /**
     * The database decides from the evaid, passed as a string, whether the place is a camping
     * site, and that picks which details activity opens; both receive the evaid and suchnummer
     * under the same extra keys.
     */
    private void startPlatzDetails(int evaid, String suchnummer) {
        Class c;
        if (AdacApp.getDbAdapter().isPlatzartCamping("" + evaid)) {
            c = CampingPlatzActivity.class;
        } else {
            c = StellPlatzActivity.class;
        }
        Intent intent_details = new Intent(AdacApp.getContext(), c);
        Bundle bundle = new Bundle();
        bundle.putInt("extra evaid", evaid);
        bundle.putString("extra suchnummer", suchnummer);
        intent_details.putExtras(bundle);
        startActivity(intent_details);
    }

    /**
     * Reruns the last results screen from the stored history; onResume uses it for SEARCH_RESULTS
     * and the filter toggle uses it when results are showing.
     */
    private void detailedSearch() {
        Constants.SearchSelection selection = Constants.SearchSelection.REGION;
        if (currentSearchSelection != null) {
            selection = currentSearchSelection;
        } else if (histSelection.equals("")) {
            selection = Constants.SearchSelection.NAME;
        }

        // An empty histSelection means the last search was free text, so the text query runs
        // again. Otherwise the list reloads for the chosen town or region. When none was
        // recorded, the selection defaults to NAME for free text and to REGION otherwise.
        if (histSelection.equals("")) {
            showResultForQuery(selection, histSearchText, histUseSuchkrit);
        } else {
            showResultForSelection(selection, histSelection, histUseSuchkrit);
        }
    }

    /**
     * The current step decides what a click means; only in the SEARCH step does from, the section
     * the row came from, choose between town, region, country and place. current must be non-null
     * here, since it is logged with toString() before the switch.
     */
    @Override
    public void onSearchResultClicked(String text, int pos, Constants.Steps from, View view) {
        AdacApp.LOG("going forward from: '" + current.toString() + "'", Log.INFO);
        AdacApp.LOG("searchStep: '" + from.toString() + "'", Log.INFO);
        histPos = pos;
        Log.e("RESULTCLICKED", "histland:" + histLand);
        Log.e("RESULTCLICKED", "histregion:" + histRegion);
        Log.e("RESULTCLICKED", "histort:" + histOrt);
        Log.e("RESULTCLICKED", "histsearchtext:" + histSearchText);
        Log.e("RESULTCLICKED", "histselection:" + histSelection);
        Log.e("RESULTCLICKED", "histpos:" + histPos);
        Log.e("RESULTCLICKED", "current:" + current.toString());

        switch (current) {
            case ORTE:
                histSelection = text;
                // Position 1 is the "_all_" row that DbOrteBackgroundTask inserts at index 1,
                // right after its header at 0, so it stands for every town.
                if (pos == 1) {
                    histOrt = "_all_";
                } else {
                    histOrt = histSelection;
                }
                histUseSuchkrit = true;
                showPlaetze(histOrt, histUseSuchkrit);
                break;
            case REGIONEN:
                histSelection = text;
                AdacApp.LOG("item.getText.toString: " + histSelection);
                // As for towns, position 1 is the all-regions row inserted by
                // DbRegionenBackgroundTask, and histRegion becomes "_all_".
                if (pos == 1) {
                    histRegion = "_all_";
                } else {
                    histRegion = histSelection;
                }
                showOrte(histRegion);
                break;
            case LAENDER:
                // Entering through the country list means back from the places later walks up the
                // hierarchy rather than returning to the suggestions.
                wasUnifiedSearch = false;
                histSelection = text;
                histLand = histSelection;
                showRegionen(histLand);
                break;
            case PLAETZE:
                histSelection = text;
                // In the place list, the adapter's entry at the clicked position decides what
                // opens.
                Entry item = mAdapter.getItem(pos);
                showDetailsForListPos(pos, item);
                break;
            case SEARCH_RESULTS:
                item = mAdapter.getItem(pos);
                showDetailsForListPos(pos, item);
                break;
            case SEARCH:
                item = mAdapter.getItem(pos);
                // A town or region suggestion is a QueryEntry; its text becomes the selection. The
                // filter is turned on, and the results load through the selection query, whose
                // kind is remembered in currentSearchSelection for detailedSearch.
                if (from == Constants.Steps.ORTE) {
                    currentSearchSelection = Constants.SearchSelection.ORT;
                    QueryEntry qEntry = (QueryEntry) item;
                    histSelection = qEntry.text;
                    histUseSuchkrit = true;
                    Log.e("SUCHE ORTE", "query:" + histSearchText);
                    Bundle bundle = new Bundle();
                    bundle.putString("auswahl", "ort");
                    bundle.putString("inhalt", histSearchText);
                    AdacApp app = AdacApp.from(this);
                    app.firebaseTrack("search", bundle);
                    showResultForSelection(Constants.SearchSelection.ORT, qEntry.text, histUseSuchkrit);
                } else if (from == Constants.Steps.REGIONEN) {
                    currentSearchSelection = Constants.SearchSelection.REGION;
                    QueryEntry qEntry = (QueryEntry) item;
                    histSelection = qEntry.text;
                    histUseSuchkrit = true;
                    Log.e("SUCHE REGIONEN", "query:" + histSearchText);
                    Bundle bundle = new Bundle();
                    bundle.putString("auswahl", "region");
                    bundle.putString("inhalt", histSearchText);
                    AdacApp app = AdacApp.from(this);
                    app.firebaseTrack("search", bundle);
                    showResultForSelection(Constants.SearchSelection.REGION, qEntry.text, histUseSuchkrit);
                } else if (from == Constants.Steps.LAENDER) {
                    wasUnifiedSearch = true;
                    histLand = item.getGroup();
                    histRegion = "_all_";
                    histOrt = "_all_";
                    histUseSuchkrit = true;
                    Log.e("SUCHE LAENDER", "query:" + histSearchText);
                    Bundle bundle = new Bundle();
                    bundle.putString("auswahl", "lkz");
                    bundle.putString("inhalt", histSearchText);
                    AdacApp app = AdacApp.from(this);
                    app.firebaseTrack("search", bundle);
                    showPlaetze(histOrt, histUseSuchkrit);
                } else {
                    // Any other row is a place suggestion; its text and the field's current query
                    // are stored before the details open.
                    histSelection = text.trim();
                    histSearchText = mSearchView.getQuery().toString().trim();
                    histUseSuchkrit = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("auswahl", "platz");
                    bundle.putString("inhalt", histSearchText);
                    AdacApp app = AdacApp.from(this);
                    app.firebaseTrack("search", bundle);
                    showDetailsForListPos(pos, item);
                }
                break;
            default:
                AdacApp.ERROR(getClass().getSimpleName(), "no matching case in ListOnItemClickListener");
                break;
        }
    }

    /**
     * On tablets an open detail fragment is refreshed with the new favourite state; on every
     * layout a snackbar confirms whether the place was added or removed.
     */
    @Override
    public void onFavoritClicked(boolean inFavoriten) {
        if (HomeActivity.isTabletLayout()) {
            if (detailContainer.getVisibility() == View.VISIBLE) {
                PlatzIface fragment = (PlatzIface) getSupportFragmentManager().findFragmentByTag("CampingDetailFragment");
                fragment.refresh(inFavoriten);
            }
        }
        if (inFavoriten) {
            Snackbar.make(coordinatorLayout, "Zu Favoriten hinzugefügt", Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(coordinatorLayout, "Favorit wurde entfernt", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Each head button starts the same full name search for the current text, whatever which says.
     */
    @Override
    public void onHeadButtonClicked(int which) {
        fullSearch();
    }

    /**
     * which matches the second argument of ShowAllEntry: 0 places, 1 towns, 2 regions. For places
     * a full name search runs instead of expanding; for towns and regions the flag is set and the
     * list rebuilt from the cached suggestions.
     */
    @Override
    public void onShowAllClicked(int which) {
        switch (which) {
            case 0:
                fullSearch();
                break;
            case 1:
                showAllOrte = true;
                reloadErgs();
                break;
            case 2:
                showAllRegionen = true;
                reloadErgs();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the suggestion list from the cached lists in the same layout as
     * DbSearchVorschlaegeBackgroundTask, honoring the showAll flags. For example, 14 towns with
     * showAllOrte false give 10 rows plus ShowAllEntry(4, 1); with it set, all 14 rows. Countries
     * are never cut off, null lists become empty ones with count 0, and the overview row goes
     * first only when there is at least one row.
     */
    private void reloadErgs() {
        Log.e("ERGS", "reload");
        ArrayList<Entry> etData = new ArrayList<>();
        if (tempPlaetze != null && !tempPlaetze.isEmpty()) {
            placesCount = tempPlaetze.size();
            etData.add(new SectionEntry("Plätze"));
            if (placesCount > 10) {
                if (!showAllPlaces) {
                    etData.addAll(tempPlaetze.subList(0, 10));
                    etData.add(new ShowAllEntry(placesCount - 10, 0));
                } else {
                    etData.addAll(tempPlaetze);
                }
            } else {
                etData.addAll(tempPlaetze);
            }
        } else {
            tempPlaetze = new ArrayList<>();
            placesCount = 0;
        }

        if (tempOrte != null && !tempOrte.isEmpty()) {
            orteCount = tempOrte.size();
            etData.add(new SectionEntry("Orte"));
            if (orteCount > 10) {
                if (!showAllOrte) {
                    etData.addAll(tempOrte.subList(0, 10));
                    etData.add(new ShowAllEntry(orteCount - 10, 1));
                } else {
                    etData.addAll(tempOrte);
                }
            } else {
                etData.addAll(tempOrte);
            }
        } else {
            tempOrte = new ArrayList<>();
            orteCount = 0;
        }

        if (tempRegionen != null && !tempRegionen.isEmpty()) {
            regionenCount = tempRegionen.size();
            etData.add(new SectionEntry("Regionen"));
            if (regionenCount > 10) {
                if (!showAllRegionen) {
                    etData.addAll(tempRegionen.subList(0, 10));
                    etData.add(new ShowAllEntry(regionenCount - 10, 2));
                } else {
                    etData.addAll(tempRegionen);
                }
            } else {
                etData.addAll(tempRegionen);
            }
        } else {
            tempRegionen = new ArrayList<>();
            regionenCount = 0;
        }

        if (tempLaender != null && !tempLaender.isEmpty()) {
            laenderCount = tempLaender.size();
            etData.add(new SectionEntry("Länder"));
            etData.addAll(tempLaender);
        } else {
            tempLaender = new ArrayList<>();
            laenderCount = 0;
        }

        if (etData.size() > 0) {
            etData.add(0, new OverviewEntry(placesCount, orteCount, regionenCount, laenderCount));
        }

        // The existing adapter is reused, which requires the suggestion task to have set it up
        // already.
        mAdapter.setItems(etData);
        mAdapter.notifyDataSetChanged();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Closes the tablet detail panel; it uses the tablet-only views, which are null on the phone
     * layout.
     */
    public void hideDetails() {
        detailContainer.setVisibility(View.GONE);
        btnMapType.setVisibility(View.VISIBLE);
        layoutBtn.setVisibility(View.GONE);
    }

    @Override
    public void onCameraChanged(LatLng position, boolean zoomOrMove) {
    }

    /**
     * The same place opens in the embedded detail panel on tablets and in a details activity on
     * phones.
     */
    @Override
    public void onInfoWindowClicked(int evaid, String suchnummer) {
        if (HomeActivity.isTabletLayout()) {
            showDetailFragment(evaid, suchnummer);
        } else {
            startPlatzDetails(evaid, suchnummer);
        }
    }

    @Override
    public void onLongClicked(int evaid, String suchnummer) {

    }

    @Override
    public void onMapItemSelected(int pos, LatLng position) {

    }

    /**
     * Also notifies the adapter so that visible rows are bound again, for example after an action
     * on a row changed its state.
     */
    public void showSnackbar(String message) {
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Back is handled in order of priority: close an open tablet detail panel; else act as the
     * on-screen back icon whenever it is visible; else close an open search bar; and only then
     * leave the activity through the default handling.
     */
    @Override
    public void onBackPressed() {
        if (HomeActivity.isTabletLayout() && detailContainer.getVisibility() == View.VISIBLE) {
            btnMapType.setVisibility(View.VISIBLE);
            detailContainer.setVisibility(View.GONE);
            layoutBtn.setVisibility(View.GONE);
        }else if (mBackIcon.getVisibility() == View.VISIBLE) {
            mBackIcon.performClick();
        } else if (canCancel) {
            mCancel.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Steps one level back. It does nothing while the slide-in animation or a list task is
     * running, so a half-finished load never races the navigation. An open tablet detail panel is
     * closed first, and in the phone map mode the list is brought back first; only then does it go
     * up one step.
     */
    private class BackButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mInAnim.hasStarted() && !mInAnim.hasEnded()) {
                AdacApp.LOG("cant go back while animation in progress...", Log.INFO);
                return;
            }

            if (mTask != null && mTask.getStatus() == Status.RUNNING) {
                AdacApp.LOG("cant go back while task is running", Log.INFO);
                return;
            }

            if (HomeActivity.isTabletLayout() && detailContainer.getVisibility() == View.VISIBLE) {
                btnMapType.setVisibility(View.VISIBLE);
                detailContainer.setVisibility(View.GONE);
                layoutBtn.setVisibility(View.GONE);
                return;
            }

            // performClick runs the toggle's listener, which flips listMode back to the list.
            if (mTogList != null && !listMode) {
                AdacApp.LOG("switching back to list-view", Log.INFO);
                mTogList.performClick();
                return;
            }

            // Hides the list/map toggle; the place and result tasks show it again when they
            // finish.
            if (mMapToggle != null) {
                mMapToggle.setVisibility(View.GONE);
            }

            AdacApp.LOG("going backwards from: '" + current.toString() + "'", Log.INFO);
            Log.e("backpressed", "histland:" + histLand);
            Log.e("backpressed", "histregion:" + histRegion);
            Log.e("backpressed", "histort:" + histOrt);
            Log.e("backpressed", "histsearchtext:" + histSearchText);
            Log.e("backpressed", "histselection:" + histSelection);
            Log.e("backpressed", "histpos:" + histPos);
            Log.e("backpressed", "current:" + current.toString());

            // current must be non-null here; it is logged with toString() before the switch.
            switch (current) {
                case PLAETZE:
                    // After a country suggestion, back reopens the suggestion list for the last
                    // query. Otherwise it goes to the town list, with null for the region when
                    // none was chosen.
                    if (wasUnifiedSearch) {
                        setSearchInputVisible(true);
                        setWholeSearchBarVisible(true);
                        current = Constants.Steps.SEARCH;
                        histSelection = "";
                        mSearchView.setQuery(histSearchText, false);
                        searchVorschlaege(histSearchText);
                        mSearchView.setSelected(true);
                    } else {
                        if (histRegion.equals("")) {
                            showOrte(null);
                        } else {
                            showOrte(histRegion);
                        }
                    }
                    wasUnifiedSearch = false;
                    break;
                case ORTE:
                    // Leaving the towns clears the town. An empty histRegion means
                    // DbRegionenBackgroundTask skipped the region level, so back goes straight to
                    // the countries.
                    histOrt = "";
                    if (histRegion.equals("")) {
                        showLaender();
                    } else {
                        showRegionen(histLand);
                    }
                    break;
                case REGIONEN:
                    histRegion = "";
                    showLaender();
                    break;
                case SEARCH_RESULTS:
                    // Photo mode has no search to return to, so it is left and the countries load.
                    // Otherwise the search bar reopens with the last query and its suggestions, or
                    // with an empty field when there was none.
                    if (showPhotoPlaetze) {
                        showPhotoPlaetze = false;
                        showLaender();
                    } else {
                        setSearchInputVisible(true);
                        setWholeSearchBarVisible(true);
                        current = Constants.Steps.SEARCH;
                        histSelection = "";
                        if (mMapView != null) {
                            mMapView.zoomToAll();
                        }

                        if (!histSearchText.equals("")) {
                            mSearchView.setQuery(histSearchText, false);
                            searchVorschlaege(histSearchText);
                            mSearchView.setSelected(true);
                        }
                    }
                    break;
                case SEARCH:
                    // Clearing the query fires the text-change listener; with text under 2
                    // characters in the SEARCH step it loads the country list, while
                    // searchVorschlaege itself ignores the empty text.
                    histSearchText = "";
                    histSelection = "";
                    mSearchView.setQuery(histSearchText, false);
                    searchVorschlaege(histSearchText);
                    mSearchView.setSelected(true);
                    break;
                // LAENDER and any other step have no case, so back on the country list closes the
                // activity, with its exit transition from Lollipop on, and the step is logged.
                default:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                    AdacApp.ERROR(getClass().getSimpleName(), "no matching case in BackButtonListener");
                    break;
            }
        }
    }

    /**
     * Loads the places for histLand, histRegion and a town, or "_all_", together with their map
     * markers, and shows them as the PLAETZE step. The launcher argument is not stored.
     */
    private final class DbPlaetzeBackgroundTask extends AsyncTask<Void, Void, MyResult> {

        private final String ort;
        private final boolean useSuchkrit;

        private DbPlaetzeBackgroundTask(FragmentActivity launcher, String ort, boolean useSuchkrit) {
            this.ort = ort;
            this.useSuchkrit = useSuchkrit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setSearchInputVisible(false);
            mProgress.setVisibility(View.VISIBLE);
            mBackIcon.setVisibility(View.VISIBLE);
            // For "_all_" the title names the widest choice in effect. For example, land "Italien"
            // with region "" or "_all_" shows "Italien"; with region "Toskana" it shows "Toskana".
            if (ort.equals("_all_")) {
                if (histRegion.equals("") || histRegion.equals("_all_")) {
                    mTitle.setText(histLand);
                } else {
                    mTitle.setText(histRegion);
                }
            } else {
                mTitle.setText(ort);
            }
        }

        @Override
        protected MyResult doInBackground(Void... params) {
            Log.e("LANDTASK", "histland:" + histLand);
            Log.e("LANDTASK", "histRegion:" + histRegion);
            Log.e("LANDTASK", "ort:" + ort);
            Log.e("LANDTASK", "histSearchText:" + histSearchText);
            // Reads the activity's history fields from the worker thread, so they must not change
            // while the task runs; the starters change them only before execute().
            ArrayList<Entry> plaetze = mDb.getPlaetze(histLand, histRegion, ort, useSuchkrit);
            ArrayList<MarkerElement> positions = new ArrayList<>();
            // Markers come from the entries when every one is a PreviewEntry. If any cast fails,
            // the partly built list is thrown away and the positions are queried from the database
            // instead.
            try {
                for (Entry e : plaetze) {
                    positions.add(((PreviewEntry) e).getMarkerElement());
                }
            } catch (Exception e) {
                AdacApp.ERROR(getClass().getSimpleName(), SucheActivity.this.getClass().getSimpleName() + " " + getClass().getSimpleName() + ":\ncouldn't create 'positions' array from 'plaetze' array! fallback to db-query");
                positions = mDb.getPlaetzePositions(histLand, histRegion, ort, useSuchkrit);
            }
            return new MyResult(plaetze, positions);
        }

        @Override
        protected void onPostExecute(MyResult za) {
            super.onPostExecute(za);
            mProgress.setVisibility(View.INVISIBLE);
            current = Constants.Steps.PLAETZE;
            if (mMapToggle != null) {
                mMapToggle.setVisibility(View.VISIBLE);
            }
            // A null result is treated as an empty list, so the adapter always gets a list. The
            // filter toggle row and the headers are still added when no place was found.
            ArrayList<Entry> etData = za.plaetze != null ? za.plaetze : new ArrayList<>();
            ArrayList<MarkerElement> positions = za.positions;

            if (etData.isEmpty()) {
                Snackbar.make(coordinatorLayout, R.string.no_search_results, Snackbar.LENGTH_SHORT).show();
            }

            addUseSuchkritEntry(etData, useSuchkrit);
            addSections(etData);

            // The adapter is reused when one exists, and a new one is created only for the first
            // list; the map then zooms to this list's markers.
            if (mAdapter != null) {
                Log.e("mADAPTER", "NOTIFY");
                mAdapter.setItems(etData);
                mAdapter.notifyDataSetChanged();
            } else {
                Log.e("mADAPTER", "CREATE");
                mAdapter = new SearchAdapter(SucheActivity.this, etData);
                mAdapter.setOnSearchResultClickListener(SucheActivity.this);
                mList.setAdapter(mAdapter);
            }

            mList.invalidate();

            if (mMapView != null) {
                mMapView.zoomToPlaces(positions, true);
            }

        }
    }

    /**
     * Loads the towns of histLand in the given region and shows them under a header, with an
     * "_all_" row, as the ORTE step.
     */
    private final class DbOrteBackgroundTask extends AsyncTask<Void, Void, ArrayList<Entry>> {

        private final String region;

        private DbOrteBackgroundTask(FragmentActivity launcher, String region) {
            this.region = region;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setSearchInputVisible(false);
            mProgress.setVisibility(View.VISIBLE);
            mBackIcon.setVisibility(View.VISIBLE);
            // The title uses the plural form of the town label by passing quantity 2.
            mTitle.setText(getResources().getQuantityString(R.plurals.orte, 2));
        }

        @Override
        protected ArrayList<Entry> doInBackground(Void... params) {
            return mDb.getOrte(histLand, region);
        }

        @Override
        protected void onPostExecute(ArrayList<Entry> etData) {
            super.onPostExecute(etData);
            mProgress.setVisibility(View.INVISIBLE);
            current = Constants.Steps.ORTE;
            if (mMapToggle != null) {
                mMapToggle.setVisibility(View.GONE);
            }

            // Null and empty results both become a fresh empty list, so the header and "_all_" row
            // are still shown.
            etData = (etData != null && !etData.isEmpty()) ? etData : new ArrayList<>();

            String tmpTitle;
            // A null region or "_all_" means the whole country, so the header shows the country
            // name instead.
            if (region != null && !region.equals("_all_")) {
                tmpTitle = region;
            } else {
                tmpTitle = histLand;
            }

            etData.add(0, new SectionEntry(tmpTitle));
            // "show all" entry for the selected region
            etData.add(1, new LandRegionOrtEntry("", "", "_all_"));
            // A new adapter is created here each time, with the plural places label passed as its
            // third argument.
            mAdapter = new SearchAdapter(SucheActivity.this, etData, getResources().getQuantityString(R.plurals.plaetze, 2));
            mAdapter.setOnSearchResultClickListener(SucheActivity.this);
            mList.setAdapter(mAdapter);
            mList.invalidate();

            // The positions of all places in the selected region, with no filter, are used only to
            // zoom the tablet map to that area.
            ArrayList<MarkerElement> positions = mDb.getPlaetzePositions(histLand, region, "_all_", false);
            if (HomeActivity.isTabletLayout()) {
                if (mMapView != null && positions != null) {
                    mMapView.zoomToCountry(positions);
                }
            }
        }
    }

    /**
     * Loads the regions of a country; with at most one region it skips this level and goes
     * straight to the country's towns.
     */
    private final class DbRegionenBackgroundTask extends AsyncTask<Void, Void, ArrayList<Entry>> {

        private final String land;

        private DbRegionenBackgroundTask(FragmentActivity launcher, String land) {
            this.land = land;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setSearchInputVisible(false);
            mProgress.setVisibility(View.VISIBLE);
            mBackIcon.setVisibility(View.VISIBLE);
            mTitle.setText(getResources().getQuantityString(R.plurals.regionen, 2));
        }

        @Override
        protected ArrayList<Entry> doInBackground(Void... params) {
            return mDb.getRegionen(land);
        }

        @Override
        protected void onPostExecute(ArrayList<Entry> etData) {
            super.onPostExecute(etData);
            mProgress.setVisibility(View.INVISIBLE);
            // current becomes REGIONEN even when the level is skipped; DbOrteBackgroundTask then
            // moves it to ORTE when it finishes.
            current = Constants.Steps.REGIONEN;
            if (mMapToggle != null) {
                mMapToggle.setVisibility(View.GONE);
            }

            etData = (etData != null && !etData.isEmpty()) ? etData : new ArrayList<>();

            if (etData.size() <= 1) {
                // at most one region: go straight to the towns
                histRegion = "";
                showOrte(null);
            } else {
                etData.add(0, new SectionEntry(land));
                // Index 1 holds the all-regions row that onSearchResultClicked recognizes by its
                // position.
                etData.add(1, new LandRegionOrtEntry("", "", "_all_"));
                final Resources res = SucheActivity.this.getResources();
                mAdapter = new SearchAdapter(SucheActivity.this, etData, res.getQuantityString(R.plurals.orte, 2));
                mAdapter.setOnSearchResultClickListener(SucheActivity.this);
                mList.setAdapter(mAdapter);
                mList.invalidate();

                ArrayList<MarkerElement> positions = mDb.getPlaetzePositions(land, "_all_", "_all_", false);
                if (HomeActivity.isTabletLayout()) {
                    if (mMapView != null) {
                        mMapView.zoomToCountry(positions);
                    }
                }
            }
        }
    }

    /**
     * Loads the full country list and puts four fixed countries above it; it is the starting level
     * of the hierarchy.
     */
    private final class DbLaenderBackgroundTask extends AsyncTask<Void, Void, ArrayList<Entry>> {

        private DbLaenderBackgroundTask(FragmentActivity launcher) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setSearchInputVisible(true);
            mProgress.setVisibility(View.VISIBLE);
            // Returning to the country level forgets the whole previous path.
            histLand = "";
            histRegion = "";
            histOrt = "";
        }

        @Override
        protected ArrayList<Entry> doInBackground(Void... params) {
            return mDb.getLaender();
        }

        @Override
        protected void onPostExecute(ArrayList<Entry> etData) {
            super.onPostExecute(etData);
            mProgress.setVisibility(View.INVISIBLE);
            current = Constants.Steps.LAENDER;
            if (mMapToggle != null) {
                mMapToggle.setVisibility(View.GONE);
            }

            etData = (etData != null && !etData.isEmpty()) ? etData : new ArrayList<>();
            // With each insert at index 0, the list ends up as Deutschland, Italien, Kroatien,
            // Frankreich, then the "Alle Länder" header, then the database rows.
            etData.add(0, new SectionEntry("Alle Länder"));
            // favourite countries are inserted at the top, each at index 0
            etData.add(0, new LandRegionOrtEntry("Frankreich", "Frankreich", "Frankreich", Integer.valueOf(countryToResourceId("Frankreich"))));
            etData.add(0, new LandRegionOrtEntry("Kroatien", "Kroatien", "Kroatien", Integer.valueOf(countryToResourceId("Kroatien"))));
            etData.add(0, new LandRegionOrtEntry("Italien", "Italien", "Italien", Integer.valueOf(countryToResourceId("Italien"))));
            etData.add(0, new LandRegionOrtEntry("Deutschland", "Deutschland", "Deutschland", Integer.valueOf(countryToResourceId("Deutschland"))));
            mAdapter = new SearchAdapter(SucheActivity.this, etData, getResources().getQuantityString(R.plurals.regionen, 2));
            mAdapter.setOnSearchResultClickListener(SucheActivity.this);
            mList.setAdapter(mAdapter);

            // On tablets the map zooms out to show every place.
            if (HomeActivity.isTabletLayout()) {
                if (mMapView != null) {
                    mMapView.zoomToAll();
                }
            }
        }
    }

    /**
     * Runs a text search as a name, town with postal code, or region query and shows the matches
     * as the SEARCH_RESULTS step.
     */
    private final class DbQueryResultBackgroundTask extends AsyncTask<Void, Void, MyResult> {
        private final Constants.SearchSelection selection;
        private final String text;
        private final boolean useSuchkrit;

        private DbQueryResultBackgroundTask(FragmentActivity launcher, Constants.SearchSelection selection, String query, boolean useSuchkrit) {
            this.selection = selection;
            this.text = query;
            this.useSuchkrit = useSuchkrit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setSearchInputVisible(false);
            mProgress.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            // The query "1" is the photo-places marker and gets the title "Ergebnisse"; any other
            // text is shown in quotes.
            if (text.equals("1")) {
                mTitle.setText("Ergebnisse");
            } else {
                mTitle.setText("\"" + text + "\"");
            }
            mBackIcon.setVisibility(View.VISIBLE);
        }

        @Override
        protected MyResult doInBackground(Void... params) {
            final ArrayList<Entry> etData;
            ArrayList<MarkerElement> positions = new ArrayList<>();
            // Only REGION, ORT and NAME have a query here. For any other selection etData stays
            // null, the loop below throws, and the catch takes the positions from
            // showPositionsForSearch; onPostExecute then shows an empty list.
            if (selection == Constants.SearchSelection.REGION) {
                etData = mDb.searchRegions(text, useSuchkrit);
            } else if (selection == Constants.SearchSelection.ORT) {
                etData = mDb.searchOrtAndPlz(text, useSuchkrit);
            } else if (selection == Constants.SearchSelection.NAME) {
                etData = mDb.searchName(text, useSuchkrit);
            } else {
                etData = null;
            }
            // As in DbPlaetzeBackgroundTask, a row that is not a PreviewEntry discards the partial
            // markers, and the positions are queried from the database instead.
            try {
                for (Entry e : etData) {
                    positions.add(((PreviewEntry) e).getMarkerElement());
                }
            } catch (Exception e) {
                AdacApp.ERROR(getClass().getSimpleName(), SucheActivity.this.getClass().getSimpleName() + " " + getClass().getSimpleName() + ":\ncouldn't create 'positions' array from 'plaetze' array! fallback to db-query");
                positions = mDb.showPositionsForSearch(selection, text);
            }
            return new MyResult(etData, positions);
        }

        @Override
        protected void onPostExecute(MyResult za) {
            super.onPostExecute(za);
            mProgress.setVisibility(View.INVISIBLE);
            current = Constants.Steps.SEARCH_RESULTS;
            if (mMapToggle != null) {
                mMapToggle.setVisibility(View.VISIBLE);
            }
            // The filter toggle row is always appended here; the headers come from each entry's
            // group.
            ArrayList<Entry> etData = za.plaetze != null ? za.plaetze : new ArrayList<>();
            ArrayList<MarkerElement> positions = za.positions;

            if (etData.isEmpty()) {
                Snackbar.make(coordinatorLayout, R.string.no_search_results, Snackbar.LENGTH_SHORT).show();
            }

            addUseSuchkritEntry(etData, useSuchkrit);
            addSections(etData);

            if (mAdapter != null) {
                Log.e("mADAPTER", "NOTIFY");
                mAdapter.setItems(etData);
                mAdapter.notifyDataSetChanged();
            } else {
                Log.e("mADAPTER", "CREATE");
                mAdapter = new SearchAdapter(SucheActivity.this, etData);
                mAdapter.setOnSearchResultClickListener(SucheActivity.this);
                mList.setAdapter(mAdapter);
            }

            mList.invalidate();

            if (mMapView != null) {
                mMapView.zoomToPlaces(positions, true);
            }
        }
    }

    /**
     * Shows the places for a chosen town, region or other selection, such as the BILDER photo
     * places, as the SEARCH_RESULTS step.
     */
    private final class DbSelectionResultBackgroundTask extends AsyncTask<Void, Void, MyResult> {
        private final Constants.SearchSelection selection;
        private final String text;
        private final boolean useSuchkrit;
        private final boolean appendSuchkritListItem;

        private DbSelectionResultBackgroundTask(FragmentActivity launcher, Constants.SearchSelection selection, String query, boolean useSuchkrit, boolean appendSuchkritListItem) {
            this.selection = selection;
            // Double quotes are stripped before the query, so "\"Bayern\"" becomes Bayern, and the
            // title shows the text without quotes.
            this.text = query.replace("\"", "");
            this.useSuchkrit = useSuchkrit;
            this.appendSuchkritListItem = appendSuchkritListItem;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setSearchInputVisible(false);
            mProgress.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            if (text.equals("1")) {
                mTitle.setText("Ergebnisse");
            } else {
                mTitle.setText(text);
            }
            mBackIcon.setVisibility(View.VISIBLE);
        }

        @Override
        protected MyResult doInBackground(Void... params) {
            final ArrayList<Entry> etData;
            // A single database call serves every selection kind, BILDER included.
            etData = mDb.showResultsForSelection(selection, text, useSuchkrit);
            ArrayList<MarkerElement> positions = new ArrayList<>();
            try {
                for (Entry e : etData) {
                    positions.add(((PreviewEntry) e).getMarkerElement());
                }
            } catch (Exception e) {
                AdacApp.ERROR(getClass().getSimpleName(), SucheActivity.this.getClass().getSimpleName() + " " + getClass().getSimpleName() + ":\ncouldn't create 'positions' array from 'plaetze' array! fallback to db-query");
                positions = mDb.showPositionsForSearch(selection, text);
            }
            return new MyResult(etData, positions);

        }

        @Override
        protected void onPostExecute(MyResult za) {
            super.onPostExecute(za);
            mProgress.setVisibility(View.INVISIBLE);
            current = Constants.Steps.SEARCH_RESULTS;
            if (mMapToggle != null) {
                mMapToggle.setVisibility(View.VISIBLE);
            }
            ArrayList<Entry> etData = za.plaetze != null ? za.plaetze : new ArrayList<>();
            ArrayList<MarkerElement> positions = za.positions;

            if (etData.isEmpty()) {
                Snackbar.make(coordinatorLayout, R.string.no_search_results, Snackbar.LENGTH_SHORT).show();
            }

            // Photo mode passes false here, so its results have no filter toggle row.
            if (appendSuchkritListItem) {
                addUseSuchkritEntry(etData, useSuchkrit);
                Log.e("SUCHKRIT", "ADD ENTRY");
            } else {
                Log.e("SUCHKRIT", "NO ENTRY");
            }
            addSections(etData);

            if (mAdapter != null) {
                Log.e("mADAPTER", "NOTIFY");
                mAdapter.setItems(etData);
                mAdapter.notifyDataSetChanged();
            } else {
                Log.e("mADAPTER", "CREATE");
                mAdapter = new SearchAdapter(SucheActivity.this, etData);
                mAdapter.setOnSearchResultClickListener(SucheActivity.this);
                mList.setAdapter(mAdapter);
            }

            mList.invalidate();

            if (mMapView != null) {
                mMapView.zoomToPlaces(positions, true);
            }
        }
    }

    /**
     * Builds the grouped suggestion list for typed text: an overview row, then places, towns,
     * regions and countries, each under a header, with long sections cut off behind a "show all"
     * row.
     */
    private final class DbSearchVorschlaegeBackgroundTask extends AsyncTask<Void, Void, MyResult> {
        private final String text;
        // Filled in the background and handed to the activity in onPostExecute.
        private ArrayList<Entry> tempOrte, tempRegionen, tempLaender, tempPlaetze;
        /**
         * These fields shadow the activity's fields of the same names, and onPostExecute copies
         * them over; each task's results stay separate until it finishes.
         */
        private int placesCount, orteCount, regionenCount, laenderCount;
        private boolean showAllPlaces, showAllOrte, showAllRegionen;

        private DbSearchVorschlaegeBackgroundTask(FragmentActivity launcher, String query) {
            this.text = query.replace("\"", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setVisibility(View.VISIBLE);
        }


        @Override
        protected MyResult doInBackground(Void... params) {
            final ArrayList<Entry> etData = new ArrayList<>();
            ArrayList<MarkerElement> positions = new ArrayList<>();

            // Every new search starts with all sections collapsed.
            showAllPlaces = false;
            showAllOrte = false;
            showAllRegionen = false;

            if (mDb == null) {
                mDb = AdacApp.getDbAdapter();
            }

            if (text != null && mDb != null) {
                // Places are searched with the criteria applied, while towns, regions and
                // countries below are searched without them.
                tempPlaetze = mDb.searchVorschlaege(text, true);
            }

            // Marker aufbauen
            if (tempPlaetze != null && !tempPlaetze.isEmpty()) {

                // Marker building stops at the first row that is not a NameVorschlagEntry; the
                // markers collected so far are kept, and nothing is logged.
                try {
                    for (Entry e : tempPlaetze) {
                        positions.add(((NameVorschlagEntry) e).getMarkerElement());
                    }
                } catch (Exception e) {
                }

                Log.e("Marker Count", "E:" + positions.size());

                placesCount = tempPlaetze.size();
                etData.add(new SectionEntry("Plätze"));
                // At most 10 places are shown. For example, 23 matches give 10 rows plus
                // ShowAllEntry(13, 0), where 0 is the section index onShowAllClicked receives.
                if (placesCount > 10) {
                    etData.addAll(tempPlaetze.subList(0, 10));
                    etData.add(new ShowAllEntry(placesCount - 10, 0));
                } else {
                    etData.addAll(tempPlaetze);
                }
            } else {
                tempPlaetze = new ArrayList<>();
                placesCount = 0;
            }

            // Towns are only looked up when at least one place matched; with no place they count
            // as empty. The region lookup below follows the same rule.
            if (tempPlaetze != null && tempPlaetze.size() > 0) {
                tempOrte = mDb.searchOrtVorschlaege(text, false);
                if (tempOrte != null && !tempOrte.isEmpty()) {
                    orteCount = tempOrte.size();
                    etData.add(new SectionEntry("Orte"));
                    if (orteCount > 10) {
                        etData.addAll(tempOrte.subList(0, 10));
                        etData.add(new ShowAllEntry(orteCount - 10, 1));
                    } else {
                        etData.addAll(tempOrte);
                    }
                } else {
                    tempOrte = new ArrayList<>();
                    orteCount = 0;
                }
            } else {
                tempOrte = new ArrayList<>();
                orteCount = 0;
            }

            if (tempPlaetze != null && tempPlaetze.size() > 0) {
                tempRegionen = mDb.searchRegionVorschlaege(text, false);
                if (tempRegionen != null && !tempRegionen.isEmpty()) {
                    regionenCount = tempRegionen.size();
                    etData.add(new SectionEntry("Regionen"));
                    if (regionenCount > 10) {
                        Log.e("Region", "Region:" + tempRegionen.get(0).getGroup());
                        etData.addAll(tempRegionen.subList(0, 10));
                        etData.add(new ShowAllEntry(regionenCount - 10, 2));
                    } else {
                        etData.addAll(tempRegionen);
                    }
                } else {
                    tempRegionen = new ArrayList<>();
                    regionenCount = 0;
                }
            } else {
                tempRegionen = new ArrayList<>();
                regionenCount = 0;
            }

            if (mDb == null) {
                mDb = AdacApp.getDbAdapter();
            }

            // Countries are looked up whatever the place search returned, and the whole country
            // list is shown without a cutoff.
            if (mDb != null) {
                tempLaender = mDb.searchLaenderVorschlaege(text, false);
            }

            if (tempLaender != null && !tempLaender.isEmpty()) {
                laenderCount = tempLaender.size();
                etData.add(new SectionEntry("Länder"));
                etData.addAll(tempLaender);
            } else {
                tempLaender = new ArrayList<>();
                laenderCount = 0;
            }

            // The overview row carries the full counts of all four sections, not the number of
            // rows shown.
            if (etData.size() > 0) {
                etData.add(0, new OverviewEntry(placesCount, orteCount, regionenCount, laenderCount));
            }

            return new MyResult(etData, positions);
        }

        @Override
        protected void onPostExecute(MyResult za) {
            super.onPostExecute(za);
            mProgress.setVisibility(View.INVISIBLE);
            current = Constants.Steps.SEARCH;
            // Copying the caches to the activity lets reloadErgs expand a section later without
            // another query.
            SucheActivity.this.tempPlaetze = tempPlaetze;
            SucheActivity.this.tempOrte = tempOrte;
            SucheActivity.this.tempRegionen = tempRegionen;
            SucheActivity.this.tempLaender = tempLaender;
            SucheActivity.this.placesCount = placesCount;
            SucheActivity.this.orteCount = orteCount;
            SucheActivity.this.regionenCount = regionenCount;
            SucheActivity.this.laenderCount = laenderCount;
            SucheActivity.this.showAllPlaces = showAllPlaces;
            SucheActivity.this.showAllOrte = showAllOrte;
            SucheActivity.this.showAllRegionen = showAllRegionen;
            if (mMapToggle != null) {
                mMapToggle.setVisibility(View.GONE);
            }

            // etData is never null here, because doInBackground always returns a new list.
            ArrayList<Entry> etData = za.plaetze;
            ArrayList<MarkerElement> positions = za.positions;

            if (etData.isEmpty()) {
                Snackbar.make(coordinatorLayout, R.string.no_suggestion, Snackbar.LENGTH_SHORT).show();
            }

            // The adapter is reused when one exists; the toggle is hidden and then shown again, so
            // it ends up visible, and the map zooms to the suggested places.
            if (mAdapter != null) {
                Log.e("mADAPTER", "NOTIFY");
                mAdapter.setItems(etData);
                mAdapter.notifyDataSetChanged();
            } else {
                Log.e("mADAPTER", "CREATE");
                mAdapter = new SearchAdapter(SucheActivity.this, etData);
                mAdapter.setOnSearchResultClickListener(SucheActivity.this);
                mList.setAdapter(mAdapter);
            }

            mList.invalidate();

            if (mMapToggle != null) {
                mMapToggle.setVisibility(View.VISIBLE);
            }
            if (mMapView != null) {
                mMapView.zoomToPlaces(positions, true);
            }
        }
    }

    /**
     * Reacts to the two registered actions. "showPlacesWithPictures" enters photo mode and loads
     * the BILDER selection with the query "1", without the filter or its toggle row.
     * "placeTypeChanged" leaves photo mode and restarts at the country list. Both actions clear
     * the country, region and town first.
     */
    private class SucheTabBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdacApp.LOG(SucheActivity.this.getClass().getSimpleName() + " " + intent.getAction(), Log.INFO);
            if (intent.getAction().equals("de.renmeno.camping20.showPlacesWithPictures")) {
                histLand = "";
                histRegion = "";
                histOrt = "";
                SucheActivity.this.showPhotoPlaetze = true;
                AdacApp app = AdacApp.from(context);
                app.firebaseTrack("view_premium");
                SucheActivity.this.showResultForSelection(Constants.SearchSelection.BILDER, "1", false, false);
            } else if (intent.getAction().equals("de.renmeno.camping20.placeTypeChanged")) {
                histLand = "";
                histRegion = "";
                histOrt = "";
                SucheActivity.this.showPhotoPlaetze = false;
                SucheActivity.this.showLaender();
            } else {
                AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + " error: intent action not found");
            }
        }
    }
}
