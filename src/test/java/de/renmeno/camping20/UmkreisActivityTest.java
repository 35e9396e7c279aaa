/*
 * Exercises the around-me list and map screens (UmkreisActivity and NearActivity) and the full
 * map. It feeds simulated GPS fixes, then checks which suchnummern the list shows and the map
 * marks, also after the map is dragged, criteria are switched off or a place is opened. setUp
 * clears the cached adapter, builds the database, grants location permission and names the
 * networks, and the @After step clears AdacApp.currentPos so a fix cannot leak into the next test.
 * Searches complete later, so the checks go through waitFor, which polls a condition while
 * advancing the main looper. The static package-visible helpers are also used by WoMoActivityTest.
 */
package de.renmeno.camping20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import de.renmeno.camping20.activities.CampingPlatzActivity;
import de.renmeno.camping20.activities.NearActivity;
import de.renmeno.camping20.activities.StellPlatzActivity;
import de.renmeno.camping20.entries.UmkreisEntry;
import de.renmeno.camping20.helper.Constants;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.views.MyMapView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UmkreisActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Done before any activity is built, so nothing in this test sees the earlier value.
        ReflectionHelpers.setStaticField(AdacApp.class, "mDbAdapter", null); // it reads the criteria of an earlier test's app
        new AdacDBAdapter(app).createDatabaseIfNotExists();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // See online(): without type names the app's network comparison cannot match.
        online(app);
    }

    @After
    public void forgetTheFix() {
        AdacApp.currentPos = null; // MyLocation keeps the last fix for the whole app
    }

    /** Robolectric's networks (mobile connected, Wi-Fi not) have no type name, which the app compares: name them. */
    static void online(Context app) {
        // Writes the hidden mTypeName by reflection on each NetworkInfo; every network that is not
        // Wi-Fi is labelled MOBILE, whatever its actual type.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo ni : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /**
     * Simulates one GPS fix. When called before the screen is built it becomes the last known
     * position; when called after, it arrives as a live update, and the tests use both.
     */
    private void deviceAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, and accuracy to
        // 5 m, so the fix carries current timestamps on both clocks.
        fix.setTime(System.currentTimeMillis());
        fix.setAccuracy(5);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Polls done until it returns true, advancing the main looper by 100 ms and sleeping 20 ms of
     * real time between checks, so posted main-thread work and work on other threads both make
     * progress. It fails with an AssertionError after 10 s of wall-clock time, however much looper
     * time has passed.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The suchnummern of the list's places, in list order, once a search has filled it. */
    static List<String> listed(Activity a) throws InterruptedException {
        RecyclerView list = a.findViewById(R.id.list_display);
        // Waits only for an adapter to exist, not for particular content; a caller that expects
        // the list to change after a later search uses waitForListed instead.
        waitFor(() -> list.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows that are not UmkreisEntry, such as the criteria row that tapCriteriaRow clicks,
            // are skipped, so the result holds only places.
            Object e = ((de.renmeno.camping20.adapters.SearchAdapter) list.getAdapter()).getItem(i);
            if (e instanceof UmkreisEntry) out.add(((UmkreisEntry) e).suchnummer);
        }
        return out;
    }

    /** No live fix comes: after 20 s the screen takes the last known position, if there is one. */
    static void noLiveFix() {
        // Advances looper time only, so the 20 s pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    /** Waits until the list shows just these places, in this order. */
    static void waitForListed(Activity a, String... suchnummern) throws InterruptedException {
        // Re-reads the list on every poll. The InterruptedException from listed is rethrown
        // unchecked because a BooleanSupplier cannot throw checked exceptions.
        waitFor(() -> {
            try {
                return listed(a).equals(Arrays.asList(suchnummern));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Shows the list (a phone shows the map first) and taps its last row, the one that switches the criteria. */
    static void tapCriteriaRow(Activity a) throws InterruptedException {
        RecyclerView list = a.findViewById(R.id.list_display);
        waitFor(() -> list.getAdapter() != null);
        // Toggles only when the list is hidden, because a second toggle would hide it again. The
        // idle then lets the RecyclerView lay out its rows, since findViewHolderForAdapterPosition
        // returns null for a row that has not been laid out.
        if (list.getVisibility() != View.VISIBLE) a.findViewById(R.id.actionToggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
    }

    /** The suchnummern that the map marks, sorted. */
    static List<String> marked(MyMapView map) throws Exception {
        return marked(map, 1);
    }

    /** What the map keeps of each marker at the index (0 evaid, 1 suchnummer), sorted. */
    @SuppressWarnings("unchecked")
    static List<String> marked(MyMapView map, int index) throws Exception {
        // Reads the private mMarkerMap by reflection. Sorting with null uses natural String order,
        // so the result does not depend on the map's iteration order; evaids come out as text, for
        // example 3001 before 3004.
        Field field = MyMapView.class.getDeclaredField("mMarkerMap");
        field.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (List<String> ids : ((Map<Marker, List<String>>) field.get(map)).values()) out.add(ids.get(index));
        out.sort(null);
        return out;
    }

    static MyMapView map(Activity a) {
        return a.findViewById(R.id.map_view);
    }

    static void drag(View v, Point from, Point to) {
        // Sends one down, five evenly spaced moves and one up, all with downTime t and event times
        // 10 ms apart up to t+60. From (100,100) to (300,200) the moves pass (140,120), (180,140),
        // (220,160), (260,180) and (300,200), and float division keeps fractional steps.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    from.x + (to.x - from.x) * i / 5f, from.y + (to.y - from.y) * i / 5f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to.x, to.y, 0));
    }

    /** Drags the map until the place at lat,lng is in its middle. */
    static void dragToMiddle(MyMapView map, double lat, double lng) {
        // Projects the place to screen pixels with the camera as it is at this moment, which is
        // why the Karte tests wait for a zoom above 12 before dragging.
        Point from = map.mMap.getProjection().toScreenLocation(new com.google.android.gms.maps.model.LatLng(lat, lng));
        drag(map, from, new Point(map.getWidth() / 2, map.getHeight() / 2));
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null if
     * none does. contentEquals compares only the characters, so styled text still matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the info window that shows the text (the window itself takes the click). */
    static void clickWindow(MyMapView map, String title) throws InterruptedException {
        // Waits until the window is in the view tree, searches again, then climbs the parents to
        // the first clickable view.
        waitFor(() -> find(map, title) != null);
        View window = find(map, title);
        while (!window.isClickable()) window = (View) window.getParent();
        window.performClick();
    }

    @Test
    public void karteListsAndMarksThePlacesAroundTheDeviceNearestFirstAndFollowsTheMap() throws Exception {
        // The fix is set before the screen opens, and noLiveFix then lets the timeout pass, so the
        // search starts from the last known position.
        deviceAt(47.7600, 9.1500);
        UmkreisActivity a = Robolectric.buildActivity(UmkreisActivity.class).setup().get();
        noLiveFix();

        assertEquals(Arrays.asList("BW100", "BW110"), listed(a)); // 0.8 km, then 2.3 km
        MyMapView map = map(a);
        assertEquals(Arrays.asList("BW100", "BW110"), marked(map));

        // drag the map until Goldbach is in the middle: only it is left in the new area
        waitFor(() -> map.mMap.getCameraPosition().zoom > 12);
        dragToMiddle(map, 47.765, 9.18);
        waitForListed(a, "BW110");
        assertEquals(Arrays.asList("BW110"), marked(map));

        // the list (toggled in on a phone) opens a place
        a.toolbar.getMenu().performIdentifierAction(R.id.actionToggle, 0);
        RecyclerView list = a.findViewById(R.id.list_display);
        assertEquals(View.VISIBLE, list.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(CampingPlatzActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1002, details.getIntExtra("extra evaid", 0));
    }

    @Test
    public void criteriaSwitchedOffInTheListStayOffWhenTheMapMoves() throws Exception {
        // Turns WLAN on in the stored camping criteria before the screen reads them, so the first
        // search already filters.
        app.getSharedPreferences("prefs suchkrit", 0).edit().putBoolean(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_WLAN, true).commit();
        deviceAt(47.7600, 9.1500);
        UmkreisActivity a = Robolectric.buildActivity(UmkreisActivity.class).setup().get();
        noLiveFix();
        assertEquals(Arrays.asList("BW100"), listed(a)); // Goldbach has no WLAN

        // After the row is tapped both places show. The drag then forces a search for the new
        // area; that search must also ignore the criteria, or Goldbach, which has no WLAN, would
        // be filtered out and the list left empty.
        tapCriteriaRow(a);
        waitForListed(a, "BW100", "BW110");
        MyMapView map = map(a);
        waitFor(() -> map.mMap.getCameraPosition().zoom > 12);
        dragToMiddle(map, 47.765, 9.18);
        waitForListed(a, "BW110");
    }

    @Test
    public void aFixThatComesAfterTheScreenOpenedListsThePlacesAroundIt() throws Exception {
        UmkreisActivity a = Robolectric.buildActivity(UmkreisActivity.class).setup().get();
        // Here the screen opens with no fix at all and the fix comes as a live update; no timeout
        // is needed because listed waits for the adapter.
        deviceAt(47.7600, 9.1500);
        assertEquals(Arrays.asList("BW100", "BW110"), listed(a));
    }

    @Test
    public void withoutALocationFixTheScreenSaysSoAndForgetsThePosition() throws Exception {
        UmkreisActivity a = Robolectric.buildActivity(UmkreisActivity.class).setup().get();
        // No fix is ever simulated and the @After step has cleared currentPos, so the timeout
        // finds no position, shows the error text and never sets an adapter.
        noLiveFix();
        waitFor(() -> find(a.getWindow().getDecorView(), app.getString(R.string.umkreis_error_retrieving_location)) != null);
        assertNull(((RecyclerView) a.findViewById(R.id.list_display)).getAdapter());

        // Calls onPause directly to run the save path; the umkreis preferences stay empty, so no
        // position is kept for a later start.
        a.onPause();
        assertTrue(app.getSharedPreferences("prefs umkreis", 0).getAll().isEmpty());
    }

    @Test
    public void aPitchsNearButtonListsThePitchesAroundItAndOpensThemFromListAndMarker() throws Exception {
        // Switches to pitch mode before the detail screen is built, so the pitch screens and the
        // pitch criteria apply.
        Preferences.setPlatzart(AdacApp.Platzart.STELL_PLATZ);
        Intent intent = new Intent(app, StellPlatzActivity.class).putExtra("extra evaid", 2001).putExtra("extra suchnummer", "SRP10");
        StellPlatzActivity detail = Robolectric.buildActivity(StellPlatzActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btn_near).performClick();
        Intent near = shadowOf(detail).getNextStartedActivity();
        assertEquals(NearActivity.class.getName(), near.getComponent().getClassName());

        // Built from the very intent the near button recorded, so its extras are whatever the
        // detail screen put in.
        NearActivity a = Robolectric.buildActivity(NearActivity.class, near).setup().get();
        assertEquals(Arrays.asList("SRP10", "SRP20"), listed(a)); // 0 km, then Bernkastel 33 km
        assertEquals(Arrays.asList("SRP10", "SRP20"), marked(map(a)));

        // the pitch itself opens its window on the map; a click on it opens its details
        clickWindow(map(a), "Wohnmobilstellplatz Moselufer");
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(StellPlatzActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2001, details.getIntExtra("extra evaid", 0));
    }

    @Test
    public void theCriteriaRowNearAPitchSwitchesTheCriteriaOffAlsoForTheMovedMap() throws Exception {
        Preferences.setPlatzart(AdacApp.Platzart.STELL_PLATZ);
        // WLAN is set in the pitch criteria preferences, a separate file from the camping ones
        // used in the earlier test.
        app.getSharedPreferences("prefs suchkritstell", 0).edit().putBoolean(Constants.PREFS_SUCHKRIT_AUSSTATTUNG_WLAN, true).commit();
        // Builds the intent directly with a position at SRP10, its evaid and iscamping false.
        Intent near = new Intent(app, NearActivity.class).putExtra("extra pos lat", 49.7620).putExtra("extra pos lng", 6.6380)
                .putExtra("extra evaid", 2001).putExtra("iscamping", false);
        NearActivity a = Robolectric.buildActivity(NearActivity.class, near).setup().get();
        assertEquals(Arrays.asList("SRP10"), listed(a)); // Bernkastel has no WLAN

        tapCriteriaRow(a);
        waitForListed(a, "SRP10", "SRP20");
        // drag Bernkastel into the middle: it alone is left in the area, criteria still off
        MyMapView map = map(a);
        dragToMiddle(map, 49.916, 7.067);
        waitForListed(a, "SRP20");
    }

    @Test
    public void theFullMapCentresThePlaceOfTheDetailScreen() throws Exception {
        // Starts from the detail screen of evaid 1003, so the intent from the map button carries
        // that place to MapsFullActivity.
        Intent intent = new Intent(app, CampingPlatzActivity.class).putExtra("extra evaid", 1003).putExtra("extra suchnummer", "RP200");
        CampingPlatzActivity detail = Robolectric.buildActivity(CampingPlatzActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btn_map).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();

        MapsFullActivity a = Robolectric.buildActivity(MapsFullActivity.class, full).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = a.getSupportFragmentManager().findFragmentById(R.id.map_full);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // The camera must sit on the place within 1e-6 degrees and at zoom exactly 14.
        assertEquals(49.7365, map[0].getCameraPosition().target.latitude, 1e-6);
        assertEquals(6.6103, map[0].getCameraPosition().target.longitude, 1e-6);
        assertEquals(14f, map[0].getCameraPosition().zoom, 0f);

        // the pin in the middle is the place
        View view = fragment.getView();
        Point middle = new Point(view.getWidth() / 2, view.getHeight() / 2);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the centre make a tap on the pin, and 500 ms of looper
        // time let the info window appear before its title is searched.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, middle.x, middle.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, middle.x, middle.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(find(view, "Mosel-Camping Trier"));
    }
}
