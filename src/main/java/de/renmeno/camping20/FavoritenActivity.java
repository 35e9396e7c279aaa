/*
 * Shows the user's favorite places as a list or on a map, with an optional detail pane when the
 * layout is not the phone layout. On create and on every resume, a background task reads the
 * favorites and their marker positions from the database. Its result fills a recycler adapter and
 * zooms the map to those places. A sort mode turns on drag and swipe in the list: leaving sort
 * mode writes the new order through a favorites helper, stamps a last-modified time and forces a
 * sync. Turning on Google Drive sync is a chain of permission request, opt-in dialog, account
 * picker and authorization request. Each step resumes in the matching activity callback, and the
 * credential and syncer are stored in static fields of the home activity.
 */
package de.renmeno.camping20;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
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
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import de.renmeno.camping20.activities.CampingPlatzActivity;
import de.renmeno.camping20.activities.PlatzIface;
import de.renmeno.camping20.activities.StellPlatzActivity;
import de.renmeno.camping20.activities.fragments.CampingPlatzFragment;
import de.renmeno.camping20.activities.fragments.StellPlatzFragment;
import de.renmeno.camping20.adapters.SearchAdapter;
import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.PreviewEntry;
import de.renmeno.camping20.entries.SectionEntry;
import de.renmeno.camping20.helper.Constants;
import de.renmeno.camping20.helper.FavoriteHelper;
import de.renmeno.camping20.helper.ManagedAsyncTask;
import de.renmeno.camping20.helper.MarkerElement;
import de.renmeno.camping20.helper.MyResult;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.helper.StatusbarHelper;
import de.renmeno.camping20.prefssync.AppdataPreferencesSyncer;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.views.MyMapView;
import de.renmeno.camping20.views.SearchPopup;
import de.renmeno.camping20.views.ShareDialog;
import de.renmeno.camping20.voting.VotingAccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Favoriten Activity
 */
public class FavoritenActivity extends BurgerBaseActivity implements SearchAdapter.OnSearchResultClickListener, MyMapView.MapViewListener, AppdataPreferencesSyncer.OnUserRecoverableAuthExceptionExceptionListener, AppdataPreferencesSyncer.OnChangeListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to resume
     * the Drive setup.
     */
    private static final int REQUEST_ACCOUNT_PICKER = 1;
    private static final int REQUEST_AUTHORIZATION = 2;
    public SharedPreferences mFavPrefs;
    private AdacDBAdapter mDb;
    private SearchAdapter mAdapter;
    private ProgressBar progressBar;
    private RecyclerView recycler;
    private ItemTouchHelper touchHelper;
    Button btnMapType;
    ImageView mImgEmpty;
    Toolbar toolbar;
    FloatingActionButton btnEdit;

    private CoordinatorLayout coordinatorLayout;
    /**
     * Holds the last started favorites load, so that a new load or a pause can cancel it while it
     * is still running.
     */
    private ManagedAsyncTask<Void, Void, MyResult> mTask;
    private SearchPopup mSearchPopup;
    private MyMapView mMapView;
    /**
     * Slide-and-fade animation built once in onCreate and replayed on the list after every
     * successful load.
     */
    private AnimationSet mInAnim;

    TextView badge;

    private FrameLayout detailContainer;

    private MenuItem itemToggle;
    private MenuItem itemSync;
    private MenuItem itemReset;
    private MenuItem itemMap;
    private MenuItem itemShare;

    private FavoriteHelper favoriteHelper;

    /**
     * Starts in NORMAL. It decides whether the list can be dragged and swiped, whether section
     * headers are inserted, and which icon the edit button shows.
     */
    private SortMode mode = SortMode.NORMAL;

    /**
     * True while the list is shown, false while only the map is shown; it is flipped by the toggle
     * menu item.
     */
    private boolean listMode = true;



    public interface FilterFunc<T> {
        public boolean keepElement(T element);
    }

    /**
     * Removes rejected elements in place. After a removal, i is stepped back so the element that
     * moved into slot i is tested too. Example: with [A, S, B] and S rejected, S is removed at
     * i=1, i returns to 0 and then advances to 1, so B is still checked.
     */
    public static <T> void filter(List<T> data, FilterFunc<T> filter) {
        for (int i = 0; i < data.size(); i++) {
            if(!filter.keepElement(data.get(i))) {
                data.remove(i);
                i--;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoriten);
        // Views must be bound here, before initToolbar and the listeners below touch toolbar,
        // btnEdit and btnMapType.
        ButterKnife.inject(this);

        AdacApp.from(this).firebaseTrack("view_favorites");

        // Created before initToolbar, because initToolbar asks it whether the favorites have a
        // custom order.
        favoriteHelper = new FavoriteHelper(this);

        initDrawer();
        initToolbar();


        StatusbarHelper.setStatusBarColor(this);

        mDb = AdacApp.getDbAdapter();

        // The detail pane and the map type button exist only outside the phone layout, so
        // detailContainer stays null on phones.
        if (!HomeActivity.isPhoneLayout()) {
            detailContainer = (FrameLayout) findViewById(R.id.detailContainer);
            btnMapType.setVisibility(View.VISIBLE);
        }

        recycler = (RecyclerView) findViewById(R.id.list_display);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        createItemTouchHelper();

        progressBar = (ProgressBar) findViewById(R.id.prog_search);
        // Tints the loading spinner with a hard-coded colour when camping is selected and with the
        // stellplatz colour resource otherwise.
        if(progressBar.getIndeterminateDrawable()!=null) {
            if (Preferences.isCampingSelected()) {
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#4282C9"), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.stellplatz), PorterDuff.Mode.SRC_IN);
            }
        }

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // The search popup is created only for the phone layout; later code checks it for null
        // before use.
        if (HomeActivity.isPhoneLayout()) {
            mSearchPopup = new SearchPopup(AdacApp.getContext());
        }

        mMapView = (MyMapView) findViewById(R.id.map_view);
        mMapView.setVisibility(View.VISIBLE);
        // The map view is given the activity's saved state here and receives onResume, onPause and
        // onDestroy from the matching lifecycle methods below.
        mMapView.onCreate(savedInstanceState);
        mMapView.setActivity(this);
        mMapView.setMapViewListener(this);
        mMapView.getMapObservable().subscribe(googleMap -> mMapView.initializeMap(true));

        recycler.setVisibility(View.VISIBLE);

        mInAnim = new AnimationSet(false);
        mInAnim.setFillAfter(false);
        // Starts the list shifted right by two thirds of its own width and slides it back to its
        // place over 400 ms. It is combined with a fade from 0.3 to full opacity.
        Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2f / 3f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        translate.setDuration(400);
        translate.setInterpolator(new DecelerateInterpolator());
        Animation fadeIn = new AlphaAnimation(0.3f, 1f);
        fadeIn.setDuration(400);
        mInAnim.addAnimation(translate);
        mInAnim.addAnimation(fadeIn);

        // Cycles normal to hybrid to satellite and back to normal. The label is set to the name of
        // the type the next press will choose; for example, pressing on NORMAL switches to HYBRID
        // and shows "Satellit". NONE and TERRAIN leave the map unchanged.
        btnMapType.setOnClickListener(v -> mMapView.getMapObservable().subscribe(googleMap -> {
            switch (googleMap.getMapType()) {
                case GoogleMap.MAP_TYPE_NONE:
                    break;
                case GoogleMap.MAP_TYPE_NORMAL:
                    btnMapType.setText("Satellit");
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                case GoogleMap.MAP_TYPE_SATELLITE:
                    btnMapType.setText("Hybrid");
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case GoogleMap.MAP_TYPE_TERRAIN:
                    break;
                case GoogleMap.MAP_TYPE_HYBRID:
                    btnMapType.setText("Standard");
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
            }
        }));

        initEditButton();
    }

    private void initEditButton() {
        // The button toggles the sort mode. When sort mode ends, the current order is saved before
        // the list reloads. The reload matters because the adapter receives the new mode, and
        // section headers are added only in NORMAL mode.
        btnEdit.setOnClickListener(v -> {
            if(mode == SortMode.NORMAL) {
                mode = SortMode.SORT;
            } else {
                mode = SortMode.NORMAL;
                savePositions();
            }

            itemReset.setVisible(true);

            reloadList();
            setToggleButton();
        });
    }

    private void initToolbar() {
        // The reset item starts hidden and is shown only when the favorites helper reports a
        // stored custom order. The map and share items are hidden on both phone and tablet until
        // showDetailFragment displays a detail pane.
        toolbar.inflateMenu(R.menu.favorite_menu);

        itemSync = toolbar.getMenu().findItem(R.id.actionSync);
        itemMap = toolbar.getMenu().findItem(R.id.actionMap);
        itemShare = toolbar.getMenu().findItem(R.id.actionShare);

        itemToggle = toolbar.getMenu().findItem(R.id.actionToggle);
        itemReset = toolbar.getMenu().findItem(R.id.resetSort);
        itemReset.setVisible(false);

        if(AdacApp.isTablet) {
            itemToggle.setVisible(false);
            itemMap.setVisible(false);
            itemShare.setVisible(false);
        } else {
            itemMap.setVisible(false);
            itemShare.setVisible(false);
        }

        if (Preferences.isCampingSelected()) {
            itemSync.setIcon(R.drawable.btnsyncblue);
            itemMap.setIcon(R.drawable.map_switch_blue);
            itemShare.setIcon(R.drawable.share_blue);
        } else {
            itemSync.setIcon(R.drawable.btnsyncgreen);
            itemMap.setIcon(R.drawable.map_switch_green);
            itemShare.setIcon(R.drawable.share_green);
        }

        if(favoriteHelper.favoritesSorted()) {
            itemReset.setVisible(true);
        }

        setToggleButton();

        // Drive state is kept in its own preferences file. The sync item is made visible whenever
        // the "use drive" flag is not yet true.
        SharedPreferences prefs = getSharedPreferences("prefs drive", Context.MODE_PRIVATE);

        // check if the user has been asked if he wants to use gdrive
        if (prefs.contains("prefs drive use ask")) {
            Log.e("DRIVE", "CONTAINS ASK");
        }
        if (prefs.contains("prefs drive use drive")) {
            Log.e("DRIVE", "CONTAINS USE");
        }
        boolean useAsk = prefs.getBoolean("prefs drive use ask", true);
        boolean useDrive = prefs.getBoolean("prefs drive use drive", false);
        if (useDrive) {
            Log.e("DRIVE", "DONT ASK");
        } else {
            Log.e("DRIVE", "SHOULD ASK");
            itemSync.setVisible(true);
        }

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Menu handling always returns false.
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.actionToggle:
                    // Map mode hides the list and shows the map type button, then calls
                    // zoomToPlaces with null and false.
                    listMode = !listMode;
                    setToggleButton();

                    if (listMode) {
                        recycler.setVisibility(View.VISIBLE);
                        btnMapType.setVisibility(View.GONE);
                    } else {
                        recycler.setVisibility(View.GONE);
                        btnMapType.setVisibility(View.VISIBLE);

                        if (mMapView != null) {
                            mMapView.zoomToPlaces(null, false);
                        }
                    }
                    break;
                case R.id.actionSync:
                    AdacApp.LOG("asking user if he wants to use google drive", Log.INFO);
                    // Users who have already opted in go straight to the Drive setup; everyone
                    // else first sees the permission and opt-in flow.
                    SharedPreferences prefs1 = getSharedPreferences("prefs drive", Context.MODE_PRIVATE);
                    if (prefs1.getBoolean("prefs drive use drive", false)) {
                        prepareGoogleDrive();
                    } else {
                        askUseDrive(prefs1);
                    }
                    break;
                case R.id.resetSort:
                    // Resets every favorite to one common stored position and goes back to NORMAL
                    // mode, so the reload shows the list again without a custom order.
                    mode = SortMode.NORMAL;
                    itemReset.setVisible(false);
                    resetPositions();
                    reloadList();
                    setToggleButton();
                    break;
                case R.id.actionMap:
                    // Closes the detail pane so the map shows again; this mirrors hideDetails.
                    btnMapType.setVisibility(View.VISIBLE);
                    detailContainer.setVisibility(View.GONE);
                    itemMap.setVisible(false);
                    itemShare.setVisible(false);
                    break;
                case R.id.actionShare:
                    ShareDialog dialog = new ShareDialog();
                    // Looks the detail fragment up by the tag that showDetailFragment assigns to
                    // both fragment types. The dialog is shown only when the fragment supplies
                    // share extras.
                    Bundle args = ((PlatzIface) getSupportFragmentManager().findFragmentByTag("CampingDetailFragment")).getShareExtras();
                    if (args != null) {
                        dialog.setArguments(args);
                        dialog.show(getSupportFragmentManager(), "");
                    }
                    break;
            }
            return false;
        });
    }

    private void hideSyncMenuItem() {
        itemSync = toolbar.getMenu().findItem(R.id.actionSync);
    }

    /**
     * Both branches use the same tint. Only the icon differs: a check mark while sorting and an
     * edit pencil otherwise. The edit button is visible only in list mode with a non-empty
     * adapter. The toggle icon shows the view the next press switches to, a map icon in list mode
     * and a list icon in map mode.
     */
    private void setToggleButton() {
        if(mode == SortMode.SORT) {
            btnEdit.setImageResource(R.drawable.ic_check);

            if (Preferences.isCampingSelected()) {
                btnEdit.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.camping)));
            } else {
                btnEdit.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.stellplatz)));
            }

        } else {
            btnEdit.setImageResource(R.drawable.ic_edit);

            if (Preferences.isCampingSelected()) {
                btnEdit.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.camping)));
            } else {
                btnEdit.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.stellplatz)));
            }
        }


        if (listMode) {
            if(mAdapter != null && mAdapter.getItemCount() > 0) {
                btnEdit.setVisibility(View.VISIBLE);
            } else {
                btnEdit.setVisibility(View.GONE);
            }

            if (Preferences.isCampingSelected()) {
                itemToggle.setIcon(R.drawable.map_switch_blue);
            } else {
                itemToggle.setIcon(R.drawable.map_switch_green);
            }
        } else {
            btnEdit.setVisibility(View.GONE);

            if (Preferences.isCampingSelected()) {
                itemToggle.setIcon(R.drawable.list_switch_blue);
            } else {
                itemToggle.setIcon(R.drawable.list_switch_green);
            }
        }
    }

    public enum SortMode {
        SORT, NORMAL, NONE
    }

    private void createItemTouchHelper() {
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Outside SORT mode every flag is zero, so rows can be neither dragged nor swiped.
                // In SORT mode rows move up or down and can be swiped left.
                if(mode == SortMode.SORT) {
                    // Dragging and swiping only while sorting
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = ItemTouchHelper.LEFT;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = 0;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The order changes in the adapter only; it is persisted by savePositions when
                // sort mode ends.
                mAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());

                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The position is read as a PreviewEntry, and its evaid becomes the favorite's
                // preference key.
                PreviewEntry pe = (PreviewEntry) mAdapter.getItem(viewHolder.getAdapterPosition());
                String result = Integer.toString(pe.evaid);
                askDeleteFavorite(result);
            }
        });
        touchHelper.attachToRecyclerView(recycler);
    }

    /**
     * The dialog cannot be cancelled, so one of the two buttons always runs. Both reload the list,
     * either without the removed favorite or with the swiped row restored.
     */
    private void askDeleteFavorite(final String favoriteKey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FavoritenActivity.this, R.style.AlertDialogCustom);
        builder.setTitle("Hinweis");
        builder.setMessage("Möchten Sie den Platz wirklich aus Ihren Favoriten entfernen?");
        builder.setPositiveButton("Entfernen", (dialog, which) -> {
            // Deleting the key from the "prefs favoriten new" file and committing it before
            // showFavoriten ensures the reload no longer finds the favorite.
            mFavPrefs = getSharedPreferences("prefs favoriten new", MODE_PRIVATE);
            SharedPreferences.Editor ed = mFavPrefs.edit();
            ed.remove(favoriteKey);
            ed.commit();
            showFavoriten();
            Snackbar.make(coordinatorLayout, "Favorit wurde entfernt", Snackbar.LENGTH_LONG).show();
        });
        builder.setNegativeButton("Nicht entfernen", (dialog, which) -> {
            // cancel, reset adapter
            showFavoriten();
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Section headers are filtered out first, so saved positions are consecutive among places
     * only. Example: [Section, P1, P2] stores P1 at 0 and P2 at 1. The timestamp is then refreshed
     * and persisted, and a sync is forced so the new order can be uploaded.
     */
    private void savePositions() {
        ArrayList<Entry> itemList = new ArrayList<>(mAdapter.getItems());
        filter(itemList, entry1 -> entry1 instanceof PreviewEntry);

        for(int i = 0; i < itemList.size(); i++) {
            PreviewEntry item = (PreviewEntry) itemList.get(i);
            favoriteHelper.saveFavoritePosition(item.evaid, i);
        }

        AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
        VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);
        HomeActivity.forceSync();
    }

    /**
     * Writes the same position, 100000, to every listed favorite. It then updates and persists the
     * timestamp and forces a sync, just as savePositions does.
     */
    private void resetPositions() {
        ArrayList<Entry> itemList = new ArrayList<>(mAdapter.getItems());
        filter(itemList, entry1 -> entry1 instanceof PreviewEntry);

        for(int i = 0; i < itemList.size(); i++) {
            PreviewEntry item = (PreviewEntry) itemList.get(i);
            favoriteHelper.saveFavoritePosition(item.evaid, 100000);
        }

        AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
        VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);
        HomeActivity.forceSync();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The list is reloaded on every resume, so changes made in other screens show up when the user
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mMapView != null) {
            mMapView.onResume();
        }

        if (!AdacApp.haveNetworkConnection()) {
            Snackbar.make(coordinatorLayout, getString(R.string.offline_info), Snackbar.LENGTH_LONG).show();
        }

        showBadgeIfNeeded();
        reloadList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 110:
                // A first result of 0 equals PackageManager.PERMISSION_GRANTED. On grant,
                // askUseDrive runs again, this time past its permission check, and shows the
                // opt-in dialog.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    Log.e("Drive Permission", "granted");
                    SharedPreferences prefs1 = getSharedPreferences("prefs drive", Context.MODE_PRIVATE);
                    askUseDrive(prefs1);
                } else {
                    Log.e("Drive Permission", "denied");
                }
                break;
        }
    }

    /**
     * Hides the badge count if favorite count is 0
     */
    private void showBadgeIfNeeded() {
        if (Preferences.isCampingSelected()) {
            badge.setBackgroundResource(R.drawable.badge_camping);
        } else {
            badge.setBackgroundResource(R.drawable.badge_stell);
        }

        // Example: a badge count of 3 shows the badge with the text "3"; a count of 0 or less
        // hides it.
        if (Preferences.getBadgeCount() > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText("" + Preferences.getBadgeCount());
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * reload the favoriten list
     */
    private void reloadList() {
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);

        // Both flags are read, but the list is reloaded no matter what their values are.
        prefs.getBoolean("prefs reload list", false);
        prefs.getBoolean("prefs reload favoriten", false);
        showFavoriten();
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }

        // Cancels a running load so that it does not update views after the activity is paused.
        if (mSearchPopup != null && mSearchPopup.isShowing()) {
            mSearchPopup.dismiss();
        }

        if (mTask != null) {
            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                mTask.cancel(true);
                AdacApp.LOG("task cancelled", Log.INFO);
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * zeigt der Liste die Favoriten an
     */
    public void showFavoriten() {

        // Any load still running is cancelled before a new one starts, so an older query does not
        // overwrite a newer one.
        if (mTask != null) {
            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                mTask.cancel(true);
                AdacApp.LOG("task cancelled", Log.INFO);
            }
        }
        mTask = (ManagedAsyncTask<Void, Void, MyResult>) new DbFavoritenBackgroundTask(this).execute();
    }

    @Override
    public void onSearchResultClicked(String ortName, int pPosition, Constants.Steps steps, View view) {
        // The clicked position is resolved through the adapter, which may also hold section
        // entries; showDetailsForListPos only reports those as errors.
        showDetailsForListPos(pPosition, mAdapter.getItem(pPosition));
    }

    @Override
    public void onFavoritClicked(boolean isFavorit) {
        // On tablets with an open detail pane, the fragment is told the new favorite state so that
        // its display matches the list.
        if (HomeActivity.isTabletLayout()) {
            if(detailContainer.getVisibility() == View.VISIBLE) {
                PlatzIface fragment = (PlatzIface) getSupportFragmentManager().findFragmentByTag("CampingDetailFragment");
                fragment.refresh(isFavorit);
            }
        }
        if (isFavorit) {
            Snackbar.make(coordinatorLayout, "Zu Favoriten hinzugefügt", Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(coordinatorLayout, "Favorit wurde entfernt", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onHeadButtonClicked(int position) {

    }

    @Override
    public void onLongClicked(int evaid, String suchnummer) {
        mMapView.showPlaceAndMarker(evaid, suchnummer);
    }

    @Override
    public void onMapItemSelected(int evaid, LatLng latLng) {

    }

    @Override
    public void onShowAllClicked(int position) {

    }

    /**
     * Closes the detail pane, brings back the map type button and hides the map and share items,
     * as the back key does on tablets.
     */
    public void hideDetails() {
        detailContainer.setVisibility(View.GONE);
        btnMapType.setVisibility(View.VISIBLE);
        itemMap.setVisible(false);
        itemShare.setVisible(false);
    }

    @Override
    public void onCameraChanged(LatLng position, boolean infoWindowVisible) {

    }

    @Override
    public void onInfoWindowClicked(int evaid, String platzname) {
        // Tablets open the place in the side pane; phones open a separate activity.
        if (HomeActivity.isTabletLayout()) {
            showDetailFragment(evaid, platzname);
        } else {
            startPlatzDetails(evaid, platzname);
        }
    }

    /**
     * Opens the detail activity for the given platz
     */
    private void startPlatzDetails(int evaid, String platzname) {
        // The database decides, from the evaid, which detail activity opens. The evaid and the
        // place name are passed under the extras keys that the detail activity reads.
        Class<?> classToLoad = AdacApp.getDbAdapter().isPlatzartCamping("" + evaid) ? CampingPlatzActivity.class : StellPlatzActivity.class;

        Intent intent = new Intent(AdacApp.getContext(), classToLoad);
        Bundle extras = new Bundle();
        extras.putInt("extra evaid", evaid);
        extras.putString("extra suchnummer", platzname);
        intent.putExtras(extras);
        startActivity(intent);
    }


    /**
     * Adds sections to result, sorted by groupName
     */
    private void addSections(ArrayList<Entry> result) {
        // Records the index where each new group begins, then inserts headers from the last group
        // back to the first. That way each insert leaves the earlier recorded indices valid.
        // Example: groups A, A, B give starts (0, A) and (2, B). The header for B goes in at 2 and
        // the header for A at 0, which yields [A-header, A, A, B-header, B]. The list must be
        // ordered by group, or a group will get more than one header.
        String lastGroup = "-1";
        ArrayList<Pair<Integer, String>> groups = new ArrayList<Pair<Integer, String>>();

        for (int i = 0; i < result.size(); i++) {
            Entry e = result.get(i);

            if (!lastGroup.equals(e.getGroup())) {
                lastGroup = e.getGroup();
                groups.add(new Pair<Integer, String>(i, lastGroup));
            }
        }

        for (int i = groups.size() - 1; i >= 0; i--) {
            Pair<Integer, String> p = groups.get(i);
            result.add(p.first.intValue(), new SectionEntry(p.second));
        }
    }

    /**
     * Displays {@link de.renmeno.camping20.entries.PreviewEntry} {@code entry} in map or detailview
     */
    private void showDetailsForListPos(int pos, Entry entry) {
        // On tablets the map always centres on the place. The detail fragment is replaced only
        // when the pane is already open, so a list tap does not open it.
        if (entry instanceof PreviewEntry) {
            PreviewEntry pe = (PreviewEntry) entry;
            if (HomeActivity.isTabletLayout()) {
                mMapView.showPlaceAndMarker(pe.evaid, pe.suchnummer);

                // Load detail fragment if detailContainer is visible
                if (detailContainer.getVisibility() == View.VISIBLE) {
                    showDetailFragment(pe.evaid, pe.suchnummer);
                }
            } else {
                startPlatzDetails(pe.evaid, pe.suchnummer);
            }
        } else {
            AdacApp.ERROR(getClass().getSimpleName(), "error: no PreviewEntry found at pos " + pos);
        }
    }

    /**
     * shows the {@link CampingPlatzFragment} or {@link StellPlatzFragment} depending on the platz type of {@code evaid}
     *
     * @param platzname passed on to the fragment
     */
    private void showDetailFragment(int evaid, String platzname) {
        PlatzIface fragment;

        // Both fragment types are added under the same tag, "CampingDetailFragment". The share
        // item and onFavoritClicked find the current detail fragment through that tag.
        boolean isCampingPlatzFragment = AdacApp.getDbAdapter().isPlatzartCamping("" + evaid);
        if (isCampingPlatzFragment) {
            fragment = CampingPlatzFragment.newInstance(evaid, platzname);
            FragmentTransaction ta = getSupportFragmentManager().beginTransaction();
            ta.replace(R.id.detailContainer, (Fragment) fragment, "CampingDetailFragment");
            ta.commit();
            itemMap.setVisible(true);
            itemShare.setVisible(true);
            detailContainer.setVisibility(View.VISIBLE);
            btnMapType.setVisibility(View.GONE);
        } else {
            fragment = StellPlatzFragment.newInstance(evaid, platzname);
            FragmentTransaction ta = getSupportFragmentManager().beginTransaction();
            ta.replace(R.id.detailContainer, (Fragment) fragment, "CampingDetailFragment");
            ta.commit();
            itemMap.setVisible(true);
            itemShare.setVisible(true);
            detailContainer.setVisibility(View.VISIBLE);
            btnMapType.setVisibility(View.GONE);
        }

    }

    /**
     * The adapter is notified as well, so list rows redraw after the action the message reports.
     */
    public void showSnackbar(String msg) {
        Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG).show();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * helper for showing proper background color in gridview for selected items
     */
    public void deselectAll() {
        // Only rows that are currently attached to the recycler are reset.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // reset color for all childs
            for (int i = 0; i < recycler.getChildCount(); i++) {
                recycler.getChildAt(i).setActivated(false);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private final class DbFavoritenBackgroundTask extends ManagedAsyncTask<Void, Void, MyResult> {
        private DbFavoritenBackgroundTask(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // hide empty image view
            recycler.invalidate();
            // The empty image is hidden and the spinner shown while loading. onPostExecute shows
            // the empty image again if no favorites are found.
            mImgEmpty.setVisibility(View.INVISIBLE);

            progressBar.setVisibility(View.VISIBLE);
            if (recycler.getVisibility() != View.VISIBLE && mSearchPopup != null) {
                if (mSearchPopup.isShowing()) {
                }
            }
        }

        @Override
        protected MyResult doInBackground(Void... params) {
            // Favorites and their marker positions are read from the database in two separate
            // queries.
            ArrayList<Entry> ergebnis = mDb.getFavoriten();

            ArrayList<MarkerElement> positions = mDb.getFavoritenPositions();

            return new MyResult(ergebnis, positions);
        }

        @Override
        protected void onPostExecute(MyResult result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            if (mSearchPopup != null && mSearchPopup.isShowing()) {
            }

            ArrayList<Entry> ergebnis = result.plaetze;
            ArrayList<MarkerElement> positions = result.positions;

            // A null list counts as empty, in the same way as a list with no items.
            boolean empty = (ergebnis == null) || ergebnis.isEmpty();

            if (empty) {
                mImgEmpty.setVisibility(View.VISIBLE);
                btnMapType.setVisibility(View.GONE);
                btnEdit.setVisibility(View.GONE);
                // Removing the adapter clears any rows from an earlier load. mAdapter itself is
                // kept and is reused by the next load that finds favorites.
                recycler.setAdapter(null);
                recycler.invalidate();
            } else {
                // Group headers are added only for the default order in NORMAL mode. A custom
                // order or sort mode shows places alone, so the saved indices match the displayed
                // order.
                if(!favoriteHelper.favoritesSorted() && mode == SortMode.NORMAL) {
                    addSections(ergebnis);
                }

                // The adapter is created on the first non-empty load. Later loads swap its items
                // and mode and notify it.
                if (mAdapter == null) {
                    mAdapter = new SearchAdapter(FavoritenActivity.this, ergebnis);
                    mAdapter.setFavoritenMode(mode);
                    mAdapter.setOnSearchResultClickListener(FavoritenActivity.this);
                    mAdapter.setFavoriten(true);
                    recycler.setAdapter(mAdapter);
                } else {
                    mAdapter.setItems(ergebnis);
                    mAdapter.setFavoritenMode(mode);
                    mAdapter.notifyDataSetChanged();
                }

                recycler.invalidate();
                recycler.startAnimation(mInAnim);
                // Called after the adapter is filled, so the edit button's visibility reflects the
                // new item count.
                setToggleButton();
            }

            if (mMapView != null) {
                // With no favorites the map zooms to everything; otherwise it fits the favorites'
                // positions.
                if (empty) {
                    mMapView.zoomToAll();
                } else {
                    mMapView.zoomToPlaces(positions, true);
                }
            }
        }
    }

    /**
     * Request code checked as case 110 in onRequestPermissionsResult.
     */
    private static final int REQUEST_DRIVE = 110;

    private void askUseDrive(final SharedPreferences prefs) {
        // On Android M and later, a missing GET_ACCOUNTS permission is requested first and the
        // dialog is postponed. It is shown again from onRequestPermissionsResult once permission
        // is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(FavoritenActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FavoritenActivity.this, new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_DRIVE);
                return;
            }
        }

        final SharedPreferences.Editor editor = prefs.edit();

        AlertDialog alertDialog =
                new AlertDialog.Builder(FavoritenActivity.this, R.style.AlertDialogCustom).setTitle(R.string.drive_use_title).setMessage(R.string.drive_use_body)
                        .setPositiveButton(R.string.drive_use_btn_pos,
                                (dialog, which) -> {
                                    // Yes
                                    editor.putBoolean("prefs drive use drive", true);
                                    // Recording the opt-in before prepareGoogleDrive means the
                                    // sync item later skips this dialog.
                                    editor.putBoolean("prefs drive use ask", false);
                                    editor.commit();
                                    prepareGoogleDrive();
                                })
                        .setNeutralButton(R.string.drive_use_btn_later,
                                (dialog, which) -> {
                                    // Later
                                    editor.putBoolean("prefs drive use ask", true);
                                    // "Later" keeps the ask flag set. It then turns off automatic
                                    // sync and removes periodic sync for the app's authority on
                                    // every Google account on the device.
                                    editor.commit();
                                    Object[] accounts = AccountManager.get(getApplicationContext()).getAccountsByType("com.google");
                                    for (Object obj : accounts) {
                                        ContentResolver.setSyncAutomatically((Account)obj, "de.renmeno.camping20", false);
                                        ContentResolver.removePeriodicSync((Account)obj, "de.renmeno.camping20", new Bundle());
                                    }
                                })
                        .setNegativeButton("Nein",
                                (dialog, which) -> {
                                    // No
                                    editor.putBoolean("prefs drive use ask", false);
                                    // "No" clears the ask flag and turns off sync on each Google
                                    // account, just as "Later" does.
                                    editor.commit();
                                    Object[] accounts = AccountManager.get(getApplicationContext()).getAccountsByType("com.google");
                                    for (Object obj : accounts) {
                                        ContentResolver.setSyncAutomatically((Account) obj, "de.renmeno.camping20", false);
                                        ContentResolver.removePeriodicSync((Account) obj, "de.renmeno.camping20", new Bundle());
                                    }
                                })
                        .setCancelable(false)
                        .create();
        alertDialog.show();
    }

    private void prepareGoogleDrive() {
        // Stores a credential limited to the Drive app-data scope and the syncer in static fields
        // of the home activity, where forceSync and later binds use them.
        HomeActivity.mCredential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(new String[] {"https://www.googleapis.com/auth/drive.appdata"}));
        HomeActivity.mSyncer = AppdataPreferencesSyncer.get(getApplicationContext());

        // Restores the persisted last-modified time, if any, so the syncer compares against the
        // time of the last local change.
        if (VotingAccount.loadLastModified(AdacApp.getContext()) != null) {
            AppdataPreferencesSyncer.mLastLocalModifiedTime = VotingAccount.loadLastModified(AdacApp.getContext());
        }
        HomeActivity.mSyncer.setOnUserRecoverableAuthExceptionListener(this);
        // The favorites preferences must be loaded here, because bindPrefsToAccount passes
        // mFavPrefs to the syncer.
        mFavPrefs = getSharedPreferences("prefs favoriten new", MODE_PRIVATE);
        HomeActivity.mSyncer.setOnChangeListener(this);

        SharedPreferences prefs = getSharedPreferences("prefs drive", Context.MODE_PRIVATE);
        String accountName = prefs.getString("prefs drive account name", null);
        Log.e("DRIVE", "account name:" + accountName);
        // Without a stored account name the account picker opens, and setup continues in
        // onActivityResult. With a stored name, binding and syncing happen at once.
        if (accountName == null) {
            startActivityForResult(HomeActivity.mCredential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
        } else {
            bindPrefsToAccount(accountName);
            HomeActivity.forceSync();
            Snackbar.make(coordinatorLayout, "Favoriten werden synchronisiert", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Both prepareGoogleDrive and onActivityResult must have set the static credential and syncer
     * before this runs.
     */
    private void bindPrefsToAccount(String accountName) {
        HomeActivity.mCredential.setSelectedAccountName(accountName);
        HomeActivity.mSyncer.bind(HomeActivity.mCredential, mFavPrefs);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ACCOUNT_PICKER:
                // The chosen name is saved so later setups skip the picker, and then it is bound
                // and synced right away.
                if (resultCode == RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        SharedPreferences prefs = getSharedPreferences("prefs drive", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("prefs drive account name", accountName);
                        editor.commit();

                        bindPrefsToAccount(accountName);
                        HomeActivity.forceSync();
                        hideSyncMenuItem();
                    }
                }
                break;
            case REQUEST_AUTHORIZATION:
                // If authorization is refused or cancelled, the account picker opens again so that
                // another account can be chosen.
                if (resultCode == RESULT_OK) {
                    HomeActivity.forceSync();
                } else {
                    startActivityForResult(HomeActivity.mCredential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
                }
                break;
        }
    }

    @Override
    public void onUserRecoverableAuthException(UserRecoverableAuthIOException e) {
        AdacApp.LOG("requesting authorization...");
        // The result arrives in onActivityResult under REQUEST_AUTHORIZATION.
        startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
    }

    @Override
    public void onChange(SharedPreferences prefs) {
        AdacApp.LOG("onChange: " + prefs);
        SharedPreferences prefs2 = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs2.edit();
        // Marks in the general preferences that the synced favorites changed.
        editor.putBoolean("prefs reload favoriten", true);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // On tablets the first back press closes an open detail pane and restores the map
        // controls; only a later press leaves the activity.
        if(HomeActivity.isTabletLayout()) {
            if(detailContainer.getVisibility() == View.VISIBLE) {
                itemMap.setVisible(false);
                itemShare.setVisible(false);
                detailContainer.setVisibility(View.GONE);
                btnMapType.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
