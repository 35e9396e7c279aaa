/*
 * Shows entries from the local database as a list and as map markers. A selected entry opens in a
 * separate detail activity, or, on tablet layouts, in a fragment beside the map. onCreate wires
 * the views, the map and the list animation, and onResume starts a load whenever the reloadList
 * flag is set. DbWomoBackgroundTask queries entries and marker positions on a worker thread, then
 * fills the adapter and zooms the map on the main thread. onPause cancels a load that is still
 * running and sets the flag again, so the next onResume restarts it. Clicks on list rows and map
 * info windows both end in WoMoDetailActivity or showDetailFragment.
 */
package de.renmeno.camping20;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;

import de.renmeno.camping20.adapters.SearchAdapter;
import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.WomoEntry;
import de.renmeno.camping20.helper.Constants;
import de.renmeno.camping20.helper.ManagedAsyncTask;
import de.renmeno.camping20.helper.MarkerElement;
import de.renmeno.camping20.helper.MyResult;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.views.MyMapView;
import de.renmeno.camping20.views.SearchPopup;

import java.util.ArrayList;

public class WoMoActivity extends AppCompatActivity implements SearchAdapter.OnSearchResultClickListener, MyMapView.MapViewListener {

    /**
     * Set true in onCreate and again when onPause cancels a running load. onResume loads only
     * while it is true and then clears it, so returning after a finished load does not query the
     * database again.
     */
    private boolean reloadList = false;

    private ProgressBar mProgress;
    private MyMapView mMapView;

    private Button mTogList;

    private RecyclerView mList;
    private SearchPopup mSearchPopup;
    private AdacDBAdapter mDb;
    /**
     * The most recent load started by showWomos. It is kept so that a running load can be
     * cancelled before a new one starts or when the activity pauses.
     */
    private ManagedAsyncTask<Void,Void,MyResult> mTask;
    /**
     * Replaced by every non-empty load result. onSearchResultClicked resolves clicked positions
     * through it.
     */
    private SearchAdapter mAdapter;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Built once in onCreate and replayed on the list each time a non-empty result is shown.
     */
    private AnimationSet mInAnim;

    /**
     * True while the list is shown on the phone layout; the tog_list button flips it.
     */
    private boolean listMode = true;

    /**
     * detailContainer and btnMap are assigned only in the non-phone branch of onCreate, and only
     * showDetailFragment and the btnMap handler use them.
     */
    private FrameLayout detailContainer;
    private Button btnMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_womo);

        // Makes the first onResume start the initial load.
        reloadList = true;

        Button txtView = (Button) findViewById(R.id.btnBack);
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setStatusBarColor();

        mDb = AdacApp.getDbAdapter();

        // Outside the phone layout, the detail pane has a close button that hides both the pane
        // and the button itself.
        if (!HomeActivity.isPhoneLayout()) {
            detailContainer = (FrameLayout) findViewById(R.id.detailContainer);
            btnMap = (Button) findViewById(R.id.btnMap);
            btnMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailContainer.setVisibility(View.GONE);
                    btnMap.setVisibility(View.GONE);
                }
            });
        }

        mList = (RecyclerView)findViewById(R.id.list_display);
        mList.setLayoutManager(new LinearLayoutManager(this));

        mProgress = (ProgressBar)findViewById(R.id.prog_search);

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);

        RelativeLayout mRadioLayout = (RelativeLayout)findViewById(R.id.radio_grp_list_map);
        // On the phone layout the list/map toggle is shown and the search popup is created. On
        // other layouts mSearchPopup stays null, which is why onPause and the load task check it.
        if(HomeActivity.isPhoneLayout()) {

            mRadioLayout.setVisibility(View.VISIBLE);

            initRadioButtons();

            mSearchPopup = new SearchPopup(AdacApp.getContext());
        }

        mMapView = (MyMapView)findViewById(R.id.map_view);
        mMapView.WOMOS = true;
        mMapView.setVisibility(View.VISIBLE);
        // The map view receives the saved state and this activity as its listener before the map
        // is requested.
        mMapView.onCreate(savedInstanceState);
        mMapView.setActivity(WoMoActivity.this);
        mMapView.setMapViewListener(this);
        // initializeMap(true) runs only when the observable delivers the map, so the map is not
        // touched before it is ready.
        mMapView.getMapObservable().subscribe(map -> mMapView.initializeMap(true));

        mList.setVisibility(View.VISIBLE);

        // Passing false lets each child animation keep its own interpolator, so only the slide
        // decelerates. With fillAfter false, the list returns to its normal state after the run.
        mInAnim = new AnimationSet(false);
        mInAnim.setFillAfter(false);
        // The start x offset is two thirds of mList's width when the animation runs, sliding
        // back to 0.
        TranslateAnimation slideFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2f/3f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        slideFromLeft.setDuration(400);
        slideFromLeft.setInterpolator(new DecelerateInterpolator());
        // Fades from 30% to full opacity at the same time as the 400 ms slide.
        AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1);
        fadeIn.setDuration(400);
        mInAnim.addAnimation(slideFromLeft);
        mInAnim.addAnimation(fadeIn);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    private void setStatusBarColor()
    {

        // setStatusBarColor exists from API 21 and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; earlier versions keep the theme's status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // The colour follows Preferences.isCampingSelected: camping_statusbar when true,
            // stellplatz_statusbar otherwise.
            if(Preferences.isCampingSelected()){
                window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
            }else{
                window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's resume forwarded to it.
        if(mMapView != null){
            mMapView.onResume();
        }

        if (reloadList) {
            reloadList();
            reloadList = false;
        }
    }

    /**
     * Every call starts a fresh load through showWomos.
     */
    private void reloadList() {
        SharedPreferences adacPrefs = getSharedPreferences("prefs", MODE_PRIVATE);
        boolean reload = adacPrefs.getBoolean("prefs reload list", false);
        boolean reloadFav = adacPrefs.getBoolean("prefs reload favoriten", false);

            showWomos();
    }

    @Override
    public void onPause(){
        // The popup exists only on the phone layout, hence the null check before dismissing it.
        if ((mSearchPopup != null) && (mSearchPopup.isShowing()))
        {
            mSearchPopup.dismiss();
        }
        // A running load is cancelled on pause. Setting reloadList makes onResume start it again.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mTask.cancel(true);
            reloadList = true;
            AdacApp.LOG("task cancelled", Log.INFO);
        }

        super.onPause();
    }

    private void initRadioButtons(){

        // Each click flips listMode and swaps the button between the map_switch and list_switch
        // drawables. Hiding the list also calls zoomToPlaces with null positions and false.
        // Showing the list only makes it visible again.
        mTogList = (Button)findViewById(R.id.tog_list);
        mTogList.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                listMode = !listMode;
                if(listMode){
                    mTogList.setBackgroundResource(R.drawable.map_switch);
                    mList.setVisibility(View.VISIBLE);
                }else{
                    mTogList.setBackgroundResource(R.drawable.list_switch);
                    mList.setVisibility(View.GONE);
                    if(mMapView != null)
                        mMapView.zoomToPlaces(null, false);
                }
            }
        });
    }

    public void showWomos()
    {
        // Only one load runs at a time. A running task is cancelled, with thread interruption
        // allowed, before its replacement is created.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mTask.cancel(true);
            AdacApp.LOG("task cancelled", Log.INFO);
        }

        // execute returns the task itself, so mTask always refers to the newest load.
        mTask = new  DbWomoBackgroundTask(this).execute();    }

    @Override
    public void onSearchResultClicked(String title, int pos,
                                      Constants.Steps step, View view) {
        showDetailsForListPos(pos, mAdapter.getItem(pos));
    }

    @Override
    public void onLongClicked(int pos, String title) {
        mMapView.showPlaceAndMarker(pos, title);
    }

    @Override
    public void onInfoWindowClicked(int evaID, String text) {
        // start detail activity according to selected Entry

        if(HomeActivity.isTabletLayout()){
            showDetailFragment(evaID);
        }else {
            Intent detailIntent;
            detailIntent = new Intent(this, WoMoDetailActivity.class);

            detailIntent.putExtra("extra id", evaID);

            startActivity(detailIntent);
        }
    }

    /**
     * Replaces any fragment already in detailContainer, tagged "WomoDetailFragment", then shows
     * the container and its close button. It depends on the fields assigned only outside the phone
     * layout.
     */
    private void showDetailFragment(int evaId){

        WoMoDetailFragment detailFragment = WoMoDetailFragment.newInstance(evaId);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.detailContainer, detailFragment, "WomoDetailFragment");
        fragmentTransaction.commit();

        btnMap.setVisibility(View.VISIBLE);
        detailContainer.setVisibility(View.VISIBLE);
    }

    private void showDetailsForListPos(int pos, Entry entry)
    {
        if (entry instanceof WomoEntry) {
            WomoEntry item = (WomoEntry) entry;

            if(HomeActivity.isTabletLayout()){
                Log.e("TAB", "ISTABLET");
                showDetailFragment(item.evaid);
            }else {
                Log.e("TAB", "ISPHONE");
                Intent detailIntent = new Intent(this, WoMoDetailActivity.class);
                detailIntent.putExtra("extra id", item.evaid);

                startActivity(detailIntent);
            }

        } else
            AdacApp.ERROR(getClass().getSimpleName(), "error: no PreviewEntry found at pos " + pos);
    }

    /**
     * These callbacks have no behaviour on this screen.
     */
    @Override
    public void onShowAllClicked(int numberOfResults) {
    }

    @Override
    public void onFavoritClicked(boolean useFav) {
    }

    @Override
    public void onCameraChanged(LatLng pos, boolean isMoving) {

    }

    @Override
    public void onHeadButtonClicked(int position) {

    }

    @Override
    public void onMapItemSelected(int position, LatLng latlng) {

    }

    /**
     * Clears the activated state of the list's currently attached child views only; rows that are
     * off-screen are not touched. setActivated exists from API 11, hence the version check.
     */
    @SuppressWarnings("ResourceType")
    public void deselectAll(){
        if (Build.VERSION.SDK_INT >= 11) {
            for (int i = 0; i < mList.getChildCount(); i++) {
                mList.getChildAt(i).setActivated(false);
            }
        }
    }

    /**
     * An inner class, so it works directly on the activity's views and fields. onPreExecute and
     * onPostExecute run on the main thread, and doInBackground on a worker thread.
     */
    private final class DbWomoBackgroundTask extends ManagedAsyncTask<Void, Void, MyResult> {

        private DbWomoBackgroundTask(FragmentActivity activity)
        {
            super(activity);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Empties the list and shows the progress bar while the query runs.
            mList.setAdapter(null);
            mList.invalidate();

            mProgress.setVisibility(View.VISIBLE);

            if ((mList.getVisibility() != View.VISIBLE) && (mSearchPopup != null))
            {
                boolean restoreList = mSearchPopup.isShowing();
            }
        }

        @Override
        protected MyResult doInBackground(Void... params)
        {
            ArrayList<Entry> plaetze;
            ArrayList<MarkerElement> positions;

            // Both queries run off the main thread. getWomos supplies the list entries and
            // getWomosPositions the map markers, and both are returned together in one MyResult.
            plaetze = mDb.getWomos();
            Log.e("WOMO", "Anzahl Partner:"+plaetze.size());

            positions = mDb.getWomosPositions();

            return new MyResult(plaetze, positions);
        }

        @Override
        protected void onPostExecute(MyResult result)
        {
            super.onPostExecute(result);

            // INVISIBLE rather than GONE keeps the progress bar's layout space.
            mProgress.setVisibility(View.INVISIBLE);

            if (mSearchPopup != null)
            {
                boolean restoreList = mSearchPopup.isShowing();
            }

            ArrayList<Entry> plaetze = result.plaetze;
            ArrayList<MarkerElement> positions = result.positions;

            // With no entries, the list is left without an adapter and the map zooms out to
            // everything. Otherwise a new adapter is built with favourites enabled, the slide-in
            // plays, and the map zooms to the returned positions. For example, a result with 3
            // entries and 3 positions shows 3 rows and calls zoomToPlaces(positions, true).
            boolean isEmpty = plaetze.isEmpty();

            if (!isEmpty)
            {
                mAdapter = new SearchAdapter(WoMoActivity.this, plaetze);
                mAdapter.setOnSearchResultClickListener(WoMoActivity.this);
                mAdapter.setFavoriten(true);
                mList.setAdapter(mAdapter);
                mList.invalidate();
                mList.startAnimation(mInAnim);
            }
            else
            {
                mList.setAdapter(null);
                mList.invalidate();
            }

            if(mMapView != null) {
                if (isEmpty)
                {
                    mMapView.zoomToAll();

                }
                else
                {
                    mMapView.zoomToPlaces(positions, true);
                }
            }
        }
    }
}
