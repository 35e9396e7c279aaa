/*
 * Tests the home screen under Robolectric: the hand-off from start-up, switching the kind of
 * place, tabs and drawer, the map and its markers, and the voting question for a visited place.
 * Tests build the database and mark onboarding as shown before creating HomeActivity. They then
 * wait for the map by polling its private marker map through reflection. The screens it starts are
 * checked through the intents Robolectric records, and are built from those same intents when
 * their own behaviour is tested.
 */
package de.renmeno.camping20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidmapsextensions.Marker;

import de.renmeno.camping20.activities.CampingPlatzActivity;
import de.renmeno.camping20.activities.HilfeActivity;
import de.renmeno.camping20.helper.Constants;
import de.renmeno.camping20.helper.MarkerElement;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.views.MyMapView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startOpensHomeWithThePlacesOfTheSelectedKind() throws Exception {
        // StartupActivity hands over asynchronously, so the loop idles the main looper every 50 ms
        // for up to 60 s until it has started another activity.
        Activity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 60000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(startup).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Home is built from the very intent StartupActivity sent, and every place on its map must
        // then be a campsite.
        assertKind(true, places(home, null));
    }

    @Test
    public void switchShowsTheOtherKindAndTellsTheSearch() throws Exception {
        HomeActivity home = home(null);
        Map<Marker, List<String>> camping = places(home, null);
        ListView kinds = home.findViewById(R.id.list_platzart);
        // Row 1 of the kind list is the other kind. The click must clear the camping choice and
        // send ACTION_PLACETYPE_CHANGED as the test's first broadcast.
        kinds.performItemClick(kinds.getChildAt(1), 1, 1);
        assertFalse(Preferences.isCampingSelected());
        assertEquals(Constants.ACTION_PLACETYPE_CHANGED,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // Passing the old map makes places wait for a new map object, so the kind is checked on
        // the reloaded markers rather than the camping ones.
        assertKind(false, places(home, camping));
    }

    @Test
    public void tabAndDrawerRowOpenTheirScreens() throws Exception {
        HomeActivity home = home(null);
        // Each click records a started intent, and getNextStartedActivity takes them in order, so
        // the second assert sees the drawer row's intent rather than the tab's.
        home.findViewById(R.id.btnTabFavoriten).performClick();
        assertEquals(FavoritenActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        RecyclerView menu = home.findViewById(R.id.menuList);
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(HilfeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void karteListsThePlacesAroundTheCentreOfHomesMap() throws Exception {
        namedNetworks();
        HomeActivity home = home(null);
        // Waiting for the markers means the map is loaded before the Karte tab is opened from it.
        places(home, null);
        home.findViewById(R.id.btnTabKarte).performClick();
        Intent karte = shadowOf(home).getNextStartedActivity();
        assertEquals(UmkreisActivity.class.getName(), karte.getComponent().getClassName());
        UmkreisActivity umkreis = Robolectric.buildActivity(UmkreisActivity.class, karte).setup().get();
        // With the database built by install, IT420 is the only place listed around that centre.
        assertEquals(Arrays.asList("IT420"), UmkreisActivityTest.listed(umkreis));
    }

    @Test
    public void photoPlacesOpenTheSearchInPhotoMode() throws Exception {
        install();
        namedNetworks();
        Preferences.setOnboardingShown(RuntimeEnvironment.getApplication());
        // Built here rather than through home(), so the controller stays at hand to pause and stop
        // home around the search screen, in the order of a real switch between the two.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.btnFotos).performClick();
        Intent suche = shadowOf(home.get()).getNextStartedActivity();
        home.pause();
        ActivityController<SucheActivity> search = Robolectric.buildActivity(SucheActivity.class, suche).setup();
        home.stop();
        shadowOf(Looper.getMainLooper()).idle();
        search.pause();
        assertTrue(search.get().getSharedPreferences("prefs suche", 0).getBoolean("prefs suche show fotoplaetze", false));
    }

    @Test
    public void aPlaceShowsAloneOnceZoomedInAndOpensFromTheMap() throws Exception {
        HomeActivity home = home(null);
        Map.Entry<Marker, List<String>> place = places(home, null).entrySet().iterator().next();
        // Marker values are [evaid, suchnummer] as strings, so the evaid is parsed for the int
        // comparisons below.
        int evaid = Integer.parseInt(place.getValue().get(0));
        MyMapView map = home.mMapView;

        // brought to the zoom where it is no longer clustered, its window opens with its name
        map.showPlaceAndMarker(evaid, place.getValue().get(1));
        // 1.5 s of looper time lets the camera move; the zoom check then shows that the place is
        // no longer inside a cluster.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(map.mMap.getCameraPosition().zoom >= map.mMap.getMinZoomLevelNotClustered(place.getKey()));
        TextView title = map.findViewById(R.id.txtTitle);
        assertEquals(place.getKey().getTitle(), title.getText().toString());
        View window = title;
        // The title sits inside the info window; the walk climbs to the first clickable ancestor,
        // which takes the click a user would make on the window.
        while (!window.isClickable()) {
            window = (View) window.getParent();
        }
        window.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(CampingPlatzActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(evaid, details.getIntExtra(Constants.EXTRA_EVA_ID, 0));

        // a tap on the marker opens the places around it with this one selected
        Point at = map.mMap.getProjection().toScreenLocation(place.getKey().getPosition());
        // The marker's map position is turned into screen pixels, and a down/up pair 50 ms apart
        // is sent there as a plain tap; idling 500 ms lets the map handle it.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent umkreis = shadowOf(home).getNextStartedActivity();
        assertEquals(UmkreisActivity.class.getName(), umkreis.getComponent().getClassName());
        assertNotNull(umkreis.getParcelableExtra("bounds"));
        // Besides the bounds in the intent, the tapped place must be stored as selectedEVAID in
        // PREFS_UMKREIS.
        assertEquals(evaid, home.getSharedPreferences(Constants.PREFS_UMKREIS, 0).getInt("selectedEVAID", 0));
    }

    @Test
    public void aVisitedPlaceFromTheLaunchIsAskedForAndCanBeAskedLater() throws Exception {
        install();
        // With every filter set to ALL, any place in the database will do. Its evaid, suchnummer
        // and name fill the "data" bundle, with observed set to true.
        MarkerElement place = AdacApp.getDbAdapter().getPlaetzePositions(Constants.ALL, Constants.ALL, Constants.ALL, false).get(0);
        Bundle data = new Bundle();
        data.putInt("evaid", place.evaid);
        data.putString("suchnummer", place.suchnummer);
        data.putString("name", place.title);
        data.putBoolean("observed", true);
        home(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("data", data));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txtVotingQuestion)).getText().toString().contains(place.title));
        dialog.findViewById(R.id.btnVotingLater).performClick();
        assertFalse(dialog.isShowing());
        // "Later" closes the dialog and keeps this place's evaid as the voting question to ask
        // again.
        assertEquals(place.evaid, Preferences.getAskLaterVoting().getInt("evaid"));
    }

    /** A device names its networks; the screens look for a connected "WIFI" or "MOBILE" one. */
    private static void namedNetworks() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    private static void install() throws Exception {
        new AdacDBAdapter(RuntimeEnvironment.getApplication()).createDatabaseIfNotExists();
    }

    private static HomeActivity home(Intent intent) throws Exception {
        install();
        // Set before buildActivity, because setup runs create, start and resume right away.
        Preferences.setOnboardingShown(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** The markers of the map and their [evaid, suchnummer], once places other than before are loaded. */
    @SuppressWarnings("unchecked")
    private static Map<Marker, List<String>> places(HomeActivity home, Map<Marker, List<String>> before) throws Exception {
        // Polls for up to 10 s, giving the looper 100 ms per round. Only a non-empty map that is a
        // different object from before counts, so null accepts the first loaded map, while the old
        // map makes it wait for a reload. A timeout throws AssertionError.
        Field field = MyMapView.class.getDeclaredField("mMarkerMap");
        field.setAccessible(true);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Map<Marker, List<String>> markers = (Map<Marker, List<String>>) field.get(home.mMapView);
            if (markers != null && markers != before && !markers.isEmpty()) {
                return markers;
            }
        }
        throw new AssertionError("no places on the map");
    }

    private static void assertKind(boolean camping, Map<Marker, List<String>> markers) {
        // Each marker's first id is its evaid, checked against the kind the database holds; since
        // places never returns an empty map, at least one marker is checked.
        for (List<String> ids : markers.values()) {
            assertEquals(camping, AdacApp.getDbAdapter().isPlatzartCamping(ids.get(0)));
        }
    }
}
