/*
 * Shows places around a position passed in the starting intent, both on a map and in a list that
 * the user can toggle. Each search runs a background task that queries the database around the
 * stored position when the camera moves to it, or else within the map's current visible bounds.
 * The task then fills a new list adapter and hands the marker positions to the map view. Searches
 * start from onResume, from camera changes reported by the map view, from the own-position action
 * and from tapping the criteria hint entry. A running task is cancelled before a new one starts.
 * On tablet layout, details open in a fragment beside the map; otherwise a separate activity
 * opens.
 */
package de.renmeno.camping20.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.androidmapsextensions.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.activities.fragments.CampingPlatzFragment;
import de.renmeno.camping20.activities.fragments.StellPlatzFragment;
import de.renmeno.camping20.adapters.SearchAdapter;
import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.UmkreisEntry;
import de.renmeno.camping20.entries.UseSuchkritEntry;
import de.renmeno.camping20.helper.Constants;
import de.renmeno.camping20.helper.ManagedAsyncTask;
import de.renmeno.camping20.helper.MarkerElement;
import de.renmeno.camping20.helper.MyLocation;
import de.renmeno.camping20.helper.MyResult;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.views.MyMapView;
import de.renmeno.camping20.views.SearchPopup;
import de.renmeno.camping20.views.ShareDialog;

import java.util.ArrayList;

public class NearActivity extends AppCompatActivity implements SearchAdapter.OnSearchResultClickListener, MyMapView.MapViewListener {
    /**
     * ButterKnife.inject in onCreate assigns these five fields, so they must not be private.
     */
    RecyclerView      recycler;
    CoordinatorLayout coordinatorLayout;
    LinearLayout      tabBar;
    Toolbar           toolbar;
    Button            btnMapType;

    private MyMapView                            mMapView;
    private FrameLayout                          detailContainer;
    private AdacDBAdapter                        mDb;
    /**
     * Whether searches apply the saved search criteria. Tapping the criteria hint entry flips it,
     * and fetching the own position sets it back to true.
     */
    private Boolean                              useSuchkritHist = true;
    private SearchPopup                          mSearchPopup;
    /**
     * Centre of the latest search, which every search task reads. searchPlaces logs an error and
     * returns without searching while this is null.
     */
    private LatLng                               locationHist;
    private SearchAdapter                        mAdapter;
    /**
     * The latest search task, kept so that a new search or onPause can cancel it while it runs.
     */
    private ManagedAsyncTask<Void, Void, MyResult> mTask;
    private AnimationSet                         mInAnim;
    private ProgressBar                          mProgress;
    private ImageView                            mImgEmpty;
    /**
     * True until the first search result is shown. Only that first result passes openEvaid to the
     * map view.
     */
    private boolean                              firstStart = false;
    /**
     * Set in onCreate and passed as changeCam to the search that onResume starts. It is then
     * cleared, so the first resume moves the camera to the intent's position and later resumes
     * search within the visible map bounds.
     */
    private boolean                              reloadList = false;
    /**
     * Fixed at 8 in onCreate and passed to the map view for every camera move and zoom.
     */
    private float                                zoomLevel;
    private int                                  openEvaid;
    /**
     * The most recent visible map bounds that could be read. A search falls back to these when the
     * map projection throws.
     */
    private LatLngBounds                         lastBounds;
    private ImageButton                          mMyPos;
    /**
     * True while the toggle action shows the list. It also decides which icon setToggleButton
     * shows.
     */
    private boolean                              listMode = false;
    /**
     * Read from the intent and used only to pick the status bar colour; startPlatzDetails decides
     * per place with its own local.
     */
    private boolean                              isCamping;


    private MenuItem itemMap;
    private MenuItem itemShare;

    private MenuItem itemToggle;
    protected DrawerLayout mDrawerLayout;
    protected LinearLayout mDrawerList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_umkreis);
        // Must follow setContentView, because the lookups search the inflated layout. initToolbar
        // uses the injected toolbar, so it has to come after this.
        ButterKnife.inject(this);
        this.initToolbar();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (LinearLayout) findViewById(R.id.infoDrawerContainer);
        // The info drawer is locked closed, so it cannot be swiped open on this screen.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tabBar.setVisibility(View.GONE);


        firstStart = true;
        reloadList = true;


        zoomLevel = 8f;

        Bundle extras = getIntent().getExtras();

        // The starting intent must carry extras. A missing coordinate reads as 0.0, a missing
        // evaid as 0 and a missing iscamping as false.
        double lat = extras.getDouble("extra pos lat");
        double lng = extras.getDouble("extra pos lng");
        openEvaid = extras.getInt("extra evaid");
        isCamping = extras.getBoolean("iscamping");

        locationHist = new LatLng(lat, lng);
        mDb = AdacApp.getDbAdapter();

        // On phone layout the list starts hidden behind the map until the toggle action shows it.
        // detailContainer is looked up only on the other branch.
        if (HomeActivity.isPhoneLayout()) {

            recycler.setVisibility(View.GONE);

        } else
        {
            detailContainer = (FrameLayout) findViewById(R.id.detailContainer);
            btnMapType.setVisibility(View.VISIBLE);
        }



        btnMapType.setVisibility(View.VISIBLE);


        recycler.setLayoutManager(new LinearLayoutManager(this));

        mImgEmpty = (ImageView) findViewById(R.id.img_empty);
        mProgress = (ProgressBar) findViewById(R.id.prog_search);


        // The spinner is tinted blue while camping is selected and in the stellplatz colour
        // otherwise. The null check skips tinting when the bar has no indeterminate drawable.
        if(mProgress.getIndeterminateDrawable()!=null) {
            if (Preferences.isCampingSelected()) {

                mProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#4282C9"), PorterDuff.Mode.SRC_IN);
            } else {
                mProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.stellplatz), PorterDuff.Mode.SRC_IN);
            }

        }

        mProgress.setVisibility(View.GONE);
        mMapView = (MyMapView) findViewById(R.id.map_view);


        mMapView.setVisibility(View.VISIBLE);
        mMapView.setActivity(this);
        // The map view receives the activity's lifecycle calls here and in onResume, onPause and
        // onDestroy. Map initialisation waits until the observable delivers the map.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapObservable().subscribe(googleMap -> {
            mMapView.initializeMap(true);
        });
        mMapView.setMapViewListener(this);
        mSearchPopup = new SearchPopup(AdacApp.getContext());


        // animation parts
        mInAnim = new AnimationSet(false);
        mInAnim.setFillAfter(false);
        // Slides in from two thirds of the list width as measured when the animation starts. For
        // example, a 900 px wide list starts 600 px to the right. AnimationSet(false) lets only
        // this part use the decelerate curve.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2f / 3f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        trans.setDuration(400);
        trans.setInterpolator(new DecelerateInterpolator());
        // The fade runs from 30 % to full opacity over the same 400 ms as the slide, so both end
        // together.
        AlphaAnimation fade = new AlphaAnimation(0.3f, 1.0f);
        fade.setDuration(400);
        mInAnim.addAnimation(trans);
        mInAnim.addAnimation(fade);


        this.setStatusBarColor();


        // cycles normal -> hybrid -> satellite; the label names the type shown after the next click
        btnMapType.setOnClickListener(v -> {
            // Each click waits for the map and reads its current type. Any type other than normal,
            // satellite or hybrid matches no case, so neither the map nor the label changes. For
            // example, normal becomes hybrid and the label then reads "Satellit", the type the
            // next click selects.
            mMapView.getMapObservable().subscribe(map -> {
                switch (map.getMapType()) {
                    case GoogleMap.MAP_TYPE_NORMAL:
                        btnMapType.setText("Satellit");
                        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;
                    case GoogleMap.MAP_TYPE_SATELLITE:
                        btnMapType.setText("Hybrid");
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                        break;
                    case GoogleMap.MAP_TYPE_HYBRID:
                        btnMapType.setText("Standard");
                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                }
            });
        });
    }

    private void initToolbar()
    {
        toolbar.inflateMenu(R.menu.map_menu);
        toolbar.setTitle("Plätze in der Nähe");
        itemMap = toolbar.getMenu().findItem(R.id.actionMap);
        itemShare = toolbar.getMenu().findItem(R.id.actionShare);
        itemToggle = toolbar.getMenu().findItem(R.id.actionToggle);


        // Tablets hide all three actions; other devices keep only the list/map toggle.
        // showDetailFragment reveals the map and share actions, and the map action or back hides
        // them again.
        if(AdacApp.isTablet)
        {
            itemToggle.setVisible(false);
            itemMap.setVisible(false);
            itemShare.setVisible(false);
        }
        else
        {
            itemMap.setVisible(false);
            itemShare.setVisible(false);

        }

        // Icon colour follows the camping selection: blue for camping, green otherwise.
        if(Preferences.isCampingSelected()) {
            itemMap.setIcon(R.drawable.map_switch_blue);
            itemShare.setIcon(R.drawable.share_blue);

        }
        else
        {
            itemMap.setIcon(R.drawable.map_switch_green);
            itemShare.setIcon(R.drawable.share_green);

        }

        setToggleButton();

        // The navigation icon closes this activity and returns to the previous screen.
        toolbar.setNavigationOnClickListener(v -> {finish();});

        toolbar.setOnMenuItemClickListener(item -> {

            switch (item.getItemId())
            {
                case R.id.actionMap:


                    // Closes the detail panel and brings back the map type button. It relies on
                    // detailContainer, which onCreate assigns only outside phone layout. The item
                    // itself becomes visible only through showDetailFragment.
                    detailContainer.setVisibility(View.GONE);
                    btnMapType.setVisibility(View.VISIBLE);

                    itemMap.setVisible(false);
                    itemShare.setVisible(false);

                    break;
                case R.id.actionShare:

                    ShareDialog dialog = new ShareDialog();
                    // showDetailFragment registers both detail fragment kinds under this tag, so
                    // whichever is shown provides the share data. If it returns a null bundle, no
                    // dialog opens.
                    PlatzIface frag = (PlatzIface) getSupportFragmentManager().findFragmentByTag("CampingDetailFragment");
                    Bundle bundle = frag.getShareExtras();
                    if(bundle != null)
                    {
                        dialog.setArguments(bundle);
                        dialog.show(getSupportFragmentManager(), "");
                    }

                    break;

                case R.id.actionToggle:

                    // listMode flips before setToggleButton, so the icon already names the view
                    // that the next tap switches to.
                    listMode = !listMode;
                    setToggleButton();
                    if(listMode)
                    {
                        recycler.setVisibility(View.VISIBLE);
                        btnMapType.setVisibility(View.GONE);
                    }
                    else
                    {
                        recycler.setVisibility(View.GONE);
                        btnMapType.setVisibility(View.VISIBLE);
                    }

                    break;


            }
            // Returning false reports the menu click as not consumed.
            return false;
        });
    }

    /**
     * In list mode the icon offers the map, otherwise the list; blue while camping is selected,
     * green otherwise.
     */
    private void setToggleButton()
    {
        if(listMode)
        {
            if(Preferences.isCampingSelected()) {
                itemToggle.setIcon(R.drawable.map_switch_blue);
            }
            else
            {
                itemToggle.setIcon(R.drawable.map_switch_green);
            }

        }
        else
        {
            if(Preferences.isCampingSelected()) {
                itemToggle.setIcon(R.drawable.list_switch_blue);
            }
            else
            {
                itemToggle.setIcon(R.drawable.list_switch_green);
            }
        }
    }

    @Override
    public void onHeadButtonClicked(int leftRight) {

    }

    private void setStatusBarColor()
    {
        // Window.setStatusBarColor exists only from Lollipop on, and the colour takes effect only
        // with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if(isCamping)
            {
                window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
            }
            else
            {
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
        // Shows an offline hint; the search below still runs.
        if(!AdacApp.haveNetworkConnection()) {
            Snackbar.make(coordinatorLayout, getString(R.string.offline_info), Snackbar.LENGTH_LONG).show();
        }

        // The search starts only once the map is available. reloadList makes just the first resume
        // move the camera; after that, each resume searches the currently visible bounds.
        mMapView.getMapObservable().subscribe(map -> {
            searchPlaces(useSuchkritHist , reloadList);
            reloadList = false;
        });

    }

    @Override
    protected void onPause() {
        // The popup is dismissed and a running search cancelled while the activity is paused.
        // onResume starts a fresh search.
        if (mSearchPopup != null && mSearchPopup.isShowing()) {
            mSearchPopup.dismiss();
        }
        // Only a task in the RUNNING state is cancelled; cancel(true) also interrupts its
        // background thread.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(true);
            AdacApp.LOG("task cancelled", Log.INFO);
        }
        if (mMapView != null) {
            mMapView.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }


    /**
     * Applies the search criteria as useSuchkritHist holds them.
     */
    public void searchAround(LatLng latlng, boolean changeCam) {
        // The centre is stored before searching, because the task reads locationHist rather than a
        // parameter. changeCam true moves the camera to this point; false searches within the
        // bounds currently visible.
        this.locationHist = latlng;
        searchPlaces(useSuchkritHist, changeCam);
    }

    private void searchPlaces(boolean useSuchkrit, boolean changeCam) {
        if (this.locationHist == null) {
            AdacApp.ERROR(this.getClass().getSimpleName(), "locationHist == null");
            return;
        }


        // A running task is cancelled before the new one starts, so an earlier, slower search is
        // not left to finish alongside it.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(true);
            AdacApp.LOG("task cancelled", Log.INFO);
        }
        mTask = new DbPlaetzeBackgroundTask(this, useSuchkrit, changeCam).execute();
    }

    /**
     * Appends a hint entry to toggle the search criteria, if search criteria are set.
     * @param plaetze the result list shown in the adapter
     */
    private void addUseSuchkritEntry(ArrayList<Entry> plaetze, boolean useSugkrit) {
        // Does nothing when no criteria are saved. The hint carries the opposite of the flag used
        // for this search, so a search with criteria offers a search without them. It is appended
        // after the empty check in onPostExecute, so an otherwise empty result still lists the
        // hint.
        if(Preferences.isSuchkritSet()==false) return;
        plaetze.add(new UseSuchkritEntry(!useSugkrit));


    }

    /**
     * Its flags are fixed when the task is created. mapBounds is filled on the UI thread in
     * onPreExecute and read in doInBackground.
     */
    private final class DbPlaetzeBackgroundTask extends ManagedAsyncTask<Void, Void, MyResult> {
        private final boolean useSuchkrit;
        private final boolean changeCam;
        private LatLngBounds mapBounds;


        private DbPlaetzeBackgroundTask(FragmentActivity activity, boolean useSuchkrit,  boolean changeCam) {
            super(activity);
            this.useSuchkrit = useSuchkrit;
            this.changeCam = changeCam;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AdacApp.LOG("showing locations around: " + locationHist.latitude + ", " + locationHist.longitude);
            // The old adapter is detached while loading, so the previous results cannot be tapped
            // during the search.
            recycler.setAdapter(null);
            recycler.invalidate();
            mImgEmpty.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.VISIBLE);
            if(recycler.getVisibility()!= View.VISIBLE && mSearchPopup != null) {
                mSearchPopup.isShowing();
            }
            // With changeCam, the camera moves to locationHist at zoomLevel and the bounds are not
            // needed. Otherwise the visible bounds are read here on the UI thread. If that throws,
            // the last bounds read are used; if there are none, mapBounds stays null and the
            // search falls back to the query around locationHist.
            if(changeCam)
            {
                mMapView.showAndZoomToSelectedLocation(locationHist, true, zoomLevel);
            }
            else
            {
                try
                {
                    mapBounds = mMapView.mMap.getProjection().getVisibleRegion().latLngBounds;
                    if(mapBounds !=null) {
                        lastBounds = mapBounds;
                    }
                }
                catch(Exception e)
                {
                    if(lastBounds != null) {
                        mapBounds = lastBounds;
                    }
                }
            }
        }

        @Override
        protected MyResult doInBackground(Void... params) {
            ArrayList<Entry> plaetze;
            ArrayList<MarkerElement> positions;
            // Picks one of two query kinds. It queries around locationHist when the camera moves
            // or no bounds are known, and within mapBounds otherwise. Markers come from each entry
            // cast to UmkreisEntry. If building them throws, for example for an entry of another
            // type, a separate positions query with the same arguments replaces them.
            if(changeCam)
            {
                plaetze = mDb.getPlaetzeUmkreis(locationHist, useSuchkrit);
                Log.e("Near", "Entries:"+plaetze.size());
                positions = new ArrayList<MarkerElement>();
                try {
                    for (Entry e : plaetze) {
                        positions.add(((UmkreisEntry) e).getMarkerElement());
                    }
                } catch (Exception e) {
                    AdacApp.ERROR(this.getClass().getSimpleName(), NearActivity.this.getClass().getSimpleName() + " " + this.getClass().getSimpleName() + ":"
                            + "\ncouldn't create 'positions' array from 'plaetze' array! fallback to db-query");
                    positions = mDb.getPlaetzeUmkreisPositions(locationHist, useSuchkrit);
                }
            }
            else
            {
                if (mapBounds != null)
                {
                    plaetze = mDb.getPlaetzeUmkreisNew(locationHist, mapBounds, useSuchkrit);
                    Log.e("Near", "Entries:" + plaetze.size());

                    positions = new ArrayList<MarkerElement>();


                    try
                    {
                        for (Entry e : plaetze) {
                            positions.add(((UmkreisEntry) e).getMarkerElement());
                        }
                    }
                    catch (Exception e)
                    {
                        AdacApp.ERROR(this.getClass().getSimpleName(), NearActivity.this.getClass().getSimpleName() + " " + this.getClass().getSimpleName() + ":" + "\ncouldn't create 'positions' array from 'plaetze' array! fallback to db-query");
                        positions = mDb.getPlaetzeUmkreisNewPositions(locationHist, mapBounds, useSuchkrit);
                    }

                }
                else
                {
                    plaetze = mDb.getPlaetzeUmkreis(locationHist, useSuchkrit);
                    Log.e("Near", "Entries:"+plaetze.size());
                    positions = new ArrayList<MarkerElement>();
                    try {
                        for (Entry e : plaetze) {
                            positions.add(((UmkreisEntry) e).getMarkerElement());
                        }
                    } catch (Exception e) {
                        AdacApp.ERROR(this.getClass().getSimpleName(), NearActivity.this.getClass().getSimpleName() + " " + this.getClass().getSimpleName() + ":"
                                + "\ncouldn't create 'positions' array from 'plaetze' array! fallback to db-query");
                        positions = mDb.getPlaetzeUmkreisPositions(locationHist, useSuchkrit);
                    }
                }
            }

            // Returns the list entries and their map markers together, for onPostExecute.
            return new MyResult(plaetze, positions);
        }

        @Override
        protected void onPostExecute(MyResult result) {
            super.onPostExecute(result);
            mProgress.setVisibility(View.GONE);
            if(mSearchPopup != null) {
                mSearchPopup.isShowing();
            }

            ArrayList<Entry> plaetze = result.plaetze;
            ArrayList<MarkerElement> positions = result.positions;
            // A null list is treated as empty. The empty image shows only when no criteria are
            // saved, because with criteria the hint entry below still fills the list.
            if (plaetze == null) plaetze = new ArrayList<Entry>();
            if (plaetze.isEmpty()) {
                Snackbar.make(coordinatorLayout, R.string.no_search_results, Snackbar.LENGTH_SHORT).show();
                if(!Preferences.isSuchkritSet()) {
                    mImgEmpty.setVisibility(View.VISIBLE);
                }
            }
            addUseSuchkritEntry(plaetze, useSuchkrit);
            // A new adapter is built for every result. onSearchResultClicked resolves tapped
            // positions against mAdapter, so it always reflects the latest list.
            mAdapter = new SearchAdapter(NearActivity.this, plaetze);
            mAdapter.setOnSearchResultClickListener(NearActivity.this);
            recycler.setAdapter(mAdapter);
            recycler.invalidate();

            // animate list
            recycler.startAnimation(mInAnim);
            // openEvaid from the intent is handed over only with the first result. firstStart is
            // cleared afterwards, so later searches do not open that marker again.
            if(firstStart) mMapView.openMarkerEvaid = openEvaid;
            mMapView.zoomToPlaces(positions, true, changeCam, zoomLevel, firstStart, locationHist);
            firstStart = false;
        }
    }


    /**
     * Clears the activated state only of rows currently attached to the list. The version check
     * covers View.setActivated, which exists from Honeycomb on.
     */
    public void deselectAll() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            for (int i = 0, count = recycler.getChildCount(); i < count; i++) {
                final View child = recycler.getChildAt(i);
                child.setActivated(false);
            }
        }

    }



    private void showDetailFragment(int evaid, String suchnummer)
    {

        // Camping or Stellplatz is decided per place by a database lookup on evaid as text. Both
        // branches use one tag and replace the container's content, so at most one detail fragment
        // lives there. Both callers reach this only on tablet layout.
        if(AdacApp.getDbAdapter().isPlatzartCamping(evaid+""))
        {
            Fragment fragment = CampingPlatzFragment.newInstance(evaid, suchnummer);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.detailContainer, fragment, "CampingDetailFragment");
            ft.commit();
            detailContainer.setVisibility(View.VISIBLE);
            btnMapType.setVisibility(View.GONE);

            itemMap.setVisible(true);
            itemShare.setVisible(true);
        }
        else
        {
            Fragment fragment = StellPlatzFragment.newInstance(evaid, suchnummer);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.detailContainer, fragment, "CampingDetailFragment");
            ft.commit();
            detailContainer.setVisibility(View.VISIBLE);
            btnMapType.setVisibility(View.GONE);

            itemMap.setVisible(true);
            itemShare.setVisible(true);
        }
    }

    private void showDetailsForListPos(int pos, Entry selectedEntry) {
        if (selectedEntry instanceof UmkreisEntry) {
            UmkreisEntry entry = (UmkreisEntry) selectedEntry;
            // On tablet, an already open detail panel switches to the tapped place, while a closed
            // panel stays closed; the marker is shown either way. Other layouts open a details
            // activity.
            if(HomeActivity.isTabletLayout())
            {
                if(detailContainer.getVisibility()==View.VISIBLE)
                {
                    showDetailFragment(entry.evaid, entry.suchnummer);
                }
                mMapView.showPlaceAndMarker(entry.evaid, entry.suchnummer);

            }
            else
            {
                startPlatzDetails(entry.evaid, entry.suchnummer);
            }

        } else if(selectedEntry instanceof UseSuchkritEntry){

            // The criteria hint entry flips the flag and searches again, moving the camera back to
            // locationHist.
            useSuchkritHist = !useSuchkritHist;
            searchPlaces(useSuchkritHist, true);
        } else {
            AdacApp.ERROR(NearActivity.this.getClass().getSimpleName(), "error: no valid entry found at pos " + pos);
        }
    }

    private void startPlatzDetails(int evaid, String suchnummer) {
        // This local decides per place and shadows the field of the same name.
        boolean isCamping = AdacApp.getDbAdapter().isPlatzartCamping(evaid+"");
        Class startclass = isCamping ?  CampingPlatzActivity.class : StellPlatzActivity.class;
        Intent goToDetails = new Intent(AdacApp.getContext(), startclass);
        Bundle b = new Bundle();
        b.putInt("extra evaid", evaid);
        b.putString("extra suchnummer", suchnummer);
        goToDetails.putExtras(b);
        startActivity(goToDetails);
    }

    @Override
    public void onSearchResultClicked(String itemLabel, int position, Constants.Steps steps, View view) {
        // position indexes the current adapter, including the hint entry appended at the end.
        showDetailsForListPos(position, mAdapter.getItem(position));
    }

    @Override
    public void onFavoritClicked(boolean bAdded)
    {
        // The open detail fragment is refreshed only on tablet layout while the panel is visible.
        // The snackbar shows in every case.
        if(HomeActivity.isTabletLayout()) {
            if (detailContainer.getVisibility() == View.VISIBLE)
            {

                PlatzIface frag1 = (PlatzIface) getSupportFragmentManager().findFragmentByTag("CampingDetailFragment");
                frag1.refresh(bAdded);
            }
        }
        if (bAdded) Snackbar.make(coordinatorLayout, "Zu Favoriten hinzugefügt", Snackbar.LENGTH_LONG).show();
        else Snackbar.make(coordinatorLayout, "Favorit wurde entfernt", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onShowAllClicked(int position) {

    }

    @Override
    public void onLongClicked(int evaid, String suchnummer) {
        mMapView.showPlaceAndMarker(evaid, suchnummer);
    }

    @Override
    public void onMapItemSelected(int position, LatLng position1) {

    }

    @Override
    public void onInfoWindowClicked(int evaid, String suchnummer) {
        if(HomeActivity.isTabletLayout())
        {
                showDetailFragment(evaid, suchnummer);

        }
        else
        {
            startPlatzDetails(evaid, suchnummer);
        }
    }

    @Override
    public void onCameraChanged(LatLng center, boolean changeCam) {
        // The map view reports each camera change, and each one starts a new search that cancels
        // any search still running.
        searchAround(center, changeCam);
    }

    public void myPosClicked()
    {
        // Needs both fine and coarse location permission; otherwise the click does nothing. A
        // found position replaces locationHist, turns the criteria back on and searches with a
        // camera move. A null location shows an error snackbar instead.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            MyLocation myLocation = new MyLocation();
            myLocation.getLocation(AdacApp.getContext(), new MyLocation.LocationResult() {
                @Override
                public void gotLocation(Location location) {
                    if (location != null) {
                        locationHist = new LatLng(location.getLatitude(), location.getLongitude());
                        useSuchkritHist = true;
                        searchPlaces(useSuchkritHist, true);
                    } else {
                        Snackbar.make(coordinatorLayout, R.string.umkreis_error_retrieving_location, Snackbar.LENGTH_SHORT).show();
                        AdacApp.ERROR(this.getClass().getSimpleName(), this.getClass().getSimpleName() + ".gotLocation(location == null)");
                    }
                }
            });
        }
    }





    @Override
    public void onBackPressed()
    {

        // On tablet, back first closes an open detail panel and restores the map controls. Only a
        // second back leaves the activity.
        if(HomeActivity.isTabletLayout())
        {
            if(detailContainer.getVisibility()==View.VISIBLE)
            {
                detailContainer.setVisibility(View.GONE);
                btnMapType.setVisibility(View.VISIBLE);

                itemMap.setVisible(false);
                itemShare.setVisible(false);

            }
            else
            {
                super.onBackPressed();
            }
        }
        else
        {
            super.onBackPressed();
        }

    }
}
